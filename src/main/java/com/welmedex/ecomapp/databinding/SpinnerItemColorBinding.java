/*
 * Inflates the spinner_item_color layout and binds an ImageView and a TextView under a
 * LinearLayout root. Both inflate overloads pass the inflated view to bind, which looks up the two
 * ids in order and builds the binding only if both are found. Otherwise it throws a
 * NullPointerException naming the first absent id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class SpinnerItemColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView colorImage;

  @NonNull
  public final TextView text1;

  private SpinnerItemColorBinding(@NonNull LinearLayout rootView, @NonNull ImageView colorImage,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.colorImage = colorImage;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemColorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no container layout params are applied and the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, since attaching is done by calling addView on
    // it directly.
    View root = inflater.inflate(R.layout.spinner_item_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemColorBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // The labeled block lets a failed lookup skip the constructor while id still holds the failing
    // id.
    missingId: {
      id = R.id.color_image;
      ImageView colorImage = ViewBindings.findChildViewById(rootView, id);
      if (colorImage == null) {
        break missingId;
      }

      // This is the platform's text1 id, not the app's, so a missing view here is reported under
      // the android package, as in android:id/text1.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The cast requires the root of spinner_item_color to be a LinearLayout.
      return new SpinnerItemColorBinding((LinearLayout) rootView, colorImage, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
