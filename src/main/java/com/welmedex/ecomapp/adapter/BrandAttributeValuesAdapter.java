package com.welmedex.ecomapp.adapter;

import android.content.Context;

/**
 * The values of a text lens parameter (power, base curve, diameter ...) as plain spinner rows.
 */
public class BrandAttributeValuesAdapter extends BaseBrandAttributeValuesAdapter {

    public BrandAttributeValuesAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
