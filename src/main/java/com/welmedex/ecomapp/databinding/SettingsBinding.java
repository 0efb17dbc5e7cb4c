/*
 * Wraps the settings screen layout in one object that holds a typed reference to each of its 53
 * id-bearing views, so screen code can reach them without calling findViewById itself. Both
 * inflate overloads end in bind, and bind is the only place that calls the private constructor, so
 * every instance is built from a view tree already checked for all 53 ids. bind looks the views up
 * one at a time and gives up at the first one that is absent, turning that id into a readable
 * resource name in the exception. After construction nothing changes, because every field is
 * final.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Each public field is named after its view id, with underscore ids such as content_container
 * turned into camel case. The fields, the constructor parameters and the argument list in bind all
 * run in the same alphabetical order. Adding or removing a view means editing all four places the
 * same way.
 */
public final class SettingsBinding implements ViewBinding {
  /**
   * The inflated layout's top view, kept private and handed out only through getRoot. bind fills
   * it by casting the view it was given, so the layout's root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under R.id.accountSettingsContainer. Like the other three *SettingsContainer fields,
   * it is a ConstraintLayout nested inside the root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout accountSettingsContainer;

  /**
   * Header text for the account group, bound from R.id.accountSettingsHeader. Each of the three
   * containers has a matching *Header TextView.
   */
  @NonNull
  public final TextView accountSettingsHeader;

  /**
   * First of four fields sharing the biometricSetup prefix: card, chevron image, header icon image
   * and text. The same four-view shape repeats for deleteAccount, emailAddressSettings,
   * emailSettings, passwordSettings, pushNotificationSettings, signOut and smsSettings.
   */
  @NonNull
  public final MaterialCardView biometricSetupCardView;

  @NonNull
  public final ImageView biometricSetupChevron;

  @NonNull
  public final ImageView biometricSetupHeaderIcon;

  @NonNull
  public final TextView biometricSetupTextView;

  /**
   * Second of the three ConstraintLayout containers, bound from
   * R.id.communicationSettingsContainer, with its own header TextView just below.
   */
  @NonNull
  public final ConstraintLayout communicationSettingsContainer;

  @NonNull
  public final TextView communicationSettingsHeader;

  /**
   * The only ScrollView held here. Its field name comes from the underscore id
   * R.id.content_container, not from a camel-case id.
   */
  @NonNull
  public final ScrollView contentContainer;

  /**
   * Third container, from R.id.credentialSettingsContainer. Its header follows in the next field.
   */
  @NonNull
  public final ConstraintLayout credentialSettingsContainer;

  @NonNull
  public final TextView credentialSettingsHeader;

  /**
   * Card for the deleteAccount group. The chevron, header icon and text fields after it belong to
   * the same group and are checked in that order by bind.
   */
  @NonNull
  public final MaterialCardView deleteAccountCardView;

  @NonNull
  public final ImageView deleteAccountChevron;

  @NonNull
  public final ImageView deleteAccountHeaderIcon;

  @NonNull
  public final TextView deleteAccountTextView;

  /**
   * Start of the emailAddressSettings group. It sorts ahead of emailSettings because "A" comes
   * before "S", which is why the two email groups appear in this order.
   */
  @NonNull
  public final MaterialCardView emailAddressSettingsCardView;

  @NonNull
  public final ImageView emailAddressSettingsChevron;

  @NonNull
  public final ImageView emailAddressSettingsHeaderIcon;

  @NonNull
  public final TextView emailAddressSettingsTextView;

  /**
   * Start of the emailSettings group, a separate set of four views from emailAddressSettings with
   * ids of its own.
   */
  @NonNull
  public final MaterialCardView emailSettingsCardView;

  @NonNull
  public final ImageView emailSettingsChevron;

  @NonNull
  public final ImageView emailSettingsHeaderIcon;

  @NonNull
  public final TextView emailSettingsTextView;

