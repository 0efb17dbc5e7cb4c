/*
 * Holds typed references to eight views of the brand_choice_buy_both_landing layout plus its
 * LinearLayout root. inflate builds the view tree and passes it to bind, which fetches the
 * children in a fixed order. The first id not found ends the search with a NullPointerException
 * naming that id. A returned instance therefore has every field set, and the fields stay fixed for
 * its lifetime.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.welmedex.ecomapp.R;

public final class BrandChoiceBuyBothLandingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aquasoftDailyTextView;

  @NonNull
  public final Toolbar brandChoiceBuyBothLandingToolbar;

  @NonNull
  public final TextView contactsAreInCartText;

  @NonNull
  public final TextView continueToCartButton;

  @NonNull
  public final LinearLayout customerReviewsContainer;

  @NonNull
  public final RecyclerView customerReviewsRecyclerView;

  @NonNull
  public final MaterialButton iWantToTryTheseButton;

  @NonNull
  public final TextView percentSwitchedTextView;

  private BrandChoiceBuyBothLandingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aquasoftDailyTextView,
      @NonNull Toolbar brandChoiceBuyBothLandingToolbar,
      @NonNull TextView contactsAreInCartText,
      @NonNull TextView continueToCartButton,
      @NonNull LinearLayout customerReviewsContainer,
      @NonNull RecyclerView customerReviewsRecyclerView,
      @NonNull MaterialButton iWantToTryTheseButton,
      @NonNull TextView percentSwitchedTextView) {
    this.rootView = rootView;
    this.aquasoftDailyTextView = aquasoftDailyTextView;
    this.brandChoiceBuyBothLandingToolbar = brandChoiceBuyBothLandingToolbar;
    this.contactsAreInCartText = contactsAreInCartText;
    this.continueToCartButton = continueToCartButton;
    this.customerReviewsContainer = customerReviewsContainer;
    this.customerReviewsRecyclerView = customerReviewsRecyclerView;
    this.iWantToTryTheseButton = iWantToTryTheseButton;
    this.percentSwitchedTextView = percentSwitchedTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandChoiceBuyBothLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the root gets no layout parameters from a container
    // and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrandChoiceBuyBothLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from adding the view, and parent is used only for layout
    // parameters. The manual addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.brand_choice_buy_both_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandChoiceBuyBothLandingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a shared failure exit: every missing view breaks out to the same throw,
    // with id still holding the last id tried.
    missingId: {
      id = R.id.aquasoftDailyTextView;
      TextView aquasoftDailyTextView = ViewBindings.findChildViewById(rootView, id);
      if (aquasoftDailyTextView == null) {
        break missingId;
      }

      id = R.id.brandChoiceBuyBothLandingToolbar;
      Toolbar brandChoiceBuyBothLandingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (brandChoiceBuyBothLandingToolbar == null) {
        break missingId;
      }

      id = R.id.contactsAreInCartText;
      TextView contactsAreInCartText = ViewBindings.findChildViewById(rootView, id);
      if (contactsAreInCartText == null) {
        break missingId;
      }

      id = R.id.continueToCartButton;
      // continueToCartButton is bound as a TextView, so any TextView subclass under this id
      // satisfies it. A view that is not a TextView fails the cast on assignment.
      TextView continueToCartButton = ViewBindings.findChildViewById(rootView, id);
      if (continueToCartButton == null) {
        break missingId;
      }

      id = R.id.customerReviewsContainer;
      LinearLayout customerReviewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (customerReviewsContainer == null) {
        break missingId;
      }

      id = R.id.customerReviewsRecyclerView;
      RecyclerView customerReviewsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (customerReviewsRecyclerView == null) {
        break missingId;
      }

      id = R.id.iWantToTryTheseButton;
      MaterialButton iWantToTryTheseButton = ViewBindings.findChildViewById(rootView, id);
      if (iWantToTryTheseButton == null) {
        break missingId;
      }

      id = R.id.percentSwitchedTextView;
      TextView percentSwitchedTextView = ViewBindings.findChildViewById(rootView, id);
      if (percentSwitchedTextView == null) {
        break missingId;
      }

      // Only reached when all eight lookups found a view, so no field of the new binding is null.
      return new BrandChoiceBuyBothLandingBinding((LinearLayout) rootView, aquasoftDailyTextView, brandChoiceBuyBothLandingToolbar, contactsAreInCartText, continueToCartButton, customerReviewsContainer, customerReviewsRecyclerView, iWantToTryTheseButton, percentSwitchedTextView);
    }
    // getResourceName turns the int id back into its entry name. For example, if
    // customerReviewsRecyclerView was absent, id still equals R.id.customerReviewsRecyclerView and
    // the message ends with id/customerReviewsRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
