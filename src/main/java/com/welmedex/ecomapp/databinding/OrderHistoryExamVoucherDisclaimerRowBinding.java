/*
 * Wraps the exam voucher disclaimer row, a table row root holding a single card view, and resolves
 * that card once when the binding is created. inflate builds the row, optionally adds it to a
 * parent, and hands it to bind, which throws a NullPointerException naming the ID if the card is
 * absent.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.card.MaterialCardView;

public final class OrderHistoryExamVoucherDisclaimerRowBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final MaterialCardView examChargeExplainerTextView;

  private OrderHistoryExamVoucherDisclaimerRowBinding(@NonNull TableRow rootView,
      @NonNull MaterialCardView examChargeExplainerTextView) {
    this.rootView = rootView;
    this.examChargeExplainerTextView = examChargeExplainerTextView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderHistoryExamVoucherDisclaimerRowBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderHistoryExamVoucherDisclaimerRowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while a non-null parent still supplies
    // layout parameters; attaching is done separately just below.
    View root = inflater.inflate(R.layout.order_history_exam_voucher_disclaimer_row, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since the row is added to it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderHistoryExamVoucherDisclaimerRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.examChargeExplainerTextView;
      MaterialCardView examChargeExplainerTextView = ViewBindings.findChildViewById(rootView, id);
      if (examChargeExplainerTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a TableRow; any other root type fails here with a
      // ClassCastException.
      return new OrderHistoryExamVoucherDisclaimerRowBinding((TableRow) rootView,
          examChargeExplainerTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
