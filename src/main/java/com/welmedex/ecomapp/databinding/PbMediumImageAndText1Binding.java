/*
 * Gives typed access to the views of the pb_medium_image_and_text_1 layout, whose root is a
 * CardView. The inflate methods inflate that layout and pass its root to bind, which can also wrap
 * an already inflated root. bind looks up two child views by ID and throws on the first one
 * missing. rootCardView and getRoot are the same card.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class PbMediumImageAndText1Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView mediumImageAndTextTitleTextView;

  @NonNull
  public final CardView rootCardView;

  /**
   * Private, so an instance exists only after bind has found both children.
   */
  private PbMediumImageAndText1Binding(@NonNull CardView rootView,
      @NonNull LinearLayout mainLayout, @NonNull TextView mediumImageAndTextTitleTextView,
      @NonNull CardView rootCardView) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.mediumImageAndTextTitleTextView = mediumImageAndTextTitleTextView;
    this.rootCardView = rootCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PbMediumImageAndText1Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater builds no LayoutParams for the root, so the caller sets them
    // when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbMediumImageAndText1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to produce matching LayoutParams. attachToRoot stays false so that
    // inflate returns the layout root that bind needs. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.pb_medium_image_and_text_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbMediumImageAndText1Binding bind(@NonNull View rootView) {
    int id;
    // id is written before each lookup, so a break from this block leaves it naming the missing
    // view; main_layout is checked first.
    missingId: {
      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.mediumImageAndTextTitleTextView;
      TextView mediumImageAndTextTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (mediumImageAndTextTitleTextView == null) {
        break missingId;
      }

      // The root is the card itself and is cast rather than searched for. This cast runs only
      // after both lookups succeed, so a root that is not a CardView throws ClassCastException
      // only then.
      CardView rootCardView = (CardView) rootView;

      return new PbMediumImageAndText1Binding((CardView) rootView, mainLayout,
          mediumImageAndTextTitleTextView, rootCardView);
    }
    // Reached only by a break. If mediumImageAndTextTitleTextView is missing, id holds that ID and
    // the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
