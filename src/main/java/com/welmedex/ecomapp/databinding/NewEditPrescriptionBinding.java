/*
 * Binds the new_edit_prescription layout, holding thirty-nine typed child references beside its
 * LinearLayout root. They cover doctor details, rx image and status cards, action buttons,
 * dividers, and a matching set of views for each eye. inflate creates the tree and hands it to
 * bind, which checks every id in a fixed order and throws a NullPointerException naming the first
 * missing one. Only when all lookups succeed does the private constructor run, storing each
 * reference in a final public field. A binding therefore never exists with some views absent.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.welmedex.ecomapp.R;

public final class NewEditPrescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deleteRxTextView;

  /**
   * Its lookup uses doctor_name, the only id in this class written with an underscore; the field
   * name drops it.
   */
  @NonNull
  public final TextView doctorName;

  @NonNull
  public final TextView doctorAddress1;

  @NonNull
  public final TextView doctorAddress2;

  @NonNull
  public final MaterialCardView doctorInfoCardView;

  @NonNull
  public final TextView doctorMissingTextView;

  @NonNull
  public final MaterialButton editDoctorButton;

  /**
   * Typed as plain View, like the other two divider fields, so the widget kind under its id is not
   * constrained.
   */
  @NonNull
  public final View editDoctorButtonDividerView;

  @NonNull
  public final View editPrescriptionButtonDividerView;

  @NonNull
  public final Toolbar editPrescriptionToolbar;

  @NonNull
  public final MaterialButton editRxAddToCartButton;

  @NonNull
  public final MaterialButton editRxButton;

  @NonNull
  public final MaterialButton editRxContactUsButton;

  @NonNull
  public final MaterialButton editRxViewInCartButton;

  @NonNull
  public final LinearLayout imageReceivedBannerContainer;

  @NonNull
  public final LinearLayout leftEyeParamsView;

  @NonNull
  public final TableLayout leftEyeTableLayout;

  @NonNull
  public final TextView leftEyeTitleTextView;

  @NonNull
  public final LinearLayout leftEyeView;

  @NonNull
  public final ImageView leftLensBoxImageView;

  @NonNull
  public final TextView leftProductName;

  @NonNull
  public final TextView leftProductSubName;

  @NonNull
  public final View prescriptionDividerView;

  @NonNull
  public final TextView removeRxFromCartTextView;

  @NonNull
  public final LinearLayout rightEyeParamsView;

  @NonNull
  public final TableLayout rightEyeTableLayout;

  @NonNull
  public final TextView rightEyeTitleTextView;

  @NonNull
  public final LinearLayout rightEyeView;

  @NonNull
  public final ImageView rightLensBoxImageView;

  @NonNull
  public final TextView rightProductName;

  @NonNull
  public final TextView rightProductSubName;

  /**
   * Typed CardView while the other cards here are MaterialCardView. Since MaterialCardView extends
   * CardView, either kind under this id passes the cast.
   */
  @NonNull
  public final CardView rxImageCardView;

  @NonNull
  public final ImageView rxImageImageView;

  @NonNull
  public final MaterialCardView rxImageInfoCardView;

  @NonNull
  public final MaterialCardView rxImageStatusCardView;

  @NonNull
  public final TextView rxImageStatusTextView;

  @NonNull
  public final LinearLayout rxStatusBannerContainer;

  /**
   * Even this Space must exist in the layout, or bind fails as for any other id.
   */
  @NonNull
  public final Space rxStatusBannerPadding;

  @NonNull
  public final MaterialButton updatePhotoButton;

  /**
   * Private, with forty parameters in a fixed order, and bind is the only caller. Many parameters
   * share a type, so a reordering there would compile yet wire views to the wrong fields.
   */
  private NewEditPrescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deleteRxTextView,
      @NonNull TextView doctorName,
      @NonNull TextView doctorAddress1,
      @NonNull TextView doctorAddress2,
      @NonNull MaterialCardView doctorInfoCardView,
      @NonNull TextView doctorMissingTextView,
      @NonNull MaterialButton editDoctorButton,
      @NonNull View editDoctorButtonDividerView,
      @NonNull View editPrescriptionButtonDividerView,
      @NonNull Toolbar editPrescriptionToolbar,
      @NonNull MaterialButton editRxAddToCartButton,
      @NonNull MaterialButton editRxButton,
      @NonNull MaterialButton editRxContactUsButton,
      @NonNull MaterialButton editRxViewInCartButton,
      @NonNull LinearLayout imageReceivedBannerContainer,
      @NonNull LinearLayout leftEyeParamsView,
      @NonNull TableLayout leftEyeTableLayout,
      @NonNull TextView leftEyeTitleTextView,
      @NonNull LinearLayout leftEyeView,
      @NonNull ImageView leftLensBoxImageView,
      @NonNull TextView leftProductName,
      @NonNull TextView leftProductSubName,
      @NonNull View prescriptionDividerView,
      @NonNull TextView removeRxFromCartTextView,
      @NonNull LinearLayout rightEyeParamsView,
      @NonNull TableLayout rightEyeTableLayout,
      @NonNull TextView rightEyeTitleTextView,
      @NonNull LinearLayout rightEyeView,
      @NonNull ImageView rightLensBoxImageView,
      @NonNull TextView rightProductName,
      @NonNull TextView rightProductSubName,
      @NonNull CardView rxImageCardView,
      @NonNull ImageView rxImageImageView,
      @NonNull MaterialCardView rxImageInfoCardView,
      @NonNull MaterialCardView rxImageStatusCardView,
      @NonNull TextView rxImageStatusTextView,
      @NonNull LinearLayout rxStatusBannerContainer,
      @NonNull Space rxStatusBannerPadding,
      @NonNull MaterialButton updatePhotoButton) {
    // Plain assignments: each field holds the exact instance bind found, with no second lookup.
    this.rootView = rootView;
    this.deleteRxTextView = deleteRxTextView;
    this.doctorName = doctorName;
    this.doctorAddress1 = doctorAddress1;
    this.doctorAddress2 = doctorAddress2;
    this.doctorInfoCardView = doctorInfoCardView;
    this.doctorMissingTextView = doctorMissingTextView;
    this.editDoctorButton = editDoctorButton;
    this.editDoctorButtonDividerView = editDoctorButtonDividerView;
    this.editPrescriptionButtonDividerView = editPrescriptionButtonDividerView;
    this.editPrescriptionToolbar = editPrescriptionToolbar;
    this.editRxAddToCartButton = editRxAddToCartButton;
    this.editRxButton = editRxButton;
    this.editRxContactUsButton = editRxContactUsButton;
    this.editRxViewInCartButton = editRxViewInCartButton;
    this.imageReceivedBannerContainer = imageReceivedBannerContainer;
    this.leftEyeParamsView = leftEyeParamsView;
    this.leftEyeTableLayout = leftEyeTableLayout;
    this.leftEyeTitleTextView = leftEyeTitleTextView;
    this.leftEyeView = leftEyeView;
    this.leftLensBoxImageView = leftLensBoxImageView;
    this.leftProductName = leftProductName;
    this.leftProductSubName = leftProductSubName;
    this.prescriptionDividerView = prescriptionDividerView;
    this.removeRxFromCartTextView = removeRxFromCartTextView;
    this.rightEyeParamsView = rightEyeParamsView;
    this.rightEyeTableLayout = rightEyeTableLayout;
    this.rightEyeTitleTextView = rightEyeTitleTextView;
    this.rightEyeView = rightEyeView;
    this.rightLensBoxImageView = rightLensBoxImageView;
    this.rightProductName = rightProductName;
    this.rightProductSubName = rightProductSubName;
    this.rxImageCardView = rxImageCardView;
    this.rxImageImageView = rxImageImageView;
    this.rxImageInfoCardView = rxImageInfoCardView;
    this.rxImageStatusCardView = rxImageStatusCardView;
    this.rxImageStatusTextView = rxImageStatusTextView;
    this.rxStatusBannerContainer = rxStatusBannerContainer;
    this.rxStatusBannerPadding = rxStatusBannerPadding;
    this.updatePhotoButton = updatePhotoButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root bind received, typed narrowly so callers need no cast.
    return rootView;
  }

  @NonNull
  public static NewEditPrescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root is inflated detached and without layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewEditPrescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning this layout's root instead of parent. The requested attach is
    // done by addView afterwards, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.new_edit_prescription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewEditPrescriptionBinding bind(@NonNull View rootView) {
    int id;
    // All thirty-nine checks share this labeled block. A break skips the constructor and falls to
    // the throw with id still holding the id that failed, so only the first missing view is ever
    // reported.
    missingId: {
      id = R.id.deleteRxTextView;
      TextView deleteRxTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteRxTextView == null) {
        break missingId;
      }

      id = R.id.doctor_name;
      TextView doctorName = ViewBindings.findChildViewById(rootView, id);
      if (doctorName == null) {
        break missingId;
      }

      id = R.id.doctorAddress1;
      TextView doctorAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (doctorAddress1 == null) {
        break missingId;
      }

      id = R.id.doctorAddress2;
      TextView doctorAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (doctorAddress2 == null) {
        break missingId;
      }

      id = R.id.doctorInfoCardView;
      // doctorInfoCardView must be a MaterialCardView. A plain CardView under this id throws
      // ClassCastException on assignment instead of producing the missingId message.
      MaterialCardView doctorInfoCardView = ViewBindings.findChildViewById(rootView, id);
      if (doctorInfoCardView == null) {
        break missingId;
      }

      id = R.id.doctorMissingTextView;
      TextView doctorMissingTextView = ViewBindings.findChildViewById(rootView, id);
      if (doctorMissingTextView == null) {
        break missingId;
      }

      id = R.id.editDoctorButton;
      // From here through editRxViewInCartButton the buttons are typed MaterialButton, so a plain
      // Button under any of those ids fails the cast.
      MaterialButton editDoctorButton = ViewBindings.findChildViewById(rootView, id);
      if (editDoctorButton == null) {
        break missingId;
      }

      id = R.id.editDoctorButtonDividerView;
      // Divider lookups can fail only by absence, since View accepts any widget.
      View editDoctorButtonDividerView = ViewBindings.findChildViewById(rootView, id);
      if (editDoctorButtonDividerView == null) {
        break missingId;
      }

      id = R.id.editPrescriptionButtonDividerView;
      View editPrescriptionButtonDividerView = ViewBindings.findChildViewById(rootView, id);
      if (editPrescriptionButtonDividerView == null) {
        break missingId;
      }

      id = R.id.editPrescriptionToolbar;
      Toolbar editPrescriptionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editPrescriptionToolbar == null) {
        break missingId;
      }

      id = R.id.editRxAddToCartButton;
      MaterialButton editRxAddToCartButton = ViewBindings.findChildViewById(rootView, id);
      if (editRxAddToCartButton == null) {
        break missingId;
      }

      id = R.id.editRxButton;
      MaterialButton editRxButton = ViewBindings.findChildViewById(rootView, id);
      if (editRxButton == null) {
        break missingId;
      }

      id = R.id.editRxContactUsButton;
      MaterialButton editRxContactUsButton = ViewBindings.findChildViewById(rootView, id);
      if (editRxContactUsButton == null) {
        break missingId;
      }

      id = R.id.editRxViewInCartButton;
      MaterialButton editRxViewInCartButton = ViewBindings.findChildViewById(rootView, id);
      if (editRxViewInCartButton == null) {
        break missingId;
      }

      id = R.id.imageReceivedBannerContainer;
      LinearLayout imageReceivedBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageReceivedBannerContainer == null) {
        break missingId;
      }

      id = R.id.leftEyeParamsView;
      LinearLayout leftEyeParamsView = ViewBindings.findChildViewById(rootView, id);
      if (leftEyeParamsView == null) {
        break missingId;
      }

      id = R.id.leftEyeTableLayout;
      // TableLayout is required here, so a view of another type under this id fails the cast
      // before the null check.
      TableLayout leftEyeTableLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftEyeTableLayout == null) {
        break missingId;
      }

      id = R.id.leftEyeTitleTextView;
      TextView leftEyeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftEyeTitleTextView == null) {
        break missingId;
      }

      id = R.id.leftEyeView;
      LinearLayout leftEyeView = ViewBindings.findChildViewById(rootView, id);
      if (leftEyeView == null) {
        break missingId;
      }

      id = R.id.leftLensBoxImageView;
      // A view whose visibility is GONE is still found by id. Hiding one of these in the layout
      // therefore does not break bind, but removing it does.
      ImageView leftLensBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftLensBoxImageView == null) {
        break missingId;
      }

      id = R.id.leftProductName;
      TextView leftProductName = ViewBindings.findChildViewById(rootView, id);
      if (leftProductName == null) {
        break missingId;
      }

      id = R.id.leftProductSubName;
      TextView leftProductSubName = ViewBindings.findChildViewById(rootView, id);
      if (leftProductSubName == null) {
        break missingId;
      }

      id = R.id.prescriptionDividerView;
      // prescriptionDividerView sits between the left and right sets in lookup order, which only
      // decides which id a layout with several missing views reports.
      View prescriptionDividerView = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionDividerView == null) {
        break missingId;
      }

      id = R.id.removeRxFromCartTextView;
      // removeRxFromCartTextView is typed TextView. MaterialButton is a TextView subclass, so
      // either widget passes this lookup.
      TextView removeRxFromCartTextView = ViewBindings.findChildViewById(rootView, id);
      if (removeRxFromCartTextView == null) {
        break missingId;
      }

      id = R.id.rightEyeParamsView;
      // The right-eye lookups repeat the left-eye set in the same order, each with its own id. A
      // layout missing only one side fails on that side's id.
      LinearLayout rightEyeParamsView = ViewBindings.findChildViewById(rootView, id);
      if (rightEyeParamsView == null) {
        break missingId;
      }

      id = R.id.rightEyeTableLayout;
      TableLayout rightEyeTableLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightEyeTableLayout == null) {
        break missingId;
      }

      id = R.id.rightEyeTitleTextView;
      TextView rightEyeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightEyeTitleTextView == null) {
        break missingId;
      }

      id = R.id.rightEyeView;
      LinearLayout rightEyeView = ViewBindings.findChildViewById(rootView, id);
      if (rightEyeView == null) {
        break missingId;
      }

      id = R.id.rightLensBoxImageView;
      ImageView rightLensBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightLensBoxImageView == null) {
        break missingId;
      }

      id = R.id.rightProductName;
      TextView rightProductName = ViewBindings.findChildViewById(rootView, id);
      if (rightProductName == null) {
        break missingId;
      }

      id = R.id.rightProductSubName;
      TextView rightProductSubName = ViewBindings.findChildViewById(rootView, id);
      if (rightProductSubName == null) {
        break missingId;
      }

      id = R.id.rxImageCardView;
      CardView rxImageCardView = ViewBindings.findChildViewById(rootView, id);
      if (rxImageCardView == null) {
        break missingId;
      }

      id = R.id.rxImageImageView;
      // rxImageImageView must be an ImageView; binding does not touch its image content.
      ImageView rxImageImageView = ViewBindings.findChildViewById(rootView, id);
      if (rxImageImageView == null) {
        break missingId;
      }

      id = R.id.rxImageInfoCardView;
      MaterialCardView rxImageInfoCardView = ViewBindings.findChildViewById(rootView, id);
      if (rxImageInfoCardView == null) {
        break missingId;
      }

      id = R.id.rxImageStatusCardView;
      // rxImageInfoCardView and rxImageStatusCardView are distinct ids, and both must be present
      // even though they share a type.
      MaterialCardView rxImageStatusCardView = ViewBindings.findChildViewById(rootView, id);
      if (rxImageStatusCardView == null) {
        break missingId;
      }

      id = R.id.rxImageStatusTextView;
      // The text view is found anywhere below the root, not necessarily inside
      // rxImageStatusCardView; bind does not check nesting.
      TextView rxImageStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (rxImageStatusTextView == null) {
        break missingId;
      }

      id = R.id.rxStatusBannerContainer;
      LinearLayout rxStatusBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (rxStatusBannerContainer == null) {
        break missingId;
      }

      id = R.id.rxStatusBannerPadding;
      // Space accepts only a Space or subclass, and the null check still applies, so a layout
      // without this view fails here.
      Space rxStatusBannerPadding = ViewBindings.findChildViewById(rootView, id);
      if (rxStatusBannerPadding == null) {
        break missingId;
      }

      id = R.id.updatePhotoButton;
      // Last check: reaching the return below means all thirty-nine children were found.
      MaterialButton updatePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (updatePhotoButton == null) {
        break missingId;
      }

      // Arguments follow the constructor's order field by field. With many TextViews and
      // MaterialButtons adjacent, order alone keeps each view on its matching field.
      return new NewEditPrescriptionBinding((LinearLayout) rootView, deleteRxTextView, doctorName, doctorAddress1, doctorAddress2, doctorInfoCardView, doctorMissingTextView, editDoctorButton, editDoctorButtonDividerView, editPrescriptionButtonDividerView, editPrescriptionToolbar, editRxAddToCartButton, editRxButton, editRxContactUsButton, editRxViewInCartButton, imageReceivedBannerContainer, leftEyeParamsView, leftEyeTableLayout, leftEyeTitleTextView, leftEyeView, leftLensBoxImageView, leftProductName, leftProductSubName, prescriptionDividerView, removeRxFromCartTextView, rightEyeParamsView, rightEyeTableLayout, rightEyeTitleTextView, rightEyeView, rightLensBoxImageView, rightProductName, rightProductSubName, rxImageCardView, rxImageImageView, rxImageInfoCardView, rxImageStatusCardView, rxImageStatusTextView, rxStatusBannerContainer, rxStatusBannerPadding, updatePhotoButton);
    }
    // Example: if rightProductSubName is absent, thirty checks have passed and id equals
    // R.id.rightProductSubName. getResourceName then gives a name ending in
    // id/rightProductSubName, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException and the text names the id, so a caller can tell
    // it from other null failures only by the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
