/*
 * Gives typed access to the views of the fragment_container layout, whose root is a DrawerLayout.
 * Callers either inflate the layout through one of the inflate overloads or pass an already
 * inflated root to bind; both paths end in bind. bind looks up every required id below the root in
 * a fixed order and only then calls the private constructor. The resulting object just stores the
 * found views in final fields, so it holds no other state and each field stays tied to the one
 * inflated tree.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.flipkart.chatheads.ui.ChatHeadContainer;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;

public final class FragmentContainerBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts it to DrawerLayout, so a layout
   * whose root is of another type fails with ClassCastException and never reaches this field.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final MaterialButton adobeClearLogButton;

  @NonNull
  public final SwitchCompat adobeSwitch;

  @NonNull
  public final CardView adobeTrackerCardView;

  @NonNull
  public final LinearLayout adobeTrackerDrawer;

  @NonNull
  public final TextView adobeTrackerMinimizedTextView;

  @NonNull
  public final RecyclerView adobeTrackerRecyclerView;

  @NonNull
  public final MaterialButton appUpdateBannerButton;

  @NonNull
  public final ChatHeadContainer chatContainer;

  @NonNull
  public final LinearLayout checkboxFiltersContainer;

  @NonNull
  public final SwitchCompat clickstreamSwitch;

  @NonNull
  public final TextView customerGroupsTag;

  @NonNull
  public final ListView debugOptionsDrawer;

  @NonNull
  public final LinearLayout debugSettingsTagDrawer;

  @NonNull
  public final MaterialButton disableAdobeTrackerButton;

  /**
   * Same object as rootView: bind fills it by casting the root itself instead of looking up a
   * child id, so it has no entry in the missing-id checks.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final Button endChatButton;

  @NonNull
  public final FrameLayout fragmentMainBody;

  @NonNull
  public final LinearLayout globalProgress;

  @NonNull
  public final FrameLayout initialBlueLayout;

  /**
   * Typed as plain View, so callers that need a narrower type must cast it themselves.
   */
  @NonNull
  public final View launchContactsBlueBackground;

  @NonNull
  public final LinearLayout launchContactsLogoLayout;

  @NonNull
  public final MaterialButton legalDisclosureAgreeButton;

  @NonNull
  public final LinearLayout legalDisclosuresModal;

  @NonNull
  public final TextView localCMSTag;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final TextView overridesTag;

  @NonNull
  public final LinearLayout qaTesterMethodsContainer;

  @NonNull
  public final TextView qaTesterMethodsHeader;

  @NonNull
  public final LinearLayout qaTesterParentContainer;

  @NonNull
  public final CheckBox showCampaignChecksCheckBox;

  @NonNull
  public final CheckBox showCampaignRollsCheckBox;

  @NonNull
  public final CheckBox showEventsCheckBox;

  @NonNull
  public final CheckBox showPagesCheckBox;

  @NonNull
  public final LinearLayout updateAppBanner;

  @NonNull
  public final ImageView updateAppBannerClose;

  @NonNull
  public final LinearLayout updateAppLayout;

  /**
   * Private, so bind is the only way to get an instance, and every field is set from views it has
   * already checked for null. The parameter order must match the argument order in bind's call:
   * many parameters share a type, so a swap would compile but wire the wrong view.
   */
  private FragmentContainerBinding(@NonNull DrawerLayout rootView,
      @NonNull MaterialButton adobeClearLogButton, @NonNull SwitchCompat adobeSwitch,
      @NonNull CardView adobeTrackerCardView, @NonNull LinearLayout adobeTrackerDrawer,
      @NonNull TextView adobeTrackerMinimizedTextView,
      @NonNull RecyclerView adobeTrackerRecyclerView,
      @NonNull MaterialButton appUpdateBannerButton, @NonNull ChatHeadContainer chatContainer,
      @NonNull LinearLayout checkboxFiltersContainer, @NonNull SwitchCompat clickstreamSwitch,
      @NonNull TextView customerGroupsTag, @NonNull ListView debugOptionsDrawer,
      @NonNull LinearLayout debugSettingsTagDrawer,
      @NonNull MaterialButton disableAdobeTrackerButton, @NonNull DrawerLayout drawerLayout,
      @NonNull Button endChatButton, @NonNull FrameLayout fragmentMainBody,
      @NonNull LinearLayout globalProgress, @NonNull FrameLayout initialBlueLayout,
      @NonNull View launchContactsBlueBackground,
      @NonNull LinearLayout launchContactsLogoLayout,
      @NonNull MaterialButton legalDisclosureAgreeButton,
      @NonNull LinearLayout legalDisclosuresModal, @NonNull TextView localCMSTag,
      @NonNull NavigationView navigationView, @NonNull TextView overridesTag,
      @NonNull LinearLayout qaTesterMethodsContainer, @NonNull TextView qaTesterMethodsHeader,
      @NonNull LinearLayout qaTesterParentContainer, @NonNull CheckBox showCampaignChecksCheckBox,
      @NonNull CheckBox showCampaignRollsCheckBox, @NonNull CheckBox showEventsCheckBox,
      @NonNull CheckBox showPagesCheckBox, @NonNull LinearLayout updateAppBanner,
      @NonNull ImageView updateAppBannerClose, @NonNull LinearLayout updateAppLayout) {
    this.rootView = rootView;
    this.adobeClearLogButton = adobeClearLogButton;
    this.adobeSwitch = adobeSwitch;
    this.adobeTrackerCardView = adobeTrackerCardView;
    this.adobeTrackerDrawer = adobeTrackerDrawer;
    this.adobeTrackerMinimizedTextView = adobeTrackerMinimizedTextView;
    this.adobeTrackerRecyclerView = adobeTrackerRecyclerView;
    this.appUpdateBannerButton = appUpdateBannerButton;
    this.chatContainer = chatContainer;
    this.checkboxFiltersContainer = checkboxFiltersContainer;
    this.clickstreamSwitch = clickstreamSwitch;
    this.customerGroupsTag = customerGroupsTag;
    this.debugOptionsDrawer = debugOptionsDrawer;
    this.debugSettingsTagDrawer = debugSettingsTagDrawer;
    this.disableAdobeTrackerButton = disableAdobeTrackerButton;
    this.drawerLayout = drawerLayout;
    this.endChatButton = endChatButton;
    this.fragmentMainBody = fragmentMainBody;
    this.globalProgress = globalProgress;
    this.initialBlueLayout = initialBlueLayout;
    this.launchContactsBlueBackground = launchContactsBlueBackground;
    this.launchContactsLogoLayout = launchContactsLogoLayout;
    this.legalDisclosureAgreeButton = legalDisclosureAgreeButton;
    this.legalDisclosuresModal = legalDisclosuresModal;
    this.localCMSTag = localCMSTag;
    this.navigationView = navigationView;
    this.overridesTag = overridesTag;
    this.qaTesterMethodsContainer = qaTesterMethodsContainer;
    this.qaTesterMethodsHeader = qaTesterMethodsHeader;
    this.qaTesterParentContainer = qaTesterParentContainer;
    this.showCampaignChecksCheckBox = showCampaignChecksCheckBox;
    this.showCampaignRollsCheckBox = showCampaignRollsCheckBox;
    this.showEventsCheckBox = showEventsCheckBox;
    this.showPagesCheckBox = showPagesCheckBox;
    this.updateAppBanner = updateAppBanner;
    this.updateAppBannerClose = updateAppBannerClose;
    this.updateAppLayout = updateAppLayout;
  }

  /**
   * Returns the root typed as DrawerLayout rather than plain View, so callers can use drawer
   * methods on it without a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent, and
   * the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because the method calls parent.addView
   * on it directly.
   */
  @NonNull
  public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the inflater returns the layout root
    // itself rather than the parent. The parent is still passed so that the root's layout params
    // are built for that parent type.
    View root = inflater.inflate(R.layout.fragment_container, parent, false);
    // Attaching by hand after inflation keeps root pointing at the inflated layout, which is the
    // view bind expects.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes the root of an already inflated fragment_container tree. rootView must be a DrawerLayout
   * and must contain every id looked up below, or the method throws instead of returning a partial
   * binding.
   */
  @NonNull
  public static FragmentContainerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. Because id is
    // assigned before each lookup, at the jump it still holds the id that was not found.
    missingId: {
      // Lookups run in this order and stop at the first null, so only the first missing view is
      // reported. For example, if the first two views are found but adobe_tracker_card_view is
      // absent, the break at the third check leaves id equal to R.id.adobe_tracker_card_view, and
      // no later id is tried.
      id = R.id.adobe_clear_log_button;
      // ViewBindings.findChildViewById searches the views under rootView and returns null when no
      // view has that id. The result is cast to the declared type on assignment, so a view of
      // another class under this id fails with ClassCastException.
      MaterialButton adobeClearLogButton = ViewBindings.findChildViewById(rootView, id);
      if (adobeClearLogButton == null) {
        break missingId;
      }

      id = R.id.adobeSwitch;
      SwitchCompat adobeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (adobeSwitch == null) {
        break missingId;
      }

      id = R.id.adobe_tracker_card_view;
      CardView adobeTrackerCardView = ViewBindings.findChildViewById(rootView, id);
      if (adobeTrackerCardView == null) {
        break missingId;
      }

      id = R.id.adobe_tracker_drawer;
      LinearLayout adobeTrackerDrawer = ViewBindings.findChildViewById(rootView, id);
      if (adobeTrackerDrawer == null) {
        break missingId;
      }

      id = R.id.adobe_tracker_minimized_text_view;
      TextView adobeTrackerMinimizedTextView = ViewBindings.findChildViewById(rootView, id);
      if (adobeTrackerMinimizedTextView == null) {
        break missingId;
      }

      id = R.id.adobe_tracker_recycler_view;
      RecyclerView adobeTrackerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (adobeTrackerRecyclerView == null) {
        break missingId;
      }

      id = R.id.app_update_banner_button;
      MaterialButton appUpdateBannerButton = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateBannerButton == null) {
        break missingId;
      }

      id = R.id.chat_container;
      ChatHeadContainer chatContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.checkbox_filters_container;
      LinearLayout checkboxFiltersContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFiltersContainer == null) {
        break missingId;
      }

      id = R.id.clickstreamSwitch;
      SwitchCompat clickstreamSwitch = ViewBindings.findChildViewById(rootView, id);
      if (clickstreamSwitch == null) {
        break missingId;
      }

      id = R.id.customerGroupsTag;
      TextView customerGroupsTag = ViewBindings.findChildViewById(rootView, id);
      if (customerGroupsTag == null) {
        break missingId;
      }

      id = R.id.debug_options_drawer;
      ListView debugOptionsDrawer = ViewBindings.findChildViewById(rootView, id);
      if (debugOptionsDrawer == null) {
        break missingId;
      }

      id = R.id.debugSettingsTagDrawer;
      LinearLayout debugSettingsTagDrawer = ViewBindings.findChildViewById(rootView, id);
      if (debugSettingsTagDrawer == null) {
        break missingId;
      }

      id = R.id.disableAdobeTrackerButton;
      MaterialButton disableAdobeTrackerButton = ViewBindings.findChildViewById(rootView, id);
      if (disableAdobeTrackerButton == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a view missing earlier in the list is reported
      // before a non-DrawerLayout root would raise ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.end_chat_button;
      Button endChatButton = ViewBindings.findChildViewById(rootView, id);
      if (endChatButton == null) {
        break missingId;
      }

      id = R.id.fragmentMainBody;
      FrameLayout fragmentMainBody = ViewBindings.findChildViewById(rootView, id);
      if (fragmentMainBody == null) {
        break missingId;
      }

      id = R.id.global_progress;
      LinearLayout globalProgress = ViewBindings.findChildViewById(rootView, id);
      if (globalProgress == null) {
        break missingId;
      }

      id = R.id.initial_blue_layout;
      FrameLayout initialBlueLayout = ViewBindings.findChildViewById(rootView, id);
      if (initialBlueLayout == null) {
        break missingId;
      }

      id = R.id.launch_contacts_blue_background;
      View launchContactsBlueBackground = ViewBindings.findChildViewById(rootView, id);
      if (launchContactsBlueBackground == null) {
        break missingId;
      }

      id = R.id.launch_contacts_logo_layout;
      LinearLayout launchContactsLogoLayout = ViewBindings.findChildViewById(rootView, id);
      if (launchContactsLogoLayout == null) {
        break missingId;
      }

      id = R.id.legalDisclosureAgreeButton;
      MaterialButton legalDisclosureAgreeButton = ViewBindings.findChildViewById(rootView, id);
      if (legalDisclosureAgreeButton == null) {
        break missingId;
      }

      id = R.id.legalDisclosuresModal;
      LinearLayout legalDisclosuresModal = ViewBindings.findChildViewById(rootView, id);
      if (legalDisclosuresModal == null) {
        break missingId;
      }

      id = R.id.localCMSTag;
      TextView localCMSTag = ViewBindings.findChildViewById(rootView, id);
      if (localCMSTag == null) {
        break missingId;
      }

      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.overridesTag;
      TextView overridesTag = ViewBindings.findChildViewById(rootView, id);
      if (overridesTag == null) {
        break missingId;
      }

      id = R.id.qaTesterMethodsContainer;
      LinearLayout qaTesterMethodsContainer = ViewBindings.findChildViewById(rootView, id);
      if (qaTesterMethodsContainer == null) {
        break missingId;
      }

      id = R.id.qaTesterMethodsHeader;
      TextView qaTesterMethodsHeader = ViewBindings.findChildViewById(rootView, id);
      if (qaTesterMethodsHeader == null) {
        break missingId;
      }

      id = R.id.qaTesterParentContainer;
      LinearLayout qaTesterParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (qaTesterParentContainer == null) {
        break missingId;
      }

      id = R.id.showCampaignChecksCheckBox;
      CheckBox showCampaignChecksCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showCampaignChecksCheckBox == null) {
        break missingId;
      }

      id = R.id.showCampaignRollsCheckBox;
      CheckBox showCampaignRollsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showCampaignRollsCheckBox == null) {
        break missingId;
      }

      id = R.id.showEventsCheckBox;
      CheckBox showEventsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showEventsCheckBox == null) {
        break missingId;
      }

      id = R.id.showPagesCheckBox;
      CheckBox showPagesCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showPagesCheckBox == null) {
        break missingId;
      }

      id = R.id.update_app_banner;
      LinearLayout updateAppBanner = ViewBindings.findChildViewById(rootView, id);
      if (updateAppBanner == null) {
        break missingId;
      }

      id = R.id.update_app_banner_close;
      ImageView updateAppBannerClose = ViewBindings.findChildViewById(rootView, id);
      if (updateAppBannerClose == null) {
        break missingId;
      }

      id = R.id.update_app_layout;
      LinearLayout updateAppLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateAppLayout == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is passed both as the root and, through
      // drawerLayout, as a field, so both refer to one object.
      return new FragmentContainerBinding((DrawerLayout) rootView, adobeClearLogButton, adobeSwitch,
          adobeTrackerCardView, adobeTrackerDrawer, adobeTrackerMinimizedTextView,
          adobeTrackerRecyclerView, appUpdateBannerButton, chatContainer,
          checkboxFiltersContainer, clickstreamSwitch, customerGroupsTag, debugOptionsDrawer,
          debugSettingsTagDrawer, disableAdobeTrackerButton, drawerLayout, endChatButton,
          fragmentMainBody, globalProgress, initialBlueLayout, launchContactsBlueBackground,
          launchContactsLogoLayout, legalDisclosureAgreeButton, legalDisclosuresModal,
          localCMSTag, navigationView, overridesTag, qaTesterMethodsContainer,
          qaTesterMethodsHeader, qaTesterParentContainer, showCampaignChecksCheckBox,
          showCampaignRollsCheckBox, showEventsCheckBox, showPagesCheckBox, updateAppBanner,
          updateAppBannerClose, updateAppLayout);
    }
    // Converts the numeric id left by the failed lookup into its resource name, of the form
    // package:type/entry, for the message. getResources().getResourceName throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the first id the lookups could not find, as a NullPointerException whose message is
    // the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
