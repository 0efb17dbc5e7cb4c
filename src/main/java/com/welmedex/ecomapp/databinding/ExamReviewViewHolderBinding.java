/*
 * Binds one review card from R.layout.exam_review_view_holder, whose root is a CardView holding
 * the review text and the username text. bind takes the card itself from the root and looks up the
 * two text views by id. It returns the binding only if both are found, and otherwise throws with
 * the missing id's resource name.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class ExamReviewViewHolderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, so this field and getRoot give one card, and a change made through
   * either shows in both.
   */
  @NonNull
  public final CardView doctorCardView;

  @NonNull
  public final TextView reviewTextView;

  @NonNull
  public final TextView usernameTextView;

  private ExamReviewViewHolderBinding(@NonNull CardView rootView,
      @NonNull CardView doctorCardView, @NonNull TextView reviewTextView,
      @NonNull TextView usernameTextView) {
    this.rootView = rootView;
    this.doctorCardView = doctorCardView;
    this.reviewTextView = reviewTextView;
    this.usernameTextView = usernameTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamReviewViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamReviewViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent such as a list container gives the card matching layout parameters while
    // leaving it detached when attachToParent is false.
    View root = inflater.inflate(R.layout.exam_review_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamReviewViewHolderBinding bind(@NonNull View rootView) {
    // The root view itself is the doctor card.
    CardView doctorCardView = (CardView) rootView;

    // A failed lookup breaks out with the id of the missing view.
    int id;
    // The root cast above runs before any lookup, so a root that is not a CardView throws
    // ClassCastException before a missing text view could be reported.
    missingId: {
      id = R.id.review_text_view;
      TextView reviewTextView = ViewBindings.findChildViewById(rootView, id);
      if (reviewTextView == null) {
        break missingId;
      }

      id = R.id.username_text_view;
      TextView usernameTextView = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextView == null) {
        break missingId;
      }

      // This second cast of rootView always succeeds, because the same cast already passed above.
      return new ExamReviewViewHolderBinding((CardView) rootView, doctorCardView, reviewTextView,
          usernameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
