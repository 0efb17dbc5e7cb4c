/*
 * Binds the parameter_popup layout, a LinearLayout root, and exposes a name TextView, a
 * ScrollView, a TableLayout and two arrow ImageViews. Both inflate overloads load the layout and
 * pass the root to bind. bind checks the five IDs in order and either builds the instance or
 * throws for the first missing one. The TableLayout is exposed as a field so callers can add rows
 * to it after binding.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class ParameterPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView parameterName;

  @NonNull
  public final ScrollView parameterScrollView;

  /**
   * Exposed as a TableLayout so rows built from ParameterRowBinding or ParameterRowImageBinding,
   * whose roots are TableRows, can be added to it.
   */
  @NonNull
  public final TableLayout parameterTableLayout;

  @NonNull
  public final ImageView popUpLeftArrow;

  @NonNull
  public final ImageView popUpRightArrow;

  /**
   * Private, so bind is the only way to get an instance, and only after all five children are
   * found.
   */
  private ParameterPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView parameterName,
      @NonNull ScrollView parameterScrollView, @NonNull TableLayout parameterTableLayout,
      @NonNull ImageView popUpLeftArrow, @NonNull ImageView popUpRightArrow) {
    this.rootView = rootView;
    this.parameterName = parameterName;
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
  public static ParameterPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, leaving the root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParameterPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params, and false defers attaching to the addView below.
    // attachToParent set to true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.parameter_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParameterPopupBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first required view that is missing.
    int id;
    missingId: {
      // The order here decides which ID is reported. If parameter_name and pop_up_right_arrow are
      // both missing, the message names parameter_name.
      id = R.id.parameter_name;
      TextView parameterName = ViewBindings.findChildViewById(rootView, id);
      if (parameterName == null) {
        break missingId;
      }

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

      // The cast runs last and throws ClassCastException if the root is not a LinearLayout.
      return new ParameterPopupBinding((LinearLayout) rootView, parameterName, parameterScrollView,
          parameterTableLayout, popUpLeftArrow, popUpRightArrow);
    }
    // The failed ID is converted to its package:id/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
