/*
 * Wraps an inflated exam_complete layout and holds typed references to nine of its child views.
 * The inflate overloads produce the view tree, and bind checks each required id before calling the
 * private constructor. A missing id ends binding with an exception that names it. This layout
 * shares reskin_exam_complete_layout and reskin_need_new_lenses_layout with ExamAlmostDoneBinding,
 * but its toolbar, title and buttons come from ids of its own.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Generated binding for the eye exam complete screen.
 * <p>
 * The view contains the exam completion copy, progress UI, and continue or no-thanks actions.
 */
public final class ExamCompleteBinding implements ViewBinding {
    /**
     * Must be a LinearLayout in the XML, because bind casts the passed root to that type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final LinearLayout progressContainer;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final MaterialButton reskinExamCompleteContinueButton;

    /**
     * Same id as the field of this name in ExamAlmostDoneBinding. Renaming it in one layout but
     * not the other leaves the two bindings looking up different ids.
     */
    @NonNull
    public final LinearLayout reskinExamCompleteLayout;

    @NonNull
    public final TextView reskinExamCompleteNoThanksTextView;

    @NonNull
    public final MaterialTextView reskinExamCompleteTitleTextView;

    @NonNull
    public final Toolbar reskinExamCompleteToolbar;

    @NonNull
    public final LinearLayout reskinNeedNewLensesLayout;

    /**
     * Only bind calls this, after confirming each argument is non-null. The LinearLayout and
     * TextView parameters appear several times, so argument order matters.
     */
    private ExamCompleteBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout contentContainer,
            @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
            @NonNull MaterialButton reskinExamCompleteContinueButton,
            @NonNull LinearLayout reskinExamCompleteLayout,
            @NonNull TextView reskinExamCompleteNoThanksTextView,
            @NonNull MaterialTextView reskinExamCompleteTitleTextView,
            @NonNull Toolbar reskinExamCompleteToolbar,
            @NonNull LinearLayout reskinNeedNewLensesLayout) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.progressContainer = progressContainer;
        this.progressText = progressText;
        this.reskinExamCompleteContinueButton = reskinExamCompleteContinueButton;
        this.reskinExamCompleteLayout = reskinExamCompleteLayout;
        this.reskinExamCompleteNoThanksTextView = reskinExamCompleteNoThanksTextView;
        this.reskinExamCompleteTitleTextView = reskinExamCompleteTitleTextView;
        this.reskinExamCompleteToolbar = reskinExamCompleteToolbar;
        this.reskinNeedNewLensesLayout = reskinNeedNewLensesLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Hands back the view bind received, not a new one.
        return rootView;
    }

    @NonNull
    public static ExamCompleteBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the new root detached, with no parent available to resolve its layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExamCompleteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, so the returned view is the layout root that
        // bind expects. Attaching happens below only when requested, and it needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.exam_complete, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExamCompleteBinding bind(@NonNull View rootView) {
        // Set before each lookup, so on an early exit it names the first missing view.
        int id;
        // Each failed lookup breaks out of this labeled block to the throw. Since checks run in
        // field order, a layout missing both progress_text and reskin_exam_complete_toolbar
        // reports progress_text.
        missingId: {
            id = R.id.content_container;
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.progress_container;
            LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
            if (progressContainer == null) {
                break missingId;
            }

            id = R.id.progress_text;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            id = R.id.reskin_exam_complete_continue_button;
            MaterialButton reskinExamCompleteContinueButton = ViewBindings.findChildViewById(rootView, id);
            if (reskinExamCompleteContinueButton == null) {
                break missingId;
            }

            id = R.id.reskin_exam_complete_layout;
            LinearLayout reskinExamCompleteLayout = ViewBindings.findChildViewById(rootView, id);
            if (reskinExamCompleteLayout == null) {
                break missingId;
            }

            id = R.id.reskin_exam_complete_no_thanks_text_view;
            TextView reskinExamCompleteNoThanksTextView = ViewBindings.findChildViewById(rootView, id);
            if (reskinExamCompleteNoThanksTextView == null) {
                break missingId;
            }

            id = R.id.reskin_exam_complete_title_text_view;
            MaterialTextView reskinExamCompleteTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (reskinExamCompleteTitleTextView == null) {
                break missingId;
            }

            id = R.id.reskin_exam_complete_toolbar;
            Toolbar reskinExamCompleteToolbar = ViewBindings.findChildViewById(rootView, id);
            if (reskinExamCompleteToolbar == null) {
                break missingId;
            }

            id = R.id.reskin_need_new_lenses_layout;
            LinearLayout reskinNeedNewLensesLayout = ViewBindings.findChildViewById(rootView, id);
            if (reskinNeedNewLensesLayout == null) {
                break missingId;
            }

            return new ExamCompleteBinding((LinearLayout) rootView, contentContainer,
                    progressContainer, progressText, reskinExamCompleteContinueButton,
                    reskinExamCompleteLayout, reskinExamCompleteNoThanksTextView,
                    reskinExamCompleteTitleTextView, reskinExamCompleteToolbar,
                    reskinNeedNewLensesLayout);
        }
        // Resolves the id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        // Stops binding at once, so no binding is ever built with a missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
