/*
 * Binds the exam_dropdown_list_item layout, whose root is itself a single TextView, so there are
 * no child views to look up. inflate creates the view and passes it to bind, which casts it and
 * wraps it.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welmedex.ecomapp.R;

public final class ExamDropdownListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ExamDropdownListItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamDropdownListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamDropdownListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach is always false here, leaving attachment to
    // attachToParent.
    View root = inflater.inflate(R.layout.exam_dropdown_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamDropdownListItemBinding bind(@NonNull View rootView) {
    // The only check bind makes. A null view fails here with the message rootView instead of at
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed in is not a TextView.
    return new ExamDropdownListItemBinding((TextView) rootView);
  }
}
