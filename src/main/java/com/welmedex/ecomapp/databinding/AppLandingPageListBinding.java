/*
 * Binds the app_landing_page_list layout: an inflate overload or a direct bind call resolves six
 * required child views by id and stores them, with the LinearLayout root, in final fields. bind
 * checks the ids in a fixed order and throws naming the first one absent, so callers get either a
 * complete binding or none.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class AppLandingPageListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout appLandingPageListContainer;

  @NonNull
  public final Toolbar appLandingPageListToolbar;

  /**
   * Declared as a ScrollView because that is the type bind requests for content_container; the
   * edit-page binding binds the same id as a FrameLayout.
   */
  @NonNull
  public final ScrollView contentContainer;

  /**
   * Field name comes from the id main_toolbarTitle, with the underscore segment folded into
   * camelCase.
   */
  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private AppLandingPageListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout appLandingPageListContainer, @NonNull Toolbar appLandingPageListToolbar,
      @NonNull ScrollView contentContainer, @NonNull TextView mainToolbarTitle,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.appLandingPageListContainer = appLandingPageListContainer;
    this.appLandingPageListToolbar = appLandingPageListToolbar;
    this.contentContainer = contentContainer;
    this.mainToolbarTitle = mainToolbarTitle;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppLandingPageListBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root has no parent and no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppLandingPageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attachment is done separately below so the
    // return value is the binding, not the parent.
    View root = inflater.inflate(R.layout.app_landing_page_list, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppLandingPageListBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn and stops at the first one that is missing.
    int id;
    // Every break from this block lands on the error lines below, with id still set to the lookup
    // that failed.
    missingId: {
      id = R.id.appLandingPageListContainer;
      LinearLayout appLandingPageListContainer = ViewBindings.findChildViewById(rootView, id);
      if (appLandingPageListContainer == null) {
        break missingId;
      }

      id = R.id.appLandingPageListToolbar;
      Toolbar appLandingPageListToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appLandingPageListToolbar == null) {
        break missingId;
      }

      id = R.id.content_container;
      // A view that exists under this id but is not a ScrollView causes a ClassCastException at
      // this assignment instead of the missing-view error.
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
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

      // Reached only when all six lookups succeed; the cast requires the layout's root to be a
      // LinearLayout.
      return new AppLandingPageListBinding((LinearLayout) rootView, appLandingPageListContainer,
          appLandingPageListToolbar, contentContainer, mainToolbarTitle, progressContainer,
          progressText);
    }
    // Converts the numeric id to its full resource name, for example one ending in
    // id/progress_text, so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
