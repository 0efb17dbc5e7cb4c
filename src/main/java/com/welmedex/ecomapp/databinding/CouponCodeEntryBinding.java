/*
 * Collects typed references to the fourteen child views of the coupon_code_entry layout, whose
 * root is a FrameLayout. Inflation goes through R.layout.coupon_code_entry and then bind. bind
 * looks up each child by id in a fixed order and throws NullPointerException naming the first one
 * absent; otherwise it builds the binding through the private constructor. Every field of a
 * returned instance therefore points at a view found beneath the root, and the root must be a
 * FrameLayout for the final cast to succeed.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

/**
 * Holds no state beyond final view references, so one instance serves for as long as its view tree
 * is in use.
 */
public final class CouponCodeEntryBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a FrameLayout, the same view that bind received.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final FrameLayout applyButtonContainer;

  @NonNull
  public final ProgressBar applyLoadingIndicator;

  @NonNull
  public final ImageView couponCodeCaratImageView;

  @NonNull
  public final TextView couponCodeDescription;

  @NonNull
  public final EditText couponCodeEditText;

  @NonNull
  public final LinearLayout couponCodeEntryContainer;

  @NonNull
  public final TextView couponCodeFeedbackMessage;

  @NonNull
  public final FrameLayout couponCodeFrameLayout;

  @NonNull
  public final TextView couponCodeLabel;

  @NonNull
  public final RelativeLayout couponCodeRemovalContainer;

  @NonNull
  public final TextView couponCodeRemoveLink;

  @NonNull
  public final RelativeLayout lowerCouponCodeContainer;

  @NonNull
  public final LinearLayout upperCouponCodeContent;

  /**
   * Only bind reaches this constructor, and only after confirming that every argument is non-null.
   */
  private CouponCodeEntryBinding(@NonNull FrameLayout rootView, @NonNull Button applyButton,
      @NonNull FrameLayout applyButtonContainer, @NonNull ProgressBar applyLoadingIndicator,
      @NonNull ImageView couponCodeCaratImageView, @NonNull TextView couponCodeDescription,
      @NonNull EditText couponCodeEditText, @NonNull LinearLayout couponCodeEntryContainer,
      @NonNull TextView couponCodeFeedbackMessage, @NonNull FrameLayout couponCodeFrameLayout,
      @NonNull TextView couponCodeLabel, @NonNull RelativeLayout couponCodeRemovalContainer,
      @NonNull TextView couponCodeRemoveLink, @NonNull RelativeLayout lowerCouponCodeContainer,
      @NonNull LinearLayout upperCouponCodeContent) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.applyButtonContainer = applyButtonContainer;
    this.applyLoadingIndicator = applyLoadingIndicator;
    this.couponCodeCaratImageView = couponCodeCaratImageView;
    this.couponCodeDescription = couponCodeDescription;
    this.couponCodeEditText = couponCodeEditText;
    this.couponCodeEntryContainer = couponCodeEntryContainer;
    this.couponCodeFeedbackMessage = couponCodeFeedbackMessage;
    this.couponCodeFrameLayout = couponCodeFrameLayout;
    this.couponCodeLabel = couponCodeLabel;
    this.couponCodeRemovalContainer = couponCodeRemovalContainer;
    this.couponCodeRemoveLink = couponCodeRemoveLink;
    this.lowerCouponCodeContainer = lowerCouponCodeContainer;
    this.upperCouponCodeContent = upperCouponCodeContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so layout params declared on the XML root are dropped and the returned view is
   * not attached anywhere.
   */
  @NonNull
  public static CouponCodeEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponCodeEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below so that the returned view is the layout root, not the
    // parent. bind depends on this to cast the root to FrameLayout.
    View root = inflater.inflate(R.layout.coupon_code_entry, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a complete binding or throws. If rootView is not a FrameLayout, the cast throws
   * ClassCastException even when every child is found.
   */
  @NonNull
  public static CouponCodeEntryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Breaking out of this block is the only route to the exception below, since the block's last
    // statement returns.
    missingId: {
      // Lookup order decides which id gets reported. If both apply_button and coupon_code_label
      // are missing, the first check breaks with id at R.id.apply_button, and coupon_code_label is
      // never looked up.
      id = R.id.apply_button;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.apply_button_container;
      FrameLayout applyButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (applyButtonContainer == null) {
        break missingId;
      }

      id = R.id.apply_loading_indicator;
      ProgressBar applyLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (applyLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.coupon_code_carat_image_view;
      ImageView couponCodeCaratImageView = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeCaratImageView == null) {
        break missingId;
      }

      id = R.id.coupon_code_description;
      TextView couponCodeDescription = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeDescription == null) {
        break missingId;
      }

      id = R.id.coupon_code_edit_text;
      EditText couponCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeEditText == null) {
        break missingId;
      }

      id = R.id.coupon_code_entry_container;
      LinearLayout couponCodeEntryContainer = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeEntryContainer == null) {
        break missingId;
      }

      id = R.id.coupon_code_feedback_message;
      TextView couponCodeFeedbackMessage = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeFeedbackMessage == null) {
        break missingId;
      }

      id = R.id.coupon_code_frame_layout;
      FrameLayout couponCodeFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeFrameLayout == null) {
        break missingId;
      }

      id = R.id.coupon_code_label;
      TextView couponCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeLabel == null) {
        break missingId;
      }

      id = R.id.coupon_code_removal_container;
      RelativeLayout couponCodeRemovalContainer = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeRemovalContainer == null) {
        break missingId;
      }

      id = R.id.coupon_code_remove_link;
      TextView couponCodeRemoveLink = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeRemoveLink == null) {
        break missingId;
      }

      id = R.id.lower_coupon_code_container;
      RelativeLayout lowerCouponCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (lowerCouponCodeContainer == null) {
        break missingId;
      }

      id = R.id.upper_coupon_code_content;
      LinearLayout upperCouponCodeContent = ViewBindings.findChildViewById(rootView, id);
      if (upperCouponCodeContent == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view.
      return new CouponCodeEntryBinding((FrameLayout) rootView, applyButton, applyButtonContainer,
          applyLoadingIndicator, couponCodeCaratImageView, couponCodeDescription,
          couponCodeEditText, couponCodeEntryContainer, couponCodeFeedbackMessage,
          couponCodeFrameLayout, couponCodeLabel, couponCodeRemovalContainer, couponCodeRemoveLink,
          lowerCouponCodeContainer, upperCouponCodeContent);
    }
    // getResourceName turns the id held at the break into a readable package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
