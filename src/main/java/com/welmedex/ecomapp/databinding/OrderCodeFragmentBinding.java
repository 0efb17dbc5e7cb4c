/*
 * Gives one object with typed references to the fifteen views of the order code screen, found once
 * instead of on each use. Both inflate overloads create the layout detached and pass its root to
 * bind. bind looks up every id in a fixed order and throws a NullPointerException naming the first
 * one that is missing. The root must be a LinearLayout because bind casts it. The one-argument
 * inflate is the three-argument one with no parent and no attaching.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class OrderCodeFragmentBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkmarkImageView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final CardView orderCodeAppliedLayout;

  @NonNull
  public final LinearLayout orderCodeAppliedMessageLayout;

  @NonNull
  public final Button orderCodeApplyButton;

  @NonNull
  public final TextView orderCodeDescriptionTextView;

  @NonNull
  public final LinearLayout orderCodeDescriptionsLayout;

  @NonNull
  public final EditText orderCodeEditText;

  @NonNull
  public final TextView orderCodeErrorTextView;

  @NonNull
  public final LinearLayout orderCodeNotAppliedLayout;

  @NonNull
  public final Toolbar orderCodePageToolbar;

  @NonNull
  public final TextView orderCodeRemoveButton;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  /**
   * Private, so instances come only from bind once all fifteen views are found.
   */
  private OrderCodeFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkmarkImageView, @NonNull LinearLayout contentContainer,
      @NonNull TextView mainToolbarTitle, @NonNull CardView orderCodeAppliedLayout,
      @NonNull LinearLayout orderCodeAppliedMessageLayout, @NonNull Button orderCodeApplyButton,
      @NonNull TextView orderCodeDescriptionTextView,
      @NonNull LinearLayout orderCodeDescriptionsLayout, @NonNull EditText orderCodeEditText,
      @NonNull TextView orderCodeErrorTextView, @NonNull LinearLayout orderCodeNotAppliedLayout,
      @NonNull Toolbar orderCodePageToolbar, @NonNull TextView orderCodeRemoveButton,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.checkmarkImageView = checkmarkImageView;
    this.contentContainer = contentContainer;
    this.mainToolbarTitle = mainToolbarTitle;
    this.orderCodeAppliedLayout = orderCodeAppliedLayout;
    this.orderCodeAppliedMessageLayout = orderCodeAppliedMessageLayout;
    this.orderCodeApplyButton = orderCodeApplyButton;
    this.orderCodeDescriptionTextView = orderCodeDescriptionTextView;
    this.orderCodeDescriptionsLayout = orderCodeDescriptionsLayout;
    this.orderCodeEditText = orderCodeEditText;
    this.orderCodeErrorTextView = orderCodeErrorTextView;
    this.orderCodeNotAppliedLayout = orderCodeNotAppliedLayout;
    this.orderCodePageToolbar = orderCodePageToolbar;
    this.orderCodeRemoveButton = orderCodeRemoveButton;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Overrides ViewBinding.getRoot with the narrower LinearLayout return type, so callers can use
    // layout methods without casting.
    return rootView;
  }

  @NonNull
  public static OrderCodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing from which to build layout params for the root, and
    // the view is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderCodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater build the root's layout params from parent while
    // still returning the inflated root. With true it would return parent, and bind would then
    // receive parent as the root.
    View root = inflater.inflate(R.layout.order_code_fragment, parent, false);
    // Attaching is done by hand after inflating; attachToParent true with a null parent fails at
    // addView, so true must be paired with a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderCodeFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups follow field order and id tracks the one being tried, so the error names only the
      // first absent view even if several are missing.
      id = R.id.checkmark_image_view;
      ImageView checkmarkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkmarkImageView == null) {
        break missingId;
      }

      // content_container is a LinearLayout here, while PasswordEntryBinding binds the same id
      // name as a RelativeLayout. Each binding searches only under its own root, so the shared
      // name does not clash, but a view of another type under this id fails with a
      // ClassCastException at the assignment.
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

      id = R.id.order_code_applied_layout;
      CardView orderCodeAppliedLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeAppliedLayout == null) {
        break missingId;
      }

      id = R.id.order_code_applied_message_layout;
      LinearLayout orderCodeAppliedMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeAppliedMessageLayout == null) {
        break missingId;
      }

      id = R.id.order_code_apply_button;
      Button orderCodeApplyButton = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeApplyButton == null) {
        break missingId;
      }

      id = R.id.order_code_description_text_view;
      TextView orderCodeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.order_code_descriptions_layout;
      LinearLayout orderCodeDescriptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeDescriptionsLayout == null) {
        break missingId;
      }

      id = R.id.order_code_edit_text;
      EditText orderCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeEditText == null) {
        break missingId;
      }

      id = R.id.order_code_error_text_view;
      TextView orderCodeErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeErrorTextView == null) {
        break missingId;
      }

      id = R.id.order_code_not_applied_layout;
      LinearLayout orderCodeNotAppliedLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeNotAppliedLayout == null) {
        break missingId;
      }

      id = R.id.order_code_page_toolbar;
      Toolbar orderCodePageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (orderCodePageToolbar == null) {
        break missingId;
      }

      // The remove control is bound as a TextView, so a Button in the layout would also be
      // accepted, since Button extends TextView.
      id = R.id.order_code_remove_button;
      TextView orderCodeRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeRemoveButton == null) {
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

      // The cast throws ClassCastException if bind was given a root that is not a LinearLayout. It
      // runs only after all lookups succeeded, so a missing view is reported before a wrong root
      // type.
      return new OrderCodeFragmentBinding((LinearLayout) rootView, checkmarkImageView,
          contentContainer, mainToolbarTitle, orderCodeAppliedLayout, orderCodeAppliedMessageLayout,
          orderCodeApplyButton, orderCodeDescriptionTextView, orderCodeDescriptionsLayout,
          orderCodeEditText, orderCodeErrorTextView, orderCodeNotAppliedLayout, orderCodePageToolbar,
          orderCodeRemoveButton, progressContainer, progressText);
    }
    // id holds the failing lookup's id; getResourceName gives its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
