package com.welmedex.ecomapp.utils;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * Phone number fields hold a US number as "(555) 123-4567": 14 characters once formatted.
 */
public class PhoneNumberEditTextUtils {

    /**
     * The filter counts the formatting characters too, so ten digits fill it exactly.
     */
    public static final int MAX_FORMATTED_LENGTH = 14;

    public static void setLengthFilter(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_FORMATTED_LENGTH)});
    }
}
