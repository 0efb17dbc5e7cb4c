/*
 * Binds the views of the web_view_cms_html layout, including a WebView and a toolbar with its
 * title text, to typed fields. The inflate overloads build the tree and pass the root to bind.
 * bind finds six required children by id in a fixed order, then builds the binding with the root
 * cast to LinearLayout. It throws a NullPointerException naming the first child it cannot find, so
 * callers never receive a binding with a missing view.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class WebViewCmsHtmlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Toolbar webViewCmsHtmlToolbar;

  @NonNull
  public final TextView webViewCmsHtmlToolbarTitle;

  @NonNull
  public final WebView webViewCmsHtmlWebview;

  /**
   * bind is the only caller and null-checks each view first, so all fields are non-null for the
   * life of the binding.
   */
  private WebViewCmsHtmlBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull Toolbar webViewCmsHtmlToolbar,
      @NonNull TextView webViewCmsHtmlToolbarTitle, @NonNull WebView webViewCmsHtmlWebview) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.webViewCmsHtmlToolbar = webViewCmsHtmlToolbar;
    this.webViewCmsHtmlToolbarTitle = webViewCmsHtmlToolbarTitle;
    this.webViewCmsHtmlWebview = webViewCmsHtmlWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewCmsHtmlBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attachment; the caller adds getRoot()
    // where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewCmsHtmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's root, not the parent, so bind
    // receives the view it expects.
    View root = inflater.inflate(R.layout.web_view_cms_html, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewCmsHtmlBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // When several views are missing, the first one in this order is reported. If the toolbar
    // title and the WebView are both absent, the message names web_view_cms_html_toolbar_title.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.web_view_cms_html_toolbar;
      Toolbar webViewCmsHtmlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (webViewCmsHtmlToolbar == null) {
        break missingId;
      }

      id = R.id.web_view_cms_html_toolbar_title;
      TextView webViewCmsHtmlToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (webViewCmsHtmlToolbarTitle == null) {
        break missingId;
      }

      id = R.id.web_view_cms_html_webview;
      // findChildViewById casts unchecked to the target type, so a view with this id that is not a
      // WebView fails with ClassCastException at this assignment.
      WebView webViewCmsHtmlWebview = ViewBindings.findChildViewById(rootView, id);
      if (webViewCmsHtmlWebview == null) {
        break missingId;
      }

      // The root element of the layout must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new WebViewCmsHtmlBinding((LinearLayout) rootView, contentContainer,
          progressContainer, progressText, webViewCmsHtmlToolbar, webViewCmsHtmlToolbarTitle,
          webViewCmsHtmlWebview);
    }
    // The message carries a name like package:id/web_view_cms_html_webview rather than the bare
    // int id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
