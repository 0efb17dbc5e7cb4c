/*
 * Drives the screen where a user sets up a new auto-reorder: box quantities per eye, how often it
 * repeats, the first order date, payment and shipping address. One AutoReorderSummaryRequest, read
 * from the fragment arguments, holds all of these choices. Every control writes into it, and every
 * server call sends it. Server replies come back as Otto bus events, which are received only
 * between onResume and onPause. Each details or updated-summary reply runs through
 * handleNewAutoReorderDetailsEvent, which redraws prices and builds the wheels. Placing the order
 * checks date, address and quantities in that order before calling createNewAutoReorder, and
 * success resets navigation to the home tabs.
 */
package com.welmedex.ecomapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.events.AutoReorderCreatedEvent;
import com.welmedex.ecomapp.events.NewAutoReorderDetailsEvent;
import com.welmedex.ecomapp.events.PaymentsAvailableEvent;
import com.welmedex.ecomapp.model.AutoReorderDetails;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.Credit;
import com.welmedex.ecomapp.model.DayMonthYear;
import com.welmedex.ecomapp.model.NewOrderPatient;
import com.welmedex.ecomapp.model.NewOrderPrescription;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.Promotion;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.ShippingOption;
import com.welmedex.ecomapp.model.rest.AutoReorderUpdatedSummaryEvent;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.OrderHelper;
import com.welmedex.ecomapp.utils.ReorderHelper;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.welmedex.ecomapp.view.CreditItemView;
import com.welmedex.ecomapp.view.DiscountItemView;
import com.welmedex.ecomapp.view.PricingTableRow;
import com.squareup.otto.Subscribe;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Extends the Android Pay place-order base fragment and supplies its payment and continue hooks;
 * as the date picker's listener it receives the first order date the user picks.
 */
public class NewAutoReorderFragment extends AbstractAndroidPayPlaceOrderFragment implements CalendarDatePickerDialog.OnDateSetListener {
    private Button cancelButton;
    private Button continueButton;
    private TextView mPatientNameTextView;
    private TableRow mLeftProductRow;
    private TableRow mRightProductRow;
    private TableRow mProductRowDivider;
    private TextView mLeftQuantityWheelLabelTextView;
    private AbstractWheel mLeftQuantityWheel;
    private TextView mLeftProductSubtotalTextView;
    private TextView mRightQuantityWheelLabelTextView;
    private AbstractWheel mRightQuantityWheel;
    private TextView mRightProductSubtotalTextView;
    private TextView mOrderFrequencyLabel;
    private AbstractWheel mOrderFrequencyWheel;
    /**
     * Displays the first order date as the only entry of its adapter. Its touch listener opens the
     * calendar picker instead of the spinner's own dropdown.
     */
    private Spinner mReorderDateSpinner;
    private LinearLayout reorderDateLayout;

    private TextView mSubtotalTextView;
    private TextView mPlaceOrderShippingPriceTextView;
    private TextView mPlaceOrderTaxPriceTextView;
    private TextView mPlaceOrderTotalPriceTextView;
    private TextView mPlaceOrderQualifyingRebateTextView;
    private TextView mPlaceOrderAfterRebateTotalTextView;
    private TableRow mQualifyingRebateRow;
    private TableRow mAfterRebateTotalRow;
    private TextView mUpdateRxTextView;

    private TextView mPaymentMethodValueTextView;
    private ImageView mPaymentMethodCardImageView;
    private View mPaymentMethodLinearLayout;
    private TextView mShippingAddressValueTextView;
    private View mShippingAddressLinearLayout;
    private TableLayout pricingTableLayout;
    private ImageView mLeftProductImageView;
    private ImageView mRightProductImageView;

    /**
     * Created once, the first time details arrive. Their minimum value (0 or 1) is changed at
     * runtime so that the two eyes are never both at zero boxes.
     */
    private NumericWheelAdapter mLeftQuantityAdapter;
    private NumericWheelAdapter mRightQuantityAdapter;
    /**
     * These scroll listeners are kept in fields so each eye's listener can detach and reattach the
     * other eye's listener while it shifts that wheel's position.
     */
    private OnWheelScrollListener mLeftQuantityWheelScrollListener;
    private OnWheelScrollListener mRightQuantityWheelScrollListener;

    /**
     * The request that is edited in place and passed to every REST call and to the address and
     * billing screens through a bundle under the key "AutoReorderSummaryRequest".
     */
    private AutoReorderSummaryRequest mAutoReorderSummaryRequest;
    private View mContentView;

