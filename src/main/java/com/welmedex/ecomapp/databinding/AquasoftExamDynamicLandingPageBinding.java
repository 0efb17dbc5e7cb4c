/*
 * Wraps the views of the aquasoft_exam_dynamic_landing_page layout in one object with a typed
 * field per view. Both inflate overloads build the view tree and hand its root to bind. bind looks
 * up each required child by id and stops at the first one absent with a NullPointerException
 * naming that id. Otherwise it builds the instance through the private constructor. Callers reach
 * the tree through getRoot and the three public fields, which never change after construction.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welmedex.ecomapp.R;

public final class AquasoftExamDynamicLandingPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aquasoftComponentsLinearLayout;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final Toolbar privateLabelLandingToolbar;

  private AquasoftExamDynamicLandingPageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout aquasoftComponentsLinearLayout,
      @NonNull FrameLayout contentContainer,
      @NonNull Toolbar privateLabelLandingToolbar) {
    this.rootView = rootView;
    this.aquasoftComponentsLinearLayout = aquasoftComponentsLinearLayout;
    this.contentContainer = contentContainer;
    this.privateLabelLandingToolbar = privateLabelLandingToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AquasoftExamDynamicLandingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AquasoftExamDynamicLandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters and the
    // returned view is this layout's root. Attaching happens below, and a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.aquasoft_exam_dynamic_landing_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AquasoftExamDynamicLandingPageBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up, so after a break the code below the block
    // knows which id was missing.
    missingId: {
      id = R.id.aquasoftComponentsLinearLayout;
      LinearLayout aquasoftComponentsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (aquasoftComponentsLinearLayout == null) {
        break missingId;
      }

      id = R.id.content_container;
      // In this layout content_container must be a FrameLayout; a view of another type under this
      // id throws ClassCastException on assignment instead of reaching the missingId exit.
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.private_label_landing_toolbar;
      Toolbar privateLabelLandingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (privateLabelLandingToolbar == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; any other type throws
      // ClassCastException here.
      return new AquasoftExamDynamicLandingPageBinding((LinearLayout) rootView, aquasoftComponentsLinearLayout, contentContainer, privateLabelLandingToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
