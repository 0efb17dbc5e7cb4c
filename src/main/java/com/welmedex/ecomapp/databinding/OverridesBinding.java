/*
 * Binds the overrides screen: a linear layout root with a toolbar, a toolbar title text, a compose
 * view, the alreadyInExamInCartTextView text and the forceExamInCartRollButton button. inflate
 * creates the root and optionally attaches it to a parent. bind then resolves all five views in a
 * fixed order and throws a NullPointerException naming the first absent ID, so a returned binding
 * always has every field set.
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
import com.google.android.material.button.MaterialButton;

public final class OverridesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alreadyInExamInCartTextView;

  @NonNull
  public final MaterialButton forceExamInCartRollButton;

  @NonNull
  public final TextView mainToolbarTitle;

  /**
   * A ComposeView hosts Compose UI inside this view hierarchy; the binding only locates it and
   * sets no content on it.
   */
  @NonNull
  public final ComposeView overrideComposeView;

  @NonNull
  public final Toolbar overrideToolbar;

  private OverridesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alreadyInExamInCartTextView,
      @NonNull MaterialButton forceExamInCartRollButton, @NonNull TextView mainToolbarTitle,
      @NonNull ComposeView overrideComposeView, @NonNull Toolbar overrideToolbar) {
    this.rootView = rootView;
    this.alreadyInExamInCartTextView = alreadyInExamInCartTextView;
    this.forceExamInCartRollButton = forceExamInCartRollButton;
    this.mainToolbarTitle = mainToolbarTitle;
    this.overrideComposeView = overrideComposeView;
    this.overrideToolbar = overrideToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverridesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverridesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; a non-null parent only lends layout parameters, and
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.overrides, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since the root is added to it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverridesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alreadyInExamInCartTextView;
      TextView alreadyInExamInCartTextView = ViewBindings.findChildViewById(rootView, id);
      if (alreadyInExamInCartTextView == null) {
        break missingId;
      }

      id = R.id.forceExamInCartRollButton;
      MaterialButton forceExamInCartRollButton = ViewBindings.findChildViewById(rootView, id);
      if (forceExamInCartRollButton == null) {
        break missingId;
      }

      // In resources this ID is spelled main_toolbarTitle while the field is mainToolbarTitle, so
      // a search by field name will not find it.
      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.overrideComposeView;
      ComposeView overrideComposeView = ViewBindings.findChildViewById(rootView, id);
      if (overrideComposeView == null) {
        break missingId;
      }

      id = R.id.overrideToolbar;
      // The lookup is assigned to the appcompat Toolbar type, so a view with this ID of another
      // Toolbar class fails here with a ClassCastException rather than through the null check.
      Toolbar overrideToolbar = ViewBindings.findChildViewById(rootView, id);
      if (overrideToolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, otherwise a ClassCastException is
      // thrown here.
      return new OverridesBinding((LinearLayout) rootView, alreadyInExamInCartTextView,
          forceExamInCartRollButton, mainToolbarTitle, overrideComposeView, overrideToolbar);
    }
    // For example, if only overrideToolbar is missing, the four lookups before it succeed, the
    // break leaves id as R.id.overrideToolbar, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
