/*
 * Binds the exam_complete_brand_choice_info layout, a LinearLayout root holding an image, a
 * toolbar, a button and a title text, to typed fields. inflate creates the view tree from the
 * layout and hands the root to bind. bind resolves the four children by id in a fixed order and
 * constructs the binding only when every one is present. The fields are final, so the views a
 * binding refers to stay fixed for its lifetime.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;

public final class ExamCompleteBrandChoiceInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView brandChoiceBoxesImage;

  @NonNull
  public final Toolbar examCompleteBrandChoiceToolbar;

  @NonNull
  public final MaterialButton pickNewContactsButton;

  @NonNull
  public final TextView spotlightTitleText;

  private ExamCompleteBrandChoiceInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView brandChoiceBoxesImage, @NonNull Toolbar examCompleteBrandChoiceToolbar,
      @NonNull MaterialButton pickNewContactsButton, @NonNull TextView spotlightTitleText) {
    this.rootView = rootView;
    this.brandChoiceBoxesImage = brandChoiceBoxesImage;
    this.examCompleteBrandChoiceToolbar = examCompleteBrandChoiceToolbar;
    this.pickNewContactsButton = pickNewContactsButton;
    this.spotlightTitleText = spotlightTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamCompleteBrandChoiceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a container. The caller is then responsible for adding
    // getRoot() to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamCompleteBrandChoiceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root receives layout params suited to it. The false argument
    // keeps the inflater from attaching, since that is decided by attachToParent below.
    View root = inflater.inflate(R.layout.exam_complete_brand_choice_info, parent, false);
    // A true attachToParent with a null parent fails on the addView call, so callers that attach
    // must supply a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamCompleteBrandChoiceInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The search order is brandChoiceBoxesImage, toolbar, pickNewContactsButton,
    // spotlightTitleText. If, say, the toolbar is absent, id still holds the toolbar's id when the
    // break leaves the block, and that id is what the exception reports.
    missingId: {
      id = R.id.brandChoiceBoxesImage;
      ImageView brandChoiceBoxesImage = ViewBindings.findChildViewById(rootView, id);
      if (brandChoiceBoxesImage == null) {
        break missingId;
      }

      id = R.id.examCompleteBrandChoiceToolbar;
      Toolbar examCompleteBrandChoiceToolbar = ViewBindings.findChildViewById(rootView, id);
      if (examCompleteBrandChoiceToolbar == null) {
        break missingId;
      }

      id = R.id.pickNewContactsButton;
      MaterialButton pickNewContactsButton = ViewBindings.findChildViewById(rootView, id);
      if (pickNewContactsButton == null) {
        break missingId;
      }

      id = R.id.spotlightTitleText;
      TextView spotlightTitleText = ViewBindings.findChildViewById(rootView, id);
      if (spotlightTitleText == null) {
        break missingId;
      }

      // Only reached when all four lookups returned non-null views. The root itself must be a
      // LinearLayout or this cast throws.
      return new ExamCompleteBrandChoiceInfoBinding((LinearLayout) rootView,
          brandChoiceBoxesImage, examCompleteBrandChoiceToolbar, pickNewContactsButton,
          spotlightTitleText);
    }
    // The exception reports the full resource name of the first missing id, not its numeric value,
    // which makes a layout and binding mismatch easy to trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
