/*
 * Wraps the vertical_card_divider_no_margin layout, whose root is a single View with no children
 * looked up. The binding holds only that root. Both inflate overloads end in bind, which checks
 * the root for null and does nothing else.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welmedex.ecomapp.R;

public final class VerticalCardDividerNoMarginBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private VerticalCardDividerNoMarginBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VerticalCardDividerNoMarginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerticalCardDividerNoMarginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vertical_card_divider_no_margin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A true attachToParent with a null parent throws NullPointerException at addView above,
    // before this call.
    return bind(root);
  }

  @NonNull
  public static VerticalCardDividerNoMarginBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this explicit check makes a null root fail at once
    // with an exception naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new VerticalCardDividerNoMarginBinding(rootView);
  }
}
