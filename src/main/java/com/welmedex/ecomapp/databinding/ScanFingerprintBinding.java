/*
 * Binds the scan_fingerprint layout, a LinearLayout root with four TextViews, to a typed holder.
 * The inflate overloads inflate the layout detached and pass the root to bind, attaching it first
 * only when asked. bind finds each text view by id in a fixed order and throws on the first one
 * that is absent, so a returned holder always has all four fields set.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class ScanFingerprintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountNameTextview;

  /**
   * Declared as a TextView, so only TextView members are reachable through this field without a
   * cast.
   */
  @NonNull
  public final TextView cancelFingerprintButton;

  @NonNull
  public final TextView scanFingerprintError;

  @NonNull
  public final TextView sheetTitleTextview;

  private ScanFingerprintBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountNameTextview, @NonNull TextView cancelFingerprintButton,
      @NonNull TextView scanFingerprintError, @NonNull TextView sheetTitleTextview) {
    this.rootView = rootView;
    this.accountNameTextview = accountNameTextview;
    this.cancelFingerprintButton = cancelFingerprintButton;
    this.scanFingerprintError = scanFingerprintError;
    this.sheetTitleTextview = sheetTitleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanFingerprintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanFingerprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout params but returns the layout
    // root itself. Attaching is left to the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.scan_fingerprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanFingerprintBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // For example, if scan_fingerprint_error is absent, the first two lookups succeed, id is left
    // at R.id.scan_fingerprint_error, and sheet_title_textview is never looked up.
    missingId: {
      id = R.id.account_name_textview;
      TextView accountNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (accountNameTextview == null) {
        break missingId;
      }

      id = R.id.cancel_fingerprint_button;
      TextView cancelFingerprintButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelFingerprintButton == null) {
        break missingId;
      }

      id = R.id.scan_fingerprint_error;
      TextView scanFingerprintError = ViewBindings.findChildViewById(rootView, id);
      if (scanFingerprintError == null) {
        break missingId;
      }

      id = R.id.sheet_title_textview;
      TextView sheetTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (sheetTitleTextview == null) {
        break missingId;
      }

      // Needs a LinearLayout root; any other root type throws ClassCastException at this cast.
      return new ScanFingerprintBinding((LinearLayout) rootView, accountNameTextview,
          cancelFingerprintButton, scanFingerprintError, sheetTitleTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
