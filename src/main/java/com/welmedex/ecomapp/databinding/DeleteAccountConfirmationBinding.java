/*
 * Binds the delete_account_confirmation layout, exposing its toolbar and a go-home button as typed
 * fields over a LinearLayout root. Instances come from inflate, which feeds bind, or from bind on
 * a tree that already exists. Either way both children are found before the private constructor
 * runs.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;

public final class DeleteAccountConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar deleteAccountConfirmationToolbar;

  @NonNull
  public final MaterialButton goHomeButton;

  private DeleteAccountConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar deleteAccountConfirmationToolbar, @NonNull MaterialButton goHomeButton) {
    this.rootView = rootView;
    this.deleteAccountConfirmationToolbar = deleteAccountConfirmationToolbar;
    this.goHomeButton = goHomeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching. The root's layout params then come only from
    // whatever container it is later added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteAccountConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below so that bind always receives the new root. A null
    // parent with attachToParent set throws there.
    View root = inflater.inflate(R.layout.delete_account_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteAccountConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Only two lookups run, toolbar first. When both views are absent, the error names
    // deleteAccountConfirmationToolbar.
    missingId: {
      id = R.id.deleteAccountConfirmationToolbar;
      Toolbar deleteAccountConfirmationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountConfirmationToolbar == null) {
        break missingId;
      }

      id = R.id.goHomeButton;
      MaterialButton goHomeButton = ViewBindings.findChildViewById(rootView, id);
      if (goHomeButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException at this
      // cast.
      return new DeleteAccountConfirmationBinding((LinearLayout) rootView,
          deleteAccountConfirmationToolbar, goHomeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
