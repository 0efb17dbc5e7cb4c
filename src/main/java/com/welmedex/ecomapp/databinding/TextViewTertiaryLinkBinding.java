package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

/**
 * The {@link ViewBinding} class for {@code text_view_tertiary_link.xml}.
 */
public final class TextViewTertiaryLinkBinding implements ViewBinding {
  /**
   * The root is held separately from the children, so getRoot() returns the top view of
   * text_view_tertiary_link.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null after bind(), which throws rather than leave this field empty.
   */
  @NonNull
  public final TextView blueLinkTextView;

  private TextViewTertiaryLinkBinding(@NonNull LinearLayout rootView,
      @NonNull TextView blueLinkTextView) {
    this.rootView = rootView;
    this.blueLinkTextView = blueLinkTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link #getRoot() rootView} for this binding class.
   */
  @NonNull
  public static TextViewTertiaryLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link #getRoot() rootView} for this binding class.
   * @param parent Parent used for layout parameters.
   * @param attachToParent Whether the inflated view is added to {@code parent}.
   */
  @NonNull
  public static TextViewTertiaryLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still takes layout parameters from parent. Attaching
    // happens only through the explicit addView below.
    View view = inflater.inflate(R.layout.text_view_tertiary_link, parent, false);
    // A true attachToParent with a null parent fails at addView, and no binding is returned.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static TextViewTertiaryLinkBinding bind(@NonNull View view) {
    int id;
    // With one required view, the break path is taken only when blue_link_text_view is absent
    // under the given view.
    missingId: {
      id = R.id.blue_link_text_view;
      TextView blueLinkTextView = ViewBindings.findChildViewById(view, id);
      if (blueLinkTextView == null) {
        break missingId;
      }

      // The passed view itself must be a LinearLayout. Any other type fails the cast with a
      // ClassCastException, not the missing-view message.
      return new TextViewTertiaryLinkBinding((LinearLayout) view, blueLinkTextView);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message. An ID
    // not known to these resources raises Resources.NotFoundException instead.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
