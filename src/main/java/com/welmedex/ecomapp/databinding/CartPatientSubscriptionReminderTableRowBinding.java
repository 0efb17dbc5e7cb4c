/*
 * Binds the single subscription reminder text view of the
 * cart_patient_subscription_reminder_table_row layout, after inflating that layout directly into a
 * given parent. inflate adds the views to parent and binds parent, so getRoot returns that parent.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class CartPatientSubscriptionReminderTableRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView subscriptionReminder;

  private CartPatientSubscriptionReminderTableRowBinding(@NonNull View rootView,
      @NonNull TextView subscriptionReminder) {
    this.rootView = rootView;
    this.subscriptionReminder = subscriptionReminder;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CartPatientSubscriptionReminderTableRowBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent fails here, with "parent" as the message, before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.cart_patient_subscription_reminder_table_row, parent);
    return bind(parent);
  }

  @NonNull
  public static CartPatientSubscriptionReminderTableRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // There is only one lookup, so the error path can only ever report subscription_reminder.
    missingId: {
      id = R.id.subscription_reminder;
      TextView subscriptionReminder = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionReminder == null) {
        break missingId;
      }

      return new CartPatientSubscriptionReminderTableRowBinding(rootView, subscriptionReminder);
    }
    // Looks up the readable resource name of the failed id to put in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
