/*
 * Shows a selectable card where the user picks one of up to three auto-reorder supply options,
 * then shows the per-eye price, box count and subtotals for that option and reports each change to
 * a QuantityListener. The constructor inflates the layout, finds the views and wires click
 * handlers. It fills each supply title through setSupplyPricePerBox and
 * formatReusableQuantityCell, then displays the first option. The selection lives in
 * selectedIndex, selectedQuantity and selectedSupply. supplyTitleClicked, reached directly or
 * through setSelectedSupply, updates all three, refreshes the eye rows and message, calls
 * onQuantityChanged and saves the index in shared preferences. mQuantities and mDurations are read
 * at the same index, so entry i of each must describe the same option.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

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

public class AutoReorderQuantitySelectView extends QuantityView {

    private final QuantityListener mListener;
    private LinearLayout mTitleContainer;
    private TextView mTitle;
    private TextView mSavingsTag;
    private TextView mSubtotalBeforePromoTextView;
    private TextView mSubtotalBeforePromoLabelTextview;
    private TextView mSubtotalAfterPromoTextView;
    private TextView mSubtotalAfterPromoLabelTextview;
    private TextView mLeftEyeAfterRebateLink;
    private TextView mRightEyeAfterRebateLink;
    private TextView mLeftEyePriceTextView;
    private TextView mLeftEyeQuantityTextView;
    private TextView mRightEyePriceTextView;
    private TextView mRightEyeQuantityTextView;
    private TextView mMessageTextView;
    private TextView mQuantityMessageTextView;
    private TextView mRightEyeBoxesTextView;
    private TextView mLeftEyeBoxesTextView;
    private View mRightEyeContainer;
    private View mLeftEyeContainer;
    private View mRightEyeMissingLayout;
    private View mLeftEyeMissingLayout;

    /**
     * Passed to DefaultQuantityDataHelper.setPricePerBox alongside whichever quantity is being
     * priced, both for the supply titles and for the eye price rows.
     */
    private ArrayList<DefaultQuantity> mAutoReorderDefaultQuantities;
    /**
     * Options in display order: index 0, 1 and 2 map to the first, second and third supply titles.
     * The constructor reads index 0, so an empty list throws.
     */
    private ArrayList<DefaultQuantity> mQuantities;
    /**
     * Reorder period in days for each option, read at the same index as mQuantities. Integer
     * division by 30 turns it into months, so 45 days counts as 1 month.
     */
    private ArrayList<Integer> mDurations;
    private View mParentView;
    /**
     * Index of the current option in mQuantities and mDurations. onQuantityChanged and
     * getSelectedDurationInDays read mDurations at this index.
     */
    public int selectedIndex;
    /**
     * Built with new DefaultQuantity(...) from the chosen mQuantities entry. handleContinueClicked
     * hands this value to the cart.
     */
    public DefaultQuantity selectedQuantity;
    public TextView firstSupplyTitle;
    public TextView secondSupplyTitle;
    public TextView thirdSupplyTitle;
    /**
     * The supply title currently chosen. The title-container click handler uses it to restore the
     * selected state on the three titles.
     */
    private TextView selectedSupply;
    private View mSubtotalDivider;
    private View mSubtotalRelativeLayout;
    private Context mContext;
    private final EyePosition mEyesAvailable;
    /**
     * Picks between the two reorder message strings each time the message text is rebuilt.
     */
    private boolean mIsNewAutoReorder;
    private View mContentView;

    /**
     * Builds the card and shows option 0. onQuantityChanged runs at the end, so the listener gets
     * a callback before the constructor returns.
     */
    public AutoReorderQuantitySelectView(Context context, final QuantityListener listener, String title,
                                         ArrayList<DefaultQuantity> autoReorderDefaultQuantities,
                                         final ArrayList<DefaultQuantity> quantities,
                                         ArrayList<Integer> durations, View parentView, EyePosition eyesAvailable,
                                         boolean isNewAutoReorder) {

        super(context);
        mContext = context;
        mListener = listener;
        mAutoReorderDefaultQuantities = autoReorderDefaultQuantities;
        mQuantities = quantities;
        mDurations = durations;
        mParentView = parentView;
        mEyesAvailable = eyesAvailable;
        mIsNewAutoReorder = isNewAutoReorder;

        // Initialize components of UI
        mContentView = View.inflate(getContext(), R.layout.quantity_select_view, this);

        mRadioButton = (RadioButton) findViewById(R.id.radio_button);
        mTitleContainer = (LinearLayout) findViewById(R.id.auto_reorder_quantity_select_title_container);
        mRecommendedSelectedLayout = findViewById(R.id.auto_reorder_quantity_select_quantity_view_contents);
        mTitle = (TextView) findViewById(R.id.auto_reorder_quantity_select_label);
        mSubtotalDivider = mContentView.findViewById(R.id.quantity_subtotal_divider);
        mSubtotalRelativeLayout = mContentView.findViewById(R.id.auto_reorder_quantity_select_subtotal_container);
        // When this campaign flag is set, the subtotal block is removed from layout. The divider
        // is only made INVISIBLE, so it still takes up space.
        if (CampaignHelper.isRemoveSubtotalfromQuantitySelect()) {
            mSubtotalDivider.setVisibility(INVISIBLE);
            mSubtotalRelativeLayout.setVisibility(GONE);

        }
        mSavingsTag = (TextView) findViewById(R.id.auto_reorder_quantity_select_savings_view);
        mLeftEyePriceTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_left_eye_price_text);
        mLeftEyeQuantityTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_left_eye_quantity_text);
        mRightEyePriceTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_right_eye_price_text);
        mRightEyeQuantityTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_right_eye_quantity_text);
        mSubtotalBeforePromoTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_subtotal_before_promo_text_view);
        mSubtotalBeforePromoLabelTextview = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_subtotal_before_promo_label);
        mSubtotalAfterPromoTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_subtotal_after_promo_text_view);
        mSubtotalAfterPromoLabelTextview = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_subtotal_after_promo_label);
        mLeftEyeAfterRebateLink = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_left_eye_after_rebate_link);
        mRightEyeAfterRebateLink = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_right_eye_after_rebate_link);
        mMessageTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_message);
        mQuantityMessageTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_quantity_message);
        mRightEyeBoxesTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_right_eye_boxes_text);
        mLeftEyeBoxesTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_quantity_select_left_eye_boxes_text);
        mLeftEyeContainer = findViewById(R.id.auto_reorder_quantity_select_left_eye_container);
        mRightEyeContainer = findViewById(R.id.auto_reorder_quantity_select_right_eye_container);
        mLeftEyeMissingLayout = findViewById(R.id.left_eye_missing_layout);
        mRightEyeMissingLayout = findViewById(R.id.right_eye_missing_layout);
        mMessageTextView.setVisibility(VISIBLE);
        mQuantityMessageTextView.setVisibility(VISIBLE);

        firstSupplyTitle = (TextView) findViewById(R.id.auto_reorder_quantity_select_first_supply_title_text);
        secondSupplyTitle = (TextView) findViewById(R.id.auto_reorder_quantity_select_second_supply_title_text);
        thirdSupplyTitle = (TextView) findViewById(R.id.auto_reorder_quantity_select_third_supply_title_text);
        // Starts on the first title so that a click on the title container before any supply click
        // marks the first title as selected.
        selectedSupply = firstSupplyTitle;

        // No selection exists yet at this point, so the first option becomes the default.
        if (selectedQuantity == null) {
            selectedQuantity = new DefaultQuantity(quantities.get(0));
        }
        mTitle.setText(title);

        // Tapping the header makes this card the listener's selected view and re-applies the
        // selected state to the titles from selectedSupply. The else branch falls back to marking
        // the first title.
        mTitleContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setSelectedView(AutoReorderQuantitySelectView.this, true);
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

        // All three titles share supplyTitleClicked, which works out which one was tapped by
        // comparing views.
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

        // Only the first three options get a title. Later entries are ignored, and the third title
        // is made visible only when a third option exists.
        for (int i = 0; i < quantities.size(); i++) {
            if (i == 0) {
                setSupplyPricePerBox(quantities.get(i), firstSupplyTitle, i, true);
            } else if (i == 1) {
                setSupplyPricePerBox(quantities.get(i), secondSupplyTitle, i, true);
            } else if (i == 2) {
                thirdSupplyTitle.setVisibility(VISIBLE);
                setSupplyPricePerBox(quantities.get(i), thirdSupplyTitle, i, true);
            }
        }

        // LinkMovementMethod makes spans in these texts respond to touch. The click listeners open
        // the rebate explanation dialog.
        mLeftEyeAfterRebateLink.setMovementMethod(LinkMovementMethod.getInstance());
        mLeftEyeAfterRebateLink.setOnClickListener(new AfterRebateOnClickListener());
        mRightEyeAfterRebateLink.setMovementMethod(LinkMovementMethod.getInstance());
        mRightEyeAfterRebateLink.setOnClickListener(new AfterRebateOnClickListener());
        mSavingsTag.setOnClickListener(new AfterRebateOnClickListener());

        // The message describes option 0. For example, 90 days gives 3, so "duration" becomes "3
        // month" and "metric" becomes "3 months"; 30 days gives 1, which yields "1 month" and
        // "month".
        int reorderPeriodInMonths = mDurations.get(0) / 30;
        mQuantityMessageTextView.setText(Phrase.from(mContext, mIsNewAutoReorder ?
                R.string.auto_reorder_quantity_message :
                R.string.auto_reorder_quantity_now_message)
                .put("duration", reorderPeriodInMonths + " month")
                .put("metric", reorderPeriodInMonths == 1 ? "month" : reorderPeriodInMonths + " months")
                .format());

        // The update*Info methods write the plain brand price into the eye price views first.
        // onQuantityChanged then hands those same views to DefaultQuantityDataHelper, so this
        // order decides which text is shown last.
        updateLeftEyeInfo(selectedQuantity);
        updateRightEyeInfo(selectedQuantity);
        onQuantityChanged(true);

        // Runs last, so hiding one eye's container is not undone by the steps above.
        handleLayoutsForSingleEyeOnly();
    }

    /**
     * Writes a supply cell such as "Every 2 Mo.\n$25.00/box", or "Every Mo." when the period is
     * one month. With isTitle false, only the price line is written.
     */
    private void formatReusableQuantityCell(TextView textView,
                                            String price,
                                            DefaultQuantity quantityInfo,
                                            int counterValue,
                                            boolean isTitle) {
        String quantityDescription = "";
        // counterValue indexes mDurations, so it must be a valid option index. For example, 60
        // days gives "Every 2 Mo.".
        int reorderPeriodInMonths = mDurations.get(counterValue) / 30;
        quantityDescription = "Every " +
                (reorderPeriodInMonths != 1 ?
                        (reorderPeriodInMonths + " Mo.") : "Mo.");
        final String pricePerBox = price;
        textView.setVisibility(VISIBLE);
        SpannableStringBuilder sb =
                new SpannableStringBuilder((isTitle ? quantityDescription + "\n" : "") + pricePerBox + "/box");
        // The typeface is loaded from the app assets on every call.
        CalligraphyTypefaceSpan typefaceSpan2 =
                new CalligraphyTypefaceSpan(TypefaceUtils.load(
                        getContext().getAssets(),
                        "proximanova-regular.otf")
                );
        // The span starts at the length of quantityInfo.commonQuantityDescription, not at the end
        // of the text built here. That length must not exceed sb.length(), or setSpan throws.
        sb.setSpan(typefaceSpan2,
                quantityInfo.commonQuantityDescription.length(),
                sb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sb);
    }

    /**
     * Clicks on an already selected title are ignored. A repeat tap, or setSelectedSupply with the
     * current index, does not notify the listener or write preferences again.
     */
    public void supplyTitleClicked(View container) {
        if (!container.isSelected()) {
            firstSupplyTitle.setSelected(container.equals(firstSupplyTitle));
            secondSupplyTitle.setSelected(container.equals(secondSupplyTitle));
            thirdSupplyTitle.setSelected(container.equals(thirdSupplyTitle));
            // If container is none of the three titles, selectedQuantity keeps its previous value,
            // the index resets to 0 and the duration stays 0. That produces a "0 months" message.
            int duration = 0;
            selectedIndex = 0;
            selectedSupply = (TextView) container;
            if (container.equals(firstSupplyTitle)) {
                selectedQuantity = new DefaultQuantity(mQuantities.get(0));
                selectedIndex = 0;
                duration = mDurations.get(0);
            } else if (container.equals(secondSupplyTitle)) {
                selectedQuantity = new DefaultQuantity(mQuantities.get(1));
                selectedIndex = 1;
                duration = mDurations.get(1);
            } else if (container.equals(thirdSupplyTitle)) {
                selectedQuantity = new DefaultQuantity(mQuantities.get(2));
                selectedIndex = 2;
                duration = mDurations.get(2);
            }
            // Refreshes both eye rows and the reorder message for the new option, using the same
            // days-to-months rule as the constructor.
            if (selectedQuantity != null) {
                updateLeftEyeInfo(selectedQuantity);
                updateRightEyeInfo(selectedQuantity);
                int reorderPeriodInMonths = duration / 30;
                mQuantityMessageTextView.setText(Phrase.from(mContext, mIsNewAutoReorder ?
                        R.string.auto_reorder_quantity_message :
                        R.string.auto_reorder_quantity_now_message)
                        .put("duration", reorderPeriodInMonths + " month")
                        .put("metric",
                                reorderPeriodInMonths == 1 ? "month" : reorderPeriodInMonths + " months")
                        .format());
            }

            // Recomputes the prices and reports the new quantity together with mDurations at
            // selectedIndex.
            onQuantityChanged(true);
            // Records that a choice was made and which index it was. Each edit() is applied on its
            // own, so there are two separate asynchronous writes.
            SharedPreferences prefs = mContext.getSharedPreferences("com.welmedex.1800Contacts_preferences",
                    Context.MODE_PRIVATE);
            prefs.edit().putBoolean("hasSelectedAutoReorder", true).apply();
            prefs.edit().putInt("selectedSupplyIndex", selectedIndex).apply();
        }
    }

    /**
     * Formats in US currency, for example 24.5 becomes "$24.50/box". The unit string is "box" only
     * for exactly 1, so 0 also takes the plural.
     */
    private void updateLeftEyeInfo(DefaultQuantity quantity) {
        String price = NumberFormat.getCurrencyInstance(Locale.US).format(quantity.leftBrandPrice);
        mLeftEyePriceTextView.setText(price + "/box");
        mLeftEyeQuantityTextView.setText(String.valueOf(quantity.leftQuantity));
        mLeftEyeBoxesTextView.setText(quantity.leftQuantity == 1 ? getResources().getString(R.string.box) : getResources().getString(R.string.boxes));
    }

    /**
     * Mirrors updateLeftEyeInfo using the right-eye price and quantity.
     */
    private void updateRightEyeInfo(DefaultQuantity quantity) {
        String price = NumberFormat.getCurrencyInstance(Locale.US).format(quantity.rightBrandPrice);
        mRightEyePriceTextView.setText(price + "/box");
        mRightEyeQuantityTextView.setText(String.valueOf(quantity.rightQuantity));
        mRightEyeBoxesTextView.setText(quantity.rightQuantity == 1 ? getResources().getString(R.string.box) : getResources().getString(R.string.boxes));
    }

    /**
     * Reprices the eye rows and subtotals, then reports selectedQuantity with its duration in
     * days. selectedIndex must be valid for mDurations.
     */
    @Override
    public void onQuantityChanged(boolean animate) {
        setPricePerBox(mAutoReorderDefaultQuantities, selectedQuantity);
        mListener.onQuantityChanged(selectedQuantity, mDurations.get(selectedIndex));
    }

    /**
     * The helper's per-eye return values are summed as the after-rebate subtotal. The
     * before-rebate subtotal is brand price times quantity for each eye. Example: 30×2 + 30×2 =
     * 120 before; helper totals of 50 + 50 give 100 after, so the savings tag shows 20.
     */
    private void setPricePerBox(List<DefaultQuantity> defaultQuantities, DefaultQuantity selectedQuantity) {
        double leftEyeTotal = DefaultQuantityDataHelper.setPricePerBox(defaultQuantities, selectedQuantity, EyePosition.LEFT, mLeftEyePriceTextView, getContext());
        double rightEyeTotal = DefaultQuantityDataHelper.setPricePerBox(defaultQuantities, selectedQuantity, EyePosition.RIGHT, mRightEyePriceTextView, getContext());
        double subtotalBeforeRebate = (selectedQuantity.leftBrandPrice * selectedQuantity.leftQuantity) + (selectedQuantity.rightBrandPrice * selectedQuantity.rightQuantity);
        double subtotalAfterRebate = leftEyeTotal + rightEyeTotal;

        mSubtotalBeforePromoTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(subtotalBeforeRebate));
        // Compared exactly as doubles, so any difference at all shows both subtotals, the rebate
        // links and the savings tag.
        if (subtotalBeforeRebate != subtotalAfterRebate) {
            mSubtotalAfterPromoLabelTextview.setVisibility(VISIBLE);
            mSubtotalAfterPromoTextView.setVisibility(VISIBLE);
            mSubtotalBeforePromoLabelTextview.setVisibility(VISIBLE);
            mSubtotalBeforePromoTextView.setVisibility(VISIBLE);
            mLeftEyeAfterRebateLink.setVisibility(VISIBLE);
            mRightEyeAfterRebateLink.setVisibility(VISIBLE);
            mSavingsTag.setVisibility(VISIBLE);

            mSubtotalAfterPromoLabelTextview.setText(getResources().getString(R.string.subtotal_after_promotion));
            mSubtotalBeforePromoLabelTextview.setText(getResources().getString(R.string.subtotal_before_promotion));
            mSubtotalBeforePromoTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(subtotalBeforeRebate));
            mSubtotalAfterPromoTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(subtotalAfterRebate));

            // "%.0f" rounds to whole units, for example 19.6 becomes "20", and it uses the default
            // locale's number format.
            String formattedPrice = String.format("%.0f", subtotalBeforeRebate - subtotalAfterRebate);
            mSavingsTag.setText(Phrase.from(getContext(), R.string.savings_tag)
                    .put("price", formattedPrice)
                    .format());
        } else {
            // With no difference, only the plain subtotal is shown. The savings tag is INVISIBLE
            // rather than GONE, so it keeps its space.
            mLeftEyeAfterRebateLink.setVisibility(GONE);
            mRightEyeAfterRebateLink.setVisibility(GONE);
            mSubtotalAfterPromoLabelTextview.setVisibility(GONE);
            mSubtotalAfterPromoTextView.setVisibility(GONE);
            mSubtotalBeforePromoLabelTextview.setVisibility(VISIBLE);
            mSubtotalBeforePromoTextView.setVisibility(VISIBLE);
            mSubtotalBeforePromoLabelTextview.setText(getResources().getString(R.string.subtotal));
            mSavingsTag.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void swapEyes() {
    }

    /**
     * Writes the selection to App.cartPatient before calling onContinueClicked, so the listener
     * runs with the cart already updated.
     */
    public void handleContinueClicked() {
        App.cartPatient.selectedQuantity = selectedQuantity;
        mListener.onContinueClicked();
    }

    /**
     * Opens RebateExplanationDialogFragment, and is shared by both rebate links and the savings
     * tag.
     */
    private class AfterRebateOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            RebateExplanationDialogFragment dialogFragment = new RebateExplanationDialogFragment();

            // Below large screen size, this captures a bitmap of mParentView and passes the centre
            // of the tapped view as "x" and "y". On large and xlarge screens the fragment gets no
            // arguments.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    != Configuration.SCREENLAYOUT_SIZE_LARGE &&
                    (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                            != Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                // mContext must be a MyActivity, or this cast throws ClassCastException.
                ScreenUtils.createBitmapForView(mParentView, (MyActivity) mContext);
                Bundle args = new Bundle();
                int[] coords = new int[2];
                v.getLocationOnScreen(coords);
                // Width and height are halved with integer division before being added. For
                // example, x=100 and width 41 give 120.0.
                args.putFloat("x", coords[0] + v.getWidth() / 2);
                args.putFloat("y", coords[1] + v.getHeight() / 2);
                dialogFragment.setArguments(args);
            }
            FragmentNavigationManager.navigateToFragment((MyActivity) mContext,
                    dialogFragment, true, FragmentNavigationManager.NavAnimDirection.NONE);
        }
    }

    /**
     * Maps 1 to the second title, 2 to the third, and any other value to the first. Choosing index
     * 2 when only two options exist makes mQuantities.get(2) throw.
     */
    public void setSelectedSupply(int index){

        TextView supply;
        if(index == 1){
            supply = secondSupplyTitle;
        } else if(index == 2){
            supply = thirdSupplyTitle;
        } else{
            supply = firstSupplyTitle;
        }

        supplyTitleClicked(supply);
    }

    /**
     * Hides the missing eye's price row and shows its placeholder when only one eye is available.
     * Any other value of mEyesAvailable leaves both rows as they are.
     */
    private void handleLayoutsForSingleEyeOnly() {
        if (mEyesAvailable == EyePosition.LEFT){
            mRightEyeContainer.setVisibility(GONE);
            mRightEyeMissingLayout.setVisibility(VISIBLE);
        } else if (mEyesAvailable == EyePosition.RIGHT){
            mLeftEyeContainer.setVisibility(GONE);
            mLeftEyeMissingLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Prices one option for its title cell. The helper also receives supplyTitle, but
     * formatReusableQuantityCell then replaces that text.
     */
    private void setSupplyPricePerBox(DefaultQuantity quantity, TextView supplyTitle, int index, boolean isTitle) {
        double leftEyeTotal =
                DefaultQuantityDataHelper.setPricePerBox(mAutoReorderDefaultQuantities,
                                                         quantity,
                                                         EyePosition.LEFT,
                                                         supplyTitle,
                                                         getContext());
        double rightEyeTotal = DefaultQuantityDataHelper.setPricePerBox(mAutoReorderDefaultQuantities,
                                                                        quantity,
                                                                        EyePosition.RIGHT,
                                                                        supplyTitle,
                                                                        getContext());

        // This is the average price per box across both eyes. For example, totals of 50 + 50 over
        // 2 + 2 boxes give 25.0, shown as "$25.00". The division is floating point, so zero boxes
        // gives NaN or infinity rather than an exception.
        double price = (leftEyeTotal + rightEyeTotal)/(quantity.leftQuantity + quantity.rightQuantity);
        String formatedPrice = NumberFormat.getCurrencyInstance(Locale.US).format(price);
        formatReusableQuantityCell(supplyTitle, formatedPrice, quantity, index, isTitle);
    }

    /**
     * Returns the same day count that onQuantityChanged reports to the listener.
     */
    public int getSelectedDurationInDays() {
        return mDurations.get(selectedIndex);
    }
}
