/*
 * Gives typed access to six children of the add_password layout, including a ComposeView, and to
 * its LinearLayout root. inflate produces the tree, and bind looks up each child or throws, so
 * only a full set reaches the private constructor.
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
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class AddPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A view that hosts Compose UI inside this hierarchy; bind only locates it and sets no content
   * on it.
   */
  @NonNull
  public final ComposeView addPasswordComposeView;

  @NonNull
  public final Toolbar addPasswordToolbar;

  @NonNull
  public final TextView addPasswordToolbarTitle;

  /**
   * Typed LinearLayout here, so the content_container element in add_password must be a
   * LinearLayout for bind to succeed.
   */
  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  private AddPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView addPasswordComposeView, @NonNull Toolbar addPasswordToolbar,
      @NonNull TextView addPasswordToolbarTitle, @NonNull LinearLayout contentContainer,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.addPasswordComposeView = addPasswordComposeView;
    this.addPasswordToolbar = addPasswordToolbar;
    this.addPasswordToolbarTitle = addPasswordToolbarTitle;
    this.contentContainer = contentContainer;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached; the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the layout's top view, which bind then casts
    // to LinearLayout.
    View root = inflater.inflate(R.layout.add_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPasswordBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its id.
    int id;
    missingId: {
      // The first lookup that returns null leaves id at that value and jumps past the return.
      id = R.id.addPasswordComposeView;
      ComposeView addPasswordComposeView = ViewBindings.findChildViewById(rootView, id);
      if (addPasswordComposeView == null) {
        break missingId;
      }

      id = R.id.add_password_toolbar;
      Toolbar addPasswordToolbar = ViewBindings.findChildViewById(rootView, id);
      if (addPasswordToolbar == null) {
        break missingId;
      }

      id = R.id.addPasswordToolbarTitle;
      TextView addPasswordToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (addPasswordToolbarTitle == null) {
        break missingId;
      }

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

      // All six children were found; a root of any type other than LinearLayout throws
      // ClassCastException here.
      return new AddPasswordBinding((LinearLayout) rootView, addPasswordComposeView,
          addPasswordToolbar, addPasswordToolbarTitle, contentContainer, progressContainer,
          progressText);
    }
    // getResourceName maps the id integer to its package:type/entry name for the message, for
    // example one ending in id/addPasswordToolbarTitle if that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
