/*
 * Binds the campaign_settings screen layout. Its LinearLayout root holds a toolbar with a title
 * text, a radio group and two data-source radio buttons, an edit text, a recycler view, a button,
 * two LinearLayout containers and a progress text. bind resolves all eleven children once, in
 * alphabetical field order, and the private constructor stores them, so every instance has each
 * view non-null. Callers either inflate the layout, which ends in bind, or bind a tree inflated
 * elsewhere.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class CampaignSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only bound here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView campaignRecyclerView;

  @NonNull
  public final EditText campaignSettingsEditText;

  @NonNull
  public final RadioGroup campaignSettingsRadioGroup;

  @NonNull
  public final Toolbar campaignSettingsToolbar;

  @NonNull
  public final Button clearPrefsButton;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Both data-source buttons are bound as separate fields; bind neither checks nor changes which
   * one is selected.
   */
  @NonNull
  public final RadioButton dataSourceCmsRadioButton;

  @NonNull
  public final RadioButton dataSourceLocalRadioButton;

  @NonNull
  public final TextView mainToolbarTitle;

  /**
   * Bound as a plain LinearLayout, like contentContainer; bind leaves visibility as the layout
   * sets it, so which container shows is up to callers.
   */
  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  /**
   * Parameters come in the same order bind finds the views. Adding a view needs a matching field,
   * parameter, assignment and lookup.
   */
  private CampaignSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView campaignRecyclerView, @NonNull EditText campaignSettingsEditText,
      @NonNull RadioGroup campaignSettingsRadioGroup, @NonNull Toolbar campaignSettingsToolbar,
      @NonNull Button clearPrefsButton, @NonNull LinearLayout contentContainer,
      @NonNull RadioButton dataSourceCmsRadioButton,
      @NonNull RadioButton dataSourceLocalRadioButton, @NonNull TextView mainToolbarTitle,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.campaignRecyclerView = campaignRecyclerView;
    this.campaignSettingsEditText = campaignSettingsEditText;
    this.campaignSettingsRadioGroup = campaignSettingsRadioGroup;
    this.campaignSettingsToolbar = campaignSettingsToolbar;
    this.clearPrefsButton = clearPrefsButton;
    this.contentContainer = contentContainer;
    this.dataSourceCmsRadioButton = dataSourceCmsRadioButton;
    this.dataSourceLocalRadioButton = dataSourceLocalRadioButton;
    this.mainToolbarTitle = mainToolbarTitle;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, for callers that attach getRoot() themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampaignSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the only attach is the addView below. parent still provides layout
    // parameters, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.campaign_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampaignSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Eleven lookups follow, each setting id first, and the first null breaks out. A layout
      // missing both the toolbar and the clear button reports only the toolbar, which is looked up
      // earlier.
      id = R.id.campaign_recycler_view;
      RecyclerView campaignRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (campaignRecyclerView == null) {
        break missingId;
      }

      id = R.id.campaign_settings_edit_text;
      EditText campaignSettingsEditText = ViewBindings.findChildViewById(rootView, id);
      if (campaignSettingsEditText == null) {
        break missingId;
      }

      id = R.id.campaign_settings_radio_group;
      RadioGroup campaignSettingsRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (campaignSettingsRadioGroup == null) {
        break missingId;
      }

      id = R.id.campaign_settings_toolbar;
      Toolbar campaignSettingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (campaignSettingsToolbar == null) {
        break missingId;
      }

      id = R.id.clear_prefs_button;
      Button clearPrefsButton = ViewBindings.findChildViewById(rootView, id);
      if (clearPrefsButton == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.data_source_cms_radio_button;
      RadioButton dataSourceCmsRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (dataSourceCmsRadioButton == null) {
        break missingId;
      }

      id = R.id.data_source_local_radio_button;
      RadioButton dataSourceLocalRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (dataSourceLocalRadioButton == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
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

      // Reached only when all eleven views were found; the cast requires the root to be a
      // LinearLayout.
      return new CampaignSettingsBinding((LinearLayout) rootView, campaignRecyclerView,
          campaignSettingsEditText, campaignSettingsRadioGroup, campaignSettingsToolbar,
          clearPrefsButton, contentContainer, dataSourceCmsRadioButton, dataSourceLocalRadioButton,
          mainToolbarTitle, progressContainer, progressText);
    }
    // id still holds the missing view's id, and getResourceName turns it into a package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
