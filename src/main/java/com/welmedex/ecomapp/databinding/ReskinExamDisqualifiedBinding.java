/*
 * Binds the reskin_exam_disqualified layout: a LinearLayout root and four required children,
 * namely an apply-to-cart button, a coupon text view, a message text view and a toolbar. inflate
 * passes the inflated root to bind, which looks each ID up in order. bind builds the binding only
 * if all four are found; otherwise it throws a NullPointerException with the first missing ID's
 * name.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;

public final class ReskinExamDisqualifiedBinding implements ViewBinding {
  /**
   * Private and returned only by getRoot; it is the view handed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton disqualifiedApplyToCartButton;

  @NonNull
  public final TextView disqualifiedCouponTextView;

  @NonNull
  public final TextView disqualifiedMessage;

  @NonNull
  public final Toolbar reskinExamDisqualifiedToolbar;

  private ReskinExamDisqualifiedBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton disqualifiedApplyToCartButton,
      @NonNull TextView disqualifiedCouponTextView, @NonNull TextView disqualifiedMessage,
      @NonNull Toolbar reskinExamDisqualifiedToolbar) {
    this.rootView = rootView;
    this.disqualifiedApplyToCartButton = disqualifiedApplyToCartButton;
    this.disqualifiedCouponTextView = disqualifiedCouponTextView;
    this.disqualifiedMessage = disqualifiedMessage;
    this.reskinExamDisqualifiedToolbar = reskinExamDisqualifiedToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReskinExamDisqualifiedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReskinExamDisqualifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the return value is the layout root; addView then attaches it
    // if requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.reskin_exam_disqualified, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is reassigned before every lookup, so after a break it holds the ID that was not found. For
   * instance, a layout lacking only disqualified_message passes two checks and stops at the third,
   * and the later toolbar check never runs.
   */
  @NonNull
  public static ReskinExamDisqualifiedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.disqualified_apply_to_cart_button;
      MaterialButton disqualifiedApplyToCartButton = ViewBindings.findChildViewById(rootView, id);
      if (disqualifiedApplyToCartButton == null) {
        break missingId;
      }

      id = R.id.disqualified_coupon_text_view;
      TextView disqualifiedCouponTextView = ViewBindings.findChildViewById(rootView, id);
      if (disqualifiedCouponTextView == null) {
        break missingId;
      }

      id = R.id.disqualified_message;
      TextView disqualifiedMessage = ViewBindings.findChildViewById(rootView, id);
      if (disqualifiedMessage == null) {
        break missingId;
      }

      id = R.id.reskin_exam_disqualified_toolbar;
      Toolbar reskinExamDisqualifiedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (reskinExamDisqualifiedToolbar == null) {
        break missingId;
      }

      // Reached only when all four views exist; the cast assumes bind was handed the layout's
      // LinearLayout root.
      return new ReskinExamDisqualifiedBinding((LinearLayout) rootView,
          disqualifiedApplyToCartButton, disqualifiedCouponTextView, disqualifiedMessage,
          reskinExamDisqualifiedToolbar);
    }
    // Resolves the failed numeric ID to its resource name so the exception message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
