/*
 * Gives typed, non-null references to the eight child views of the home_tabs layout, among them a
 * ViewPager2, a Material TabLayout and two toolbar views, plus the FrameLayout root. Inflation
 * produces the tree and hands it to bind. bind checks each id in turn and either builds the object
 * through the private constructor or throws naming the missing id. After construction the
 * references never change.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.welmedex.ecomapp.R;
import com.google.android.material.tabs.TabLayout;

public final class HomeTabsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final Toolbar patientListToolbar;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView toolbarCartBadge;

  @NonNull
  public final ImageView toolbarCartButton;

  private HomeTabsBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout contentContainer,
      @NonNull ViewPager2 pager, @NonNull Toolbar patientListToolbar,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull TabLayout tabLayout, @NonNull TextView toolbarCartBadge,
      @NonNull ImageView toolbarCartButton) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.pager = pager;
    this.patientListToolbar = patientListToolbar;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.tabLayout = tabLayout;
    this.toolbarCartBadge = toolbarCartBadge;
    this.toolbarCartButton = toolbarCartButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates detached, with no parent to resolve the root's layout_ attributes
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The third argument is always false, and attaching is done separately below. Passing
    // attachToParent true with a null parent therefore throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.home_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTabsBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, and a break from the labelled block carries it to
    // the throw below. The error therefore names the first missing view in field order; for
    // example, with only tab_layout absent, it names tab_layout after five successful lookups.
    int id;
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.pager;
      // The generic lookup casts its result to the declared type at this assignment. If the pager
      // id sits on a view that is not a ViewPager2, a ClassCastException is thrown instead of the
      // missing-view error.
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.patient_list_toolbar;
      Toolbar patientListToolbar = ViewBindings.findChildViewById(rootView, id);
      if (patientListToolbar == null) {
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

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_cart_badge;
      TextView toolbarCartBadge = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCartBadge == null) {
        break missingId;
      }

      id = R.id.toolbar_cart_button;
      ImageView toolbarCartButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCartButton == null) {
        break missingId;
      }

      // Only reached when none of the eight lookups broke out; the root is cast to FrameLayout
      // here.
      return new HomeTabsBinding((FrameLayout) rootView, contentContainer, pager,
          patientListToolbar, progressContainer, progressText, tabLayout, toolbarCartBadge,
          toolbarCartButton);
    }
    // Converts the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
