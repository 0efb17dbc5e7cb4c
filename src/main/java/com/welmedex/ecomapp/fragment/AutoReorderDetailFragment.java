/*
 * Shows one auto-reorder subscription and lets the user edit it: item quantities, order frequency,
 * next order date, payment method, shipping address and prescription, with a live price breakdown.
 * Details come either from the fragment arguments or from a RestSingleton request. Replies arrive
 * on App.bus and reach the @Subscribe handlers only while the fragment is between onResume and
 * onPause. Every edit changes mAutoReorderDetails. Quantity, address and prescription changes
 * request a new summary, and handleAutoReorderDetails redraws the whole screen from the reply. The
 * change counters kept on mInitialAutoReorderDetails feed the tracking call made after a
 * successful save, while placeOrder either saves the details or offers cancellation.
 */
package com.welmedex.ecomapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.adapter.AutoReorderPrescriptionAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.AutoReorderDetailsUpdatedEvent;
import com.welmedex.ecomapp.events.GetAutoReorderDetailsFailedEvent;
import com.welmedex.ecomapp.listener.OnPrescriptionClickListener;
import com.welmedex.ecomapp.model.AutoReorderDetails;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.Credit;
import com.welmedex.ecomapp.model.DayMonthYear;
import com.welmedex.ecomapp.model.DeleteAutoReorderResult;
import com.welmedex.ecomapp.model.NewOrderPatient;
import com.welmedex.ecomapp.model.NewOrderPrescription;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.model.OrderSummaryItem;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.Promotion;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.ShippingOption;
import com.welmedex.ecomapp.model.rest.AutoReorderUpdatedSummaryEvent;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.notification.NotificationUtil;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.CustomerUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.OrderHelper;
import com.welmedex.ecomapp.utils.OrderSummaryHelper;
import com.welmedex.ecomapp.utils.ReorderHelper;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.welmedex.ecomapp.view.CreditItemView;
import com.welmedex.ecomapp.view.DiscountItemView;
import com.welmedex.ecomapp.view.PricingTableRow;
import com.squareup.otto.Subscribe;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Screen for a single subscription. It is also the date-picker callback (onDateSet) and the
 * prescription-list callback (onPrescriptionClicked), so those dialogs report back here directly
 * rather than over the bus.
 */
public class AutoReorderDetailFragment extends AbstractAndroidPayPlaceOrderFragment implements CalendarDatePickerDialog.OnDateSetListener, OnPrescriptionClickListener {

    /**
     * Root of the inflated layout. Every other view field is looked up from it in onCreateView and
     * cleared in onDestroyView.
     */
    private View mContentView;
    private View mSaveButton;
    private View mDiscardButton;
    private ImageView mLeftProductImageView;
    private ImageView mRightProductImageView;
    /*Left or first product and quantity information*/
    private TextView mLeftProductSubtotalTextView;
    private TextView mLeftQuantityWheelLabelTextView;
    /*Right or second product and quantity information*/
    private TextView mRightProductSubtotalTextView;
    private TextView mRightQuantityWheelLabelTextView;
    private TextView mShippingAddressValueTextView;

    private ImageView mPaymentMethodCardImageView;
    private TextView mPaymentMethodValueTextView;

    private TextView mOrderFrequencyLabel;

    private View mPaymentMethodLinearLayout;
    private View mShippingAddressLinearLayout;

    private AbstractWheel mLeftQuantityWheel;
    private AbstractWheel mRightQuantityWheel;
    private AbstractWheel mOrderFrequencyWheel;

    /**
     * Working copy of the subscription that all edits write into. handleAutoReorderDetails
     * replaces it with each details object it receives, including every refreshed price summary.
     */
    private AutoReorderDetails mAutoReorderDetails;
    /**
     * Set only once, from the first details object handleAutoReorderDetails receives. The date,
     * period and quantity change counters that trackAutoReorderModify reads are kept on this
     * object.
     */
    private AutoReorderDetails mInitialAutoReorderDetails;

    private TextView mPlaceOrderShippingPriceTextView;
    private TextView mPlaceOrderTaxPriceTextView;
    private TextView mPlaceOrderTotalPriceTextView;
    private Spinner mReorderDateSpinner;
    private Button continueButton;
    private Button cancelButton;

    private TextView mPatientNameTextView;
    private TableRow mLeftProductRow;
    private TableRow mRightProductRow;
    private TableRow mProductRowDivider;
    private TableLayout pricingTableLayout;
    private TableRow mQualifyingRebateRow;
    private TableRow mAfterRebateTotalRow;
    private LinearLayout reorderDateLayout;
    private TextView mUpdateRxTextView;

    private TextView mPlaceOrderQualifyingRebateTextView;
    private TextView mPlaceOrderAfterRebateTotalTextView;
    private TextView mSubtotalTextView;
    /**
     * Read from the arguments in onCreate, and empty when none was passed. It is used both to
     * fetch the details and to delete the subscription.
     */
    private String autoReorderId;

    /**
     * Kept so onPrescriptionClicked can close the prescription picker after a choice is made in
     * its list.
     */
    private AlertDialog mSelectRxDialog;
    /**
     * The details that were current before the latest replacement. addZeroQuantityItemsToDetails
     * copies zero-quantity items from it into the new object.
     */
    private AutoReorderDetails mPreviousEditAutoReorderDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come from the arguments. A null details object here is what makes onResume
        // issue the fetch.
        this.autoReorderId = getAutoReorderId();
        mAutoReorderDetails = getAutoReorderDetails();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means bus events posted while the fragment
        // is paused never reach its handlers.
        App.bus.register(this);
        TrackingHelper.trackPage("Auto Reorder Details");

        // Fetches only when nothing has been received yet. Once handleAutoReorderDetails has
        // stored details, later resumes skip the request.
        if (mAutoReorderDetails == null) {
            RestSingleton.getInstance().getAutoReorderDetails(this.autoReorderId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent. The view is returned to the fragment manager at the end of
        // this method, and the parent fragment's own onCreateView result is ignored.
        mContentView = inflater.inflate(R.layout.auto_reorder_details, null, false);
        mPatientNameTextView = (TextView) mContentView.findViewById(R.id.patient_name);
        mLeftProductRow = (TableRow) mContentView.findViewById(R.id.left_eye_product_table_row);
        mRightProductRow = (TableRow) mContentView.findViewById(R.id.right_eye_product_table_row);
        mProductRowDivider = (TableRow) mContentView.findViewById(R.id.product_divider_row);

        mOrderFrequencyWheel = (AbstractWheel) mContentView.findViewById(R.id.auto_reorder_frequency_spinner);
        mOrderFrequencyLabel = (TextView) mContentView.findViewById(R.id.auto_reorder_frequency_spinner_label);

        mLeftQuantityWheel = (AbstractWheel) mContentView.findViewById(R.id.auto_reorder_left_spinner_quantity);
        mLeftQuantityWheelLabelTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_left_quantity_spinner_label);
        mLeftProductSubtotalTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_left_total_price_text_view);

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

