/*
 * Gives typed access to the views of the select_payment_with_card layout, so callers read final
 * fields instead of looking views up again and again. Both inflate overloads build the view tree
 * and pass its root to bind. bind finds each of the eleven required children by id in a fixed
 * order and stops at the first one it cannot find. Only when every lookup succeeds does it call
 * the private constructor, so every public field of a built instance is non-null. The root must be
 * a LinearLayout, because bind casts it before storing it.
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
import com.google.android.material.card.MaterialCardView;

public final class SelectPaymentWithCardBinding implements ViewBinding {
  /**
   * Holds the view that was passed to bind, already cast to LinearLayout; it stays private and is
   * reached only through getRoot.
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
  public final MaterialCardView selectPaymentCardView;

  @NonNull
  public final MaterialButton selectPaymentContinueButton;

  @NonNull
  public final TextView selectPaymentTextView;

  @NonNull
  public final Toolbar selectPaymentToolbar;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null; the constructor just stores the references and looks nothing up.
   */
  private SelectPaymentWithCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addNewPaymentTextView, @NonNull FrameLayout contentContainer,
      @NonNull LinearLayout continueButtonContainer, @NonNull TextView mainToolbarTitle,
      @NonNull RecyclerView paymentRecyclerView, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull MaterialCardView selectPaymentCardView,
      @NonNull MaterialButton selectPaymentContinueButton, @NonNull TextView selectPaymentTextView,
      @NonNull Toolbar selectPaymentToolbar) {
    this.rootView = rootView;
    this.addNewPaymentTextView = addNewPaymentTextView;
    this.contentContainer = contentContainer;
    this.continueButtonContainer = continueButtonContainer;
    this.mainToolbarTitle = mainToolbarTitle;
    this.paymentRecyclerView = paymentRecyclerView;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.selectPaymentCardView = selectPaymentCardView;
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
  public static SelectPaymentWithCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a parent and is not
    // attached anywhere; the caller must add getRoot to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPaymentWithCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when a parent is given, so the parent still supplies
    // layout params for the root; with attach set to true, inflate would return the parent rather
    // than the layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.select_payment_with_card, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPaymentWithCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the view that was not
    // found; since the checks run in this order, if both content_container and progress_text are
    // absent, only content_container is reported.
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

      id = R.id.selectPaymentCardView;
      MaterialCardView selectPaymentCardView = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentCardView == null) {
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

      // Reached only after all eleven lookups return non-null; the cast throws ClassCastException
      // if the view given to bind is not a LinearLayout.
      return new SelectPaymentWithCardBinding((LinearLayout) rootView, addNewPaymentTextView,
          contentContainer, continueButtonContainer, mainToolbarTitle, paymentRecyclerView,
          progressContainer, progressText, selectPaymentCardView, selectPaymentContinueButton,
          selectPaymentTextView, selectPaymentToolbar);
    }
    // Turns the numeric id into its resource name, so the message shows a readable identifier
    // instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
