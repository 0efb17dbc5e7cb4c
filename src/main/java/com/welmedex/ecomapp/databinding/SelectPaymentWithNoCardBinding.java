/*
 * Gives typed access to the views of the select_payment_with_no_card layout, which has the same
 * children as the card variant except for the card view. Either inflate overload creates the view
 * tree and hands its root to bind. bind looks up ten required children by id in a fixed order and
 * throws a NullPointerException naming the first missing one. The private constructor runs only
 * after every lookup has succeeded, so each public field is non-null once an instance exists.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;

public final class SelectPaymentWithNoCardBinding implements ViewBinding {
  /**
   * Holds the root view given to bind, cast to LinearLayout and exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addNewPaymentTextView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout continueButtonContainer;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final RecyclerView paymentRecyclerView;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final MaterialButton selectPaymentContinueButton;

  @NonNull
  public final TextView selectPaymentTextView;

  @NonNull
  public final Toolbar selectPaymentToolbar;

  /**
   * Called only from bind once all ten views have been found, so callers cannot build a binding
   * with null or unchecked views.
   */
  private SelectPaymentWithNoCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addNewPaymentTextView, @NonNull FrameLayout contentContainer,
      @NonNull LinearLayout continueButtonContainer, @NonNull TextView mainToolbarTitle,
      @NonNull RecyclerView paymentRecyclerView, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull MaterialButton selectPaymentContinueButton,
      @NonNull TextView selectPaymentTextView, @NonNull Toolbar selectPaymentToolbar) {
    this.rootView = rootView;
    this.addNewPaymentTextView = addNewPaymentTextView;
    this.contentContainer = contentContainer;
    this.continueButtonContainer = continueButtonContainer;
    this.mainToolbarTitle = mainToolbarTitle;
    this.paymentRecyclerView = paymentRecyclerView;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.selectPaymentContinueButton = selectPaymentContinueButton;
    this.selectPaymentTextView = selectPaymentTextView;
    this.selectPaymentToolbar = selectPaymentToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPaymentWithNoCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root has no layout params from a parent until the
    // caller adds it to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPaymentWithNoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is always the layout root; attaching
    // inside inflate would return the parent instead, and bind's lookups would run against the
    // wrong view.
    View root = inflater.inflate(R.layout.select_payment_with_no_card, parent, false);
    // The parent must be non-null whenever this flag is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPaymentWithNoCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Every lookup records its id first, so breaking out leaves id set to the first view in this
    // order that is missing; for example, if selectPaymentContinueButton is absent but every
    // earlier view is present, that button's id is the one reported.
    missingId: {
      id = R.id.addNewPaymentTextView;
      TextView addNewPaymentTextView = ViewBindings.findChildViewById(rootView, id);
      if (addNewPaymentTextView == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.continueButtonContainer;
      LinearLayout continueButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonContainer == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.paymentRecyclerView;
      RecyclerView paymentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (paymentRecyclerView == null) {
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

      id = R.id.selectPaymentContinueButton;
      MaterialButton selectPaymentContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentContinueButton == null) {
        break missingId;
      }

      id = R.id.selectPaymentTextView;
      TextView selectPaymentTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentTextView == null) {
        break missingId;
      }

      id = R.id.selectPaymentToolbar;
      Toolbar selectPaymentToolbar = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentToolbar == null) {
        break missingId;
      }

      // Only reachable after all ten lookups succeed; if the root given to bind is not a
      // LinearLayout, the cast fails with ClassCastException.
      return new SelectPaymentWithNoCardBinding((LinearLayout) rootView, addNewPaymentTextView,
          contentContainer, continueButtonContainer, mainToolbarTitle, paymentRecyclerView,
          progressContainer, progressText, selectPaymentContinueButton, selectPaymentTextView,
          selectPaymentToolbar);
    }
    // Converts the failing id into its resource name, so the exception message identifies the view
    // by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
