/*
 * Binds the views of the webview_layout layout, including a WebView inside a FrameLayout content
 * container, to typed fields. inflate builds the tree and calls bind. bind finds six required
 * children by id and constructs the binding with the root cast to LinearLayout. The first child
 * that cannot be found makes bind throw a NullPointerException with its resource name, so no
 * partial binding exists.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class WebviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FrameLayout here; bind's unchecked lookup cast throws ClassCastException if the view
   * with this id has another type.
   */
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webview;

  @NonNull
  public final TextView webviewAccessibilityContentDescription;

  /**
   * Only bind constructs instances, and it does so only after all six lookups return non-null.
   */
  private WebviewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull Toolbar toolbar, @NonNull WebView webview,
      @NonNull TextView webviewAccessibilityContentDescription) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.toolbar = toolbar;
    this.webview = webview;
    this.webviewAccessibilityContentDescription = webviewAccessibilityContentDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root comes back detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root; a given parent still
    // contributes layout params.
    View root = inflater.inflate(R.layout.webview_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // The order fixes which view is reported. If both toolbar and webview are missing, the message
    // names toolbar, which is checked first.
    missingId: {
      id = R.id.content_container;
      // Searches the descendants of rootView only and returns null when no descendant has the id.
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.webview_accessibility_content_description;
      TextView webviewAccessibilityContentDescription = ViewBindings.findChildViewById(rootView, id);
      if (webviewAccessibilityContentDescription == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout's root element is a LinearLayout.
      return new WebviewLayoutBinding((LinearLayout) rootView, contentContainer, progressContainer,
          progressText, toolbar, webview, webviewAccessibilityContentDescription);
    }
    // Yields a name like package:id/webview_accessibility_content_description, so the exception
    // identifies the missing view directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
