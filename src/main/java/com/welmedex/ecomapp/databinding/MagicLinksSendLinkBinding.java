/*
 * Gives typed access to the views of the magic_links_send_link layout so callers can use them
 * without repeated lookups. Either inflate overload builds the view tree from that layout and
 * passes its root to bind. bind finds eighteen child views by ID in a fixed order and throws as
 * soon as one is missing. If all are found, the private constructor stores them in final fields,
 * so a returned binding never holds a null view. The root must be a LinearLayout, because bind
 * casts it when it builds the instance.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

/**
 * Holds one root and eighteen child views, all fixed at construction; a caller that needs
 * different views must bind again.
 */
public final class MagicLinksSendLinkBinding implements ViewBinding {
  /**
   * The view that was handed to bind, which is the top of the layout tree rather than one of the
   * looked-up children; getRoot exposes it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final FrameLayout magicLinkCardLayout;

  @NonNull
  public final TextView magicLinkConfirmationBodyTextView;

  @NonNull
  public final LinearLayout magicLinkConfirmationContainer;

  /**
   * Typed as TextView rather than Button, so only TextView methods are available on it without a
   * cast.
   */
  @NonNull
  public final TextView magicLinkConfirmationDismissButton;

  @NonNull
  public final FrameLayout magicLinkConfirmationParentContainer;

  @NonNull
  public final LinearLayout magicLinkConfirmationTitleLayout;

  @NonNull
  public final TextView magicLinkConfirmationTitleTextView;

  /**
   * Declared as a plain View, so only View-level methods such as visibility or alpha are reachable
   * without a cast.
   */
  @NonNull
  public final View magicLinkConfirmationTransparency;

  @NonNull
  public final Button magicLinkEntryContinueButton;

  @NonNull
  public final LinearLayout magicLinksEmailList;

  @NonNull
  public final LinearLayout magicLinksEmailListParent;

  /**
   * A RadioGroup, unlike the email list's LinearLayout, so it keeps at most one checked
   * RadioButton among its direct children at a time.
   */
  @NonNull
  public final RadioGroup magicLinksPhoneList;

  @NonNull
  public final LinearLayout magicLinksPhoneListParent;

