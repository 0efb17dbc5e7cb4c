/*
 * Binds a single table row from R.layout.exam_ohd_list_item, whose root is a TableRow holding one
 * price TextView. bind looks up that one id and either returns the binding or throws with its
 * resource name, so every instance carries a non-null price view.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class ExamOhdListItemBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView examVoucherPriceTextView;

  private ExamOhdListItemBinding(@NonNull TableRow rootView,
      @NonNull TextView examVoucherPriceTextView) {
    this.rootView = rootView;
    this.examVoucherPriceTextView = examVoucherPriceTextView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamOhdListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamOhdListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.exam_ohd_list_item, parent, false);
    // Adding the row at once works only when parent is not null; otherwise the row stays detached
    // for the caller to place.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamOhdListItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.examVoucherPriceTextView;
      // Assigning to TextView checks the found view's type, so another widget under this id throws
      // ClassCastException.
      TextView examVoucherPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (examVoucherPriceTextView == null) {
        break missingId;
      }

      // The root must be a TableRow; any other root type makes this cast throw ClassCastException.
      return new ExamOhdListItemBinding((TableRow) rootView, examVoucherPriceTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
