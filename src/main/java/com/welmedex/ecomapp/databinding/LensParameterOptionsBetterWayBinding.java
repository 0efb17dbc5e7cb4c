/*
 * Binds the lens-parameter options layout, whose root is itself a LinearLayout holding one
 * required Spinner. The root is exposed twice, through getRoot and as lensParameterLayout, and
 * bind fails if the spinner is not found below the root.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class LensParameterOptionsBetterWayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lensParameterLayout;

  @NonNull
  public final Spinner lensParameterOptionsSpinner;

  private LensParameterOptionsBetterWayBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lensParameterLayout, @NonNull Spinner lensParameterOptionsSpinner) {
    this.rootView = rootView;
    this.lensParameterLayout = lensParameterLayout;
    this.lensParameterOptionsSpinner = lensParameterOptionsSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LensParameterOptionsBetterWayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LensParameterOptionsBetterWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; attachment, when asked for, happens through
    // addView, so bind always receives the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.lens_parameter_options_better_way, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LensParameterOptionsBetterWayBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported by resource name.
    int id;
    missingId: {
      // The root is taken as lensParameterLayout directly instead of being searched for, since the
      // lookup below only searches the root's descendants. This cast runs before the spinner
      // check, so a root that is not a LinearLayout throws ClassCastException even when the
      // spinner exists.
      LinearLayout lensParameterLayout = (LinearLayout) rootView;

      id = R.id.lensParameterOptionsSpinner;
      Spinner lensParameterOptionsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (lensParameterOptionsSpinner == null) {
        break missingId;
      }

      return new LensParameterOptionsBetterWayBinding((LinearLayout) rootView, lensParameterLayout,
          lensParameterOptionsSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
