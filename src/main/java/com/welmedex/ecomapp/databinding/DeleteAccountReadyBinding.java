/*
 * Binds the delete_account_ready layout: a LinearLayout root with a toolbar and title, title and
 * info texts, a card, a nested layout, two buttons, and content and progress containers. Callers
 * get typed references to all of them without their own lookups. inflate builds the tree from the
 * layout and passes it to bind. bind resolves eleven children in field order and throws
 * NullPointerException naming the first absent id. The private constructor only runs once every
 * lookup has succeeded.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class DeleteAccountReadyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView deleteAccountInfoText;

  @NonNull
  public final LinearLayout deleteAccountReadyLinearLayout;

  @NonNull
  public final Toolbar deleteAccountReadyToolbar;

  @NonNull
  public final TextView deleteAccountTitleText;

  @NonNull
  public final MaterialButton deleteMyAccountNevermindButton;

  @NonNull
  public final MaterialButton deleteMyAccountReadyButton;

  /**
   * bind requires this card in every inflation of the layout, whatever its visibility. Lookups by
   * id also find views that are hidden or gone.
   */
  @NonNull
  public final MaterialCardView holdReasonsCardView;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  /**
   * Takes twelve arguments in the same order as the fields, and bind passes them by position.
   * Adding or removing a view means changing the field list, this signature and the bind call
   * together.
   */
  private DeleteAccountReadyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull TextView deleteAccountInfoText,
      @NonNull LinearLayout deleteAccountReadyLinearLayout,
      @NonNull Toolbar deleteAccountReadyToolbar, @NonNull TextView deleteAccountTitleText,
      @NonNull MaterialButton deleteMyAccountNevermindButton,
      @NonNull MaterialButton deleteMyAccountReadyButton,
      @NonNull MaterialCardView holdReasonsCardView, @NonNull TextView mainToolbarTitle,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.deleteAccountInfoText = deleteAccountInfoText;
    this.deleteAccountReadyLinearLayout = deleteAccountReadyLinearLayout;
    this.deleteAccountReadyToolbar = deleteAccountReadyToolbar;
    this.deleteAccountTitleText = deleteAccountTitleText;
    this.deleteMyAccountNevermindButton = deleteMyAccountNevermindButton;
    this.deleteMyAccountReadyButton = deleteMyAccountReadyButton;
    this.holdReasonsCardView = holdReasonsCardView;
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
  public static DeleteAccountReadyBinding inflate(@NonNull LayoutInflater inflater) {
    // One-argument form: no parent and no attaching, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteAccountReadyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout params that suit that
    // parent. The manual addView then attaches it only on request, and needs a non-null parent.
    View root = inflater.inflate(R.layout.delete_account_ready, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteAccountReadyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Eleven lookups run in field order. The first null ends the block, and id keeps that lookup's
    // value for the error message after it.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.deleteAccountInfoText;
      TextView deleteAccountInfoText = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountInfoText == null) {
        break missingId;
      }

      // Found below the root, so this is a nested LinearLayout and not the root itself.
      id = R.id.deleteAccountReadyLinearLayout;
      LinearLayout deleteAccountReadyLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountReadyLinearLayout == null) {
        break missingId;
      }

      id = R.id.deleteAccountReadyToolbar;
      Toolbar deleteAccountReadyToolbar = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountReadyToolbar == null) {
        break missingId;
      }

      id = R.id.deleteAccountTitleText;
      TextView deleteAccountTitleText = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountTitleText == null) {
        break missingId;
      }

      id = R.id.deleteMyAccountNevermindButton;
      MaterialButton deleteMyAccountNevermindButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteMyAccountNevermindButton == null) {
        break missingId;
      }

      id = R.id.deleteMyAccountReadyButton;
      MaterialButton deleteMyAccountReadyButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteMyAccountReadyButton == null) {
        break missingId;
      }

      id = R.id.holdReasonsCardView;
      MaterialCardView holdReasonsCardView = ViewBindings.findChildViewById(rootView, id);
      if (holdReasonsCardView == null) {
        break missingId;
      }

      // main_toolbarTitle is the same R.id used by other screens. The lookup is scoped to this
      // root, so it returns this layout's title view.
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

      // The root cast comes last, so a root that is not a LinearLayout fails with
      // ClassCastException, and only after all children resolved.
      return new DeleteAccountReadyBinding((LinearLayout) rootView, contentContainer,
          deleteAccountInfoText, deleteAccountReadyLinearLayout, deleteAccountReadyToolbar,
          deleteAccountTitleText, deleteMyAccountNevermindButton, deleteMyAccountReadyButton,
          holdReasonsCardView, mainToolbarTitle, progressContainer, progressText);
    }
    // If progress_container is the only missing view, nine lookups pass before it and id is
    // R.id.progress_container. The message ends with package:id/progress_container, and
    // progress_text is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
