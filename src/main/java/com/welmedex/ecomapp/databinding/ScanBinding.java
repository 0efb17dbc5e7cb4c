/*
 * Binds the scan layout, a FrameLayout root, to a holder for its toolbar, eye-selection buttons
 * and their containers, progress views, text box and skip button. The inflate overloads inflate
 * the layout detached, attach it only on request, and pass the root to bind. bind resolves the
 * eleven child views by id in alphabetical field order and stops at the first absent one, throwing
 * with its resource name. The holder is built only when every lookup succeeds, and its fields are
 * final afterwards.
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

public final class ScanBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as FrameLayout so callers get the root's
   * container type without a cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button bothEyesSelectionButton;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout eyeSelectionLayout;

  @NonNull
  public final Button leftEyeSelectionButton;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Button rightEyeSelectionButton;

  @NonNull
  public final TextView scanEyeBox;

  @NonNull
  public final Toolbar scanToolbar;

  @NonNull
  public final LinearLayout selectEyeBanner;

  @NonNull
  public final Button skipButton;

  /**
   * Private, so a holder only comes from bind, after every view has been found.
   */
  private ScanBinding(@NonNull FrameLayout rootView, @NonNull Button bothEyesSelectionButton,
      @NonNull FrameLayout contentContainer, @NonNull LinearLayout eyeSelectionLayout,
      @NonNull Button leftEyeSelectionButton, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull Button rightEyeSelectionButton,
      @NonNull TextView scanEyeBox, @NonNull Toolbar scanToolbar,
      @NonNull LinearLayout selectEyeBanner, @NonNull Button skipButton) {
    this.rootView = rootView;
    this.bothEyesSelectionButton = bothEyesSelectionButton;
    this.contentContainer = contentContainer;
    this.eyeSelectionLayout = eyeSelectionLayout;
    this.leftEyeSelectionButton = leftEyeSelectionButton;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.rightEyeSelectionButton = rightEyeSelectionButton;
    this.scanEyeBox = scanEyeBox;
    this.scanToolbar = scanToolbar;
    this.selectEyeBanner = selectEyeBanner;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so the returned view is always the layout's root; it is added to parent
    // only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // For example, if progress_text is missing, the first five lookups succeed, id holds
    // R.id.progress_text at the break, and the five lookups after it never run.
    missingId: {
      id = R.id.both_eyes_selection_button;
      Button bothEyesSelectionButton = ViewBindings.findChildViewById(rootView, id);
      if (bothEyesSelectionButton == null) {
        break missingId;
      }

      // The same id, content_container, resolves to a ScrollView in SelectPaymentTypeBinding. Here
      // the typed lookup needs a FrameLayout and throws ClassCastException if it finds another
      // type.
      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.eye_selection_layout;
      LinearLayout eyeSelectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (eyeSelectionLayout == null) {
        break missingId;
      }

      id = R.id.left_eye_selection_button;
      Button leftEyeSelectionButton = ViewBindings.findChildViewById(rootView, id);
      if (leftEyeSelectionButton == null) {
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

      id = R.id.right_eye_selection_button;
      Button rightEyeSelectionButton = ViewBindings.findChildViewById(rootView, id);
      if (rightEyeSelectionButton == null) {
        break missingId;
      }

      id = R.id.scan_eye_box;
      TextView scanEyeBox = ViewBindings.findChildViewById(rootView, id);
      if (scanEyeBox == null) {
        break missingId;
      }

      id = R.id.scan_toolbar;
      Toolbar scanToolbar = ViewBindings.findChildViewById(rootView, id);
      if (scanToolbar == null) {
        break missingId;
      }

      id = R.id.select_eye_banner;
      LinearLayout selectEyeBanner = ViewBindings.findChildViewById(rootView, id);
      if (selectEyeBanner == null) {
        break missingId;
      }

      id = R.id.skip_button;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a root of another type throws ClassCastException instead
      // of building the holder.
      return new ScanBinding((FrameLayout) rootView, bothEyesSelectionButton, contentContainer,
          eyeSelectionLayout, leftEyeSelectionButton, progressContainer, progressText,
          rightEyeSelectionButton, scanEyeBox, scanToolbar, selectEyeBanner, skipButton);
    }
    // Only reached through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
