/*
 * Wraps an inflated exam_almost_done layout and holds typed references to nine of its child views.
 * Either inflate overload builds the view tree and passes it to bind. bind looks up every required
 * id in turn and calls the private constructor only after all of them are found, so a binding
 * never holds a null field. The root stays private and is reached through getRoot. If any id is
 * missing, binding stops with an exception naming that id instead of returning a partial binding.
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
 * Generated binding for the eye exam "almost done" layout.
 * <p>
 * The view contains the toolbar, title, progress UI, and the continue and no-thanks actions.
 */
public final class ExamAlmostDoneBinding implements ViewBinding {
    /**
     * bind casts the passed root to LinearLayout, so a layout whose top-level view is another type
     * fails there with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final MaterialButton examAlmostDoneContinueButton;

    @NonNull
    public final TextView examAlmostDoneNoThanksButton;

    @NonNull
    public final MaterialTextView examAlmostDoneTitleTextView;

    @NonNull
    public final Toolbar examAlmostDoneToolbar;

    @NonNull
    public final LinearLayout progressContainer;

    @NonNull
    public final TextView progressText;

    /**
     * Bound from the same reskin_exam_complete_layout and reskin_need_new_lenses_layout ids that
     * ExamCompleteBinding looks up, so both layouts must keep views with these ids.
     */
    @NonNull
    public final LinearLayout reskinExamCompleteLayout;

    @NonNull
    public final LinearLayout reskinNeedNewLensesLayout;

    /**
     * Private, so instances come only from bind, after every lookup has returned non-null.
     */
    private ExamAlmostDoneBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentContainer,
            @NonNull MaterialButton examAlmostDoneContinueButton,
            @NonNull TextView examAlmostDoneNoThanksButton,
            @NonNull MaterialTextView examAlmostDoneTitleTextView, @NonNull Toolbar examAlmostDoneToolbar,
            @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
            @NonNull LinearLayout reskinExamCompleteLayout,
            @NonNull LinearLayout reskinNeedNewLensesLayout) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.examAlmostDoneContinueButton = examAlmostDoneContinueButton;
        this.examAlmostDoneNoThanksButton = examAlmostDoneNoThanksButton;
        this.examAlmostDoneTitleTextView = examAlmostDoneTitleTextView;
        this.examAlmostDoneToolbar = examAlmostDoneToolbar;
        this.progressContainer = progressContainer;
        this.progressText = progressText;
        this.reskinExamCompleteLayout = reskinExamCompleteLayout;
        this.reskinNeedNewLensesLayout = reskinNeedNewLensesLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the exact view given to bind, so a caller that adds it to a hierarchy moves that
        // same view.
        return rootView;
    }

    @NonNull
    public static ExamAlmostDoneBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root is left detached and its XML layout params are
        // not resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExamAlmostDoneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The flag passed to the inflater is false even when the caller asked to attach, so the
        // returned view is the layout's own root, which bind needs. The parent is passed only so
        // layout params can be built. A true attachToParent with a null parent reaches
        // parent.addView and throws NullPointerException.
        View root = inflater.inflate(R.layout.exam_almost_done, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExamAlmostDoneBinding bind(@NonNull View rootView) {
        // Assigned just before each lookup, so after a break it still holds the id of the first
        // view that was not found.
        int id;
        // A null lookup breaks out of this labeled block, skips the constructor and falls through
        // to the throw. Lookups run in field order, so if both examAlmostDoneToolbar and
        // progress_text are missing, the toolbar is the one reported.
        missingId: {
            id = R.id.content_container;
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.examAlmostDoneContinueButton;
            MaterialButton examAlmostDoneContinueButton = ViewBindings.findChildViewById(rootView, id);
            if (examAlmostDoneContinueButton == null) {
                break missingId;
            }

            id = R.id.examAlmostDoneNoThanksButton;
            TextView examAlmostDoneNoThanksButton = ViewBindings.findChildViewById(rootView, id);
            if (examAlmostDoneNoThanksButton == null) {
                break missingId;
            }

            id = R.id.examAlmostDoneTitleTextView;
            MaterialTextView examAlmostDoneTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (examAlmostDoneTitleTextView == null) {
                break missingId;
            }

            id = R.id.examAlmostDoneToolbar;
            Toolbar examAlmostDoneToolbar = ViewBindings.findChildViewById(rootView, id);
            if (examAlmostDoneToolbar == null) {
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

            id = R.id.reskin_exam_complete_layout;
            LinearLayout reskinExamCompleteLayout = ViewBindings.findChildViewById(rootView, id);
            if (reskinExamCompleteLayout == null) {
                break missingId;
            }

            id = R.id.reskin_need_new_lenses_layout;
            LinearLayout reskinNeedNewLensesLayout = ViewBindings.findChildViewById(rootView, id);
            if (reskinNeedNewLensesLayout == null) {
                break missingId;
            }

            return new ExamAlmostDoneBinding((LinearLayout) rootView, contentContainer,
                    examAlmostDoneContinueButton, examAlmostDoneNoThanksButton,
                    examAlmostDoneTitleTextView, examAlmostDoneToolbar, progressContainer,
                    progressText, reskinExamCompleteLayout, reskinNeedNewLensesLayout);
        }
        // getResourceName turns the numeric id into its readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
