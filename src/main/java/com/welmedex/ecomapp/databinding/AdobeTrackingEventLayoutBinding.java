/*
 * Gives typed access to the RelativeLayout root of the adobe_tracking_event_layout layout and to
 * five views inside it. adobeEventContainer is not searched for: it is the root itself cast to
 * RelativeLayout, so it and getRoot() return the same object. The other five go through the lookup
 * in bind, which throws on the first absent one.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class AdobeTrackingEventLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, assigned in bind from a cast instead of a lookup.
   */
  @NonNull
  public final RelativeLayout adobeEventContainer;

  @NonNull
  public final TextView adobeEventTimestampTextView;

  @NonNull
  public final TextView adobeEventTypeTextView;

  @NonNull
  public final TextView adobeEventValueTextView;

  @NonNull
  public final LinearLayout adobeTrackerContextDataContainer;

  /**
   * Typed as plain View, so any view class under navigation_event_indicator satisfies bind.
   */
  @NonNull
  public final View navigationEventIndicator;

  private AdobeTrackingEventLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout adobeEventContainer, @NonNull TextView adobeEventTimestampTextView,
      @NonNull TextView adobeEventTypeTextView, @NonNull TextView adobeEventValueTextView,
      @NonNull LinearLayout adobeTrackerContextDataContainer,
      @NonNull View navigationEventIndicator) {
    this.rootView = rootView;
    this.adobeEventContainer = adobeEventContainer;
    this.adobeEventTimestampTextView = adobeEventTimestampTextView;
    this.adobeEventTypeTextView = adobeEventTypeTextView;
    this.adobeEventValueTextView = adobeEventValueTextView;
    this.adobeTrackerContextDataContainer = adobeTrackerContextDataContainer;
    this.navigationEventIndicator = navigationEventIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdobeTrackingEventLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root has no parent and no LayoutParams derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdobeTrackingEventLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false whatever attachToParent is, so root is the inflated
    // RelativeLayout and not parent.
    View root = inflater.inflate(R.layout.adobe_tracking_event_layout, parent, false);
    // parent may be null only when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdobeTrackingEventLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its id.
    int id;
    missingId: {
      // findChildViewById only looks below rootView, so the root is taken directly. A root that is
      // not a RelativeLayout throws ClassCastException here, before any id is checked.
      RelativeLayout adobeEventContainer = (RelativeLayout) rootView;

      // The remaining lookups run in alphabetical field order, so the exception names the first
      // absent id in that order.
      id = R.id.adobe_event_timestamp_text_view;
      TextView adobeEventTimestampTextView = ViewBindings.findChildViewById(rootView, id);
      if (adobeEventTimestampTextView == null) {
        break missingId;
      }

      id = R.id.adobe_event_type_text_view;
      TextView adobeEventTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (adobeEventTypeTextView == null) {
        break missingId;
      }

      id = R.id.adobe_event_value_text_view;
      TextView adobeEventValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (adobeEventValueTextView == null) {
        break missingId;
      }

      id = R.id.adobe_tracker_context_data_container;
      LinearLayout adobeTrackerContextDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (adobeTrackerContextDataContainer == null) {
        break missingId;
      }

      id = R.id.navigation_event_indicator;
      View navigationEventIndicator = ViewBindings.findChildViewById(rootView, id);
      if (navigationEventIndicator == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as adobeEventContainer.
      return new AdobeTrackingEventLayoutBinding((RelativeLayout) rootView, adobeEventContainer,
          adobeEventTimestampTextView, adobeEventTypeTextView, adobeEventValueTextView,
          adobeTrackerContextDataContainer, navigationEventIndicator);
    }
    // Only a break from the block reaches this line, and every break follows an assignment of id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
