/*
 * Lets the user build a custom auto-reorder supply. One wheel per eye picks a box count, a third
 * wheel picks the reorder period in months, and the view shows per-box prices and a subtotal.
 * setDefaultQuantities must run first, because it creates the shared selection and wires the
 * wheels. After that, each wheel change updates the selection, realigns the period wheel and calls
 * onQuantityChanged, which reprices and passes a copy of the selection plus the period in days to
 * the QuantityListener. While attached to a window, the view listens on the app bus for the
 * marketing image it requests and loads it with Picasso.
 */
package com.welmedex.ecomapp.view;

import android.app.Activity;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.ContentKey;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.fragment.BannerInfoAlertDialog;
import com.welmedex.ecomapp.listener.QuantityListener;
import com.welmedex.ecomapp.model.ContentReply;
import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.DefaultQuantityDataHelper;
import com.welmedex.ecomapp.utils.DiscountHelper;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.squareup.otto.Subscribe;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("unused")
public class AutoReorderQuantityView extends QuantityView {

    private final View mLearnMoreView;

    private AbstractWheel leftQuantityWheel;
    private AbstractWheel rightQuantityWheel;

    /**
     * Quantity tiers supplied by setDefaultQuantities. Index 0 seeds the selection and sets each
     * wheel's maximum, and list order decides which discount tier pricing matches first.
     */
    private List<DefaultQuantity> defaultQuantities;
    /**
     * The single selection this view edits. It is created on the first setDefaultQuantities call
     * and kept after that, the wheels mutate it, and each pricing pass overwrites its promotion.
     */
    private DefaultQuantity selectedQuantity;

    private TextView mLeftEyePricePerBox;
    private TextView mRightEyePricePerBox;
    private final TextView mSubtotalTextView;
    private final ImageView mAutoReorderImage;

    private final TextView mReorderPeriodLabel;
    private TextView mCustomQtyRightBoxLabel;
    private TextView mCustomQtyLeftBoxLabel;

    private final AbstractWheel mReorderPeriodWheel;
    private QuantityListener mListener;

