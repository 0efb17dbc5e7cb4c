/*
 * Binds the brand_filter_item layout, whose LinearLayout root holds one required TextView. inflate
 * creates the tree and bind checks for the text view, throwing a NullPointerException with the
 * id's resource name when it is absent.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welmedex.ecomapp.R;

public final class BrandFilterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView brandNameTextview;

  private BrandFilterItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView brandNameTextview) {
    this.rootView = rootView;
    this.brandNameTextview = brandNameTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrandFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; attaching is done by hand after inflation.
    View root = inflater.inflate(R.layout.brand_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandFilterItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, the failure path can only ever report brand_name_textview.
      id = R.id.brand_name_textview;
      TextView brandNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (brandNameTextview == null) {
        break missingId;
      }

      // rootView must itself be the LinearLayout; the text view is found among its descendants,
      // not as the root.
      return new BrandFilterItemBinding((LinearLayout) rootView, brandNameTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
