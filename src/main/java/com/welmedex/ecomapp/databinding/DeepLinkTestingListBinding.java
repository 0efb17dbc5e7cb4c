/*
 * Binds the deep_link_testing_list layout so the screen can reach the views it needs as typed
 * fields. The root is a ConstraintLayout, and its descendants include a toolbar, a title text, an
 * inner container and a ComposeView. bind resolves the four children in a fixed order and throws
 * NullPointerException naming the first absent id. Instances come only from bind, either directly
 * or through inflate.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class DeepLinkTestingListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentContainer;

  /**
   * A ComposeView hosts Compose content inside a classic view tree. This binding only holds the
   * reference and sets no content on it.
   */
  @NonNull
  public final ComposeView deepLinkComposeView;

  @NonNull
  public final Toolbar deepLinkToolbar;

  @NonNull
  public final TextView mainToolbarTitle;

  private DeepLinkTestingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentContainer, @NonNull ComposeView deepLinkComposeView,
      @NonNull Toolbar deepLinkToolbar, @NonNull TextView mainToolbarTitle) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.deepLinkComposeView = deepLinkComposeView;
    this.deepLinkToolbar = deepLinkToolbar;
    this.mainToolbarTitle = mainToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeepLinkTestingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeepLinkTestingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that the same bind call follows either way. When
    // attachToParent is true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.deep_link_testing_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeepLinkTestingListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // content_container is searched for among the root's descendants. It is therefore a separate
      // view from the root, even though both are ConstraintLayouts.
      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.deepLinkComposeView;
      ComposeView deepLinkComposeView = ViewBindings.findChildViewById(rootView, id);
      if (deepLinkComposeView == null) {
        break missingId;
      }

      id = R.id.deepLinkToolbar;
      Toolbar deepLinkToolbar = ViewBindings.findChildViewById(rootView, id);
      if (deepLinkToolbar == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      return new DeepLinkTestingListBinding((ConstraintLayout) rootView, contentContainer,
          deepLinkComposeView, deepLinkToolbar, mainToolbarTitle);
    }
    // Reached only through a break, so id names the failing lookup. For example, if the first two
    // views exist but the toolbar does not, the message names deepLinkToolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
