/*
 * Gives typed access to the four child views of the marketing_tools layout. inflate builds that
 * layout and passes its root to bind, which finds each child by ID in a fixed order and throws at
 * the first one that is missing. The root is cast to LinearLayout only after every lookup
 * succeeds.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

/**
 * Instances are immutable: every field is final and is set once by the private constructor.
 */
public final class MarketingToolsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appLandingPagesTextView;

  @NonNull
  public final TextView appPersonalContentTextView;

  @NonNull
  public final TextView mainToolbarTitle;

  /**
   * A Toolbar, kept apart from mainToolbarTitle, which is bound as a separate TextView.
   */
  @NonNull
  public final Toolbar marketingToolsToolbar;

  private MarketingToolsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appLandingPagesTextView, @NonNull TextView appPersonalContentTextView,
      @NonNull TextView mainToolbarTitle, @NonNull Toolbar marketingToolsToolbar) {
    this.rootView = rootView;
    this.appLandingPagesTextView = appLandingPagesTextView;
    this.appPersonalContentTextView = appPersonalContentTextView;
    this.mainToolbarTitle = mainToolbarTitle;
    this.marketingToolsToolbar = marketingToolsToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketingToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketingToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false yields LayoutParams suited to the parent while
    // still returning the layout's own root; attaching is done by addView below.
    View root = inflater.inflate(R.layout.marketing_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketingToolsBinding bind(@NonNull View rootView) {
    // Records the ID being looked up so that, after a break, the resource-name lookup reports the
    // right view.
    int id;
    missingId: {
      id = R.id.appLandingPagesTextView;
      TextView appLandingPagesTextView = ViewBindings.findChildViewById(rootView, id);
      if (appLandingPagesTextView == null) {
        break missingId;
      }

      id = R.id.appPersonalContentTextView;
      TextView appPersonalContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (appPersonalContentTextView == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.marketingToolsToolbar;
      Toolbar marketingToolsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (marketingToolsToolbar == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the cast throws ClassCastException
      // if the layout's root is not a LinearLayout.
      return new MarketingToolsBinding((LinearLayout) rootView, appLandingPagesTextView,
          appPersonalContentTextView, mainToolbarTitle, marketingToolsToolbar);
    }
    // For example, a missing title view gives the message "Missing required view with ID:
    // com.welmedex.ecomapp:id/main_toolbarTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
