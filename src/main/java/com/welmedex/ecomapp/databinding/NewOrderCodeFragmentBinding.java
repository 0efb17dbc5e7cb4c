/*
 * Holds typed references to the views of the new_order_code_fragment layout, so callers use fields
 * instead of repeated id lookups. Callers get an instance from inflate, which inflates the layout
 * and passes its root to bind, or call bind directly on a root that is already inflated. bind
 * looks up each of the fifteen required child ids in a fixed order and throws at the first one
 * that is absent. When all are found it passes every view to the private constructor, so a built
 * binding never holds a null field.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A view binding class for the layout 'layout/new_order_code_fragment.xml'.
 */
public final class NewOrderCodeFragmentBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and returned by getRoot. bind casts whatever root it
   * receives to LinearLayout only after every child lookup succeeds, so a root of another type
   * fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and set once in the constructor to the child that bind found for
   * the matching id; this one comes from R.id.checkmarkImageView.
   */
  @NonNull
  public final ImageView checkmarkImageView;

  /**
   * Filled from R.id.content_container. The id is snake_case and differs from the field name, so
   * search the layout by the id, not the field name.
   */
  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Filled from R.id.main_toolbarTitle.
   */
  @NonNull
  public final TextView mainToolbarTitle;

  /**
   * Typed as CardView because bind assigns the generic lookup result to a CardView variable; if
   * the layout element changes to an incompatible type, that assignment throws ClassCastException.
   */
  @NonNull
  public final CardView orderCodeAppliedLayout;

  @NonNull
  public final LinearLayout orderCodeAppliedMessageContainer;

  @NonNull
  public final Button orderCodeApplyButton;

  @NonNull
  public final TextView orderCodeDescriptionTextView;

  @NonNull
  public final LinearLayout orderCodeDescriptionsLayout;

  @NonNull
  public final TextInputEditText orderCodeEditText;

  @NonNull
  public final TextInputLayout orderCodeInputLayout;

  @NonNull
  public final LinearLayout orderCodeNotAppliedLayout;

  /**
   * Bound as a TextView, not a Button, so only TextView members can be reached without a cast.
   */
  @NonNull
  public final TextView orderCodeRemoveButton;

  @NonNull
  public final Toolbar orderCodeToolbar;

  /**
   * Filled from R.id.progress_container, and progressText below from R.id.progress_text.
   */
  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  /**
   * Private, so only bind can create an instance, and bind calls it only after every lookup has
   * returned a non-null view.
   */
  private NewOrderCodeFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkmarkImageView, @NonNull LinearLayout contentContainer,
      @NonNull TextView mainToolbarTitle, @NonNull CardView orderCodeAppliedLayout,
      @NonNull LinearLayout orderCodeAppliedMessageContainer, @NonNull Button orderCodeApplyButton,
      @NonNull TextView orderCodeDescriptionTextView,
      @NonNull LinearLayout orderCodeDescriptionsLayout, @NonNull TextInputEditText orderCodeEditText,
      @NonNull TextInputLayout orderCodeInputLayout, @NonNull LinearLayout orderCodeNotAppliedLayout,
      @NonNull TextView orderCodeRemoveButton, @NonNull Toolbar orderCodeToolbar,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.checkmarkImageView = checkmarkImageView;
    this.contentContainer = contentContainer;
    this.mainToolbarTitle = mainToolbarTitle;
    this.orderCodeAppliedLayout = orderCodeAppliedLayout;
    this.orderCodeAppliedMessageContainer = orderCodeAppliedMessageContainer;
    this.orderCodeApplyButton = orderCodeApplyButton;
    this.orderCodeDescriptionTextView = orderCodeDescriptionTextView;
    this.orderCodeDescriptionsLayout = orderCodeDescriptionsLayout;
    this.orderCodeEditText = orderCodeEditText;
    this.orderCodeInputLayout = orderCodeInputLayout;
    this.orderCodeNotAppliedLayout = orderCodeNotAppliedLayout;
    this.orderCodeRemoveButton = orderCodeRemoveButton;
    this.orderCodeToolbar = orderCodeToolbar;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
  }

  /**
   * Returns the same LinearLayout that bind received, whether it came from inflate or from the
   * caller.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the returned root has no parent and no
   * parent-derived layout parameters; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static NewOrderCodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewOrderCodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because LayoutInflater would otherwise return the parent instead of
    // the inflated root, and bind must receive the layout's own root. A non-null parent still
    // supplies the layout parameters.
    View root = inflater.inflate(R.layout.new_order_code_fragment, parent, false);
    // If attachToParent is true while parent is null, this addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewOrderCodeFragmentBinding bind(@NonNull View rootView) {
    // The first required child that cannot be found is reported by its resource name.
    int id;
    // Each step stores the id in id before its lookup, so a break leaves id naming the absent
    // view. For example, if the first two views are found but main_toolbarTitle is not, the
    // exception names R.id.main_toolbarTitle and no later lookups run.
    missingId: {
      id = R.id.checkmarkImageView;
      ImageView checkmarkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkmarkImageView == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.orderCodeAppliedLayout;
      CardView orderCodeAppliedLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeAppliedLayout == null) {
        break missingId;
      }

      id = R.id.orderCodeAppliedMessageContainer;
      LinearLayout orderCodeAppliedMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeAppliedMessageContainer == null) {
        break missingId;
      }

      id = R.id.orderCodeApplyButton;
      Button orderCodeApplyButton = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeApplyButton == null) {
        break missingId;
      }

      id = R.id.orderCodeDescriptionTextView;
      TextView orderCodeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.orderCodeDescriptionsLayout;
      LinearLayout orderCodeDescriptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeDescriptionsLayout == null) {
        break missingId;
      }

      id = R.id.orderCodeEditText;
      TextInputEditText orderCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeEditText == null) {
        break missingId;
      }

      id = R.id.orderCodeInputLayout;
      TextInputLayout orderCodeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeInputLayout == null) {
        break missingId;
      }

      id = R.id.orderCodeNotAppliedLayout;
      LinearLayout orderCodeNotAppliedLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeNotAppliedLayout == null) {
        break missingId;
      }

      id = R.id.orderCodeRemoveButton;
      TextView orderCodeRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeRemoveButton == null) {
        break missingId;
      }

      id = R.id.orderCodeToolbar;
      Toolbar orderCodeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeToolbar == null) {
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

      // Reached only when all fifteen lookups succeed.
      return new NewOrderCodeFragmentBinding((LinearLayout) rootView, checkmarkImageView,
          contentContainer, mainToolbarTitle, orderCodeAppliedLayout, orderCodeAppliedMessageContainer,
          orderCodeApplyButton, orderCodeDescriptionTextView, orderCodeDescriptionsLayout,
          orderCodeEditText, orderCodeInputLayout, orderCodeNotAppliedLayout, orderCodeRemoveButton,
          orderCodeToolbar, progressContainer, progressText);
    }
    // getResourceName turns the numeric id back into its resource name, and the message carries
    // that name so the missing view can be located in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
