package com.welmedex.ecomapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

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
        // Every item layout passed in must hold an android.R.id.text1 view, since the text goes
        // there.
        super(context, itemLayout, android.R.id.text1);
    }

    /** The field shows its value under the parameter's name, where its layout has a place for the name (spinner_parameter). */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView name = view.findViewById(R.id.parameter_name);
        // Layouts without a parameter_name view, such as simple_spinner_item, just show the value.
        if (name != null) {
            name.setText(getHeader());
        }
        return view;
    }

    /**
     * Fills the spinner with the parameter's values, for the given eye: where there is a choice,
     * "Select a value" comes first, so nothing is chosen until the user picks a value.
     */
    public void setSpinnerOptions(BrandAttributeValues values, EyePosition eyePosition) {
        this.values = values;
        this.eyePosition = eyePosition;
        // The old values go first. Null values or a null list leave the spinner empty.
        clear();
        if (values != null && values.attributeValues != null) {
            // A single value gets no placeholder, so it is selected at once. ["8.4", "8.6"] gives
            // three rows, with the placeholder at 0.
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
