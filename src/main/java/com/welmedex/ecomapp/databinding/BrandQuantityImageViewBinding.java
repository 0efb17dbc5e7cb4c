/*
 * Binds the brand_quantity_image_view layout to typed fields: a root ConstraintLayout, an image
 * view and a quantity text view. Both inflate overloads end in bind, which finds each child once,
 * so callers reach the views through fields and every instance holds non-null views.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class BrandQuantityImageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView brandImageView;

  @NonNull
  public final TextView brandQuantityTextView;

  private BrandQuantityImageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView brandImageView, @NonNull TextView brandQuantityTextView) {
    this.rootView = rootView;
    this.brandImageView = brandImageView;
    this.brandQuantityTextView = brandQuantityTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandQuantityImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrandQuantityImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, and parent only supplies layout parameters. Attaching is done
    // by addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.brand_quantity_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandQuantityImageViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the missing view. For
      // example, if the image is found but the text view is absent, the message names
      // brand_quantity_text_view.
      id = R.id.brand_image_view;
      ImageView brandImageView = ViewBindings.findChildViewById(rootView, id);
      if (brandImageView == null) {
        break missingId;
      }

      id = R.id.brand_quantity_text_view;
      TextView brandQuantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (brandQuantityTextView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new BrandQuantityImageViewBinding((ConstraintLayout) rootView, brandImageView,
          brandQuantityTextView);
    }
    // getResourceName turns the numeric id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