  /**
   * Header TextView for the lensGauge fields. Unlike the other sections, it comes before its
   * container field in this alphabetical order.
   */
  @NonNull
  public final TextView lensGaugeHeader;

  /**
   * The lensGauge rows differ from the four-view groups. Each has a card, one icon, and both a
   * label and a value TextView, with no chevron. This row uses the PrimaryUser ids.
   */
  @NonNull
  public final MaterialCardView lensGaugePrimaryUserCardView;

  @NonNull
  public final ImageView lensGaugePrimaryUserIcon;

  @NonNull
  public final TextView lensGaugePrimaryUserLabelTextView;

  @NonNull
  public final TextView lensGaugePrimaryUserValueTextView;

  /**
   * Second lensGauge row, the ReminderTime ids, built from the same card, icon, label and value
   * pieces as the PrimaryUser row.
   */
  @NonNull
  public final MaterialCardView lensGaugeReminderTimeCardView;

  @NonNull
  public final ImageView lensGaugeReminderTimeIcon;

  @NonNull
  public final TextView lensGaugeReminderTimeLabelTextView;

  @NonNull
  public final TextView lensGaugeReminderTimeValueTextView;

  /**
   * ConstraintLayout bound from R.id.lensGaugeSettingsContainer, the fourth nested container
   * alongside the account, communication and credential ones.
   */
  @NonNull
  public final ConstraintLayout lensGaugeSettingsContainer;

  /**
   * Bound from the mixed-style id R.id.main_toolbarTitle, which becomes mainToolbarTitle here. It
   * is a TextView held apart from the settingsToolbar field.
   */
  @NonNull
  public final TextView mainToolbarTitle;

  /**
   * Start of the passwordSettings four-view group: card, chevron, header icon and text.
   */
  @NonNull
  public final MaterialCardView passwordSettingsCardView;

  @NonNull
  public final ImageView passwordSettingsChevron;

  @NonNull
  public final ImageView passwordSettingsHeaderIcon;

  @NonNull
  public final TextView passwordSettingsTextView;

  /**
   * LinearLayout from R.id.progress_container. Along with progressText, it is one of two fields
   * whose ids use underscores.
   */
  @NonNull
  public final LinearLayout progressContainer;

  /**
   * TextView from R.id.progress_text, looked up right after progressContainer in bind.
   */
  @NonNull
  public final TextView progressText;

  /**
   * Start of the pushNotificationSettings four-view group.
   */
  @NonNull
  public final MaterialCardView pushNotificationSettingsCardView;

  @NonNull
  public final ImageView pushNotificationSettingsChevron;

  @NonNull
  public final ImageView pushNotificationSettingsHeaderIcon;

  @NonNull
  public final TextView pushNotificationSettingsTextView;

  /**
   * Uses the AppCompat Toolbar type imported above, so the view at R.id.settingsToolbar must be
   * that class or a subclass, or the assignment in bind fails at run time.
   */
  @NonNull
  public final Toolbar settingsToolbar;

  /**
   * Start of the signOut four-view group.
   */
  @NonNull
  public final MaterialCardView signOutCardView;

  @NonNull
  public final ImageView signOutChevron;

  @NonNull
  public final ImageView signOutHeaderIcon;

  @NonNull
  public final TextView signOutTextView;

  /**
   * Start of the smsSettings group, the last fields in the alphabetical order and the last lookups
   * bind performs.
   */
  @NonNull
  public final MaterialCardView smsSettingsCardView;

  @NonNull
  public final ImageView smsSettingsChevron;

  @NonNull
  public final ImageView smsSettingsHeaderIcon;

  @NonNull
  public final TextView smsSettingsTextView;

