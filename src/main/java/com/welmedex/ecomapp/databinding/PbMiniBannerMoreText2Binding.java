/*
 * Binds the pb_mini_banner_more_text_2 layout, whose CardView root holds an image, a linear layout
 * and two text views, to final fields. inflate creates the tree, optionally adds it to a parent,
 * and always finishes in bind. bind resolves every child id before constructing the binding, so a
 * returned instance never has a null field. rootCardView is just the root cast to CardView, the
 * same object getRoot returns.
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

public final class PbMiniBannerMoreText2Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Points at the root itself, so changes made through it and through getRoot affect one view.
   */
  @NonNull
  public final CardView rootCardView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  private PbMiniBannerMoreText2Binding(@NonNull CardView rootView, @NonNull ImageView imageView1,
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
  public static PbMiniBannerMoreText2Binding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent; the caller adds getRoot to a container later if
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbMiniBannerMoreText2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.pb_mini_banner_more_text_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbMiniBannerMoreText2Binding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Each lookup sets id before searching, so whichever lookup fails leaves its own id for the
    // message after the block.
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

      // Requires the inflated root to be a CardView; any other root type makes this cast throw.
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

      return new PbMiniBannerMoreText2Binding((CardView) rootView, imageView1, mainLayout,
          rootCardView, textView1, textView2);
    }
    // For a missing text_view1, the message reads Missing required view with ID: followed by
    // com.welmedex.ecomapp:id/text_view1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
