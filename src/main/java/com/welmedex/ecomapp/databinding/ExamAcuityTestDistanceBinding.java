/*
 * Turns the exam_acuity_test_distance layout into one object with typed fields for seven
 * descendant views plus topLayout, which is the root LinearLayout itself. The seven views are a
 * camera view, two instruction text views, a checkmark image, a round progress view, a toolbar
 * title and a toolbar. inflate builds the tree and passes its root to bind. bind checks each
 * lookup in turn and throws for the first missing ID, so an instance only ever holds non-null
 * views.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.view.RoundProgressTracker;
import com.wonderkiln.camerakit.CameraView;

public final class ExamAcuityTestDistanceBinding implements ViewBinding {
  /**
   * The View given to bind, cast to LinearLayout; it is the same object stored in topLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CameraView cameraView;

  /**
   * bind requires both distanceInstructionsClassic and distanceInstructionsReskin, so the layout
   * must contain both text views for binding to succeed.
   */
  @NonNull
  public final TextView distanceInstructionsClassic;

  @NonNull
  public final TextView distanceInstructionsReskin;

  @NonNull
  public final ImageView expressExamAcuityTestDistanceCheckmark;

  @NonNull
  public final RoundProgressTracker expressExamProgress;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Assigned from rootView itself rather than found by ID, so it always equals getRoot().
   */
  @NonNull
  public final LinearLayout topLayout;

  /**
   * Private; all arguments come from bind after its null checks, with rootView and topLayout being
   * one object.
   */
  private ExamAcuityTestDistanceBinding(@NonNull LinearLayout rootView,
      @NonNull CameraView cameraView, @NonNull TextView distanceInstructionsClassic,
      @NonNull TextView distanceInstructionsReskin,
      @NonNull ImageView expressExamAcuityTestDistanceCheckmark,
      @NonNull RoundProgressTracker expressExamProgress, @NonNull TextView mainToolbarTitle,
      @NonNull Toolbar toolbar, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.distanceInstructionsClassic = distanceInstructionsClassic;
    this.distanceInstructionsReskin = distanceInstructionsReskin;
    this.expressExamAcuityTestDistanceCheckmark = expressExamAcuityTestDistanceCheckmark;
    this.expressExamProgress = expressExamProgress;
    this.mainToolbarTitle = mainToolbarTitle;
    this.toolbar = toolbar;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamAcuityTestDistanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, giving a detached tree whose root
    // lacks parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamAcuityTestDistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root rather than parent. That
    // root is what bind must cast into both rootView and topLayout.
    View root = inflater.inflate(R.layout.exam_acuity_test_distance, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamAcuityTestDistanceBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still names the ID that came back null.
    int id;
    // Lookups run in a fixed order and the first null ends the block. For instance, if
    // express_exam_progress is missing, the earlier four views have been found, and
    // main_toolbarTitle and toolbar are never looked up.
    missingId: {
      id = R.id.camera_view;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.distance_instructions_classic;
      TextView distanceInstructionsClassic = ViewBindings.findChildViewById(rootView, id);
      if (distanceInstructionsClassic == null) {
        break missingId;
      }

      id = R.id.distance_instructions_reskin;
      TextView distanceInstructionsReskin = ViewBindings.findChildViewById(rootView, id);
      if (distanceInstructionsReskin == null) {
        break missingId;
      }

      id = R.id.express_exam_acuity_test_distance_checkmark;
      ImageView expressExamAcuityTestDistanceCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (expressExamAcuityTestDistanceCheckmark == null) {
        break missingId;
      }

      id = R.id.express_exam_progress;
      RoundProgressTracker expressExamProgress = ViewBindings.findChildViewById(rootView, id);
      if (expressExamProgress == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. Throws ClassCastException if the root is not
      // a LinearLayout.
      final LinearLayout topLayout = (LinearLayout) rootView;

      return new ExamAcuityTestDistanceBinding((LinearLayout) rootView, cameraView,
          distanceInstructionsClassic, distanceInstructionsReskin,
          expressExamAcuityTestDistanceCheckmark, expressExamProgress, mainToolbarTitle, toolbar,
          topLayout);
    }
    // Converts the numeric ID into its package:id/entry name, so the NullPointerException message
    // identifies the missing view, for example ending in id/camera_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
