/*
 * Shows one preset quantity option as a selectable row: a title, a radio button, a boxes-and-price
 * line and a savings badge. updateView binds a DefaultQuantity and marks the row checked or
 * unchecked. It also shows the promotion amount and writes the price text either as one combined
 * line or as stacked right and left lines. A click forwards the bound option to the BaseHandler,
 * dispatched by its concrete type, and then to the QuantityChangedHandler.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.fragment.CartFragment;
import com.welmedex.ecomapp.fragment.ProductDetailsFragment;
import com.welmedex.ecomapp.handler.BaseHandler;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.model.Promotion;
import com.welmedex.ecomapp.utils.DiscountHelper;
import com.squareup.phrase.Phrase;

public class DefaultQuantityItemView extends LinearLayout {

	/**
	 * Its concrete type decides which selectDefaultQuantity call a click makes.
	 */
	private final BaseHandler mHandler;
	private TextView mDefaultQuantityTitle;
	private RadioButton mDefaultQuantitySelectedRadioButton;
	private TextView mDefaultQuantitySupplyDurationAndBoxCountPriceText;
	private TextView mDefaultQuantitySavingsAmountTextView;
	private DefaultQuantityView.QuantityChangedHandler mQuantityChangedHandler;
	private DefaultQuantity selectedQuantity;
	private CartPatient selectedPatient;

	public DefaultQuantityItemView(Context context, BaseHandler handler, DefaultQuantityView.QuantityChangedHandler quantityChangedHandler) {
		super(context);

		mHandler = handler;
		mQuantityChangedHandler = quantityChangedHandler;

		inflate(context, R.layout.default_quantity_item, this);
		setClickable(true);
		mDefaultQuantitySupplyDurationAndBoxCountPriceText = (TextView) findViewById(R.id.default_quantity_supply_duration_and_box_count_price_text);
		mDefaultQuantitySelectedRadioButton  = (RadioButton) findViewById(R.id.defaultQuantitySelectedRadioButton);
		mDefaultQuantitySavingsAmountTextView = (TextView) findViewById(R.id.defaultQuantitySavingsAmountTextView);
		mDefaultQuantityTitle = (TextView) findViewById(R.id.default_quantity_title);

		// Product-details handlers get the option alone and are told of the change themselves.
		// Cart handlers also get the patient, and only the QuantityChangedHandler is notified.
		// With any other handler type the click does nothing.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mHandler instanceof ProductDetailsFragment.PatientProductEventHandler){
					((ProductDetailsFragment.PatientProductEventHandler) mHandler)
							.selectDefaultQuantity(selectedQuantity);
					mHandler.quantityChanged();
					mQuantityChangedHandler.quantityChanged();
				} else if(mHandler instanceof CartFragment.CartEventHandler) {
					((CartFragment.CartEventHandler) mHandler)
							.selectDefaultQuantity(selectedPatient,selectedQuantity);
					mQuantityChangedHandler.quantityChanged();
				}
			}
		});
	}

	public void setSelectedQuantity(DefaultQuantity selectedQuantity) {
		this.selectedQuantity = selectedQuantity;
	}

	public void setSelectedPatient(CartPatient modelData) {
		this.selectedPatient = modelData;
	}

	/**
	 * A selected row is made unclickable, so clicking the current choice sends no repeat
	 * selection; unselected rows stay clickable.
	 */
	private void isQuantitySelected(boolean b) {
		if (b) {
			mDefaultQuantitySelectedRadioButton.setChecked(true);
			setBackgroundResource(R.drawable.list_state_secondary);
			setClickable(false);
		} else {
			mDefaultQuantitySelectedRadioButton.setChecked(false);
			setBackgroundResource(R.drawable.list_state_transparent);
			setClickable(true);
		}
	}

	/**
	 * Single-line text. With both eyes ordered, the total box count is shown with the left eye's
	 * discounted price and half the total per eye, e.g. 3 + 3 boxes give 6 and 3 per eye.
	 * Otherwise the one eye with boxes and a brand is used. With neither, the price line is left
	 * as it was.
	 */
	private void displayAsSingleView(DefaultQuantity modelData) {
		Double boxPrice = 0.0;
		String quantity;

		mDefaultQuantityTitle.setText(modelData.commonQuantityDescription);

		if(modelData.leftQuantity > 0 && modelData.rightQuantity > 0 &&
				modelData.leftBrandName != null && modelData.rightBrandName != null) {
			quantity = Integer.toString(modelData.leftQuantity + modelData.rightQuantity);
			boxPrice = modelData.leftBrandPrice - DiscountHelper.calculateDiscountOffBoxPrice(modelData.leftQuantity, modelData, EyePosition.LEFT, false);
		}
		else if(modelData.leftQuantity > 0 && modelData.leftBrandName != null) {
			quantity = Integer.toString(modelData.leftQuantity);
			boxPrice = modelData.leftBrandPrice - DiscountHelper.calculateDiscountOffBoxPrice(modelData.leftQuantity, modelData, EyePosition.LEFT, false);
		}
		else if(modelData.rightQuantity > 0 && modelData.rightBrandName != null) {
			quantity = Integer.toString(modelData.rightQuantity);
			boxPrice = modelData.rightBrandPrice - DiscountHelper.calculateDiscountOffBoxPrice(modelData.rightQuantity, modelData, EyePosition.RIGHT, false);
		}
		else {
			quantity = null;
		}

		if (quantity != null) {
			if(modelData.leftQuantity > 0 && modelData.leftBrandName != null && modelData.rightQuantity > 0 && modelData.rightBrandName != null) {
				int priceTextId;
				// A promotion switches to the after-rebate wording.
				if (modelData.promotion != null) {
					priceTextId = R.string.box_price_per_eye_after_rebate;
				} else {
					priceTextId = R.string.box_price_per_eye;
				}

				Phrase p = Phrase.from(this, priceTextId)
								.put("quantity", quantity)
								.put("boxes", Integer.parseInt(quantity) == 1 ? "Box" : "Boxes")
								.put("quantity_per_eye", (Integer.parseInt(quantity) / 2))
								.put("price", String.format("$%.2f", boxPrice));

				mDefaultQuantitySupplyDurationAndBoxCountPriceText.setText(p.format().toString());
			}
			else {
				int priceTextId;
				if (modelData.promotion != null) {
					priceTextId = R.string.box_price_after_rebate;
				} else {
					priceTextId = R.string.box_price;
				}

				Phrase p = Phrase.from(this, priceTextId)
								.put("quantity", quantity)
								.put("boxes", Integer.parseInt(quantity) == 1 ? "Box" : "Boxes")
								.put("price", String.format("$%.2f", boxPrice));

				String priceText = p.format().toString();

				if(modelData.leftQuantity > 0 && modelData.leftBrandName != null) {
					mDefaultQuantitySupplyDurationAndBoxCountPriceText.setText(priceText);
				}
				else if(modelData.rightQuantity > 0 && modelData.rightBrandName != null) {
					mDefaultQuantitySupplyDurationAndBoxCountPriceText.setText(priceText);
				}
			}
		}
	}

	/**
	 * Stacked text: one line per eye that has boxes, right eye first, joined by a newline. If
	 * neither eye has boxes, the line is set to empty.
	 */
	private void displayAsMixedBrand(DefaultQuantity modelData) {
		String text = "";
		int quantity;
		Double boxPrice;

		mDefaultQuantityTitle.setText(modelData.commonQuantityDescription);

		int priceTextId;
		if (modelData.promotion != null) {
			priceTextId = R.string.box_price_eye_after_rebate;
		} else {
			priceTextId = R.string.box_price_eye;
		}

		// Right eye is listed first
		if(modelData.rightQuantity > 0) {
			quantity = modelData.rightQuantity;
			// Each eye's box price is reduced by its own tier discount.
			boxPrice = modelData.rightBrandPrice - DiscountHelper.calculateDiscountOffBoxPrice(quantity, modelData, EyePosition.RIGHT, false);

			Phrase p = Phrase.from(this, priceTextId)
							.put("eye", "R")
							.put("quantity", quantity)
							.put("boxes", quantity == 1 ? "Box" : "Boxes")
							.put("price", String.format("$%.2f", boxPrice));

			text += p.format().toString();
		}

		if(modelData.leftQuantity > 0) {
			if(text.length() > 0) {
				text += "\n";
			}
			quantity = modelData.leftQuantity;
			boxPrice = modelData.leftBrandPrice - DiscountHelper.calculateDiscountOffBoxPrice(quantity, modelData, EyePosition.LEFT, false);

			Phrase p = Phrase.from(this, priceTextId)
							.put("eye", "L")
							.put("quantity", quantity)
							.put("boxes", quantity == 1 ? "Box" : "Boxes")
							.put("price", String.format("$%.2f", boxPrice));

			text += p.format();
		}

		mDefaultQuantitySupplyDurationAndBoxCountPriceText.setText(text);
	}

	/**
	 * INVISIBLE rather than GONE keeps the badge's layout space. "$%.0f" rounds to whole dollars,
	 * e.g. 49.99 shows $50.
	 */
	private void updatePromotion(Promotion promotion) {
		if(promotion == null) {
			mDefaultQuantitySavingsAmountTextView.setVisibility(INVISIBLE);
		} else {
			mDefaultQuantitySavingsAmountTextView.setVisibility(VISIBLE);
			mDefaultQuantitySavingsAmountTextView
					.setText(String.format("$%.0f", promotion.discountAmount));
		}
	}

	/**
	 * Null data leaves the row untouched. The bound option is stored so a later click forwards it,
	 * and isStackedDisplay picks the stacked per-eye text over the single line.
	 */
	public void updateView(DefaultQuantity modelData) {
		if (modelData != null) {
			isQuantitySelected(modelData.isSelected);

			selectedQuantity = modelData;

			updatePromotion(modelData.promotion);

			if (modelData.isStackedDisplay) {
				displayAsMixedBrand(modelData);
			} else {
				displayAsSingleView(modelData);
			}
		}
	}
}
