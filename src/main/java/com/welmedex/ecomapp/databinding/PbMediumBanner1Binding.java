/*
 * Gives typed access to the views of the pb_medium_banner_1 layout, whose root is a CardView.
 * Either inflate method inflates the layout and passes the root to bind, or a caller binds a root
 * it already holds. bind looks up four child views by ID and throws on the first one missing.
 * rootCardView and getRoot both return the root card.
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

public final class PbMediumBanner1Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final CardView rootCardView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private PbMediumBanner1Binding(@NonNull CardView rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout mainLayout, @NonNull CardView rootCardView,
      @NonNull TextView textView1, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.imageView = imageView;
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
  public static PbMediumBanner1Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's LayoutParams from the layout are not built for any parent
    // type, so the caller provides them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbMediumBanner1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root for bind; the parent is
    // passed only to shape LayoutParams. Passing true for attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.pb_medium_banner_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbMediumBanner1Binding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so breaking out of this block leaves it naming the first
    // view that could not be found.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // The root is the card itself and is cast rather than searched for; a root that is not a
      // CardView throws ClassCastException here.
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

      return new PbMediumBanner1Binding((CardView) rootView, imageView, mainLayout, rootCardView,
          textView1, textView2);
    }
    // Reached only by a break. If main_layout is missing, id still holds R.id.main_layout and the
    // message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
