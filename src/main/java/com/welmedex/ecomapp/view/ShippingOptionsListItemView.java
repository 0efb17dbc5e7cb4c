/*
 * One row of a shipping options list, showing an option's description and price and a radio button
 * kept in step with the container's selected state. The constructor inflates the row unchecked,
 * and updateView fills the text and selects or deselects the row in one call.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.ShippingOption;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class ShippingOptionsListItemView extends LinearLayout{

    private RadioButton radioButton;
    private ViewGroup layoutContainer;
    private TextView descriptionTV;
    private TextView priceTV;

    public ShippingOptionsListItemView(Context context){
        super(context);
        View.inflate(context, R.layout.shipping_options_list_item, this);

        layoutContainer = (ViewGroup) findViewById(R.id.shippingOptionsContainer);
        radioButton = (RadioButton) findViewById(R.id.shippingOptionsRadioButton);
        radioButton.setChecked(false);
        descriptionTV = (TextView) findViewById(R.id.shippingOptionsDescription);
        priceTV = (TextView) findViewById(R.id.shippingOptionsPrice);
    }

    /**
     * The radio button is checked and the container marked selected together so the two states
     * stay in step.
     */
    public void selectView() {

        radioButton.setChecked(true);
        layoutContainer.setSelected(true);
    }

    public void deselectView() {
        radioButton.setChecked(false);
        layoutContainer.setSelected(false);
    }

    public void updateView(ShippingOption modelData, boolean isSelectedShippingOption)
    {
        // A null option leaves the previous description and price untouched, but the selection
        // state below is still applied.
        if (modelData != null) {
            descriptionTV.setText(modelData.description);
            // Costs within half a cent of zero show the free string in a semibold typeface loaded
            // from assets. Other costs show as "$" plus the raw double, so 7.5 shows as "$7.5".
            if(Math.abs(modelData.cost) < 0.005){
                SpannableStringBuilder sb = new SpannableStringBuilder(getResources().getString(R.string.free));
                CalligraphyTypefaceSpan span = new CalligraphyTypefaceSpan(TypefaceUtils.load(getContext().getAssets(), "proximanova-semibold.otf"));
                sb.setSpan(span, 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceTV.setText(sb);
            } else {
                priceTV.setText("$" + modelData.cost);
            }
        }

        if (isSelectedShippingOption) {
            selectView();
        } else {
            deselectView();
        }
    }
}
