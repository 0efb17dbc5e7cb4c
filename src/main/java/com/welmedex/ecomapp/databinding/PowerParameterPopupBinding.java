/*
 * Binds the power_parameter_popup layout: a LinearLayout root with a ScrollView, a TableLayout and
 * left and right arrow ImageViews, all kept as public final fields. Callers inflate through either
 * overload or hand an existing root to bind. bind resolves the four children by ID and fails fast
 * if any is absent. Nothing here fills the table or wires the arrows; the binding only gives typed
 * access to those views.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class PowerParameterPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView parameterScrollView;

  @NonNull
  public final TableLayout parameterTableLayout;

  @NonNull
  public final ImageView popUpLeftArrow;

  @NonNull
  public final ImageView popUpRightArrow;

  private PowerParameterPopupBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView parameterScrollView, @NonNull TableLayout parameterTableLayout,
      @NonNull ImageView popUpLeftArrow, @NonNull ImageView popUpRightArrow) {
    this.rootView = rootView;
    this.parameterScrollView = parameterScrollView;
    this.parameterTableLayout = parameterTableLayout;
    this.popUpLeftArrow = popUpLeftArrow;
    this.popUpRightArrow = popUpRightArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerParameterPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerParameterPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, the call reaches parent.addView and throws
    // NullPointerException. The one-argument overload avoids this by passing false.
    View root = inflater.inflate(R.layout.power_parameter_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerParameterPopupBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // The lookups run in declaration order, so when several views are absent, only the first
      // one, starting from parameter_scroll_view, is named in the error.
      id = R.id.parameter_scroll_view;
      ScrollView parameterScrollView = ViewBindings.findChildViewById(rootView, id);
      if (parameterScrollView == null) {
        break missingId;
      }

      id = R.id.parameter_table_layout;
      TableLayout parameterTableLayout = ViewBindings.findChildViewById(rootView, id);
      if (parameterTableLayout == null) {
        break missingId;
      }

      id = R.id.pop_up_left_arrow;
      ImageView popUpLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (popUpLeftArrow == null) {
        break missingId;
      }

      id = R.id.pop_up_right_arrow;
      ImageView popUpRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (popUpRightArrow == null) {
        break missingId;
      }

      return new PowerParameterPopupBinding((LinearLayout) rootView, parameterScrollView,
          parameterTableLayout, popUpLeftArrow, popUpRightArrow);
    }
    // getResourceName turns the numeric id back into its full resource name. So a popup missing
    // pop_up_right_arrow reports the name of R.id.pop_up_right_arrow rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
