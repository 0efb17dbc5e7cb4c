/*
 * Binds the patient list screen: a banner web view, a content container, a RecyclerView list, a
 * text view under the platform empty id, a progress container and text, lens gauge controls, and
 * left and right lens views, each with a plus and a minus button and its own frame. inflate builds
 * the tree from the patient_list layout and passes the root to bind. bind resolves twenty child
 * views by id in a fixed order and either returns one instance holding them all or throws naming
 * the first missing id. Fields are final and public, so callers read views straight off the
 * instance.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.view.BigLensView;
import com.welmedex.ecomapp.view.MinusButton;
import com.welmedex.ecomapp.view.PlusButton;

public final class PatientListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView bannerWebView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView declineLensGaugeImageView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final BigLensView leftLensView;

  @NonNull
  public final MinusButton leftMinus;

  @NonNull
  public final PlusButton leftPlus;

  @NonNull
  public final FrameLayout lensContainerLeft;

  @NonNull
  public final FrameLayout lensContainerRight;

  @NonNull
  public final LinearLayout lensGaugeDetailLink;

  /**
   * Typed as plain View, so whatever widget class the layout puts under this id binds here.
   */
  @NonNull
  public final View lensGaugeDivider;

  @NonNull
  public final LinearLayout lensGaugeMiniView;

  @NonNull
  public final LinearLayout lensGaugeOptInLayout;

  /**
   * Bound under the platform id android.R.id.list, but it must be a RecyclerView; another view
   * type at that id fails with ClassCastException when bind assigns it.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final BigLensView rightLensView;

  @NonNull
  public final MinusButton rightMinus;

  @NonNull
  public final PlusButton rightPlus;

  /**
   * Declared as TextView, so any layout widget that extends TextView, a Button included, binds
   * here, and callers get only TextView methods on it.
   */
  @NonNull
  public final TextView setUpLensGaugeButton;

  private PatientListBinding(@NonNull LinearLayout rootView, @NonNull WebView bannerWebView,
      @NonNull LinearLayout contentContainer, @NonNull ImageView declineLensGaugeImageView,
      @NonNull TextView empty, @NonNull BigLensView leftLensView, @NonNull MinusButton leftMinus,
      @NonNull PlusButton leftPlus, @NonNull FrameLayout lensContainerLeft,
      @NonNull FrameLayout lensContainerRight, @NonNull LinearLayout lensGaugeDetailLink,
      @NonNull View lensGaugeDivider, @NonNull LinearLayout lensGaugeMiniView,
      @NonNull LinearLayout lensGaugeOptInLayout, @NonNull RecyclerView list,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull BigLensView rightLensView, @NonNull MinusButton rightMinus,
      @NonNull PlusButton rightPlus, @NonNull TextView setUpLensGaugeButton) {
    this.rootView = rootView;
    this.bannerWebView = bannerWebView;
    this.contentContainer = contentContainer;
    this.declineLensGaugeImageView = declineLensGaugeImageView;
    this.empty = empty;
    this.leftLensView = leftLensView;
    this.leftMinus = leftMinus;
    this.leftPlus = leftPlus;
    this.lensContainerLeft = lensContainerLeft;
    this.lensContainerRight = lensContainerRight;
    this.lensGaugeDetailLink = lensGaugeDetailLink;
    this.lensGaugeDivider = lensGaugeDivider;
    this.lensGaugeMiniView = lensGaugeMiniView;
    this.lensGaugeOptInLayout = lensGaugeOptInLayout;
    this.list = list;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.rightLensView = rightLensView;
    this.rightMinus = rightMinus;
    this.rightPlus = rightPlus;
    this.setUpLensGaugeButton = setUpLensGaugeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatientListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatientListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; attaching happens by hand below, and
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.patient_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatientListBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break out of the labeled block, it still holds
    // the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.banner_web_view;
      // findChildViewById searches below the root, so none of these ids may be set on the root
      // view itself.
      WebView bannerWebView = ViewBindings.findChildViewById(rootView, id);
      if (bannerWebView == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.decline_lens_gauge_image_view;
      ImageView declineLensGaugeImageView = ViewBindings.findChildViewById(rootView, id);
      if (declineLensGaugeImageView == null) {
        break missingId;
      }

      // Switches to the platform id namespace; a failure here reports a name in the android
      // package, such as android:id/empty, rather than one from the app.
      id = android.R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.left_lens_view;
      // BigLensView, MinusButton and PlusButton are the app's own view classes; the layout must
      // use exactly these types or subclasses at these ids.
      BigLensView leftLensView = ViewBindings.findChildViewById(rootView, id);
      if (leftLensView == null) {
        break missingId;
      }

      id = R.id.left_minus;
      MinusButton leftMinus = ViewBindings.findChildViewById(rootView, id);
      if (leftMinus == null) {
        break missingId;
      }

      id = R.id.left_plus;
      PlusButton leftPlus = ViewBindings.findChildViewById(rootView, id);
      if (leftPlus == null) {
        break missingId;
      }

      id = R.id.lens_container_left;
      FrameLayout lensContainerLeft = ViewBindings.findChildViewById(rootView, id);
      if (lensContainerLeft == null) {
        break missingId;
      }

      id = R.id.lens_container_right;
      FrameLayout lensContainerRight = ViewBindings.findChildViewById(rootView, id);
      if (lensContainerRight == null) {
        break missingId;
      }

      id = R.id.lens_gauge_detail_link;
      LinearLayout lensGaugeDetailLink = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeDetailLink == null) {
        break missingId;
      }

      id = R.id.lens_gauge_divider;
      View lensGaugeDivider = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeDivider == null) {
        break missingId;
      }

      id = R.id.lens_gauge_mini_view;
      LinearLayout lensGaugeMiniView = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeMiniView == null) {
        break missingId;
      }

      id = R.id.lens_gauge_opt_in_layout;
      LinearLayout lensGaugeOptInLayout = ViewBindings.findChildViewById(rootView, id);
      if (lensGaugeOptInLayout == null) {
        break missingId;
      }

      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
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

      id = R.id.right_lens_view;
      BigLensView rightLensView = ViewBindings.findChildViewById(rootView, id);
      if (rightLensView == null) {
        break missingId;
      }

      id = R.id.right_minus;
      MinusButton rightMinus = ViewBindings.findChildViewById(rootView, id);
      if (rightMinus == null) {
        break missingId;
      }

      id = R.id.right_plus;
      PlusButton rightPlus = ViewBindings.findChildViewById(rootView, id);
      if (rightPlus == null) {
        break missingId;
      }

      id = R.id.set_up_lens_gauge_button;
      TextView setUpLensGaugeButton = ViewBindings.findChildViewById(rootView, id);
      if (setUpLensGaugeButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check; every other view was found by id beneath
      // it.
      return new PatientListBinding((LinearLayout) rootView, bannerWebView, contentContainer,
          declineLensGaugeImageView, empty, leftLensView, leftMinus, leftPlus, lensContainerLeft,
          lensContainerRight, lensGaugeDetailLink, lensGaugeDivider, lensGaugeMiniView,
          lensGaugeOptInLayout, list, progressContainer, progressText, rightLensView, rightMinus,
          rightPlus, setUpLensGaugeButton);
    }
    // Reached only through a break; for example, if right_minus is absent, the message ends in
    // :id/right_minus after the resource package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
