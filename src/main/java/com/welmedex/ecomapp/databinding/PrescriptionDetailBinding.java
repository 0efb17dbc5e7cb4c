/*
 * Binds the prescription_detail layout, whose root LinearLayout is also the view exposed as
 * prescriptionDetailsOptionsLayout. Both inflate overloads end in bind, which checks for null and
 * casts the root.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welmedex.ecomapp.R;

public final class PrescriptionDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout prescriptionDetailsOptionsLayout;

  private PrescriptionDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout prescriptionDetailsOptionsLayout) {
    this.rootView = rootView;
    this.prescriptionDetailsOptionsLayout = prescriptionDetailsOptionsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrescriptionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrescriptionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.prescription_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrescriptionDetailBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done: the root view itself is taken as the options layout. So
    // prescriptionDetailsOptionsLayout and getRoot return the same LinearLayout object, and adding
    // views to one adds them to the other.
    LinearLayout prescriptionDetailsOptionsLayout = (LinearLayout) rootView;

    return new PrescriptionDetailBinding((LinearLayout) rootView, prescriptionDetailsOptionsLayout);
  }
}
