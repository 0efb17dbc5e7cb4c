/*
 * Gives typed access to the views of the pb_faq_banner layout, whose root is a CardView. The
 * inflate methods inflate that layout and pass its root to bind. bind can also wrap a root that
 * was inflated elsewhere. bind looks up four child views by ID and throws on the first one it
 * cannot find. The root card is reachable through getRoot and through rootCardView, which hold the
 * same object.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class PbFaqBannerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout faqContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final CardView rootCardView;

  @NonNull
  public final TextView textView1;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private PbFaqBannerBinding(@NonNull CardView rootView, @NonNull LinearLayout faqContainer,
      @NonNull ImageView imageView, @NonNull LinearLayout mainLayout,
      @NonNull CardView rootCardView, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.faqContainer = faqContainer;
    this.imageView = imageView;
    this.mainLayout = mainLayout;
    this.rootCardView = rootCardView;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PbFaqBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent type from which to build LayoutParams for the
    // root, so the caller sets them when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbFaqBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater builds LayoutParams of its type. attachToRoot
    // stays false because attaching here would make inflate return the parent instead of the
    // layout root that bind needs. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.pb_faq_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbFaqBannerBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored in id before its lookup, so a break out of this block leaves id naming the
    // first missing view in this order.
    missingId: {
      id = R.id.faqContainer;
      LinearLayout faqContainer = ViewBindings.findChildViewById(rootView, id);
      if (faqContainer == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // The card is the root itself, so it is cast rather than searched for; a root that is not a
      // CardView throws ClassCastException here.
      CardView rootCardView = (CardView) rootView;

      id = R.id.text_view1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      return new PbFaqBannerBinding((CardView) rootView, faqContainer, imageView, mainLayout,
          rootCardView, textView1);
    }
    // Reached only through a break. If text_view1 is absent, id still holds R.id.text_view1 and
    // the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
