/*
 * Holds typed references to the views of the cancel-subscription screen. The layout is a
 * LinearLayout root with a toolbar and a scrolling radio group of cancellation reasons. Several of
 * the reasons have a companion TextView whose field name ends in BlueLink, and there is also an
 * extra text field, a cancel button, a TextView for backing out and a progress area. inflate
 * builds the layout and passes it to bind. bind resolves nineteen child views by id in a fixed
 * order and aborts with an exception at the first one that is absent. The resulting object is
 * immutable, and callers read the views from its public final fields.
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
 * Constructed only through bind, so an instance always has every one of its nineteen child views
 * plus the root.
 */
public final class CancelSubscriptionBinding implements ViewBinding {
  /**
   * The private root is exposed only through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelSubscriptionButton;

  @NonNull
  public final Toolbar cancelSubscriptionToolbar;

  @NonNull
  public final ScrollView contentContainer;

  /**
   * Typed as a plain TextView. The binding exposes it without attaching any listener, so any
   * behaviour comes from the caller.
   */
  @NonNull
  public final TextView dontNeedMoreContactsBlueLink;

  @NonNull
  public final RadioButton dontNeedMoreContactsRadioButton;

  @NonNull
  public final TextView forgetAndChargedBlueLink;

  @NonNull
  public final RadioButton forgetAndChargedRadioButton;

  /**
   * Field and id both read got_need_new_prescription, while the matching link below reads
   * got_new_prescription. The binding uses whatever name each id has.
   */
  @NonNull
  public final RadioButton gotNeedNewPrescriptionRadioButton;

  @NonNull
  public final TextView gotNewPrescriptionBlueLink;

  @NonNull
  public final TextView needMoreLensesSoonerBlueLink;

  @NonNull
  public final RadioButton needMoreLensesSoonerRadioButton;

  @NonNull
  public final TextView needNewPrescriptionBlueLink;

  /**
   * Unlike the other screen's MaterialButton of similar name, this one is a TextView, so only
   * TextView methods are available on the field.
   */
  @NonNull
  public final TextView nevermindTextView;

  @NonNull
  public final RadioButton otherRadioButton;

  @NonNull
  public final EditText otherTextArea;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final RadioGroup radioButtonGroup;

  @NonNull
  public final RadioButton wearingContactsLessOftenRadioButton;