    /**
     * Wheel items are zero-based while quantities start at 1, so item 0 means one box. The period
     * is realigned before onQuantityChanged, so the listener gets the period that matches the new
     * count.
     */
    private final OnWheelChangedListener leftChangingListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(final AbstractWheel wheel, final int oldValue, final int newValue) {
            selectedQuantity.leftQuantity = newValue + 1;
            setReorderPeriodBasedOnQuantity(false);
            onQuantityChanged(true);
        }
    };
    /**
     * Same as the left listener, for the right eye's box count.
     */
    private final OnWheelChangedListener rightChangingListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(final AbstractWheel wheel, final int oldValue, final int newValue) {
            selectedQuantity.rightQuantity = newValue + 1;
            setReorderPeriodBasedOnQuantity(false);
            onQuantityChanged(true);
        }
    };

    /**
     * A manual period change only updates the label and notifies the listener; box counts stay as
     * they are. Item 5 means 6 months.
     */
    private final OnWheelChangedListener reorderPeriodChangingListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(final AbstractWheel wheel, final int oldValue, final int newValue) {
            setReorderPeriodLabel(newValue + 1);
            onQuantityChanged(true);
        }
    };
    private View mLeftEyeLayout;
    private View mRightEyeLayout;
    private View mVerticalDivider;

    private final Button mContinueButton;
    private TextView mRecommendedSupplyLabel;

    /**
     * The context must be an Activity, because the large-tablet check casts it. The listener
     * receives continue clicks and every quantity change.
     */
    public AutoReorderQuantityView(final Context context, final QuantityListener listener) {
        super(context);
        this.mListener = listener;
        inflate(getContext(), R.layout.auto_reorder_quantity_view, this);

        mLeftEyePricePerBox = (TextView) findViewById(R.id.recommended_qty_left_price_per_box);
        mRightEyePricePerBox = (TextView) findViewById(R.id.recommended_qty_right_price_per_box);

        // Lets links inside the per-box price texts respond to taps.
        mLeftEyePricePerBox.setMovementMethod(LinkMovementMethod.getInstance());
        mRightEyePricePerBox.setMovementMethod(LinkMovementMethod.getInstance());

        mCustomQtyRightBoxLabel = (TextView) findViewById(R.id.custom_qty_right_box_label);
        mCustomQtyLeftBoxLabel = (TextView) findViewById(R.id.custom_qty_left_box_label);
        mRadioButton = (RadioButton) findViewById(R.id.radio_button);
        mSubtotalTextView = (TextView) findViewById(R.id.subtotal_value_text_view);
        mAutoReorderImage = (ImageView) findViewById(R.id.auto_reorder_image);

        mLearnMoreView = findViewById(R.id.learn_more);
        mLearnMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAutoReorderMoreInfo();
            }
        });

        leftQuantityWheel = (AbstractWheel) findViewById(R.id.left_quantity);
        rightQuantityWheel = (AbstractWheel) findViewById(R.id.right_quantity);

        mReorderPeriodLabel = (TextView) findViewById(R.id.reorder_period_label);
        mReorderPeriodWheel = (AbstractWheel) findViewById(R.id.reorder_period_spinner_wheel);

        mLeftEyeLayout = findViewById(R.id.left_eye_layout);
        mRightEyeLayout = findViewById(R.id.right_eye_layout);
        mVerticalDivider = findViewById(R.id.vertical_recommended_divider);

        mRecommendedSelectedLayout = findViewById(R.id.custom_qty_selected_layout);

        // On large tablets the divider under the recommended quantities is hidden.
        if (ScreenUtils.isLargeTablet((Activity) this.getContext())) {
            findViewById(R.id.recommended_qty_divider).setVisibility(GONE);
        }

        mContinueButton = (Button) findViewById(R.id.custom_qty_continue_button);
        mContinueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                listener.onContinueClicked();
            }
        });
    }

    /**
     * Shows a dialog with the auto-reorder more-info content. The learn-more view also calls this
     * when tapped.
     */
    public void displayAutoReorderMoreInfo() {
        BannerInfoAlertDialog bannerInfoAlertDialog = new BannerInfoAlertDialog(getContext(), ContentKey.MOBILEAPP_AUTOREORDER_MOREINFOPAGE.toString());
        bannerInfoAlertDialog.show();
    }

    /**
     * Rebuilds the wheels for the given tiers. swapEyes calls this again after swapping, so
     * repeated calls must work. The list must not be empty, because index 0 is read.
     */
    public void setDefaultQuantities(final List<DefaultQuantity> defaultQuantities) {
        this.defaultQuantities = defaultQuantities;
        if (selectedQuantity == null) {
            // First setup: start a custom supply of one box for each eye in use.
            selectedQuantity = new DefaultQuantity(defaultQuantities.get(0));
            // An eye with zero boxes stays at zero, and that zero is what hides the eye's layout
            // below.
            if (selectedQuantity.leftQuantity > 0) {
                selectedQuantity.leftQuantity = 1;
            }
            if (selectedQuantity.rightQuantity > 0) {
                selectedQuantity.rightQuantity = 1;
            }
            selectedQuantity.isCustomQuantityMode = true;
            selectedQuantity.commonQuantityDescription = "Custom Supply";
        }

        setPricePerBox(defaultQuantities, selectedQuantity);

        // Wire up wheels to quantities:
        if (selectedQuantity.leftQuantity != 0) {
            // The left wheel runs from 1 up to the left maximum calculated from the first tier.
            final NumericWheelAdapter leftQuantityAdapter =
                    new NumericWheelAdapter(getContext(), 1, DefaultQuantityDataHelper.calculateMaxSelectableValues(defaultQuantities.get(0))[0]);
            leftQuantityAdapter.setItemResource(R.layout.wheel_text_centered);
            leftQuantityAdapter.setItemTextResource(R.id.text);
            // The listener is removed while the adapter and position are set, so this programmatic
            // move reports no change. It is re-added once, so repeated calls never register it
            // twice.
            leftQuantityWheel.removeChangingListener(leftChangingListener);
            leftQuantityWheel.setViewAdapter(leftQuantityAdapter);
            leftQuantityWheel.setCurrentItem(selectedQuantity.leftQuantity - 1);
            leftQuantityWheel.addChangingListener(leftChangingListener);
            mLeftEyeLayout.setVisibility(VISIBLE);
            // The divider shows only when both eyes have boxes; a zero count on either side hides
            // it.
            if (selectedQuantity.rightQuantity != 0) {
                mVerticalDivider.setVisibility(View.VISIBLE);
            }
        } else {
            mLeftEyeLayout.setVisibility(GONE);
            mVerticalDivider.setVisibility(GONE);
        }

        if (selectedQuantity.rightQuantity != 0) {
            final NumericWheelAdapter rightQuantityAdapter =
                    new NumericWheelAdapter(getContext(), 1, DefaultQuantityDataHelper.calculateMaxSelectableValues(defaultQuantities.get(0))[1]);
            rightQuantityAdapter.setItemResource(R.layout.wheel_text_centered);
            rightQuantityAdapter.setItemTextResource(R.id.text);
            rightQuantityWheel.removeChangingListener(rightChangingListener);
            rightQuantityWheel.setViewAdapter(rightQuantityAdapter);
            rightQuantityWheel.setCurrentItem(selectedQuantity.rightQuantity - 1);
            rightQuantityWheel.addChangingListener(rightChangingListener);
            mRightEyeLayout.setVisibility(VISIBLE);
            if (selectedQuantity.leftQuantity != 0) {
                mVerticalDivider.setVisibility(VISIBLE);
            }
        } else {
            mRightEyeLayout.setVisibility(GONE);
            mVerticalDivider.setVisibility(GONE);
        }

        // Reorder period wheel offers 1 to 24 months
        NumericWheelAdapter reorderPeriodAdapter = new NumericWheelAdapter(getContext(), 1, 24);
        reorderPeriodAdapter.setItemResource(R.layout.wheel_text_centered);
        reorderPeriodAdapter.setItemTextResource(R.id.text);
        mReorderPeriodWheel.setViewAdapter(reorderPeriodAdapter);
        // This call also attaches the period listener, which is why it is not added here.
        setReorderPeriodBasedOnQuantity(false);
        // When this view is not the selected option, its selected-state layout stays hidden.
        if (!isSelected()) {
            mRecommendedSelectedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Derives the period from supply length: the lens brand's days per box times the boxes chosen
     * for that eye. With both eyes it takes the shorter supply, then converts to whole months by
     * integer division by 30. Example: 90 days per box with 2 boxes gives 180 days, 6 months,
     * wheel item 5. The period listener is detached meanwhile, so this update does not count as a
     * user change.
     */
    private void setReorderPeriodBasedOnQuantity(boolean isAnimated) {
        int durationInDays;
        mReorderPeriodWheel.removeChangingListener(reorderPeriodChangingListener);
        // Reads the shared App.newPrescription. When the right lens is absent, the left lens is
        // taken to be present.
        if (App.newPrescription.rightEyeLens != null && App.newPrescription.leftEyeLens != null) {
            int rightEyeSupplyInDays = BrandHelper.getBrandById(App.newPrescription.rightEyeLens.brandId).duration.getDurationInDaysPerQuantity() *
                    selectedQuantity.rightQuantity;
            int leftEyeSupplyInDays = BrandHelper.getBrandById(App.newPrescription.leftEyeLens.brandId).duration.getDurationInDaysPerQuantity() *
                    selectedQuantity.leftQuantity;
            // With both eyes, the shorter supply decides. Example: right 180 days and left 90 days
            // give 90 days, which is 3 months.
            durationInDays = Math.min(rightEyeSupplyInDays, leftEyeSupplyInDays);
        } else if (App.newPrescription.rightEyeLens != null) {
            durationInDays = BrandHelper.getBrandById(App.newPrescription.rightEyeLens.brandId).duration.getDurationInDaysPerQuantity() *
                    selectedQuantity.rightQuantity;
        } else {
            durationInDays = BrandHelper.getBrandById(App.newPrescription.leftEyeLens.brandId).duration.getDurationInDaysPerQuantity() *
                    selectedQuantity.leftQuantity;
        }
        int durationInMonths = durationInDays / 30;
        MMLogger.logInfo("Autoreorder", String.valueOf(durationInMonths - 1));
        mReorderPeriodWheel.setCurrentItem(durationInMonths - 1, isAnimated);
        setReorderPeriodLabel(durationInMonths);
        mReorderPeriodWheel.addChangingListener(reorderPeriodChangingListener);
    }

    /** Sets the price per box for the left and right eye and the subtotal */
    private void setPricePerBox(final List<DefaultQuantity> defaultQuantities, final DefaultQuantity selectedQuantity) {
        double leftSubtotal = setPricePerBox(defaultQuantities, selectedQuantity, EyePosition.LEFT);
        double rightSubtotal = setPricePerBox(defaultQuantities, selectedQuantity, EyePosition.RIGHT);

        double subtotal = leftSubtotal + rightSubtotal;
        // Amounts are always formatted as US currency, whatever the device locale.
        mSubtotalTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(subtotal));
    }

    /**
     * Walks the tiers in list order and stops at the first one whose box threshold the selection
     * meets. That tier's discounted per-box price is used; if no tier matches, the brand's full
     * price is used. Writes this eye's per-box price text and returns the per-box price times this
     * eye's boxes.
     */
    private double setPricePerBox(final List<DefaultQuantity> defaultQuantities, final DefaultQuantity selectedQuantity,
                                  final EyePosition eyePosition) {

        double finalPricePerBox = 0;
        int minimumAmountRequiredForDiscount = 0;
        int currentAmountSelected = 0;

        int i = 0;
        // The do-while reads index 0 before checking the size, so an empty list fails here.
        do {
            DefaultQuantity quantity = defaultQuantities.get(i);
            // The tier's promotion is copied onto the selection before the discount is computed
            // from it. After the loop, the selection keeps the promotion of the matched tier, or
            // of the last tier when none matched.
            selectedQuantity.promotion = quantity.promotion;

            switch (eyePosition) {
                case LEFT:
                    double boxPriceLeft = selectedQuantity.leftBrandPrice;
                    double discountOffBoxPriceLeft = DiscountHelper.calculateDiscountOffBoxPrice(quantity.leftQuantity, selectedQuantity, eyePosition, true);
                    finalPricePerBox = boxPriceLeft - discountOffBoxPriceLeft;

                    // With the same brand on both eyes, the boxes of both eyes count together
                    // against the tier's total. With different brands, each eye is measured alone
                    // against twice its tier count. Example with a tier of 2 and 2: same brand
                    // with 3 and 1 selected gives 4 against 4, a match; different brands with 3 on
                    // the left gives 3 against 4, no match.
                    boolean brandsAreEqual = DiscountHelper.determineIfBrandsAreEqual(selectedQuantity);
                    if (brandsAreEqual) {
                        minimumAmountRequiredForDiscount = quantity.leftQuantity + quantity.rightQuantity;
                        currentAmountSelected = selectedQuantity.leftQuantity + selectedQuantity.rightQuantity;
                    } else {
                        minimumAmountRequiredForDiscount = quantity.leftQuantity * 2;
                        currentAmountSelected = selectedQuantity.leftQuantity;
                    }
                    break;
                case RIGHT:
                    double boxPriceRight = selectedQuantity.rightBrandPrice;
                    double discountOffBoxPriceRight = DiscountHelper.calculateDiscountOffBoxPrice(quantity.rightQuantity, selectedQuantity, eyePosition, true);
                    finalPricePerBox = boxPriceRight - discountOffBoxPriceRight;

                    boolean isBrandsEqual = DiscountHelper.determineIfBrandsAreEqual(selectedQuantity);
                    if (isBrandsEqual) {
                        minimumAmountRequiredForDiscount = quantity.rightQuantity + quantity.leftQuantity;
                        currentAmountSelected = selectedQuantity.leftQuantity + selectedQuantity.rightQuantity;
                    } else {
                        minimumAmountRequiredForDiscount = quantity.rightQuantity * 2;
                        currentAmountSelected = selectedQuantity.rightQuantity;
                    }
                    break;
            }

            // The first satisfied tier wins, so later tiers in the list are never tried.
            if(currentAmountSelected >= minimumAmountRequiredForDiscount) {
                break;
            }
            i++;
        } while (i < defaultQuantities.size());

        double price;
        // Repeats the loop's last test, which is true only when the loop stopped on a matching
        // tier.
        if(currentAmountSelected >= minimumAmountRequiredForDiscount) {
            if (eyePosition == EyePosition.LEFT) { // Calculate left side
                mLeftEyePricePerBox.setText(Phrase.from(getContext(), R.string.price_per_box)
                        .put("price", NumberFormat.getCurrencyInstance(Locale.US).format(finalPricePerBox)).format().toString());
                price = finalPricePerBox * selectedQuantity.leftQuantity;
            } else { // Calculate right side
                mRightEyePricePerBox.setText(Phrase.from(getContext(), R.string.price_per_box)
                        .put("price", NumberFormat.getCurrencyInstance(Locale.US).format(finalPricePerBox))
                        .format().toString());
                price = finalPricePerBox * selectedQuantity.rightQuantity;
            }
        } else { // Otherwise it's the base box price and selected brand price
            if (eyePosition == EyePosition.LEFT) { // Calculate left side
                mLeftEyePricePerBox.setText(Phrase.from(getContext(), R.string.price_per_box)
                        .put("price", NumberFormat.getCurrencyInstance(Locale.US).format(selectedQuantity.leftBrandPrice))
                        .format().toString());
                price = selectedQuantity.leftBrandPrice * selectedQuantity.leftQuantity;
            } else { // Calculate right side
                mRightEyePricePerBox.setText(Phrase.from(getContext(), R.string.price_per_box)
                        .put("price", NumberFormat.getCurrencyInstance(Locale.US).format(selectedQuantity.rightBrandPrice))
                        .format().toString());
                price = selectedQuantity.rightBrandPrice * selectedQuantity.rightQuantity;
            }
        }

        return price;
    }

    @Override
    public void onQuantityChanged(final boolean animate) {
        // Pricing comes first, so the selection carries the promotion of its current tier. A copy
        // is then sent so the listener cannot change this view's selection. The period goes out
        // in days: wheel item 2 gives 90.
        setPricePerBox(defaultQuantities, selectedQuantity);
        mListener.onQuantityChanged(new DefaultQuantity(selectedQuantity), (mReorderPeriodWheel.getCurrentItem() + 1) * 30);
        // Asks the listener to make this the selected view only when it is not already selected.
        if (!isSelected()) { mListener.setSelectedView(this, animate); }
        // The singular box label is used only for exactly one box; zero reads as plural.
        mCustomQtyRightBoxLabel.setText(selectedQuantity.rightQuantity == 1 ? R.string.box : R.string.boxes);
        mCustomQtyLeftBoxLabel.setText(selectedQuantity.leftQuantity == 1 ? R.string.box : R.string.boxes);
    }

    @Override
    public void swapEyes() {
        for (DefaultQuantity defaultQuantity : defaultQuantities) {
            defaultQuantity.swapEyes();
        }
        selectedQuantity.swapEyes();
        setDefaultQuantities(defaultQuantities);
    }

    /**
     * Restores a known selection without triggering the wheel listeners, then reports once through
     * onQuantityChanged(false). The period is taken as given rather than derived from the box
     * counts: 90 days selects item 2 and the label reads months. setDefaultQuantities must have
     * run first.
     */
    public void setCurrentQuantity(final int leftQuantity, final int rightQuantity, final int reorderPeriodInDays) {
        leftQuantityWheel.removeChangingListener(leftChangingListener);
        leftQuantityWheel.setCurrentItem(leftQuantity - 1);
        selectedQuantity.leftQuantity = leftQuantity;
        leftQuantityWheel.addChangingListener(leftChangingListener);

        rightQuantityWheel.removeChangingListener(rightChangingListener);
        rightQuantityWheel.setCurrentItem(rightQuantity - 1);
        selectedQuantity.rightQuantity = rightQuantity;
        rightQuantityWheel.addChangingListener(rightChangingListener);

        mReorderPeriodWheel.removeChangingListener(reorderPeriodChangingListener);
        mReorderPeriodWheel.setCurrentItem((reorderPeriodInDays / 30) - 1);
        setReorderPeriodLabel(reorderPeriodInDays / 30);
        mReorderPeriodWheel.addChangingListener(reorderPeriodChangingListener);
        onQuantityChanged(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        App.bus.register(this);
        // Load the content from the server
        RestSingleton.getInstance().getContent(ContentKey.MOBILEAPP_ORDERSUMMARYPAGE_AUTO_REORDER_MARKETING_IMAGE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        App.bus.unregister(this);
    }

    @Subscribe
    public void bannerAvailable(final ContentReply banner) {
        if (banner.key.equals(ContentKey.MOBILEAPP_ORDERSUMMARYPAGE_AUTO_REORDER_MARKETING_IMAGE.toString())) {
            if (mAutoReorderImage.getHeight() > 0) {
                Picasso.with(getContext())
                        .load(banner.content + "&hei=" + mAutoReorderImage.getHeight())
                        .into(mAutoReorderImage);
                // The image view has no height yet; load the banner once it has been laid out
            } else {
                mAutoReorderImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        Picasso.with(getContext())
                                .load(banner.content + "&hei=" + mAutoReorderImage.getHeight())
                                .into(mAutoReorderImage);
                        // The listener removes itself after the first layout change, so the image
                        // loads only once.
                        mAutoReorderImage.removeOnLayoutChangeListener(this);
                    }
                });
            }
        }
    }

    /**
     * Sets only the unit word, singular for exactly 1 month.
     */
    public void setReorderPeriodLabel(int reorderPeriodInMonths) {
        if (reorderPeriodInMonths == 1) {
            mReorderPeriodLabel.setText(getResources().getString(R.string.month));
        } else {
            mReorderPeriodLabel.setText(getResources().getString(R.string.months));
        }
    }

}
