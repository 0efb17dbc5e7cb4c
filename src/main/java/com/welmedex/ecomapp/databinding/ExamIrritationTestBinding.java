/*
 * Wraps one inflated irritation test layout and holds typed references to its camera preview,
 * status and message texts, face image, flash overlay, toolbar and progress views. Both inflate
 * overloads build the view tree from R.layout.exam_irritation_test and pass it to bind. bind
 * resolves each required child by id in a fixed order. It either builds the binding or throws
 * naming the first id it could not find. Once built, the references are final and point into the
 * same tree that getRoot returns.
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

/**
 * Every field is set once in the private constructor, and bind is the only caller of that
 * constructor, so a live instance always has all eleven child views present.
 */
public final class ExamIrritationTestBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns this same object on every call.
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

  /**
   * Declared as a plain View, so bind accepts any view type found under this id.
   */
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
   * Private so that instances come only from bind, which has already checked each argument for
   * null.
   */
  private ExamIrritationTestBinding(@NonNull LinearLayout rootView, @NonNull CameraView cameraView,
      @NonNull RelativeLayout contentContainer, @NonNull TextView expressExamIrritationTestBottomMessage,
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters from the XML are not resolved against
   * any container; use the three-argument form when a parent is known.
   */
  @NonNull
  public static ExamIrritationTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamIrritationTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attaching is always false, so the parent only shapes the root's
    // layout parameters and attaching is done by hand below.
    View root = inflater.inflate(R.layout.exam_irritation_test, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the listed ids, including one inflated elsewhere; each
   * lookup searches below rootView, and if an id occurs twice the first match found is used.
   */
  @NonNull
  public static ExamIrritationTestBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Each step stores the id before its lookup, so on a break id names exactly the view that
    // failed, and later ids are never checked; if camera_view is found but content_container is
    // not, id holds R.id.content_container when control leaves the block.
    missingId: {
      id = R.id.camera_view;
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

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ExamIrritationTestBinding((LinearLayout) rootView, cameraView, contentContainer,
          expressExamIrritationTestBottomMessage, expressExamIrritationTestFaceImageView,
          expressExamIrritationTestFlashView, expressExamIrritationTestStatusText,
          irritationToolbar, progressBar, progressContainer, progressText, reskinStatusTextView);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry, so the
    // message names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
