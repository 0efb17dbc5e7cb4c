/*
 * Binds the fragment_progress_container layout, whose LinearLayout root is itself the progress
 * container and holds a progress text. Both inflate overloads end in bind, which needs only one
 * child lookup and throws naming progress_text if it is absent.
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

public final class FragmentProgressContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  private FragmentProgressContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgressContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgressContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_progress_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgressContainerBinding bind(@NonNull View rootView) {
    // The root doubles as progressContainer, so it needs no id lookup. The cast runs before any
    // check, so a root of another type fails with ClassCastException before progress_text is
    // searched.
    LinearLayout progressContainer = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // rootView and progressContainer refer to one object, so getRoot() and the progressContainer
      // field return the same view.
      return new FragmentProgressContainerBinding((LinearLayout) rootView, progressContainer,
          progressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
