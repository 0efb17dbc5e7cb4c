/*
 * Gives typed access to the views of the pb_medium_text_1 layout, whose root is a CardView. The
 * inflate methods inflate the layout and pass its root to bind, which may also be called on a root
 * inflated elsewhere. bind finds two child views by ID and throws on the first one missing.
 * rootCardView is the same object that getRoot returns.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class PbMediumText1Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final CardView rootCardView;

  @NonNull
  public final LinearLayout textLayout;

  /**
   * Private, so instances come only from bind, after both children have been found.
   */
  private PbMediumText1Binding(@NonNull CardView rootView, @NonNull LinearLayout mainLayout,
      @NonNull CardView rootCardView, @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.rootCardView = rootCardView;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PbMediumText1Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no LayoutParams are built for the root, so the caller supplies them when
    // adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbMediumText1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root rather than the parent; the
    // parent only shapes LayoutParams. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.pb_medium_text_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbMediumText1Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of this block leaves id naming the view that
    // was not found.
    missingId: {
      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // The card is the root itself and is cast, not searched for; a root of another type throws
      // ClassCastException here, before textLayout is looked up.
      CardView rootCardView = (CardView) rootView;

      id = R.id.textLayout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      return new PbMediumText1Binding((CardView) rootView, mainLayout, rootCardView, textLayout);
    }
    // Reached only through a break. If textLayout is absent, id holds R.id.textLayout and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
