/*
 * Renders one eye's custom box-quantity row: a label, a spinner of box counts, and a line showing
 * boxes, supply in months and per-box price. The owner sets the eye position, the default quantity
 * list and the annual supply, and optionally the patient and the subtotal view. It then calls
 * updateView, which loads this eye's quantity and price, fills the price line, rebuilds the
 * spinner options and selects the current count. A user pick in the spinner writes the count back
 * into the shared DefaultQuantity, notifies the QuantityChangedHandler and refreshes the subtotal
 * text.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.adapter.CustomQuantityValueAdapter;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.DefaultQuantityDataHelper;
import com.welmedex.ecomapp.utils.DiscountHelper;
import com.welmedex.ecomapp.utils.StringUtils;
import com.squareup.phrase.Phrase;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class CustomQuantityItemView extends LinearLayout implements AdapterView.OnItemSelectedListener {

	private TextView mCustomQuantityEyePositionTextView;
	private RelativeLayout mCustomQuantityRelativeLayout;
	private TextView mCustomQuantityBoxCountAndPricePerBox;
	private Spinner mCustomQuantitySpinner;
	/**
	 * Box count currently shown for this eye; null or zero blanks the price line in
	 * updateBoxQuantityAndPrice.
	 */
	private Integer quantity;
	private CustomQuantityValueAdapter customQuantityAdapter;
	private DefaultQuantityView.QuantityChangedHandler mHandler;
	/**
	 * Shared model holding both eyes' quantities and prices; this view reads the other eye's count
	 * from it and writes its own count into it.
	 */
	private DefaultQuantity selectedQuantity;
	public DefaultQuantity annualSupply;
	private CartPatient selectedPatient;
	private TextView subTotalTextView;
	private List<DefaultQuantity> defaultQuantityDataList;
	private EyePosition eyePosition;
	/**
	 * Full per-box price for this eye, before any tier discount.
	 */
	private double brandPrice;

	public CustomQuantityItemView(Context context, DefaultQuantityView.QuantityChangedHandler handler) {
		super(context);
		customQuantityAdapter = new CustomQuantityValueAdapter(context);
		mHandler = handler;

		inflate(context, R.layout.custom_quantity_item, this);
		mCustomQuantityRelativeLayout = (RelativeLayout) findViewById(R.id.customQuantityRelativeLayout);
		mCustomQuantityEyePositionTextView = (TextView) findViewById(R.id.customQuantityEyePositionTextView);
		mCustomQuantityBoxCountAndPricePerBox  = (TextView) findViewById(R.id.customQuantityBoxCountAndPricePerBox);
		mCustomQuantitySpinner = (Spinner) findViewById(R.id.customQuantitySpinner);
	}

	public void setSubTotalTextView(TextView tv) {
		this.subTotalTextView = tv;
	}

	public void setSelectedPatient(CartPatient patient) {
		this.selectedPatient = patient;
	}

	public void setSelectedQuantity(DefaultQuantity quantity) {
		this.selectedQuantity = quantity;
	}

	public void setAnnualSupply(DefaultQuantity annualSupply) {
		this.annualSupply = annualSupply;
	}

	public void setDefaultQuantityDataList(List<DefaultQuantity> defaultQuantityDataList) {
		this.defaultQuantityDataList = defaultQuantityDataList;
	}

	/**
	 * eyePosition must be set first, since switching on a null enum throws NullPointerException.
	 * The row is hidden when this eye has no brand name. The order matters: quantity and
	 * brandPrice feed the price line, and setMaxQuantityValue must rebuild the adapter before
	 * updateSpinnerValues looks up the index of the current count.
	 */
	public void updateView(DefaultQuantity modelData, String brandId) {
		this.selectedQuantity = modelData;
		switch(eyePosition) {
			case LEFT:
				if (StringUtils.isNotBlank(modelData.leftBrandName)) {
					showCustomQuantityItem(true);
					mCustomQuantityEyePositionTextView.setText(getContext().getString(R.string.left_eye));
					this.quantity = modelData.leftQuantity;
					this.brandPrice = modelData.leftBrandPrice;
					updateBoxQuantityAndPrice(brandId);
					setMaxQuantityValue();
					updateSpinnerValues();
				} else {
					showCustomQuantityItem(false);
				}
				break;
			case RIGHT:
				if (StringUtils.isNotBlank(modelData.rightBrandName)) {
					showCustomQuantityItem(true);
					mCustomQuantityEyePositionTextView.setText(getContext().getString(R.string.right_eye));
					this.quantity = modelData.rightQuantity;
					this.brandPrice = modelData.rightBrandPrice;
					updateBoxQuantityAndPrice(brandId);
					setMaxQuantityValue();
					updateSpinnerValues();
				} else {
					showCustomQuantityItem(false);
				}
				break;
		}
	}

	public void setEyePosition(EyePosition eyePosition) {
		this.eyePosition = eyePosition;
	}

	public void showCustomQuantityItem(boolean visible) {
		int relativeLayoutVisibility = visible ? View.VISIBLE : View.GONE;
		mCustomQuantityRelativeLayout.setVisibility(relativeLayoutVisibility);
	}

	/**
	 * Picks a discount tier by walking defaultQuantityDataList from index 0 and stopping at the
	 * first entry whose quantity is not above the selected one. If none qualifies, the last
	 * entry's values remain and the full brandPrice is shown. The list needs at least one entry
	 * whenever quantity is positive.
	 */
	public void updateBoxQuantityAndPrice(String brandId) {
		Phrase p;
		if (this.quantity != null && this.quantity > 0) {
			int defaultQuantity = 0;
			int customQuantity = 0;
			int duration = 0;
			double discountPrice = 0.0;

			// Walk the default quantities until the selected quantity reaches one of them
			int index = 0;
			while (true) {
				DefaultQuantity defaultQuantityData = defaultQuantityDataList.get(index);
				// Each visited tier's promotion is copied into the shared model, so the discount
				// call in the same pass sees that tier's promotion, and after the loop the model
				// keeps the promotion of the tier where the walk stopped.
				selectedQuantity.promotion = defaultQuantityData.promotion;

				switch(eyePosition) {
					case LEFT:
						// With the same brand in both eyes, the two eyes' boxes are pooled against
						// the tier's total; otherwise this eye alone is compared with twice the
						// tier's left count.
						if (DiscountHelper.determineIfBrandsAreEqual(selectedQuantity)) {
							defaultQuantity = defaultQuantityData.leftQuantity + defaultQuantityData.rightQuantity;
							customQuantity = selectedQuantity.leftQuantity + selectedQuantity.rightQuantity;
						} else {
							defaultQuantity = defaultQuantityData.leftQuantity * 2;
							customQuantity = selectedQuantity.leftQuantity;
						}

						double discount = DiscountHelper.calculateDiscountOffBoxPrice(defaultQuantityData.leftQuantity, selectedQuantity, eyePosition, true);
						discountPrice = brandPrice - discount;

						if (brandId != null) {
							duration = BrandHelper.getBrandById(brandId).duration.getDurationInDaysPerQuantity() * selectedQuantity.leftQuantity;
						}
						break;
					case RIGHT:
						discount = DiscountHelper.calculateDiscountOffBoxPrice(defaultQuantityData.rightQuantity, selectedQuantity, eyePosition, true);
						discountPrice = brandPrice - discount;

						if (DiscountHelper.determineIfBrandsAreEqual(selectedQuantity)) {
							defaultQuantity = defaultQuantityData.rightQuantity + defaultQuantityData.leftQuantity;
							customQuantity = selectedQuantity.leftQuantity + selectedQuantity.rightQuantity;
						} else {
							defaultQuantity = defaultQuantityData.rightQuantity * 2;
							customQuantity = selectedQuantity.rightQuantity;
						}
						// For the right eye, the patient's right-eye duration is the fallback;
						// whenever brandId is given, it is replaced by the brand's per-box
						// duration times the right count.
						if (selectedPatient != null) {
							duration = selectedPatient.getRightEyeDurationInDays();
						}
						if (brandId != null) {
							duration = BrandHelper.getBrandById(brandId).duration.getDurationInDaysPerQuantity() * selectedQuantity.rightQuantity;
						}
						break;
				}

				// Example: with tiers totalling 8 and then 4 boxes and a pooled selection of 6,
				// index 0 moves on because 6 < 8, and index 1 stops because 6 >= 4, so tier 1's
				// discount applies.
				if (customQuantity < defaultQuantity) {
					index++;
				} else {
					break;
				}

				if (index >= defaultQuantityDataList.size()) {
					break;
				}
			}

			// A tier was reached, so the discounted price is shown. duration / 30 is integer
			// division, so 180 days shows 6 and 45 days shows 1.
			if (customQuantity >= defaultQuantity) {
				p = Phrase.from(this, R.string.box_price_duration)
						.put("quantity", quantity)
						.put("boxes", quantity == 1 ? "Box" : "Boxes")
						.put("duration", duration / 30)
						.put("price", String.format("$%.2f", discountPrice));
				mCustomQuantityBoxCountAndPricePerBox.setText(p.format());
			} else {
				p = Phrase.from(this, R.string.box_price_duration)
						.put("quantity", quantity)
						.put("boxes", quantity == 1 ? "Box" : "Boxes")
						.put("duration", duration / 30)
						.put("price", String.format("$%.2f", brandPrice));
				mCustomQuantityBoxCountAndPricePerBox.setText(p.format());
			}
		} else {
			// No boxes: the line is cleared, but the spinner is still resynced below.
			mCustomQuantityBoxCountAndPricePerBox.setText("");
		}
		updateSpinnerValues();
	}

	/**
	 * Reads the cap for this eye from the annual supply (index 0 for left, 1 for right), rebuilds
	 * the adapter's options from it, marks the cap as previously selected and reattaches the
	 * adapter. Nothing changes while annualSupply is null.
	 */
	public void setMaxQuantityValue() {
		// Set quantity max value
		if (annualSupply != null) {
			int maxSelectableQuantity = 0;
			switch(eyePosition) {
				case LEFT:
					maxSelectableQuantity = DefaultQuantityDataHelper.calculateMaxSelectableValues(annualSupply)[0];
					break;
				case RIGHT:
					maxSelectableQuantity = DefaultQuantityDataHelper.calculateMaxSelectableValues(annualSupply)[1];
					break;
			}
			customQuantityAdapter.setSpinnerOptions(maxSelectableQuantity, 0);
			customQuantityAdapter.setPreviouslySelected(maxSelectableQuantity);
			customQuantityAdapter.notifyDataSetChanged();
			mCustomQuantitySpinner.setAdapter(customQuantityAdapter);
		}
	}

	/**
	 * Keeps a zero option only while the other eye has boxes, so this spinner cannot bring both
	 * eyes to zero. It then selects the index of this eye's count, with the listener detached
	 * during the change and reattached at the end.
	 */
	public void updateSpinnerValues() {
		mCustomQuantitySpinner.setOnItemSelectedListener(null);
		int selectionIndex = 0;
		switch(eyePosition) {
			case LEFT:
				if (selectedQuantity.rightQuantity == 0) {
					customQuantityAdapter.removeZeroQuantityOption();
				} else {
					customQuantityAdapter.addZeroQuantityOption();
				}
				selectionIndex = DefaultQuantityDataHelper.calculateSelectedIndex(customQuantityAdapter, selectedQuantity.leftQuantity);
				break;
			case RIGHT:
				if (selectedQuantity.leftQuantity == 0) {
					customQuantityAdapter.removeZeroQuantityOption();
				} else {
					customQuantityAdapter.addZeroQuantityOption();
				}
				selectionIndex = DefaultQuantityDataHelper.calculateSelectedIndex(customQuantityAdapter, selectedQuantity.rightQuantity);
				break;
		}

		// setSelection runs only when the index differs, so an unchanged count makes no new
		// selection call.
		if (mCustomQuantitySpinner.getSelectedItemPosition() != selectionIndex) {
			mCustomQuantitySpinner.setSelection(selectionIndex, true);
		}
		mCustomQuantitySpinner.setOnItemSelectedListener(this);
	}

	private void updateSubTotal() {
		// The subtotal covers both eyes and is computed from the shared model and the tiers. When
		// any discount applies, the after-rebate label is prefixed to the formatted US-dollar
		// text.
		double subTotal = DiscountHelper.calculateTotalPrice(selectedQuantity, this.defaultQuantityDataList);
		if (subTotalTextView != null) {
			subTotalTextView.setText("Subtotal: " + NumberFormat.getCurrencyInstance(Locale.US).format(subTotal));

			Double discount = DiscountHelper.calculateDiscount(selectedQuantity, defaultQuantityDataList);
			if (discount > 0.0) {
				subTotalTextView.setText(this.getResources().getString(R.string.after_rebate) + " " + subTotalTextView.getText());
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Spinner items are Integer box counts. The pick is written into this eye's side of the
		// shared model and its brand price reloaded before the handler and subtotal run, so both
		// see the new count.
		quantity = (Integer) parent.getItemAtPosition(position);
		this.brandPrice = 0.0;
		switch(eyePosition) {
			case LEFT:
				selectedQuantity.leftQuantity = quantity;
				brandPrice = selectedQuantity.leftBrandPrice;
				break;
			case RIGHT:
				selectedQuantity.rightQuantity = quantity;
				brandPrice = selectedQuantity.rightBrandPrice;
				break;
		}
		((CustomQuantityValueAdapter) parent.getAdapter()).setPreviouslySelected(this.quantity);
		mHandler.quantityChanged();
		updateSubTotal();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
}
