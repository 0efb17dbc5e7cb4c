/*
 * Binds the thank_you_porx layout, a FrameLayout root, to ten typed child references: three
 * containers, a toolbar, a text view, four buttons and one plain View. inflate builds the layout
 * and delegates to bind. bind resolves each ID in the order written and either returns a fully
 * populated binding or throws a NullPointerException naming the first ID it could not find.
 * Nothing is cached between calls, so each call to bind or inflate produces an independent
 * binding.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class ThankYouPorxBinding implements ViewBinding {
  /**
   * Private so that callers reach the root only through getRoot, typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  /**
   * Typed as plain View, so whatever widget the layout places at this ID is accepted without a
   * cast failure.
   */
  @NonNull
  public final View bottomSheetTransparency;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final Button manualEntryButton;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Button scanBarcodeButton;

  @NonNull
  public final Button thankYouPendingContinueButton;

  @NonNull
  public final Toolbar thankYouPorxToolbar;

  @NonNull
  public final Button uploadPhotoButton;

  /**
   * Private: bind is the only path that creates an instance, which is what guarantees every
   * argument has already been checked for null.
   */
  private ThankYouPorxBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bottomSheet,
      @NonNull View bottomSheetTransparency, @NonNull LinearLayout contentContainer,
      @NonNull Button manualEntryButton, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull Button scanBarcodeButton,
      @NonNull Button thankYouPendingContinueButton, @NonNull Toolbar thankYouPorxToolbar,
      @NonNull Button uploadPhotoButton) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.bottomSheetTransparency = bottomSheetTransparency;
    this.contentContainer = contentContainer;
    this.manualEntryButton = manualEntryButton;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.scanBarcodeButton = scanBarcodeButton;
    this.thankYouPendingContinueButton = thankYouPendingContinueButton;
    this.thankYouPorxToolbar = thankYouPorxToolbar;
    this.uploadPhotoButton = uploadPhotoButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThankYouPorxBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach. The root's XML layout
    // parameters are therefore not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThankYouPorxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching, so attaching happens at most once, in the
    // branch below.
    View root = inflater.inflate(R.layout.thank_you_porx, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent ends in a NullPointerException at this
      // line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThankYouPorxBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before it searches. When a result is null, the break leaves the
    // block with id still naming that view. If both bottom_sheet and upload_photo_button were
    // absent, only bottom_sheet would be reported, because it is checked first.
    missingId: {
      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_transparency;
      // findChildViewById is generic, so the declared local type decides the cast. For the typed
      // locals, a view of the wrong class at an ID throws ClassCastException rather than returning
      // null.
      View bottomSheetTransparency = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTransparency == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.manual_entry_button;
      Button manualEntryButton = ViewBindings.findChildViewById(rootView, id);
      if (manualEntryButton == null) {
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

      id = R.id.scan_barcode_button;
      Button scanBarcodeButton = ViewBindings.findChildViewById(rootView, id);
      if (scanBarcodeButton == null) {
        break missingId;
      }

      id = R.id.thank_you_pending_continue_button;
      Button thankYouPendingContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (thankYouPendingContinueButton == null) {
        break missingId;
      }

      id = R.id.thank_you_porx_toolbar;
      Toolbar thankYouPorxToolbar = ViewBindings.findChildViewById(rootView, id);
      if (thankYouPorxToolbar == null) {
        break missingId;
      }

      id = R.id.upload_photo_button;
      Button uploadPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadPhotoButton == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The root cast expects a FrameLayout.
      return new ThankYouPorxBinding((FrameLayout) rootView, bottomSheet, bottomSheetTransparency,
          contentContainer, manualEntryButton, progressContainer, progressText, scanBarcodeButton,
          thankYouPendingContinueButton, thankYouPorxToolbar, uploadPhotoButton);
    }
    // getResourceName resolves the numeric ID to its package, type and entry name, so the message
    // reads like "Missing required view with ID: " followed by something such as a package and
    // ":id/scan_barcode_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
