/*
 * Gives typed access to five TextViews in the legal_terms_and_privacy_layout layout. inflate
 * creates the tree and bind resolves each view by id in a fixed order, stopping at the first
 * failure. The failed id becomes an exception message, and success gives an immutable binding
 * around the LinearLayout root.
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

public final class LegalTermsAndPrivacyLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout. The cast in bind ensures this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ccpaTextView;

  @NonNull
  public final TextView legalTermsIntroTextView;

  @NonNull
  public final TextView privacyPracticesTextView;

  @NonNull
  public final TextView subscriptionTermsTextView;

  @NonNull
  public final TextView termsAndConditionsTextView;

  /**
   * bind calls this only once all five lookups have returned non-null views.
   */
  private LegalTermsAndPrivacyLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ccpaTextView, @NonNull TextView legalTermsIntroTextView,
      @NonNull TextView privacyPracticesTextView, @NonNull TextView subscriptionTermsTextView,
      @NonNull TextView termsAndConditionsTextView) {
    this.rootView = rootView;
    this.ccpaTextView = ccpaTextView;
    this.legalTermsIntroTextView = legalTermsIntroTextView;
    this.privacyPracticesTextView = privacyPracticesTextView;
    this.subscriptionTermsTextView = subscriptionTermsTextView;
    this.termsAndConditionsTextView = termsAndConditionsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegalTermsAndPrivacyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is detached and has no container layout parameters, which suits callers that add it
    // themselves or set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegalTermsAndPrivacyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the inflated root and not parent. That
    // root is what bind must receive.
    View root = inflater.inflate(R.layout.legal_terms_and_privacy_layout, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegalTermsAndPrivacyLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ccpaTextView;
      // The lookup returns null when no descendant has this id. A non-TextView with the id throws
      // ClassCastException here.
      TextView ccpaTextView = ViewBindings.findChildViewById(rootView, id);
      if (ccpaTextView == null) {
        break missingId;
      }

      id = R.id.legalTermsIntroTextView;
      TextView legalTermsIntroTextView = ViewBindings.findChildViewById(rootView, id);
      if (legalTermsIntroTextView == null) {
        break missingId;
      }

      id = R.id.privacyPracticesTextView;
      TextView privacyPracticesTextView = ViewBindings.findChildViewById(rootView, id);
      if (privacyPracticesTextView == null) {
        break missingId;
      }

      id = R.id.subscriptionTermsTextView;
      TextView subscriptionTermsTextView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTermsTextView == null) {
        break missingId;
      }

      id = R.id.termsAndConditionsTextView;
      TextView termsAndConditionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsTextView == null) {
        break missingId;
      }

      // Constructor arguments follow the field order. All five are TextViews, so swapping two
      // would still compile but bind the wrong views.
      return new LegalTermsAndPrivacyLayoutBinding((LinearLayout) rootView, ccpaTextView,
          legalTermsIntroTextView, privacyPracticesTextView, subscriptionTermsTextView,
          termsAndConditionsTextView);
    }
    // For example, if ccpaTextView is found but legalTermsIntroTextView is not, id was last set to
    // R.id.legalTermsIntroTextView. That name goes into the message, and the remaining three views
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
