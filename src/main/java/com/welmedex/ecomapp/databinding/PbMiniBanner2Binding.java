/*
 * Gives typed access to the views of the pb_mini_banner_2 layout, rooted at a CardView. Either
 * inflate method inflates the layout and hands its root to bind, or a caller binds an already
 * inflated root directly. bind finds four child views by ID in order and throws on the first one
 * absent, naming it. rootCardView is the same object as getRoot.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class PbMiniBanner2Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final CardView rootCardView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  /**
   * Private, so only bind creates an instance, once all four children have been found.
   */
  private PbMiniBanner2Binding(@NonNull CardView rootView, @NonNull ImageView imageView1,
      @NonNull LinearLayout mainLayout, @NonNull CardView rootCardView, @NonNull TextView textView1,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.mainLayout = mainLayout;
    this.rootCardView = rootCardView;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PbMiniBanner2Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without parent-derived LayoutParams, so the caller sets them
    // when attaching the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbMiniBanner2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because attaching would make inflate return the parent instead of
    // the layout root that bind expects; the parent only shapes LayoutParams. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.pb_mini_banner_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbMiniBanner2Binding bind(@NonNull View rootView) {
    int id;
    // id is stored before every lookup, so a break from this block leaves it naming the first view
    // that could not be found.
    missingId: {
      id = R.id.image_view1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // The card is the root, so it is cast instead of searched for; a root of another type throws
      // ClassCastException at this point.
      CardView rootCardView = (CardView) rootView;

      id = R.id.text_view1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.text_view2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new PbMiniBanner2Binding((CardView) rootView, imageView1, mainLayout, rootCardView,
          textView1, textView2);
    }
    // Reached only through a break. If text_view1 is absent, id holds R.id.text_view1 and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
