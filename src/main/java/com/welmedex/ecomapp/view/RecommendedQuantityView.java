/*
 * Shows one recommended order option: a supply label, a box count and per-box price for each eye,
 * an optional savings tag, an undiscounted subtotal and a continue button. The constructor
 * inflates the layout and caches its views. setDefaultQuantity must then be called before the view
 * shows real data, and swapEyes reuses it as its rendering path. Per-box prices subtract
 * DiscountHelper's discount from the brand price, and a discounted price gets a tappable rebate
 * link that opens RebateExplanationDialogFragment. Quantity changes go to the QuantityListener as
 * a new DefaultQuantity built from the stored one.
 */
package com.welmedex.ecomapp.view;

import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.fragment.RebateExplanationDialogFragment;
import com.welmedex.ecomapp.listener.QuantityListener;
import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.utils.DiscountHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.squareup.phrase.Phrase;

import java.text.NumberFormat;
import java.util.Locale;

public class RecommendedQuantityView extends QuantityView {

    /**
     * The host activity is used as the fragment host for the rebate dialog and, cast to
     * MyActivity, for the animation bitmap.
     */
    private final FragmentActivity mContext;
    private final QuantityListener mListener;
    private TextView mRecommendedSupplyLabel;
    private TextView mSavingsTag;
    private TextView mLeftEyeBoxCount;
    private TextView mLeftEyePricePerBox;
    private TextView mRightEyeBoxCount;
    private TextView mRightEyePricePerBox;
    private View mLeftEyeLayout;
    private View mRightEyeLayout;
    private View mVerticalDivider;
    private View mBaseViewForAnimation;
    private TextView mSubtotalLabelTextView;
    private TextView mSubtotalValueTextView;
    private Button mContinueButton;
    /**
     * This is the view's own DefaultQuantity; each setDefaultQuantity call replaces it and
     * swapEyes mutates it in place.
     */
    private DefaultQuantity defaultQuantity;
    /**
     * Only swapEyes reads this field back, so it can re-render with the same flag.
     */
    private boolean isBestprice;
    /**
     * baseViewForAnimation is kept for the rebate dialog's open animation on screens below large.
     */
    public RecommendedQuantityView(FragmentActivity context, final QuantityListener listener, View baseViewForAnimation) {
        super(context);
        mContext = context;
        mListener = listener;
        mBaseViewForAnimation = baseViewForAnimation;

        // The layout is inflated into this view itself, so each findViewById below searches it;
        // every ID used here must exist in recommended_quantity_view.
        View.inflate(this.getContext(), R.layout.recommended_quantity_view, this);
        mRecommendedSupplyLabel = (TextView)findViewById(R.id.recommended_qty_supply_label);
        mSavingsTag = (TextView)findViewById(R.id.recommended_qty_savings_view);
        mLeftEyeBoxCount = (TextView)findViewById(R.id.recommended_qty_left_box_count);
        mLeftEyePricePerBox = (TextView)findViewById(R.id.recommended_qty_left_price_per_box);
        mRightEyeBoxCount = (TextView)findViewById(R.id.recommended_qty_right_box_count);
        mRightEyePricePerBox = (TextView)findViewById(R.id.recommended_qty_right_price_per_box);
        // mRadioButton and mRecommendedSelectedLayout are inherited from QuantityView and are
        // assigned here.
        mRadioButton = (RadioButton) findViewById(R.id.radio_button);
        mLeftEyeLayout = findViewById(R.id.left_eye_layout);
        mRightEyeLayout = findViewById(R.id.right_eye_layout);
        mVerticalDivider = findViewById(R.id.vertical_recommended_divider);
        mSubtotalLabelTextView = (TextView)findViewById(R.id.subtotal_label_text_view);
        mSubtotalValueTextView = (TextView)findViewById(R.id.subtotal_value_text_view);

        mContinueButton = (Button)findViewById(R.id.recommended_qty_continue_button);
        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This calls the listener captured from the constructor parameter, which is the
                // same object held in mListener.
                listener.onContinueClicked();
            }
        });
        
        // On large screens the divider above the subtotal is hidden.
        if(ScreenUtils.isLargeScreen(getContext())){
        	findViewById(R.id.subtotal_divider).setVisibility(View.GONE);
        }
        mRecommendedSelectedLayout = findViewById(R.id.recommended_qty_selected_layout);
    }

    public void setDefaultQuantity(DefaultQuantity defaultQuantity, boolean isBestPrice) {
        // A new DefaultQuantity built from the argument is stored, not the argument itself, and
        // every read below goes through the stored instance.
        this.defaultQuantity = new DefaultQuantity(defaultQuantity);
        this.isBestprice = isBestPrice;
        // Both prices start at zero. If none of the side-by-side branches match, they stay zero,
        // the layouts keep their previous visibility, and both price views show a zero price with
        // no rebate link.
        double defaultQtyPriceAfterDiscount = 0;
        double defaultQtyPriceBeforeDiscount = 0;
        // Side-by-side mode computes a single per-box price and writes it to both eye price views.
        if(!this.defaultQuantity.isStackedDisplay) {
            // When both eyes have a quantity and a brand name, the left eye's price and discount
            // are used for both columns.
            if (this.defaultQuantity.leftQuantity > 0 && this.defaultQuantity.rightQuantity > 0 && this.defaultQuantity.leftBrandName != null && this.defaultQuantity.rightBrandName != null) {
                defaultQtyPriceBeforeDiscount = this.defaultQuantity.leftBrandPrice;
                defaultQtyPriceAfterDiscount = defaultQtyPriceBeforeDiscount - DiscountHelper.calculateDiscountOffBoxPrice(this.defaultQuantity.leftQuantity, this.defaultQuantity, EyePosition.LEFT, false);
                mLeftEyeLayout.setVisibility(View.VISIBLE);
                mRightEyeLayout.setVisibility(View.VISIBLE);
                mVerticalDivider.setVisibility(View.VISIBLE);
            } else if (this.defaultQuantity.leftQuantity > 0 && this.defaultQuantity.leftBrandName != null) {
                defaultQtyPriceBeforeDiscount = this.defaultQuantity.leftBrandPrice;
                defaultQtyPriceAfterDiscount = defaultQtyPriceBeforeDiscount
                                                - DiscountHelper.calculateDiscountOffBoxPrice(this.defaultQuantity.leftQuantity, this.defaultQuantity,  EyePosition.LEFT,
                                                false);
                mLeftEyeLayout.setVisibility(View.VISIBLE);
                mRightEyeLayout.setVisibility(View.GONE);
                mVerticalDivider.setVisibility(View.GONE);
            } else if (this.defaultQuantity.rightQuantity > 0 && this.defaultQuantity.rightBrandName != null) {
                defaultQtyPriceBeforeDiscount = this.defaultQuantity.rightBrandPrice;
                defaultQtyPriceAfterDiscount = defaultQtyPriceBeforeDiscount
                                                - DiscountHelper.calculateDiscountOffBoxPrice(this.defaultQuantity.rightQuantity, this.defaultQuantity, EyePosition.RIGHT,
                                                false);
                mLeftEyeLayout.setVisibility(View.GONE);
                mRightEyeLayout.setVisibility(View.VISIBLE);
                mVerticalDivider.setVisibility(View.GONE);
            }
            // The rebate link appears only when the discount changes the price, so a discount of
            // exactly zero gives the plain price text. For example, a brand price of 50 with a
            // discount of 10 gives 40 and hasDiscount true.
            mLeftEyePricePerBox.setText(getPricePerBoxSpannable(defaultQtyPriceAfterDiscount, defaultQtyPriceBeforeDiscount != defaultQtyPriceAfterDiscount));
            mRightEyePricePerBox.setText(getPricePerBoxSpannable(defaultQtyPriceAfterDiscount, defaultQtyPriceBeforeDiscount != defaultQtyPriceAfterDiscount));
        } else {
            if(this.defaultQuantity.rightQuantity > 0){
                int rightQuantity = this.defaultQuantity.rightQuantity;
                defaultQtyPriceBeforeDiscount = this.defaultQuantity.rightBrandPrice;
                defaultQtyPriceAfterDiscount = defaultQtyPriceBeforeDiscount
                                                - DiscountHelper.calculateDiscountOffBoxPrice(rightQuantity, this.defaultQuantity , EyePosition.RIGHT,
                                                false);
                mRightEyePricePerBox.setText(getPricePerBoxSpannable(defaultQtyPriceAfterDiscount, this.defaultQuantity.rightBrandPrice != defaultQtyPriceAfterDiscount));
                mRightEyeLayout.setVisibility(View.VISIBLE);
                mVerticalDivider.setVisibility(View.VISIBLE);
            } else{
                mRightEyeLayout.setVisibility(View.GONE);
                mVerticalDivider.setVisibility(View.GONE);
            }
            if(this.defaultQuantity.leftQuantity > 0){
                int leftQuantity = this.defaultQuantity.leftQuantity;
                defaultQtyPriceBeforeDiscount = this.defaultQuantity.leftBrandPrice;
                defaultQtyPriceAfterDiscount = defaultQtyPriceBeforeDiscount
                        - DiscountHelper.calculateDiscountOffBoxPrice(leftQuantity, this.defaultQuantity, EyePosition.LEFT,
                        false);
                mLeftEyePricePerBox.setText(getPricePerBoxSpannable(defaultQtyPriceAfterDiscount, this.defaultQuantity.leftBrandPrice != defaultQtyPriceAfterDiscount));
                mLeftEyeLayout.setVisibility(View.VISIBLE);
                // Both blocks write the divider and this one runs last, so the divider follows the
                // left eye: shown when leftQuantity > 0 and gone otherwise, whatever the right eye
                // shows.
                mVerticalDivider.setVisibility(View.VISIBLE);
            } else{
                mLeftEyeLayout.setVisibility(View.GONE);
                mVerticalDivider.setVisibility(View.GONE);
            }
        }

        if (this.defaultQuantity.promotion != null) {
            // %.0f rounds the discount to a whole number, so 37.5 shows as 38 and 12.4 as 12; the
            // device's default locale is used.
            String price = String.format("%.0f", this.defaultQuantity.promotion.discountAmount);
            mSavingsTag.setText(Phrase.from(getContext(), R.string.savings_tag).put("price", price).format());
        } else {
            // INVISIBLE rather than GONE keeps the tag's space in the layout.
            mSavingsTag.setVisibility(View.INVISIBLE);
        }

        mRecommendedSupplyLabel.setText(this.defaultQuantity.commonQuantityDescription);
        mContinueButton.setContentDescription("Continue with " + this.defaultQuantity.commonQuantityDescription);
        // Box counts are written for both eyes even when a layout is hidden, so a zero quantity
        // still gets the plural text for 0.
        mLeftEyeBoxCount.setText(getBoxCountSpannable(this.defaultQuantity.leftQuantity));
        mRightEyeBoxCount.setText(getBoxCountSpannable(this.defaultQuantity.rightQuantity));
        // LinkMovementMethod is what lets the ClickableSpan in a discounted price text receive
        // taps.
        mLeftEyePricePerBox.setMovementMethod(LinkMovementMethod.getInstance());
        mRightEyePricePerBox.setMovementMethod(LinkMovementMethod.getInstance());
        // The subtotal uses undiscounted brand prices: 2 left boxes at 40 and 2 right boxes at 45
        // give 80 + 90 = 170, shown as $170.00.
        double subtotal = (this.defaultQuantity.leftQuantity*this.defaultQuantity.leftBrandPrice) + (this.defaultQuantity.rightQuantity*this.defaultQuantity.rightBrandPrice);
        mSubtotalValueTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(subtotal));
        // The label switches to the before-rebate text only for a positive discount; otherwise it
        // keeps the text it already has.
        if(this.defaultQuantity.promotion != null && this.defaultQuantity.promotion.discountAmount > 0){
            mSubtotalLabelTextView.setText(getResources().getString(R.string.subtotal_before_rebate));
        }
        // The selected-state layout is only hidden here, never shown, and only when the view is
        // not selected.
        if(!isSelected())mRecommendedSelectedLayout.setVisibility(GONE);

    }

    /**
     * The box-count text uses the singular string for exactly 1 and the plural one for any other
     * value, including 0. A bold style then covers one leading character per digit, so 12 styles
     * the first two characters; this only lines up if the template starts with the number.
     */
    private SpannableStringBuilder getBoxCountSpannable(int quantity){
        int count = quantity == 1 ? R.string.required_qty_box : R.string.required_qty_boxes;
        SpannableStringBuilder spannableStringResult = new SpannableStringBuilder(
                Phrase.from(getContext(), count).put("quantity", String.valueOf(quantity)).format());
        spannableStringResult.setSpan(new TextAppearanceSpan(getContext(), R.style.item_title_text_black_bold), 0, String.valueOf(quantity).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringResult;
    }

    /**
     * Prices are formatted in US dollars. When hasDiscount is true, the rebate template is used
     * and the text from the word "After" to the end becomes a blue link that opens the rebate
     * explanation dialog.
     */
    private SpannableStringBuilder getPricePerBoxSpannable(double discountedPrice, boolean hasDiscount){
        SpannableStringBuilder spannableStringResult = new SpannableStringBuilder();

        if(hasDiscount){
            int rebateString = R.string.price_per_box_after_mail_in_rebate;

            spannableStringResult.append(Phrase.from(getContext(), rebateString).put("price",
                    NumberFormat.getCurrencyInstance(Locale.US).format(discountedPrice)).format());
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    RebateExplanationDialogFragment fragment = new RebateExplanationDialogFragment();

                    // Below large screens, pass the click position so the dialog can animate from it
                    if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE
                            && (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                        // A bitmap of the base view is captured before the dialog opens; mContext
                        // must be a MyActivity here or the cast throws ClassCastException.
                        ScreenUtils.createBitmapForView(mBaseViewForAnimation, (MyActivity) mContext);
                        Bundle bundle = new Bundle();
                        int[] location = new int[2];
                        widget.getLocationOnScreen(location);
                        // The widget's centre on screen is passed to the dialog; width / 2 is
                        // integer division, so a widget at x 100 with width 51 gives 125.
                        bundle.putFloat("x", location[0] + widget.getWidth() / 2);
                        bundle.putFloat("y", location[1] + widget.getHeight() / 2);

                        fragment.setArguments(bundle);

                    }

                    // On large and extra-large screens the fragment is opened with no arguments.
                    FragmentNavigationManager.navigateToFragment(mContext, fragment, true, FragmentNavigationManager.NavAnimDirection.NONE);
                }
            };
            // The span start depends on the rebate string containing exactly "After"; both spans
            // cover from there to the end of the text.
            int position = spannableStringResult.toString().indexOf("After");
            spannableStringResult.setSpan(new TextAppearanceSpan(getContext(), R.style.item_text_normal_blue), position, spannableStringResult.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringResult.setSpan(clickableSpan, position, spannableStringResult.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Without a discount the price text has no styling and no click handler.
            spannableStringResult.append(Phrase.from(getContext(), R.string.price_per_box).put("price",
                    NumberFormat.getCurrencyInstance(Locale.US).format(discountedPrice)).format());
        }
        return spannableStringResult;
    }

    @Override
    public void onQuantityChanged(boolean showKeyboard) {
        // A new DefaultQuantity built from the stored one is reported with a fixed 0 as the second
        // argument; showKeyboard is not used.
        mListener.onQuantityChanged(new DefaultQuantity(defaultQuantity), 0);
    }

    @Override
    public void swapEyes() {
        // The stored quantity's eyes are swapped in place, then setDefaultQuantity re-renders all
        // text and visibility and stores another new instance built from it.
        defaultQuantity.swapEyes();
        setDefaultQuantity(defaultQuantity, isBestprice);
    }
}
