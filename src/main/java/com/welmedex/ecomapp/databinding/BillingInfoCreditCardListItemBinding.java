/*
 * Binds the billing_info_credit_card_list_item layout and exposes its text view, radio button,
 * transparency view, card image, edit ImageView and divider as typed fields. Unlike the other
 * billing item bindings, billingInfoListRl is not a child found by id but the FrameLayout root
 * itself, so that field and getRoot return the same object. inflate builds the tree, optionally
 * attaches it, and always hands it to bind. bind checks five child ids in order and throws on the
 * first one missing.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class BillingInfoCreditCardListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView billingInfoListCreditCardTextView;

  @NonNull
  public final RadioButton billingInfoListRadioButton;

  /**
   * Same object as rootView, so changes made through this field affect the view returned by
   * getRoot.
   */
  @NonNull
  public final FrameLayout billingInfoListRl;

  @NonNull
  public final View billingTransparencyView;

  @NonNull
  public final ImageView creditCardImage;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final View editButtonDivider;

  private BillingInfoCreditCardListItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView billingInfoListCreditCardTextView,
      @NonNull RadioButton billingInfoListRadioButton, @NonNull FrameLayout billingInfoListRl,
      @NonNull View billingTransparencyView, @NonNull ImageView creditCardImage,
      @NonNull ImageView editButton, @NonNull View editButtonDivider) {
    this.rootView = rootView;
    this.billingInfoListCreditCardTextView = billingInfoListCreditCardTextView;
    this.billingInfoListRadioButton = billingInfoListRadioButton;
    this.billingInfoListRl = billingInfoListRl;
    this.billingTransparencyView = billingTransparencyView;
    this.creditCardImage = creditCardImage;
    this.editButton = editButton;
    this.editButtonDivider = editButtonDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingInfoCreditCardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingInfoCreditCardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching happens below, so the root is added
    // once and only when attachToParent is true.
    View root = inflater.inflate(R.layout.billing_info_credit_card_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingInfoCreditCardListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.billingInfoListCreditCardTextView;
      TextView billingInfoListCreditCardTextView = ViewBindings.findChildViewById(rootView, id);
      if (billingInfoListCreditCardTextView == null) {
        break missingId;
      }

      id = R.id.billingInfoListRadioButton;
      RadioButton billingInfoListRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (billingInfoListRadioButton == null) {
        break missingId;
      }

      // No lookup and no id assignment happen here. The cast runs before the remaining lookups, so
      // a root that is not a FrameLayout fails with ClassCastException before any later missing
      // view is reported. If a later view is missing, id still names it, because id is reassigned
      // at each lookup.
      FrameLayout billingInfoListRl = (FrameLayout) rootView;

      id = R.id.billing_transparency_view;
      View billingTransparencyView = ViewBindings.findChildViewById(rootView, id);
      if (billingTransparencyView == null) {
        break missingId;
      }

      id = R.id.credit_card_image;
      ImageView creditCardImage = ViewBindings.findChildViewById(rootView, id);
      if (creditCardImage == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.edit_button_divider;
      View editButtonDivider = ViewBindings.findChildViewById(rootView, id);
      if (editButtonDivider == null) {
        break missingId;
      }

      // The cast is repeated on the object already held in billingInfoListRl, so both of these
      // constructor arguments are the root.
      return new BillingInfoCreditCardListItemBinding((FrameLayout) rootView,
          billingInfoListCreditCardTextView, billingInfoListRadioButton, billingInfoListRl,
          billingTransparencyView, creditCardImage, editButton, editButtonDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
