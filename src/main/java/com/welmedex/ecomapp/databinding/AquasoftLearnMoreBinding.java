/*
 * Binds the aquasoft_learn_more layout: inflate creates the tree, optionally adds it to a parent,
 * and passes it to bind, which finds a toolbar, an image and a title text by id and fails on the
 * first one absent. The ids and view types match AquasoftHowDoTheyCompareLinearLayoutBinding, so
 * the two differ only in the layout each inflate uses.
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

public final class AquasoftLearnMoreBinding implements ViewBinding {
  /**
   * Must be a LinearLayout, since bind casts the root to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar aquasoftLearnMoreToolbar;

  @NonNull
  public final ImageView spotlightBoxImage;

  @NonNull
  public final TextView spotlightTitleText;

  private AquasoftLearnMoreBinding(@NonNull LinearLayout rootView,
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
  public static AquasoftLearnMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a detached view; no parent layout parameters are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AquasoftLearnMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.aquasoft_learn_more, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment happens before bind, so a missing id throws after the view is already in parent.
    return bind(root);
  }

  @NonNull
  public static AquasoftLearnMoreBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn and stops at the first one that is missing.
    int id;
    // Each failed lookup breaks out of this block with id left on that lookup.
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

      // Runs only when all three views are non-null.
      return new AquasoftLearnMoreBinding((LinearLayout) rootView, aquasoftLearnMoreToolbar,
          spotlightBoxImage, spotlightTitleText);
    }
    // Turns the id number into its package:type/entry name for the message, for example ending in
    // id/spotlightTitleText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
