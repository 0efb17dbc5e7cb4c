/*
 * Binds the template layout, whose only required child is a Toolbar, to a typed field. The inflate
 * overloads build the tree and pass it to bind. bind looks up templateToolbar and then either
 * wraps the LinearLayout root or throws an exception naming the missing id.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welmedex.ecomapp.R;

public final class TemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar templateToolbar;

  private TemplateBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar templateToolbar) {
    this.rootView = rootView;
    this.templateToolbar = templateToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the new root, not parent, is returned and later cast in bind;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so the failure message below can name the view that was
      // missing.
      id = R.id.templateToolbar;
      Toolbar templateToolbar = ViewBindings.findChildViewById(rootView, id);
      if (templateToolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new TemplateBinding((LinearLayout) rootView, templateToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
