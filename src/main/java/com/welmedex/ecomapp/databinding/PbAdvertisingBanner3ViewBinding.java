/*
 * Binds a LinearLayout holding one image view and two text views, with the root also exposed as
 * mainLayout. inflate builds the layout and calls bind, which finds each child by id, casts the
 * root, and builds the binding through the private constructor.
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

public final class PbAdvertisingBanner3ViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * The same object as rootView, because bind fills it from the root by cast, not from a child
   * lookup.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  private PbAdvertisingBanner3ViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull LinearLayout mainLayout, @NonNull TextView textView1,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.mainLayout = mainLayout;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbAdvertisingBanner3ViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbAdvertisingBanner3ViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only provides layout parameters; addView then
    // attaches the root when attachToParent is true, and a null parent with true throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.pb_advertising_banner_3_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbAdvertisingBanner3ViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Taken by cast because the child search never matches the root. A non-LinearLayout root
      // throws a ClassCastException here, before text_view1 and text_view2 are checked.
      LinearLayout mainLayout = (LinearLayout) rootView;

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

      return new PbAdvertisingBanner3ViewBinding((LinearLayout) rootView, imageView, mainLayout,
          textView1, textView2);
    }
    // Reached only when one of the three looked-up ids is absent, and reports the first one in
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
