/*
 * Shows one fixed auto-reorder quantity option: box counts for each eye, price per box, a subtotal
 * and an "Every N Months" title. setDefaultQuantities must run before onQuantityChanged or
 * swapEyes, because it stores the tier list and creates the selection those methods read. The
 * first call builds a custom selection from the first tier and the given counts, and later calls
 * keep that selection. Pricing scans the tiers once for each eye, then adds the left and right
 * amounts into a subtotal formatted for Locale.US. The Continue button calls the listener
 * directly.
 */
package com.welmedex.ecomapp.view;

import android.app.Activity;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.listener.QuantityListener;
import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.utils.DefaultQuantityDataHelper;
import com.welmedex.ecomapp.utils.DiscountHelper;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.squareup.phrase.Phrase;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class AutoReorderFixedQuantityView extends QuantityView {

    /**
     * Tier list from the caller; swapEyes calls swapEyes on each element of this same list, and
     * pricing reads it in order.
     */
    private List<DefaultQuantity> defaultQuantities;
    private final TextView mSubtotalTextView;
    private QuantityListener mListener;
    private final Button mContinueButton;
    private final View mFixedQtyDividerPhone;
    private final TextView mLeftQuantityTextView;
    private final TextView mRightQuantityTextView;
    private TextView mCustomQtyRightBoxLabel;
    private TextView mCustomQtyLeftBoxLabel;
    private int mReorderPeriodInDays;
    /**
     * Null until the first setDefaultQuantities call; after that it is reused, so the count
     * arguments of later calls are not written into it.
     */
    private DefaultQuantity selectedQuantity;
    private final TextView mTitleTextView;
    private TextView mRecommendedSupplyLabel;
    private View mLeftEyeLayout;
    private View mRightEyeLayout;
    private View mVerticalDivider;
    private TextView mLeftEyePricePerBox;
    private TextView mRightEyePricePerBox;

    /**
     * The context is cast to Activity for the screen-size checks, so it must be an Activity or the
     * cast throws ClassCastException.
     */
    public AutoReorderFixedQuantityView(Context context, final QuantityListener listener) {
        super(context);
        mListener = listener;
        View.inflate(getContext(), R.layout.auto_reorder_fixed_quantity_view, this);
        mTitleTextView = (TextView) findViewById(R.id.default_quantity_title);
        mLeftEyePricePerBox = (TextView) findViewById(R.id.recommended_qty_left_price_per_box);
        mRightEyePricePerBox = (TextView) findViewById(R.id.recommended_qty_right_price_per_box);
        mLeftEyePricePerBox.setMovementMethod(LinkMovementMethod.getInstance());
        mRightEyePricePerBox.setMovementMethod(LinkMovementMethod.getInstance());

        mCustomQtyRightBoxLabel = (TextView) findViewById(R.id.custom_qty_right_box_label);

        mCustomQtyLeftBoxLabel = (TextView) findViewById(R.id.custom_qty_left_box_label);

        // mRadioButton and mRecommendedSelectedLayout are not declared here, so they are inherited
        // from QuantityView.
        mRadioButton = (RadioButton) findViewById(R.id.radio_button);
        mSubtotalTextView = (TextView) findViewById(R.id.subtotal_value_text_view);
        mLeftQuantityTextView = (TextView) findViewById(R.id.left_quantity_text_view);
        mRightQuantityTextView = (TextView) findViewById(R.id.right_quantity_text_view);

        mFixedQtyDividerPhone = findViewById(R.id.fixed_quantity_phone_divider);
        mLeftEyeLayout = findViewById(R.id.left_eye_layout);
        mRightEyeLayout = findViewById(R.id.right_eye_layout);
        mVerticalDivider = findViewById(R.id.vertical_recommended_divider);
        mRecommendedSelectedLayout = findViewById(R.id.custom_qty_selected_layout);

        // Large tablets hide the recommended divider, and any tablet hides the phone divider
        // further down.
        if (ScreenUtils.isLargeTablet((Activity) getContext())) {
            findViewById(R.id.recommended_qty_divider).setVisibility(View.GONE);
        }

        mContinueButton = (Button) findViewById(R.id.custom_qty_continue_button);
        mContinueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onContinueClicked();
            }
        });

        if (ScreenUtils.isTablet((Activity) context)) {
            mFixedQtyDividerPhone.setVisibility(View.GONE);
        }
    }

    /**
     * defaultQuantities must hold at least one tier, since element 0 seeds the selection and sets
     * the wheel limits. A count of 0 hides that eye's layout.
     */
    public void setDefaultQuantities(List<DefaultQuantity> defaultQuantities, int leftQuantity, int rightQuantity, int reorderPeriodInDays) {
        mReorderPeriodInDays = reorderPeriodInDays;
        this.defaultQuantities = defaultQuantities;
        if (selectedQuantity == null) {
            // Built from the first tier, then given the caller's counts and flagged as custom mode
            // with a fixed description.
            selectedQuantity = new DefaultQuantity(defaultQuantities.get(0));
            selectedQuantity.leftQuantity = leftQuantity;
            selectedQuantity.rightQuantity = rightQuantity;
            selectedQuantity.isCustomQuantityMode = true;
            selectedQuantity.commonQuantityDescription = "Custom Supply";
        }
        setPricePerBox(defaultQuantities, selectedQuantity);

        if (selectedQuantity.leftQuantity != 0) {
            // Left range runs from 1 to element 0 of the helper's maximums; the right side below
            // uses element 1.
            NumericWheelAdapter leftQuantityAdapter = new NumericWheelAdapter(getContext(),
                    1, DefaultQuantityDataHelper.calculateMaxSelectableValues(defaultQuantities.get(0))[0]);
            leftQuantityAdapter.setItemResource(R.layout.wheel_text_centered);
            leftQuantityAdapter.setItemTextResource(R.id.text);
            mLeftQuantityTextView.setText(String.valueOf(selectedQuantity.leftQuantity));
            mLeftEyeLayout.setVisibility(View.VISIBLE);
            // The vertical divider shows only when both eyes have boxes. For example, left 3 and
            // right 0 shows the left layout, but the right branch's else hides the divider.
            if (selectedQuantity.rightQuantity != 0) {
                mVerticalDivider.setVisibility(View.VISIBLE);
            }
        } else {
            mLeftEyeLayout.setVisibility(View.GONE);
            mVerticalDivider.setVisibility(View.GONE);
        }

        if (selectedQuantity.rightQuantity != 0) {
            NumericWheelAdapter rightQuantityAdapter = new NumericWheelAdapter(getContext(),
                    1, DefaultQuantityDataHelper.calculateMaxSelectableValues(defaultQuantities.get(0))[1]);

            rightQuantityAdapter.setItemResource(R.layout.wheel_text_centered);
            rightQuantityAdapter.setItemTextResource(R.id.text);

            mRightQuantityTextView.setText(String.valueOf(selectedQuantity.rightQuantity));

            mRightEyeLayout.setVisibility(VISIBLE);

            if (selectedQuantity.leftQuantity != 0) {
                mVerticalDivider.setVisibility(View.VISIBLE);
            }

        } else {
            mRightEyeLayout.setVisibility(View.GONE);
            mVerticalDivider.setVisibility(View.GONE);
        }

        setReorderPeriodBasedOnQuantity();

        // Hides the selected-state layout unless this view is the selected one.
        if (!isSelected()) mRecommendedSelectedLayout.setVisibility(View.GONE);
    }

    private void setReorderPeriodBasedOnQuantity() {
        // Integer division by 30: 90 days gives "Every 3 Months", 45 gives "Every 1 Month", and 20
        // gives "Every 0 Months".
        int reorderPeriodInMonths = mReorderPeriodInDays / 30;
        mTitleTextView.setText("Every " + reorderPeriodInMonths + " Month" + (reorderPeriodInMonths == 1 ? "" : "s"));
    }

    private void setPricePerBox(List<DefaultQuantity> defaultQuantities, DefaultQuantity selectedQuantity) {
        // Each call also sets that eye's price-per-box text, so both eyes are refreshed before the
        // summed subtotal is shown.
        double subtotal = setPricePerBox(defaultQuantities, selectedQuantity, EyePosition.LEFT);
        subtotal += setPricePerBox(defaultQuantities, selectedQuantity, EyePosition.RIGHT);

        mSubtotalTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(subtotal));
    }

    // Uses the first default quantity tier whose discount threshold the selection meets
    private double setPricePerBox(List<DefaultQuantity> defaultQuantities, DefaultQuantity selectedQuantity, EyePosition eyePosition) {
        double pricePerBox = 0;
        int totalQuantity = 0;
        int requiredQuantity = 0;
        int i = 0;
        // A do-while runs at least once, so an empty list throws here. Each pass overwrites
        // selectedQuantity.promotion, which ends up holding the matched tier's promotion, or the
        // last tier's if none matched.
        do {
            DefaultQuantity defaultQuantity = defaultQuantities.get(i);
            selectedQuantity.promotion = defaultQuantity.promotion;

            switch (eyePosition) {
                case LEFT:
                    pricePerBox = selectedQuantity.leftBrandPrice - DiscountHelper.calculateDiscountOffBoxPrice(defaultQuantity.leftQuantity, selectedQuantity, eyePosition, true);
                    // With equal brands, both eyes' counts together are measured against the
                    // tier's combined count. Otherwise one eye's count is measured against twice
                    // that eye's tier count. Example: tier 4+4, selection left 3, right 5. Same
                    // brand gives 8 >= 8, a match. Different brands gives 3 < 8, no match for the
                    // left eye.
                    if (DiscountHelper.determineIfBrandsAreEqual(selectedQuantity)) {
                        requiredQuantity = defaultQuantity.leftQuantity + defaultQuantity.rightQuantity;
                        totalQuantity = selectedQuantity.leftQuantity + selectedQuantity.rightQuantity;
                    } else {
                        requiredQuantity = defaultQuantity.leftQuantity * 2;
                        totalQuantity = selectedQuantity.leftQuantity;
                    }
                    break;
                case RIGHT:
                    pricePerBox = selectedQuantity.rightBrandPrice - DiscountHelper.calculateDiscountOffBoxPrice(defaultQuantity.rightQuantity, selectedQuantity, eyePosition, true);
                    if (DiscountHelper.determineIfBrandsAreEqual(selectedQuantity)) {
                        requiredQuantity = defaultQuantity.rightQuantity + defaultQuantity.leftQuantity;
                        totalQuantity = selectedQuantity.leftQuantity + selectedQuantity.rightQuantity;
                    } else {
                        requiredQuantity = defaultQuantity.rightQuantity * 2;
                        totalQuantity = selectedQuantity.rightQuantity;
                    }
                    break;
            }

            // Leaving here keeps this tier's discounted pricePerBox. Without the break, a later
            // tier's price would replace it.
            if (totalQuantity >= requiredQuantity) {
                break;
            }
            i++;
        } while (i < defaultQuantities.size());
        double subtotal = 0;
        // Checked again because the loop also ends when the tiers run out. In that case the last
        // tier's discount is thrown away and the full brand price is used.
        if (totalQuantity >= requiredQuantity) {
            if (eyePosition == EyePosition.LEFT) {
                mLeftEyePricePerBox.setText(Phrase.from(getContext(), R.string.price_per_box).put("price", NumberFormat.getCurrencyInstance(Locale.US).format(pricePerBox)).format().toString());
                // Discounted subtotal: for example, 3 boxes at 25.00 gives 75.00.
                subtotal = selectedQuantity.leftQuantity * pricePerBox;
            } else {
                mRightEyePricePerBox.setText(Phrase.from(getContext(), R.string.price_per_box).put("price", NumberFormat.getCurrencyInstance(Locale.US).format(pricePerBox)).format().toString());
                subtotal = selectedQuantity.rightQuantity * pricePerBox;
            }
        } else {
            if (eyePosition == EyePosition.LEFT) {
                mLeftEyePricePerBox.setText(Phrase.from(getContext(), R.string.price_per_box).put("price", NumberFormat.getCurrencyInstance(Locale.US).format(selectedQuantity.leftBrandPrice)).format().toString());
                // No tier met: for example, 2 boxes at a brand price of 30.00 gives 60.00, and the
                // label shows 30.00.
                subtotal = selectedQuantity.leftBrandPrice * selectedQuantity.leftQuantity;
            } else {
                mRightEyePricePerBox.setText(Phrase.from(getContext(), R.string.price_per_box).put("price", NumberFormat.getCurrencyInstance(Locale.US).format(selectedQuantity.rightBrandPrice)).format().toString());
                subtotal = selectedQuantity.rightBrandPrice * selectedQuantity.rightQuantity;
            }
        }


        return subtotal;
    }

    @Override
    public void onQuantityChanged(boolean onStart) {
        // The listener receives a new DefaultQuantity built from the selection, and this view asks
        // to become selected only if it is not already.
        mListener.onQuantityChanged(new DefaultQuantity(selectedQuantity), mReorderPeriodInDays);
        if (!isSelected()) {
            mListener.setSelectedView(this, onStart);
        }
        setPricePerBox(defaultQuantities, selectedQuantity);

        // Singular label only for exactly 1; 0 and larger counts use the plural.
        mCustomQtyRightBoxLabel.setText(selectedQuantity.rightQuantity == 1 ? R.string.box : R.string.boxes);
        mCustomQtyLeftBoxLabel.setText(selectedQuantity.leftQuantity == 1 ? R.string.box : R.string.boxes);
    }

    @Override
    public void swapEyes() {
        // Swaps every tier and the selection, then reruns setDefaultQuantities. Because the
        // selection already exists, it is kept, and the layouts, prices and title are rebuilt from
        // its swapped counts. Calling this before setDefaultQuantities dereferences a null list.
        for (DefaultQuantity defaultQuantity : defaultQuantities) {
            defaultQuantity.swapEyes();
        }
        selectedQuantity.swapEyes();
        setDefaultQuantities(defaultQuantities, selectedQuantity.leftQuantity, selectedQuantity.rightQuantity, mReorderPeriodInDays);
    }

    /**
     * Returns the field itself, unlike onQuantityChanged, which hands the listener a newly built
     * DefaultQuantity.
     */
    public DefaultQuantity getQuantity() {
        return selectedQuantity;
    }
}
