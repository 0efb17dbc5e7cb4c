/*
 * Shows a custom supply option where the user picks a box count for each eye on two numeric
 * wheels. setDefaultQuantities must run first: it seeds selectedQuantity from the first default
 * entry, builds a wheel for each eye whose quantity is not zero, and shows or hides the eye
 * layouts. Each wheel listener turns a wheel index into a quantity through that eye's zero-allowed
 * flag, which is true only when the adapter starts at 0. The listeners also stop the two eyes from
 * both reaching 0, then call onQuantityChanged, which reports a copy to the listener and refreshes
 * prices. Each programmatic setCurrentItem runs with that wheel's listener detached.
 */
package com.welmedex.ecomapp.view;

import android.app.Activity;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.listener.QuantityListener;
import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.utils.DefaultQuantityDataHelper;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.squareup.phrase.Phrase;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class CustomQuantityView extends QuantityView {

    private final TextView mSubtotalTextView;
    private final TextView mSubtotalLabelTextview;
    private View mLeftEyeLayout;
    private View mRightEyeLayout;
    private AbstractWheel leftQuantityWheel;
    private AbstractWheel rightQuantityWheel;
    private NumericWheelAdapter leftQuantityAdapter;
    private NumericWheelAdapter rightQuantityAdapter;
    private TextView mCustomQtyRightBoxLabel;
    private TextView mCustomQtyLeftBoxLabel;
    private List<DefaultQuantity> defaultQuantities;
    private View mVerticalDivider;
    private TextView mSavingsTag;
    private DefaultQuantity selectedQuantity;
    private TextView mLeftEyePricePerBox;
    private TextView mRightEyePricePerBox;
    /**
     * While true, the left adapter starts at 0, so wheel index equals quantity; while false, it
     * starts at 1, so index is quantity minus 1.
     */
    private boolean leftAllowsZeroQty = false;
    private boolean rightAllowsZeroQty = false;

    private QuantityListener mListener;
    private final Button mContinueButton;

    public CustomQuantityView(Context context, final QuantityListener listener) {
        super(context);
        mListener = listener;
        inflate(getContext(), R.layout.custom_quantity_view, this);

        mSavingsTag = (TextView) findViewById(R.id.recommended_qty_savings_view);
        mLeftEyePricePerBox = (TextView) findViewById(R.id.recommended_qty_left_price_per_box);
        mRightEyePricePerBox = (TextView) findViewById(R.id.recommended_qty_right_price_per_box);
        mLeftEyePricePerBox.setMovementMethod(LinkMovementMethod.getInstance());
        mRightEyePricePerBox.setMovementMethod(LinkMovementMethod.getInstance());
        mCustomQtyRightBoxLabel = (TextView) findViewById(R.id.custom_qty_right_box_label);
        mCustomQtyLeftBoxLabel = (TextView) findViewById(R.id.custom_qty_left_box_label);
        mRadioButton = (RadioButton) findViewById(R.id.radio_button);
        mSubtotalTextView = (TextView) findViewById(R.id.subtotal_value_text_view);
        mSubtotalLabelTextview = (TextView) findViewById(R.id.subtotal_label_text_view);

        leftQuantityWheel = (AbstractWheel) findViewById(R.id.left_quantity);
        rightQuantityWheel = (AbstractWheel) findViewById(R.id.right_quantity);
        mLeftEyeLayout = findViewById(R.id.left_eye_layout);
        mRightEyeLayout = findViewById(R.id.right_eye_layout);
        mVerticalDivider = findViewById(R.id.vertical_recommended_divider);
        mRecommendedSelectedLayout = findViewById(R.id.custom_qty_selected_layout);

        // Casts the context to Activity, so this view must be built with an Activity context or
        // the cast throws.
        if (ScreenUtils.isLargeTablet((Activity) getContext())) {
            findViewById(R.id.recommended_qty_divider).setVisibility(GONE);
        }

        mContinueButton = (Button) findViewById(R.id.custom_qty_continue_button);
        mContinueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the captured constructor argument, which is the same object stored in
                // mListener.
                listener.onContinueClicked();
            }
        });

        
        if(ScreenUtils.isLargeScreen(getContext())) {
        	findViewById(R.id.subtotal_divider).setVisibility(View.GONE);
        }
    }

    public void setDefaultQuantities(List<DefaultQuantity> defaultQuantities) {
        this.defaultQuantities = defaultQuantities;
        // Only the first call seeds the selection, so later calls such as the one from swapEyes
        // keep the user's counts. For example, a first default of left 3 and right 0 becomes left
        // 1 and right 0, and the right wheel is hidden.
        if (selectedQuantity == null) {
            selectedQuantity = new DefaultQuantity(defaultQuantities.get(0));
            // Any positive count starts at one box, while zero stays zero and marks that eye as
            // absent.
            if (selectedQuantity.leftQuantity > 0) {
                selectedQuantity.leftQuantity = 1;
            }
            if (selectedQuantity.rightQuantity > 0) {
                selectedQuantity.rightQuantity = 1;
            }
            selectedQuantity.isCustomQuantityMode = true;
            selectedQuantity.commonQuantityDescription = "Custom Supply";
        }
        // Prices are drawn before the wheels are built, from the seeded or kept selection.
        setPricePerBox(defaultQuantities, selectedQuantity);
        // An eye with a 0 quantity has its wheel hidden
        if (selectedQuantity.leftQuantity != 0) {
            // The upper bound comes from the helper's first element, computed from the first
            // default entry and not from the selection. With the range starting at 1, quantity 2
            // sits at index 1.
            leftQuantityAdapter = new NumericWheelAdapter(getContext(), 1, DefaultQuantityDataHelper.calculateMaxSelectableValues(defaultQuantities.get(0))[0]);
            leftQuantityAdapter.setItemResource(R.layout.wheel_text_centered);
            leftQuantityAdapter.setItemTextResource(R.id.text);
            // Detaching first keeps the programmatic setCurrentItem from reaching
            // leftChangingListener and rewriting selectedQuantity.
            leftQuantityWheel.removeChangingListener(leftChangingListener);
            leftQuantityWheel.setViewAdapter(leftQuantityAdapter);
            leftQuantityWheel.setCurrentItem(selectedQuantity.leftQuantity - 1);
            leftQuantityWheel.addChangingListener(leftChangingListener);

            mLeftEyeLayout.setVisibility(View.VISIBLE);
            // The divider appears only when both eyes are shown.
            if (selectedQuantity.rightQuantity != 0) {
                mVerticalDivider.setVisibility(View.VISIBLE);
            }

        } else {
            mLeftEyeLayout.setVisibility(View.GONE);
            mVerticalDivider.setVisibility(View.GONE);
        }

        if (selectedQuantity.rightQuantity != 0) {
            rightQuantityAdapter = new NumericWheelAdapter(getContext(), 1, DefaultQuantityDataHelper.calculateMaxSelectableValues(defaultQuantities.get(0))[1]);
            rightQuantityAdapter.setItemResource(R.layout.wheel_text_centered);
            rightQuantityAdapter.setItemTextResource(R.id.text);
            rightQuantityWheel.removeChangingListener(rightChangingListener);
            rightQuantityWheel.setViewAdapter(rightQuantityAdapter);
            rightQuantityWheel.setCurrentItem(selectedQuantity.rightQuantity - 1);
            rightQuantityWheel.addChangingListener(rightChangingListener);

            mRightEyeLayout.setVisibility(View.VISIBLE);
            if (selectedQuantity.leftQuantity != 0) {
                mVerticalDivider.setVisibility(View.VISIBLE);
            }

        } else {
            mRightEyeLayout.setVisibility(View.GONE);
            mVerticalDivider.setVisibility(View.GONE);
        }

        // Both eyes shown: either wheel may go down to 0
        if (hasBothEyes()) {
            leftQuantityWheel.removeChangingListener(leftChangingListener);
            leftQuantityAdapter.setMinValue(0);
            leftQuantityWheel.setCurrentItem(leftQuantityWheel.getCurrentItem() + 1);
            leftQuantityWheel.addChangingListener(leftChangingListener);
            rightQuantityWheel.removeChangingListener(rightChangingListener);
            rightQuantityAdapter.setMinValue(0);
            rightQuantityWheel.setCurrentItem(rightQuantityWheel.getCurrentItem() + 1);
            rightQuantityWheel.addChangingListener(rightChangingListener);

            leftAllowsZeroQty = true;
            rightAllowsZeroQty = true;

        } else {
            leftAllowsZeroQty = false;
            rightAllowsZeroQty = false;
        }
        // Hides the selected-state layout whenever this view is not the selected one.
        if (!isSelected()) {
            mRecommendedSelectedLayout.setVisibility(View.GONE);
        }
    }

    private boolean hasBothEyes() {
        return mLeftEyeLayout.getVisibility() == VISIBLE && mRightEyeLayout.getVisibility() == VISIBLE;
    }

    private void setPricePerBox(List<DefaultQuantity> defaultQuantities, DefaultQuantity selectedQuantity) {
        // Each helper call writes that eye's per-box text into the given TextView and returns a
        // figure that is summed below as the subtotal after rebate.
        double leftSubtotal = DefaultQuantityDataHelper.setPricePerBox(defaultQuantities,
                selectedQuantity,
                EyePosition.LEFT,
                mLeftEyePricePerBox, getContext());
        double rightSubtotal = DefaultQuantityDataHelper.setPricePerBox(defaultQuantities, selectedQuantity,
                EyePosition.RIGHT,
                mRightEyePricePerBox, getContext());

        // Before-rebate total is brand price times boxes per eye, e.g. 50 × 2 + 50 × 1 = 150; a
        // hidden eye adds 0.
        double subtotalBeforeRebate = (selectedQuantity.leftBrandPrice * selectedQuantity.leftQuantity)
                + (selectedQuantity.rightBrandPrice * selectedQuantity.rightQuantity);
        double subtotalAfterRebate = leftSubtotal + rightSubtotal;
        mSubtotalTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(subtotalBeforeRebate));
        // If the two totals differ, the label switches to its before-rebate wording and the tag
        // shows the difference rounded to whole units. For example, 150 against 130 shows "20".
        if (subtotalBeforeRebate != subtotalAfterRebate) {
            mSubtotalLabelTextview.setText(getResources().getString(R.string.subtotal_before_rebate));
            mSavingsTag.setVisibility(View.VISIBLE);
            String formattedPrice = String.format("%.0f", subtotalBeforeRebate - subtotalAfterRebate);

            mSavingsTag.setText(Phrase.from(getContext(), R.string.savings_tag).put("price", formattedPrice).format());
        }
        else {
                mSubtotalLabelTextview.setText(getResources().getString(R.string.subtotal));
                // INVISIBLE, not GONE, so the tag still takes its space in the layout.
                mSavingsTag.setVisibility(View.INVISIBLE);

        }
    }


    private final OnWheelChangedListener leftChangingListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            // With zero allowed, index 0 means 0 boxes; otherwise index 0 means 1 box.
            if (leftAllowsZeroQty) {
                selectedQuantity.leftQuantity = newValue;
            } else {
                selectedQuantity.leftQuantity = newValue + 1;
            }

            // Reported before the other wheel is adjusted. The adjustment below only re-indexes
            // the right wheel and does not change the right quantity.
            onQuantityChanged(true);

            // Check if 0 is in it's range
            if (leftAllowsZeroQty && newValue == 0 && rightQuantityAdapter != null) {
                // Left is now 0, so right must stay at 1 or more
                rightQuantityWheel.removeChangingListener(rightChangingListener);
                // Left just hit 0, so right loses 0 from its range and its index drops by one to
                // keep the same quantity. Right now cannot also reach 0, so at least one box stays
                // selected. The null check skips this when no right wheel was ever built.
                rightQuantityAdapter.setMinValue(1);
                rightQuantityWheel.setCurrentItem(rightQuantityWheel.getCurrentItem() - 1);
                rightQuantityWheel.addChangingListener(rightChangingListener);
                rightAllowsZeroQty = false;

            }

            // Moving from 0 to non-zero
            else if (leftAllowsZeroQty && oldValue == 0 && rightQuantityAdapter != null) {
                // Left left 0, so right gets 0 back in its range, with its index raised by one to
                // keep its quantity.
                rightQuantityWheel.removeChangingListener(rightChangingListener);
                rightQuantityAdapter.setMinValue(0);
                rightQuantityWheel.setCurrentItem(rightQuantityWheel.getCurrentItem() + 1);
                rightQuantityWheel.addChangingListener(rightChangingListener);
                rightAllowsZeroQty = true;
            }
        }
    };

    private final OnWheelChangedListener rightChangingListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            // Same mapping as the left listener: index equals quantity only while 0 is in the
            // right wheel's range.
            if (rightAllowsZeroQty) {
                selectedQuantity.rightQuantity = newValue;
            } else {
                selectedQuantity.rightQuantity = newValue + 1;
            }

            onQuantityChanged(true);

            // Check if 0 is in it's range
            if (rightAllowsZeroQty && newValue == 0 && leftQuantityAdapter != null) {
                // Right is now 0, so left must stay at 1 or more
                leftQuantityWheel.removeChangingListener(leftChangingListener);
                // Mirror of the left case: right at 0 makes the left wheel start at 1 and shifts
                // its index down to keep the same quantity.
                leftQuantityAdapter.setMinValue(1);
                leftQuantityWheel.setCurrentItem(leftQuantityWheel.getCurrentItem() - 1);
                leftQuantityWheel.addChangingListener(leftChangingListener);
                leftAllowsZeroQty = false;
            }

            // Moving from 0 to non-zero
            else if (rightAllowsZeroQty && oldValue == 0 && leftQuantityAdapter != null) {
                // Right left 0, so left gets 0 back in its range, with its index raised by one.
                leftQuantityWheel.removeChangingListener(leftChangingListener);
                leftQuantityAdapter.setMinValue(0);
                leftQuantityWheel.setCurrentItem(leftQuantityWheel.getCurrentItem() + 1);
                leftQuantityWheel.addChangingListener(leftChangingListener);
                leftAllowsZeroQty = true;
            }
        }
    };

    @Override
    public void onQuantityChanged(boolean animate) {
        // Sends a new DefaultQuantity built from the selection, not the selection object itself.
        // On the first change the view also asks the listener to make it the selected view.
        mListener.onQuantityChanged(new DefaultQuantity(selectedQuantity), 0);
        if (!isSelected()) {
            mListener.setSelectedView(this, animate);
        }
        setPricePerBox(defaultQuantities, selectedQuantity);

        // Exactly one box uses the singular label; any other count, including 0, uses the plural.
        mCustomQtyRightBoxLabel.setText(selectedQuantity.rightQuantity == 1 ? R.string.box : R.string.boxes);
        mCustomQtyLeftBoxLabel.setText(selectedQuantity.leftQuantity == 1 ? R.string.box : R.string.boxes);
    }

    @Override
    public void swapEyes() {
        // Swaps every default entry and the selection, then rebuilds the wheels. The selection is
        // already set, so setDefaultQuantities keeps its counts rather than reseeding.
        for (DefaultQuantity defaultQuantity : defaultQuantities) {
            defaultQuantity.swapEyes();
        }
        selectedQuantity.swapEyes();
        setDefaultQuantities(defaultQuantities);
    }

    /**
     * The arguments are quantities, converted to wheel indexes through each wheel's current
     * mapping. No onChanged fires, so the zero-range flags are not changed
     * here.
     */
    public void setCurrentQuantity(int leftQuantity, int rightQuantity) {

        leftQuantityWheel.removeChangingListener(leftChangingListener);
        leftQuantityWheel.setCurrentItem(leftAllowsZeroQty ? leftQuantity : leftQuantity - 1);
        // The quantity is stored here directly because the detached listener does not do it.
        selectedQuantity.leftQuantity = leftQuantity;
        leftQuantityWheel.addChangingListener(leftChangingListener);

        rightQuantityWheel.removeChangingListener(rightChangingListener);
        rightQuantityWheel.setCurrentItem(rightAllowsZeroQty ? rightQuantity : rightQuantity - 1);
        selectedQuantity.rightQuantity = rightQuantity;
        rightQuantityWheel.addChangingListener(rightChangingListener);

        // Reports and refreshes prices without animation.
        onQuantityChanged(false);
    }
}
