/*
 * Binds the discontinued layout: a LinearLayout root, fourteen views looked up by id, and one
 * included sub-layout wrapped in its own DismissableDiscontinuedModalBinding. inflate builds the
 * tree and delegates to bind, which walks the ids in a fixed order. The first id not found aborts
 * with a NullPointerException naming it. When every lookup succeeds, the private constructor
 * stores all sixteen references in final fields, so callers get a fully populated object whose
 * fields never change.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.card.MaterialCardView;
import com.welmedex.ecomapp.R;

public final class DiscontinuedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout discontinuedAltContainer;

  @NonNull
  public final ImageView discontinuedBrandImage;

  @NonNull
  public final TextView discontinuedBrandPrimaryNameTextView;

  @NonNull
  public final TextView discontinuedBrandSecondaryNameTextView;

  @NonNull
  public final TextView discontinuedContactUsButton;

  @NonNull
  public final TextView discontinuedLearnMoreBottomTextView;

  @NonNull
  public final TextView discontinuedLeftBrandPowerTextView;

  @NonNull
  public final RecyclerView discontinuedRecyclerView;

  @NonNull
  public final TextView discontinuedRightBrandPowerTextView;

  @NonNull
  public final MaterialCardView discontinuedStatusCardView;

  @NonNull
  public final TextView discontinuedStatusTextView;

  @NonNull
  public final TextView discontinuedSubtitleTextView;

  /**
   * Unlike the other fields this is a nested binding object, not a view; its own views are reached
   * through it.
   */
  @NonNull
  public final DismissableDiscontinuedModalBinding dismissableDiscontinuedModal;

  @NonNull
  public final Toolbar templateToolbar;

  @NonNull
  public final TextView whyDiscontinuedTextLink;

  /**
   * Private, so instances come only from bind, which passes a constructor argument only after
   * finding it.
   */
  private DiscontinuedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout discontinuedAltContainer,
      @NonNull ImageView discontinuedBrandImage,
      @NonNull TextView discontinuedBrandPrimaryNameTextView,
      @NonNull TextView discontinuedBrandSecondaryNameTextView,
      @NonNull TextView discontinuedContactUsButton,
      @NonNull TextView discontinuedLearnMoreBottomTextView,
      @NonNull TextView discontinuedLeftBrandPowerTextView,
      @NonNull RecyclerView discontinuedRecyclerView,
      @NonNull TextView discontinuedRightBrandPowerTextView,
      @NonNull MaterialCardView discontinuedStatusCardView,
      @NonNull TextView discontinuedStatusTextView,
      @NonNull TextView discontinuedSubtitleTextView,
      @NonNull DismissableDiscontinuedModalBinding dismissableDiscontinuedModal,
      @NonNull Toolbar templateToolbar,
      @NonNull TextView whyDiscontinuedTextLink) {
    this.rootView = rootView;
    this.discontinuedAltContainer = discontinuedAltContainer;
    this.discontinuedBrandImage = discontinuedBrandImage;
    this.discontinuedBrandPrimaryNameTextView = discontinuedBrandPrimaryNameTextView;
    this.discontinuedBrandSecondaryNameTextView = discontinuedBrandSecondaryNameTextView;
    this.discontinuedContactUsButton = discontinuedContactUsButton;
    this.discontinuedLearnMoreBottomTextView = discontinuedLearnMoreBottomTextView;
    this.discontinuedLeftBrandPowerTextView = discontinuedLeftBrandPowerTextView;
    this.discontinuedRecyclerView = discontinuedRecyclerView;
    this.discontinuedRightBrandPowerTextView = discontinuedRightBrandPowerTextView;
    this.discontinuedStatusCardView = discontinuedStatusCardView;
    this.discontinuedStatusTextView = discontinuedStatusTextView;
    this.discontinuedSubtitleTextView = discontinuedSubtitleTextView;
    this.dismissableDiscontinuedModal = dismissableDiscontinuedModal;
    this.templateToolbar = templateToolbar;
    this.whyDiscontinuedTextLink = whyDiscontinuedTextLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returned with the LinearLayout type, so callers can use layout-specific methods without a
    // cast.
    return rootView;
  }

  @NonNull
  public static DiscontinuedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscontinuedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is withheld from the inflater so bind always receives the layout's own root
    // rather than parent. Attaching is a separate addView that requires a non-null parent.
    View root = inflater.inflate(R.layout.discontinued, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscontinuedBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives all fifteen checks one exit: break skips the constructor call and
    // lands on the throw, with id left at the id that failed.
    missingId: {
      id = R.id.discontinuedAltContainer;
      LinearLayout discontinuedAltContainer = ViewBindings.findChildViewById(rootView, id);
      if (discontinuedAltContainer == null) {
        break missingId;
      }

      id = R.id.discontinuedBrandImage;
      // discontinuedBrandImage is typed ImageView. A view of another type under this id throws
      // ClassCastException on assignment instead of reaching the missingId path.
      ImageView discontinuedBrandImage = ViewBindings.findChildViewById(rootView, id);
      if (discontinuedBrandImage == null) {
        break missingId;
      }

      id = R.id.discontinuedBrandPrimaryNameTextView;
      TextView discontinuedBrandPrimaryNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (discontinuedBrandPrimaryNameTextView == null) {
        break missingId;
      }

      id = R.id.discontinuedBrandSecondaryNameTextView;
      TextView discontinuedBrandSecondaryNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (discontinuedBrandSecondaryNameTextView == null) {
        break missingId;
      }

      id = R.id.discontinuedContactUsButton;
      TextView discontinuedContactUsButton = ViewBindings.findChildViewById(rootView, id);
      if (discontinuedContactUsButton == null) {
        break missingId;
      }

      id = R.id.discontinuedLearnMoreBottomTextView;
      TextView discontinuedLearnMoreBottomTextView = ViewBindings.findChildViewById(rootView, id);
      if (discontinuedLearnMoreBottomTextView == null) {
        break missingId;
      }

      id = R.id.discontinuedLeftBrandPowerTextView;
      TextView discontinuedLeftBrandPowerTextView = ViewBindings.findChildViewById(rootView, id);
      if (discontinuedLeftBrandPowerTextView == null) {
        break missingId;
      }

      id = R.id.discontinuedRecyclerView;
      RecyclerView discontinuedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (discontinuedRecyclerView == null) {
        break missingId;
      }

      id = R.id.discontinuedRightBrandPowerTextView;
      TextView discontinuedRightBrandPowerTextView = ViewBindings.findChildViewById(rootView, id);
      if (discontinuedRightBrandPowerTextView == null) {
        break missingId;
      }

      id = R.id.discontinuedStatusCardView;
      MaterialCardView discontinuedStatusCardView = ViewBindings.findChildViewById(rootView, id);
      if (discontinuedStatusCardView == null) {
        break missingId;
      }

      id = R.id.discontinuedStatusTextView;
      TextView discontinuedStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (discontinuedStatusTextView == null) {
        break missingId;
      }

      id = R.id.discontinuedSubtitleTextView;
      TextView discontinuedSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (discontinuedSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.dismissableDiscontinuedModal;
      // The include is fetched as a plain View because it is handed to the nested binding below,
      // not stored directly.
      View dismissableDiscontinuedModal = ViewBindings.findChildViewById(rootView, id);
      if (dismissableDiscontinuedModal == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws leaves this
      // method at once and bypasses the missingId message below. In that case templateToolbar and
      // whyDiscontinuedTextLink are never checked.
      DismissableDiscontinuedModalBinding binding_dismissableDiscontinuedModal = DismissableDiscontinuedModalBinding.bind(dismissableDiscontinuedModal);

      // Lookups go on only after the nested binding was built. id is reassigned first so a missing
      // toolbar is reported by its own name.
      id = R.id.templateToolbar;
      Toolbar templateToolbar = ViewBindings.findChildViewById(rootView, id);
      if (templateToolbar == null) {
        break missingId;
      }

      id = R.id.whyDiscontinuedTextLink;
      TextView whyDiscontinuedTextLink = ViewBindings.findChildViewById(rootView, id);
      if (whyDiscontinuedTextLink == null) {
        break missingId;
      }

      // The nested binding object, not the raw include view, is passed to the constructor,
      // matching the dismissableDiscontinuedModal field type.
      return new DiscontinuedBinding((LinearLayout) rootView, discontinuedAltContainer, discontinuedBrandImage, discontinuedBrandPrimaryNameTextView, discontinuedBrandSecondaryNameTextView, discontinuedContactUsButton, discontinuedLearnMoreBottomTextView, discontinuedLeftBrandPowerTextView, discontinuedRecyclerView, discontinuedRightBrandPowerTextView, discontinuedStatusCardView, discontinuedStatusTextView, discontinuedSubtitleTextView, binding_dismissableDiscontinuedModal, templateToolbar, whyDiscontinuedTextLink);
    }
    // getResourceName maps the id back to its entry name. For example, if
    // discontinuedSubtitleTextView is absent, eleven earlier checks passed, id equals
    // R.id.discontinuedSubtitleTextView, and the message ends with
    // id/discontinuedSubtitleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
