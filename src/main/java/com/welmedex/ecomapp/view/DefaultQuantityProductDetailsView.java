/*
 * Product-details variant of the quantity view that supplies its own layout. After each quantity
 * change it refreshes both eyes' custom-quantity price lines from the lenses of
 * App.newPrescription, then notifies the handler.
 */
package com.welmedex.ecomapp.view;

import android.app.Activity;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.handler.BaseHandler;

public class DefaultQuantityProductDetailsView extends DefaultQuantityView {

	public DefaultQuantityProductDetailsView(Activity context, BaseHandler handler) {
		super(context, handler);
	}

	@Override
	protected void setlayoutId() {
		this.layoutId = R.layout.default_quantity_product_details;
	}

	@Override
	public void init(Activity context, BaseHandler handler) {
		super.init(context, handler);
	}

	@Override
	public void handleQuantityChanged() {
		super.handleQuantityChanged();

		if (App.newPrescription.leftEyeLens != null) {
			leftCustomQuantityView.updateBoxQuantityAndPrice(App.newPrescription.leftEyeLens.brandId);
		}

		if (App.newPrescription.rightEyeLens != null) {
			rightCustomQuantityView.updateBoxQuantityAndPrice(App.newPrescription.rightEyeLens.brandId);
		}
		mHandler.quantityChanged();
	}

}
