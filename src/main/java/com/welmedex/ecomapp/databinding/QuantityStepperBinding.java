/*
 * Inflates or binds the quantity_stepper layout, whose root is a CardView, and keeps its two image
 * buttons and the quantity text view as fields. Both inflate overloads feed bind, which looks up
 * the three children in order and throws naming the first one absent, so every field of a returned
 * binding is non-null.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class QuantityStepperBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView quantityStepperAddButton;

  @NonNull
  public final ImageView quantityStepperMinusButton;

  @NonNull
  public final TextView quantityStepperQuantityTextView;

  private QuantityStepperBinding(@NonNull CardView rootView,
      @NonNull ImageView quantityStepperAddButton, @NonNull ImageView quantityStepperMinusButton,
      @NonNull TextView quantityStepperQuantityTextView) {
    this.rootView = rootView;
    this.quantityStepperAddButton = quantityStepperAddButton;
    this.quantityStepperMinusButton = quantityStepperMinusButton;
    this.quantityStepperQuantityTextView = quantityStepperQuantityTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuantityStepperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuantityStepperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand, so parent only supplies layout params; a null
    // parent with attachToParent true ends in a NullPointerException from addView.
    View root = inflater.inflate(R.layout.quantity_stepper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuantityStepperBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run add button, minus button, then text view; if the add and minus buttons are both
    // missing, only the add button's id is reported, because the first break skips the rest.
    missingId: {
      id = R.id.quantity_stepper_add_button;
      ImageView quantityStepperAddButton = ViewBindings.findChildViewById(rootView, id);
      if (quantityStepperAddButton == null) {
        break missingId;
      }

      id = R.id.quantity_stepper_minus_button;
      ImageView quantityStepperMinusButton = ViewBindings.findChildViewById(rootView, id);
      if (quantityStepperMinusButton == null) {
        break missingId;
      }

      id = R.id.quantity_stepper_quantity_text_view;
      TextView quantityStepperQuantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (quantityStepperQuantityTextView == null) {
        break missingId;
      }

      // The cast to CardView happens only after all lookups pass, so a root of another type is
      // noticed only then, as a ClassCastException.
      return new QuantityStepperBinding((CardView) rootView, quantityStepperAddButton,
          quantityStepperMinusButton, quantityStepperQuantityTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
