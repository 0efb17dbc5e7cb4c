/*
 * Connects the exam_glasses_rx_confirmation layout to typed fields, so callers reach its fifteen
 * named child views plus the ScrollView root without looking them up by id. Both inflate overloads
 * build the view tree and then hand it to bind. bind looks up every child in a fixed order and
 * passes the results to the private constructor. If any child is missing, it throws instead of
 * returning a partial binding. All fields are final, so each binding keeps the same view
 * references for its whole life.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Instances come only from bind, because the constructor is private, so every field of a returned
 * binding is non-null.
 */
public final class ExamGlassesRxConfirmationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox glassesRxCheckbox;

  @NonNull
  public final MaterialButton glassesRxContinueButton;

  @NonNull
  public final ImageView glassesRxImageView;

  @NonNull
  public final MaterialCardView glassesRxModal;

  @NonNull
  public final LinearLayout glassesRxModalTransparency;

  @NonNull
  public final TextView glassesRxNameTextView;

  @NonNull
  public final MaterialButton glassesRxNoButton;

  @NonNull
  public final TextView leftEyeLabelTextView;

  @NonNull
  public final TextView leftEyeSphLabel;

  @NonNull
  public final TextView leftPowerTextView;

  @NonNull
  public final TextView matchingGlassesTextView;

  @NonNull
  public final LinearLayout modalProgressContainer;

  @NonNull
  public final TextView rightEyeLabelTextView;

  @NonNull
  public final TextView rightEyeSphLabel;

  @NonNull
  public final TextView rightPowerTextView;

  /**
   * Only stores the references it is given. All lookups and null checks happen in bind before this
   * runs.
   */
  private ExamGlassesRxConfirmationBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox glassesRxCheckbox, @NonNull MaterialButton glassesRxContinueButton,
      @NonNull ImageView glassesRxImageView, @NonNull MaterialCardView glassesRxModal,
      @NonNull LinearLayout glassesRxModalTransparency, @NonNull TextView glassesRxNameTextView,
      @NonNull MaterialButton glassesRxNoButton, @NonNull TextView leftEyeLabelTextView,
      @NonNull TextView leftEyeSphLabel, @NonNull TextView leftPowerTextView,
      @NonNull TextView matchingGlassesTextView, @NonNull LinearLayout modalProgressContainer,
      @NonNull TextView rightEyeLabelTextView, @NonNull TextView rightEyeSphLabel,
      @NonNull TextView rightPowerTextView) {
    this.rootView = rootView;
    this.glassesRxCheckbox = glassesRxCheckbox;
    this.glassesRxContinueButton = glassesRxContinueButton;
    this.glassesRxImageView = glassesRxImageView;
    this.glassesRxModal = glassesRxModal;
    this.glassesRxModalTransparency = glassesRxModalTransparency;
    this.glassesRxNameTextView = glassesRxNameTextView;
    this.glassesRxNoButton = glassesRxNoButton;
    this.leftEyeLabelTextView = leftEyeLabelTextView;
    this.leftEyeSphLabel = leftEyeSphLabel;
    this.leftPowerTextView = leftPowerTextView;
    this.matchingGlassesTextView = matchingGlassesTextView;
    this.modalProgressContainer = modalProgressContainer;
    this.rightEyeLabelTextView = rightEyeLabelTextView;
    this.rightEyeSphLabel = rightEyeSphLabel;
    this.rightPowerTextView = rightPowerTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamGlassesRxConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the new tree is detached and no parent is used to build
    // its layout params. The caller must add the root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamGlassesRxConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the attach is done by hand below. The parent
    // still supplies layout params for the root. When attachToParent is true, parent must be
    // non-null, or addView fails.
    View root = inflater.inflate(R.layout.exam_glasses_rx_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamGlassesRxConfirmationBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the failure message names the missing view.
    int id;
    // Any null lookup breaks out of this labeled block, skips construction and reaches the throw
    // below. Because lookups run in this order, when several views are absent the error names the
    // first one. For example, if both glassesRxNoButton and rightPowerTextView are missing,
    // glassesRxNoButton is reported.
    missingId: {
      id = R.id.glassesRxCheckbox;
      // findChildViewById searches the descendants of rootView. Its generic result is cast to the
      // declared type at this assignment, so a view with this id but another class throws
      // ClassCastException rather than counting as missing.
      CheckBox glassesRxCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (glassesRxCheckbox == null) {
        break missingId;
      }

      id = R.id.glassesRxContinueButton;
      MaterialButton glassesRxContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (glassesRxContinueButton == null) {
        break missingId;
      }

      id = R.id.glassesRxImageView;
      ImageView glassesRxImageView = ViewBindings.findChildViewById(rootView, id);
      if (glassesRxImageView == null) {
        break missingId;
      }

      id = R.id.glassesRxModal;
      MaterialCardView glassesRxModal = ViewBindings.findChildViewById(rootView, id);
      if (glassesRxModal == null) {
        break missingId;
      }

      id = R.id.glassesRxModalTransparency;
      LinearLayout glassesRxModalTransparency = ViewBindings.findChildViewById(rootView, id);
      if (glassesRxModalTransparency == null) {
        break missingId;
      }

      id = R.id.glassesRxNameTextView;
      TextView glassesRxNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (glassesRxNameTextView == null) {
        break missingId;
      }

      id = R.id.glassesRxNoButton;
      MaterialButton glassesRxNoButton = ViewBindings.findChildViewById(rootView, id);
      if (glassesRxNoButton == null) {
        break missingId;
      }

      id = R.id.leftEyeLabelTextView;
      TextView leftEyeLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftEyeLabelTextView == null) {
        break missingId;
      }

      id = R.id.leftEyeSphLabel;
      TextView leftEyeSphLabel = ViewBindings.findChildViewById(rootView, id);
      if (leftEyeSphLabel == null) {
        break missingId;
      }

      id = R.id.leftPowerTextView;
      TextView leftPowerTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftPowerTextView == null) {
        break missingId;
      }

      id = R.id.matchingGlassesTextView;
      TextView matchingGlassesTextView = ViewBindings.findChildViewById(rootView, id);
      if (matchingGlassesTextView == null) {
        break missingId;
      }

      id = R.id.modalProgressContainer;
      LinearLayout modalProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (modalProgressContainer == null) {
        break missingId;
      }

      id = R.id.rightEyeLabelTextView;
      TextView rightEyeLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightEyeLabelTextView == null) {
        break missingId;
      }

      id = R.id.rightEyeSphLabel;
      TextView rightEyeSphLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightEyeSphLabel == null) {
        break missingId;
      }

      id = R.id.rightPowerTextView;
      TextView rightPowerTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightPowerTextView == null) {
        break missingId;
      }

      // rootView must itself be a ScrollView. Otherwise this cast fails only after all fifteen
      // lookups have succeeded.
      return new ExamGlassesRxConfirmationBinding((ScrollView) rootView, glassesRxCheckbox,
          glassesRxContinueButton, glassesRxImageView, glassesRxModal, glassesRxModalTransparency,
          glassesRxNameTextView, glassesRxNoButton, leftEyeLabelTextView, leftEyeSphLabel,
          leftPowerTextView, matchingGlassesTextView, modalProgressContainer, rightEyeLabelTextView,
          rightEyeSphLabel, rightPowerTextView);
    }
    // Only reached through a break, so id holds the id whose lookup returned null. getResourceName
    // turns it into the readable package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps the rule that a binding always holds every
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
