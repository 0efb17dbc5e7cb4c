/*
 * Gives the debug settings screen typed access to its widgets: a scrolling root, a toolbar and
 * title, two radio groups and three api-key buttons, and a custom endpoint url field with its
 * button. inflate builds the tree from debug_settings and hands it to bind. bind looks up twelve
 * children in a fixed order and throws on the first one missing, naming it by resource name. Every
 * field is final and set once, so the holder keeps the references it found at bind time.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.textfield.TextInputLayout;

public final class DebugSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText customEndpointUrlEditText;

  @NonNull
  public final LinearLayout customEndpointUrlLinearLayout;

  @NonNull
  public final TextInputLayout customEndpointUrlTextInputLayout;

  @NonNull
  public final Toolbar debugSettingsToolbar;

  @NonNull
  public final TextView endpointAddressSubheading;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final RadioGroup radioApiKey;

  @NonNull
  public final RadioButton radioApiKeyIntegration;

  @NonNull
  public final RadioButton radioApiKeyProduction;

  @NonNull
  public final RadioButton radioApiKeyStaging;

  @NonNull
  public final RadioGroup radioCMSEndpoints;

  @NonNull
  public final Button updateUrlButton;

  /**
   * The constructor is private, so the only way to get an instance is through bind, which has
   * already checked every argument for null.
   */
  private DebugSettingsBinding(@NonNull ScrollView rootView,
      @NonNull EditText customEndpointUrlEditText,
      @NonNull LinearLayout customEndpointUrlLinearLayout,
      @NonNull TextInputLayout customEndpointUrlTextInputLayout,
      @NonNull Toolbar debugSettingsToolbar, @NonNull TextView endpointAddressSubheading,
      @NonNull TextView mainToolbarTitle, @NonNull RadioGroup radioApiKey,
      @NonNull RadioButton radioApiKeyIntegration, @NonNull RadioButton radioApiKeyProduction,
      @NonNull RadioButton radioApiKeyStaging, @NonNull RadioGroup radioCMSEndpoints,
      @NonNull Button updateUrlButton) {
    this.rootView = rootView;
    this.customEndpointUrlEditText = customEndpointUrlEditText;
    this.customEndpointUrlLinearLayout = customEndpointUrlLinearLayout;
    this.customEndpointUrlTextInputLayout = customEndpointUrlTextInputLayout;
    this.debugSettingsToolbar = debugSettingsToolbar;
    this.endpointAddressSubheading = endpointAddressSubheading;
    this.mainToolbarTitle = mainToolbarTitle;
    this.radioApiKey = radioApiKey;
    this.radioApiKeyIntegration = radioApiKeyIntegration;
    this.radioApiKeyProduction = radioApiKeyProduction;
    this.radioApiKeyStaging = radioApiKeyStaging;
    this.radioCMSEndpoints = radioCMSEndpoints;
    this.updateUrlButton = updateUrlButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from its layout_* attributes. Use the
    // three-argument form when the view will go into a known container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the explicit addView below does. That call needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.debug_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labelled block sends every failed lookup to one shared error path after it. Reaching the
    // return inside the block means all twelve views were found.
    missingId: {
      // Lookups run in this order, so when several views are absent only the first one in this
      // sequence is reported.
      id = R.id.custom_endpoint_url_edit_text;
      EditText customEndpointUrlEditText = ViewBindings.findChildViewById(rootView, id);
      if (customEndpointUrlEditText == null) {
        break missingId;
      }

      id = R.id.custom_endpoint_url_linear_layout;
      LinearLayout customEndpointUrlLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (customEndpointUrlLinearLayout == null) {
        break missingId;
      }

      id = R.id.custom_endpoint_url_text_input_layout;
      // findChildViewById returns the match as the declared type. If an id resolves to a view of
      // another class, the assignment throws ClassCastException instead of the missing-view
      // message.
      TextInputLayout customEndpointUrlTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (customEndpointUrlTextInputLayout == null) {
        break missingId;
      }

      id = R.id.debug_settings_toolbar;
      Toolbar debugSettingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (debugSettingsToolbar == null) {
        break missingId;
      }

      id = R.id.endpoint_address_subheading;
      TextView endpointAddressSubheading = ViewBindings.findChildViewById(rootView, id);
      if (endpointAddressSubheading == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.radioApiKey;
      RadioGroup radioApiKey = ViewBindings.findChildViewById(rootView, id);
      if (radioApiKey == null) {
        break missingId;
      }

      id = R.id.radioApiKeyIntegration;
      RadioButton radioApiKeyIntegration = ViewBindings.findChildViewById(rootView, id);
      if (radioApiKeyIntegration == null) {
        break missingId;
      }

      id = R.id.radioApiKeyProduction;
      RadioButton radioApiKeyProduction = ViewBindings.findChildViewById(rootView, id);
      if (radioApiKeyProduction == null) {
        break missingId;
      }

      id = R.id.radioApiKeyStaging;
      RadioButton radioApiKeyStaging = ViewBindings.findChildViewById(rootView, id);
      if (radioApiKeyStaging == null) {
        break missingId;
      }

      id = R.id.radioCMSEndpoints;
      RadioGroup radioCMSEndpoints = ViewBindings.findChildViewById(rootView, id);
      if (radioCMSEndpoints == null) {
        break missingId;
      }

      id = R.id.update_url_button;
      Button updateUrlButton = ViewBindings.findChildViewById(rootView, id);
      if (updateUrlButton == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after every child resolves. A wrong root type
      // therefore shows up as ClassCastException, not as a missing id.
      return new DebugSettingsBinding((ScrollView) rootView, customEndpointUrlEditText,
          customEndpointUrlLinearLayout, customEndpointUrlTextInputLayout, debugSettingsToolbar,
          endpointAddressSubheading, mainToolbarTitle, radioApiKey, radioApiKeyIntegration,
          radioApiKeyProduction, radioApiKeyStaging, radioCMSEndpoints, updateUrlButton);
    }
    // If the toolbar is absent, the five lookups before it pass and id equals
    // R.id.debug_settings_toolbar at the break. The message then ends with
    // package:id/debug_settings_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
