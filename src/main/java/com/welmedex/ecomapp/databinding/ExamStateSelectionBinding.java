/*
 * Wraps the exam_state_selection layout so callers get typed references to its drop-down field
 * layout, the text entry inside it, a next button and a toolbar, without looking each one up.
 * Either inflate overload creates the view tree and hands the root to bind. bind finds each child
 * by id, casts the root to LinearLayout and builds the instance. If a child cannot be found, bind
 * throws a NullPointerException naming that resource id instead of returning a partly filled
 * binding.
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

public final class ExamStateSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout reskinExamDropDownLayout;

  @NonNull
  public final AutoCompleteTextView reskinExamDropDownText;

  @NonNull
  public final MaterialButton reskinStateSelectionNextButton;

  @NonNull
  public final Toolbar reskinStateSelectionToolbar;

  /**
   * Private so that instances only come from bind, which has already checked that every view is
   * present; all fields are final, so the references stay tied to the one tree they were found in.
   */
  private ExamStateSelectionBinding(@NonNull LinearLayout rootView,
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

  @NonNull
  public static ExamStateSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the returned root is detached and gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamStateSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left false here and done by addView below, so the inflater always returns the layout's own
    // root, which is what bind needs.
    View root = inflater.inflate(R.layout.exam_state_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamStateSelectionBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // id is assigned before each search, so when a break fires it holds exactly the id that
    // failed; with several children absent, only the first one in this order is reported.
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

      // The cast throws ClassCastException if bind is given a root that is not a LinearLayout,
      // even when all four children were found.
      return new ExamStateSelectionBinding((LinearLayout) rootView, reskinExamDropDownLayout,
          reskinExamDropDownText, reskinStateSelectionNextButton, reskinStateSelectionToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
