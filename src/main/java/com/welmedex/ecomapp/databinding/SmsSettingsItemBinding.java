/*
 * Inflates the sms_settings_item layout and binds four of its views: two TextViews, a SwitchCompat
 * and a RelativeLayout row, under a LinearLayout root. Both inflate overloads finish in bind,
 * which looks up each id in turn and then passes the views to the private constructor. A missing
 * id stops construction with a NullPointerException that carries the id's resource name, so an
 * instance always has all four references set.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class SmsSettingsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView smsDisplayName;

  @NonNull
  public final SwitchCompat smsReceiveNotifications;

  @NonNull
  public final TextView smsSettingsCategory;

  @NonNull
  public final RelativeLayout smsSwitchRow;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private SmsSettingsItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView smsDisplayName, @NonNull SwitchCompat smsReceiveNotifications,
      @NonNull TextView smsSettingsCategory, @NonNull RelativeLayout smsSwitchRow) {
    this.rootView = rootView;
    this.smsDisplayName = smsDisplayName;
    this.smsReceiveNotifications = smsReceiveNotifications;
    this.smsSettingsCategory = smsSettingsCategory;
    this.smsSwitchRow = smsSwitchRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsSettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsSettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params here, and attaching is done separately just
    // below; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.sms_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsSettingsItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call with id still set to
    // the failing id.
    missingId: {
      id = R.id.sms_display_name;
      TextView smsDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (smsDisplayName == null) {
        break missingId;
      }

      // The switch is found only if the view at this id really is a SwitchCompat;
      // findChildViewById returns it as whatever type the variable asks for.
      id = R.id.sms_receive_notifications;
      SwitchCompat smsReceiveNotifications = ViewBindings.findChildViewById(rootView, id);
      if (smsReceiveNotifications == null) {
        break missingId;
      }

      id = R.id.sms_settings_category;
      TextView smsSettingsCategory = ViewBindings.findChildViewById(rootView, id);
      if (smsSettingsCategory == null) {
        break missingId;
      }

      id = R.id.sms_switch_row;
      RelativeLayout smsSwitchRow = ViewBindings.findChildViewById(rootView, id);
      if (smsSwitchRow == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException here even when all four ids were found.
      return new SmsSettingsItemBinding((LinearLayout) rootView, smsDisplayName,
          smsReceiveNotifications, smsSettingsCategory, smsSwitchRow);
    }
    // Only the first id that failed is reported, because the break happens on the first null, for
    // example sms_display_name before the others.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