  /**
   * Copies each view reference unchanged. bind guarantees that none of them is null before
   * calling.
   */
  private CancelSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelSubscriptionButton,
      @NonNull Toolbar cancelSubscriptionToolbar, @NonNull ScrollView contentContainer,
      @NonNull TextView dontNeedMoreContactsBlueLink,
      @NonNull RadioButton dontNeedMoreContactsRadioButton,
      @NonNull TextView forgetAndChargedBlueLink,
      @NonNull RadioButton forgetAndChargedRadioButton,
      @NonNull RadioButton gotNeedNewPrescriptionRadioButton,
      @NonNull TextView gotNewPrescriptionBlueLink,
      @NonNull TextView needMoreLensesSoonerBlueLink,
      @NonNull RadioButton needMoreLensesSoonerRadioButton,
      @NonNull TextView needNewPrescriptionBlueLink, @NonNull TextView nevermindTextView,
      @NonNull RadioButton otherRadioButton, @NonNull EditText otherTextArea,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull RadioGroup radioButtonGroup,
      @NonNull RadioButton wearingContactsLessOftenRadioButton) {
    this.rootView = rootView;
    this.cancelSubscriptionButton = cancelSubscriptionButton;
    this.cancelSubscriptionToolbar = cancelSubscriptionToolbar;
    this.contentContainer = contentContainer;
    this.dontNeedMoreContactsBlueLink = dontNeedMoreContactsBlueLink;
    this.dontNeedMoreContactsRadioButton = dontNeedMoreContactsRadioButton;
    this.forgetAndChargedBlueLink = forgetAndChargedBlueLink;
    this.forgetAndChargedRadioButton = forgetAndChargedRadioButton;
    this.gotNeedNewPrescriptionRadioButton = gotNeedNewPrescriptionRadioButton;
    this.gotNewPrescriptionBlueLink = gotNewPrescriptionBlueLink;
    this.needMoreLensesSoonerBlueLink = needMoreLensesSoonerBlueLink;
    this.needMoreLensesSoonerRadioButton = needMoreLensesSoonerRadioButton;
    this.needNewPrescriptionBlueLink = needNewPrescriptionBlueLink;
    this.nevermindTextView = nevermindTextView;
    this.otherRadioButton = otherRadioButton;
    this.otherTextArea = otherTextArea;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.radioButtonGroup = radioButtonGroup;
    this.wearingContactsLessOftenRadioButton = wearingContactsLessOftenRadioButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent: the returned root is detached and has default layout
   * params.
   */
  @NonNull
  public static CancelSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, since addView is called on it.
   */
  @NonNull
  public static CancelSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent contribute layout params without adding the
    // view. The add, if wanted, happens on the next line.
    View root = inflater.inflate(R.layout.cancel_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind either returns a complete binding or throws, so inflate never yields a partial one.
    return bind(root);
  }

  /**
   * Expects rootView to be the layout's LinearLayout root. A different view type fails at the
   * final cast with ClassCastException, but only after all nineteen lookups succeed.
   */
  @NonNull
  public static CancelSubscriptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup that comes back null breaks out of this block with id set to the id it tried.
    // The code after the block therefore only ever runs on a missing view.
    missingId: {
      // Ids are checked in this order, and only the first missing one is reported. If both
      // nevermind_text_view and other_text_area were absent, the exception would name
      // nevermind_text_view.
      id = R.id.cancel_subscription_button;
      // findChildViewById looks through the views beneath rootView, not at rootView itself, and
      // returns null on no match.
      MaterialButton cancelSubscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelSubscriptionButton == null) {
        break missingId;
      }

      id = R.id.cancel_subscription_toolbar;
      Toolbar cancelSubscriptionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cancelSubscriptionToolbar == null) {
        break missingId;
      }

      // content_container, other_radio_button, other_text_area, progress_container, progress_text
      // and radio_button_group are also used by the cancel-order layout. The two bindings keep
      // separate, unrelated references to them.
      id = R.id.content_container;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.dont_need_more_contacts_blue_link;
      TextView dontNeedMoreContactsBlueLink = ViewBindings.findChildViewById(rootView, id);
      if (dontNeedMoreContactsBlueLink == null) {
        break missingId;
      }

      id = R.id.dont_need_more_contacts_radio_button;
      RadioButton dontNeedMoreContactsRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (dontNeedMoreContactsRadioButton == null) {
        break missingId;
      }

      id = R.id.forget_and_charged_blue_link;
      TextView forgetAndChargedBlueLink = ViewBindings.findChildViewById(rootView, id);
      if (forgetAndChargedBlueLink == null) {
        break missingId;
      }

      id = R.id.forget_and_charged_radio_button;
      RadioButton forgetAndChargedRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (forgetAndChargedRadioButton == null) {
        break missingId;
      }

      id = R.id.got_need_new_prescription_radio_button;
      RadioButton gotNeedNewPrescriptionRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (gotNeedNewPrescriptionRadioButton == null) {
        break missingId;
      }

      id = R.id.got_new_prescription_blue_link;
      TextView gotNewPrescriptionBlueLink = ViewBindings.findChildViewById(rootView, id);
      if (gotNewPrescriptionBlueLink == null) {
        break missingId;
      }

      id = R.id.need_more_lenses_sooner_blue_link;
      TextView needMoreLensesSoonerBlueLink = ViewBindings.findChildViewById(rootView, id);
      if (needMoreLensesSoonerBlueLink == null) {
        break missingId;
      }

      id = R.id.need_more_lenses_sooner_radio_button;
      RadioButton needMoreLensesSoonerRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (needMoreLensesSoonerRadioButton == null) {
        break missingId;
      }

      id = R.id.need_new_prescription_blue_link;
      TextView needNewPrescriptionBlueLink = ViewBindings.findChildViewById(rootView, id);
      if (needNewPrescriptionBlueLink == null) {
        break missingId;
      }

      id = R.id.nevermind_text_view;
      TextView nevermindTextView = ViewBindings.findChildViewById(rootView, id);
      if (nevermindTextView == null) {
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

      id = R.id.wearing_contacts_less_often_radio_button;
      RadioButton wearingContactsLessOftenRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (wearingContactsLessOftenRadioButton == null) {
        break missingId;
      }

      // All nineteen views were found. The root cast happens only here.
      return new CancelSubscriptionBinding((LinearLayout) rootView, cancelSubscriptionButton,
          cancelSubscriptionToolbar, contentContainer, dontNeedMoreContactsBlueLink,
          dontNeedMoreContactsRadioButton, forgetAndChargedBlueLink, forgetAndChargedRadioButton,
          gotNeedNewPrescriptionRadioButton, gotNewPrescriptionBlueLink, needMoreLensesSoonerBlueLink,
          needMoreLensesSoonerRadioButton, needNewPrescriptionBlueLink, nevermindTextView,
          otherRadioButton, otherTextArea, progressContainer, progressText, radioButtonGroup,
          wearingContactsLessOftenRadioButton);
    }
    // Converts the failing int id into its resource name, package:type/entry, so the message shows
    // something like an entry ending in id/wearing_contacts_less_often_radio_button rather than a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the fixed prefix joined to that name, so a layout and
    // binding that disagree fail at bind time rather than on later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
