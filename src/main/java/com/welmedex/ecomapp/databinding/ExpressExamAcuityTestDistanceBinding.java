/*
 * Gives typed references to the views of the express_exam_acuity_test_distance layout, including a
 * camera view from the camerakit library and the app's RoundProgressTracker. bind looks up seven
 * descendant views by id and takes topLayout from the root itself. It builds the instance only
 * when every lookup succeeded; a missing id throws with that id's resource name.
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

public final class ExpressExamAcuityTestDistanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as camerakit's CameraView, so the element at camera_view must be that class or a
   * subclass; otherwise the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final CameraView cameraView;

  /**
   * Both the classic and the reskin instruction texts are required fields: bind throws if the
   * layout lacks either one.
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

  /**
   * Looked up through the plain toolbar id, unlike the acuity and credit-card bindings, which use
   * screen-specific toolbar ids.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Only bind calls this, after all seven lookups returned non-null; topLayout arrives as the same
   * view as rootView.
   */
  private ExpressExamAcuityTestDistanceBinding(@NonNull LinearLayout rootView,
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
  public static ExpressExamAcuityTestDistanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpressExamAcuityTestDistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout parameters. Attachment happens below so that bind
    // gets the inflated root, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.express_exam_acuity_test_distance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpressExamAcuityTestDistanceBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw after this block; id holds the last id tried, which is
    // the missing one.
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

      // RoundProgressTracker is the app's own view class, so the layout must declare it at
      // express_exam_progress for this typed lookup to succeed.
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

      // Taken from rootView rather than looked up; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      LinearLayout topLayout = (LinearLayout) rootView;

      return new ExpressExamAcuityTestDistanceBinding((LinearLayout) rootView, cameraView,
          distanceInstructionsClassic, distanceInstructionsReskin,
          expressExamAcuityTestDistanceCheckmark, expressExamProgress, mainToolbarTitle, toolbar,
          topLayout);
    }
    // Names the missing view by resource name, for example one ending in id/camera_view when the
    // camera view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
