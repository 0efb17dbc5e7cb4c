/*
 * Builds the order review screen and carries the checkout from review to placed order. onResume
 * registers this fragment on both event buses, shows the progress state and sends three requests:
 * payments, the order summary and the top banner content. Their answers arrive through the
 * @Subscribe handlers, which fill the shipping, payment, pricing-table and item views, and the
 * content is shown only after both the payments flag and the summary flag are set. Placing an
 * order builds a NewOrderRequest from the selections held in App. The request is sent at once, or
 * it is parked in orderRequest while payments are fetched again, and the payments handler then
 * sends it. handleOrderComplete records tracking data, uploads captured prescription images, moves
 * the ordered prescriptions to the top of each patient's list and navigates on, while handleError
 * re-enables the button and may send the user to fix the shipping name.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.OrderSummaryItemView;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.ContentKey;
import com.welmedex.ecomapp.events.PaymentsAvailableEvent;
import com.welmedex.ecomapp.handler.ShippingHandler;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.ContentReply;
import com.welmedex.ecomapp.model.Credit;
import com.welmedex.ecomapp.model.Insurance;
import com.welmedex.ecomapp.model.NewOrderPatient;
import com.welmedex.ecomapp.model.NewOrderPrescription;
import com.welmedex.ecomapp.model.NewOrderRequest;
import com.welmedex.ecomapp.model.Order;
import com.welmedex.ecomapp.model.OrderDetails;
import com.welmedex.ecomapp.model.OrderSummary;
import com.welmedex.ecomapp.model.OrderSummaryItem;
import com.welmedex.ecomapp.model.OrderSummaryRequest;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.Promotion;
import com.welmedex.ecomapp.model.Rebate;
import com.welmedex.ecomapp.model.ShippingOption;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.tasks.UploadImageTask;
import com.welmedex.ecomapp.utils.AdXHelper;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.ImageUtils;
import com.welmedex.ecomapp.utils.OrderHelper;
import com.welmedex.ecomapp.utils.OrderSummaryHelper;
import com.welmedex.ecomapp.utils.PrescriptionImageUtils;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.welmedex.ecomapp.view.CreditItemView;
import com.welmedex.ecomapp.view.DiscountItemView;
import com.welmedex.ecomapp.view.InsurancePatientItemView;
import com.welmedex.ecomapp.view.PaymentMethodInfoView;
import com.welmedex.ecomapp.view.ShippingInfoView;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Relies on ProgressFragment's setContentShown, where false shows the progress state and true
 * shows the content.
 */
public class OrderSummaryFragment extends ProgressFragment {

    private LinearLayout mPlaceOrderSummaryLayout;
    private TextView mPlaceOrderShippingPriceTextView;
    private TextView mPlaceOrderTaxPriceTextView;
    private TextView mPlaceOrderAfterRebateTotalTextView;
    private TextView mPlaceOrderTotalPriceTextView;
    private TextView mPlaceOrderQualifyingRebateTextView;
    private TextView mSubtotalTextView;
    private TableLayout pricingTable;
    private LinearLayout mPlaceOrderLinearLayout;
    private ShippingInfoView shippingInformation;
    /**
     * Handed to ShippingInfoView so that taps on the address or the shipping option open the
     * matching selection screen.
     */
    private PlaceOrderEventHandler mHandler = new PlaceOrderEventHandler();

    private PaymentMethodInfoView paymentInformation;

    private Button placeOrderSummaryPlaceOrderButton;

    /**
     * Both flags are reset in onResume, and each load handler sets its own flag and then checks
     * both, so the content appears only once the second of the two answers arrives, in either
     * order.
     */
    private boolean paymentsLoadDone = false;
    private boolean orderSummaryLoadDone = false;
    /**
     * A pending order waiting for a payments refresh. While it is non-null, the next
     * PaymentsAvailableEvent places this order instead of updating the view.
     */
    private NewOrderRequest orderRequest;
    /**
     * The last summary received. handleOrderComplete reads its patients and orderTotal, so a
     * summary must have arrived before an order completes.
     */
    private OrderSummary orderSummary;
    private View mOrderSummaryCardDivider2;
    private View mOrderSummaryCardDivider3;
    private TableRow mQualifyingRebateRow;
    private TableRow mAfterRebateTotalRow;
    private ImageView promoBannerImageView;
    private CheckBox rxCaptureCheckbox;

