/*
 * Binds a LinearLayout row holding three text views named moveDownButton, moveUpButton and
 * removeButton. inflate builds the layout and calls bind. bind finds each view by id and passes
 * them to the private constructor, so all three fields are non-null in any instance.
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

public final class PbBannerEditDlpFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView moveDownButton;

  @NonNull
  public final TextView moveUpButton;

  @NonNull
  public final TextView removeButton;

  private PbBannerEditDlpFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView moveDownButton, @NonNull TextView moveUpButton,
      @NonNull TextView removeButton) {
    this.rootView = rootView;
    this.moveDownButton = moveDownButton;
    this.moveUpButton = moveUpButton;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PbBannerEditDlpFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout parameters during inflation. The root is added by hand when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static PbBannerEditDlpFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pb_banner_edit_dlp_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in the order move down, move up, remove. If both moveUpButton and removeButton are
   * missing, the error names moveUpButton.
   */
  @NonNull
  public static PbBannerEditDlpFooterBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.moveDownButton;
      TextView moveDownButton = ViewBindings.findChildViewById(rootView, id);
      if (moveDownButton == null) {
        break missingId;
      }

      id = R.id.moveUpButton;
      TextView moveUpButton = ViewBindings.findChildViewById(rootView, id);
      if (moveUpButton == null) {
        break missingId;
      }

      id = R.id.removeButton;
      TextView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a wrong root type throws a ClassCastException,
      // not the missing-id error.
      return new PbBannerEditDlpFooterBinding((LinearLayout) rootView, moveDownButton, moveUpButton,
          removeButton);
    }
    // Converts the numeric id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
