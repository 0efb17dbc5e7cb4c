package com.welmedex.ecomapp.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.model.BrandAttributeValues;

/**
 * Spinner adapter for the values one lens parameter of a brand can take (power, base curve,
 * color ...), remembering which value the user chose last.
 */
public abstract class BaseBrandAttributeValuesAdapter extends ArrayAdapter<String> {

    public BrandAttributeValues values;
    protected EyePosition eyePosition;
    private String previouslySelected;

    protected BaseBrandAttributeValuesAdapter(Context context, int itemLayout) {
        super(context, itemLayout);
    }

    /**
     * Fills the spinner with the parameter's values, for the given eye: where there is a choice,
     * "Select a value" comes first, so nothing is chosen until the user picks a value.
     */
    public void setSpinnerOptions(BrandAttributeValues values, EyePosition eyePosition) {
        this.values = values;
        this.eyePosition = eyePosition;
        clear();
        if (values != null && values.attributeValues != null) {
            if (values.attributeValues.size() > 1) {
                add(getContext().getString(R.string.select_a_value));
            }
            addAll(values.attributeValues);
        }
    }

    /** The parameter's name, e.g. "Power". */
    public String getHeader() {
        return values == null ? null : values.attributeName;
    }

    public String getPrompt() {
        return "Select " + getHeader();
    }

    public String getPreviouslySelected() {
        return previouslySelected;
    }

    public void setPreviouslySelected(String previouslySelected) {
        this.previouslySelected = previouslySelected;
    }
}
