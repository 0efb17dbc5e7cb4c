/*
 * Holds typed references to the views of the new_sign_in layout, including a nested binding for
 * the included legal terms section. inflate builds the layout and passes its root to bind, and
 * bind also accepts a root that has already been inflated. bind resolves the fourteen required
 * child ids in a fixed order and throws naming the first one absent. For the legal terms child,
 * bind passes the found view to LegalTermsAndPrivacyLayoutBinding.bind and stores that result
 * instead of the raw view. When every lookup succeeds, the private constructor receives all views,
 * so no field is null.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A view binding class for the layout 'layout/new_sign_in.xml'.
 */
public final class NewSignInBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot. bind casts it to LinearLayout only after all lookups
   * succeed, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by R.id.content_container but typed as ScrollView. The same id is bound as a
   * LinearLayout in NewOrderCodeFragmentBinding, so each binding's type follows its own layout and
   * the two cannot be swapped.
   */
  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final MaterialButton createAccountThenInsuranceExamButton;

  @NonNull
  public final MaterialCardView examInsuranceCreateAccountCardView;

  /**
   * Holds the nested binding built from the view with R.id.legalTermsLayout, not the view itself;
   * that view is reached through the nested binding.
   */
  @NonNull
  public final LegalTermsAndPrivacyLayoutBinding legalTermsLayout;

  /**
   * Filled from R.id.main_toolbarTitle; progressContainer and progressText come from
   * R.id.progress_container and R.id.progress_text.
   */
  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final MaterialButton signInButton;

  @NonNull
  public final TextInputEditText signInEmailAddressEditText;

  @NonNull
  public final TextInputLayout signInEmailAddressFloatLabel;

  @NonNull
  public final TextView signInHelpMeSignInLink;

  @NonNull
  public final TextInputEditText signInPasswordEditText;

  @NonNull
  public final TextInputLayout signInPasswordFloatLabel;

  /**
   * Filled from R.id.sign_in_toolbar.
   */
  @NonNull
  public final Toolbar signInToolbar;

  /**
   * Private, so only bind constructs instances, and it does so only after every lookup and the
   * nested bind have returned.
   */
  private NewSignInBinding(@NonNull LinearLayout rootView, @NonNull ScrollView contentContainer,
      @NonNull MaterialButton createAccountThenInsuranceExamButton,
      @NonNull MaterialCardView examInsuranceCreateAccountCardView,
      @NonNull LegalTermsAndPrivacyLayoutBinding legalTermsLayout,
      @NonNull TextView mainToolbarTitle, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull MaterialButton signInButton,
      @NonNull TextInputEditText signInEmailAddressEditText,
      @NonNull TextInputLayout signInEmailAddressFloatLabel,
      @NonNull TextView signInHelpMeSignInLink,
      @NonNull TextInputEditText signInPasswordEditText,
      @NonNull TextInputLayout signInPasswordFloatLabel, @NonNull Toolbar signInToolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.createAccountThenInsuranceExamButton = createAccountThenInsuranceExamButton;
    this.examInsuranceCreateAccountCardView = examInsuranceCreateAccountCardView;
    this.legalTermsLayout = legalTermsLayout;
    this.mainToolbarTitle = mainToolbarTitle;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.signInButton = signInButton;
    this.signInEmailAddressEditText = signInEmailAddressEditText;
    this.signInEmailAddressFloatLabel = signInEmailAddressFloatLabel;
    this.signInHelpMeSignInLink = signInHelpMeSignInLink;
    this.signInPasswordEditText = signInPasswordEditText;
    this.signInPasswordFloatLabel = signInPasswordFloatLabel;
    this.signInToolbar = signInToolbar;
  }

  /**
   * Returns the LinearLayout passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; the caller must add the returned root to a
   * hierarchy.
   */
  @NonNull
  public static NewSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, because LayoutInflater would otherwise return the parent and bind
    // would search the wrong root; a given parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.new_sign_in, parent, false);
    // If attachToParent is true but parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewSignInBinding bind(@NonNull View rootView) {
    // The first required child that cannot be found is reported by its resource name.
    int id;
    // id is set before each lookup, so after a break it names the absent child. For example, if
    // R.id.signInButton is missing, the first seven lookups and the nested bind have already run,
    // and the exception names R.id.signInButton.
    missingId: {
      id = R.id.content_container;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.createAccountThenInsuranceExamButton;
      MaterialButton createAccountThenInsuranceExamButton = ViewBindings.findChildViewById(rootView, id);
      if (createAccountThenInsuranceExamButton == null) {
        break missingId;
      }

      id = R.id.examInsuranceCreateAccountCardView;
      MaterialCardView examInsuranceCreateAccountCardView = ViewBindings.findChildViewById(rootView, id);
      if (examInsuranceCreateAccountCardView == null) {
        break missingId;
      }

      id = R.id.legalTermsLayout;
      // Only this lookup's null result is covered by the missing-id path; any exception thrown by
      // the nested bind on the next line leaves this method directly.
      View legalTermsLayout = ViewBindings.findChildViewById(rootView, id);
      if (legalTermsLayout == null) {
        break missingId;
      }
      // The found view is bound by its own binding class, so the views inside the legal terms
      // section are resolved there rather than here.
      LegalTermsAndPrivacyLayoutBinding binding_legalTermsLayout = LegalTermsAndPrivacyLayoutBinding.bind(legalTermsLayout);

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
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

      id = R.id.signInButton;
      MaterialButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.signInEmailAddressEditText;
      TextInputEditText signInEmailAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (signInEmailAddressEditText == null) {
        break missingId;
      }

      id = R.id.signInEmailAddressFloatLabel;
      TextInputLayout signInEmailAddressFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (signInEmailAddressFloatLabel == null) {
        break missingId;
      }

      id = R.id.signInHelpMeSignInLink;
      TextView signInHelpMeSignInLink = ViewBindings.findChildViewById(rootView, id);
      if (signInHelpMeSignInLink == null) {
        break missingId;
      }

      id = R.id.signInPasswordEditText;
      TextInputEditText signInPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (signInPasswordEditText == null) {
        break missingId;
      }

      id = R.id.signInPasswordFloatLabel;
      TextInputLayout signInPasswordFloatLabel = ViewBindings.findChildViewById(rootView, id);
      if (signInPasswordFloatLabel == null) {
        break missingId;
      }

      id = R.id.sign_in_toolbar;
      Toolbar signInToolbar = ViewBindings.findChildViewById(rootView, id);
      if (signInToolbar == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed and the nested binding has been built.
      return new NewSignInBinding((LinearLayout) rootView, contentContainer,
          createAccountThenInsuranceExamButton, examInsuranceCreateAccountCardView,
          binding_legalTermsLayout, mainToolbarTitle, progressContainer, progressText,
          signInButton, signInEmailAddressEditText, signInEmailAddressFloatLabel,
          signInHelpMeSignInLink, signInPasswordEditText, signInPasswordFloatLabel, signInToolbar);
    }
    // The numeric id is mapped back to its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
