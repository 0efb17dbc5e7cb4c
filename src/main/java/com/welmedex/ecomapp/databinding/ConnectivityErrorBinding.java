/*
 * Binds the connectivity error layout to typed fields: a LinearLayout root holding a LinearLayout
 * named callButton and a TextView named contactUsPhoneText. Both inflate paths end in bind. bind
 * finds call_button and then contact_us_phone_text, and throws naming the first one that is
 * absent.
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

public final class ConnectivityErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout, so its lookup casts the found view to that class.
   */
  @NonNull
  public final LinearLayout callButton;

  @NonNull
  public final TextView contactUsPhoneText;

  private ConnectivityErrorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout callButton, @NonNull TextView contactUsPhoneText) {
    this.rootView = rootView;
    this.callButton = callButton;
    this.contactUsPhoneText = contactUsPhoneText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectivityErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false returns the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectivityErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. addView attaches it only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.connectivity_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectivityErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.call_button;
      LinearLayout callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.contact_us_phone_text;
      TextView contactUsPhoneText = ViewBindings.findChildViewById(rootView, id);
      if (contactUsPhoneText == null) {
        break missingId;
      }

      return new ConnectivityErrorBinding((LinearLayout) rootView, callButton, contactUsPhoneText);
    }
    // If call_button is found but contact_us_phone_text is not, id holds
    // R.id.contact_us_phone_text, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
