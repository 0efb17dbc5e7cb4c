/*
 * Binds a LinearLayout row holding three text views: editHeaderEditButton,
 * editHeaderLabelNameTextView and editHeaderTemplateNameTextView. inflate builds the layout and
 * hands it to bind. bind fetches each child by id in a fixed order and creates the binding only
 * when all three are found; otherwise it throws, naming the first absent id.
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

public final class PbBannerEditDlpHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editHeaderEditButton;

  @NonNull
  public final TextView editHeaderLabelNameTextView;

  @NonNull
  public final TextView editHeaderTemplateNameTextView;

  private PbBannerEditDlpHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView editHeaderEditButton, @NonNull TextView editHeaderLabelNameTextView,
      @NonNull TextView editHeaderTemplateNameTextView) {
    this.rootView = rootView;
    this.editHeaderEditButton = editHeaderEditButton;
    this.editHeaderLabelNameTextView = editHeaderLabelNameTextView;
    this.editHeaderTemplateNameTextView = editHeaderTemplateNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbBannerEditDlpHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so the parent only provides layout parameters, then attaches manually when
   * attachToParent is true. Passing true with a null parent makes addView throw a
   * NullPointerException.
   */
  @NonNull
  public static PbBannerEditDlpHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pb_banner_edit_dlp_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any of the three views may be nested at any depth below the root, because the search covers
   * all descendants. The root itself is never matched.
   */
  @NonNull
  public static PbBannerEditDlpHeaderBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.editHeaderEditButton;
      TextView editHeaderEditButton = ViewBindings.findChildViewById(rootView, id);
      if (editHeaderEditButton == null) {
        break missingId;
      }

      id = R.id.editHeaderLabelNameTextView;
      TextView editHeaderLabelNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (editHeaderLabelNameTextView == null) {
        break missingId;
      }

      id = R.id.editHeaderTemplateNameTextView;
      TextView editHeaderTemplateNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (editHeaderTemplateNameTextView == null) {
        break missingId;
      }

      // The LinearLayout cast of the root happens only after the three lookups succeed.
      return new PbBannerEditDlpHeaderBinding((LinearLayout) rootView, editHeaderEditButton,
          editHeaderLabelNameTextView, editHeaderTemplateNameTextView);
    }
    // The message carries the first missing id's full resource name; getResourceName throws
    // NotFoundException if that id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
