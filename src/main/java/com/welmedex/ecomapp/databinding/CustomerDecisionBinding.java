/*
 * Gives typed, non-null access to the child views of the customer_decision layout. inflate, with
 * or without a parent, ends in bind. bind looks up 11 children by id in a fixed order, casts the
 * root to LinearLayout and builds the binding through the private constructor. If any child is
 * missing, bind throws with that child's resource name instead of returning. The instance holds
 * only these view references and never changes.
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

public final class CustomerDecisionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Here content_container is a LinearLayout, while the credit card details binding types the same
   * id as ScrollView; each binding follows the class its own layout uses.
   */
  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView customerDecisionPromoImageView;

  /**
   * Typed LinearLayout, as are getContactLensesButton and signInButton, so callers get ViewGroup
   * methods on them, not those of a Button class.
   */
  @NonNull
  public final LinearLayout customerDecisionTakeExamButton;

  /**
   * The androidx.appcompat Toolbar; the view under customer_decision_toolbar must be that class or
   * a subclass.
   */
  @NonNull
  public final Toolbar customerDecisionToolbar;

  @NonNull
  public final LinearLayout getContactLensesButton;

  @NonNull
  public final ImageView newCustomerDecisionAccent;

  @NonNull
  public final LinearLayout newCustomerDecisionAccentLayout;

  @NonNull
  public final ImageView newCustomerDecisionQuestionImageView;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final LinearLayout signInButton;

  /**
   * Private so instances come only from bind, after all 11 lookups succeed. The argument order
   * there must follow this list, and several neighbouring parameters share a type, such as
   * LinearLayout and ImageView.
   */
  private CustomerDecisionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull ImageView customerDecisionPromoImageView,
      @NonNull LinearLayout customerDecisionTakeExamButton, @NonNull Toolbar customerDecisionToolbar,
      @NonNull LinearLayout getContactLensesButton, @NonNull ImageView newCustomerDecisionAccent,
      @NonNull LinearLayout newCustomerDecisionAccentLayout,
      @NonNull ImageView newCustomerDecisionQuestionImageView,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull LinearLayout signInButton) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.customerDecisionPromoImageView = customerDecisionPromoImageView;
    this.customerDecisionTakeExamButton = customerDecisionTakeExamButton;
    this.customerDecisionToolbar = customerDecisionToolbar;
    this.getContactLensesButton = getContactLensesButton;
    this.newCustomerDecisionAccent = newCustomerDecisionAccent;
    this.newCustomerDecisionAccentLayout = newCustomerDecisionAccentLayout;
    this.newCustomerDecisionQuestionImageView = newCustomerDecisionQuestionImageView;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.signInButton = signInButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerDecisionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is not attached and gets no layout params from a parent; the
    // caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerDecisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params; attachToRoot false makes inflate return the new
    // root, which is what bind needs rather than parent.
    View root = inflater.inflate(R.layout.customer_decision, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerDecisionBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.content_container;
      // The generic lookup casts its result to LinearLayout on assignment, so a view of another
      // class under this id throws ClassCastException rather than breaking out.
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.customer_decision_promo_image_view;
      ImageView customerDecisionPromoImageView = ViewBindings.findChildViewById(rootView, id);
      if (customerDecisionPromoImageView == null) {
        break missingId;
      }

      id = R.id.customer_decision_take_exam_button;
      LinearLayout customerDecisionTakeExamButton = ViewBindings.findChildViewById(rootView, id);
      if (customerDecisionTakeExamButton == null) {
        break missingId;
      }

      id = R.id.customer_decision_toolbar;
      Toolbar customerDecisionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (customerDecisionToolbar == null) {
        break missingId;
      }

      id = R.id.get_contact_lenses_button;
      LinearLayout getContactLensesButton = ViewBindings.findChildViewById(rootView, id);
      if (getContactLensesButton == null) {
        break missingId;
      }

      id = R.id.new_customer_decision_accent;
      ImageView newCustomerDecisionAccent = ViewBindings.findChildViewById(rootView, id);
      if (newCustomerDecisionAccent == null) {
        break missingId;
      }

      id = R.id.new_customer_decision_accent_layout;
      LinearLayout newCustomerDecisionAccentLayout = ViewBindings.findChildViewById(rootView, id);
      if (newCustomerDecisionAccentLayout == null) {
        break missingId;
      }

      id = R.id.new_customer_decision_question_image_view;
      ImageView newCustomerDecisionQuestionImageView = ViewBindings.findChildViewById(rootView, id);
      if (newCustomerDecisionQuestionImageView == null) {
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

      id = R.id.sign_in_button;
      LinearLayout signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      // Runs only when all 11 lookups succeeded; the cast throws ClassCastException if the root
      // given to bind is not a LinearLayout.
      return new CustomerDecisionBinding((LinearLayout) rootView, contentContainer,
          customerDecisionPromoImageView, customerDecisionTakeExamButton, customerDecisionToolbar,
          getContactLensesButton, newCustomerDecisionAccent, newCustomerDecisionAccentLayout,
          newCustomerDecisionQuestionImageView, progressContainer, progressText, signInButton);
    }
    // Example: with progress_text and sign_in_button both missing, progress_text is checked first,
    // so id holds R.id.progress_text and the message ends with its resource name,
    // id/progress_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
