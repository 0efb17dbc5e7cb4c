/*
 * A radio button built from a DebugEndpoint, labelled with the endpoint's name and identified by
 * its radio-button id. The environment and URL are kept on the button so code handling the
 * selection can read them back. Both can be replaced later through the setters.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.DebugEndpoint;

public class EndpointRadioButton extends AppCompatRadioButton {
    private String mEndpointName;
    private String mEndpointUrl;
    private String mEndpointEnvironment;
    private int mId;

    public EndpointRadioButton(Context context, DebugEndpoint debugEndpoint) {
        super(context);

        // Only the top and bottom padding change, both to the same dimension; left and right keep
        // their current values.
        setPadding(getPaddingLeft(), context.getResources().getDimensionPixelSize(R.dimen.space_radio_button_offset), getPaddingRight(), context.getResources().getDimensionPixelSize(R.dimen.space_radio_button_offset));
        mId = Integer.valueOf(debugEndpoint.radioButtonId);
        mEndpointName = debugEndpoint.name;
        mEndpointEnvironment = debugEndpoint.environment;
        mEndpointUrl = debugEndpoint.url;

        setText(mEndpointName);
        // getId below returns mId rather than the View's stored id, so a later setId call would
        // not change what getId reports.
        setId(mId);
    }

    public String getEnvironment() {
        return mEndpointEnvironment;
    }

    @Override
    public int getId() {
        return mId;
    }

    public String getEndpointLabel() {
        return mEndpointName;
    }

    public String getEndpointUrl() {
        return mEndpointUrl;
    }

    public void setEnvironment(String endpointEnvironment) {
        mEndpointEnvironment = endpointEnvironment;
    }

    public void setEndpointUrl(String endpointUrl) {
        mEndpointUrl = endpointUrl;
    }
}
