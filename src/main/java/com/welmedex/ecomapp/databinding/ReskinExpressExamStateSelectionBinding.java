/*
 * Binds the reskin_express_exam_state_selection layout to its drop-down TextInputLayout, an
 * AutoCompleteTextView, a next button and a toolbar. inflate creates the view tree and delegates
 * to bind, which checks each id in turn and throws if any is absent. All four fields are set
 * together, or no binding is created.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public final class ReskinExpressExamStateSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout reskinExamDropDownLayout;

  /**
   * Found by its own id rather than through the TextInputLayout, so the layout must give it
   * reskin_exam_drop_down_text.
   */
  @NonNull
  public final AutoCompleteTextView reskinExamDropDownText;

  @NonNull
  public final MaterialButton reskinStateSelectionNextButton;

  @NonNull
  public final Toolbar reskinStateSelectionToolbar;

  private ReskinExpressExamStateSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout reskinExamDropDownLayout,
      @NonNull AutoCompleteTextView reskinExamDropDownText,
      @NonNull MaterialButton reskinStateSelectionNextButton,
      @NonNull Toolbar reskinStateSelectionToolbar) {
    this.rootView = rootView;
    this.reskinExamDropDownLayout = reskinExamDropDownLayout;
    this.reskinExamDropDownText = reskinExamDropDownText;
    this.reskinStateSelectionNextButton = reskinStateSelectionNextButton;
    this.reskinStateSelectionToolbar = reskinStateSelectionToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with a null parent and no attaching, so the root gets no
   * layout params from a container.
   */
  @NonNull
  public static ReskinExpressExamStateSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReskinExpressExamStateSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps the returned view as the layout root so bind can cast it. A true
    // flag is honoured by the addView below and requires parent to be non-null.
    View root = inflater.inflate(R.layout.reskin_express_exam_state_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The drop-down layout is looked up before the text field, so a layout with neither reports
   * reskin_exam_drop_down_layout. The search covers all descendants of rootView, so the text field
   * may sit nested inside the TextInputLayout.
   */
  @NonNull
  public static ReskinExpressExamStateSelectionBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.reskin_exam_drop_down_layout;
      TextInputLayout reskinExamDropDownLayout = ViewBindings.findChildViewById(rootView, id);
      if (reskinExamDropDownLayout == null) {
        break missingId;
      }

      id = R.id.reskin_exam_drop_down_text;
      AutoCompleteTextView reskinExamDropDownText = ViewBindings.findChildViewById(rootView, id);
      if (reskinExamDropDownText == null) {
        break missingId;
      }

      id = R.id.reskin_state_selection_next_button;
      MaterialButton reskinStateSelectionNextButton = ViewBindings.findChildViewById(rootView, id);
      if (reskinStateSelectionNextButton == null) {
        break missingId;
      }

      id = R.id.reskin_state_selection_toolbar;
      Toolbar reskinStateSelectionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (reskinStateSelectionToolbar == null) {
        break missingId;
      }

      return new ReskinExpressExamStateSelectionBinding((LinearLayout) rootView,
          reskinExamDropDownLayout, reskinExamDropDownText, reskinStateSelectionNextButton,
          reskinStateSelectionToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
