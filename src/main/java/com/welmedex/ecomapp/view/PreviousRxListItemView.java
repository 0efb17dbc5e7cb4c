/*
 * Shows a saved prescription as up to two lens rows, left and right. Each row has a brand image, a
 * brand name and a parameter summary, and the item has a checkbox for selection. The constructor
 * hides both rows and unchecks the box. updateView then shows only the eyes the prescription has,
 * shows the divider only when both are present, and syncs the checkbox and the container's
 * selected state from isSelected. Brand details come from BrandHelper by brandId, and Picasso
 * loads the images asynchronously into the image views.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.Parameter;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * PreviousRxListItemView.java
 *
 *         Custom view class implementing RelativeLayout that displays the contents of a Prescription object.
 */
public class PreviousRxListItemView extends RelativeLayout {

    private CheckBox previousRxCheckbox;
    private TableRow mLeftEyeContainer;
    private TableRow mRightEyeContainer;
    private TextView leftEyeProductNameTextView;
    private TextView leftEyePrescriptionTextView;
    private TextView rightEyeProductNameTextView;
    private TextView rightEyePrescriptionTextView;
    private ImageView leftEyeProductImageView;
    private ImageView rightEyeProductImageView;
    private ViewGroup previousRxListItemRL;
    private final View prescriptionDivider;

    private Prescription prescription;

    public PreviousRxListItemView(Context context) {
        super(context);
        inflate(context, R.layout.previous_rx_list_item, this);
        previousRxListItemRL = (ViewGroup) findViewById(R.id.prev_rx_list_item_rl);
        leftEyeProductImageView = (ImageView) findViewById(R.id.patientDetailsListItemLeftEyeProductImageView);
        leftEyeProductNameTextView = (TextView) findViewById(R.id.patientDetailsListItemLeftEyeProductNameTextView);
        leftEyePrescriptionTextView = (TextView) findViewById(R.id.patientDetailsListItemLeftEyePrescriptionTextView);
        mLeftEyeContainer = (TableRow) findViewById(R.id.patientDetailsListItemLeftEyeLayout);
        // Both eye rows start hidden and appear only when updateView finds a lens for that eye.
        mLeftEyeContainer.setVisibility(View.GONE);
        rightEyeProductImageView = (ImageView) findViewById(R.id.patientDetailsListItemRightEyeProductImageView);
        rightEyeProductNameTextView = (TextView) findViewById(R.id.patientDetailsListItemRightEyeProductNameTextView);
        rightEyePrescriptionTextView = (TextView) findViewById(R.id.patientDetailsListItemRightEyePrescriptionTextView);
        mRightEyeContainer = (TableRow) findViewById(R.id.patientDetailsListItemRightEyeLayout);
        mRightEyeContainer.setVisibility(View.GONE);
        previousRxCheckbox = (CheckBox) findViewById(R.id.previousRxRadioButton);
        previousRxCheckbox.setChecked(false);
        prescriptionDivider = findViewById(R.id.prescription_divider);
    }

    /**
     * Update the current prescription associated with this view.
     *
     * @param prescription Data to update.
     */
    public void updateView(final Prescription prescription) {
        this.prescription = prescription;
        // A null prescription leaves every widget as it was.
        if (prescription != null) {
            String imageUrl;
            if (prescription.leftLens != null) {
                // The brand is looked up by id, once for the image URL and again for the name.
                imageUrl = BrandHelper.getBrandById(prescription.leftLens.brandId).getImageUrl();
                Picasso.with(getContext()).load(imageUrl).into(leftEyeProductImageView);
                leftEyeProductNameTextView.setText(BrandHelper.getBrandById(prescription.leftLens.brandId).brandName);
                String paramsText = prescription.leftLens.getParamsText();
                // The left eye text is set even when it is blank, unlike the right eye below.
                leftEyePrescriptionTextView.setText(paramsText);
                mLeftEyeContainer.setVisibility(View.VISIBLE);
            } else {
                mLeftEyeContainer.setVisibility(View.GONE);
            }

            if (prescription.rightLens != null) {
                imageUrl = BrandHelper.getBrandById(prescription.rightLens.brandId).getImageUrl();
                Picasso.with(getContext()).load(imageUrl).into(rightEyeProductImageView);
                rightEyeProductNameTextView.setText(BrandHelper.getBrandById(prescription.rightLens.brandId).brandName);
                String paramsText = prescription.rightLens.getParamsText();
                // Parameter text wins. If it is blank and the lens is photo-only, the photo_rx
                // label is shown instead. Otherwise the text view keeps its previous content.
                if (StringUtils.isNotBlank(paramsText)) {
                    rightEyePrescriptionTextView.setText(paramsText);
                } else if (prescription.rightLens.photoOnlyParams) {
                    rightEyePrescriptionTextView.setText(getResources().getString(R.string.photo_rx));
                }
                mRightEyeContainer.setVisibility(View.VISIBLE);
            } else {
                mRightEyeContainer.setVisibility(View.GONE);
            }

            // The divider separates the two rows, so it is only needed when both lenses exist.
            if (prescription.leftLens != null && prescription.rightLens != null) {
                prescriptionDivider.setVisibility(View.VISIBLE);
            } else {
                prescriptionDivider.setVisibility(View.GONE);
            }

            // The checkbox and the container's selected state change together, so any state-based
            // styling on the container follows the checkbox.
            if (prescription.isSelected) {
                previousRxCheckbox.setChecked(true);
                findViewById(R.id.prev_rx_list_item_rl).setSelected(true);
            } else {
                previousRxCheckbox.setChecked(false);
                findViewById(R.id.prev_rx_list_item_rl).setSelected(false);
            }
        }
    }

    /**
     * Joins the parameter values with " | ", using the index so no separator follows the last
     * value. For example, values -2.00, 8.6 and 14.0 give "-2.00 | 8.6 | 14.0". A null or empty
     * list gives "".
     */
    private String getParamsText(List<Parameter> params) {
        String paramsText = "";
        if (params != null) {
            int i = 0;
            for (Parameter p : params) {
                paramsText += p.value;
                if (i != params.size() - 1) {
                    paramsText += " | ";
                }
                i++;
            }
        }
        return paramsText;
    }
}
