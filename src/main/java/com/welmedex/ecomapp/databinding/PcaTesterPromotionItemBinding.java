/*
 * Wraps an inflated pca_tester_promotion_item layout whose root must be a ConstraintLayout,
 * exposing ten TextView children as final fields grouped in label and value pairs. The inflate
 * overloads create the tree and pass its root to bind. bind looks up the ten ids in a fixed order
 * and constructs the object only if every lookup succeeds; otherwise it throws a
 * NullPointerException naming the first missing id. Fields are set once in the private
 * constructor.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class PcaTesterPromotionItemBinding implements ViewBinding {
  /**
   * Root of the item, returned by getRoot and cast from the argument to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All ten child fields are TextView, so a view with one of these ids that is not a TextView
   * makes bind fail with ClassCastException.
   */
  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final TextView descriptionValue;

  @NonNull
  public final TextView discountAmountLabel;

  @NonNull
  public final TextView discountAmountValue;

  @NonNull
  public final TextView isPercentageOffLabel;

  @NonNull
  public final TextView isPercentageOffValue;

  @NonNull
  public final TextView promotionTypeLabel;

  @NonNull
  public final TextView promotionTypeValue;

  @NonNull
  public final TextView requiredQuantityLabel;

  @NonNull
  public final TextView requiredQuantityValue;

  /**
   * Only bind calls this, and only after checking each argument for null.
   */
  private PcaTesterPromotionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionLabel, @NonNull TextView descriptionValue,
      @NonNull TextView discountAmountLabel, @NonNull TextView discountAmountValue,
      @NonNull TextView isPercentageOffLabel, @NonNull TextView isPercentageOffValue,
      @NonNull TextView promotionTypeLabel, @NonNull TextView promotionTypeValue,
      @NonNull TextView requiredQuantityLabel, @NonNull TextView requiredQuantityValue) {
    this.rootView = rootView;
    this.descriptionLabel = descriptionLabel;
    this.descriptionValue = descriptionValue;
    this.discountAmountLabel = discountAmountLabel;
    this.discountAmountValue = discountAmountValue;
    this.isPercentageOffLabel = isPercentageOffLabel;
    this.isPercentageOffValue = isPercentageOffValue;
    this.promotionTypeLabel = promotionTypeLabel;
    this.promotionTypeValue = promotionTypeValue;
    this.requiredQuantityLabel = requiredQuantityLabel;
    this.requiredQuantityValue = requiredQuantityValue;
  }

  /**
   * Hands back the same ConstraintLayout that was given to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the item root gets no parent-derived layout params and is left unattached.
   */
  @NonNull
  public static PcaTesterPromotionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PcaTesterPromotionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false yields layout params that match parent while keeping the item root
    // as the returned view, so bind receives the root rather than the parent.
    View root = inflater.inflate(R.layout.pca_tester_promotion_item, parent, false);
    // When this is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a ConstraintLayout and that holds all ten ids below it, whether
   * it came from inflate or from elsewhere.
   */
  @NonNull
  public static PcaTesterPromotionItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error message.
    int id;
    missingId: {
      // id is updated before each lookup, so after a break it names the first missing view in this
      // order. If both promotionTypeLabel and requiredQuantityValue are absent, the error names
      // promotionTypeLabel.
      id = R.id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.descriptionValue;
      TextView descriptionValue = ViewBindings.findChildViewById(rootView, id);
      if (descriptionValue == null) {
        break missingId;
      }

      id = R.id.discountAmountLabel;
      TextView discountAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (discountAmountLabel == null) {
        break missingId;
      }

      id = R.id.discountAmountValue;
      TextView discountAmountValue = ViewBindings.findChildViewById(rootView, id);
      if (discountAmountValue == null) {
        break missingId;
      }

      id = R.id.isPercentageOffLabel;
      TextView isPercentageOffLabel = ViewBindings.findChildViewById(rootView, id);
      if (isPercentageOffLabel == null) {
        break missingId;
      }

      id = R.id.isPercentageOffValue;
      TextView isPercentageOffValue = ViewBindings.findChildViewById(rootView, id);
      if (isPercentageOffValue == null) {
        break missingId;
      }

      id = R.id.promotionTypeLabel;
      TextView promotionTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (promotionTypeLabel == null) {
        break missingId;
      }

      id = R.id.promotionTypeValue;
      TextView promotionTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (promotionTypeValue == null) {
        break missingId;
      }

      id = R.id.requiredQuantityLabel;
      TextView requiredQuantityLabel = ViewBindings.findChildViewById(rootView, id);
      if (requiredQuantityLabel == null) {
        break missingId;
      }

      id = R.id.requiredQuantityValue;
      TextView requiredQuantityValue = ViewBindings.findChildViewById(rootView, id);
      if (requiredQuantityValue == null) {
        break missingId;
      }

      // Reached only when no lookup returned null. The cast throws ClassCastException for a root
      // of any other type.
      return new PcaTesterPromotionItemBinding((ConstraintLayout) rootView, descriptionLabel,
          descriptionValue, discountAmountLabel, discountAmountValue, isPercentageOffLabel,
          isPercentageOffValue, promotionTypeLabel, promotionTypeValue, requiredQuantityLabel,
          requiredQuantityValue);
    }
    // Reached only through a break; getResourceName turns the int id into its package:id/name
    // string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