        continueButton = (Button) mContentView.findViewById(R.id.auto_reorder_continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleContinueClicked();
            }
        });

        cancelButton = (Button) mContentView.findViewById(R.id.cancel_auto_reorder_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleCancelButtonClicked();
            }
        });

        mSaveButton = mContentView.findViewById(R.id.actionbar_done);
        mDiscardButton = mContentView.findViewById(R.id.actionbar_discard);

        mLeftProductImageView = (ImageView) mContentView.findViewById(R.id.auto_reorder_left_brand_image_view);
        mRightProductImageView = (ImageView) mContentView.findViewById(R.id.auto_reorder_right_brand_image_view);

        // Ten-thousand-foot view of the frequency wheel: this adapter offers values 1 to 12, so
        // wheel index 0 means 1 month and index 11 means 12 months.
        NumericWheelAdapter quantityAdapter = new NumericWheelAdapter(getContext(), 1, 12);
        quantityAdapter.setItemResource(R.layout.wheel_text_centered);
        quantityAdapter.setItemTextResource(R.id.text);

        mOrderFrequencyWheel.setViewAdapter(quantityAdapter);
        mOrderFrequencyWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // newValue is a wheel index, so index 0 (1 month) takes the singular label and
                // every higher index takes the plural.
                mOrderFrequencyLabel.setText(newValue > 0 ? "Months" : "Month");
                // The index is shifted by one before it is turned into days. For example, index 2
                // (3 months) is passed as 3 to ReorderHelper.getDaysForReorderOptionIndex.
                setReorderPeriod(newValue + 1);
            }
        });

        pricingTableLayout = (TableLayout) mContentView.findViewById(R.id.auto_reorder_subtotal_card_subtotal_table_layout);
        mReorderDateSpinner = (Spinner) mContentView.findViewById(R.id.reorder_date);
        reorderDateLayout = (LinearLayout) mContentView.findViewById(R.id.reorder_date_layout);

        // Tapping anywhere on the date row fakes a finger lift on the spinner. The spinner's touch
        // listener, installed by updateReorderDate, treats ACTION_UP as the request to open the
        // date picker.
        reorderDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis() + 100;
                float x = 0.0f;
                float y = 0.0f;
                int metaState = 0;
                // The event is placed at the spinner's top-left corner. Only its action matters to
                // the listener, which ignores position.
                MotionEvent motionEvent = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        MotionEvent.ACTION_UP,
                        x,
                        y,
                        metaState
                );
                mReorderDateSpinner.dispatchTouchEvent(motionEvent);
            }
        });

        mUpdateRxTextView = (TextView) mContentView.findViewById(R.id.auto_reorder_update_rx_text_view);
        mUpdateRxTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first patient on the subscription is used. The matching Patient is
                // looked up among the customer's patients so the list can show all of that
                // patient's prescriptions.
                getPrescriptionListForPatient(CustomerUtils.getPatientById(mAutoReorderDetails.patients.get(0).patientId));
            }
        });

        Toolbar toolbar = (Toolbar) mContentView.findViewById(R.id.auto_reorder_details_toolbar);
        // The close icon is tinted white, and pressing it goes back without saving, the same as
        // the discard button.
        toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(
                getResources(),
                R.drawable.ic_close_black_24dp,
                R.color.white));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        return mContentView;
    }

    /**
     * Asks for confirmation before deleting the subscription. Choosing "never mind", pressing back
     * or touching outside the dialog only closes it.
     */
    private void handleCancelButtonClicked() {
        final AlertDialog cancelAutoreorderDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.are_you_sure))
                .setPositiveButton(getString(R.string.cancel_subscription), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelSubscription();
                    }
                })
                .setNegativeButton(getString(R.string.never_mind), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setCancelable(true)
                .create();
        cancelAutoreorderDialog.setCanceledOnTouchOutside(true);
        cancelAutoreorderDialog.show();
    }

    /**
     * Hides the content and disables the save and discard buttons while the delete request is
     * pending. The outcome arrives as a DeleteAutoReorderResult on the bus.
     */
    private void cancelSubscription() {
        setContentShown(false);
        if (mSaveButton != null && mDiscardButton != null) {
            mSaveButton.setEnabled(false);
            mDiscardButton.setEnabled(false);
        }

        RestSingleton.getInstance().deleteAutoReorder(autoReorderId);
        TrackingHelper.trackEvent("Auto Reorder Cancel");
        MMLogger.leaveBreadcrumb("Auto Reorder Details: Subscription Cancelled");
    }

    @Subscribe
    public void handleDeleteAutoReorderResult(DeleteAutoReorderResult deleteAutoReorderResult) {
        // On success the screen is left in one of two ways, depending on App.backStack. On failure
        // the content is shown again.
        if (deleteAutoReorderResult.succeeded && App.backStack.size() > 0) {
            TrackingHelper.trackAutoReorderDeleted();
            getActivity().onBackPressed();
        } else if (deleteAutoReorderResult.succeeded) {
            //With nothing on the back stack, navigate to the Auto Reorder List
            TrackingHelper.trackAutoReorderDeleted();
            // Opened without adding to the back stack and with no animation, so the list replaces
            // this screen.
            FragmentNavigationManager.navigateToFragment(
                    getActivity(),
                    AutoReorderListFragment.class,
                    false, null,
                    FragmentNavigationManager.NavAnimDirection.NONE);
        } else {
            setContentShown(true);
        }
    }

    /**
     * Converts the frequency wheel's value into days and stores it on the first order
     * prescription, but only when that prescription has a reorder date.
     */
    private void setReorderPeriod(int currentItem) {
        final int days = ReorderHelper.getDaysForReorderOptionIndex(currentItem);
        if (mAutoReorderDetails.patients != null && mAutoReorderDetails.patients.size() > 0) {
            if (mAutoReorderDetails.patients.get(0).newOrderPrescriptions != null && mAutoReorderDetails.patients.get(0).newOrderPrescriptions.size() > 0) {
                if (mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).reorderDate != null) {
                    // Records the new day count minus the period stored on
                    // mInitialAutoReorderDetails, before the working copy is updated. While both
                    // fields still hold the same object, this is the change from the previous
                    // setting; for example, 90 to 60 days records -30.
                    mInitialAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).changedSubscriptionPeriodDaysDifference = days -
                                    mInitialAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).reorderPeriodInDays;
                    mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).reorderPeriodInDays = days;
                }
            }
        }
    }

    private void handlePaymentInfoClicked() {
        // Opens the billing picker with the current working details. A payment coming back is only
        // accepted by handlePayment when its requestId equals this class's name.
        AutoReorderSelectBillingInfoFragment newFragment = new AutoReorderSelectBillingInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("AutoReorderDetails", mAutoReorderDetails);
        newFragment.setArguments(bundle);
        FragmentNavigationManager.navigateToFragment(getActivity(), newFragment, true, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    /**
     * Saves the edited subscription. If the edit would leave nothing to ship, it instead asks
     * whether to cancel the subscription.
     */
    @Override
    public void placeOrder() {
        //With no reorder period or no quantity left, offer to cancel the subscription instead of saving
        if (mAutoReorderDetails.patients != null && mAutoReorderDetails.patients.size() > 0) {
            if (mAutoReorderDetails.patients.get(0).newOrderPrescriptions != null && mAutoReorderDetails.patients.get(0).newOrderPrescriptions.size() > 0) {
                NewOrderPrescription newOrderPrescription = mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0);
                // A period of zero or less, or both items missing or at quantity 0, triggers the
                // delete prompt. For example, left quantity 0 with no right item means nothing
                // would be shipped, so nothing is saved.
                if (newOrderPrescription.reorderPeriodInDays <= 0 || ((newOrderPrescription.leftItem == null || newOrderPrescription.leftItem.quantity == 0) && (newOrderPrescription.rightItem == null || newOrderPrescription.rightItem.quantity == 0))) {
                    confirmDeletion();
                    return;
                }
            }
        }

        // Hides the content and disables both buttons so no second save can be started. A
        // successful update comes back as AutoReorderDetailsUpdatedEvent.
        setContentShown(false);
        if (mSaveButton != null) {
            mSaveButton.setEnabled(false);
        }
        if (mDiscardButton != null) {
            mDiscardButton.setEnabled(false);
        }
        // The request is built from the working copy, so it includes every quantity, date, period,
        // address and payment change made on this screen.
        final AutoReorderSummaryRequest autoReorderSummaryRequest = ReorderHelper.createAutoReorderSummaryRequest(mAutoReorderDetails);
        RestSingleton.getInstance().updateAutoReorderDetails(autoReorderSummaryRequest);
        MMLogger.leaveBreadcrumb("Auto Reorder Details: Save");
    }

    /**
     * Reached from placeOrder when the edit would leave an empty order. Confirming deletes the
     * subscription through cancelSubscription.
     */
    private void confirmDeletion() {
        AlertDialog deleteAutoReorderDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.are_you_sure_cancel_subscription))
                .setPositiveButton(getResources().getString(R.string.cancel_subscription), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelSubscription();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.never_mind), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setCancelable(true)
                .create();
        deleteAutoReorderDialog.setCanceledOnTouchOutside(true);
        deleteAutoReorderDialog.show();
    }

    /**
     * Central redraw, called with the first details, with each refreshed summary, and after a
     * prescription change. It updates the working copy, then refreshes payment, shipping, price
     * rows and item rows, and finally shows the content.
     */
    @Subscribe
    public void handleAutoReorderDetails(AutoReorderDetails autoReorderDetails) {
        // Saved before the replacement so addZeroQuantityItemsToDetails can still read the
        // quantities the user had set.
        mPreviousEditAutoReorderDetails = mAutoReorderDetails;
        // The incoming details become the edit copy. The prices below are read from the incoming
        // details.
        mAutoReorderDetails = autoReorderDetails;
        //The first details received hold the change counters used for tracking edits
        if (mInitialAutoReorderDetails == null) {
            mInitialAutoReorderDetails = autoReorderDetails;
        }
        // A disabled subscription shows a dialog that cannot be dismissed with back, and closing
        // it leaves the screen. The rest of the method still fills in the views underneath.
        if(autoReorderDetails.isDisabled) {
            AlertDialog alertDialog = ActivityUtils.getErrorDialog(getActivity(), getString(R.string.auto_reorder_cancelled));
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getActivity().onBackPressed();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
        // Must run after the working copy has been replaced and before the item rows are drawn.
        // Otherwise a side the user set to 0 would be drawn from the new object rather than from
        // the previous one.
        addZeroQuantityItemsToDetails();
        if (mAutoReorderDetails.patients != null && mAutoReorderDetails.patients.size() > 0) {
            if (mPatientNameTextView != null) {
                // A non-breaking space joins first and last name so the name is not split across
                // two lines.
                mPatientNameTextView.setText(Phrase.from(getActivity(), R.string.auto_reorder_for)
                        .put("name", mAutoReorderDetails.patients.get(0).firstName + "\u00A0" + mAutoReorderDetails.patients.get(0).lastName)
                        .format());
            }
        }

        // getPayment looks the subscription's payment up among the customer's known payments. When
        // no match is found it clears the payment on the details, so the red prompt asks the user
        // to choose a new one.
        Payment payment = getPayment();
        if (payment != null) {
            mAutoReorderDetails.payment = payment;
            updatePaymentMethodInfo(payment);
        }
        else {
            if (mPaymentMethodCardImageView != null) {
                mPaymentMethodCardImageView.setImageDrawable(null);
            }
            if (mPaymentMethodValueTextView != null) {
                mPaymentMethodValueTextView.setText(getString(R.string.update_payment_information));
                mPaymentMethodValueTextView.setTextColor(getResources().getColor(R.color.red));
            }
        }

        if (mShippingAddressValueTextView != null) {
            if(mAutoReorderDetails.shippingAddress != null) {
                // Swaps in the customer's matching saved address when there is one. Otherwise
                // getShippingAddress returns the address already on the subscription.
                ShippingAddress shippingAddress = getShippingAddress();
                if (shippingAddress != null) {
                    mAutoReorderDetails.shippingAddress = shippingAddress;
                    mShippingAddressValueTextView.setText(shippingAddress.address.firstName + " " + shippingAddress.address.lastName +
                                                          "\n" + shippingAddress.toString());
                }
                else {
                    mShippingAddressValueTextView.setText(getString(R.string.shipping_address_missing));
                    mShippingAddressValueTextView.setTextColor(getResources().getColor(R.color.red));
                }
            }
            else {
                mShippingAddressValueTextView.setText(getString(R.string.shipping_address_missing));
                mShippingAddressValueTextView.setTextColor(getResources().getColor(R.color.red));
            }

        }

        // Draw order matters: discounts are inserted before credits, so credit rows inserted from
        // index 1 push the discount rows further down the table.
        updateShippingInformation(mAutoReorderDetails);
        updateDiscountsList(OrderHelper.getAllOrderLevelPromotions(mAutoReorderDetails));
        updateCreditsList(OrderHelper.getAllCredits(mAutoReorderDetails));
        // Prices are read from the incoming details, while the item rows below are drawn from the
        // working copy, which by now is the same object.
        updateAutoReorderInformation(autoReorderDetails);
        updateItems(mAutoReorderDetails);

        if (mSaveButton != null) {
            // Replaces any earlier click listener, so repeated redraws never stack handlers.
            mSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleContinueClicked();
                }
            });
        }

        if (mDiscardButton != null) {
            // Discard leaves without sending anything, so unsaved edits on the working copy are
            // dropped with the fragment.
            mDiscardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
                });
        }

        // A "Snooze" argument moves the next order date 14 days later and records 14 as the date
        // change. The flag is then set to false, so later redraws such as price refreshes do not
        // snooze again.
        if (getArguments() != null && getArguments().containsKey("Snooze") && getArguments().getBoolean("Snooze")) {
            DayMonthYear autoReorderDate = mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).reorderDate;
            mInitialAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).changedSubscriptionDateDaysDifference = 14;
            Calendar c = Calendar.getInstance();
            // DayMonthYear months run from 1 to 12 while Calendar months start at 0, hence the -1
            // here and the +1 below. For example, day 25 of a 30-day month plus 14 days becomes
            // day 9 of the following month.
            c.set(autoReorderDate.year, autoReorderDate.month - 1, autoReorderDate.day);
            c.add(Calendar.DATE, 14);
            autoReorderDate.year = c.get(Calendar.YEAR);
            autoReorderDate.month = c.get(Calendar.MONTH) + 1;
            autoReorderDate.day =  c.get(Calendar.DATE);
            updateReorderDate(autoReorderDate);
            getArguments().putBoolean("Snooze", false);
        }
        // When the parent's Android Pay flow is in progress and a payment is set, the continue
        // action runs at once instead of showing the screen again.
        if (placingOrderWithAndroidPay && mAutoReorderDetails.payment != null){
            handleContinueClicked();
        }
        else {
            setContentShown(true);
        }
    }

    /**
     * If the details could not be fetched there is nothing to show, so the screen closes.
     */
    @Subscribe
    public void handleGetAutoReorderDetailsFailedEvent(GetAutoReorderDetailsFailedEvent getAutoReorderDetailsFailedEvent) {
        getActivity().onBackPressed();
    }

    /**
     * Returns the first entry in App.payments that equals the subscription's payment, or null. It
     * also overwrites App.selectedPayment with that result, and clears the subscription's payment
     * when no match exists. If the subscription has no payment, nothing is changed and null is
     * returned.
     */
    private Payment getPayment() {
        Payment payment = null;
        if (mAutoReorderDetails.payment != null) {
            if (App.payments != null) {
                for (Payment p: App.payments) {
                    if (p.equals(mAutoReorderDetails.payment)) {
                        payment = p;
                        break;
                    }
                }
            }
            App.selectedPayment = payment;
            if(payment == null) {
                mAutoReorderDetails.payment = payment;
            }
        }
        return payment;
    }

    /**
     * Expects the subscription to have a shipping address. The first saved customer address that
     * sameAsOtherAddress matches wins; otherwise the subscription's own address is kept. The
     * result is also stored in App.selectedShippingAddress.
     */
    private ShippingAddress getShippingAddress() {
        ShippingAddress shippingAddress = mAutoReorderDetails.shippingAddress;
        if (App.customer.shippingAddresses != null) {
            for (ShippingAddress address: App.customer.shippingAddresses) {
                if (address.sameAsOtherAddress(mAutoReorderDetails.shippingAddress.address)) {
                    shippingAddress = address;
                    break;
                }
            }
        }
        App.selectedShippingAddress = shippingAddress;
        return shippingAddress;
    }

    /**
     * Shows a logo per charge type. Card types show the last four digits with a small left margin.
     * PayPal and Android Pay show only the logo, with no margin.
     */
    private void updatePaymentMethodInfo(Payment payment) {
        if (payment == null || mPaymentMethodCardImageView == null || mPaymentMethodValueTextView == null) {
            return;
        }
        if (payment.paymentType == ChargeType.Visa.getAsInt()) {
            mPaymentMethodCardImageView.setImageDrawable(getResources().getDrawable(R.drawable.visa));
            mPaymentMethodValueTextView.setText(payment.lastFour);
            ((LinearLayout.LayoutParams) mPaymentMethodValueTextView.getLayoutParams()).setMargins(getResources().getDimensionPixelSize(R.dimen.space_small), 0, 0, 0);
        } else if (payment.paymentType == ChargeType.MasterCard.getAsInt()) {
            mPaymentMethodCardImageView.setImageDrawable(getResources().getDrawable(R.drawable.mastercard));
            mPaymentMethodValueTextView.setText(payment.lastFour);
            ((LinearLayout.LayoutParams) mPaymentMethodValueTextView.getLayoutParams()).setMargins(getResources().getDimensionPixelSize(R.dimen.space_small), 0, 0, 0);
        } else if (payment.paymentType == ChargeType.AmericanExpress.getAsInt()) {
            mPaymentMethodCardImageView.setImageDrawable(getResources().getDrawable(R.drawable.amex));
            mPaymentMethodValueTextView.setText(payment.lastFour);
            ((LinearLayout.LayoutParams) mPaymentMethodValueTextView.getLayoutParams()).setMargins(getResources().getDimensionPixelSize(R.dimen.space_small), 0, 0, 0);
        } else if (payment.paymentType == ChargeType.Discover.getAsInt()) {
            mPaymentMethodCardImageView.setImageDrawable(getResources().getDrawable(R.drawable.discover));
            mPaymentMethodValueTextView.setText(payment.lastFour);
            ((LinearLayout.LayoutParams) mPaymentMethodValueTextView.getLayoutParams()).setMargins(getResources().getDimensionPixelSize(R.dimen.space_small), 0, 0, 0);
        } else if (payment.paymentType == ChargeType.PayPal.getAsInt()) {
            mPaymentMethodCardImageView.setImageDrawable(getResources().getDrawable(R.drawable.global_icon_paypal));
            mPaymentMethodValueTextView.setText("");
            ((LinearLayout.LayoutParams) mPaymentMethodValueTextView.getLayoutParams()).setMargins(0, 0, 0, 0);
        } else if (payment.paymentType == ChargeType.AndroidPay.getAsInt()) {
            mPaymentMethodCardImageView.setImageDrawable(getResources().getDrawable(R.drawable.android_pay_logo_round));
            mPaymentMethodValueTextView.setText("");
            ((LinearLayout.LayoutParams) mPaymentMethodValueTextView.getLayoutParams()).setMargins(0, 0, 0, 0);
        } else {
            // Unrecognised types take their last four digits from App.selectedPayment rather than
            // from the payment argument.
            mPaymentMethodCardImageView.setImageDrawable(getResources().getDrawable(R.drawable.unknown_card));
            mPaymentMethodValueTextView.setText(App.selectedPayment.lastFour);
            ((LinearLayout.LayoutParams) mPaymentMethodValueTextView.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
    }


    /**
     * For each side whose previous item had quantity 0, that item object replaces the one in the
     * new details. This keeps the user's zero across a price refresh. Only the first patient's
     * first prescription is examined.
     */
    private void addZeroQuantityItemsToDetails() {
        if (mPreviousEditAutoReorderDetails != null) {
            if (mPreviousEditAutoReorderDetails.patients != null && mPreviousEditAutoReorderDetails.patients.size() > 0) {
                NewOrderPatient requestPatient = mPreviousEditAutoReorderDetails.patients.get(0);
                if (requestPatient.newOrderPrescriptions != null && requestPatient.newOrderPrescriptions.size() > 0) {
                    if (requestPatient.newOrderPrescriptions.get(0).leftItem != null) {
                        if (requestPatient.newOrderPrescriptions.get(0).leftItem.quantity == 0) {
                            mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).leftItem = requestPatient.newOrderPrescriptions.get(0).leftItem;
                        }
                    }
                    if (requestPatient.newOrderPrescriptions.get(0).rightItem != null) {
                        if (requestPatient.newOrderPrescriptions.get(0).rightItem.quantity == 0) {
                            mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).rightItem = requestPatient.newOrderPrescriptions.get(0).rightItem;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports an update only when at least one recorded change is non-zero. All counters are read
     * from mInitialAutoReorderDetails, and the item brands are read from the working copy.
     */
    private void trackAutoReorderModify() {
        if (mAutoReorderDetails != null) {
            if (mAutoReorderDetails.patients != null && mAutoReorderDetails.patients.size() > 0) {
                if (mAutoReorderDetails.patients.get(0).newOrderPrescriptions != null && mAutoReorderDetails.patients.get(0).newOrderPrescriptions.size() > 0) {
                    // This is the change in the duration it takes to reach the next order date
                    final int autoReorderDateDaysDifference = mInitialAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).changedSubscriptionDateDaysDifference;
                    // This is the change in the frequency of orders
                    final int autoReorderPeriodDaysDifference = mInitialAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).changedSubscriptionPeriodDaysDifference;

                    // Quantity changes are turned into days of supply. For example, +2 boxes of a
                    // brand lasting 30 days per box gives 60 days.
                    int autoReorderLeftQty = 0;
                    int leftDurationInDays = 0;
                    if (mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).leftItem != null) {
                        autoReorderLeftQty = mInitialAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).leftItem.changedQuantity;
                        leftDurationInDays = autoReorderLeftQty * BrandHelper.getBrandById(mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).leftItem.brandId).duration.getDurationInDaysPerQuantity();
                    }

                    int autoReorderRightQty = 0;
                    int rightDurationInDays = 0;
                    if (mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).rightItem != null) {
                        autoReorderRightQty = mInitialAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).rightItem.changedQuantity;
                        rightDurationInDays = autoReorderRightQty * BrandHelper.getBrandById(mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).rightItem.brandId).duration.getDurationInDaysPerQuantity();
                    }

                    // The smaller and larger of the two sides' day changes are reported as a pair.
                    // A missing side counts as 0.
                    if (autoReorderDateDaysDifference != 0 || autoReorderPeriodDaysDifference !=0 || autoReorderLeftQty != 0 || autoReorderRightQty != 0) {
                        TrackingHelper.trackAutoReorderUpdated(autoReorderPeriodDaysDifference,
                                Math.min(leftDurationInDays, rightDurationInDays),
                                Math.max(leftDurationInDays, rightDurationInDays),
                                autoReorderDateDaysDifference);
                    }
                }
            }
        }
    }

    /**
     * Formats every amount as US currency. When the rebate rows are shown, they show the rebate as
     * a negative amount and the total after rebate.
     */
    public void updateAutoReorderInformation(AutoReorderDetails autoReorderDetails) {
        //Fill in the price fields
        if (mPlaceOrderTaxPriceTextView != null) {
            mPlaceOrderTaxPriceTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(autoReorderDetails.tax));
        }
        if (mPlaceOrderTotalPriceTextView != null) {
            mPlaceOrderTotalPriceTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(autoReorderDetails.orderTotal));
        }
        if (mSubtotalTextView != null) {
            mSubtotalTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(OrderHelper.getSubtotalOfLineItems(autoReorderDetails)));
        }

        if (mQualifyingRebateRow != null && mAfterRebateTotalRow != null) {
            double qualifyingRebateTotal = OrderHelper.getQualifyingRebatePrice(autoReorderDetails);
            double afterRebateTotalAmountVal = OrderHelper.getAfterRebateTotal(autoReorderDetails);

            // This first check is overwritten by the next one, which decides the final visibility
            // of both rebate rows.
            if (qualifyingRebateTotal > 0 && mPlaceOrderQualifyingRebateTextView != null) {
                mQualifyingRebateRow.setVisibility(View.VISIBLE);
                mAfterRebateTotalRow.setVisibility(View.VISIBLE);
                mPlaceOrderQualifyingRebateTextView.setText("- " + NumberFormat.getCurrencyInstance(Locale.US).format(qualifyingRebateTotal));
            } else {
                mQualifyingRebateRow.setVisibility(View.GONE);
                mAfterRebateTotalRow.setVisibility(View.GONE);
            }

            // The rows stay visible only when the after-rebate total is below the order total. For
            // example, a total of 100 and an after-rebate total of 80 shows them, while 100 and
            // 100 hides them.
            if (afterRebateTotalAmountVal < autoReorderDetails.orderTotal && mPlaceOrderAfterRebateTotalTextView != null) {
                mQualifyingRebateRow.setVisibility(View.VISIBLE);
                mAfterRebateTotalRow.setVisibility(View.VISIBLE);
                mPlaceOrderAfterRebateTotalTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(afterRebateTotalAmountVal));
            } else {
                mQualifyingRebateRow.setVisibility(View.GONE);
                mAfterRebateTotalRow.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows the cost of the first selected shipping option. If none is selected, the previous text
     * stays.
     */
    public void updateShippingInformation(AutoReorderDetails autoReorderDetails) {
        //Fill in the shipping field
        if (mPlaceOrderShippingPriceTextView != null) {
            for (ShippingOption shippingOption : autoReorderDetails.shippingOptions) {
                if (shippingOption.isSelected) {
                    mPlaceOrderShippingPriceTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(shippingOption.cost));
                    break;
                }
            }
        }
    }


    /**
     * Builds the charge label followed by the charge type's enum name in parentheses, e.g.
     * "<label> (Visa)".
     */
    private String getChargedCreditCardString(Payment payment) {
        String CHARGE_MESSAGE = getActivity().getResources().getString(R.string.place_order_summary_label8_text);
        String paymentType = ChargeType.getFromInt(payment.paymentType).name();
        return String.format("%s (%s)", CHARGE_MESSAGE, paymentType);
    }

    /**
     * Rebuilds the discount rows on each redraw because the number of promotions can change
     * between summaries.
     */
    private void updateDiscountsList(List<com.welmedex.ecomapp.model.Promotion> promotions) {
        if (pricingTableLayout != null) {
            //Remove the old discount rows before adding them again, since the number of discounts can change.
            List<View> rowsToBeDeleted = new ArrayList<>();
            // Rows are collected first and removed afterwards, because removing children while
            // walking them by index would skip the row that slides into the freed slot.
            for (int i = 0; i < pricingTableLayout.getChildCount(); i++) {
                View v = pricingTableLayout.getChildAt(i);
                if (v instanceof DiscountItemView || v instanceof PricingTableRow) {
                    rowsToBeDeleted.add(v);
                }
            }

            for (View v : rowsToBeDeleted) {
                pricingTableLayout.removeView(v);
            }

            for (int i = 0; i < promotions.size(); i++) {
                Promotion promotion = promotions.get(i);
                // Every amount is shown as negative whatever its stored sign, in green. For
                // example, 5 and -5 both show as -$5.00.
                PricingTableRow discountItemView = new PricingTableRow(getActivity(), promotion.description + ":",
                        NumberFormat.getCurrencyInstance(Locale.US).format(Math.abs(promotion.discountAmount) * -1d), R.color.success_green);
                //Inserted after the first two rows of the table
                pricingTableLayout.addView(discountItemView, i + 2);
            }
        }
    }

    /**
     * Same remove-then-reinsert approach as the discounts, for CreditItemView rows. These are
     * inserted starting at child index 1.
     */
    private void updateCreditsList(List<Credit> credits) {
        if (pricingTableLayout != null) {
            List<View> rowsToBeDeleted = new ArrayList<>();
            for (int i = 0; i < pricingTableLayout.getChildCount(); i++) {
                View v = pricingTableLayout.getChildAt(i);
                if (v instanceof CreditItemView) {
                    rowsToBeDeleted.add(v);
                }
            }
            for (View view : rowsToBeDeleted) {
                pricingTableLayout.removeView(view);
            }
            for (int i = 0; i < credits.size(); ++i) {
                final Credit credit = credits.get(i);
                CreditItemView creditItemView = new CreditItemView(getActivity());
                creditItemView.updateView(credit);
                pricingTableLayout.addView(creditItemView, i + 1);
            }
        }
    }

    /**
     * Draws both item rows from the first summary item. Each quantity wheel is built only while it
     * has no adapter, which is why onPrescriptionClicked clears the adapters to force a rebuild.
     */
    private void updateItems(AutoReorderDetails autoReorderDetails) {

        final OrderSummaryItem modelData = (OrderSummaryItem) OrderSummaryHelper
                .getPreOrderDetailsItemData(autoReorderDetails, true).get(0);
        //LEFT INFO
        if (modelData.leftBrandId != null) {
            final Brand leftBrand = BrandHelper.getBrandById(modelData.leftBrandId);
            // Line subtotal is quantity times unit price. For example, 2 × 45.00 shows $90.00.
            String subtotalText = NumberFormat.getCurrencyInstance(Locale.US).format(modelData.leftQuantity * modelData.leftPrice);
            updateSubtotalAndPricePerBox(mLeftQuantityWheelLabelTextView, mLeftProductSubtotalTextView,
                    NumberFormat.getCurrencyInstance(Locale.US).format(modelData.leftPrice),
                    subtotalText);

            if (mLeftQuantityWheel != null && mLeftQuantityWheel.getViewAdapter() == null) {
                // With no right item, the wheel starts at 1 so the only item cannot be set to
                // zero, and index = quantity - 1. With both items, it starts at 0 and index =
                // quantity. The upper limit is the brand's first default quantity.
                int phase = 0;
                if (modelData.rightBrandId == null) {
                    phase = 1;
                }

                final NumericWheelAdapter leftEyeWheel = new NumericWheelAdapter(getContext(), phase, leftBrand.defaultQuantities.get(0).quantity);
                leftEyeWheel.setItemResource(R.layout.wheel_text_centered);
                leftEyeWheel.setItemTextResource(R.id.text);
                mLeftQuantityWheel.setViewAdapter(leftEyeWheel);
                if (phase == 0) {
                    mLeftQuantityWheel.setCurrentItem(modelData.leftQuantity);
                } else {
                    mLeftQuantityWheel.setCurrentItem(modelData.leftQuantity - 1);
                }

                mLeftQuantityWheel.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                        MMLogger.logInfo("NewValue", String.valueOf(newValue));
                        //If this is the only item, no need for them to be able to select 0
                        if (modelData.rightBrandId == null) {
                            // Undoes the one-step shift used when the wheel starts at 1. For
                            // example, index 3 on a 1-based wheel means quantity 4.
                            setLeftQuantity(newValue + 1);
                        } else {
                            setLeftQuantity(newValue);
                        }
                    }
                });
                // The brand image is loaded only when the wheel is first built, so a redraw with
                // the same brand does not load it again.
                if (mLeftProductImageView != null) {
                    String imageUrl = leftBrand.getImageUrl();
                    Picasso.with(getActivity()).load(imageUrl).into(mLeftProductImageView);
                }
            }
        } else {
            // A subscription without a left item hides that row and the divider between the two
            // product rows.
            if (mLeftProductRow != null && mProductRowDivider != null) {
                mLeftProductRow.setVisibility(View.GONE);
                mProductRowDivider.setVisibility(View.GONE);
            }
        }

        //RIGHT INFO
        if (modelData.rightBrandId != null) {
            final Brand rightBrand = BrandHelper.getBrandById(modelData.rightBrandId);

            String subtotalText = NumberFormat.getCurrencyInstance(Locale.US).format(modelData.rightQuantity * modelData.rightPrice);
            updateSubtotalAndPricePerBox(mRightQuantityWheelLabelTextView, mRightProductSubtotalTextView,
                    NumberFormat.getCurrencyInstance(Locale.US).format(modelData.rightPrice),
                    subtotalText
            );

            if (mRightQuantityWheel != null && mRightQuantityWheel.getViewAdapter() == null) {
                // Mirrors the left wheel: it starts at 1 only when there is no left item.
                int phase = 0;
                if (modelData.leftBrandId == null) {
                    phase = 1;
                }
                final NumericWheelAdapter rightEyeWheel = new NumericWheelAdapter(getContext(), phase, rightBrand.defaultQuantities.get(0).quantity);
                rightEyeWheel.setItemResource(R.layout.wheel_text_centered);
                rightEyeWheel.setItemTextResource(R.id.text);
                mRightQuantityWheel.setViewAdapter(rightEyeWheel);
                if (phase == 0) {
                    mRightQuantityWheel.setCurrentItem(modelData.rightQuantity);
                } else {
                    mRightQuantityWheel.setCurrentItem(modelData.rightQuantity - 1);
                }

                mRightQuantityWheel.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                        if (modelData.leftBrandId == null) {
                            setRightQuantity(newValue + 1);
                        } else {
                            setRightQuantity(newValue);
                        }
                    }
                });
                if (mRightProductImageView != null) {
                    String imageUrl = rightBrand.getImageUrl();
                    Picasso.with(getActivity()).load(imageUrl).into(mRightProductImageView);
                }
            }
        } else {
            if (mRightProductRow != null && mProductRowDivider != null) {
                mRightProductRow.setVisibility(View.GONE);
                mProductRowDivider.setVisibility(View.GONE);
            }
        }

        if (mOrderFrequencyWheel != null && mOrderFrequencyLabel != null) {
            // Integer division turns days into whole months for the wheel. For example, 90 days
            // gives 3 months at index 2, and 45 days gives 1 month at index 0.
            int months = modelData.reorderPeriodInDays / 30;
            mOrderFrequencyWheel.setCurrentItem(months - 1);

            if(months == 1) {
                mOrderFrequencyLabel.setText("Month");
            }
            else {
                mOrderFrequencyLabel.setText("Months");
            }
        }

        if (autoReorderDetails.patients!= null && autoReorderDetails.patients.size() > 0) {
            if (autoReorderDetails.patients.get(0).newOrderPrescriptions != null && autoReorderDetails.patients.get(0).newOrderPrescriptions.size() > 0) {
                if (autoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).reorderDate != null) {
                    final DayMonthYear autoReorderDate = autoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).reorderDate;
                    updateReorderDate(autoReorderDate);
                }
            }
        }
    }

    /**
     * The label is skipped when price is null, and the subtotal is skipped when its view is null.
     */
    private void updateSubtotalAndPricePerBox(TextView orderTextView, TextView subtotalTextView, String price, String subtotal) {
        if (price != null) {
            orderTextView.setText(price + "/box");
        }
        if (subtotalTextView != null) {
            subtotalTextView.setText(subtotal);
        }
    }

    /**
     * Shows the date as the spinner's only entry, so the spinner acts as a display. The touch
     * listener is replaced on each call, so it always opens the picker on the most recent date
     * passed here.
     */
    public void updateReorderDate(final DayMonthYear nextDate) {
        if (mReorderDateSpinner != null && reorderDateLayout != null) {

            ArrayAdapter<String> shippingOptionsAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_right_padding, new String[] {nextDate.toString()});
            mReorderDateSpinner.setAdapter(shippingOptionsAdapter);

            // Returning true consumes every touch, so the spinner's own dropdown never opens. The
            // surrounding row is given a pressed state on DOWN and cleared on UP or CANCEL.
            mReorderDateSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            reorderDateLayout.setPressed(true);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            reorderDateLayout.setPressed(false);
                            break;
                        case MotionEvent.ACTION_UP:
                            reorderDateLayout.setPressed(false);
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            showDatePicker(nextDate);
                            break;
                    }
                    return true;
                }
            });

        }
    }

    /**
     * The picker expects a 0-based month, hence month - 1. Selectable years run from the current
     * year to 20 years later, and the choice comes back through onDateSet.
     */
    private void showDatePicker(DayMonthYear nextDate) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        CalendarDatePickerDialog calendarDatePickerDialog =
                CalendarDatePickerDialog.newInstance(this, nextDate.year,
                        nextDate.month - 1,nextDate.day);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        calendarDatePickerDialog.setYearRange(year, year + 20);
        calendarDatePickerDialog.show(fragmentManager, "fragment_date_picker_name");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Content stays hidden until details are drawn. When details came in the arguments they
        // are drawn here directly, because the bus is not registered until onResume.
        setContentShown(false);
        RestSingleton.getInstance().getPayments();
        if (mAutoReorderDetails != null) {
            handleAutoReorderDetails(mAutoReorderDetails);
        }

        NotificationUtil.postBranchEventFinishedEvent();
    }

    /**
     * Returns an empty string when there are no arguments or no "AutoReorderId" entry.
     */
    public String getAutoReorderId() {
        String autoReorderId = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            autoReorderId = ActivityUtils.getBundleString(bundle, "AutoReorderId", "");
        }
        return autoReorderId;
    }

    /**
     * Receives a 0-based month from the picker. Dates earlier than today are rejected, while today
     * itself is allowed.
     */
    @Override
    public void onDateSet(CalendarDatePickerDialog calendarDatePickerDialog, final int year, final int month, final int day) {
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH);
        int currentDay = c.get(Calendar.DAY_OF_MONTH);

        // Compares year, then month, then day. For example, if today is the 10th, choosing the 9th
        // of the same month is rejected.
        if(year < currentYear || (year == currentYear && month < currentMonth) || (year == currentYear && month == currentMonth && day < currentDay)) {
            AlertDialog alertDialog = ActivityUtils.getErrorDialog(getActivity(), getString(R.string.auto_reorder_date_future));
            // Closing the error reopens the picker on the date still stored on the subscription.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    showDatePicker(mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).reorderDate);
                }
            });
            alertDialog.show();
        }
        else {
            // The date object is changed in place inside the working copy, so the next save
            // request carries the new date.
            DayMonthYear autoReorderDate = mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).reorderDate;
            // Records the day count between the stored date and the chosen one, before the stored
            // date is overwritten.
            mInitialAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).changedSubscriptionDateDaysDifference = autoReorderDate.daysDifference(year, month + 1, day);
            autoReorderDate.year = year;
            autoReorderDate.month = month + 1;
            autoReorderDate.day = day;

            updateReorderDate(autoReorderDate);
            MMLogger.leaveBreadcrumb("Next Order Date Changed To: " + autoReorderDate.toString());
        }
    }

    /**
     * Called from the left wheel. Records the change from the old quantity, e.g. 2 to 3 records
     * +1, then stores the new quantity. It only runs when the first prescription has a reorder
     * date.
     */
    public void setLeftQuantity(int quantity) {
        if (mAutoReorderDetails.patients != null && mAutoReorderDetails.patients.size() > 0) {
            if (mAutoReorderDetails.patients.get(0).newOrderPrescriptions != null && mAutoReorderDetails.patients.get(0).newOrderPrescriptions.size() > 0) {
                if (mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).reorderDate != null) {
                    mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).leftItem.changedQuantity = quantity - mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).leftItem.quantity;
                    mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).leftItem.quantity = quantity;

                    // If both sides would now be 0, the right wheel is moved to index 1 instead of
                    // requesting a price, so the subscription never asks for an empty order. The
                    // new price is requested by that wheel's own change handler.
                    if (quantity == 0 && mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).rightItem != null && mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).rightItem.quantity == 0) {
                        mRightQuantityWheel.setCurrentItem(1);
                        // When this happens it calls setRightQuantity which then updates price for you
                    } else if (mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).leftItem.changedQuantity != 0) {
                        updatePrice();
                    }
                }
            }
        }
    }

    /**
     * Mirror of setLeftQuantity for the right item. It moves the left wheel to index 1 when both
     * sides would be zero.
     */
    public void setRightQuantity(int quantity) {
        if (mAutoReorderDetails.patients != null && mAutoReorderDetails.patients.size() > 0) {
            if (mAutoReorderDetails.patients.get(0).newOrderPrescriptions != null && mAutoReorderDetails.patients.get(0).newOrderPrescriptions.size() > 0) {
                if (mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).reorderDate != null) {
                    mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).rightItem.changedQuantity = quantity - mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).rightItem.quantity;
                    mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).rightItem.quantity = quantity;

                    if (quantity == 0 && mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).leftItem != null && mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).leftItem.quantity == 0) {
                        mLeftQuantityWheel.setCurrentItem(1);
                        // When this happens it calls setLeftQuantity which then updates price for you
                    } else if (mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0).rightItem.changedQuantity != 0) {
                        updatePrice();
                    }
                }
            }
        }
    }

    /**
     * Requests a fresh summary for the current working copy and blanks the price fields.
     * "Calculating..." stays shown until handleAutoReorderUpdatedSummaryEvent redraws.
     */
    public void updatePrice() {
        final AutoReorderSummaryRequest autoReorderSummaryRequest = ReorderHelper.createAutoReorderSummaryRequest(mAutoReorderDetails);
        RestSingleton.getInstance().getAutoReorderUpdatedSummary(autoReorderSummaryRequest);
        mPlaceOrderTotalPriceTextView.setText("Calculating...");
        mSubtotalTextView.setText("");
        mPlaceOrderQualifyingRebateTextView.setText("");
        mPlaceOrderAfterRebateTotalTextView.setText("");
        mPlaceOrderShippingPriceTextView.setText("");
        mPlaceOrderTaxPriceTextView.setText("");
    }

    /**
     * Applies a summary only when its request equals one built from the current working copy. A
     * reply for an earlier edit, such as quantity 2 after the user has already chosen 3, no longer
     * matches and is dropped.
     */
    @Subscribe
    public void handleAutoReorderUpdatedSummaryEvent(AutoReorderUpdatedSummaryEvent autoReorderUpdatedSummaryEvent) {
        final AutoReorderSummaryRequest autoReorderSummaryRequest = ReorderHelper.createAutoReorderSummaryRequest(mAutoReorderDetails);
        if (autoReorderUpdatedSummaryEvent.autoReorderSummaryRequest.equals(autoReorderSummaryRequest)) {
            handleAutoReorderDetails(autoReorderUpdatedSummaryEvent.autoReorderDetails);
        }
    }

    /**
     * An Android Pay payment, when Google Pay is enabled, is handled through the parent's
     * masked-wallet calls. Any other payment opens the address picker, whose result returns
     * through handleShippingAddress.
     */
    public void selectShippingAddress() {
        if (mAutoReorderDetails.payment != null &&
            mAutoReorderDetails.payment.paymentType == ChargeType.AndroidPay.getAsInt() &&
            CampaignHelper.isGooglePayEnabled()
            ) {

            // A stored payment token leads to createMaskedWallet, while no token leads to
            // changeMaskedWallet.
            if (mAutoReorderDetails.payment != null && mAutoReorderDetails.payment.paymentToken != null) {
                createMaskedWallet();
            }
            else {
                changeMaskedWallet();
            }
        } else {
            AutoReorderSelectShippingAddressFragment newFragment = new AutoReorderSelectShippingAddressFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("AutoReorderDetails", mAutoReorderDetails);
            newFragment.setArguments(bundle);
            FragmentNavigationManager.navigateToFragment(getActivity(), newFragment, true, FragmentNavigationManager.NavAnimDirection.NONE);
        }
    }

    /**
     * Opens the shipping-option picker with the current working details.
     */
    public void selectShippingOption() {
        AutoReorderShippingOptionsFragment newFragment = new AutoReorderShippingOptionsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("AutoReorderDetails", mAutoReorderDetails);
        newFragment.setArguments(bundle);
        FragmentNavigationManager.navigateToFragment(getActivity(), newFragment, true, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    /**
     * The save succeeded, so the recorded changes are reported before the screen closes.
     */
    @Subscribe
    public void handleAutoReorderDetailsUpdatedEvent(AutoReorderDetailsUpdatedEvent autoReorderDetailsUpdatedEvent) {
        trackAutoReorderModify();
        getActivity().onBackPressed();
    }

    /**
     * Returns null when there are no arguments or no "AutoReorderDetails" entry, which makes
     * onResume fetch the details.
     */
    public AutoReorderDetails getAutoReorderDetails() {
        AutoReorderDetails autoReorderDetails = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            autoReorderDetails = bundle.getParcelable("AutoReorderDetails");
        }
        return autoReorderDetails;
    }

    /**
     * Two decimals with no required leading digit. For example, 12.5 gives "12.50" and 0.5 gives
     * ".50".
     */
    @Override
    String getOrderTotal() {
        DecimalFormat df = new DecimalFormat("#.00");
        return df.format(mAutoReorderDetails.orderTotal);
    }

    @Override
    Payment getSelectedPayment() {
        return mAutoReorderDetails.payment;
    }

    @Override
    void setSelectedPayment(Payment payment) {
        mAutoReorderDetails.payment = payment;
    }

    @Override
    void toggleUiClickable(boolean shouldEnable) {

    }

    /**
     * Only payments whose requestId equals this class's name are used, so payments meant for other
     * screens on the same bus are ignored.
     */
    @Subscribe
    @Override
    public void handlePayment(Payment payment) {
        if (payment.requestId.equals(getClass().getName())) {
            usePayment(payment);
        }
    }

    /**
     * Accepts only addresses tagged with this class's name. It stores the address on the
     * subscription, takes the payment from App.selectedPayment, and moves the address to the front
     * of the customer's list after removing matching copies.
     */
    @Subscribe
    @Override
    public void handleShippingAddress(ShippingAddress shippingAddress) {
        if (shippingAddress.requestId.equals(getClass().getName())) {
            setContentShown(false);
            mAutoReorderDetails.shippingAddress = shippingAddress;
            mAutoReorderDetails.payment = App.selectedPayment;

            List<ShippingAddress> addressesToRemove = new ArrayList<>();
            for (ShippingAddress address : App.customer.shippingAddresses) {
                if (address.sameAsOtherAddress(shippingAddress)) {
                    addressesToRemove.add(address);
                }
            }

            App.customer.shippingAddresses.removeAll(addressesToRemove);
            App.customer.shippingAddresses.add(0, shippingAddress);

            // The redraw comes from the summary reply. That reply matches in
            // handleAutoReorderUpdatedSummaryEvent because the request is built from the details
            // that already hold the new address.
            final AutoReorderSummaryRequest autoReorderSummaryRequest = ReorderHelper.createAutoReorderSummaryRequest(mAutoReorderDetails);
            RestSingleton.getInstance().getAutoReorderUpdatedSummary(autoReorderSummaryRequest);
        }
    }
    /**
     * Builds a vertical list of the patient's prescriptions with small padding on every side
     * except the bottom. The adapter reports a tap to onPrescriptionClicked on this fragment.
     */
    private void getPrescriptionListForPatient(Patient patient) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView
                .setPadding(
                        (int)getResources().getDimension(R.dimen.space_small),
                        (int)getResources().getDimension(R.dimen.space_small),
                        (int)getResources().getDimension(R.dimen.space_small),
                        0);
        recyclerView.setAdapter(
                new AutoReorderPrescriptionAdapter(
                        getActivity(),
                        patient,
                        this,
                true));

        showPatientPrescriptionList(patient, recyclerView);
    }

    /**
     * The dialog is kept in mSelectRxDialog so a tap in the list can close it. "Add New Rx" leads
     * to creating a prescription instead.
     */
    private void showPatientPrescriptionList(final Patient patient, RecyclerView recyclerView) {
        mSelectRxDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setView(recyclerView)
                .setTitle("Select Rx")
                .setPositiveButton("Add New Rx", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addPrescriptionForPatient(patient);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        mSelectRxDialog.show();
    }

    /**
     * Starts a new prescription in the global App.newPrescription using the patient's name. It
     * then opens the product search with the "UpdateAutoReorderRx" flag and the current working
     * details.
     */
    public void addPrescriptionForPatient(Patient patient) {
        App.newPrescription = new NewPrescription();
        App.newPrescription.firstName = patient.firstName;
        App.newPrescription.lastName = patient.lastName;
        App.newPrescription.showPatientName = false;
        Bundle bundle = new Bundle();
        bundle.putBoolean("UpdateAutoReorderRx", true);
        bundle.putParcelable("AutoReorderDetails", mAutoReorderDetails);
        ChooseProductSearchOptionDialogFragment fragment = new ChooseProductSearchOptionDialogFragment();
        fragment.setArguments(bundle);
        FragmentNavigationManager.navigateToFragment(getActivity(), fragment, true, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Override
    public void onPrescriptionClicked(Patient patient, Prescription prescription) {
        if (mSelectRxDialog != null && mSelectRxDialog.isShowing()) {
            mSelectRxDialog.dismiss();
        }

        // The chosen prescription is copied into the subscription's first order prescription, so
        // the working copy now holds that prescription's data.
        NewOrderPrescription newOrderPrescription = mAutoReorderDetails.patients.get(0).newOrderPrescriptions.get(0);
        OrderHelper.copyPrescriptionToNewOrderPrescription(newOrderPrescription, prescription);

        // Clearing the adapters makes updateItems build new wheels, ranges and images for the
        // brands that may have changed.
        mLeftQuantityWheel.setViewAdapter(null);
        mRightQuantityWheel.setViewAdapter(null);
        // Redraws at once from the edited working copy, then asks for a price, whose reply redraws
        // again.
        handleAutoReorderDetails(mAutoReorderDetails);
        updatePrice();
    }

    @Override
    public void onDestroyView() {
        // Drops references to the destroyed views. The null checks in the drawing methods then
        // skip those views instead of touching a view hierarchy that is gone.
        super.onDestroyView();

        mContentView = null;
        mPlaceOrderShippingPriceTextView = null;
        mPlaceOrderTaxPriceTextView = null;
        mPlaceOrderTotalPriceTextView = null;
        mPlaceOrderAfterRebateTotalTextView = null;
        continueButton = null;
        cancelButton = null;
        mReorderDateSpinner = null;
        mLeftProductImageView = null;
        mRightProductImageView = null;
        pricingTableLayout = null;
        mQualifyingRebateRow = null;
        mAfterRebateTotalRow = null;
        mPlaceOrderQualifyingRebateTextView  = null;
        mSubtotalTextView = null;

        mPatientNameTextView = null;
        mLeftProductRow = null;
        mRightProductRow = null;
        mProductRowDivider = null;
        reorderDateLayout = null;
        mLeftQuantityWheel = null;
        mRightQuantityWheel = null;
        mOrderFrequencyWheel = null;

        mLeftQuantityWheelLabelTextView = null;
        mRightQuantityWheelLabelTextView = null;
        mLeftProductSubtotalTextView = null;
        mRightProductSubtotalTextView = null;
        mPaymentMethodLinearLayout = null;
        mShippingAddressLinearLayout = null;
        mPaymentMethodCardImageView = null;
        mPaymentMethodValueTextView = null;
        mShippingAddressValueTextView = null;
        mOrderFrequencyLabel = null;
    }
}
