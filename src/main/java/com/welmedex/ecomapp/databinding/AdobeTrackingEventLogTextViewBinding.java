/*
 * Binds the two TextViews of the adobe_tracking_event_log_text_view layout, a key view and a value
 * view, to fields beside its LinearLayout root; inflate creates the tree, and bind resolves both
 * children or throws.
 */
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

public final class AdobeTrackingEventLogTextViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView trackingLogKeyTextView;

  @NonNull
  public final TextView trackingLogValueTextView;

  private AdobeTrackingEventLogTextViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView trackingLogKeyTextView, @NonNull TextView trackingLogValueTextView) {
    this.rootView = rootView;
    this.trackingLogKeyTextView = trackingLogKeyTextView;
    this.trackingLogValueTextView = trackingLogValueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdobeTrackingEventLogTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdobeTrackingEventLogTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as this layout's own view, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.adobe_tracking_event_log_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdobeTrackingEventLogTextViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its id.
    int id;
    missingId: {
      // Both TextViews are required. If the key view is absent, bind reports
      // tracking_log_key_text_view even when the value view is also absent, since the key is
      // checked first.
      id = R.id.tracking_log_key_text_view;
      TextView trackingLogKeyTextView = ViewBindings.findChildViewById(rootView, id);
      if (trackingLogKeyTextView == null) {
        break missingId;
      }

      id = R.id.tracking_log_value_text_view;
      TextView trackingLogValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (trackingLogValueTextView == null) {
        break missingId;
      }

      // The layout's root element must be a LinearLayout for this cast to succeed.
      return new AdobeTrackingEventLogTextViewBinding((LinearLayout) rootView,
          trackingLogKeyTextView, trackingLogValueTextView);
    }
    // The message carries the id's resource name, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
