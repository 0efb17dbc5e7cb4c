/*
 * Wraps the pb_pinned_bottom_button layout: a CardView root containing a button container, a main
 * linear layout and a text view. inflate builds the views and calls bind. bind finds the three
 * children by id in order, then returns the binding or throws for the first missing one.
 * rootCardView is the root view itself, not a separate child.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class PbPinnedBottomButtonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Same CardView as rootView; it is obtained by cast in bind.
   */
  @NonNull
  public final CardView rootCardView;

  @NonNull
  public final TextView textView;

  private PbPinnedBottomButtonBinding(@NonNull CardView rootView,
      @NonNull LinearLayout buttonContainer, @NonNull LinearLayout mainLayout,
      @NonNull CardView rootCardView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.mainLayout = mainLayout;
    this.rootCardView = rootCardView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PbPinnedBottomButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbPinnedBottomButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only provides layout params; when attachToParent is true it must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.pb_pinned_bottom_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbPinnedBottomButtonBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Checks buttonContainer, then main_layout, then textView, so with several absent the error
    // names the earliest in this order.
    missingId: {
      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // A root of another type makes this cast throw ClassCastException before textView is looked
      // up.
      CardView rootCardView = (CardView) rootView;

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new PbPinnedBottomButtonBinding((CardView) rootView, buttonContainer, mainLayout,
          rootCardView, textView);
    }
    // A missing textView gives a message ending in com.welmedex.ecomapp:id/textView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
