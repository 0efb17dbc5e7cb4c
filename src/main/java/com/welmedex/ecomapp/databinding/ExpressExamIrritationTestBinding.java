/*
 * Binds the views of the express_exam_irritation_test layout to typed, final fields so callers
 * reach them without repeated lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up eleven descendant views by ID in a fixed order and calls the private
 * constructor only when all of them are found. If a required view is absent, bind stops at the
 * first gap and throws, so a returned instance never holds a null field. getRoot returns the
 * LinearLayout at the top of the tree, for use as a content view or for adding to a parent.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.wonderkiln.camerakit.CameraView;

public final class ExpressExamIrritationTestBinding implements ViewBinding {
  /**
   * Top of the inflated tree; it is the same object bind received, cast to LinearLayout, and every
   * public field below is one of its descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final TextView expressExamIrritationTestBottomMessage;

  @NonNull
  public final ImageView expressExamIrritationTestFaceImageView;

  @NonNull
  public final View expressExamIrritationTestFlashView;

  @NonNull
  public final TextView expressExamIrritationTestStatusText;

  @NonNull
  public final Toolbar irritationToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView reskinStatusTextView;

  /**
   * Private, so bind is the only way to build an instance and each argument has already passed its
   * null check.
   */
  private ExpressExamIrritationTestBinding(@NonNull LinearLayout rootView,
      @NonNull CameraView cameraView, @NonNull RelativeLayout contentContainer,
      @NonNull TextView expressExamIrritationTestBottomMessage,
      @NonNull ImageView expressExamIrritationTestFaceImageView,
      @NonNull View expressExamIrritationTestFlashView,
      @NonNull TextView expressExamIrritationTestStatusText, @NonNull Toolbar irritationToolbar,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull TextView reskinStatusTextView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.contentContainer = contentContainer;
    this.expressExamIrritationTestBottomMessage = expressExamIrritationTestBottomMessage;
    this.expressExamIrritationTestFaceImageView = expressExamIrritationTestFaceImageView;
    this.expressExamIrritationTestFlashView = expressExamIrritationTestFlashView;
    this.expressExamIrritationTestStatusText = expressExamIrritationTestStatusText;
    this.irritationToolbar = irritationToolbar;
    this.progressBar = progressBar;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.reskinStatusTextView = reskinStatusTextView;
  }

  /**
   * Covariant return, so callers get a LinearLayout without casting the View that ViewBinding
   * declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpressExamIrritationTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's
    // layout_width and layout_height attributes are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpressExamIrritationTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true inflate would return the parent instead
    // of the layout's root and bind would search the wrong tree; the parent still supplies layout
    // params for the root.
    View root = inflater.inflate(R.layout.express_exam_irritation_test, parent, false);
    // Attaching is done by hand after inflation; passing true with a null parent makes the addView
    // call throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpressExamIrritationTestBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the first missing one can be reported.
    int id;
    // Labelled block: any lookup that returns null breaks out past the return to the throw below,
    // leaving id set to the view that failed.
    missingId: {
      id = R.id.camera_view;
      // findChildViewById searches the descendants of rootView and the result is cast to the
      // declared type on assignment, so a view with this ID but another class throws
      // ClassCastException instead of reaching the null check.
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.content_container;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.express_exam_irritation_test_bottom_message;
      TextView expressExamIrritationTestBottomMessage = ViewBindings.findChildViewById(rootView, id);
      if (expressExamIrritationTestBottomMessage == null) {
        break missingId;
      }

      id = R.id.express_exam_irritation_test_face_image_view;
      ImageView expressExamIrritationTestFaceImageView = ViewBindings.findChildViewById(rootView, id);
      if (expressExamIrritationTestFaceImageView == null) {
        break missingId;
      }

      id = R.id.express_exam_irritation_test_flash_view;
      View expressExamIrritationTestFlashView = ViewBindings.findChildViewById(rootView, id);
      if (expressExamIrritationTestFlashView == null) {
        break missingId;
      }

      id = R.id.express_exam_irritation_test_status_text;
      TextView expressExamIrritationTestStatusText = ViewBindings.findChildViewById(rootView, id);
      if (expressExamIrritationTestStatusText == null) {
        break missingId;
      }

      id = R.id.irritation_toolbar;
      Toolbar irritationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (irritationToolbar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_container;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.reskin_status_text_view;
      TextView reskinStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (reskinStatusTextView == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ExpressExamIrritationTestBinding((LinearLayout) rootView, cameraView,
          contentContainer, expressExamIrritationTestBottomMessage,
          expressExamIrritationTestFaceImageView, expressExamIrritationTestFlashView,
          expressExamIrritationTestStatusText, irritationToolbar, progressBar, progressContainer,
          progressText, reskinStatusTextView);
    }
    // getResourceName turns the int ID into its package:type/entry name, so the message names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so a caller that wants to handle a missing
    // view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
