/*
 * Holds typed references to the views of the cancel-order screen: a LinearLayout root with a
 * toolbar, a scrolling radio group of cancel reasons with an extra text field, two buttons and a
 * progress area. The inflate methods build the layout and hand it to bind. bind looks up each
 * required child by id, stops at the first one it cannot find, and either builds the binding or
 * throws an exception naming that id. Callers then reach the views through public final fields,
 * which the private constructor sets once and which never change.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;

/**
 * Instances come only from bind, called directly or through inflate, because the constructor is
 * private. Once construction succeeds, every field below is non-null.
 */
public final class CancelOrderBinding implements ViewBinding {
  /**
   * The layout root is kept private and handed out by getRoot with its LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelOrderButton;

  @NonNull
  public final Toolbar cancelOrderToolbar;

  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final RadioButton didntMeanToPlaceOrderRadioButton;

  @NonNull
  public final RadioButton insuranceReasonsRadioButton;

  @NonNull
  public final MaterialButton nevermindButton;

  @NonNull
  public final RadioButton otherRadioButton;

  @NonNull
  public final EditText otherTextArea;

  @NonNull
  public final RadioButton priceRadioButton;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final RadioGroup radioButtonGroup;

  @NonNull
  public final RadioButton takingTooLongRadioButton;

  @NonNull
  public final RadioButton wantToWaitRadioButton;

  private CancelOrderBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelOrderButton, @NonNull Toolbar cancelOrderToolbar,
      @NonNull ScrollView contentContainer, @NonNull RadioButton didntMeanToPlaceOrderRadioButton,
      @NonNull RadioButton insuranceReasonsRadioButton, @NonNull MaterialButton nevermindButton,
      @NonNull RadioButton otherRadioButton, @NonNull EditText otherTextArea,
      @NonNull RadioButton priceRadioButton, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull RadioGroup radioButtonGroup,
      @NonNull RadioButton takingTooLongRadioButton, @NonNull RadioButton wantToWaitRadioButton) {
    this.rootView = rootView;
    this.cancelOrderButton = cancelOrderButton;
    this.cancelOrderToolbar = cancelOrderToolbar;
    this.contentContainer = contentContainer;
    this.didntMeanToPlaceOrderRadioButton = didntMeanToPlaceOrderRadioButton;
    this.insuranceReasonsRadioButton = insuranceReasonsRadioButton;
    this.nevermindButton = nevermindButton;
    this.otherRadioButton = otherRadioButton;
    this.otherTextArea = otherTextArea;
    this.priceRadioButton = priceRadioButton;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.radioButtonGroup = radioButtonGroup;
    this.takingTooLongRadioButton = takingTooLongRadioButton;
    this.wantToWaitRadioButton = wantToWaitRadioButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static CancelOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced by addView.
   */
  @NonNull
  public static CancelOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. The parent, if given, only supplies
    // layout params, and the actual attach is done by addView below.
    View root = inflater.inflate(R.layout.cancel_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws if the inflated layout lacks any of the fourteen required ids.
    return bind(root);
  }

  /**
   * rootView must be the layout's LinearLayout root. The cast at the end throws ClassCastException
   * otherwise, but only after all fourteen lookups have succeeded.
   */
  @NonNull
  public static CancelOrderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it. At that
    // point id still holds the id that was just tried. Control leaves the block normally only
    // through the return, so the code after it runs only on a miss.
    missingId: {
      // The lookup order decides which id is reported. If both progress_text and
      // radio_button_group were missing, the message would name progress_text, because it is
      // checked first.
      id = R.id.cancel_order_button;
      // findChildViewById searches the views below rootView, not rootView itself, and yields null
      // when no view carries the id.
      MaterialButton cancelOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelOrderButton == null) {
        break missingId;
      }

      id = R.id.cancel_order_toolbar;
      Toolbar cancelOrderToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cancelOrderToolbar == null) {
        break missingId;
      }

      id = R.id.content_container;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.didnt_mean_to_place_order_radio_button;
      RadioButton didntMeanToPlaceOrderRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (didntMeanToPlaceOrderRadioButton == null) {
        break missingId;
      }

      id = R.id.insurance_reasons_radio_button;
      RadioButton insuranceReasonsRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (insuranceReasonsRadioButton == null) {
        break missingId;
      }

      id = R.id.nevermind_button;
      MaterialButton nevermindButton = ViewBindings.findChildViewById(rootView, id);
      if (nevermindButton == null) {
        break missingId;
      }

      id = R.id.other_radio_button;
      RadioButton otherRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (otherRadioButton == null) {
        break missingId;
      }

      id = R.id.other_text_area;
      EditText otherTextArea = ViewBindings.findChildViewById(rootView, id);
      if (otherTextArea == null) {
        break missingId;
      }

      id = R.id.price_radio_button;
      RadioButton priceRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (priceRadioButton == null) {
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

      id = R.id.radio_button_group;
      RadioGroup radioButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonGroup == null) {
        break missingId;
      }

      id = R.id.taking_too_long_radio_button;
      RadioButton takingTooLongRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (takingTooLongRadioButton == null) {
        break missingId;
      }

      id = R.id.want_to_wait_radio_button;
      RadioButton wantToWaitRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (wantToWaitRadioButton == null) {
        break missingId;
      }

      // Reached only when all fourteen views were found.
      return new CancelOrderBinding((LinearLayout) rootView, cancelOrderButton, cancelOrderToolbar,
          contentContainer, didntMeanToPlaceOrderRadioButton, insuranceReasonsRadioButton,
          nevermindButton, otherRadioButton, otherTextArea, priceRadioButton, progressContainer,
          progressText, radioButtonGroup, takingTooLongRadioButton, wantToWaitRadioButton);
    }
    // getResourceName turns the int id into a readable name of the form package:type/entry. For
    // example, if the first lookup failed, the name would end in id/cancel_order_button.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that does not match this binding surfaces as a NullPointerException whose message
    // is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
