/*
 * Binds the select_payment_type layout to a typed holder. The LinearLayout root holds a toolbar
 * with a title, a scrolling content area, five CardView options, a prompt text and a progress
 * container with text. The inflate overloads inflate the layout detached, attach it only on
 * request, and pass the root to bind. bind resolves all eleven children by id in a fixed order and
 * stops at the first absent one, throwing with its resource name; otherwise every field is set
 * once and never changes.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class SelectPaymentTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares the id content_container with the scan layout, but here it must be a ScrollView; the
   * typed lookup throws ClassCastException otherwise.
   */
  @NonNull
  public final ScrollView contentContainer;

  /**
   * Each of the five payment option fields is the whole CardView, not a view inside it.
   */
  @NonNull
  public final CardView enterCardManuallyLayout;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final CardView payWithAfterpayLayout;

  @NonNull
  public final CardView payWithGPayLayout;

  @NonNull
  public final CardView payWithPayPalLayout;

  @NonNull
  public final CardView payWithVenmoLayout;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView selectPaymentTextView;

  @NonNull
  public final Toolbar selectPaymentToolbar;

  /**
   * Private; callers get an instance only from bind, so all twelve references are non-null.
   */
  private SelectPaymentTypeBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView contentContainer, @NonNull CardView enterCardManuallyLayout,
      @NonNull TextView mainToolbarTitle, @NonNull CardView payWithAfterpayLayout,
      @NonNull CardView payWithGPayLayout, @NonNull CardView payWithPayPalLayout,
      @NonNull CardView payWithVenmoLayout, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull TextView selectPaymentTextView,
      @NonNull Toolbar selectPaymentToolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.enterCardManuallyLayout = enterCardManuallyLayout;
    this.mainToolbarTitle = mainToolbarTitle;
    this.payWithAfterpayLayout = payWithAfterpayLayout;
    this.payWithGPayLayout = payWithGPayLayout;
    this.payWithPayPalLayout = payWithPayPalLayout;
    this.payWithVenmoLayout = payWithVenmoLayout;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.selectPaymentTextView = selectPaymentTextView;
    this.selectPaymentToolbar = selectPaymentToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPaymentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPaymentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind always receives the layout root; with attachToParent true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.select_payment_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPaymentTypeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups follow the field order. For example, a layout lacking payWithPayPalLayout passes the
    // first five checks, breaks with id set to R.id.payWithPayPalLayout, and skips the five
    // lookups after it.
    missingId: {
      id = R.id.content_container;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.enterCardManuallyLayout;
      CardView enterCardManuallyLayout = ViewBindings.findChildViewById(rootView, id);
      if (enterCardManuallyLayout == null) {
        break missingId;
      }

      // The toolbar title is looked up before the toolbar, so a layout missing both reports
      // main_toolbarTitle.
      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.payWithAfterpayLayout;
      CardView payWithAfterpayLayout = ViewBindings.findChildViewById(rootView, id);
      if (payWithAfterpayLayout == null) {
        break missingId;
      }

      id = R.id.payWithGPayLayout;
      CardView payWithGPayLayout = ViewBindings.findChildViewById(rootView, id);
      if (payWithGPayLayout == null) {
        break missingId;
      }

      id = R.id.payWithPayPalLayout;
      CardView payWithPayPalLayout = ViewBindings.findChildViewById(rootView, id);
      if (payWithPayPalLayout == null) {
        break missingId;
      }

      id = R.id.payWithVenmoLayout;
      CardView payWithVenmoLayout = ViewBindings.findChildViewById(rootView, id);
      if (payWithVenmoLayout == null) {
        break missingId;
      }

      // progress_container and progress_text are the same id names used in the scan layout, with
      // the same LinearLayout and TextView types here.
      id = R.id.progress_container;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.selectPaymentTextView;
      TextView selectPaymentTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentTextView == null) {
        break missingId;
      }

      id = R.id.selectPaymentToolbar;
      Toolbar selectPaymentToolbar = ViewBindings.findChildViewById(rootView, id);
      if (selectPaymentToolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another type throws ClassCastException.
      return new SelectPaymentTypeBinding((LinearLayout) rootView, contentContainer,
          enterCardManuallyLayout, mainToolbarTitle, payWithAfterpayLayout, payWithGPayLayout,
          payWithPayPalLayout, payWithVenmoLayout, progressContainer, progressText,
          selectPaymentTextView, selectPaymentToolbar);
    }
    // Only the break path gets here, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
