/*
 * Binds the parameter_row_image layout, a TableRow root holding an ImageView and a TextView. Both
 * inflate overloads defer to bind, which checks the image first and then the value text.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class ParameterRowImageBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final ImageView parameterImage;

  /**
   * Uses the same R.id.value as ParameterRowBinding, so code filling either kind of row sets its
   * text through a field of the same name.
   */
  @NonNull
  public final TextView value;

  private ParameterRowImageBinding(@NonNull TableRow rootView, @NonNull ImageView parameterImage,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.parameterImage = parameterImage;
    this.value = value;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static ParameterRowImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the row has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParameterRowImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false sets layout params without attaching. The addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.parameter_row_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParameterRowImageBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first required view that is missing.
    int id;
    missingId: {
      // parameter_image is checked before value, so if both are missing only parameter_image is
      // reported.
      id = R.id.parameter_image;
      ImageView parameterImage = ViewBindings.findChildViewById(rootView, id);
      if (parameterImage == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a TableRow.
      return new ParameterRowImageBinding((TableRow) rootView, parameterImage, value);
    }
    // id holds whichever ID failed, shown in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
