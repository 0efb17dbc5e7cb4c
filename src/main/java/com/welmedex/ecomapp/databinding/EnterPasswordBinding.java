/*
 * Turns the enter_password layout into one object that exposes eleven descendant views plus a
 * FrameLayout root. inflate builds the tree from R.layout.enter_password and passes its root to
 * bind. bind searches for each view by ID in a fixed order and builds the binding only when all
 * eleven are found. If any one is missing, bind throws NullPointerException naming that first
 * missing ID, and no binding is returned.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class EnterPasswordBinding implements ViewBinding {
  /**
   * The View handed to bind, narrowed to FrameLayout; it is the object getRoot returns.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextView enterPasswordHelpMeSignInLink;

  /**
   * Found by its own ID, separately from enterPasswordPasswordFloatLabel; bind does not check how
   * the two views are nested.
   */
  @NonNull
  public final TextInputEditText enterPasswordPasswordEditText;

  @NonNull
  public final TextInputLayout enterPasswordPasswordFloatLabel;

  @NonNull
  public final Toolbar enterPasswordToolbar;

  /**
   * Found under the ID name main_toolbarTitle, which ExamAcuityTestDistanceBinding also looks up.
   * IDs only have to be unique within the tree that is searched, so two layouts can share one.
   */
  @NonNull
  public final TextView mainToolbarTitle;

  /**
   * A FrameLayout found by R.id.mask among the root's descendants. It is a separate object from
   * rootView, even though both are FrameLayouts.
   */
  @NonNull
  public final FrameLayout mask;

  @NonNull
  public final TextView passwordExplanation;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  /**
   * Private, so the only way to get an instance is bind, after all eleven lookups have returned
   * non-null views.
   */
  private EnterPasswordBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull MaterialButton continueButton,
      @NonNull TextView enterPasswordHelpMeSignInLink,
      @NonNull TextInputEditText enterPasswordPasswordEditText,
      @NonNull TextInputLayout enterPasswordPasswordFloatLabel, @NonNull Toolbar enterPasswordToolbar,
      @NonNull TextView mainToolbarTitle, @NonNull FrameLayout mask,
      @NonNull TextView passwordExplanation, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.continueButton = continueButton;
    this.enterPasswordHelpMeSignInLink = enterPasswordHelpMeSignInLink;
    this.enterPasswordPasswordEditText = enterPasswordPasswordEditText;
    this.enterPasswordPasswordFloatLabel = enterPasswordPasswordFloatLabel;
    this.enterPasswordToolbar = enterPasswordToolbar;
    this.mainToolbarTitle = mainToolbarTitle;
    this.mask = mask;
    this.passwordExplanation = passwordExplanation;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The result is a free-standing tree whose root
    // has no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the enter_password root itself.
    // With true, it would return parent, and the FrameLayout cast in bind would then be applied to
    // the wrong view.
    View root = inflater.inflate(R.layout.enter_password, parent, false);
    // Needs a non-null parent. Calling with attachToParent true and a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterPasswordBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so that the code after the labeled block knows which view
    // broke out.
    int id;
    // Each failed lookup breaks out of the labeled block and skips every later lookup. For
    // instance, if continueButton is absent, the nine lookups after it never run, and id still
    // holds R.id.continueButton.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.enterPasswordHelpMeSignInLink;
      TextView enterPasswordHelpMeSignInLink = ViewBindings.findChildViewById(rootView, id);
      if (enterPasswordHelpMeSignInLink == null) {
        break missingId;
      }

      id = R.id.enterPasswordPasswordEditText;
      TextInputEditText enterPasswordPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (enterPasswordPasswordEditText == null) {
        break missingId;
      }

      id = R.id.enterPasswordPasswordFloatLabel;
      TextInputLayout enterPasswordPasswordFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (enterPasswordPasswordFloatLabel == null) {
        break missingId;
      }

      id = R.id.enterPasswordToolbar;
      Toolbar enterPasswordToolbar = ViewBindings.findChildViewById(rootView, id);
      if (enterPasswordToolbar == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.mask;
      FrameLayout mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.password_explanation;
      TextView passwordExplanation = ViewBindings.findChildViewById(rootView, id);
      if (passwordExplanation == null) {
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

      // Reached only when all eleven lookups returned non-null. The cast throws ClassCastException
      // if the layout's root is not a FrameLayout.
      return new EnterPasswordBinding((FrameLayout) rootView, contentContainer, continueButton,
          enterPasswordHelpMeSignInLink, enterPasswordPasswordEditText,
          enterPasswordPasswordFloatLabel, enterPasswordToolbar, mainToolbarTitle, mask,
          passwordExplanation, progressContainer, progressText);
    }
    // Turns the numeric id into its package:id/entry name, so the exception message is readable,
    // for example ending in id/mask when the mask view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
