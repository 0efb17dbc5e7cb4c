/*
 * Binds the photo_view layout: a LinearLayout root holding a toolbar with its title, a ViewPager,
 * a CirclePageIndicator and a replace-photo button, exposed as public final fields. Inflation
 * always goes through bind. bind looks each child up under the root in a fixed order and builds
 * the binding only once every view is found. The fields are set once in the private constructor,
 * so a binding always refers to the views of a single inflated tree.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welmedex.ecomapp.R;
import com.viewpagerindicator.CirclePageIndicator;

public final class PhotoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final Toolbar photoViewToolbar;

  @NonNull
  public final Button replacePhoto;

  private PhotoViewBinding(@NonNull LinearLayout rootView, @NonNull CirclePageIndicator indicator,
      @NonNull TextView mainToolbarTitle, @NonNull ViewPager pager,
      @NonNull Toolbar photoViewToolbar, @NonNull Button replacePhoto) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.mainToolbarTitle = mainToolbarTitle;
    this.pager = pager;
    this.photoViewToolbar = photoViewToolbar;
    this.replacePhoto = replacePhoto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and is added to parent only when attachToParent is true. With
    // that flag true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.photo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // Each step stores its ID in id before the lookup, so when a break leaves the block, id
      // still names the view that was not found.
      id = R.id.indicator;
      CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.photo_view_toolbar;
      Toolbar photoViewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (photoViewToolbar == null) {
        break missingId;
      }

      id = R.id.replace_photo;
      Button replacePhoto = ViewBindings.findChildViewById(rootView, id);
      if (replacePhoto == null) {
        break missingId;
      }

      return new PhotoViewBinding((LinearLayout) rootView, indicator, mainToolbarTitle, pager,
          photoViewToolbar, replacePhoto);
    }
    // For example, if the pager is absent, id holds R.id.pager and the message ends with that
    // resource's full name in package:type/entry form. The later toolbar and button lookups never
    // run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
