/*
 * Binds the banner_info_dialog layout, whose root is a FrameLayout, to typed fields for its
 * progress container and its WebView. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up both children and throws a NullPointerException naming the first one
 * missing.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class BannerInfoDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final WebView webview;

  private BannerInfoDialogBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout progressContainer, @NonNull WebView webview) {
    this.rootView = rootView;
    this.progressContainer = progressContainer;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout parameters can be built, but attaching is left to addView.
    // With attachToParent true, the parent must be non-null because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.banner_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerInfoDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.progress_container;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed. A root that is not a FrameLayout therefore
      // raises ClassCastException rather than the missing-view error.
      return new BannerInfoDialogBinding((FrameLayout) rootView, progressContainer, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
