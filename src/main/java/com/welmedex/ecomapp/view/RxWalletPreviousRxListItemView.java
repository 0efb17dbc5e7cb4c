/*
 * Shows one previous prescription as a list row with a left-eye row, a right-eye row and a radio
 * button. The constructor inflates the layout, caches the child views, hides both eye rows and
 * unchecks the button. Each later updateView call then shows an eye row for each lens the
 * prescription has, with brand image, brand name and parameter text. It also sets the checked and
 * selected state from isInRxWallet. The private getParamsText is not called here; updateView uses
 * each lens's own getParamsText.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.Parameter;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RxWalletPreviousRxListItemView extends RelativeLayout
{
  private ImageView leftEyeProductImageView;
  private TextView leftEyeProductNameTextView;
  private TextView leftEyePrescriptionTextView;
  private ViewGroup mLeftEyeContainer;
  private ImageView rightEyeProductImageView;
  private TextView rightEyeProductNameTextView;
  private TextView rightEyePrescriptionTextView;
  private ViewGroup mRightEyeContainer;
  private RadioButton previousRxRadioButton;
  private ViewGroup previousRxListItemRL;
  private Prescription prescription;

  public RxWalletPreviousRxListItemView(Context context) {
    super(context);

    // The layout is inflated into this view itself, so the findViewById lookups below must come
    // after it to find the children.
    View.inflate(context, R.layout.rx_wallet_previous_rx_list_item, this);
    previousRxListItemRL = ((ViewGroup) findViewById(R.id.prev_rx_list_item_rl));
    leftEyeProductImageView = ((ImageView) findViewById(R.id.patientDetailsListItemLeftEyeProductImageView));
    leftEyeProductNameTextView = ((TextView) findViewById(R.id.patientDetailsListItemLeftEyeProductNameTextView));
    leftEyePrescriptionTextView = ((TextView) findViewById(R.id.patientDetailsListItemLeftEyePrescriptionTextView));
    mLeftEyeContainer = ((ViewGroup) findViewById(R.id.patientDetailsListItemLeftEyeTableRow));
    // The row stays hidden until updateView finds a left lens, so a fresh item shows no empty eye
    // row.
    mLeftEyeContainer.setVisibility(View.GONE);
    rightEyeProductImageView = ((ImageView) findViewById(R.id.patientDetailsListItemRightEyeProductImageView));
    rightEyeProductNameTextView = ((TextView) findViewById(R.id.patientDetailsListItemRightEyeProductNameTextView));
    rightEyePrescriptionTextView = ((TextView) findViewById(R.id.patientDetailsListItemRightEyePrescriptionTextView));
    mRightEyeContainer = ((ViewGroup) findViewById(R.id.patientDetailsListItemRightEyeTableRow));
    mRightEyeContainer.setVisibility(View.GONE);
    previousRxRadioButton = ((RadioButton) findViewById(R.id.previousRxRadioButton));
    // The item starts unchecked; updateView sets the real state from isInRxWallet.
    previousRxRadioButton.setChecked(false);
  }

  /**
   * A null prescription is stored but leaves every child view as it was. An eye row is set back to
   * GONE when the prescription has no lens for that eye.
   */
  public void updateView(Prescription prescription) {
    this.prescription = prescription;
    if (prescription != null)
    {
      if (prescription.leftLens != null) {
        // The brand is looked up by the lens's brandId for the image URL here and looked up again
        // for the name below.
        String leftEyeProductImageURL = BrandHelper.getBrandById(prescription.leftLens.brandId).getImageUrl();
        // Picasso loads the image in the background and sets it into the view when it arrives, so
        // the name and text below are set before the image shows.
        Picasso.with(getContext())
          .load(leftEyeProductImageURL)
          .into(leftEyeProductImageView);
        leftEyeProductNameTextView.setText(BrandHelper.getBrandById(prescription.leftLens.brandId).brandName);
        String params = prescription.leftLens.getParamsText();
        leftEyePrescriptionTextView.setText(params);
        mLeftEyeContainer.setVisibility(View.VISIBLE);
      } else {
        mLeftEyeContainer.setVisibility(View.GONE);
      }
      if (prescription.rightLens != null) {
        String rightEyeProductImageURL = BrandHelper.getBrandById(prescription.rightLens.brandId).getImageUrl();
        Picasso.with(getContext())
          .load(rightEyeProductImageURL)
          .into(rightEyeProductImageView);
        rightEyeProductNameTextView.setText(BrandHelper.getBrandById(prescription.rightLens.brandId).brandName);
        String params = prescription.rightLens.getParamsText();
        rightEyePrescriptionTextView.setText(params);
        mRightEyeContainer.setVisibility(View.VISIBLE);
      } else {
        mRightEyeContainer.setVisibility(View.GONE);
      }
      // isInRxWallet drives both the radio button and the selected state of previousRxListItemLL,
      // which is looked up on each call rather than cached.
      if (prescription.isInRxWallet) {
        previousRxRadioButton.setChecked(true);
        findViewById(R.id.previousRxListItemLL).setSelected(true);
      } else {
        previousRxRadioButton.setChecked(false);
        findViewById(R.id.previousRxListItemLL).setSelected(false);
      }
    }
  }

  // Joins the parameter values with " | " separators
  private String getParamsText(List<Parameter> params) {
    // Null or empty input returns this empty string unchanged.
    String paramsText = "";
    if (params != null) {
      int i = 0;
      for (Parameter p : params) {
        paramsText = paramsText + p.value;
        // i tracks the position, so no separator follows the last value: values 1, 2, 3 give "1 |
        // 2 | 3".
        if (i != params.size() - 1) {
          paramsText = paramsText + " | ";
        }
        i++;
      }
    }
    return paramsText;
  }
}
