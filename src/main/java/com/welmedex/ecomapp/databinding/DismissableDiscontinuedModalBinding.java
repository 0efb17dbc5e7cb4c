/*
 * Holds direct references to the views of the dismissable_discontinued_modal layout so callers can
 * reach them without repeated lookups. Either inflate overload turns the layout into a view tree
 * and hands its root to bind. bind finds eight required views by id and fails on the first one
 * that is absent. Otherwise it passes them, with the root, to the private constructor. The object
 * keeps no other state; each field points into the same tree that getRoot returns, so it stays
 * valid for as long as that tree does.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;

public final class DismissableDiscontinuedModalBinding implements ViewBinding {
  /**
   * Kept private and typed as the layout's outer ConstraintLayout; bind casts whatever view it is
   * given to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView brandDetailsCardview;

  @NonNull
  public final LinearLayout brandDetailsModal;

  @NonNull
  public final TextView discontinuedExplanationIntroTextView;

  @NonNull
  public final ImageView discontinuedModalImageView;

  @NonNull
  public final MaterialButton dismissibleDismissButton;

  @NonNull
  public final ScrollView dismissibleScrollview;

  @NonNull
  public final LinearLayout learnMoreContent;

  @NonNull
  public final LinearLayout whyDiscontinuedContent;

  /**
   * Private, so the only way to obtain an instance is through bind, which has already checked
   * every argument for null.
   */
  private DismissableDiscontinuedModalBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView brandDetailsCardview, @NonNull LinearLayout brandDetailsModal,
      @NonNull TextView discontinuedExplanationIntroTextView,
      @NonNull ImageView discontinuedModalImageView,
      @NonNull MaterialButton dismissibleDismissButton, @NonNull ScrollView dismissibleScrollview,
      @NonNull LinearLayout learnMoreContent, @NonNull LinearLayout whyDiscontinuedContent) {
    this.rootView = rootView;
    this.brandDetailsCardview = brandDetailsCardview;
    this.brandDetailsModal = brandDetailsModal;
    this.discontinuedExplanationIntroTextView = discontinuedExplanationIntroTextView;
    this.discontinuedModalImageView = discontinuedModalImageView;
    this.dismissibleDismissButton = dismissibleDismissButton;
    this.dismissibleScrollview = dismissibleScrollview;
    this.learnMoreContent = learnMoreContent;
    this.whyDiscontinuedContent = whyDiscontinuedContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DismissableDiscontinuedModalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes are not resolved against any container
    // until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DismissableDiscontinuedModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the call returns the layout's own root rather than the
    // parent, which is what bind needs; a non-null parent still supplies layout parameters for
    // that root.
    View root = inflater.inflate(R.layout.dismissable_discontinued_modal, parent, false);
    // A true flag calls addView on parent, so parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DismissableDiscontinuedModalBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and set before every lookup, so after any break it still
    // holds the id that was not found.
    int id;
    missingId: {
      id = R.id.brand_details_cardview;
      // findChildViewById searches beneath rootView, not the root itself; the checks run in this
      // fixed order and stop at the first missing view.
      CardView brandDetailsCardview = ViewBindings.findChildViewById(rootView, id);
      if (brandDetailsCardview == null) {
        break missingId;
      }

      id = R.id.brand_details_modal;
      LinearLayout brandDetailsModal = ViewBindings.findChildViewById(rootView, id);
      if (brandDetailsModal == null) {
        break missingId;
      }

      id = R.id.discontinuedExplanationIntroTextView;
      TextView discontinuedExplanationIntroTextView = ViewBindings.findChildViewById(rootView, id);
      if (discontinuedExplanationIntroTextView == null) {
        break missingId;
      }

      id = R.id.discontinuedModalImageView;
      ImageView discontinuedModalImageView = ViewBindings.findChildViewById(rootView, id);
      if (discontinuedModalImageView == null) {
        break missingId;
      }

      id = R.id.dismissible_dismiss_button;
      MaterialButton dismissibleDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissibleDismissButton == null) {
        break missingId;
      }

      id = R.id.dismissible_scrollview;
      ScrollView dismissibleScrollview = ViewBindings.findChildViewById(rootView, id);
      if (dismissibleScrollview == null) {
        break missingId;
      }

      id = R.id.learn_more_content;
      LinearLayout learnMoreContent = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreContent == null) {
        break missingId;
      }

      id = R.id.why_discontinued_content;
      LinearLayout whyDiscontinuedContent = ViewBindings.findChildViewById(rootView, id);
      if (whyDiscontinuedContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a ConstraintLayout, even when
      // every id was found.
      return new DismissableDiscontinuedModalBinding((ConstraintLayout) rootView,
          brandDetailsCardview, brandDetailsModal, discontinuedExplanationIntroTextView,
          discontinuedModalImageView, dismissibleDismissButton, dismissibleScrollview,
          learnMoreContent, whyDiscontinuedContent);
    }
    // Example: if brand_details_cardview exists but brand_details_modal does not, the break leaves
    // id at R.id.brand_details_modal. getResourceName then yields a name of the form
    // "<package>:id/brand_details_modal" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
