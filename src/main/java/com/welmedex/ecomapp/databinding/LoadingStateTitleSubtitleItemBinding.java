/*
 * Binds the loading_state_title_subtitle_item layout: a ConstraintLayout root holding a
 * LinearLayout and two plain Views. inflate creates the tree and passes its root to bind. bind
 * checks the three ids in order and throws on the first absent one.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class LoadingStateTitleSubtitleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by the id product_details_content; the field takes the camel-case form of that id.
   */
  @NonNull
  public final LinearLayout productDetailsContent;

  @NonNull
  public final View subtitleView;

  @NonNull
  public final View titleView;

  private LoadingStateTitleSubtitleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout productDetailsContent, @NonNull View subtitleView,
      @NonNull View titleView) {
    this.rootView = rootView;
    this.productDetailsContent = productDetailsContent;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingStateTitleSubtitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingStateTitleSubtitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; addView does the attaching and fails on a null
    // parent if attachToParent is true.
    View root = inflater.inflate(R.layout.loading_state_title_subtitle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingStateTitleSubtitleItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break carries the id of the absent view to the throw below; for example, a missing
    // titleView is reported after the other two were found.
    missingId: {
      id = R.id.product_details_content;
      LinearLayout productDetailsContent = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsContent == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      View subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.titleView;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LoadingStateTitleSubtitleItemBinding((ConstraintLayout) rootView,
          productDetailsContent, subtitleView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
