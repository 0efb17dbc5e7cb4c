/*
 * Binds the dynamic_home layout, whose ConstraintLayout root holds seven LinearLayout component
 * slots, a ScrollView, shimmer containers and four included loading-state layouts. bind looks up
 * each id in a fixed order. For the four included layouts it finds the include's root view and
 * binds it right away with that layout's own binding class, so each nested binding is fully built
 * before later ids are checked. Any absent id, at this level or inside an include, ends binding
 * with an exception. On success, one object holds both plain views and nested bindings over the
 * same tree.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class DynamicHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout appHomeInsuranceComponent;

  @NonNull
  public final LinearLayout appHomePrimaryComponent;

  @NonNull
  public final LinearLayout appHomeSecondaryComponent1;

  @NonNull
  public final LinearLayout appHomeSecondaryComponent2;

  @NonNull
  public final LinearLayout appHomeSecondaryComponent3;

  @NonNull
  public final LinearLayout appHomeSecondaryComponent4;

  @NonNull
  public final LinearLayout appHomeSecondaryComponent5;

  /**
   * The same R.id.content_container is bound as a LinearLayout by DoctorSearchBinding; here the
   * view with that id must be a ScrollView, since each layout fixes its own type.
   */
  @NonNull
  public final ScrollView contentContainer;

  /**
   * Holds a nested binding rather than a view; its getRoot is the view found under
   * dynamicHomeShimmerView1, and its own fields reach into that included layout.
   */
  @NonNull
  public final LoadingStateSeemoreMiniBannerHomeBinding dynamicHomeShimmerView1;

  @NonNull
  public final LoadingStateRxCardBinding dynamicHomeShimmerView2;

  @NonNull
  public final LoadingStateTileCardsHorizontalBinding dynamicHomeShimmerView3;

  /**
   * Must be a ConstraintLayout in this layout, whereas DoctorSearchBinding binds
   * progress_container as a LinearLayout.
   */
  @NonNull
  public final ConstraintLayout progressContainer;

  @NonNull
  public final ConstraintLayout shimmerContentContainer;

  /**
   * Typed as the shimmer library's ShimmerFrameLayout, so callers can use that class's methods
   * without a cast.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final LoadingStateMediumCardShimmerBinding shimmerView1;

  /**
   * Private, so instances come only from bind, which passes nested bindings in place of the four
   * raw include views.
   */
  private DynamicHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout appHomeInsuranceComponent,
      @NonNull LinearLayout appHomePrimaryComponent,
      @NonNull LinearLayout appHomeSecondaryComponent1,
      @NonNull LinearLayout appHomeSecondaryComponent2,
      @NonNull LinearLayout appHomeSecondaryComponent3,
      @NonNull LinearLayout appHomeSecondaryComponent4,
      @NonNull LinearLayout appHomeSecondaryComponent5, @NonNull ScrollView contentContainer,
      @NonNull LoadingStateSeemoreMiniBannerHomeBinding dynamicHomeShimmerView1,
      @NonNull LoadingStateRxCardBinding dynamicHomeShimmerView2,
      @NonNull LoadingStateTileCardsHorizontalBinding dynamicHomeShimmerView3,
      @NonNull ConstraintLayout progressContainer,
      @NonNull ConstraintLayout shimmerContentContainer, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull LoadingStateMediumCardShimmerBinding shimmerView1) {
    this.rootView = rootView;
    this.appHomeInsuranceComponent = appHomeInsuranceComponent;
    this.appHomePrimaryComponent = appHomePrimaryComponent;
    this.appHomeSecondaryComponent1 = appHomeSecondaryComponent1;
    this.appHomeSecondaryComponent2 = appHomeSecondaryComponent2;
    this.appHomeSecondaryComponent3 = appHomeSecondaryComponent3;
    this.appHomeSecondaryComponent4 = appHomeSecondaryComponent4;
    this.appHomeSecondaryComponent5 = appHomeSecondaryComponent5;
    this.contentContainer = contentContainer;
    this.dynamicHomeShimmerView1 = dynamicHomeShimmerView1;
    this.dynamicHomeShimmerView2 = dynamicHomeShimmerView2;
    this.dynamicHomeShimmerView3 = dynamicHomeShimmerView3;
    this.progressContainer = progressContainer;
    this.shimmerContentContainer = shimmerContentContainer;
    this.shimmerLayout = shimmerLayout;
    this.shimmerView1 = shimmerView1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DynamicHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the root unattached and its layout
    // attributes unresolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DynamicHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated ConstraintLayout root, not parent, reaches bind;
    // parent only provides layout parameters.
    View root = inflater.inflate(R.layout.dynamic_home, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which therefore requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DynamicHomeBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, including the include roots, so after a break it holds the
    // id that was not found at this level.
    int id;
    missingId: {
      id = R.id.appHomeInsuranceComponent;
      LinearLayout appHomeInsuranceComponent = ViewBindings.findChildViewById(rootView, id);
      if (appHomeInsuranceComponent == null) {
        break missingId;
      }

      id = R.id.appHomePrimaryComponent;
      LinearLayout appHomePrimaryComponent = ViewBindings.findChildViewById(rootView, id);
      if (appHomePrimaryComponent == null) {
        break missingId;
      }

      id = R.id.appHomeSecondaryComponent1;
      LinearLayout appHomeSecondaryComponent1 = ViewBindings.findChildViewById(rootView, id);
      if (appHomeSecondaryComponent1 == null) {
        break missingId;
      }

      id = R.id.appHomeSecondaryComponent2;
      LinearLayout appHomeSecondaryComponent2 = ViewBindings.findChildViewById(rootView, id);
      if (appHomeSecondaryComponent2 == null) {
        break missingId;
      }

      id = R.id.appHomeSecondaryComponent3;
      LinearLayout appHomeSecondaryComponent3 = ViewBindings.findChildViewById(rootView, id);
      if (appHomeSecondaryComponent3 == null) {
        break missingId;
      }

      id = R.id.appHomeSecondaryComponent4;
      LinearLayout appHomeSecondaryComponent4 = ViewBindings.findChildViewById(rootView, id);
      if (appHomeSecondaryComponent4 == null) {
        break missingId;
      }

      id = R.id.appHomeSecondaryComponent5;
      LinearLayout appHomeSecondaryComponent5 = ViewBindings.findChildViewById(rootView, id);
      if (appHomeSecondaryComponent5 == null) {
        break missingId;
      }

      id = R.id.content_container;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.dynamicHomeShimmerView1;
      // Fetched as a plain View because its concrete class belongs to the included layout; the
      // nested bind then casts it and checks its children.
      View dynamicHomeShimmerView1 = ViewBindings.findChildViewById(rootView, id);
      if (dynamicHomeShimmerView1 == null) {
        break missingId;
      }
      // The nested bind throws on its own missing ids, so the error can name an id from the
      // included layout rather than one in dynamic_home. It also fires before
      // dynamicHomeShimmerView2 and every later id is looked up.
      LoadingStateSeemoreMiniBannerHomeBinding binddynamicHomeShimmerView1 = LoadingStateSeemoreMiniBannerHomeBinding.bind(dynamicHomeShimmerView1);

      id = R.id.dynamicHomeShimmerView2;
      View dynamicHomeShimmerView2 = ViewBindings.findChildViewById(rootView, id);
      if (dynamicHomeShimmerView2 == null) {
        break missingId;
      }
      // Built only after the first nested binding succeeded; a failure here abandons that earlier
      // nested binding along with everything else.
      LoadingStateRxCardBinding binddynamicHomeShimmerView2 = LoadingStateRxCardBinding.bind(dynamicHomeShimmerView2);

      id = R.id.dynamicHomeShimmerView3;
      View dynamicHomeShimmerView3 = ViewBindings.findChildViewById(rootView, id);
      if (dynamicHomeShimmerView3 == null) {
        break missingId;
      }
      LoadingStateTileCardsHorizontalBinding binddynamicHomeShimmerView3 = LoadingStateTileCardsHorizontalBinding.bind(dynamicHomeShimmerView3);

      id = R.id.progress_container;
      ConstraintLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.shimmerContentContainer;
      ConstraintLayout shimmerContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerContentContainer == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      // Looked up before shimmerView1, so a missing shimmerLayout is reported even if shimmerView1
      // is also absent.
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.shimmerView1;
      View shimmerView1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerView1 == null) {
        break missingId;
      }
      // Last lookup; a failure in this nested bind names an id from the included layout even
      // though every dynamic_home id was found.
      LoadingStateMediumCardShimmerBinding bindshimmerView1 = LoadingStateMediumCardShimmerBinding.bind(shimmerView1);

      // Throws ClassCastException if bind's argument is not a ConstraintLayout; the four
      // bind-prefixed locals fill the nested binding fields.
      return new DynamicHomeBinding((ConstraintLayout) rootView, appHomeInsuranceComponent,
          appHomePrimaryComponent, appHomeSecondaryComponent1, appHomeSecondaryComponent2,
          appHomeSecondaryComponent3, appHomeSecondaryComponent4, appHomeSecondaryComponent5,
          contentContainer, binddynamicHomeShimmerView1, binddynamicHomeShimmerView2,
          binddynamicHomeShimmerView3, progressContainer, shimmerContentContainer, shimmerLayout,
          bindshimmerView1);
    }
    // Example: if dynamicHomeShimmerView2 is absent, id is R.id.dynamicHomeShimmerView2 and the
    // message names it. The binding already made for dynamicHomeShimmerView1 is simply dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