  /**
   * Private, so instances only come from bind after every lookup has succeeded. Many neighbouring
   * parameters share a type, such as the chevron and header icon ImageViews. Swapping two of them
   * in the call from bind would still compile but would tie each field to the wrong view.
   */
  private SettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout accountSettingsContainer, @NonNull TextView accountSettingsHeader,
      @NonNull MaterialCardView biometricSetupCardView, @NonNull ImageView biometricSetupChevron,
      @NonNull ImageView biometricSetupHeaderIcon, @NonNull TextView biometricSetupTextView,
      @NonNull ConstraintLayout communicationSettingsContainer,
      @NonNull TextView communicationSettingsHeader, @NonNull ScrollView contentContainer,
      @NonNull ConstraintLayout credentialSettingsContainer,
      @NonNull TextView credentialSettingsHeader, @NonNull MaterialCardView deleteAccountCardView,
      @NonNull ImageView deleteAccountChevron, @NonNull ImageView deleteAccountHeaderIcon,
      @NonNull TextView deleteAccountTextView,
      @NonNull MaterialCardView emailAddressSettingsCardView,
      @NonNull ImageView emailAddressSettingsChevron,
      @NonNull ImageView emailAddressSettingsHeaderIcon,
      @NonNull TextView emailAddressSettingsTextView,
      @NonNull MaterialCardView emailSettingsCardView, @NonNull ImageView emailSettingsChevron,
      @NonNull ImageView emailSettingsHeaderIcon, @NonNull TextView emailSettingsTextView,
      @NonNull TextView lensGaugeHeader,
      @NonNull MaterialCardView lensGaugePrimaryUserCardView,
      @NonNull ImageView lensGaugePrimaryUserIcon,
      @NonNull TextView lensGaugePrimaryUserLabelTextView,
      @NonNull TextView lensGaugePrimaryUserValueTextView,
      @NonNull MaterialCardView lensGaugeReminderTimeCardView,
      @NonNull ImageView lensGaugeReminderTimeIcon,
      @NonNull TextView lensGaugeReminderTimeLabelTextView,
      @NonNull TextView lensGaugeReminderTimeValueTextView,
      @NonNull ConstraintLayout lensGaugeSettingsContainer, @NonNull TextView mainToolbarTitle,
      @NonNull MaterialCardView passwordSettingsCardView,
      @NonNull ImageView passwordSettingsChevron, @NonNull ImageView passwordSettingsHeaderIcon,
      @NonNull TextView passwordSettingsTextView, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText,
      @NonNull MaterialCardView pushNotificationSettingsCardView,
      @NonNull ImageView pushNotificationSettingsChevron,
      @NonNull ImageView pushNotificationSettingsHeaderIcon,
      @NonNull TextView pushNotificationSettingsTextView, @NonNull Toolbar settingsToolbar,
      @NonNull MaterialCardView signOutCardView, @NonNull ImageView signOutChevron,
      @NonNull ImageView signOutHeaderIcon, @NonNull TextView signOutTextView,
      @NonNull MaterialCardView smsSettingsCardView, @NonNull ImageView smsSettingsChevron,
      @NonNull ImageView smsSettingsHeaderIcon, @NonNull TextView smsSettingsTextView) {
    // Stores the arguments without checking them. The @NonNull promise depends on bind having
    // rejected any null lookup before this runs.
    this.rootView = rootView;
    this.accountSettingsContainer = accountSettingsContainer;
    this.accountSettingsHeader = accountSettingsHeader;
    this.biometricSetupCardView = biometricSetupCardView;
    this.biometricSetupChevron = biometricSetupChevron;
    this.biometricSetupHeaderIcon = biometricSetupHeaderIcon;
    this.biometricSetupTextView = biometricSetupTextView;
    this.communicationSettingsContainer = communicationSettingsContainer;
    this.communicationSettingsHeader = communicationSettingsHeader;
    this.contentContainer = contentContainer;
    this.credentialSettingsContainer = credentialSettingsContainer;
    this.credentialSettingsHeader = credentialSettingsHeader;
    this.deleteAccountCardView = deleteAccountCardView;
    this.deleteAccountChevron = deleteAccountChevron;
    this.deleteAccountHeaderIcon = deleteAccountHeaderIcon;
    this.deleteAccountTextView = deleteAccountTextView;
    this.emailAddressSettingsCardView = emailAddressSettingsCardView;
    this.emailAddressSettingsChevron = emailAddressSettingsChevron;
    this.emailAddressSettingsHeaderIcon = emailAddressSettingsHeaderIcon;
    this.emailAddressSettingsTextView = emailAddressSettingsTextView;
    this.emailSettingsCardView = emailSettingsCardView;
    this.emailSettingsChevron = emailSettingsChevron;
    this.emailSettingsHeaderIcon = emailSettingsHeaderIcon;
    this.emailSettingsTextView = emailSettingsTextView;
    this.lensGaugeHeader = lensGaugeHeader;
    this.lensGaugePrimaryUserCardView = lensGaugePrimaryUserCardView;
    this.lensGaugePrimaryUserIcon = lensGaugePrimaryUserIcon;
    this.lensGaugePrimaryUserLabelTextView = lensGaugePrimaryUserLabelTextView;
    this.lensGaugePrimaryUserValueTextView = lensGaugePrimaryUserValueTextView;
    this.lensGaugeReminderTimeCardView = lensGaugeReminderTimeCardView;
    this.lensGaugeReminderTimeIcon = lensGaugeReminderTimeIcon;
    this.lensGaugeReminderTimeLabelTextView = lensGaugeReminderTimeLabelTextView;
    this.lensGaugeReminderTimeValueTextView = lensGaugeReminderTimeValueTextView;
    this.lensGaugeSettingsContainer = lensGaugeSettingsContainer;
    this.mainToolbarTitle = mainToolbarTitle;
    this.passwordSettingsCardView = passwordSettingsCardView;
    this.passwordSettingsChevron = passwordSettingsChevron;
    this.passwordSettingsHeaderIcon = passwordSettingsHeaderIcon;
    this.passwordSettingsTextView = passwordSettingsTextView;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.pushNotificationSettingsCardView = pushNotificationSettingsCardView;
    this.pushNotificationSettingsChevron = pushNotificationSettingsChevron;
    this.pushNotificationSettingsHeaderIcon = pushNotificationSettingsHeaderIcon;
    this.pushNotificationSettingsTextView = pushNotificationSettingsTextView;
    this.settingsToolbar = settingsToolbar;
    this.signOutCardView = signOutCardView;
    this.signOutChevron = signOutChevron;
    this.signOutHeaderIcon = signOutHeaderIcon;
    this.signOutTextView = signOutTextView;
    this.smsSettingsCardView = smsSettingsCardView;
    this.smsSettingsChevron = smsSettingsChevron;
    this.smsSettingsHeaderIcon = smsSettingsHeaderIcon;
    this.smsSettingsTextView = smsSettingsTextView;
  }

  /**
   * Implements ViewBinding.getRoot but declares the narrower ConstraintLayout return type. Callers
   * get the layout type without a cast, which holds because bind cast the root when building this
   * object.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The new tree stands alone until the caller adds it
   * somewhere, for example by passing getRoot() to setContentView.
   */
  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false to the three-argument overload. Its addView branch is skipped, so the
    // null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  /**
   * Lets the caller choose whether the new tree joins parent. If attachToParent is true while
   * parent is null, parent.addView throws a NullPointerException after the layout has already been
   * inflated.
   */
  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, even when the caller wants attaching. With false, inflate
    // returns the layout's own root instead of parent, which is the view bind needs. Passing
    // parent still lets the inflater work out layout parameters from it.
    View root = inflater.inflate(R.layout.settings, parent, false);
    // Attaching is done by hand only after inflation, standing in for the attach step that the
    // false argument above skipped.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens whether or not the tree was attached, so a layout missing a required id
    // throws here even after it has been added to parent.
    return bind(root);
  }

  /**
   * Checks that each of the 53 ids resolves to a view under rootView and collects them into a new
   * binding. Screen code that already holds an inflated settings tree can call this directly
   * instead of inflate.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so it survives a break. After a failed lookup it still
    // holds the id that was not found, and the error message after the block reads it.
    int id;
    // Labelled block used as a jump target. Any null lookup breaks out past the return statement,
    // so the only way to reach the code after the block is a missing view.
    missingId: {
      // Each step sets id before its lookup. If the order were reversed, the exception would name
      // the previous, successfully found id instead of the missing one.
      id = R.id.accountSettingsContainer;
      // findChildViewById is generic, so the result is assigned straight to the declared type. A
      // view with the right id but an incompatible class fails with a ClassCastException here, not
      // with the missing-id error.
      ConstraintLayout accountSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      // A null stops the whole bind at once. Later ids are never looked up, so only the first
      // missing view in alphabetical field order is reported even if several are absent.
      if (accountSettingsContainer == null) {
        break missingId;
      }

      id = R.id.accountSettingsHeader;
      TextView accountSettingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingsHeader == null) {
        break missingId;
      }

      id = R.id.biometricSetupCardView;
      MaterialCardView biometricSetupCardView = ViewBindings.findChildViewById(rootView, id);
      if (biometricSetupCardView == null) {
        break missingId;
      }

      id = R.id.biometricSetupChevron;
      ImageView biometricSetupChevron = ViewBindings.findChildViewById(rootView, id);
      if (biometricSetupChevron == null) {
        break missingId;
      }

      id = R.id.biometricSetupHeaderIcon;
      ImageView biometricSetupHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (biometricSetupHeaderIcon == null) {
        break missingId;
      }

      id = R.id.biometricSetupTextView;
      TextView biometricSetupTextView = ViewBindings.findChildViewById(rootView, id);
      if (biometricSetupTextView == null) {
        break missingId;
      }

      id = R.id.communicationSettingsContainer;
      ConstraintLayout communicationSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (communicationSettingsContainer == null) {
        break missingId;
      }

      id = R.id.communicationSettingsHeader;
      TextView communicationSettingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (communicationSettingsHeader == null) {
        break missingId;
      }

      // Looked up under R.id.content_container and stored as contentContainer. A new underscore id
      // needs the same camel-case mapping in the field name.
      id = R.id.content_container;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.credentialSettingsContainer;
      ConstraintLayout credentialSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (credentialSettingsContainer == null) {
        break missingId;
      }

      id = R.id.credentialSettingsHeader;
      TextView credentialSettingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (credentialSettingsHeader == null) {
        break missingId;
      }

      id = R.id.deleteAccountCardView;
      MaterialCardView deleteAccountCardView = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountCardView == null) {
        break missingId;
      }

      id = R.id.deleteAccountChevron;
      ImageView deleteAccountChevron = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountChevron == null) {
        break missingId;
      }

      id = R.id.deleteAccountHeaderIcon;
      ImageView deleteAccountHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountHeaderIcon == null) {
        break missingId;
      }

      id = R.id.deleteAccountTextView;
      TextView deleteAccountTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountTextView == null) {
        break missingId;
      }

      id = R.id.emailAddressSettingsCardView;
      MaterialCardView emailAddressSettingsCardView = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressSettingsCardView == null) {
        break missingId;
      }

      id = R.id.emailAddressSettingsChevron;
      ImageView emailAddressSettingsChevron = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressSettingsChevron == null) {
        break missingId;
      }

      id = R.id.emailAddressSettingsHeaderIcon;
      ImageView emailAddressSettingsHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressSettingsHeaderIcon == null) {
        break missingId;
      }

      id = R.id.emailAddressSettingsTextView;
      TextView emailAddressSettingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressSettingsTextView == null) {
        break missingId;
      }

      id = R.id.emailSettingsCardView;
      MaterialCardView emailSettingsCardView = ViewBindings.findChildViewById(rootView, id);
      if (emailSettingsCardView == null) {
        break missingId;
      }

      id = R.id.emailSettingsChevron;
      ImageView emailSettingsChevron = ViewBindings.findChildViewById(rootView, id);
      if (emailSettingsChevron == null) {
        break missingId;
      }

      id = R.id.emailSettingsHeaderIcon;
      ImageView emailSettingsHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailSettingsHeaderIcon == null) {
        break missingId;
      }

      id = R.id.emailSettingsTextView;
      TextView emailSettingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailSettingsTextView == null) {
        break missingId;
      }

      id = R.id.lensGaugeHeader;
      TextView lensGaugeHeader = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeHeader == null) {
        break missingId;
      }

      id = R.id.lensGaugePrimaryUserCardView;
      MaterialCardView lensGaugePrimaryUserCardView = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugePrimaryUserCardView == null) {
        break missingId;
      }

      id = R.id.lensGaugePrimaryUserIcon;
      ImageView lensGaugePrimaryUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugePrimaryUserIcon == null) {
        break missingId;
      }

      id = R.id.lensGaugePrimaryUserLabelTextView;
      TextView lensGaugePrimaryUserLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugePrimaryUserLabelTextView == null) {
        break missingId;
      }

      id = R.id.lensGaugePrimaryUserValueTextView;
      TextView lensGaugePrimaryUserValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugePrimaryUserValueTextView == null) {
        break missingId;
      }

      id = R.id.lensGaugeReminderTimeCardView;
      MaterialCardView lensGaugeReminderTimeCardView = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeReminderTimeCardView == null) {
        break missingId;
      }

      id = R.id.lensGaugeReminderTimeIcon;
      ImageView lensGaugeReminderTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeReminderTimeIcon == null) {
        break missingId;
      }

      id = R.id.lensGaugeReminderTimeLabelTextView;
      TextView lensGaugeReminderTimeLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeReminderTimeLabelTextView == null) {
        break missingId;
      }

      id = R.id.lensGaugeReminderTimeValueTextView;
      TextView lensGaugeReminderTimeValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeReminderTimeValueTextView == null) {
        break missingId;
      }

      id = R.id.lensGaugeSettingsContainer;
      ConstraintLayout lensGaugeSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeSettingsContainer == null) {
        break missingId;
      }

      // The mixed-style id main_toolbarTitle maps to mainToolbarTitle. A typo in either form
      // breaks the link between field and id.
      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.passwordSettingsCardView;
      MaterialCardView passwordSettingsCardView = ViewBindings.findChildViewById(rootView, id);
      if (passwordSettingsCardView == null) {
        break missingId;
      }

      id = R.id.passwordSettingsChevron;
      ImageView passwordSettingsChevron = ViewBindings.findChildViewById(rootView, id);
      if (passwordSettingsChevron == null) {
        break missingId;
      }

      id = R.id.passwordSettingsHeaderIcon;
      ImageView passwordSettingsHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordSettingsHeaderIcon == null) {
        break missingId;
      }

      id = R.id.passwordSettingsTextView;
      TextView passwordSettingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordSettingsTextView == null) {
        break missingId;
      }

      // progress_container and progress_text are looked up one after the other. If only the text
      // view were missing, the error would name progress_text, because id was reassigned just
      // before its lookup.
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

      id = R.id.pushNotificationSettingsCardView;
      MaterialCardView pushNotificationSettingsCardView = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationSettingsCardView == null) {
        break missingId;
      }

      id = R.id.pushNotificationSettingsChevron;
      ImageView pushNotificationSettingsChevron = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationSettingsChevron == null) {
        break missingId;
      }

      id = R.id.pushNotificationSettingsHeaderIcon;
      ImageView pushNotificationSettingsHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationSettingsHeaderIcon == null) {
        break missingId;
      }

      id = R.id.pushNotificationSettingsTextView;
      TextView pushNotificationSettingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationSettingsTextView == null) {
        break missingId;
      }

      // Generic assignment again. If the layout gave this id to a different toolbar class that is
      // not this one or a subclass, the cast fails here with a ClassCastException, not a
      // missing-view error.
      id = R.id.settingsToolbar;
      Toolbar settingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsToolbar == null) {
        break missingId;
      }

      id = R.id.signOutCardView;
      MaterialCardView signOutCardView = ViewBindings.findChildViewById(rootView, id);
      if (signOutCardView == null) {
        break missingId;
      }

      id = R.id.signOutChevron;
      ImageView signOutChevron = ViewBindings.findChildViewById(rootView, id);
      if (signOutChevron == null) {
        break missingId;
      }

      id = R.id.signOutHeaderIcon;
      ImageView signOutHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (signOutHeaderIcon == null) {
        break missingId;
      }

      id = R.id.signOutTextView;
      TextView signOutTextView = ViewBindings.findChildViewById(rootView, id);
      if (signOutTextView == null) {
        break missingId;
      }

      id = R.id.smsSettingsCardView;
      MaterialCardView smsSettingsCardView = ViewBindings.findChildViewById(rootView, id);
      if (smsSettingsCardView == null) {
        break missingId;
      }

      id = R.id.smsSettingsChevron;
      ImageView smsSettingsChevron = ViewBindings.findChildViewById(rootView, id);
      if (smsSettingsChevron == null) {
        break missingId;
      }

      id = R.id.smsSettingsHeaderIcon;
      ImageView smsSettingsHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (smsSettingsHeaderIcon == null) {
        break missingId;
      }

      // Last of the 53 lookups. Only when this also succeeds does control reach the constructor
      // call below.
      id = R.id.smsSettingsTextView;
      TextView smsSettingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (smsSettingsTextView == null) {
        break missingId;
      }

      // The root is cast without a check. A tree whose top view is not a ConstraintLayout passes
      // all 53 lookups and then throws a ClassCastException here. The argument order must match
      // the constructor's exactly.
      return new SettingsBinding((ConstraintLayout) rootView, accountSettingsContainer,
          accountSettingsHeader, biometricSetupCardView, biometricSetupChevron,
          biometricSetupHeaderIcon, biometricSetupTextView, communicationSettingsContainer,
          communicationSettingsHeader, contentContainer, credentialSettingsContainer,
          credentialSettingsHeader, deleteAccountCardView, deleteAccountChevron,
          deleteAccountHeaderIcon, deleteAccountTextView, emailAddressSettingsCardView,
          emailAddressSettingsChevron, emailAddressSettingsHeaderIcon, emailAddressSettingsTextView,
          emailSettingsCardView, emailSettingsChevron, emailSettingsHeaderIcon, emailSettingsTextView,
          lensGaugeHeader, lensGaugePrimaryUserCardView, lensGaugePrimaryUserIcon,
          lensGaugePrimaryUserLabelTextView, lensGaugePrimaryUserValueTextView,
          lensGaugeReminderTimeCardView, lensGaugeReminderTimeIcon,
          lensGaugeReminderTimeLabelTextView, lensGaugeReminderTimeValueTextView,
          lensGaugeSettingsContainer, mainToolbarTitle, passwordSettingsCardView,
          passwordSettingsChevron, passwordSettingsHeaderIcon, passwordSettingsTextView,
          progressContainer, progressText, pushNotificationSettingsCardView,
          pushNotificationSettingsChevron, pushNotificationSettingsHeaderIcon,
          pushNotificationSettingsTextView, settingsToolbar, signOutCardView, signOutChevron,
          signOutHeaderIcon, signOutTextView, smsSettingsCardView, smsSettingsChevron,
          smsSettingsHeaderIcon, smsSettingsTextView);
    }
    // Reached only through a break, with id set to the first missing view. getResourceName returns
    // a name of the form package:id/entry, so a missing deleteAccountChevron would read as
    // ...:id/deleteAccountChevron. This local String has the same name as the label, which Java
    // allows because labels and variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failure as a NullPointerException with the resource name attached. The message
    // names exactly one view, the first missing one, even when more are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