  @NonNull
  public final Button openContextClientButton;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so the only way to get an instance is through bind, which calls this only after every
   * lookup has returned non-null.
   */
  private MagicLinksSendLinkBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull FrameLayout magicLinkCardLayout,
      @NonNull TextView magicLinkConfirmationBodyTextView,
      @NonNull LinearLayout magicLinkConfirmationContainer,
      @NonNull TextView magicLinkConfirmationDismissButton,
      @NonNull FrameLayout magicLinkConfirmationParentContainer,
      @NonNull LinearLayout magicLinkConfirmationTitleLayout,
      @NonNull TextView magicLinkConfirmationTitleTextView,
      @NonNull View magicLinkConfirmationTransparency, @NonNull Button magicLinkEntryContinueButton,
      @NonNull LinearLayout magicLinksEmailList, @NonNull LinearLayout magicLinksEmailListParent,
      @NonNull RadioGroup magicLinksPhoneList, @NonNull LinearLayout magicLinksPhoneListParent,
      @NonNull Button openContextClientButton, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.magicLinkCardLayout = magicLinkCardLayout;
    this.magicLinkConfirmationBodyTextView = magicLinkConfirmationBodyTextView;
    this.magicLinkConfirmationContainer = magicLinkConfirmationContainer;
    this.magicLinkConfirmationDismissButton = magicLinkConfirmationDismissButton;
    this.magicLinkConfirmationParentContainer = magicLinkConfirmationParentContainer;
    this.magicLinkConfirmationTitleLayout = magicLinkConfirmationTitleLayout;
    this.magicLinkConfirmationTitleTextView = magicLinkConfirmationTitleTextView;
    this.magicLinkConfirmationTransparency = magicLinkConfirmationTransparency;
    this.magicLinkEntryContinueButton = magicLinkEntryContinueButton;
    this.magicLinksEmailList = magicLinksEmailList;
    this.magicLinksEmailListParent = magicLinksEmailListParent;
    this.magicLinksPhoneList = magicLinksPhoneList;
    this.magicLinksPhoneListParent = magicLinksPhoneListParent;
    this.openContextClientButton = openContextClientButton;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout_ attributes from the XML are
   * not turned into LayoutParams until the view is added somewhere.
   */
  @NonNull
  public static MagicLinksSendLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MagicLinksSendLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here even when attaching is wanted: the parent is still passed
    // so the inflater can build matching LayoutParams, and inflate then returns the layout's own
    // root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.magic_links_send_link, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException before any
    // binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MagicLinksSendLinkBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break the code below the block knows
    // which view was missing.
    int id;
    // Any break out of this labeled block skips the return and falls through to the throw at the
    // end of the method.
    missingId: {
      id = R.id.content_container;
      // findChildViewById searches the views beneath rootView; a null result means the layout has
      // no view with this ID.
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.magic_link_card_layout;
      FrameLayout magicLinkCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (magicLinkCardLayout == null) {
        break missingId;
      }

      id = R.id.magic_link_confirmation_body_text_view;
      TextView magicLinkConfirmationBodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (magicLinkConfirmationBodyTextView == null) {
        break missingId;
      }

      id = R.id.magic_link_confirmation_container;
      LinearLayout magicLinkConfirmationContainer = ViewBindings.findChildViewById(rootView, id);
      if (magicLinkConfirmationContainer == null) {
        break missingId;
      }

      id = R.id.magic_link_confirmation_dismiss_button;
      TextView magicLinkConfirmationDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (magicLinkConfirmationDismissButton == null) {
        break missingId;
      }

      id = R.id.magic_link_confirmation_parent_container;
      FrameLayout magicLinkConfirmationParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (magicLinkConfirmationParentContainer == null) {
        break missingId;
      }

      id = R.id.magic_link_confirmation_title_layout;
      LinearLayout magicLinkConfirmationTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (magicLinkConfirmationTitleLayout == null) {
        break missingId;
      }

      id = R.id.magic_link_confirmation_title_text_view;
      TextView magicLinkConfirmationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (magicLinkConfirmationTitleTextView == null) {
        break missingId;
      }

      id = R.id.magic_link_confirmation_transparency;
      View magicLinkConfirmationTransparency = ViewBindings.findChildViewById(rootView, id);
      if (magicLinkConfirmationTransparency == null) {
        break missingId;
      }

      id = R.id.magic_link_entry_continue_button;
      Button magicLinkEntryContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (magicLinkEntryContinueButton == null) {
        break missingId;
      }

      id = R.id.magic_links_email_list;
      LinearLayout magicLinksEmailList = ViewBindings.findChildViewById(rootView, id);
      if (magicLinksEmailList == null) {
        break missingId;
      }

      id = R.id.magic_links_email_list_parent;
      LinearLayout magicLinksEmailListParent = ViewBindings.findChildViewById(rootView, id);
      if (magicLinksEmailListParent == null) {
        break missingId;
      }

      id = R.id.magic_links_phone_list;
      RadioGroup magicLinksPhoneList = ViewBindings.findChildViewById(rootView, id);
      if (magicLinksPhoneList == null) {
        break missingId;
      }

      id = R.id.magic_links_phone_list_parent;
      LinearLayout magicLinksPhoneListParent = ViewBindings.findChildViewById(rootView, id);
      if (magicLinksPhoneListParent == null) {
        break missingId;
      }

      id = R.id.open_context_client_button;
      Button openContextClientButton = ViewBindings.findChildViewById(rootView, id);
      if (openContextClientButton == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast of rootView runs only after all eighteen lookups succeed, and throws
      // ClassCastException if the root is not a LinearLayout.
      return new MagicLinksSendLinkBinding((LinearLayout) rootView, contentContainer,
          magicLinkCardLayout, magicLinkConfirmationBodyTextView, magicLinkConfirmationContainer,
          magicLinkConfirmationDismissButton, magicLinkConfirmationParentContainer,
          magicLinkConfirmationTitleLayout, magicLinkConfirmationTitleTextView,
          magicLinkConfirmationTransparency, magicLinkEntryContinueButton, magicLinksEmailList,
          magicLinksEmailListParent, magicLinksPhoneList, magicLinksPhoneListParent,
          openContextClientButton, progressContainer, progressText, toolbar);
    }
    // Turns the numeric ID into its full resource name, for example
    // com.welmedex.ecomapp:id/toolbar, so the message names the missing view rather than a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails loudly instead of returning a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