    /**
     * Set after the frequency wheel gets its first default, so later price refreshes do not
     * overwrite the user's chosen frequency.
     */
    private boolean mIsFrequencySet;
    /**
     * Says whether the left wheel currently starts at zero boxes. It decides whether a wheel index
     * equals the quantity or the quantity minus one, and it is cleared when the right eye has no
     * item.
     */
    private boolean leftAllowsZeroQty = true;
    private boolean rightAllowsZeroQty = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base fragment must finish its own creation before the request is read from the
        // arguments.
        super.onCreate(savedInstanceState);
        // Reading the request also copies its shipping address into App.selectedShippingAddress.
        mAutoReorderSummaryRequest = getAutoReorderSummaryRequest();
        // A request without a payment borrows the app-wide default; if the payments are not loaded
        // yet, handlePaymentsAvailableEvent retries later.
        if(mAutoReorderSummaryRequest.payment == null)
            checkForDefaultPayment();
    }

    /**
     * Prefers the payment already selected app-wide. Otherwise it takes the first known payment
     * and also stores that as the app-wide selection. If there are no payments, or none are loaded
     * yet, the request stays without one.
     */
    private void checkForDefaultPayment() {
        if(App.selectedPayment != null)
            mAutoReorderSummaryRequest.payment = App.selectedPayment;
        else if(App.payments != null && App.payments.size() > 0) {
            App.selectedPayment = App.payments.get(0);
            mAutoReorderSummaryRequest.payment = App.selectedPayment;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits all @Subscribe handlers to the time
        // the fragment is in the foreground.
        App.bus.register(this);
        // The request is sent with the argument false; the fragment keeps no state from its reply.
        RestSingleton.getInstance().getAutoReorderList(false);
        TrackingHelper.trackPage("Auto-Reorder Creation");
        // Without a payment list, the details request is postponed until PaymentsAvailableEvent
        // arrives, so a default payment can be filled in first. Otherwise details are requested
        // now, in addition to the request sent from onViewCreated.
        if(App.payments == null)
            RestSingleton.getInstance().getPayments();
        else
            RestSingleton.getInstance().getNewAutoReorderDetails(mAutoReorderSummaryRequest);
    }

    @Override
    public void onPause() {
        // Unregisters from the bus, so replies that arrive while paused are not delivered to this
        // fragment.
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent. The same layout backs the auto-reorder details screen, so
        // several controls are relabeled or hidden below.
        mContentView = inflater.inflate(R.layout.auto_reorder_details, null, false);
        mPatientNameTextView = (TextView) mContentView.findViewById(R.id.patient_name);
        mLeftProductRow = (TableRow) mContentView.findViewById(R.id.left_eye_product_table_row);
        mRightProductRow = (TableRow) mContentView.findViewById(R.id.right_eye_product_table_row);
        mProductRowDivider = (TableRow) mContentView.findViewById(R.id.product_divider_row);
        mOrderFrequencyWheel = (AbstractWheel) mContentView.findViewById(R.id.auto_reorder_frequency_spinner);
        mOrderFrequencyLabel = (TextView) mContentView.findViewById(R.id.auto_reorder_frequency_spinner_label);

        mLeftQuantityWheelLabelTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_left_quantity_spinner_label);
        mLeftProductSubtotalTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_left_total_price_text_view);
        mLeftQuantityWheel = (AbstractWheel) mContentView.findViewById(R.id.auto_reorder_left_spinner_quantity);
        
        mRightQuantityWheel = (AbstractWheel) mContentView.findViewById(R.id.auto_reorder_right_spinner_quantity);
        mRightQuantityWheelLabelTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_right_quantity_spinner_label);
        mRightProductSubtotalTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_right_total_price_text_view);

        mPaymentMethodCardImageView = (ImageView) mContentView.findViewById(R.id.payment_method_card_image_view);
        mPaymentMethodValueTextView = (TextView) mContentView.findViewById(R.id.payment_method_value_text_view);
        mPaymentMethodLinearLayout = mContentView.findViewById(R.id.payment_method_linear_layout);
        mPaymentMethodLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePaymentInfoClicked();
            }
        });

        mShippingAddressValueTextView = (TextView) mContentView.findViewById(R.id.summary_shipping_address_value_text_view);
        mShippingAddressLinearLayout = mContentView.findViewById(R.id.shipping_address_linear_layout);
        mShippingAddressLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShippingAddress();
            }
        });

        mPlaceOrderShippingPriceTextView = (TextView) mContentView.findViewById(R.id.placeOrderShippingPriceTextView);
        mPlaceOrderTaxPriceTextView = (TextView) mContentView.findViewById(R.id.placeOrderTaxPriceTextView);
        mPlaceOrderTotalPriceTextView = (TextView) mContentView.findViewById(R.id.placeOrderTotalPriceTextView);
        mQualifyingRebateRow = (TableRow) mContentView.findViewById(R.id.additional_savings_table_row_rebate);
        mAfterRebateTotalRow = (TableRow) mContentView.findViewById(R.id.additional_savings_after_rebate_total_table_row);
        mSubtotalTextView = (TextView) mContentView.findViewById(R.id.order_summary_subtotal_card_subtotal_text_view);
        mPlaceOrderQualifyingRebateTextView = (TextView) mContentView.findViewById(R.id.qualifiying_rebate_text_view);
        mPlaceOrderAfterRebateTotalTextView = (TextView) mContentView.findViewById(R.id.placeOrderAfterRebateTotalTextView);

        TextView reorderDateLabel = (TextView) mContentView.findViewById(R.id.reorder_date_label);
        // On this screen the date row labels the first order, not the next one.
        reorderDateLabel.setText(getString(R.string.first_order_date));

        continueButton = (Button) mContentView.findViewById(R.id.auto_reorder_continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleContinueClicked();
            }
        });
        cancelButton = (Button) mContentView.findViewById(R.id.cancel_auto_reorder_button);
        // Cancelling only applies to an existing auto-reorder, so the button is hidden here.
        cancelButton.setVisibility(View.GONE);
        mLeftProductImageView = (ImageView) mContentView.findViewById(R.id.auto_reorder_left_brand_image_view);
        mRightProductImageView = (ImageView) mContentView.findViewById(R.id.auto_reorder_right_brand_image_view);

        // Frequency wheel values run from 1 to 12 months, so wheel index i means i+1 months. For
        // example, index 2 shows 3.
        NumericWheelAdapter quantityAdapter = new NumericWheelAdapter(getContext(), 1, 12);
        quantityAdapter.setItemResource(R.layout.wheel_text_centered);
        quantityAdapter.setItemTextResource(R.id.text);
        mOrderFrequencyWheel.setViewAdapter(quantityAdapter);
        // This fires on every position change, including changes made in code, so the request's
        // reorder period follows the wheel.
        mOrderFrequencyWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // The label is plural for any index above 0, that is for any value of 2 months or
                // more.
                mOrderFrequencyLabel.setText(newValue > 0 ? "Months" : "Month");
                // Converts the zero-based index into the displayed month count before looking up
                // the day count. Index 0 passes 1.
                setReorderPeriod(newValue + 1);
            }
        });

        pricingTableLayout = (TableLayout) mContentView.findViewById(R.id.auto_reorder_subtotal_card_subtotal_table_layout);

        mReorderDateSpinner = (Spinner) mContentView.findViewById(R.id.reorder_date);

        reorderDateLayout = (LinearLayout) mContentView.findViewById(R.id.reorder_date_layout);
        reorderDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking anywhere on the date row builds a synthetic ACTION_UP event at position
                // (0,0) and hands it to the spinner. The spinner's touch listener, once installed,
                // treats ACTION_UP as a request to open the date picker.
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis() + 100;
                float x = 0.0f;
                float y = 0.0f;
                int metaState = 0;
                MotionEvent motionEvent = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        MotionEvent.ACTION_UP,
                        x,
                        y,
                        metaState
                );
                // Dispatch touch event to view
                mReorderDateSpinner.dispatchTouchEvent(motionEvent);
            }
        });

        mUpdateRxTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_update_rx_text_view);
        // Updating the prescription is not offered while creating an auto-reorder.
        mUpdateRxTextView.setVisibility(View.GONE);

        Toolbar toolbar = (Toolbar) mContentView.findViewById(R.id.auto_reorder_details_toolbar);
        // The close icon, tinted white, goes back through the activity's back handling.
        toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_close_black_24dp, R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        return mContentView;
    }

    /**
     * For an Android Pay payment with the campaign flag on, the base class's wallet flow is used.
     * Every other case opens the address picker, passing the current request along.
     */
    public void selectShippingAddress() {
        if(mAutoReorderSummaryRequest.payment != null
                && mAutoReorderSummaryRequest.payment.paymentType == ChargeType.AndroidPay.getAsInt()
                && CampaignHelper.isAndroidPayEnabled()) {
            if(mAutoReorderSummaryRequest.payment != null && mAutoReorderSummaryRequest.payment.paymentToken != null)
                createMaskedWallet();
            else
                changeMaskedWallet();
        }
        else {
            // The picker gets the request through the bundle. The chosen address comes back
            // through the bus and is handled in handleShippingAddress.
            NewAutoReorderSelectShippingAddressFragment fragment = new NewAutoReorderSelectShippingAddressFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("AutoReorderSummaryRequest", mAutoReorderSummaryRequest);
            fragment.setArguments(bundle);
            FragmentNavigationManager.navigateToFragment(getActivity(), fragment, true, FragmentNavigationManager.NavAnimDirection.NONE);
        }
    }

    /**
     * Stores the new period in the first patient's first prescription. It also records the change
     * in days: going from 90 to 60 days stores -30. This is only done once a reorder date exists.
     */
    private void setReorderPeriod(int reorderPeriodIndex) {
        // The helper is given the month count that the frequency wheel shows.
        int reorderPeriodInDays = ReorderHelper.getDaysForReorderOptionIndex(reorderPeriodIndex);

        // Only the first patient and first prescription are edited; the rest of this screen treats
        // the request as a single prescription too.
        if(mAutoReorderSummaryRequest.patients != null && mAutoReorderSummaryRequest.patients.size() > 0) {
            if(mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions != null && mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.size() > 0) {
                if (mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).reorderDate != null) {
                    mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).changedAutoReorderPeriodDaysDifference = reorderPeriodInDays - mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).reorderPeriodInDays;
                    mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).reorderPeriodInDays = reorderPeriodInDays;
                }
            }
        }
    }

    /**
     * Opens billing selection with the current request, so the chosen payment can be written into
     * it.
     */
    private void handlePaymentInfoClicked() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("AutoReorderSummaryRequest", mAutoReorderSummaryRequest);
        FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderSelectBillingInfoFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    /**
     * Opens the payment type chooser with the current request, for adding a new payment method.
     */
    private void handleNewPaymentInfoClicked() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("AutoReorderSummaryRequest", mAutoReorderSummaryRequest);
        FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderChoosePaymentTypeFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    /**
     * Checks run in this order: a chosen date, then a shipping address, then at least one box.
     * Each failure shows an error and, where it can, leads the user back to fix it. Only when all
     * three pass is the create call sent.
     */
    @Override
    public void placeOrder() {
        // The spinner's placeholder entry means no first order date has been chosen. Closing the
        // error opens the picker at the stored reorder date.
        if(mReorderDateSpinner.getSelectedItem().equals(getString(R.string.select_a_value))) {
            AlertDialog dialog = ActivityUtils.getErrorDialog(getActivity(), getResources().getString(R.string.select_next_order_date));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setContentShown(true);
                    showDatePicker(mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).reorderDate);
                }
            });
            dialog.show();
        }
        else if(mAutoReorderSummaryRequest.shippingAddress == null) {
            // Closing this error restores the content and opens the address picker for this
            // request.
            AlertDialog dialog = ActivityUtils.getErrorDialog(getActivity(), getResources().getString(R.string.shipping_address_required_autoreorder));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setContentShown(true);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("AutoReorderSummaryRequest", mAutoReorderSummaryRequest);
                    FragmentNavigationManager.navigateToFragment(getActivity(), NewAutoReorderSelectShippingAddressFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
                }
            });
            dialog.show();
        }
        else {
            // There must be at least one box in total across the eyes that are present. For
            // example, left 0 and right 0 is rejected, left 0 with no right item is rejected, and
            // left 0 with right 2 passes.
            NewOrderPrescription newOrderPrescription = mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0);
            if((newOrderPrescription.rightItem != null && newOrderPrescription.leftItem != null &&
               newOrderPrescription.rightItem.quantity == 0 && newOrderPrescription.leftItem.quantity == 0) ||
               (newOrderPrescription.rightItem != null && newOrderPrescription.leftItem == null &&
               newOrderPrescription.rightItem.quantity == 0) ||
               (newOrderPrescription.rightItem == null && newOrderPrescription.leftItem != null &&
               newOrderPrescription.leftItem.quantity == 0)) {
                // The message goes out as an Error event on the bus instead of a local dialog.
                com.welmedex.ecomapp.model.Error error = new com.welmedex.ecomapp.model.Error();
                error.description = "You must select at least one box to create an Auto-Reorder.";
                App.bus.post(error);
            }
            else {
                // The content stays hidden until AutoReorderCreatedEvent or another reply brings
                // it back.
                setContentShown(false);
                RestSingleton.getInstance().createNewAutoReorder(mAutoReorderSummaryRequest);
            }
        }
    }

    /**
     * Runs after the server confirms creation. It logs the analytics event, then replaces the
     * navigation with the home tabs.
     */
    @Subscribe
    public void handleAutoReorderCreatedEvent(AutoReorderCreatedEvent event) {
        trackAutoReorderCreated();

        setContentShown(true);
        // The app's own back stack is cleared so Back cannot return to this finished flow.
        App.backStack.clear();
        Bundle bundle = new Bundle();
        bundle.putBoolean("TrackFirstPageView", false);
        // Opens the home tabs on tab index 2 and tells them not to track their first page view
        // again.
        bundle.putInt("activeTab", 2);
        FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    /**
     * Shared handler for the initial details and for later price updates. It refreshes patient
     * name, payment, address and prices from the reply, and builds the wheels only the first time.
     * If an Android Pay order is in progress, it moves straight on to continue.
     */
    @Subscribe
    public void handleNewAutoReorderDetailsEvent(NewAutoReorderDetailsEvent event) {
        // The reply is used for prices and dates; the request stays the source of quantities,
        // payment and address.
        AutoReorderDetails details = event.autoReorderDetails;
        addZeroQuantityItemsToDetails();
        // The patient's first and last names are joined with a non-breaking space so they are not
        // split across lines.
        if(mAutoReorderSummaryRequest.patients != null && mAutoReorderSummaryRequest.patients.size() > 0 && mPatientNameTextView != null) {
            mPatientNameTextView.setText(Phrase.from(getActivity(), R.string.auto_reorder_for).
                    put("name", mAutoReorderSummaryRequest.patients.get(0).firstName + "\u00a0" + mAutoReorderSummaryRequest.patients.get(0).lastName).format());
        }
        // A card or PayPal payment is shown with its logo. No payment, or Android Pay, shows the
        // error-colored prompt to update payment information.
        if(mAutoReorderSummaryRequest.payment != null && mAutoReorderSummaryRequest.payment.paymentType != ChargeType.AndroidPay.getAsInt())
            updatePaymentMethodInfo(mAutoReorderSummaryRequest.payment);
        else {
            if (mPaymentMethodCardImageView != null)
                mPaymentMethodCardImageView.setImageDrawable(null);
            if (mPaymentMethodValueTextView != null) {
                mPaymentMethodValueTextView.setText(getString(R.string.update_payment_information));
                mPaymentMethodValueTextView.setTextColor(getResources().getColor(R.color.error));
            }
        }

        // With no address on the request, an error-colored "missing" message is shown; otherwise
        // the name and full address are shown in the normal text color.
        if(mShippingAddressValueTextView != null) {
            if (mAutoReorderSummaryRequest.shippingAddress != null) {
                mShippingAddressValueTextView.setText(mAutoReorderSummaryRequest.shippingAddress.address.firstName + " " + mAutoReorderSummaryRequest.shippingAddress.address.lastName + "\n" + mAutoReorderSummaryRequest.shippingAddress.address.toString());
                mShippingAddressValueTextView.setTextColor(getResources().getColor(R.color.text_primary));
            }
            else {
                mShippingAddressValueTextView.setText(getString(R.string.shipping_info_missing));
                mShippingAddressValueTextView.setTextColor(getResources().getColor(R.color.error));
            }
        }

        // Unit prices are copied from the reply into the request, so the per-eye subtotals in
        // updateItems use server prices. Eyes missing from either side keep their old price.
        if (mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).leftItem != null && details.patients.get(0).newOrderPrescriptions.get(0).leftItem != null) {
            mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).leftItem.unitPrice = details.patients.get(0).newOrderPrescriptions.get(0).leftItem.unitPrice;
        }

        if (mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).rightItem != null && details.patients.get(0).newOrderPrescriptions.get(0).rightItem != null) {
            mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).rightItem.unitPrice = details.patients.get(0).newOrderPrescriptions.get(0).rightItem.unitPrice;
        }

        // Shipping, discounts, credits and totals are all drawn from the reply before the items
        // and the date.
        updateShippingInformation(details);
        updateDiscountsList(OrderHelper.getAllOrderLevelPromotions(details));
        updateCreditsList(OrderHelper.getAllCredits(details));
        updateAutoReorderInformation(details);
        updateItems(details);
        // placingOrderWithAndroidPay comes from the base class. When it is set and a payment
        // exists, the order continues automatically once fresh details arrive, instead of showing
        // the screen again.
        if (placingOrderWithAndroidPay && mAutoReorderSummaryRequest.payment != null)
            handleContinueClicked();
        else
            setContentShown(true);
    }

    /**
     * Card payments show the card logo with the last four digits, indented by the small spacing.
     * PayPal and Android Pay show only their logo with no margin. Unknown types show a generic
     * card and the digits with no margin.
     */
    private void updatePaymentMethodInfo(Payment payment) {
        if(payment != null && mPaymentMethodCardImageView != null && mPaymentMethodValueTextView != null) {

            // A previous error color is reset before the payment is shown.
            mPaymentMethodValueTextView.setTextColor(getResources().getColor(R.color.text_primary));
            if(payment.paymentType == ChargeType.Visa.getAsInt()) {
                mPaymentMethodCardImageView.setImageDrawable(getResources().getDrawable(R.drawable.visa));
                mPaymentMethodValueTextView.setText(payment.lastFour);
                ((LinearLayout.LayoutParams) mPaymentMethodValueTextView.getLayoutParams()).setMargins(getResources().getDimensionPixelSize(R.dimen.space_small), 0, 0, 0);
            }
            else if(payment.paymentType == ChargeType.MasterCard.getAsInt()) {
                mPaymentMethodCardImageView.setImageDrawable(getResources().getDrawable(R.drawable.mastercard));
                mPaymentMethodValueTextView.setText(payment.lastFour);
                ((LinearLayout.LayoutParams) mPaymentMethodValueTextView.getLayoutParams()).setMargins(getResources().getDimensionPixelSize(R.dimen.space_small), 0, 0, 0);
            }
            else if(payment.paymentType == ChargeType.AmericanExpress.getAsInt()) {
                mPaymentMethodCardImageView.setImageDrawable(getResources().getDrawable(R.drawable.amex));
                mPaymentMethodValueTextView.setText(payment.lastFour);
                ((LinearLayout.LayoutParams) mPaymentMethodValueTextView.getLayoutParams()).setMargins(getResources().getDimensionPixelSize(R.dimen.space_small), 0, 0, 0);
            }
            else if(payment.paymentType == ChargeType.Discover.getAsInt()) {
                mPaymentMethodCardImageView.setImageDrawable(getResources().getDrawable(R.drawable.discover));
                mPaymentMethodValueTextView.setText(payment.lastFour);
                ((LinearLayout.LayoutParams) mPaymentMethodValueTextView.getLayoutParams()).setMargins(getResources().getDimensionPixelSize(R.dimen.space_small), 0, 0, 0);
            }
            else if(payment.paymentType == ChargeType.PayPal.getAsInt()) {
                mPaymentMethodCardImageView.setImageDrawable(getResources().getDrawable(R.drawable.global_icon_paypal));
                // These payment types have no card digits, so the text is cleared and its margin
                // removed so the logo stands alone.
                mPaymentMethodValueTextView.setText("");
                ((LinearLayout.LayoutParams)mPaymentMethodValueTextView.getLayoutParams()).setMargins(0, 0, 0, 0);
            }
            else if(payment.paymentType == ChargeType.AndroidPay.getAsInt()) {
                mPaymentMethodCardImageView.setImageDrawable(getResources().getDrawable(R.drawable.android_pay_logo_round));
                mPaymentMethodValueTextView.setText("");
                ((LinearLayout.LayoutParams)mPaymentMethodValueTextView.getLayoutParams()).setMargins(0, 0, 0, 0);
            }
            else {
                mPaymentMethodCardImageView.setImageDrawable(getResources().getDrawable(R.drawable.unknown_card));
                mPaymentMethodValueTextView.setText(payment.lastFour);
                ((LinearLayout.LayoutParams)mPaymentMethodValueTextView.getLayoutParams()).setMargins(0, 0, 0, 0);
            }
        }
        else {
            // A null payment gets the same error-colored prompt as
            // handleNewAutoReorderDetailsEvent shows.
            mPaymentMethodValueTextView.setText(getString(R.string.update_payment_information));
            mPaymentMethodValueTextView.setTextColor(getResources().getColor(R.color.error));
            mPaymentMethodCardImageView.setImageDrawable(null);
        }
    }

    private void addZeroQuantityItemsToDetails() {
        if(mAutoReorderSummaryRequest != null && mAutoReorderSummaryRequest.patients != null && mAutoReorderSummaryRequest.patients.size() > 0) {
            NewOrderPatient requestPatient = mAutoReorderSummaryRequest.patients.get(0);
            if(requestPatient.newOrderPrescriptions != null && requestPatient.newOrderPrescriptions.size() > 0) {
                if (requestPatient.newOrderPrescriptions.get(0).leftItem != null && requestPatient.newOrderPrescriptions.get(0).leftItem.quantity == 0) {
                    mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).leftItem = requestPatient.newOrderPrescriptions.get(0).leftItem;
                }
                if (requestPatient.newOrderPrescriptions.get(0).rightItem != null && requestPatient.newOrderPrescriptions.get(0).rightItem.quantity == 0) {
                    mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).rightItem = requestPatient.newOrderPrescriptions.get(0).rightItem;
                }
            }
        }
    }

    /**
     * Sends the creation analytics: period in days, the shorter and the longer per-eye supply in
     * days, and the total box count.
     */
    private void trackAutoReorderCreated() {
        if(mAutoReorderSummaryRequest != null && mAutoReorderSummaryRequest.patients != null && mAutoReorderSummaryRequest.patients.size() > 0 &&
                mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions != null && mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.size() > 0) {
            // A missing eye counts as 0 boxes and 0 days.
            int reorderPeriodInDays = mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).reorderPeriodInDays;
            int reorderLeftQty = 0;
            int leftDurationInDays = 0;
            if(mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).leftItem != null) {
                reorderLeftQty = mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).leftItem.quantity;
                // Supply in days is the brand's days per box times the boxes. For example, 30 days
                // × 3 boxes = 90.
                leftDurationInDays = BrandHelper.getBrandById(mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).leftItem.brandId).duration.getDurationInDaysPerQuantity() * reorderLeftQty;
            }
            int reorderRightQty = 0;
            int rightDurationInDays = 0;
            if(mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).rightItem != null) {
                reorderRightQty = mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).rightItem.quantity;
                rightDurationInDays = BrandHelper.getBrandById(mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).rightItem.brandId).duration.getDurationInDaysPerQuantity() * reorderRightQty;
            }
            // With left 90 days and no right item, the event gets min 0, max 90 and total 3.
            int totalQty = reorderLeftQty + reorderRightQty;
            TrackingHelper.trackAutoReorderCreated("existingorder", reorderPeriodInDays, Math.min(leftDurationInDays, rightDurationInDays), Math.max(leftDurationInDays, rightDurationInDays), totalQty);
        }
    }

    /**
     * Money values are formatted as US currency. The subtotal is summed over the reply's line
     * items by OrderHelper, not taken from a reply field.
     */
    public void updateAutoReorderInformation(AutoReorderDetails autoReorderDetails) {
        if(mPlaceOrderTaxPriceTextView != null)
            mPlaceOrderTaxPriceTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(autoReorderDetails.tax));
        if(mPlaceOrderTotalPriceTextView != null)
            mPlaceOrderTotalPriceTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(autoReorderDetails.orderTotal));
        if(mSubtotalTextView != null)
            mSubtotalTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(OrderHelper.getSubtotalOfLineItems(autoReorderDetails)));

        // The rebate rows are only shown when a positive qualifying rebate exists.
        if (mQualifyingRebateRow != null && mAfterRebateTotalRow != null) {
            double qualifyingRebate = OrderHelper.getQualifyingRebatePrice(autoReorderDetails);
            double afterRebateTotal = OrderHelper.getAfterRebateTotal(autoReorderDetails);

            if (qualifyingRebate > 0.0 && mPlaceOrderQualifyingRebateTextView != null) {
                mQualifyingRebateRow.setVisibility(View.VISIBLE);
                mAfterRebateTotalRow.setVisibility(View.VISIBLE);
                mPlaceOrderQualifyingRebateTextView.setText("- " + NumberFormat.getCurrencyInstance(Locale.US).format(qualifyingRebate));
            } else {
                mQualifyingRebateRow.setVisibility(View.GONE);
                mAfterRebateTotalRow.setVisibility(View.GONE);
            }

            if (afterRebateTotal < autoReorderDetails.orderTotal && mPlaceOrderAfterRebateTotalTextView != null) {
                mQualifyingRebateRow.setVisibility(View.VISIBLE);
                mAfterRebateTotalRow.setVisibility(View.VISIBLE);
                mPlaceOrderAfterRebateTotalTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(afterRebateTotal));
            } else {
                mQualifyingRebateRow.setVisibility(View.GONE);
                mAfterRebateTotalRow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the cost of the first shipping option marked as selected. If none is marked, the field
     * keeps its old text, which is blank after updatePrice.
     */
    public void updateShippingInformation(AutoReorderDetails details) {
        if (mPlaceOrderShippingPriceTextView != null) {
            for(ShippingOption shippingOption : details.shippingOptions) {
                if(shippingOption.isSelected == true) {
                    mPlaceOrderShippingPriceTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(shippingOption.cost));
                    break;
                }
            }

        }
    }

    /**
     * Deletes earlier promotion and pricing rows, then adds one green row per order-level
     * promotion, starting at child index 2.
     */
    private void updateDiscountsList(List<Promotion> promotions) {
        if(pricingTableLayout != null) {
            // Rows are collected first and removed afterwards, because removing while walking
            // getChildCount would skip children.
            List<View> rowsToBeDeleted = new ArrayList<>();
            for(int i = 0; i < pricingTableLayout.getChildCount(); i++) {
                View tableRow = pricingTableLayout.getChildAt(i);
                if (tableRow instanceof DiscountItemView || tableRow instanceof PricingTableRow) {
                    rowsToBeDeleted.add(tableRow);
                }
            }
            for(View view : rowsToBeDeleted) {
                pricingTableLayout.removeView(view);
            }
            for (int i = 0; i < promotions.size(); i++) {
                Promotion promotion = promotions.get(i);
                // The amount is forced negative whatever sign the server sends: 5.00 and -5.00
                // both end up as a negative five-dollar amount.
                PricingTableRow tableRow = new PricingTableRow(getActivity(), promotion.description + ":", NumberFormat.getCurrencyInstance(Locale.US).format(Math.abs(promotion.discountAmount) * -1.0), R.color.success_green);
                pricingTableLayout.addView(tableRow, i + 2);
            }
        }
    }

    /**
     * Replaces all credit rows with fresh ones for the current credits, using the same
     * collect-then-remove pass as updateDiscountsList.
     */
    private void updateCreditsList(List<Credit> credits) {
        if(pricingTableLayout != null) {
            List<View> rowsToBeDeleted = new ArrayList<>();
            for(int i = 0; i < pricingTableLayout.getChildCount(); i++) {
                View tableRow = pricingTableLayout.getChildAt(i);
                if (tableRow instanceof CreditItemView) {
                    rowsToBeDeleted.add(tableRow);
                }
            }
            for(View view : rowsToBeDeleted) {
                pricingTableLayout.removeView(view);
            }
            for (int i = 0; i < credits.size(); i++) {
                Credit credit = credits.get(i);
                CreditItemView creditItemView = new CreditItemView(getActivity());
                creditItemView.updateView(credit);
                // Credits are inserted from child index 1, ahead of the promotion rows that were
                // added just before.
                pricingTableLayout.addView(creditItemView, i + 1);
            }
        }
    }

    /**
     * Fills in price per box and subtotal for each eye on every call. Wheels, images and the
     * frequency default are only set up once. An eye with no item hides its row and the divider,
     * and forces the other eye to have at least one box.
     */
    private void updateItems(AutoReorderDetails autoReorderDetails) {
        // Reads from the request, not the reply, so quantities the user has set survive refreshes.
        NewOrderPrescription newOrderPrescription = mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0);
        if (newOrderPrescription.leftItem != null && newOrderPrescription.leftItem.brandId != null) {
            Brand leftBrand = BrandHelper.getBrandById(newOrderPrescription.leftItem.brandId);
            // Subtotal is quantity times unit price. For example, 3 boxes at 25.00 shows $75.00.
            String subtotal = NumberFormat.getCurrencyInstance(Locale.US).format(newOrderPrescription.leftItem.quantity * newOrderPrescription.leftItem.unitPrice);
            updateSubtotalAndPricePerBox(mLeftQuantityWheelLabelTextView,  mLeftProductSubtotalTextView, NumberFormat.getCurrencyInstance(Locale.US).format(newOrderPrescription.leftItem.unitPrice), subtotal);
            // A wheel that already has an adapter is left alone, so refreshes after updatePrice
            // keep the user's wheel position and listeners.
            if (mLeftQuantityWheel != null && mLeftQuantityWheel.getViewAdapter() == null) {
                // The left eye is built before the right, so on first load the right wheel has no
                // adapter yet and this minimum is 0 unless the right item is missing.
                int minValue = getQuantityWheelMinimumValue(newOrderPrescription, EyePosition.LEFT);
                // The largest selectable quantity is the brand's first default quantity.
                mLeftQuantityAdapter = new NumericWheelAdapter(getContext(), minValue, leftBrand.defaultQuantities.get(0).quantity);
                mLeftQuantityAdapter.setItemResource(R.layout.wheel_text_centered);
                mLeftQuantityAdapter.setItemTextResource(R.id.text);
                mLeftQuantityWheel.setViewAdapter(mLeftQuantityAdapter);
                // With a zero-based wheel the index is the quantity; with a one-based wheel it is
                // the quantity minus one. For example, 2 boxes is index 2 or index 1.
                if(minValue == 0)
                    mLeftQuantityWheel.setCurrentItem(newOrderPrescription.leftItem.quantity);
                else
                    mLeftQuantityWheel.setCurrentItem(newOrderPrescription.leftItem.quantity - 1);
                // Remembers the index when scrolling starts, so it can tell whether the left wheel
                // just moved onto zero or away from it and adjust the right wheel.
                mLeftQuantityWheelScrollListener = new OnWheelScrollListener() {
                    private int oldValue;
                    private int newValue;
                    @Override
                    public void onScrollingStarted(AbstractWheel wheel) {
                        // Only the start and end of a scroll matter, not the positions passed
                        // through.
                        oldValue = wheel.getCurrentItem();
                    }

                    @Override
                    public void onScrollingFinished(AbstractWheel wheel) {
                        newValue = wheel.getCurrentItem();
                        // Left just reached zero: the right wheel's range is changed to start at 1
                        // and its index lowered by one so it still shows the same quantity. For
                        // example, right index 2 (2 boxes) becomes index 1. The right wheel's own
                        // listener is detached while this happens.
                        if (leftAllowsZeroQty && newValue == 0 && oldValue != 0 && mRightQuantityAdapter != null) {
                            mRightQuantityWheel.removeScrollingListener(mRightQuantityWheelScrollListener);
                            mRightQuantityAdapter.setMinValue(1);
                            mRightQuantityWheel.setCurrentItem(mRightQuantityWheel.getCurrentItem() - 1);
                            mRightQuantityWheel.addScrollingListener(mRightQuantityWheelScrollListener);
                            rightAllowsZeroQty = false;
                        }
                        else if(leftAllowsZeroQty && oldValue == 0 && newValue != 0 && mRightQuantityAdapter != null) {
                            // Left just left zero: the right wheel's range starts at 0 again, and
                            // its index rises by one to keep the same quantity.
                            mRightQuantityWheel.removeScrollingListener(mRightQuantityWheelScrollListener);
                            mRightQuantityAdapter.setMinValue(0);
                            mRightQuantityWheel.setCurrentItem(mRightQuantityWheel.getCurrentItem() + 1);
                            mRightQuantityWheel.addScrollingListener(mRightQuantityWheelScrollListener);
                            rightAllowsZeroQty = true;
                        }
                        // Turns the wheel index into a box count. With minimum 1, index 2 stores
                        // 3.
                        setLeftQuantity(leftAllowsZeroQty ? newValue : newValue + 1);
                    }
                };
                mLeftQuantityWheel.addScrollingListener(mLeftQuantityWheelScrollListener);
                if (mLeftProductImageView != null) {
                    String brandImage = leftBrand.getImageUrl();
                    Picasso.with(getActivity()).load(brandImage).into(mLeftProductImageView);
                }
            }
        }
        else {
            // With no left item, the right eye carries the whole order, so it may not drop to
            // zero.
            if (mLeftProductRow != null && mProductRowDivider != null) {
                mLeftProductRow.setVisibility(View.GONE);
                mProductRowDivider.setVisibility(View.GONE);
                rightAllowsZeroQty = false;
            }
        }

        // The right eye mirrors the left setup. Its minimum depends on whether the left wheel,
        // already built, is at index 0.
        if (newOrderPrescription.rightItem != null && newOrderPrescription.rightItem.brandId != null) {
            Brand rightBrand = BrandHelper.getBrandById(newOrderPrescription.rightItem.brandId);
            String subtotal = NumberFormat.getCurrencyInstance(Locale.US).format(newOrderPrescription.rightItem.quantity * newOrderPrescription.rightItem.unitPrice);
            updateSubtotalAndPricePerBox(mRightQuantityWheelLabelTextView,  mRightProductSubtotalTextView, NumberFormat.getCurrencyInstance(Locale.US).format(newOrderPrescription.rightItem.unitPrice), subtotal);
            // As on the left, a wheel that has an adapter is not rebuilt, so the user's position
            // and listeners survive refreshes.
            if (mRightQuantityWheel != null && mRightQuantityWheel.getViewAdapter() == null) {
                int minValue = getQuantityWheelMinimumValue(newOrderPrescription, EyePosition.RIGHT);
                mRightQuantityAdapter = new NumericWheelAdapter(getContext(), minValue, rightBrand.defaultQuantities.get(0).quantity);
                mRightQuantityAdapter.setItemResource(R.layout.wheel_text_centered);
                mRightQuantityAdapter.setItemTextResource(R.id.text);
                mRightQuantityWheel.setViewAdapter(mRightQuantityAdapter);
                if(minValue == 0)
                    mRightQuantityWheel.setCurrentItem(newOrderPrescription.rightItem.quantity);
                else
                    mRightQuantityWheel.setCurrentItem(newOrderPrescription.rightItem.quantity - 1);

                // Mirror of the left listener: when the right wheel reaches or leaves zero, it
                // shifts the left wheel's range and index in the opposite direction.
                mRightQuantityWheelScrollListener = new OnWheelScrollListener() {
                    private int oldValue;
                    private int newValue;
                    @Override
                    public void onScrollingStarted(AbstractWheel wheel) {
                        oldValue = wheel.getCurrentItem();
                    }

                    @Override
                    public void onScrollingFinished(AbstractWheel wheel) {
                        newValue = wheel.getCurrentItem();
                        // Right reached zero, so left must now start at one box. Its index drops
                        // by one so the shown quantity stays the same.
                        if (rightAllowsZeroQty && newValue == 0 && oldValue != 0 && mLeftQuantityAdapter != null) {
                            mLeftQuantityWheel.removeScrollingListener(mLeftQuantityWheelScrollListener);
                            mLeftQuantityAdapter.setMinValue(1);
                            mLeftQuantityWheel.setCurrentItem(mLeftQuantityWheel.getCurrentItem() - 1);
                            mLeftQuantityWheel.addScrollingListener(mLeftQuantityWheelScrollListener);
                            leftAllowsZeroQty = false;
                        }
                        else if(rightAllowsZeroQty && oldValue == 0 && newValue != 0 && mLeftQuantityAdapter != null) {
                            mLeftQuantityWheel.removeScrollingListener(mLeftQuantityWheelScrollListener);
                            mLeftQuantityAdapter.setMinValue(0);
                            mLeftQuantityWheel.setCurrentItem(mLeftQuantityWheel.getCurrentItem() + 1);
                            mLeftQuantityWheel.addScrollingListener(mLeftQuantityWheelScrollListener);
                            leftAllowsZeroQty = true;
                        }
                        // Stores a box count, not an index. With minimum 1, index 0 stores 1 box.
                        setRightQuantity(rightAllowsZeroQty ? newValue : newValue + 1);
                    }
                };
                mRightQuantityWheel.addScrollingListener(mRightQuantityWheelScrollListener);
                if (mRightProductImageView != null) {
                    String brandImage = rightBrand.getImageUrl();
                    Picasso.with(getActivity()).load(brandImage).into(mRightProductImageView);
                }
            }
        }
        else {
            if (mRightProductRow != null && mProductRowDivider != null) {
                mRightProductRow.setVisibility(View.GONE);
                mProductRowDivider.setVisibility(View.GONE);
                // With no right item, the left eye carries the whole order, so it may not drop to
                // zero.
                leftAllowsZeroQty = false;
            }
        }

        // Picks a starting frequency once. It uses the eye whose brand lasts fewer days per box,
        // with that eye's quantity, so the default covers how long the shorter supply lasts.
        if (!mIsFrequencySet && mOrderFrequencyWheel != null && mOrderFrequencyLabel != null) {
            int reorderPeriodInMonths;
            int reorderPeriodInDays = 0;
            int quantity = 0;
            // When both eyes are present and their days per box are equal, the right eye's
            // quantity is used.
            if (newOrderPrescription.leftItem != null && newOrderPrescription.rightItem != null) {
                int leftReorderPeriodInDays = BrandHelper.getBrandById(newOrderPrescription.leftItem.brandId).duration.getDurationInDaysPerQuantity();
                int rightReorderPeriodInDays = BrandHelper.getBrandById(newOrderPrescription.rightItem.brandId).duration.getDurationInDaysPerQuantity();
                if(leftReorderPeriodInDays < rightReorderPeriodInDays) {
                    reorderPeriodInDays = leftReorderPeriodInDays;
                    quantity = newOrderPrescription.leftItem.quantity;
                }
                else {
                    reorderPeriodInDays = rightReorderPeriodInDays;
                    quantity = newOrderPrescription.rightItem.quantity;
                }
            }
            else if (newOrderPrescription.leftItem != null) {
                reorderPeriodInDays = BrandHelper.getBrandById(newOrderPrescription.leftItem.brandId).duration.getDurationInDaysPerQuantity();
                quantity = newOrderPrescription.leftItem.quantity;
            }
            else if (newOrderPrescription.rightItem != null) {
                reorderPeriodInDays = BrandHelper.getBrandById(newOrderPrescription.rightItem.brandId).duration.getDurationInDaysPerQuantity();
                quantity = newOrderPrescription.rightItem.quantity;
            }
            // Days of supply are turned into whole months by integer division. For example, 30 × 3
            // = 90 gives 3, and 14 × 4 = 56 gives 1.
            reorderPeriodInMonths = ((reorderPeriodInDays * quantity) / 30);
            // The wheel index is months minus one, so 3 months selects index 2. This also fires
            // the change listener, which writes the period into the request.
            mOrderFrequencyWheel.setCurrentItem(reorderPeriodInMonths - 1);
            if(reorderPeriodInMonths == 1)
                mOrderFrequencyLabel.setText("Month");
            else
                mOrderFrequencyLabel.setText("Months");
            mIsFrequencySet = true;
        }

        // The date is only shown when the reply has one for its first prescription; otherwise the
        // spinner keeps what it showed before.
        if(autoReorderDetails.patients != null && autoReorderDetails.patients.size() > 0 && autoReorderDetails.patients.get(0).newOrderPrescriptions != null && autoReorderDetails.patients.get(0).newOrderPrescriptions.size() > 0 && autoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).reorderDate != null) {
            final DayMonthYear nextDate = autoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).reorderDate;
            updateReorderDate(nextDate);
        }
    }

    /**
     * Gives 1 when the other eye has no item, or when the other eye's wheel is already built and
     * sits at index 0. Otherwise it gives 0. This keeps at least one box across both eyes.
     */
    private int getQuantityWheelMinimumValue(NewOrderPrescription newOrderPrescription, EyePosition eyePosition) {
        int minValue = 0;
        if(eyePosition == EyePosition.LEFT) {
            // The adapter check tells a wheel that has been built apart from one still waiting for
            // its first details.
            if(newOrderPrescription.rightItem == null || (mRightQuantityWheel != null && mRightQuantityWheel.getViewAdapter() != null && mRightQuantityWheel.getCurrentItem() == 0)) {
                minValue = 1;
            }
        }
        else if(eyePosition == EyePosition.RIGHT) {
            // Same rule from the right eye's side: it needs one box when the left item is missing
            // or the left wheel is at index 0.
            if(newOrderPrescription.leftItem == null || (mLeftQuantityWheel != null && mLeftQuantityWheel.getViewAdapter() != null && mLeftQuantityWheel.getCurrentItem() == 0)) {
                minValue = 1;
            }
        }
        return minValue;
    }

    /**
     * The price per box gets a "/box" suffix. For example, $25.00 becomes $25.00/box.
     */
    private void updateSubtotalAndPricePerBox(TextView pricePerBoxTextView, TextView subtotalTextView, String pricePerBoxText, String subtotalText) {
        if(pricePerBoxText != null)
            pricePerBoxTextView.setText(pricePerBoxText + "/box");
        if(subtotalTextView != null)
            subtotalTextView.setText(subtotalText);
    }
    /**
     * Makes the given date the spinner's only entry and installs a touch listener. The listener
     * mirrors the pressed state onto the surrounding row and opens the calendar picker when the
     * finger lifts.
     */
    public void updateReorderDate(final DayMonthYear nextDate) {
        if (mReorderDateSpinner != null && reorderDateLayout != null) {
            // The spinner shows the date through DayMonthYear.toString().
            ArrayAdapter<String> dateAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_right_padding, new String[]{nextDate.toString()});
            mReorderDateSpinner.setAdapter(dateAdapter);
            // Replaced on every update, so the picker always opens at the latest date passed in.
            mReorderDateSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            reorderDateLayout.setPressed(true);
                            break;
                        // The ACTION_UP events that the row's click handler synthesizes also
                        // arrive here, which is how a click on the row opens the picker.
                        case MotionEvent.ACTION_UP:
                            reorderDateLayout.setPressed(false);
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            showDatePicker(nextDate);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            reorderDateLayout.setPressed(false);
                            break;
                    }
                    // Every event is consumed, so the spinner never opens its own dropdown.
                    return true;
                }
            });
        }
    }

    /**
     * DayMonthYear keeps months as 1 to 12 and the picker uses 0 to 11. For example, month 3 opens
     * the picker on index 2.
     */
    private void showDatePicker(DayMonthYear nextDate) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        CalendarDatePickerDialog calendarDatePickerDialog = CalendarDatePickerDialog.newInstance(this, nextDate.year, nextDate.month - 1, nextDate.day);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Years can be picked from the current year up to 20 years ahead.
        calendarDatePickerDialog.setYearRange(currentYear, currentYear + 20);
        calendarDatePickerDialog.show(fm, "fragment_date_picker_name");
    }

    /**
     * Details are requested once the view exists. A null request keeps the content hidden instead.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(mAutoReorderSummaryRequest == null)
            setContentShown(false);
        else
            RestSingleton.getInstance().getNewAutoReorderDetails(mAutoReorderSummaryRequest);
    }

    /**
     * Refuses any date before today. Today itself is accepted. For a date that passes, it records
     * the change in days, updates the stored date in place and refreshes the spinner.
     */
    @Override
    public void onDateSet(CalendarDatePickerDialog calendarDatePickerDialog, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // The comparison goes field by field: an earlier year, then an earlier month in the same
        // year, then an earlier day in the same month. Both sides use the zero-based months of
        // Calendar.
        if(year < currentYear || (year == currentYear && month < currentMonth) || (year == currentYear && month == currentMonth && day < currentDayOfMonth)) {
            AlertDialog dialog = ActivityUtils.getErrorDialog(getActivity(), getString(R.string.auto_reorder_date_future));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the error reopens the picker at the date already stored, not at the
                    // rejected one.
                    showDatePicker(mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).reorderDate);
                }
            });
            dialog.show();
        }
        else {
            DayMonthYear nextDate = mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).reorderDate;
            // The difference has to be computed before the fields below are overwritten, since
            // daysDifference is called on the old date. The month is turned back to 1 to 12.
            mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).changedAutoReorderDateDaysDifference = nextDate.daysDifference(year, month + 1, day);
            // The existing DayMonthYear object is changed in place, so anything else that holds it
            // sees the new date.
            nextDate.year = year;
            nextDate.month = month + 1;
            nextDate.day = day;
            mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).reorderDate = nextDate;
            // Marks that the user chose the first order date.
            mAutoReorderSummaryRequest.nextOrderDateSet = true;
            updateReorderDate(nextDate);
        }
    }

    /**
     * Stores the new left box count and its change. For example, going from 2 to 4 sets
     * changedQuantity to 2. A new price summary is only requested when the count actually changed.
     */
    public void setLeftQuantity(int leftQuantity) {
        if (hasValidAutoReorderPrescription()) {
            NewOrderPrescription newOrderPrescription = mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0);
            // The change is worked out before quantity is overwritten.
            newOrderPrescription.leftItem.changedQuantity = leftQuantity - newOrderPrescription.leftItem.quantity;
            newOrderPrescription.leftItem.quantity = leftQuantity;
            if(newOrderPrescription.leftItem.changedQuantity != 0)
                updatePrice();
        }
    }

    /**
     * Right-eye version of setLeftQuantity. It only asks for a new price when the count changed.
     */
    public void setRightQuantity(int rightQuantity) {
        if(hasValidAutoReorderPrescription()) {
            NewOrderPrescription newOrderPrescription = mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0);
            newOrderPrescription.rightItem.changedQuantity = rightQuantity - newOrderPrescription.rightItem.quantity;
            newOrderPrescription.rightItem.quantity = rightQuantity;
            if(newOrderPrescription.rightItem.changedQuantity != 0)
                updatePrice();
        }
    }

    /**
     * True only when the first patient has a first prescription with a reorder date. Quantity
     * changes are ignored until then.
     */
    private boolean hasValidAutoReorderPrescription() {
        return mAutoReorderSummaryRequest.patients != null && mAutoReorderSummaryRequest.patients.size() > 0 && mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions != null && mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.size() > 0 && mAutoReorderSummaryRequest.patients.get(0).newOrderPrescriptions.get(0).reorderDate != null;
    }

    /**
     * Asks for a new summary and blanks the money fields, with the total showing "Calculating...".
     * The reply arrives as AutoReorderUpdatedSummaryEvent and fills them in again.
     */
    public void updatePrice() {
        RestSingleton.getInstance().getAutoReorderUpdatedSummary(mAutoReorderSummaryRequest);
        mPlaceOrderTotalPriceTextView.setText("Calculating...");
        mSubtotalTextView.setText("");
        mPlaceOrderQualifyingRebateTextView.setText("");
        mPlaceOrderAfterRebateTotalTextView.setText("");
        mPlaceOrderShippingPriceTextView.setText("");
        mPlaceOrderTaxPriceTextView.setText("");
    }

    /**
     * An updated summary is drawn exactly like the first details reply, so one code path renders
     * both.
     */
    @Subscribe
    public void handleAutoReorderUpdatedSummaryEvent(AutoReorderUpdatedSummaryEvent event) {
        handleNewAutoReorderDetailsEvent(new NewAutoReorderDetailsEvent(event.autoReorderDetails));
    }

    /**
     * Reads the parcelable request from the arguments. If it has an address, that address and the
     * request's phone number are published as the app-wide selected shipping address.
     */
    public AutoReorderSummaryRequest getAutoReorderSummaryRequest() {
        AutoReorderSummaryRequest autoReorderSummaryRequest = null;
        Bundle bundle = getArguments();
        if(bundle != null) {
            autoReorderSummaryRequest = bundle.getParcelable("AutoReorderSummaryRequest");
            // A new ShippingAddress is built so the app-wide copy takes its phone number from the
            // request's phoneNumber field.
            if (autoReorderSummaryRequest.shippingAddress != null) {
                ShippingAddress address = new ShippingAddress();
                address.address = autoReorderSummaryRequest.shippingAddress.address;
                address.phoneNumber = autoReorderSummaryRequest.phoneNumber;
                App.selectedShippingAddress = address;
            }
        }
        return autoReorderSummaryRequest;
    }

    @Override
    String getOrderTotal() {
        return "";
    }

    /**
     * Payment getter and setter both work on the request, so the base class's Android Pay flow
     * writes straight into it.
     */
    @Override
    Payment getSelectedPayment() {
        return mAutoReorderSummaryRequest.payment;
    }

    @Override
    void setSelectedPayment(Payment payment) {
        mAutoReorderSummaryRequest.payment = payment;
        mAutoReorderSummaryRequest.payment = payment;
    }

    @Override
    void toggleUiClickable(boolean shouldEnable) {
        return;
    }

    /**
     * Payment events carry the name of the class that asked for them. Only payments this fragment
     * asked for are used.
     */
    @Override
    @Subscribe
    public void handlePayment(Payment payment) {
        // requestId is compared with the fragment's class name.
        if(payment.requestId.equals(getClass().getName()))
            usePayment(payment);
    }

    /**
     * Takes an address this fragment asked for. It puts the address and phone on the request,
     * moves the address to the front of the customer's saved list and fetches new details, since
     * shipping and tax may change.
     */
    @Override
    @Subscribe
    public void handleShippingAddress(ShippingAddress shippingAddress) {
        // Addresses meant for other screens are ignored; the content is hidden while the new
        // details load.
        if(shippingAddress.requestId.equals(getClass().getName())) {
            setContentShown(false);
            mAutoReorderSummaryRequest.shippingAddress = shippingAddress;
            mAutoReorderSummaryRequest.phoneNumber = shippingAddress.phoneNumber;
            // The request's payment is replaced by the app-wide selected payment.
            setSelectedPayment(App.selectedPayment);

            // Saved addresses that sameAsOtherAddress matches are removed first, so the chosen
            // address appears once, at index 0.
            List<ShippingAddress> addressesToRemove = new ArrayList<ShippingAddress>();
            for(ShippingAddress address : App.customer.shippingAddresses) {
                if(address.sameAsOtherAddress(shippingAddress)) {
                    addressesToRemove.add(address);
                }
            }
            App.customer.shippingAddresses.removeAll(addressesToRemove);
            App.customer.shippingAddresses.add(0, shippingAddress);
            // The request now carries the new address, so the reply refreshes shipping, tax and
            // totals.
            RestSingleton.getInstance().getNewAutoReorderDetails(mAutoReorderSummaryRequest);
        }
    }

    /**
     * A payment is required before any of the placeOrder checks run. Without one, a two-part error
     * dialog asks for a payment method.
     */
    @Override
    public void handleContinueClicked() {
        if(mAutoReorderSummaryRequest.payment == null) {
            ActivityUtils.getErrorDialog(getActivity(), getResources().getString(R.string.update_payment_information), getResources().getString(R.string.please_enter_payment_method)).show();
        }
        else {
            placeOrder();
        }
    }

    /**
     * Runs after getPayments finishes. It fills in a default payment if the request still lacks
     * one, then asks for the details that onResume postponed.
     */
    @Subscribe
    public void handlePaymentsAvailableEvent(PaymentsAvailableEvent event) {
        if(mAutoReorderSummaryRequest.payment == null)
            checkForDefaultPayment();
        // Details are requested even when no payment could be chosen; the screen then shows the
        // update-payment prompt.
        RestSingleton.getInstance().getNewAutoReorderDetails(mAutoReorderSummaryRequest);
    }
}
