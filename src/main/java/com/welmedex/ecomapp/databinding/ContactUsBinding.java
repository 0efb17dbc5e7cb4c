/*
 * Holds typed references to the views of the contact_us layout so callers can use them without
 * their own id lookups. Both inflate methods inflate R.layout.contact_us and hand the root to
 * bind. bind resolves twenty-one child views by id and passes them, with the root, to the private
 * constructor. Only bind calls that constructor, and bind throws as soon as one lookup returns
 * null, so every public field of a returned instance refers to a view found under the root. The
 * root itself must be a LinearLayout, because bind casts it to one.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

/**
 * Instances cannot change: every view reference is final and assigned once, and there are no
 * setters, so a binding stays tied to the one view tree it was built from.
 */
public final class ContactUsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is non-null in any instance, because bind rejects a null lookup before
   * it reaches the constructor. Field names follow the layout ids with snake_case turned into
   * camelCase, e.g. contact_us_email becomes contactUsEmail.
   */
  @NonNull
  public final TextView contactUsEmail;

  @NonNull
  public final ImageView contactUsEmailButton;

  @NonNull
  public final TextView contactUsKeepOrderLink;

  @NonNull
  public final TextView contactUsLiveChat;

  @NonNull
  public final ImageView contactUsLiveChatButton;

  @NonNull
  public final ImageView contactUsPhoneButton;

  @NonNull
  public final TextView contactUsPhoneText;

  @NonNull
  public final TextView contactUsPrivacyPolicyTextView;

  @NonNull
  public final TextView contactUsSoftwareLicensesTextView;

  @NonNull
  public final TextView contactUsTermsOfServiceTextView;

  @NonNull
  public final ImageView contactUsTextButton;

  @NonNull
  public final TextView contactUsTextMessage;

  @NonNull
  public final TextView contactUsTitleTextview;

  @NonNull
  public final Toolbar contactUsToolbar;

  @NonNull
  public final TextView displayVersionName;

  @NonNull
  public final RelativeLayout emailRelativeLayout;

  @NonNull
  public final CardView liveChatCardView;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final RelativeLayout phoneRelativeLayout;

  @NonNull
  public final LinearLayout privacyPolicyContainer;

  @NonNull
  public final CardView textMessageCardView;

  /**
   * Private so that instances come only from bind. It stores each argument as given and does no
   * checks of its own, relying on bind to have rejected nulls.
   */
  private ContactUsBinding(@NonNull LinearLayout rootView, @NonNull TextView contactUsEmail,
      @NonNull ImageView contactUsEmailButton, @NonNull TextView contactUsKeepOrderLink,
      @NonNull TextView contactUsLiveChat, @NonNull ImageView contactUsLiveChatButton,
      @NonNull ImageView contactUsPhoneButton, @NonNull TextView contactUsPhoneText,
      @NonNull TextView contactUsPrivacyPolicyTextView,
      @NonNull TextView contactUsSoftwareLicensesTextView,
      @NonNull TextView contactUsTermsOfServiceTextView, @NonNull ImageView contactUsTextButton,
      @NonNull TextView contactUsTextMessage, @NonNull TextView contactUsTitleTextview,
      @NonNull Toolbar contactUsToolbar, @NonNull TextView displayVersionName,
      @NonNull RelativeLayout emailRelativeLayout, @NonNull CardView liveChatCardView,
      @NonNull TextView mainToolbarTitle, @NonNull RelativeLayout phoneRelativeLayout,
      @NonNull LinearLayout privacyPolicyContainer, @NonNull CardView textMessageCardView) {
    this.rootView = rootView;
    this.contactUsEmail = contactUsEmail;
    this.contactUsEmailButton = contactUsEmailButton;
    this.contactUsKeepOrderLink = contactUsKeepOrderLink;
    this.contactUsLiveChat = contactUsLiveChat;
    this.contactUsLiveChatButton = contactUsLiveChatButton;
    this.contactUsPhoneButton = contactUsPhoneButton;
    this.contactUsPhoneText = contactUsPhoneText;
    this.contactUsPrivacyPolicyTextView = contactUsPrivacyPolicyTextView;
    this.contactUsSoftwareLicensesTextView = contactUsSoftwareLicensesTextView;
    this.contactUsTermsOfServiceTextView = contactUsTermsOfServiceTextView;
    this.contactUsTextButton = contactUsTextButton;
    this.contactUsTextMessage = contactUsTextMessage;
    this.contactUsTitleTextview = contactUsTitleTextview;
    this.contactUsToolbar = contactUsToolbar;
    this.displayVersionName = displayVersionName;
    this.emailRelativeLayout = emailRelativeLayout;
    this.liveChatCardView = liveChatCardView;
    this.mainToolbarTitle = mainToolbarTitle;
    this.phoneRelativeLayout = phoneRelativeLayout;
    this.privacyPolicyContainer = privacyPolicyContainer;
    this.textMessageCardView = textMessageCardView;
  }

  /**
   * Returns the same view that was passed to bind; the narrowed return type saves callers a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout params declared on the XML root are not applied and the
   * view is left detached for the caller to place.
   */
  @NonNull
  public static ContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it.
    // Attaching is always refused here and done below instead, so that inflate returns the
    // layout's own root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.contact_us, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, since addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child in a fixed order and either returns a fully populated binding or
   * throws; it never returns a partial one. If rootView is not a LinearLayout, the cast below
   * throws ClassCastException even after every lookup succeeds.
   */
  @NonNull
  public static ContactUsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup jump straight past the return. Since the block ends
    // in a return, the code after it runs only through a break.
    missingId: {
      // id is reassigned before every lookup so that, on a break, it names the view that was not
      // found. Example: if contact_us_email resolves but contactUsEmailButton does not, the second
      // check breaks with id still at R.id.contactUsEmailButton, and the message names that view.
      id = R.id.contact_us_email;
      TextView contactUsEmail = ViewBindings.findChildViewById(rootView, id);
      if (contactUsEmail == null) {
        break missingId;
      }

      id = R.id.contactUsEmailButton;
      ImageView contactUsEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (contactUsEmailButton == null) {
        break missingId;
      }

      id = R.id.contact_us_keep_order_link;
      TextView contactUsKeepOrderLink = ViewBindings.findChildViewById(rootView, id);
      if (contactUsKeepOrderLink == null) {
        break missingId;
      }

      id = R.id.contact_us_live_chat;
      TextView contactUsLiveChat = ViewBindings.findChildViewById(rootView, id);
      if (contactUsLiveChat == null) {
        break missingId;
      }

      id = R.id.contact_us_live_chat_button;
      ImageView contactUsLiveChatButton = ViewBindings.findChildViewById(rootView, id);
      if (contactUsLiveChatButton == null) {
        break missingId;
      }

      id = R.id.contactUsPhoneButton;
      ImageView contactUsPhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (contactUsPhoneButton == null) {
        break missingId;
      }

      id = R.id.contact_us_phone_text;
      TextView contactUsPhoneText = ViewBindings.findChildViewById(rootView, id);
      if (contactUsPhoneText == null) {
        break missingId;
      }

      id = R.id.contact_us_privacy_policy_text_view;
      TextView contactUsPrivacyPolicyTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactUsPrivacyPolicyTextView == null) {
        break missingId;
      }

      id = R.id.contact_us_software_licenses_text_view;
      TextView contactUsSoftwareLicensesTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactUsSoftwareLicensesTextView == null) {
        break missingId;
      }

      id = R.id.contact_us_terms_of_service_text_view;
      TextView contactUsTermsOfServiceTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactUsTermsOfServiceTextView == null) {
        break missingId;
      }

      id = R.id.contactUsTextButton;
      ImageView contactUsTextButton = ViewBindings.findChildViewById(rootView, id);
      if (contactUsTextButton == null) {
        break missingId;
      }

      id = R.id.contact_us_text_message;
      TextView contactUsTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (contactUsTextMessage == null) {
        break missingId;
      }

      id = R.id.contact_us_title_textview;
      TextView contactUsTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (contactUsTitleTextview == null) {
        break missingId;
      }

      id = R.id.contact_us_toolbar;
      Toolbar contactUsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (contactUsToolbar == null) {
        break missingId;
      }

      id = R.id.displayVersionName;
      TextView displayVersionName = ViewBindings.findChildViewById(rootView, id);
      if (displayVersionName == null) {
        break missingId;
      }

      id = R.id.email_relative_layout;
      RelativeLayout emailRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailRelativeLayout == null) {
        break missingId;
      }

      id = R.id.live_chat_card_view;
      CardView liveChatCardView = ViewBindings.findChildViewById(rootView, id);
      if (liveChatCardView == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.phone_relative_layout;
      RelativeLayout phoneRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneRelativeLayout == null) {
        break missingId;
      }

      id = R.id.privacy_policy_container;
      LinearLayout privacyPolicyContainer = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyContainer == null) {
        break missingId;
      }

      id = R.id.text_message_card_view;
      CardView textMessageCardView = ViewBindings.findChildViewById(rootView, id);
      if (textMessageCardView == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned a view; the cast assumes the layout's
      // root is a LinearLayout.
      return new ContactUsBinding((LinearLayout) rootView, contactUsEmail, contactUsEmailButton,
          contactUsKeepOrderLink, contactUsLiveChat, contactUsLiveChatButton, contactUsPhoneButton,
          contactUsPhoneText, contactUsPrivacyPolicyTextView, contactUsSoftwareLicensesTextView,
          contactUsTermsOfServiceTextView, contactUsTextButton, contactUsTextMessage,
          contactUsTitleTextview, contactUsToolbar, displayVersionName, emailRelativeLayout,
          liveChatCardView, mainToolbarTitle, phoneRelativeLayout, privacyPolicyContainer,
          textMessageCardView);
    }
    // Turns the numeric id into its resource name, of the form package:type/entry, so the message
    // says which view is missing. When several are absent, only the first in lookup order is
    // reported, because the search stops there.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null keeps the @NonNull promise on bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
