package com.welmedex.ecomapp.adapter;

import android.content.Context;

import com.welmedex.ecomapp.R;

/**
 * The values of a text lens parameter (power, base curve, diameter ...): the field shows the name over the chosen
 * value (spinner_parameter), the list plain rows.
 */
public class BrandAttributeValuesAdapter extends BaseBrandAttributeValuesAdapter {

    public BrandAttributeValuesAdapter(Context context) {
        super(context, R.layout.spinner_parameter);
        // Only the closed field shows the parameter name; open-list rows are the platform's plain
        // ones.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
