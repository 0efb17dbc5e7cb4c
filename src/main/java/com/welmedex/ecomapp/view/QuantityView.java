/*
 * Abstract base for quantity choices. Subclasses must assign mRecommendedSelectedLayout, may
 * assign mRadioButton, and must implement swapEyes and onQuantityChanged. Selecting a view calls
 * onQuantityChanged(true), reveals the details layout and makes the view non-clickable.
 * Deselecting it hides the details and makes it clickable again. On large tablets, or when animate
 * is false, the details are shown or hidden directly instead of with an expand or collapse
 * animation.
 */
package com.welmedex.ecomapp.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.ScreenUtils;

/**
 * QuantityView is a helper base class for any views associated with product quantity. A
 * quantity view has a selection state, can be dynamically swapped to another eye, and can freeze or collapse layout
 * animations based on the type of device that's being used.
 */
public abstract class QuantityView extends LinearLayout {

    protected RadioButton mRadioButton;
    protected View mRecommendedSelectedLayout;

    public QuantityView(final Context context) {
        super(context);
    }

    @Override
    public void setSelected(boolean isSelected) {
        // A plain setSelected call always requests animation.
        setSelected(isSelected, true);
    }

    public void setSelected(boolean isSelected, boolean animate) {
        super.setSelected(isSelected);
        if (isSelected) {
            onQuantityChanged(true);
            // The cast requires the view to be created with an Activity context; any other context
            // throws ClassCastException.
            if (!ScreenUtils.isLargeTablet((Activity) getContext()) && animate) {
                AndroidUtils.expand(mRecommendedSelectedLayout);
            }
            // A selected view cannot be clicked again until it is deselected.
            setClickable(false);
        } else {
            if (!ScreenUtils.isLargeTablet((Activity) getContext()) && animate) {
                AndroidUtils.collapse(mRecommendedSelectedLayout);
            }
            setClickable(true);
        }

        if (mRadioButton != null) {
            mRadioButton.setChecked(isSelected);
        }

        // This covers the cases skipped by the animation branches. For example, on a large tablet
        // with animate true, nothing animates and visibility is set here.
        if (ScreenUtils.isLargeTablet((Activity) getContext()) || !animate) {
            if (isSelected) {
                mRecommendedSelectedLayout.setVisibility(VISIBLE);
            } else {
                mRecommendedSelectedLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * This always animates, with no tablet check, and never sets visibility directly.
     */
    public void setSelectedAndAnimate(boolean isSelected) {
        super.setSelected(isSelected);
        if (isSelected) {
            onQuantityChanged(true);
            AndroidUtils.expand(mRecommendedSelectedLayout);
            setClickable(false);
        } else {
            AndroidUtils.collapse(mRecommendedSelectedLayout);
            setClickable(true);
        }

        if (mRadioButton != null) {
            mRadioButton.setChecked(isSelected);
        }
    }

    public abstract void swapEyes();

    public abstract void onQuantityChanged(boolean eyeChange);

    public View getDetailsView() {
        return mRecommendedSelectedLayout;
    }
}
