/*
 * Binds the power_parameter_row_zero layout, a TableRow root with a single TextView, minus, and no
 * plus view. Inflation goes through bind, which looks up that one child and throws
 * NullPointerException with its resource name if it is absent.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class PowerParameterRowZeroBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView minus;

  private PowerParameterRowZeroBinding(@NonNull TableRow rootView, @NonNull TextView minus) {
    this.rootView = rootView;
    this.minus = minus;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerParameterRowZeroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerParameterRowZeroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the returned row stays detached and the caller decides where it
    // goes. With true, parent must not be null.
    View root = inflater.inflate(R.layout.power_parameter_row_zero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerParameterRowZeroBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.minus;
      TextView minus = ViewBindings.findChildViewById(rootView, id);
      if (minus == null) {
        break missingId;
      }

      // The block has only one lookup, so reaching the throw below always means R.id.minus was not
      // found.
      return new PowerParameterRowZeroBinding((TableRow) rootView, minus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
