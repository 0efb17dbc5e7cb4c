/*
 * Shows a selectable one-time purchase option with three supply choices: the first two come from
 * the quantities list, and the third is a custom supply whose box count for each eye is picked on
 * two horizontal wheels. Tapping a title in supplyTitleClicked, or moving a wheel, changes
 * selectedQuantity. The per-eye prices, counts and subtotal block are then refreshed through
 * DefaultQuantityDataHelper.setPricePerBox, and the result is reported to the QuantityListener.
 * When both eyes are ordered, the two wheel listeners share the zero-allowed flags so the two
 * counts cannot both reach zero. The listeners also save counts and wheel positions to shared
 * preferences, which supplyTitleClicked reads back when the custom supply is chosen again.
 * handleContinueClicked stores the selection in App.cartPatient before handing control to the
 * listener.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.WheelHorizontalView;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.fragment.RebateExplanationDialogFragment;
import com.welmedex.ecomapp.listener.QuantityListener;
import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.DefaultQuantityDataHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.squareup.phrase.Phrase;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class OneTimeQuantitySelectView extends QuantityView {

    /**
     * Index of the chosen supply: 0 and 1 for the first two list entries, 2 for the custom supply;
     * it is written to preferences as selectedSupplyIndex when the custom supply is chosen.
     */
    public int selectedIndex;
    /**
     * When true, the left wheel's minimum is 0, so a wheel index equals the box count; when false,
     * the minimum is 1 and the listener adds one. The right wheel's listener flips it to keep both
     * eyes from reaching zero.
     */
    private boolean leftAllowsZeroQty = false;
    /**
     * Mirror of leftAllowsZeroQty for the right wheel, flipped by the left wheel's listener.
     */
    private boolean rightAllowsZeroQty = false;
    private Context mContext;
    private QuantityListener mListener;
    private ArrayList<DefaultQuantity> mQuantities;
    private View mParentView;

    private EyePosition mEyesAvailable;

    private View mContentView;

    private LinearLayout mTitleContainer;

    private TextView mTitle;
    private TextView mSavingsTag;

    private View mLeftEyeMissingLayout;
    private View mRightEyeMissingLayout;
    private View mSubtotalDivider;
    private View mSubtotalRelativeLayout;

    private TextView mLeftEyePriceTextView;
    private TextView mRightEyePriceTextView;

    private TextView mLeftEyeQuantityTextView;
    private TextView mRightEyeQuantityTextView;

    private TextView mLeftEyeAfterRebateLink;
    private TextView mRightEyeAfterRebateLink;

    private TextView mLeftEyeCustomSupplyLabelTextView;
    private TextView mRightEyeCustomSupplyLabelTextView;

    private TextView mLeftEyeCustomPriceTextView;
    private TextView mRightEyeCustomPriceTextView;

    private TextView mLeftEyeCustomAfterRebateLink;
    private TextView mRightEyeCustomAfterRebateLink;

    private TextView mSubtotalBeforePromoTextView;
    private TextView mSubtotalBeforePromoLabelTextview;
    private TextView mSubtotalAfterPromoTextView;
    private TextView mSubtotalAfterPromoLabelTextview;

    private View mLeftEyeContainer;
    private View mLeftEyeCustomContainer;
    private View mRightEyeContainer;
    private View mRightEyeCustomContainer;
    public TextView firstSupplyTitle;
    public TextView secondSupplyTitle;
    public TextView thirdSupplyTitle;
    /**
     * Title last chosen; the title container's click handler uses it to restore the selected state
     * of the three titles.
     */
    private TextView selectedSupply;
    /**
     * The quantity being shown and reported. The wheel listeners write their counts into whatever
     * object this holds, and onQuantityChanged reads it on every refresh.
     */
    private DefaultQuantity selectedQuantity;
    /**
     * Custom supply option: a copy of the first list entry with each ordered eye set to one box,
     * whose counts the wheels then change.
     */
    private DefaultQuantity mCustomQuantity;
    private WheelHorizontalView mLeftEyeWheel;
    private WheelHorizontalView mRightEyeWheel;
    /**
     * Kept in fields so that each wheel's listener can detach the other wheel's listener while it
     * shifts that wheel's range.
     */
    private OnWheelChangedListener leftWheelChangeListener;
    private OnWheelChangedListener rightWheelChangeListener;

    /**
     * Inflates the layout into this view, wires the title and rebate click handlers, builds the
     * custom supply and its wheels, sets the wheel minimums for the ordered eyes and shows the
     * first list entry. quantities must hold at least one entry, since get(0) is read
     * unconditionally; the second title is filled only when a second entry exists.
     */
    public OneTimeQuantitySelectView(Context context, final QuantityListener listener, final String title, ArrayList<DefaultQuantity> quantities, View parentView, EyePosition eyesAvailable) {
        super(context);
        mContext = context;
        mListener = listener;
        mQuantities = quantities;
        mParentView = parentView;
        mEyesAvailable = eyesAvailable;

        mContentView = View.inflate(getContext(), R.layout.quantity_select_view, this);

        // mRadioButton and mRecommendedSelectedLayout are fields of QuantityView that this view
        // assigns from its own layout.
        mRadioButton = (RadioButton) findViewById(R.id.radio_button);

        mTitleContainer = (LinearLayout) findViewById(R.id.auto_reorder_quantity_select_title_container);
        mRecommendedSelectedLayout = findViewById(R.id.auto_reorder_quantity_select_quantity_view_contents);

        mTitle = (TextView) findViewById(R.id.auto_reorder_quantity_select_label);
        mSavingsTag = (TextView) findViewById(R.id.auto_reorder_quantity_select_savings_view);

        mLeftEyeMissingLayout = findViewById(R.id.left_eye_missing_layout);
        mRightEyeMissingLayout = findViewById(R.id.right_eye_missing_layout);
        mSubtotalDivider = mContentView.findViewById(R.id.quantity_subtotal_divider);
        mSubtotalRelativeLayout = mContentView.findViewById(R.id.auto_reorder_quantity_select_subtotal_container);

        // Under this campaign flag the divider keeps its space (INVISIBLE), while the subtotal
        // block is removed from layout (GONE).
        if (CampaignHelper.isRemoveSubtotalfromQuantitySelect()) {
            mSubtotalDivider.setVisibility(View.INVISIBLE);
            mSubtotalRelativeLayout.setVisibility(View.GONE);
        }

        mLeftEyePriceTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_left_eye_price_text);
        mRightEyePriceTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_right_eye_price_text);

        mLeftEyeQuantityTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_left_eye_quantity_text);
        mRightEyeQuantityTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_right_eye_quantity_text);

        mLeftEyeAfterRebateLink = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_left_eye_after_rebate_link);
        mRightEyeAfterRebateLink = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_right_eye_after_rebate_link);

        mLeftEyeCustomSupplyLabelTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_left_eye_custom_supply_label);
        mRightEyeCustomSupplyLabelTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_right_eye_custom_supply_label);

        mLeftEyeCustomPriceTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_left_eye_custom_supply_price_per_box);
        mRightEyeCustomPriceTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_right_eye_custom_supply_price_per_box);

        mLeftEyeCustomAfterRebateLink = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_left_eye_custom_supply_after_rebate_link);
        mRightEyeCustomAfterRebateLink = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_right_eye_custom_supply_after_rebate_link);

        mSubtotalBeforePromoTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_subtotal_before_promo_text_view);
        mSubtotalBeforePromoLabelTextview = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_subtotal_before_promo_label);
        mSubtotalAfterPromoTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_subtotal_after_promo_text_view);
        mSubtotalAfterPromoLabelTextview = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_subtotal_after_promo_label);

        mLeftEyeContainer = findViewById(R.id.auto_reorder_quantity_select_left_eye_container);
        mLeftEyeCustomContainer = findViewById(R.id.auto_reorder_quantity_select_left_eye_custom_supply_container);
        mRightEyeContainer = findViewById(R.id.auto_reorder_quantity_select_right_eye_container);
        mRightEyeCustomContainer = findViewById(R.id.auto_reorder_quantity_select_right_eye_custom_supply_container);

        firstSupplyTitle = (TextView) findViewById(R.id.auto_reorder_quantity_select_first_supply_title_text);
        secondSupplyTitle = (TextView) findViewById(R.id.auto_reorder_quantity_select_second_supply_title_text);
        thirdSupplyTitle = (TextView) findViewById(R.id.auto_reorder_quantity_select_third_supply_title_text);

        // Starts on the first supply so that a tap on the title container marks the first title as
        // selected before any supply title has been tapped.
        selectedSupply = firstSupplyTitle;

        mTitle.setText(title);

        // Tapping the header selects this whole option through the listener and re-applies the
        // selected flag to the remembered supply title; the supply is not re-chosen, so
        // selectedQuantity keeps its value.
        mTitleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setSelectedView(OneTimeQuantitySelectView.this, true);

                if (selectedSupply != null) {
                    firstSupplyTitle.setSelected(selectedSupply.equals(firstSupplyTitle));
                    secondSupplyTitle.setSelected(selectedSupply.equals(secondSupplyTitle));
                    thirdSupplyTitle.setSelected(selectedSupply.equals(thirdSupplyTitle));
                } else {
                    firstSupplyTitle.setSelected(true);
                    secondSupplyTitle.setSelected(false);
                    thirdSupplyTitle.setSelected(false);
                }
            }
        });

        // All three titles share supplyTitleClicked, which tells them apart by comparing the
        // clicked view.
        firstSupplyTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                supplyTitleClicked(v);
            }
        });
        secondSupplyTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                supplyTitleClicked(v);
            }
        });
        thirdSupplyTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                supplyTitleClicked(v);
            }
        });

        // Only entries 0 and 1 get a title; further entries are not shown.
        for(int i = 0; i < quantities.size(); i++) {
            if(i == 0) {
                setSupplyPricePerBox(quantities.get(i), firstSupplyTitle, true);
            } else if(i == 1) {
                setSupplyPricePerBox(quantities.get(i), secondSupplyTitle, true);
            }
        }

        // The custom option starts from the first entry's prices and brands. Each eye with a
        // positive count drops to one box, while an eye at zero stays at zero.
        mCustomQuantity = new DefaultQuantity(quantities.get(0));

        if(mCustomQuantity.leftQuantity > 0) {
            mCustomQuantity.leftQuantity = 1;
        }
        if(mCustomQuantity.rightQuantity > 0) {
            mCustomQuantity.rightQuantity = 1;
        }
        mCustomQuantity.isCustomQuantityMode = true;
        mCustomQuantity.commonQuantityDescription = "Custom Supply";
        // The third title is shown and priced for one box per ordered eye, so its average is taken
        // over 2 boxes when both eyes are ordered.
        thirdSupplyTitle.setVisibility(View.VISIBLE);
        setSupplyPricePerBox(mCustomQuantity, thirdSupplyTitle, true);

        mLeftEyeWheel = (WheelHorizontalView) mContentView.findViewById(R.id.auto_reorder_quantity_select_left_eye_custom_supply_quantity_spinner);
        // Left wheel items run from 0 up to the first element returned by
        // calculateMaxSelectableValues; the right wheel below uses the second element. With
        // minimum 0, index n shows n boxes; once the minimum is 1, index n shows n + 1.
        final NumericWheelAdapter leftEyeWheelAdapter = new NumericWheelAdapter(getContext(), 0, DefaultQuantityDataHelper.calculateMaxSelectableValues(quantities.get(0))[0]);
        leftEyeWheelAdapter.setItemResource(R.layout.wheel_text_centered);
        leftEyeWheelAdapter.setItemTextResource(R.id.text);
        mLeftEyeWheel.setViewAdapter(leftEyeWheelAdapter);

        mRightEyeWheel = (WheelHorizontalView) mContentView.findViewById(R.id.auto_reorder_quantity_select_right_eye_custom_supply_quantity_spinner);
        final NumericWheelAdapter rightEyeWheelAdapter = new NumericWheelAdapter(getContext(), 0, DefaultQuantityDataHelper.calculateMaxSelectableValues(quantities.get(0))[1]);
        rightEyeWheelAdapter.setItemResource(R.layout.wheel_text_centered);
        rightEyeWheelAdapter.setItemTextResource(R.id.text);
        mRightEyeWheel.setViewAdapter(rightEyeWheelAdapter);


        // Moving the left wheel converts the index to a box count, reports the change, rebalances
        // the right wheel's minimum, refreshes the custom title and prices, then saves the wheel
        // state.
        leftWheelChangeListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {

                // With the zero-allowed range, index 2 means 2 boxes; without it, index 2 means 3
                // boxes.
                if (leftAllowsZeroQty) {
                    selectedQuantity.leftQuantity = newValue;
                } else {
                    selectedQuantity.leftQuantity = newValue + 1;   //+1 to adjust for wheel view starting at index 0 and quantities  starting at 1.
                }

                onQuantityChanged(true);

                // When both eyes are ordered and the left drops to zero, the right's minimum
                // becomes 1 so the two counts cannot both be zero. The right index is lowered by
                // one to keep the same count: index 3 under minimum 0 (3 boxes) becomes index 2
                // under minimum 1 (still 3). Its listener is detached meanwhile so the shift is
                // not handled as a user change.
                if (leftAllowsZeroQty && newValue == 0 && rightEyeWheelAdapter != null) {
                    mRightEyeWheel.removeChangingListener(rightWheelChangeListener);
                    rightEyeWheelAdapter.setMinValue(1);
                    mRightEyeWheel.setCurrentItem(mRightEyeWheel.getCurrentItem() - 1);
                    mRightEyeWheel.addChangingListener(rightWheelChangeListener);
                    rightAllowsZeroQty = false;
                } else if (leftAllowsZeroQty && oldValue == 0 && rightEyeWheelAdapter != null) {
                    mRightEyeWheel.removeChangingListener(rightWheelChangeListener);
                    rightEyeWheelAdapter.setMinValue(0);
                    mRightEyeWheel.setCurrentItem(mRightEyeWheel.getCurrentItem() + 1);
                    mRightEyeWheel.addChangingListener(rightWheelChangeListener);
                    rightAllowsZeroQty = true;
                }

                // The custom title's average price per box follows the new counts.
                setSupplyPricePerBox(selectedQuantity, thirdSupplyTitle, true);

                // With && binding tighter than ||, both custom prices are refreshed when both
                // lenses are present with the same brand or when a promotion is present;
                // otherwise only the left price is refreshed.
                if (App.newPrescription.rightEyeLens != null && App.newPrescription.leftEyeLens != null
                        && App.newPrescription.leftEyeLens.brandId.equals(App.newPrescription.rightEyeLens.brandId)
                        || selectedQuantity.promotion != null) {
                    DefaultQuantityDataHelper.setPricePerBox(mQuantities, selectedQuantity, EyePosition.LEFT, mLeftEyeCustomPriceTextView, getContext());
                    DefaultQuantityDataHelper.setPricePerBox(mQuantities, selectedQuantity, EyePosition.RIGHT, mRightEyeCustomPriceTextView, getContext());
                } else {
                    DefaultQuantityDataHelper.setPricePerBox(mQuantities, selectedQuantity, EyePosition.LEFT, mLeftEyeCustomPriceTextView, getContext());
                }
                // Saved on every change so that supplyTitleClicked can restore these counts and
                // positions later.
                saveCustomSupplyDetails();

            }
        };

        // Mirror of the left listener with the eyes swapped: it sets rightQuantity and rebalances
        // the left wheel's minimum.
        rightWheelChangeListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {

                if (rightAllowsZeroQty) {
                    selectedQuantity.rightQuantity = newValue;
                } else {
                    selectedQuantity.rightQuantity = newValue + 1;   //+1 to adjust for wheel view starting at index 0 and quantities  starting at 1.
                }

                onQuantityChanged(true);

                // The right reaching zero raises the left minimum to 1 and lowers the left index
                // by one; leaving zero undoes both, so the left count stays the same each time.
                if (rightAllowsZeroQty && newValue == 0 && leftEyeWheelAdapter != null) {
                    mLeftEyeWheel.removeChangingListener(leftWheelChangeListener);
                    leftEyeWheelAdapter.setMinValue(1);
                    mLeftEyeWheel.setCurrentItem(mLeftEyeWheel.getCurrentItem() - 1);
                    mLeftEyeWheel.addChangingListener(leftWheelChangeListener);
                    leftAllowsZeroQty = false;
                } else if (rightAllowsZeroQty && oldValue == 0 && leftEyeWheelAdapter != null) {
                    mLeftEyeWheel.removeChangingListener(leftWheelChangeListener);
                    leftEyeWheelAdapter.setMinValue(0);
                    mLeftEyeWheel.setCurrentItem(mLeftEyeWheel.getCurrentItem() + 1);
                    mLeftEyeWheel.addChangingListener(leftWheelChangeListener);
                    leftAllowsZeroQty = true;
                }

                setSupplyPricePerBox(selectedQuantity, thirdSupplyTitle, true);

                // Same condition as the left listener: both lenses present with the same brand,
                // or a promotion.
                if (App.newPrescription.leftEyeLens != null && App.newPrescription.rightEyeLens != null
                        && App.newPrescription.leftEyeLens.brandId.equals(App.newPrescription.rightEyeLens.brandId)
                        || selectedQuantity.promotion != null) {
                    DefaultQuantityDataHelper.setPricePerBox(mQuantities, selectedQuantity, EyePosition.LEFT, mLeftEyeCustomPriceTextView, getContext());
                    DefaultQuantityDataHelper.setPricePerBox(mQuantities, selectedQuantity, EyePosition.RIGHT, mRightEyeCustomPriceTextView, getContext());
                } else {
                    // Here only the right custom price is refreshed, where the left listener
                    // refreshes only the left one.
                    DefaultQuantityDataHelper.setPricePerBox(mQuantities, selectedQuantity, EyePosition.RIGHT, mRightEyeCustomPriceTextView, getContext());
                }
                saveCustomSupplyDetails();
            }
        };

        // Listeners are attached before the minimums are set; resetMinimumSpinnerValue detaches
        // each one while it moves its wheel.
        mLeftEyeWheel.addChangingListener(leftWheelChangeListener);
        mRightEyeWheel.addChangingListener(rightWheelChangeListener);

        // An eye ordered alone gets minimum 1 so its count cannot reach zero. Otherwise each wheel
        // starts at minimum 0, and the listeners then keep at least one of them above zero.
        if (eyesAvailable == EyePosition.RIGHT) {
            resetMinimumSpinnerValue(mRightEyeWheel, 1, rightWheelChangeListener, rightEyeWheelAdapter);
            rightAllowsZeroQty = false;
        } else if (eyesAvailable == EyePosition.LEFT) {
            resetMinimumSpinnerValue(mLeftEyeWheel, 1, leftWheelChangeListener, leftEyeWheelAdapter);
            leftAllowsZeroQty = false;
        } else {
            resetMinimumSpinnerValue(mRightEyeWheel, 0, rightWheelChangeListener, rightEyeWheelAdapter);
            resetMinimumSpinnerValue(mLeftEyeWheel, 0, leftWheelChangeListener, leftEyeWheelAdapter);
            leftAllowsZeroQty = true;
            rightAllowsZeroQty = true;
        }


        //default to a copy of the first quantity option
        if (selectedQuantity == null) {
            // selectedQuantity is first assigned here, after the wheels were moved with their
            // listeners detached; the listeners write into this object afterwards.
            selectedQuantity = new DefaultQuantity(quantities.get(0));
        }


        // Each rebate link and the savings tag open the rebate explanation; LinkMovementMethod
        // also lets link spans in the text respond to touches.
        mLeftEyeAfterRebateLink.setMovementMethod(LinkMovementMethod.getInstance());
        mLeftEyeAfterRebateLink.setOnClickListener(new AfterRebateOnClickListener());

        mRightEyeAfterRebateLink.setMovementMethod(LinkMovementMethod.getInstance());
        mRightEyeAfterRebateLink.setOnClickListener(new AfterRebateOnClickListener());

        mLeftEyeCustomAfterRebateLink.setMovementMethod(LinkMovementMethod.getInstance());
        mLeftEyeCustomAfterRebateLink.setOnClickListener(new AfterRebateOnClickListener());

        mRightEyeCustomAfterRebateLink.setMovementMethod(LinkMovementMethod.getInstance());
        mRightEyeCustomAfterRebateLink.setOnClickListener(new AfterRebateOnClickListener());

        mSavingsTag.setOnClickListener(new AfterRebateOnClickListener());


        // Fills the per-eye texts, the subtotal and the listener from the first entry's copy, then
        // hides the eye that is not ordered.
        updateLeftEyeInfo(selectedQuantity);
        updateRightEyeInfo(selectedQuantity);
        onQuantityChanged(true);

        handleLayoutsForSingleEyeOnly();

    }

    /**
     * Changes a wheel's minimum with its listener detached, so the move is not treated as a user
     * change. Since + binds tighter than == and ?:, the wheel goes to index 1 only when the
     * current index plus minValue is 0, and to index 0 otherwise. For example, current 0 with
     * minimum 0 gives index 1 (1 box), and minimum 1 gives index 0 (1 box).
     */
    private void resetMinimumSpinnerValue(WheelHorizontalView wheelView, int minValue, OnWheelChangedListener wheelChangeListener, NumericWheelAdapter wheelAdapter) {
        wheelView.removeChangingListener(wheelChangeListener);
        wheelAdapter.setMinValue(minValue);
        wheelView.setCurrentItem(wheelView.getCurrentItem() + minValue == 0 ? 1 : 0);
        wheelView.addChangingListener(wheelChangeListener);
    }

    /**
     * For a single-eye order, hides both the fixed and the custom containers of the other eye and
     * shows that eye's placeholder; for any other value nothing changes.
     */
    private void handleLayoutsForSingleEyeOnly() {
        if (mEyesAvailable == EyePosition.LEFT) {
            mRightEyeContainer.setVisibility(GONE);
            mRightEyeCustomContainer.setVisibility(GONE);
            mRightEyeMissingLayout.setVisibility(VISIBLE);
        } else if (mEyesAvailable == EyePosition.RIGHT) {
            mLeftEyeContainer.setVisibility(GONE);
            mLeftEyeCustomContainer.setVisibility(GONE);
            mLeftEyeMissingLayout.setVisibility(VISIBLE);
        }
    }
    /**
     * Writes an average price per box into a title: the helper's left and right subtotals are
     * summed and divided by the total box count, so 90.00 + 60.00 over 2 + 1 boxes gives
     * $50.00/box. The title's final text comes from formatReusableQuantityCell, which runs after
     * both helper calls. The division is done in double, so zero boxes in all gives NaN or
     * Infinity rather than an exception.
     */
    private void setSupplyPricePerBox(DefaultQuantity quantity, TextView supplyTitle, boolean isTitle) {
        double leftSubtotal = DefaultQuantityDataHelper.setPricePerBox(mQuantities, quantity, EyePosition.LEFT, supplyTitle, getContext());
        double rightSubtotal = DefaultQuantityDataHelper.setPricePerBox(mQuantities, quantity, EyePosition.RIGHT, supplyTitle, getContext());
        double average = (leftSubtotal + rightSubtotal) / (quantity.leftQuantity + quantity.rightQuantity);
        formatReusableQuantityCell(supplyTitle, NumberFormat.getCurrencyInstance(Locale.US).format(average), quantity, isTitle);
    }

    /**
     * Builds the text as description, newline, price and "/box" (only price and "/box" when
     * isTitle is false). The regular typeface is applied from the end of the description onward,
     * so the description keeps the view's own typeface. "Custom Supply" has length 13, so the span
     * starts at the newline. The view is also made visible.
     */
    private void formatReusableQuantityCell(TextView textView, String price, DefaultQuantity quantityInfo, boolean isTitle) {
        SpannableStringBuilder sb = new SpannableStringBuilder(((isTitle)? quantityInfo.commonQuantityDescription + "\n" : "") + price + "/box");
        CalligraphyTypefaceSpan descriptionSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(getContext().getAssets(), "proximanova-regular.otf"));
        sb.setSpan(descriptionSpan, (isTitle)? quantityInfo.commonQuantityDescription.length() : 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sb);
        textView.setVisibility(VISIBLE);
    }

    /**
     * Switches the option to the tapped title. A title that is already selected is ignored, so
     * repeated taps do not reload the custom wheels. The shown quantity becomes list entry 0, list
     * entry 1 or the custom supply; the second title needs at least two list entries.
     */
    public void supplyTitleClicked(View container) {

        if (container.isSelected()) {
            return; //same as before
        }

        //resets selectedIndex
        selectedIndex = 0;
        firstSupplyTitle.setSelected(container.equals(firstSupplyTitle));
        secondSupplyTitle.setSelected(container.equals(secondSupplyTitle));
        thirdSupplyTitle.setSelected(container.equals(thirdSupplyTitle));
        selectedSupply = (TextView) container;

        if (container.equals(firstSupplyTitle)) {
            selectedQuantity = mQuantities.get(0);
            selectedIndex = 0;
        } else if (container.equals(secondSupplyTitle)) {
            selectedQuantity = mQuantities.get(1);
            selectedIndex = 1;
        } else if (container.equals(thirdSupplyTitle)) {
            selectedQuantity = mCustomQuantity;
            selectedIndex = 2;
        }

        // Only the containers of ordered eyes are toggled, so an eye hidden by
        // handleLayoutsForSingleEyeOnly stays hidden. The custom supply shows the wheel
        // containers, and the other supplies show the fixed ones.
        if (mEyesAvailable == EyePosition.BOTH || mEyesAvailable == EyePosition.LEFT) {
            mLeftEyeContainer.setVisibility(container.equals(thirdSupplyTitle) ? View.GONE : View.VISIBLE);
            mLeftEyeCustomContainer.setVisibility(container.equals(thirdSupplyTitle) ? View.VISIBLE : View.GONE);
        }

        if (mEyesAvailable == EyePosition.BOTH || mEyesAvailable == EyePosition.RIGHT) {
            mRightEyeContainer.setVisibility(container.equals(thirdSupplyTitle) ? View.GONE : View.VISIBLE);
            mRightEyeCustomContainer.setVisibility(container.equals(thirdSupplyTitle) ? View.VISIBLE : View.GONE);
        }

        if (null != selectedQuantity) {
            updateLeftEyeInfo(selectedQuantity);
            updateRightEyeInfo(selectedQuantity);
        }

        onQuantityChanged(true);

        // Choosing the custom supply marks the order as not auto-reorder in preferences and
        // restores the saved wheel state. All four saved values are read into locals first,
        // because each wheel move below runs a listener that rewrites them. Missing keys default
        // to 1.
        if (container.equals(thirdSupplyTitle)) {
            SharedPreferences prefs = mContext.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE);
            prefs.edit().putBoolean("isAutoReorder", false).apply();
            prefs.edit().putInt("selectedSupplyIndex", selectedIndex).apply();

            int leftCustomIndexValue = prefs.getInt("leftEyeCustomSelectedIndexValue", 1); // Default = 1
            int rightCustomIndexValue = prefs.getInt("rightEyeCustomSelectedIndexValue", 1); // Default = 1

            int leftCustomIndex = prefs.getInt("leftEyeCustomSelectedIndex", 1); // Default = 1
            int rightCustomIndex = prefs.getInt("rightEyeCustomSelectedIndex", 1); // Default = 1

            // When the left count was saved as zero, the left wheel is set first. Its listener
            // then raises the right wheel's minimum before the right position is applied, so the
            // stored right index lines up with the range in force when it was saved. Only the
            // wheels of ordered eyes are restored, so a hidden wheel sets no boxes for its eye.
            boolean restoreLeft = mEyesAvailable != EyePosition.RIGHT;
            boolean restoreRight = mEyesAvailable != EyePosition.LEFT;
            if (leftCustomIndexValue == 0) {
                if (restoreLeft) {
                    mLeftEyeWheel.setCurrentItem(leftCustomIndex);
                }
                if (restoreRight) {
                    mRightEyeWheel.setCurrentItem(rightCustomIndex);
                }

            } else {
                if (restoreRight) {
                    mRightEyeWheel.setCurrentItem(rightCustomIndex);
                }
                if (restoreLeft) {
                    mLeftEyeWheel.setCurrentItem(leftCustomIndex);
                }
            }

            // Both custom prices are refreshed once the wheels have settled, regardless of the
            // brand condition the listeners apply.
            DefaultQuantityDataHelper.setPricePerBox(mQuantities, selectedQuantity, EyePosition.LEFT, mLeftEyeCustomPriceTextView, getContext());
            DefaultQuantityDataHelper.setPricePerBox(mQuantities, selectedQuantity, EyePosition.RIGHT, mRightEyeCustomPriceTextView, getContext());
        }

    }

    /**
     * Chooses a supply by index: 1 is the second title, 2 the custom supply, and any other value,
     * such as 0 or -1, the first. Nothing happens if that title is already selected.
     */
    public void setSelectedSupply(int index) {
        View supply;
        if (index == 1) {
            supply = secondSupplyTitle;
        } else if (index == 2) {
            supply = thirdSupplyTitle;
        } else {
            supply = firstSupplyTitle;
        }
        supplyTitleClicked(supply);
    }

    /**
     * Fills the left eye's fixed and custom texts from a quantity: the brand price in US dollars
     * per box, the count, and the "box" string for exactly one box or "boxes" otherwise, so 0
     * shows "boxes".
     */
    private void updateLeftEyeInfo(DefaultQuantity quantity) {
        final String price = NumberFormat.getCurrencyInstance(Locale.US).format(quantity.leftBrandPrice);
        mLeftEyePriceTextView.setText(price + "/box");
        mLeftEyeQuantityTextView.setText(String.valueOf(quantity.leftQuantity));
        mLeftEyeCustomPriceTextView.setText(price + "/box");
        mLeftEyeCustomSupplyLabelTextView.setText(quantity.leftQuantity == 1 ? getResources().getString(R.string.box) : getResources().getString(R.string.boxes));
    }

    /**
     * Right-eye counterpart of updateLeftEyeInfo.
     */
    private void updateRightEyeInfo(DefaultQuantity quantity) {
        final String price = NumberFormat.getCurrencyInstance(Locale.US).format(quantity.rightBrandPrice);
        mRightEyePriceTextView.setText(price + "/box");
        mRightEyeQuantityTextView.setText(String.valueOf(quantity.rightQuantity));
        mRightEyeCustomPriceTextView.setText(price + "/box");
        mRightEyeCustomSupplyLabelTextView.setText(quantity.rightQuantity == 1 ? getResources().getString(R.string.box) : getResources().getString(R.string.boxes));
    }

    /**
     * Refreshes prices, subtotals and the custom box labels for the current selectedQuantity, then
     * hands it to the listener with 0 as the second argument.
     */
    @Override
    public void onQuantityChanged(boolean animate) {
        setPricePerBox(mQuantities, selectedQuantity);
        mLeftEyeCustomSupplyLabelTextView.setText(selectedQuantity.leftQuantity == 1 ? getResources().getString(R.string.box) : getResources().getString(R.string.boxes));
        mRightEyeCustomSupplyLabelTextView.setText(selectedQuantity.rightQuantity == 1 ? getResources().getString(R.string.box) : getResources().getString(R.string.boxes));

        mListener.onQuantityChanged(selectedQuantity, 0);
    }

    /**
     * Computes two subtotals. The one before rebate is brand price times count per eye; the one
     * after rebate is the sum of the helper's per-eye results, and those helper calls also write
     * the fixed price texts. For example, 2 boxes at 60.00 for each eye is 240.00 before; if the
     * helper returns 110.00 twice, the subtotal after is 220.00.
     */
    private void setPricePerBox(List<DefaultQuantity> defaultQuantities, DefaultQuantity selectedQuantity) {
        double leftSubtotal = DefaultQuantityDataHelper.setPricePerBox(defaultQuantities, selectedQuantity, EyePosition.LEFT, mLeftEyePriceTextView, getContext());
        double rightSubtotal = DefaultQuantityDataHelper.setPricePerBox(defaultQuantities, selectedQuantity, EyePosition.RIGHT, mRightEyePriceTextView, getContext());

        double subtotalBeforeRebate = (selectedQuantity.leftBrandPrice * selectedQuantity.leftQuantity) + (selectedQuantity.rightBrandPrice * selectedQuantity.rightQuantity);
        double subtotalAfterRebate = leftSubtotal + rightSubtotal;

        mSubtotalBeforePromoTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(subtotalBeforeRebate));

        // Any difference, compared exactly as doubles, shows the rebate links, both subtotal lines
        // and the savings tag.
        if (subtotalBeforeRebate != subtotalAfterRebate) {
            mLeftEyeAfterRebateLink.setVisibility(VISIBLE);
            mRightEyeAfterRebateLink.setVisibility(VISIBLE);
            mLeftEyeCustomAfterRebateLink.setVisibility(VISIBLE);
            mRightEyeCustomAfterRebateLink.setVisibility(VISIBLE);

            mSubtotalAfterPromoLabelTextview.setVisibility(VISIBLE);
            mSubtotalAfterPromoTextView.setVisibility(VISIBLE);
            mSubtotalBeforePromoLabelTextview.setVisibility(VISIBLE);
            mSubtotalBeforePromoTextView.setVisibility(VISIBLE);

            mSavingsTag.setVisibility(VISIBLE);

            mSubtotalAfterPromoLabelTextview.setText(getResources().getString(R.string.subtotal_after_promotion));
            mSubtotalBeforePromoLabelTextview.setText(getResources().getString(R.string.subtotal_before_promotion));
            mSubtotalAfterPromoTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(subtotalAfterRebate));
            // %.0f rounds the saving to whole units, so 240.00 - 220.00 gives "20", which fills
            // the price slot of the savings_tag string.
            String formattedPrice = String.format("%.0f", subtotalBeforeRebate - subtotalAfterRebate);
            mSavingsTag.setText(Phrase.from(getContext(), R.string.savings_tag).put("price", formattedPrice).format());
        } else {
            // With no saving, only the plain subtotal line remains; the savings tag is INVISIBLE,
            // so its space is kept.
            mSubtotalAfterPromoLabelTextview.setVisibility(GONE);
            mSubtotalAfterPromoTextView.setVisibility(GONE);
            mSubtotalBeforePromoLabelTextview.setVisibility(VISIBLE);
            mSubtotalBeforePromoTextView.setVisibility(VISIBLE);

            mLeftEyeAfterRebateLink.setVisibility(GONE);
            mRightEyeAfterRebateLink.setVisibility(GONE);
            mLeftEyeCustomAfterRebateLink.setVisibility(GONE);
            mRightEyeCustomAfterRebateLink.setVisibility(GONE);

            mSubtotalBeforePromoLabelTextview.setText(getResources().getString(R.string.subtotal));

            mSavingsTag.setVisibility(INVISIBLE);
        }

    }

    @Override
    public void swapEyes() {
    }

    /**
     * Saves the wheel state, puts the chosen quantity into App.cartPatient, reports it once more,
     * then lets the listener move on.
     */
    public void handleContinueClicked() {
        saveCustomSupplyDetails();
        App.cartPatient.selectedQuantity = selectedQuantity;
        onQuantityChanged(true);
        mListener.onContinueClicked();
    }

    /**
     * Stores the selected counts under the IndexValue keys and the raw wheel indices under the
     * Index keys. The two differ by one on a wheel with minimum 1, which is why supplyTitleClicked
     * restores positions from the indices and uses the left count only to choose the restore
     * order.
     */
    private void saveCustomSupplyDetails() {
        SharedPreferences prefs = mContext.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("leftEyeCustomSelectedIndexValue", (selectedQuantity.leftQuantity));
        editor.putInt("rightEyeCustomSelectedIndexValue", (selectedQuantity.rightQuantity));
        editor.putInt("leftEyeCustomSelectedIndex", (mLeftEyeWheel.getCurrentItem()));
        editor.putInt("rightEyeCustomSelectedIndex", mRightEyeWheel.getCurrentItem());
        editor.apply();
    }

    /**
     * Opens the rebate explanation after saving the wheel state. On screens smaller than large, a
     * bitmap of the parent view is made and the tapped view's centre is passed as x and y; on
     * large and xlarge screens the fragment gets no arguments.
     */
    private class AfterRebateOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            RebateExplanationDialogFragment fragment = new RebateExplanationDialogFragment();
            if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) !=
                Configuration.SCREENLAYOUT_SIZE_LARGE && (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                ScreenUtils.createBitmapForView(mParentView, (MyActivity) mContext);

                Bundle bundle = new Bundle();
                int[] coordinates = new int[2];
                v.getLocationOnScreen(coordinates);
                // Width and height are halved as ints before the add, so a left edge of 100 and a
                // width of 51 give x = 125.
                bundle.putFloat("x", coordinates[0] + v.getWidth() / 2);
                bundle.putFloat("y", coordinates[1] + v.getHeight() / 2);
                fragment.setArguments(bundle);
            }

            saveCustomSupplyDetails();
            FragmentNavigationManager.navigateToFragment((MyActivity) mContext, fragment, true, FragmentNavigationManager.NavAnimDirection.NONE);
        }

    }
}