    @Override
	public void onResume() {
		super.onResume();

        // Registering here and unregistering in onPause means answers that arrive while the
        // fragment is paused are not delivered to it. Both buses are used so that handlers posted
        // on either one reach this fragment.
        App.bus.register(this);
        App.busAnyThread.register(this);

        getActivity().setTitle(R.string.place_order_summary_action_bar_title_text);

        // show the progress spinner until payments and the order summary have loaded
        setContentShown(false);
        // Cleared on every resume so that a return visit waits for fresh answers rather than
        // reusing the earlier state.
        paymentsLoadDone = false;
        orderSummaryLoadDone = false;

        // The reply arrives as a PaymentsAvailableEvent in handlePaymentsAvailableEvent.
        RestSingleton.getInstance().getPayments();

        OrderSummaryRequest orderSummaryRequest = new OrderSummaryRequest();
        // When nothing is selected, the first saved address becomes the selection. With no saved
        // addresses the selection stays null, and the request is sent without an address.
        if(App.selectedShippingAddress == null && App.customer.shippingAddresses.size() > 0 ){
            App.selectedShippingAddress = App.customer.shippingAddresses.get(0);
        }
        orderSummaryRequest.shippingAddress = App.selectedShippingAddress;
        // shipOptionId stays unset when the options list is null or no option is marked selected.
        if (App.shippingOptions != null) {
            for(ShippingOption shippingOption : App.shippingOptions){
            	if(shippingOption.isSelected){
            		orderSummaryRequest.shipOptionId = shippingOption.shippingOptionId;
            		break;
            	}
            }
        }
        orderSummaryRequest.patients = new ArrayList<NewOrderPatient>();
        for (CartPatient cartPatient : App.selectedPatients){
            NewOrderPatient patient = cartPatient.convertToNewOrderPatient();
            orderSummaryRequest.patients.add(patient);
        }

        // The request holds the same address object as App.selectedShippingAddress, so a missing
        // first or last name is filled in on the global selection as well. For example, a blank
        // address with first patient Ann Lee becomes Ann Lee. The address's inner address must be
        // non-null here.
        if(orderSummaryRequest.shippingAddress != null
                && orderSummaryRequest.patients != null
                && orderSummaryRequest.patients.size() > 0
                && orderSummaryRequest.shippingAddress.address.firstName == null){
            orderSummaryRequest.shippingAddress.address.firstName = orderSummaryRequest.patients.get(0).firstName;
        }
        if(orderSummaryRequest.shippingAddress != null
                && orderSummaryRequest.patients != null
                && orderSummaryRequest.patients.size() > 0
                && orderSummaryRequest.shippingAddress.address.lastName == null){
            orderSummaryRequest.shippingAddress.address.lastName = orderSummaryRequest.patients.get(0).lastName;
        }

        // Sent after the name fill-in, so the summary request carries the completed names.
        RestSingleton.getInstance().getOrderSummary(orderSummaryRequest);
        // Fetched without cache. The reply is a ContentReply, filtered by key in bannerAvailable.
        RestSingleton.getInstance().getContentWithoutCache(ContentKey.MOBILEAPP_ORDERSUMMARYPAGE_TOPBANNER_2X);
        TrackingHelper.Companion.trackPage(getResources().getString(R.string.place_order_summary_action_bar_title_text), "Cart", null);
    }

