/*
 * Binds the delete_account layout to typed fields so callers can reach its views without looking
 * them up. The LinearLayout root contains a toolbar, a delete button and a nevermind button, a
 * content container, and a progress container with its text. inflate creates the tree and passes
 * it to bind. bind checks all six children in order before calling the private constructor, and
 * throws NullPointerException with the first missing resource name.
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

public final class DeleteAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final MaterialButton deleteAccountButton;

  @NonNull
  public final Toolbar deleteAccountToolbar;

  @NonNull
  public final MaterialButton nevermindButton;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  private DeleteAccountBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull MaterialButton deleteAccountButton,
      @NonNull Toolbar deleteAccountToolbar, @NonNull MaterialButton nevermindButton,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.deleteAccountButton = deleteAccountButton;
    this.deleteAccountToolbar = deleteAccountToolbar;
    this.nevermindButton = nevermindButton;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and no attaching. The caller must then place getRoot()
    // in a container or set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The explicit addView below does it instead,
    // and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Six lookups guard the one constructor call. Any null breaks out of the block before an
    // object with a null field could be built.
    missingId: {
      // content_container is an R.id constant also used by other layouts. The search covers only
      // this root's descendants, so it resolves to this layout's container.
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.deleteAccountButton;
      MaterialButton deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = R.id.deleteAccountToolbar;
      Toolbar deleteAccountToolbar = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountToolbar == null) {
        break missingId;
      }

      id = R.id.nevermindButton;
      MaterialButton nevermindButton = ViewBindings.findChildViewById(rootView, id);
      if (nevermindButton == null) {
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

      return new DeleteAccountBinding((LinearLayout) rootView, contentContainer, deleteAccountButton,
          deleteAccountToolbar, nevermindButton, progressContainer, progressText);
    }
    // If only progress_text is missing, the five earlier lookups pass and id is
    // R.id.progress_text. The message then ends with that name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
