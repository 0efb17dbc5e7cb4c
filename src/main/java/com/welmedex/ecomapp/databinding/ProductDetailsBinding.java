/*
 * Gives code typed access to the nine required child views of the product_details layout. Either
 * inflate overload creates the view tree and passes it to bind. bind looks up each required child
 * by id in a fixed order and stops at the first one that is absent. If every child is found, bind
 * builds the instance around the LinearLayout root, and getRoot hands that root back. Callers that
 * already hold an inflated tree can call bind directly.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.welmedex.ecomapp.R;

public final class ProductDetailsBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot; bind casts it to
   * LinearLayout, so a layout whose root element is another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is non-null once an instance exists, because bind returns only after
   * all nine lookups found a view.
   */
  @NonNull
  public final TextView availabilityText;

  @NonNull
  public final TextView lensTypeText;

  @NonNull
  public final TextView manufacturerText;

  @NonNull
  public final TextView materialText;

  @NonNull
  public final TextView packageDetailsText;

  @NonNull
  public final TextView productDescriptionText;

  @NonNull
  public final Toolbar productDetailsToolbar;

  @NonNull
  public final MaterialButton productDetailsDismissButton;

  @NonNull
  public final TextView waterContentText;

  /**
   * Private so instances come only from bind, which has already null-checked every argument;
   * arguments are positional and several share a type, so a swap would still compile.
   */
  private ProductDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView availabilityText,
      @NonNull TextView lensTypeText,
      @NonNull TextView manufacturerText,
      @NonNull TextView materialText,
      @NonNull TextView packageDetailsText,
      @NonNull TextView productDescriptionText,
      @NonNull Toolbar productDetailsToolbar,
      @NonNull MaterialButton productDetailsDismissButton,
      @NonNull TextView waterContentText) {
    this.rootView = rootView;
    this.availabilityText = availabilityText;
    this.lensTypeText = lensTypeText;
    this.manufacturerText = manufacturerText;
    this.materialText = materialText;
    this.packageDetailsText = packageDetailsText;
    this.productDescriptionText = productDescriptionText;
    this.productDetailsToolbar = productDetailsToolbar;
    this.productDetailsDismissButton = productDetailsDismissButton;
    this.waterContentText = waterContentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root element's layout_ attributes get no parent LayoutParams to be
    // applied through.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the new root rather than parent; with
    // true, bind would receive parent. A non-null parent still supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.product_details, parent, false);
    // Manual attach; attachToParent true needs a non-null parent, since addView is called on
    // parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so on a null result and break, id still names
    // that view. Example: if lens_type_text is absent, availability_text was already found, the
    // remaining seven views are never searched, and the thrown message names lens_type_text.
    missingId: {
      id = R.id.availability_text;
      // The generic result is cast to TextView on assignment, so a view under this id of another
      // class throws ClassCastException instead of reaching the null check.
      TextView availabilityText = ViewBindings.findChildViewById(rootView, id);
      if (availabilityText == null) {
        break missingId;
      }

      id = R.id.lens_type_text;
      TextView lensTypeText = ViewBindings.findChildViewById(rootView, id);
      if (lensTypeText == null) {
        break missingId;
      }

      id = R.id.manufacturer_text;
      TextView manufacturerText = ViewBindings.findChildViewById(rootView, id);
      if (manufacturerText == null) {
        break missingId;
      }

      id = R.id.material_text;
      TextView materialText = ViewBindings.findChildViewById(rootView, id);
      if (materialText == null) {
        break missingId;
      }

      id = R.id.package_details_text;
      TextView packageDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (packageDetailsText == null) {
        break missingId;
      }

      id = R.id.product_description_text;
      TextView productDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (productDescriptionText == null) {
        break missingId;
      }

      id = R.id.product_details_toolbar;
      Toolbar productDetailsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsToolbar == null) {
        break missingId;
      }

      id = R.id.productDetailsDismissButton;
      MaterialButton productDetailsDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsDismissButton == null) {
        break missingId;
      }

      id = R.id.water_content_text;
      TextView waterContentText = ViewBindings.findChildViewById(rootView, id);
      if (waterContentText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded.
      return new ProductDetailsBinding((LinearLayout) rootView, availabilityText, lensTypeText, manufacturerText, materialText, packageDetailsText, productDescriptionText, productDetailsToolbar, productDetailsDismissButton, waterContentText);
    }
    // getResourceName turns the int into a name of the form package:id/entry, so the message
    // identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