	@Override
	public void onPause() {
		super.onPause();

        App.bus.unregister(this);
        App.busAnyThread.unregister(this);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mContentView;
        // A campaign flag picks between two layouts. Both must contain every view ID looked up
        // below, or a later cast or call fails with a null view.
        if(CampaignHelper.showRxCaptureAboveContinue()){
            mContentView = inflater.inflate(R.layout.order_summary_rx_capture_above, null);
        } else {
            mContentView = inflater.inflate(R.layout.order_summary, null);
        }

        mContentView.setContentDescription("Review Order View");

        shippingInformation = new ShippingInfoView(getActivity(), mHandler);

        paymentInformation = new PaymentMethodInfoView(getActivity());
        paymentInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handlePaymentInfoClicked();
            }
        });

        promoBannerImageView = (ImageView)mContentView.findViewById(R.id.PromoBannerImageView)
                .findViewById(R.id.PromoBannerImageView);

        mPlaceOrderSummaryLayout = (LinearLayout)mContentView.findViewById(R.id.placeOrderSummaryLayout);

        mPlaceOrderShippingPriceTextView = (TextView)mContentView.findViewById(R.id.placeOrderShippingPriceTextView);
        mPlaceOrderTaxPriceTextView = (TextView)mContentView.findViewById(R.id.placeOrderTaxPriceTextView);
        mPlaceOrderTotalPriceTextView = (TextView)mContentView.findViewById(R.id.order_summary_right_subtotal_values_total_charged);
        mSubtotalTextView = (TextView)mContentView.findViewById(R.id.order_summary_subtotal_card_subtotal_text_view);
        mPlaceOrderQualifyingRebateTextView = (TextView)mContentView.findViewById(R.id.order_summary_subtotal_card_qualifiying_rebate_text_view);
        mPlaceOrderAfterRebateTotalTextView = (TextView)mContentView.findViewById(R.id.placeOrderAfterRebateTotalTextView);


        mPlaceOrderLinearLayout = (LinearLayout)mContentView.findViewById(R.id.placeOrderLinearLayout);
        mOrderSummaryCardDivider2 = (View)mContentView.findViewById(R.id.order_summary_subtotal_table_row_divider2);
        mOrderSummaryCardDivider3 = (View)mContentView.findViewById(R.id.order_summary_subtotal_table_row_divider3);
        mQualifyingRebateRow = (TableRow)mContentView.findViewById(R.id.order_summary_additional_savings_table_row_rebate);
        mAfterRebateTotalRow = (TableRow)mContentView.findViewById(R.id.order_summary_additional_savings_table_row_after_rebate_total);

        // Shipping information comes first and payment second. addInsuranceForPatient later adds
        // rows inside paymentInformation's own payment_method_ll.
        mPlaceOrderLinearLayout.addView(shippingInformation);
        mPlaceOrderLinearLayout.addView(paymentInformation);
        placeOrderSummaryPlaceOrderButton = (Button)mContentView.findViewById(R.id.placeOrderSummaryPlaceOrderButton);
        pricingTable = (TableLayout)mContentView.findViewById(R.id.order_summary_subtotal_card_subtotal_table_layout);

        placeOrderSummaryPlaceOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePlaceOrderClicked();
            }
        });

        rxCaptureCheckbox = (CheckBox)mContentView.findViewById(R.id.rx_capture);
        // The checkbox is hidden when the campaign is off or the customer already opted in.
        // Otherwise App.rxCapture is seeded from the customer, and the box defaults to checked
        // when both are null. For example, if the customer value is false, the box is unchecked;
        // if both values are null, it is checked.
        if(!CampaignHelper.showRxCapture() || (App.customer.rxCapture != null && App.customer.rxCapture.equals(true))){
            rxCaptureCheckbox.setVisibility(View.GONE);
        }
        else{
            TrackingHelper.Companion.trackEvent("Rx Capture Shown", null, null);
            if(App.rxCapture == null)
                App.rxCapture = App.customer.rxCapture;
            if(App.rxCapture == null)
                rxCaptureCheckbox.setChecked(true);
            else
                rxCaptureCheckbox.setChecked(App.rxCapture);
        }

        // Every toggle is written to App.rxCapture, so the choice survives leaving this screen and
        // rebuilding the view.
        rxCaptureCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                App.rxCapture = b;
            }
        });

        // The flag is a field that outlives the view, so it is reset here. Without the reset, the
        // freshly created paymentInformation would never receive its insurance rows.
        insuranceAdded = false;
        addInsuranceViews();

        return mContentView;
    }

    private void handlePaymentInfoClicked() {
        FragmentNavigationManager.navigateToFragment(getActivity(), BillingInfoFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Subscribe
    public void handlePaymentsAvailableEvent(PaymentsAvailableEvent paymentsAvailableEvent){
        if(orderRequest != null){
            RestSingleton.getInstance().placeOrder(orderRequest);
            orderRequest = null;
        }
        else{
            paymentsLoadDone = true;
            if(paymentsAvailableEvent.payments.size() > 0) {
                Payment selectedPayment;
                if(App.selectedPayment != null){
                    selectedPayment = App.selectedPayment;
                }
                else{
                    selectedPayment = paymentsAvailableEvent.payments.get(0);
                }

                paymentInformation.updateView(selectedPayment);
                if (paymentsLoadDone && orderSummaryLoadDone)
                    setContentShown(true);
            }
        }
    }

    @Subscribe
    public void handleOrderSummary(OrderSummary orderSummary){
        this.orderSummary = orderSummary;
        orderSummaryLoadDone = true;

        ShippingOption selectedShippingOption = null;
        // App.shippingOptions may be null here, as in onResume. When nothing is selected, the
        // shipping view gets a null option.
        if (App.shippingOptions != null) {
            for (ShippingOption shippingOption : App.shippingOptions) {
                if (shippingOption.isSelected) {
                    selectedShippingOption = shippingOption;
                    break;
                }
            }
        }

        // Updated even when no option is selected, in which case the option passed is null.
        shippingInformation.updateView(App.selectedShippingAddress, selectedShippingOption);
        // Guarded because updateShippingInformation walks App.shippingOptions without a null
        // check.
        if (App.shippingOptions != null)
            updateShippingInformation();

        // Discounts are inserted before credits, and both go in from index 1, so the credits end
        // up above the discounts. For example, two promotions give header, P1, P2, and then one
        // credit gives header, C1, P1, P2.
        List<Promotion> allRebates = OrderHelper.getAllOrderLevelPromotions(orderSummary);
        updateDiscountsList(allRebates);
        List<Credit> allCredits = OrderHelper.getAllCredits(orderSummary);
        updateCreditsList(allCredits);
        updateOrderSummaryInformation(orderSummary);
        updateItemsList(orderSummary);

        if (paymentsLoadDone && orderSummaryLoadDone)
            setContentShown(true);
    }

    @Subscribe
    public void bannerAvailable(ContentReply banner){
        if(banner != null && banner.key.equals(ContentKey.MOBILEAPP_ORDERSUMMARYPAGE_TOPBANNER_2X.toString())) {
            banner.content = ScreenUtils.AdjustImageSizeForTablet(banner.content, getActivity());

            ImageUtils.loadBanner(getActivity(), banner.content, promoBannerImageView);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private boolean hasBeneficiaries() {
        return false;
    }

    /**
     * Hides the content and disables the drawer until handleOrderComplete navigates away or
     * handleError restores the button and content.
     */
    public void handlePlaceOrderClicked(){
        setContentShown(false);
        ((MyActivity)getActivity()).disableNavigationDrawer();

        NewOrderRequest newOrderRequest = new NewOrderRequest();

        // rxCapture is sent only when the box is shown. Writing it to the customer means a checked
        // box hides the checkbox on the next visit, through the check in onCreateView.
        if(rxCaptureCheckbox.getVisibility() == View.VISIBLE){
            newOrderRequest.rxCapture = rxCaptureCheckbox.isChecked();
            App.customer.rxCapture = rxCaptureCheckbox.isChecked();
        }

        newOrderRequest.shippingAddress = App.selectedShippingAddress;
        newOrderRequest.patients = new ArrayList<NewOrderPatient>();
        for (CartPatient patient : App.selectedPatients){
            newOrderRequest.patients.add(patient.convertToNewOrderPatient());
        }

        // Falls back to the first loaded payment, so App.payments must hold at least one entry at
        // this point.
        if(App.selectedPayment == null){
            App.selectedPayment = App.payments.get(0);
        }

        newOrderRequest.payment.paymentType = App.selectedPayment.paymentType;
        newOrderRequest.payment.paymentId = App.selectedPayment.paymentId;
        newOrderRequest.payment.paymentToken = App.selectedPayment.paymentToken;

        if (App.shippingOptions != null) {
            for(ShippingOption shippingOption : App.shippingOptions){
            	if(shippingOption.isSelected){
            		newOrderRequest.shipOptionId = shippingOption.shippingOptionId;
            		break;
            	}
            }
        }

        // When payments are stale, the request is parked and payments are fetched again, and
        // handlePaymentsAvailableEvent places it when the new list arrives. The payment fields
        // copied above are the ones the parked request carries.
        if(OrderHelper.paymentsNeedRefreshing()){
            orderRequest = newOrderRequest;
            RestSingleton.getInstance().getPayments();
        }
        else{
            RestSingleton.getInstance().placeOrder(newOrderRequest);
        }

        // The button stays disabled while the order is in flight. handleError reads this disabled
        // state to know that the progress state is showing.
        placeOrderSummaryPlaceOrderButton.setEnabled(false);
    }

    @Subscribe
    public void handleOrderComplete(Order order){
        App.autoReorders = null;

        String chargeType = "";
        // The charge type stays empty when the payment method, or its type lookup, gives null.
        try {
            chargeType = ChargeType.getFromInt(order.paymentMethod.paymentType).getAsString();
        } catch(NullPointerException e) {
        }

        int numberOfAutoReordersCreated = 0;
        // Counts prescriptions with a positive reorder period and tracks each one. The wear length
        // for each eye is its quantity times the brand's days per unit. For example, a right item
        // of 2 units at 90 days gives 180, and an absent left item gives 0, so the event has min
        // 0, max 180 and quantity 2.
        for(NewOrderPatient newOrderPatient : orderSummary.patients){
            for(NewOrderPrescription newOrderPrescription : newOrderPatient.newOrderPrescriptions){
                if(newOrderPrescription.reorderPeriodInDays > 0){
                    numberOfAutoReordersCreated += 1;
                    int rightQty = 0;
                    int rightWearLength = 0;
                    if(newOrderPrescription.rightItem != null){
                        rightQty = newOrderPrescription.rightItem.quantity;
                        rightWearLength = rightQty * BrandHelper.getBrandById(newOrderPrescription.rightItem.brandId).duration.getDurationInDaysPerQuantity();
                    }
                    int leftQty = 0;
                    int leftWearLength = 0;
                    if(newOrderPrescription.leftItem != null){
                        leftQty = newOrderPrescription.leftItem.quantity;
                        leftWearLength = leftQty * BrandHelper.getBrandById(newOrderPrescription.leftItem.brandId).duration.getDurationInDaysPerQuantity();
                    }
                    Hashtable<String, Object> autoReorderCreated = new Hashtable<>();
                    autoReorderCreated.put("auto_reorder_type", "neworder");
                    autoReorderCreated.put("reorder_period_in_days", newOrderPrescription.reorderPeriodInDays);
                    autoReorderCreated.put("min_wear_length", Math.min(rightWearLength, leftWearLength));
                    autoReorderCreated.put("max_wear_length", Math.max(rightWearLength, leftWearLength));
                    autoReorderCreated.put("quantity", rightQty + leftQty);
                    TrackingHelper.Companion.trackEvent("Auto-Reorder Created", null, null, autoReorderCreated);
                }
            }
        }

        HashMap<String, Object> orderData = new HashMap<>();
        orderData.put("order_number", order.orderNumber);
        orderData.put("payment_type", chargeType);
        // The tracked total comes from the summary, while the AdX sale below uses the total on the
        // returned order.
        orderData.put("order_total", orderSummary.orderTotal);
        orderData.put("shipping_method", order.shippingMethod.carrierMethod);
        orderData.put("products", order.omnitureProductsDescription(true));
        orderData.put("rx_capture", App.rxCapture);
        orderData.put("auto_reorders_created", numberOfAutoReordersCreated);
        TrackingHelper.Companion.trackOrderComplete("Order Complete", "Checkout", new ArrayList<>(), orderData);
        AdXHelper.sendEvent("Sale", Double.toString(order.orderTotal));
        AdXHelper.trackOrderConfirmation(order);

        // One tracking event is sent for each rebate on the order.
        for(Rebate rebate : order.rebates) {
            Hashtable<String, Object> rebateData = new Hashtable<>();
            rebateData.put("rebate_id", String.valueOf(rebate.rebateId));
            TrackingHelper.Companion.trackEvent("Rebate", null, null, rebateData);
        }

        App.backStack = new TreeMap<>();
        // The place-order answer carries the order's details; App keeps them as OrderDetails.
        App.order = new Gson().fromJson(new Gson().toJson(order), OrderDetails.class);

        // Must run after App.order is set, since each upload uses App.order.orderNumber. Marking
        // each image as uploaded keeps it from being uploaded again.
        for(CartPatient cartPatient : App.selectedPatients){
            for (Prescription prescription : cartPatient.getSelectedPrescriptions()){
                if(PrescriptionImageUtils.isImageCapturedForPrescription(String.valueOf(prescription.prescriptionId))) {
                    new UploadImageTask().execute(prescription.prescriptionId, App.order.orderNumber);
                    PrescriptionImageUtils.setImageHasBeenUploadedForPrescription(prescription.prescriptionId);
                }
            }
        }

        // Put the prescriptions at the top of the patient lists
        List<String> orderedPrescriptionIds = new ArrayList<String>();
        for(NewOrderPatient newOrderPatient : orderSummary.patients){
            for(NewOrderPrescription newOrderPrescription : newOrderPatient.newOrderPrescriptions){
                orderedPrescriptionIds.add(newOrderPrescription.prescriptionId);
            }
        }
        List<Prescription> prescriptionsToMove;
        for(Patient patient : App.customer.patients){
            prescriptionsToMove = new ArrayList<>();

            if(patient.prescriptions != null) {
                for (Prescription prescription : patient.prescriptions) {
                    if (orderedPrescriptionIds.contains(prescription.prescriptionId)) {
                        prescriptionsToMove.add(prescription);
                    }
                }
                // All matches are removed first and then each one is inserted at index 0, which
                // reverses their order. For example, [A, B, C] with B and C ordered becomes [A],
                // then [B, A], then [C, B, A].
                patient.prescriptions.removeAll(prescriptionsToMove);
                for(Prescription prescription : prescriptionsToMove){
                    patient.prescriptions.add(0, prescription);
                }
            }
        }

        // Navigates first to the patient list, with its first page view not tracked, and then to
        // the thank-you screen.
        Bundle bundle = new Bundle();
        bundle.putBoolean("TrackFirstPageView", false);
        FragmentNavigationManager.navigateToFragment(getActivity(), PatientListFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
        FragmentNavigationManager.navigateToFragment(getActivity(), ThankYouFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);

        ((MyActivity) getActivity()).addNewOrderToOrderHistory(order);
    }

    /**
     * Amounts are formatted as US dollars. The second check sets all four rebate views again, so
     * they end up visible only when the after-rebate total is below the order total. For example,
     * a rebate of 20 with the after-rebate total equal to the order total still hides the rows.
     */
    public void updateOrderSummaryInformation(OrderSummary orderSummary) {
        mPlaceOrderTaxPriceTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(orderSummary.tax));
        mPlaceOrderTotalPriceTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(orderSummary.orderTotal));
        mSubtotalTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(OrderHelper.getSubtotalOfLineItems(orderSummary)));
        double qualifyingRebate = OrderHelper.getQualifyingRebatePrice(orderSummary);
        double afterRebateTotal = OrderHelper.getAfterRebateTotal(orderSummary);

        if(qualifyingRebate > 0){
            mOrderSummaryCardDivider2.setVisibility(View.VISIBLE);
            mOrderSummaryCardDivider3.setVisibility(View.VISIBLE);
            mQualifyingRebateRow.setVisibility(View.VISIBLE);
            mAfterRebateTotalRow.setVisibility(View.VISIBLE);
            mPlaceOrderQualifyingRebateTextView.setText("- " + NumberFormat.getCurrencyInstance(Locale.US).format(qualifyingRebate));
        }
        else{
            mOrderSummaryCardDivider2.setVisibility(View.GONE);
            mOrderSummaryCardDivider3.setVisibility(View.GONE);
            mQualifyingRebateRow.setVisibility(View.GONE);
            mAfterRebateTotalRow.setVisibility(View.GONE);
        }

        if(afterRebateTotal < orderSummary.orderTotal){
            mOrderSummaryCardDivider2.setVisibility(View.VISIBLE);
            mOrderSummaryCardDivider3.setVisibility(View.VISIBLE);
            mQualifyingRebateRow.setVisibility(View.VISIBLE);
            mAfterRebateTotalRow.setVisibility(View.VISIBLE);
            mPlaceOrderAfterRebateTotalTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(afterRebateTotal));
        }
        else{
            mOrderSummaryCardDivider2.setVisibility(View.GONE);
            mOrderSummaryCardDivider3.setVisibility(View.GONE);
            mQualifyingRebateRow.setVisibility(View.GONE);
            mAfterRebateTotalRow.setVisibility(View.GONE);
        }
    }



    /**
     * App.shippingOptions must be non-null. When no option is selected, the price text keeps its
     * previous value.
     */
    public void updateShippingInformation(){
    	for(ShippingOption shippingOption : App.shippingOptions){
        	if(shippingOption.isSelected){
                mPlaceOrderShippingPriceTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(shippingOption.cost));
        		break;
        	}
        }
    }

    /**
     * Returns the charge label followed by the charge type enum's name in parentheses.
     */
    private String getChargedCreditCardString(Payment payment){
        String CHARGE_MESSAGE = getActivity().getResources().getString(R.string.place_order_summary_label8_text);
        String chargeType = ChargeType.getFromInt(payment.paymentType).name();
        String formattedString = String.format("%s (%s)", CHARGE_MESSAGE, chargeType);

        return formattedString;
    }

    /**
     * Clears earlier discount rows first so that a repeated summary does not add duplicates. The
     * rows are collected before any are removed, because removing during the index loop would
     * shift the children and skip rows.
     */
    private void updateDiscountsList(List<Promotion> allRebates) {
        List<View> rowsToBeDeleted = new ArrayList<View>();
        for(int i=0; i < pricingTable.getChildCount(); i++){
            View tableRow = pricingTable.getChildAt(i);
            if(tableRow instanceof DiscountItemView){
                rowsToBeDeleted.add(tableRow);
            }
        }

        for(View view : rowsToBeDeleted){
            pricingTable.removeView(view);
        }

        int spot;
        for(int i=0; i < allRebates.size(); i++){
            Promotion promotion = allRebates.get(i);

            DiscountItemView discountItemView = new DiscountItemView(getActivity());
            discountItemView.updateView(promotion);

            // starting at index 1 so that the header row stays first
            spot = i + 1;
            pricingTable.addView(discountItemView, spot);
        }
    }

    /**
     * Follows the same clear-then-insert steps as updateDiscountsList, but for CreditItemView
     * rows.
     */
    private void updateCreditsList(List<Credit> allCredits){
        List<View> rowsToBeDeleted = new ArrayList<View>();
        for(int i=0; i < pricingTable.getChildCount(); i++){
            View tableRow = pricingTable.getChildAt(i);
            if(tableRow instanceof CreditItemView){
                rowsToBeDeleted.add(tableRow);
            }
        }

        for(View view : rowsToBeDeleted){
            pricingTable.removeView(view);
        }

        int spot;
        for(int i=0; i < allCredits.size(); i++){
            Credit credit = allCredits.get(i);

            CreditItemView creditItemView = new CreditItemView(getActivity());
            creditItemView.updateView(credit);

            // starting at index 1 so that the header row stays first
            spot = i + 1;
            pricingTable.addView(creditItemView, spot);
        }
    }

    /**
     * Rebuilds the item list from scratch on each summary, leaving free frames out, and alternates
     * the row background: even indexes use background and odd indexes use lighter_background.
     */
    private void updateItemsList(OrderSummary orderSummary) {
        mPlaceOrderSummaryLayout.removeAllViews();

        boolean includeFreeFrame = false;
        List<OrderSummaryItem> orderSummaryItems = OrderSummaryHelper.getPreOrderDetailsItemData(orderSummary, includeFreeFrame);

        for(int i=0; i < orderSummaryItems.size(); i++){
            OrderSummaryItem item = orderSummaryItems.get(i);
            OrderSummaryItemView orderSummaryItemView = new OrderSummaryItemView(getActivity());
            orderSummaryItemView.updateView(item);

            if (i%2 == 0) {
                orderSummaryItemView.setBackgroundColor(getResources().getColor(R.color.background));
            } else {
                orderSummaryItemView.setBackgroundColor(getResources().getColor(R.color.lighter_background));
            }

            mPlaceOrderSummaryLayout.addView(orderSummaryItemView);
        }
    }

    /**
     * Receives the shipping view's taps and opens the address or option picker.
     */
    public class PlaceOrderEventHandler implements ShippingHandler{
		@Override
		public void selectShippingAddress() {
			FragmentNavigationManager.navigateToFragment(getActivity(), SelectShippingAddressFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
		}

		@Override
		public void selectShippingOption() {
			FragmentNavigationManager.navigateToFragment(getActivity(), ShippingOptionsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater mInflater) {
		super.onCreateOptionsMenu(menu, mInflater);
		menu.clear();
		mInflater.inflate(R.menu.order_menu, menu);

        MenuItem nextActionMenuItem = menu.findItem(R.id.next_action);

        final View view = nextActionMenuItem.getActionView();

        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    handlePlaceOrderClicked();
                }
            });
        }
	}

	@Subscribe
	public void handleError(com.welmedex.ecomapp.model.Error error){
		if (!placeOrderSummaryPlaceOrderButton.isEnabled()) {
			setContentShown(true);
		}
		placeOrderSummaryPlaceOrderButton.setEnabled(true);
		if (error.description.contains("Shipping First Name is required")
			|| error.description.contains("Shipping Last Name is required")) {
	        if (App.selectedShippingAddress != null
		        && App.selectedShippingAddress.address != null
		        && StringUtils.isNotBlank(App.selectedShippingAddress.address.addressId)) {
		        FragmentNavigationManager.navigateToFragment(getActivity(), EditShippingAddressFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
		    } else {
			    FragmentNavigationManager.navigateToFragment(getActivity(), AddShippingAddressFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
		    }
	    }
	}

    /**
     * Makes sure the insurance rows are added at most once per created view.
     */
    private boolean insuranceAdded = false;

    /**
     * Adds rows only when App.hasInsurance() is true, and only for patients whose matchId is null.
     */
    public void addInsuranceViews() {
        if (App.hasInsurance() && !insuranceAdded) {
            insuranceAdded = true;
            for (CartPatient patient : App.selectedPatients) {
                // if cartPatient.patient.matchId is not null then they already have insurance
                if (patient.getPatient().matchId == null) {
                    addInsuranceForPatient(patient);
                }
            }
        }
    }

    /**
     * Places a row for the patient inside the payment view's payment_method_ll. Tapping the row
     * passes the patient to handleInsurance.
     */
    public void addInsuranceForPatient(final CartPatient patient) {
        LinearLayout ll = (LinearLayout) paymentInformation.findViewById(R.id.payment_method_ll);

        InsurancePatientItemView insuranceView = new InsurancePatientItemView(getActivity());

        insuranceView.updateView(patient);

        insuranceView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        ll.addView(insuranceView);

        insuranceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleInsurance(patient);
            }
        });
    }

    @Subscribe
    public void insuranceAvailable(Insurance insurance) {
        // someone chose an insurance already so add the item in the list of patients.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    addInsuranceViews();
                } catch (NullPointerException npe) {
                    // could not find Activity... ignore
                }
            }
        });
    }

    /**
     * Stores the patient in App.selectedCartPatient before navigating, so the insurance console
     * can read which patient was chosen.
     */
    public void handleInsurance(CartPatient selectedPatient) {
        TrackingHelper.Companion.trackEvent("Vision Insurance Clicked", null, null);
        App.selectedCartPatient = selectedPatient;
        FragmentNavigationManager.navigateToFragment(getActivity(), InsuranceConsoleFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
    }
}
