/*
 * Binds the aquasoft_how_do_they_compare_linear_layout layout, resolving a toolbar, an image and a
 * title text by id beneath a LinearLayout root. It requests the same three ids with the same types
 * as AquasoftLearnMoreBinding. bind of either class therefore accepts any tree containing those
 * ids, while each inflate uses its own layout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class AquasoftHowDoTheyCompareLinearLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Named after the id aquasoftLearnMoreToolbar even in this layout, since field names follow ids,
   * not the layout file.
   */
  @NonNull
  public final Toolbar aquasoftLearnMoreToolbar;

  @NonNull
  public final ImageView spotlightBoxImage;

  @NonNull
  public final TextView spotlightTitleText;

  /**
   * Private; bind supplies only views it has found non-null.
   */
  private AquasoftHowDoTheyCompareLinearLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar aquasoftLearnMoreToolbar, @NonNull ImageView spotlightBoxImage,
      @NonNull TextView spotlightTitleText) {
    this.rootView = rootView;
    this.aquasoftLearnMoreToolbar = aquasoftLearnMoreToolbar;
    this.spotlightBoxImage = spotlightBoxImage;
    this.spotlightTitleText = spotlightTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AquasoftHowDoTheyCompareLinearLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AquasoftHowDoTheyCompareLinearLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so attachment depends only on the caller's flag below; parent,
    // when given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.aquasoft_how_do_they_compare_linear_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AquasoftHowDoTheyCompareLinearLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn and stops at the first one that is missing.
    int id;
    // Three lookups in the order toolbar, image, title; a break leaves id pointing at the one that
    // failed.
    missingId: {
      id = R.id.aquasoftLearnMoreToolbar;
      Toolbar aquasoftLearnMoreToolbar = ViewBindings.findChildViewById(rootView, id);
      if (aquasoftLearnMoreToolbar == null) {
        break missingId;
      }

      id = R.id.spotlightBoxImage;
      ImageView spotlightBoxImage = ViewBindings.findChildViewById(rootView, id);
      if (spotlightBoxImage == null) {
        break missingId;
      }

      id = R.id.spotlightTitleText;
      TextView spotlightTitleText = ViewBindings.findChildViewById(rootView, id);
      if (spotlightTitleText == null) {
        break missingId;
      }

      // Casts only after all three views are found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new AquasoftHowDoTheyCompareLinearLayoutBinding((LinearLayout) rootView,
          aquasoftLearnMoreToolbar, spotlightBoxImage, spotlightTitleText);
    }
    // Builds the message from the resource name, for example one ending in id/spotlightBoxImage
    // when the image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
