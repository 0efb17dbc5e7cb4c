/*
 * Binds the campaign_setting_list_item layout: a LinearLayout root holding a SwitchCompat, a
 * nested LinearLayout and three text views for the identifier name, dependencies and a note. Both
 * inflate overloads pass the new tree to bind, which checks the five children in a fixed order and
 * throws at the first absent one, so every instance has all five views. The three-argument
 * overload lets a container supply layout parameters without attaching.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class CampaignSettingListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView campaignSettingDependencies;

  @NonNull
  public final SwitchCompat campaignSettingGroupSwitch;

  @NonNull
  public final LinearLayout campaignSettingIdentifierLayout;

  @NonNull
  public final TextView campaignSettingIdentifierName;

  @NonNull
  public final TextView campaignSettingNote;

  private CampaignSettingListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView campaignSettingDependencies,
      @NonNull SwitchCompat campaignSettingGroupSwitch,
      @NonNull LinearLayout campaignSettingIdentifierLayout,
      @NonNull TextView campaignSettingIdentifierName, @NonNull TextView campaignSettingNote) {
    this.rootView = rootView;
    this.campaignSettingDependencies = campaignSettingDependencies;
    this.campaignSettingGroupSwitch = campaignSettingGroupSwitch;
    this.campaignSettingIdentifierLayout = campaignSettingIdentifierLayout;
    this.campaignSettingIdentifierName = campaignSettingIdentifierName;
    this.campaignSettingNote = campaignSettingNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignSettingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater creates no layout parameters for the root, and the caller
    // attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampaignSettingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater build layout parameters from parent without
    // attaching. addView then attaches only when asked, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.campaign_setting_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampaignSettingListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in this order: dependencies, switch, identifier layout, identifier name, note.
      // id is updated before each one, so the first missing view is the one named.
      id = R.id.campaign_setting_dependencies;
      TextView campaignSettingDependencies = ViewBindings.findChildViewById(rootView, id);
      if (campaignSettingDependencies == null) {
        break missingId;
      }

      id = R.id.campaign_setting_group_switch;
      SwitchCompat campaignSettingGroupSwitch = ViewBindings.findChildViewById(rootView, id);
      if (campaignSettingGroupSwitch == null) {
        break missingId;
      }

      id = R.id.campaign_setting_identifier_layout;
      LinearLayout campaignSettingIdentifierLayout = ViewBindings.findChildViewById(rootView, id);
      if (campaignSettingIdentifierLayout == null) {
        break missingId;
      }

      id = R.id.campaign_setting_identifier_name;
      TextView campaignSettingIdentifierName = ViewBindings.findChildViewById(rootView, id);
      if (campaignSettingIdentifierName == null) {
        break missingId;
      }

      id = R.id.campaign_setting_note;
      TextView campaignSettingNote = ViewBindings.findChildViewById(rootView, id);
      if (campaignSettingNote == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; a different root type throws ClassCastException
      // instead of the missing-view exception.
      return new CampaignSettingListItemBinding((LinearLayout) rootView,
          campaignSettingDependencies, campaignSettingGroupSwitch, campaignSettingIdentifierLayout,
          campaignSettingIdentifierName, campaignSettingNote);
    }
    // For example, if the note view is absent, the four earlier lookups pass and id is
    // R.id.campaign_setting_note. getResourceName then yields its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
