/*
 * Holds typed references to the views of the app_landing_page_edit layout, so callers use fields
 * instead of repeated id lookups. Either inflate overload builds the view tree and passes it to
 * bind. bind can also be called directly on a tree inflated elsewhere. It finds fourteen required
 * child views by id and hands them, with the root, to the private constructor. Every field is
 * final and set once, so a binding stays tied to one tree, and a tree lacking any listed id makes
 * bind throw instead of returning a partly filled binding.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Implements ViewBinding, whose getRoot contract lets generic code take the top view without
 * knowing this class.
 */
public final class AppLandingPageEditBinding implements ViewBinding {
  /**
   * The layout's outermost view, exposed only through getRoot; bind casts it, so the layout root
   * must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appLandingEditToolbarText;

  @NonNull
  public final LinearLayout appLandingPageEditDlpContainer;

  @NonNull
  public final LinearLayout appLandingPageEditPinnedBottomContainer;

  @NonNull
  public final MaterialButton appLandingPageEditPreviewButton;

  @NonNull
  public final MaterialButton appLandingPageEditSaveButton;

  @NonNull
  public final Toolbar appLandingPageEditToolbar;

  @NonNull
  public final LinearLayout appLandingPageEditViewContainer;

  @NonNull
  public final LinearLayout backgroundColorRow;

  @NonNull
  public final TextView backgroundColorTextView;

  @NonNull
  public final MaterialCardView colorSwatchCardView;

  /**
   * The id content_container is bound as a FrameLayout here and as a ScrollView in
   * AppLandingPageListBinding, so code shared between those screens cannot share this field's
   * type.
   */
  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final LinearLayout upperEditContainer;

  /**
   * Private so instances come only from bind, which has already checked every argument against
   * null.
   */
  private AppLandingPageEditBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appLandingEditToolbarText, @NonNull LinearLayout appLandingPageEditDlpContainer,
      @NonNull LinearLayout appLandingPageEditPinnedBottomContainer,
      @NonNull MaterialButton appLandingPageEditPreviewButton,
      @NonNull MaterialButton appLandingPageEditSaveButton, @NonNull Toolbar appLandingPageEditToolbar,
      @NonNull LinearLayout appLandingPageEditViewContainer, @NonNull LinearLayout backgroundColorRow,
      @NonNull TextView backgroundColorTextView, @NonNull MaterialCardView colorSwatchCardView,
      @NonNull FrameLayout contentContainer, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull LinearLayout upperEditContainer) {
    this.rootView = rootView;
    this.appLandingEditToolbarText = appLandingEditToolbarText;
    this.appLandingPageEditDlpContainer = appLandingPageEditDlpContainer;
    this.appLandingPageEditPinnedBottomContainer = appLandingPageEditPinnedBottomContainer;
    this.appLandingPageEditPreviewButton = appLandingPageEditPreviewButton;
    this.appLandingPageEditSaveButton = appLandingPageEditSaveButton;
    this.appLandingPageEditToolbar = appLandingPageEditToolbar;
    this.appLandingPageEditViewContainer = appLandingPageEditViewContainer;
    this.backgroundColorRow = backgroundColorRow;
    this.backgroundColorTextView = backgroundColorTextView;
    this.colorSwatchCardView = colorSwatchCardView;
    this.contentContainer = contentContainer;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.upperEditContainer = upperEditContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same instance on every call; nothing here re-inflates.
    return rootView;
  }

  @NonNull
  public static AppLandingPageEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: with a null parent the inflater has no container to take layout
    // parameters from, and the view is added to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppLandingPageEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater produce layout parameters suited to parent while
    // leaving attachment to the next step.
    View root = inflater.inflate(R.layout.app_landing_page_edit, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so a missing id throws with the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static AppLandingPageEditBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn and stops at the first one that is missing.
    int id;
    // The labeled block gives a single exit for every failed lookup: break skips the return and
    // falls through to the error lines, with id still holding the identifier that was not found.
    missingId: {
      id = R.id.appLandingEditToolbarText;
      // findChildViewById searches below rootView and returns null when no view there has the id;
      // the generic result is cast to TextView at this assignment, so a view of another class
      // under this id throws ClassCastException rather than being reported missing.
      TextView appLandingEditToolbarText = ViewBindings.findChildViewById(rootView, id);
      if (appLandingEditToolbarText == null) {
        break missingId;
      }

      id = R.id.appLandingPageEditDlpContainer;
      LinearLayout appLandingPageEditDlpContainer = ViewBindings.findChildViewById(rootView, id);
      if (appLandingPageEditDlpContainer == null) {
        break missingId;
      }

      id = R.id.appLandingPageEditPinnedBottomContainer;
      LinearLayout appLandingPageEditPinnedBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (appLandingPageEditPinnedBottomContainer == null) {
        break missingId;
      }

      id = R.id.appLandingPageEditPreviewButton;
      MaterialButton appLandingPageEditPreviewButton = ViewBindings.findChildViewById(rootView, id);
      if (appLandingPageEditPreviewButton == null) {
        break missingId;
      }

      id = R.id.appLandingPageEditSaveButton;
      MaterialButton appLandingPageEditSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (appLandingPageEditSaveButton == null) {
        break missingId;
      }

      id = R.id.appLandingPageEditToolbar;
      Toolbar appLandingPageEditToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appLandingPageEditToolbar == null) {
        break missingId;
      }

      id = R.id.appLandingPageEditViewContainer;
      LinearLayout appLandingPageEditViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (appLandingPageEditViewContainer == null) {
        break missingId;
      }

      id = R.id.backgroundColorRow;
      LinearLayout backgroundColorRow = ViewBindings.findChildViewById(rootView, id);
      if (backgroundColorRow == null) {
        break missingId;
      }

      id = R.id.backgroundColorTextView;
      TextView backgroundColorTextView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundColorTextView == null) {
        break missingId;
      }

      id = R.id.colorSwatchCardView;
      MaterialCardView colorSwatchCardView = ViewBindings.findChildViewById(rootView, id);
      if (colorSwatchCardView == null) {
        break missingId;
      }

      // Resource ids keep their snake_case names while fields use camelCase, so content_container
      // fills contentContainer.
      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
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

      id = R.id.upperEditContainer;
      LinearLayout upperEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (upperEditContainer == null) {
        break missingId;
      }

      // The cast of rootView happens only after all fourteen lookups succeed; a tree whose root is
      // not a LinearLayout throws ClassCastException here, not the missing-view error.
      return new AppLandingPageEditBinding((LinearLayout) rootView, appLandingEditToolbarText,
          appLandingPageEditDlpContainer, appLandingPageEditPinnedBottomContainer,
          appLandingPageEditPreviewButton, appLandingPageEditSaveButton, appLandingPageEditToolbar,
          appLandingPageEditViewContainer, backgroundColorRow, backgroundColorTextView,
          colorSwatchCardView, contentContainer, progressContainer, progressText,
          upperEditContainer);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, so if
    // upperEditContainer were the only absent view the message would end with
    // id/upperEditContainer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is named; if both progress_text and
    // upperEditContainer were absent, the message reports progress_text alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
