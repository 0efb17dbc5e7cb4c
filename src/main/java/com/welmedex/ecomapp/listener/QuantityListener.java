/*
 * Callback contract that a quantity picker uses to report a changed quantity, which view is
 * selected, and a tap on continue.
 */
package com.welmedex.ecomapp.listener;

import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.view.QuantityView;

public interface QuantityListener {

    void onQuantityChanged(DefaultQuantity quantity, int defaultQuantity);

    void setSelectedView(QuantityView view, boolean clear);

    void onContinueClicked();
}
