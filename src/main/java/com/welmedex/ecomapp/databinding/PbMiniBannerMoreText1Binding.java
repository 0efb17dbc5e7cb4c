/*
 * Holds typed references to the views of the pb_mini_banner_more_text_1 layout: a CardView root
 * holding an image, a linear layout and two text views. Both inflate overloads build the view tree
 * and pass it to bind. bind looks up each child by id once and returns a binding whose public
 * fields point at those views, or throws naming the first id it could not find. rootCardView and
 * getRoot return the same CardView object.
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

public final class PbMiniBannerMoreText1Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * The same object as the private root, exposed under the layout's root id; bind gets it by
   * casting the root, not by an id lookup.
   */
  @NonNull
  public final CardView rootCardView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  private PbMiniBannerMoreText1Binding(@NonNull CardView rootView, @NonNull ImageView imageView1,
      @NonNull LinearLayout mainLayout, @NonNull CardView rootCardView,
      @NonNull TextView textView1, @NonNull TextView textView2) {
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
  public static PbMiniBannerMoreText1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbMiniBannerMoreText1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach set to false lets the parent supply layout params while this
    // method decides on attaching itself. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.pb_mini_banner_more_text_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbMiniBannerMoreText1Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Lookups run in a fixed order and the first null ends the block, so if both image_view1 and
    // text_view2 are absent the message names image_view1.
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

      // A root that is not a CardView fails here with ClassCastException rather than the
      // missing-view error.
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

      return new PbMiniBannerMoreText1Binding((CardView) rootView, imageView1, mainLayout,
          rootCardView, textView1, textView2);
    }
    // getResourceName gives package:type/entry, so a missing main_layout yields a message ending
    // in com.welmedex.ecomapp:id/main_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
