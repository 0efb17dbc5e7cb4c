/*
 * Wraps the material_exposed_dropdown_list_item layout, whose root is a single TextView and which
 * has no looked-up children. inflate builds the layout and bind only null-checks and casts the
 * root.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welmedex.ecomapp.R;

public final class MaterialExposedDropdownListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private MaterialExposedDropdownListItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialExposedDropdownListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialExposedDropdownListItemBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflated root is itself the TextView, so there are no child IDs for bind to look up.
    View root = inflater.inflate(R.layout.material_exposed_dropdown_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialExposedDropdownListItemBinding bind(@NonNull View rootView) {
    // Guards against a null passed despite the @NonNull annotation, naming the parameter in the
    // exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a TextView.
    return new MaterialExposedDropdownListItemBinding((TextView) rootView);
  }
}
