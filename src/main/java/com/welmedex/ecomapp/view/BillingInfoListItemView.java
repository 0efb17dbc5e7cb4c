/*
 * List row for one saved payment method, with a radio button that marks the selected one. The
 * constructor inflates the layout, caches its views and starts unchecked. updateView fills the
 * name, address and card text from a Payment and then applies selectView or deselectView, while
 * showAsPaypal switches between the card and PayPal containers.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.utils.StringUtils;

public class BillingInfoListItemView extends LinearLayout {
    private TextView mBillingInfoListNameTextView;
    private TextView mBillingInfoListAddressTextView;
    private TextView mBillingInfoListCityStateZipTextView;
    private TextView mBillingInfoListCreditCardTextView;
    /**
     * Public, so callers can reach the radio button directly.
     */
    public RadioButton mBillingInfoListRadioButton;
    private ViewGroup billingInfoListItemRL;

    private ViewGroup mBillingCCContainer;
    private ViewGroup mBillingPaypalContainer;

    public BillingInfoListItemView(Context context) {
        super(context);

        inflate(context, R.layout.billing_info_list_item, this);
        setBackgroundResource(R.drawable.list_state_transparent);
        billingInfoListItemRL = (ViewGroup) findViewById(R.id.billing_info_list_rl);

        mBillingCCContainer = (ViewGroup) findViewById(R.id.billing_cc_container);
        mBillingPaypalContainer = (ViewGroup) findViewById(R.id.billing_paypal_container);

        mBillingInfoListRadioButton = (RadioButton) findViewById(R.id.billingInfoListRadioButton);
        mBillingInfoListRadioButton.setChecked(false);
        mBillingInfoListNameTextView = (TextView) findViewById(R.id.billingInfoListNameTextView);
        mBillingInfoListAddressTextView = (TextView) findViewById(R.id.billingInfoListAddressTextView);
        mBillingInfoListCityStateZipTextView = (TextView) findViewById(R.id.billingInfoListCityStateZipTextView);
        mBillingInfoListCreditCardTextView = (TextView) findViewById(R.id.billingInfoListCreditCardTextView);
    }

    /**
     * Checks the radio button and gives the row the selected background colour; deselectView
     * reverses both, restoring the transparent state drawable.
     */
    public void selectView() {
        mBillingInfoListRadioButton.setChecked(true);
        billingInfoListItemRL.setBackgroundResource(R.color.contacts_list_item_background_selected);
    }

    public void deselectView() {
        mBillingInfoListRadioButton.setChecked(false);
        billingInfoListItemRL.setBackgroundResource(R.drawable.list_state_transparent);
    }

    public void updateView(Payment modelData, boolean isSelectedPayment) {
        // A null Payment leaves the row as it was. Without a billing address the name and address
        // lines are not touched, yet the card line and the selection state still update.
        if (modelData != null) {
            if (modelData.billingAddress != null) {
                mBillingInfoListNameTextView.setText(modelData.nameOnCard);

                String streetAddress = modelData.billingAddress.address1;
                // The second address line is appended after a space only when it is not blank.
                if (StringUtils.isNotBlank(modelData.billingAddress.address2)) 
                	streetAddress += " " + modelData.billingAddress.address2;
                mBillingInfoListAddressTextView.setText(streetAddress);

                // Shown as city, a comma, the state, a space, then the postal code.
                mBillingInfoListCityStateZipTextView.setText(modelData.billingAddress.city
                        + ", " + modelData.billingAddress.state + " " + modelData.billingAddress.postalCode);
            }
            // The card line is the ChargeType looked up from the integer paymentType, a space,
            // then the last four digits.
            mBillingInfoListCreditCardTextView.setText(ChargeType.getFromInt(modelData.paymentType).toString() + " " + modelData.lastFour);
            if (isSelectedPayment) {
                selectView();
            } else {
                deselectView();
            }
            invalidate();
        }
    }
    
    /**
     * The two containers are always opposite: one is VISIBLE and the other GONE, so the hidden one
     * takes no layout space.
     */
    public void showAsPaypal(boolean isPayPal) {
    	if (isPayPal) {
            mBillingCCContainer.setVisibility(View.GONE);
            mBillingPaypalContainer.setVisibility(View.VISIBLE);
        } else {
        	mBillingCCContainer.setVisibility(View.VISIBLE);
        	mBillingPaypalContainer.setVisibility(View.GONE);
        }
    	
    	this.invalidate();
    }
}
