/*
 * Binds the location_check_success_fragment layout and exposes thirteen children beside its
 * LinearLayout root. These are a ScrollView, a MaterialCardView, two LinearLayouts, two
 * MaterialButtons, a FrameLayout, three TextViews, a MaterialTextView, a Toolbar and a MapView.
 * inflate builds the tree, then bind resolves every child by id in a fixed order before the
 * private constructor stores them. If any id is absent, bind stops at that one and throws with its
 * resource name, so no partly bound instance exists.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class LocationCheckSuccessFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from the id content_container; snake_case ids here map to camel-case fields, while
   * ids such as doctorInfoCardView keep their name.
   */
  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final TextView doctorInfoCardTitleTextView;

  @NonNull
  public final MaterialCardView doctorInfoCardView;

  @NonNull
  public final LinearLayout doctorInfoCellContainer;

  @NonNull
  public final MaterialButton doctorInfoDismissButton;

  @NonNull
  public final FrameLayout doctorInfoTransparency;

  @NonNull
  public final MaterialButton locationCheckSuccessContinueButton;

  @NonNull
  public final TextView locationSuccessBodyTextview;

  /**
   * Typed as the Material subclass, unlike locationSuccessBodyTextview, so the view with this id
   * must be that class.
   */
  @NonNull
  public final MaterialTextView locationSuccessHeaderTextview;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  /**
   * The AppCompat Toolbar class; a platform android.widget.Toolbar with this id would fail the
   * cast in bind.
   */
  @NonNull
  public final Toolbar reskinLocationCheckSuccessToolbar;

  /**
   * bind only finds this MapView; nothing here calls its lifecycle methods, which the maps library
   * expects the host to forward.
   */
  @NonNull
  public final MapView reskinLocationSuccessMapView;

  /**
   * Private; instances come only from bind once all fourteen references are non-null.
   */
  private LocationCheckSuccessFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView contentContainer, @NonNull TextView doctorInfoCardTitleTextView,
      @NonNull MaterialCardView doctorInfoCardView, @NonNull LinearLayout doctorInfoCellContainer,
      @NonNull MaterialButton doctorInfoDismissButton, @NonNull FrameLayout doctorInfoTransparency,
      @NonNull MaterialButton locationCheckSuccessContinueButton,
      @NonNull TextView locationSuccessBodyTextview,
      @NonNull MaterialTextView locationSuccessHeaderTextview,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull Toolbar reskinLocationCheckSuccessToolbar,
      @NonNull MapView reskinLocationSuccessMapView) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.doctorInfoCardTitleTextView = doctorInfoCardTitleTextView;
    this.doctorInfoCardView = doctorInfoCardView;
    this.doctorInfoCellContainer = doctorInfoCellContainer;
    this.doctorInfoDismissButton = doctorInfoDismissButton;
    this.doctorInfoTransparency = doctorInfoTransparency;
    this.locationCheckSuccessContinueButton = locationCheckSuccessContinueButton;
    this.locationSuccessBodyTextview = locationSuccessBodyTextview;
    this.locationSuccessHeaderTextview = locationSuccessHeaderTextview;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.reskinLocationCheckSuccessToolbar = reskinLocationCheckSuccessToolbar;
    this.reskinLocationSuccessMapView = reskinLocationSuccessMapView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationCheckSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationCheckSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params; the view is attached by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.location_check_success_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws after an attach, the inflated root stays added to parent.
    return bind(root);
  }

  @NonNull
  public static LocationCheckSuccessFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order and each sets id first. A break at progress_text, for example,
    // leaves id there and skips the toolbar lookup, the map lookup and the return.
    missingId: {
      id = R.id.content_container;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.doctorInfoCardTitleTextView;
      TextView doctorInfoCardTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (doctorInfoCardTitleTextView == null) {
        break missingId;
      }

      id = R.id.doctorInfoCardView;
      MaterialCardView doctorInfoCardView = ViewBindings.findChildViewById(rootView, id);
      if (doctorInfoCardView == null) {
        break missingId;
      }

      id = R.id.doctorInfoCellContainer;
      LinearLayout doctorInfoCellContainer = ViewBindings.findChildViewById(rootView, id);
      if (doctorInfoCellContainer == null) {
        break missingId;
      }

      id = R.id.doctorInfoDismissButton;
      MaterialButton doctorInfoDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (doctorInfoDismissButton == null) {
        break missingId;
      }

      id = R.id.doctorInfoTransparency;
      FrameLayout doctorInfoTransparency = ViewBindings.findChildViewById(rootView, id);
      if (doctorInfoTransparency == null) {
        break missingId;
      }

      id = R.id.location_check_success_continue_button;
      // Each typed variable forces a cast of the found view, so a view of a different class
      // carrying this id throws ClassCastException instead of breaking out.
      MaterialButton locationCheckSuccessContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (locationCheckSuccessContinueButton == null) {
        break missingId;
      }

      id = R.id.location_success_body_textview;
      TextView locationSuccessBodyTextview = ViewBindings.findChildViewById(rootView, id);
      if (locationSuccessBodyTextview == null) {
        break missingId;
      }

      id = R.id.location_success_header_textview;
      MaterialTextView locationSuccessHeaderTextview = ViewBindings.findChildViewById(rootView, id);
      if (locationSuccessHeaderTextview == null) {
        break missingId;
      }

      id = R.id.progress_container;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.reskin_location_check_success_toolbar;
      Toolbar reskinLocationCheckSuccessToolbar = ViewBindings.findChildViewById(rootView, id);
      if (reskinLocationCheckSuccessToolbar == null) {
        break missingId;
      }

      id = R.id.reskin_location_success_map_view;
      // Last check; reaching the return means all thirteen children were found.
      MapView reskinLocationSuccessMapView = ViewBindings.findChildViewById(rootView, id);
      if (reskinLocationSuccessMapView == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout or this cast throws ClassCastException.
      return new LocationCheckSuccessFragmentBinding((LinearLayout) rootView, contentContainer,
          doctorInfoCardTitleTextView, doctorInfoCardView, doctorInfoCellContainer,
          doctorInfoDismissButton, doctorInfoTransparency, locationCheckSuccessContinueButton,
          locationSuccessBodyTextview, locationSuccessHeaderTextview, progressContainer,
          progressText, reskinLocationCheckSuccessToolbar, reskinLocationSuccessMapView);
    }
    // Turns the failed id into its full package:id/entry name, so the message points at the exact
    // layout id that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
