/*
 * Shows one past order: the order number comes from the fragment arguments, and each onResume
 * registers on App.bus and asks RestSingleton for the order details and, when the campaign flag
 * allows, the auto-reorder list. The replies arrive as @Subscribe callbacks that fill the status,
 * shipping, prescription, pricing, payment and rebate sections. Buttons start follow-up requests
 * (cancel, reorder, rebate redemption, invoice and rebate printing, prescription photo upload),
 * and their replies come back through the same bus, but only while the fragment is resumed,
 * because onPause unregisters it. Most handlers read mOrderDetail, which is set only once the
 * first details reply has arrived.
 */
package com.welmedex.ecomapp.fragment;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.appsee.Appsee;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.CloudPrintDialog;
import com.welmedex.ecomapp.activity.CloudPrintInvoiceDialog;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.ArrayAdapterIconified;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.GetOrderDetailsFailedEvent;
import com.welmedex.ecomapp.events.PaymentsAvailableEvent;
import com.welmedex.ecomapp.events.RebateRedemptionEvent;
import com.welmedex.ecomapp.events.SnackBarRequest;
import com.welmedex.ecomapp.events.UpdateShippingAddressOnOrderDataEvent;
import com.welmedex.ecomapp.model.AutoReorder;
import com.welmedex.ecomapp.model.AutoReorders;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.DayMonthYear;
import com.welmedex.ecomapp.model.DeleteOrderRequest;
import com.welmedex.ecomapp.model.DeleteOrderResponse;
import com.welmedex.ecomapp.model.ImageUploadResponse;
import com.welmedex.ecomapp.model.NonLensItem;
import com.welmedex.ecomapp.model.OrderDetails;
import com.welmedex.ecomapp.model.OrderDetailsPatient;
import com.welmedex.ecomapp.model.OrderDetailsPrescription;
import com.welmedex.ecomapp.model.PaymentDetails;
import com.welmedex.ecomapp.model.Rebate;
import com.welmedex.ecomapp.model.RebateRedemptionRequest;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.notification.NotificationUtil;
import com.welmedex.ecomapp.tasks.UploadImageTask;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.CustomerUtils;
import com.welmedex.ecomapp.utils.DateFormatHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.ImageUtils;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.OrderHelper;
import com.welmedex.ecomapp.utils.OrderSummaryHelper;
import com.welmedex.ecomapp.utils.PrescriptionImageUtils;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.welmedex.ecomapp.view.OrderHistoryAccessoryItemView;
import com.welmedex.ecomapp.view.OrderHistoryDetailsItemView;
import com.welmedex.ecomapp.view.PricingTableRowBoldRightAligned;
import com.welmedex.ecomapp.view.PricingTableRowRightAligned;
import com.squareup.otto.Subscribe;
import com.squareup.phrase.Phrase;

import it.sephiroth.android.library.tooltip.TooltipManager;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The content area is hidden with setContentShown(false) when the view is created and while a
 * cancel request is pending. It is shown again when order details arrive or when a delete fails.
 */
public class OrderHistoryDetailFragment extends ProgressFragment {

    public static final String MIME_TYPE_PDF = "application/pdf";
    /**
     * Saved and restored under the key "CURRENT_SIDE" by onSaveInstanceState and onCreate. Because
     * the field is static, its value is shared by every instance of this fragment in the process.
     */
    static int mCurrentImageSide;
    /**
     * Set when uploadPrescription runs before any order details with an order number have arrived.
     * orderDetailsReceived checks it and repeats the upload with mUploadPrescriptionId, so an
     * image picked early is sent once the order number is known.
     */
    static boolean callUploadPrescription = false;
    private TextView mOrderDateTextView;
    private TextView mOrderStatusTextView;
    private TextView mOrderCustomerNoTextView;
    private TextView mOrderNoTextView;
    private TableLayout mPricingTableLayout;
    private TextView mOrderShippingMethodTextView;
    private TextView mOrderTrackingNoTextView;
    private View mTrackPackageButton;
    private TextView mOrderShippingAddress;
    private TextView mOrderPaymentTypeTextView;
    private Button mTakeRxPictureButton;
    private View mTakeRxPictureDisclaimerTableRow;
    private View mTakeRxPictureDividerTableRow;
    private View mTakeRxPictureButtonTableRow;
    private TextView mRxVerificationDisclaimer;
    /**
     * Latest details delivered on the bus, replaced by each new reply; null until the first reply
     * arrives.
     */
    private OrderDetails mOrderDetail;
    private Button mCancelOrderButton;
    private Button mReorderButton;
    /**
     * Handed to every OrderHistoryDetailsItemView, so that a tap inside a prescription row can
     * open the matching auto-reorder screen.
     */
    private OrderHistoryDetailClickListener mClickListener;
    /**
     * Filled by handleAutoReorders and read by updateOrderPrescriptions to attach an auto-reorder
     * to matching rows. The list and the order details can arrive in either order, so both
     * handlers rebuild the prescription section.
     */
    private AutoReorders mAutoReorders;
    /**
     * Id of the most recently picked image: "UnlinkedImage" followed by a random UUID. The
     * deferred upload in orderDetailsReceived reuses it.
     */
    private String mUploadPrescriptionId;
    private View mRebateMessageTableLayout;
    private View mRebateMessageTableRow;
    private View mRebateStatusTableRow;
    private View mRebateRedemptionButtonTableRow;
    private View mRebateHeader;
    private TextView mRebateMessageTextView;
    private TextView mRebateStatusTextView;
    private View mRebateRedeemButton;
    private TableRow mOrderShippingAddressTableRow;
    private TableLayout mOrderTableLayout;
    private ImageView mOrderStatusImage;
    private View mContentView;
    private View mUploadingSpinner;
    private View mUploadingProgressLayout;
    /**
     * Read from the arguments once in onCreate and used for every details fetch and refetch,
     * including the one after a successful cancel.
     */
    public String orderNumber;

    /**
     * Restores mCurrentImageSide only when there is saved state, so a fresh instance keeps
     * whatever value the static field already holds. It then caches the order number; this is an
     * empty string when no arguments or no "OrderNumber" entry exist.
     */
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {

            mCurrentImageSide = savedInstanceState
                .getInt("CURRENT_SIDE");

        }

        orderNumber = getOrderNumber();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds and wires the views only; no order data is shown here, because everything is
        // filled later by orderDetailsReceived.
        super.onCreateView(inflater, container, savedInstanceState);

        mClickListener = new OrderHistoryDetailClickListener();
        // Inflated without a parent, so the layout root gets no container layout params; the view
        // is returned as the fragment's view below.
        mContentView = inflater.inflate(R.layout.order_history_detail, null, false);

        mOrderDateTextView = (TextView) mContentView.findViewById(R.id.order_history_detail_order_date_text_view);
        mOrderStatusTextView = (TextView) mContentView.findViewById(R.id.order_history_detail_order_status_text_view);
        mPricingTableLayout = (TableLayout) mContentView.findViewById(R.id.pricing_table_layout);
        mUploadingSpinner = mContentView.findViewById(R.id.order_history_rx_uploading_spinner);

        // On Lollipop and later the help icon is a StateListDrawable, so pressing it switches to
        // the contacts_text_blue tint. Older versions get only the single baby_blue tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final StateListDrawable helpDrawable = new StateListDrawable();
            // Order matters here: StateListDrawable uses the first state set that matches, and the
            // empty set added next matches every state. The pressed entry must therefore come
            // first, or it would never be chosen.
            helpDrawable.addState(new int[]{android.R.attr.state_pressed}, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_help_black_18dp, R.color.contacts_text_blue));
            helpDrawable.addState(new int[]{}, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_help_black_18dp, R.color.baby_blue));

            mOrderStatusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, helpDrawable, null);

        } else {
            mOrderStatusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_help_black_18dp, R.color.baby_blue), null);
        }

        mContentView.findViewById(R.id.order_history_detail_order_status_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows orderStatusExplanation from the current details in a tooltip below the
                // status text. It closes when the user touches outside it, and its width is capped
                // at 800.
                TooltipManager.getInstance(getActivity()).create(1)
                    .anchor(mOrderStatusTextView, TooltipManager.Gravity.BOTTOM)
                    .closePolicy(TooltipManager.ClosePolicy.TouchOutside, 0)
                    .activateDelay(0)
                    .text(mOrderDetail.orderStatusExplanation)
                    .maxWidth(800)
                    .withStyleId(R.style.ToolTipLayoutStyle)
                    .withCustomView(R.layout.tooltip_textview_custom, false)
                    .show();
            }
        });

        mOrderNoTextView = (TextView) mContentView.findViewById(R.id.order_history_detail_order_number_text_view);
        mOrderCustomerNoTextView = (TextView) mContentView.findViewById(R.id.orderCustomerNoTextView);
        mOrderShippingMethodTextView = (TextView) mContentView.findViewById(R.id.orderShippingMethodTextView);
        mOrderTrackingNoTextView = (TextView) mContentView.findViewById(R.id.order_history_detail_tracking_number_text_view);
        mTrackPackageButton = (View) mContentView.findViewById(R.id.trackPackageButton);

        mTrackPackageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button is made visible in updateShippingMethodAndTrackingInformation
                // whenever a tracking number exists, but it opens a page only when the details
                // also report a valid tracking URL; otherwise the tap does nothing.
                if (mOrderDetail.hasValidTrackingUrl()) {
                    handleShowWebDetails(mOrderDetail.shipment.trackingUrl);
                }
            }
        });

        mOrderShippingAddress = (TextView) mContentView.findViewById(R.id.order_history_shipping_address_text);
        mOrderPaymentTypeTextView = (TextView) mContentView.findViewById(R.id.order_history_payment_type_text_view);
        mOrderShippingAddressTableRow = (TableRow) mContentView.findViewById(R.id.order_history_detail_shipping_address_row);

        mRebateMessageTableRow = mContentView.findViewById(R.id.order_history_rebate_message_table_row);
        mRebateStatusTableRow = mContentView.findViewById(R.id.order_history_rebate_rebate_status_table_row);
        mRebateRedemptionButtonTableRow = mContentView.findViewById(R.id.order_history_rebate_redemption_button_table_row);
        mRebateMessageTableLayout = mContentView.findViewById(R.id.order_history_detail_rabate_layout);
        mRebateHeader = mContentView.findViewById(R.id.order_history_rebate_header);
        mUploadingProgressLayout = mContentView.findViewById(R.id.uploading_progress_layout);

        mRebateMessageTextView = (TextView) mContentView.findViewById(R.id.rebateMessageTextView);
        mRebateStatusTextView = (TextView) mContentView.findViewById(R.id.rebateStatusTextView);
        mRebateRedeemButton = mContentView.findViewById(R.id.order_history_detail_redeem_rebate_button);

        mRebateRedeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rebate view is tracked before either flow runs, so both flows count it.
                TrackingHelper.trackRebateView();

                // With the updated rebate submission, a RebateRedemptionRequest for the argument
                // order number is sent and the result comes back as a RebateRedemptionEvent.
                // Otherwise getRebate offers the print/view chooser.
                if (CampaignHelper.isUpdatedRebateSubmission()) {
                    // this is for the new flow
                    final RebateRedemptionRequest rebateRedemptionRequest = new RebateRedemptionRequest(getOrderNumber());
                    RestSingleton.getInstance().redeemRebate(rebateRedemptionRequest);
                } else {
                    // the old flow
                    getRebate();
                }
            }
        });

        mOrderTableLayout = (TableLayout) mContentView.findViewById(R.id.order_history_product_info_card);
        mTakeRxPictureButton = (Button) mContentView.findViewById(R.id.orderTakePictureOfRxButton);
        mTakeRxPictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the take-or-choose dialog; each choice passes through the runtime
                // permission checks before the camera or the gallery starts.
                showSubmitAndSkipPhotoOptions(getActivity());
            }
        });

        mCancelOrderButton = (Button) mContentView.findViewById(R.id.cancelOrderButton);
        mCancelOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only asks for confirmation here; the actual request is sent from the dialog's
                // positive button.
                deleteOrder();
            }
        });

        mTakeRxPictureDisclaimerTableRow = mContentView.findViewById(R.id.photo_rx_disclaimer_table_row);
        mTakeRxPictureDividerTableRow = mContentView.findViewById(R.id.photo_rx_divider);
        mTakeRxPictureButtonTableRow = mContentView.findViewById(R.id.photo_rx_take_picture_button_table_row);
        mRxVerificationDisclaimer = (TextView) mContentView.findViewById(R.id.rx_verification_disclaimer);
        // The leading icon is removed later by setTakePictureButtonAsUploadAnother or
        // animateImageUploading once an image is received or being uploaded.
        mRxVerificationDisclaimer.setCompoundDrawablesWithIntrinsicBounds(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_error_black_36dp, R.color.baby_blue), null, null, null);

        mReorderButton = (Button) mContentView.findViewById(R.id.reorderRxButton);
        mReorderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only fetches the saved payments. The reorder itself continues in
                // handlePaymentsAvailableEvent when the PaymentsAvailableEvent reply arrives.
                RestSingleton.getInstance().getPayments();
            }
        });

        mContentView.findViewById(R.id.print_invoice_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MMLogger.leaveBreadcrumb("Print Invoice Tapped");
                // Opens the explanation dialog first; the print activity starts only after OK.
                printInvoice();
            }
        });

        mOrderStatusImage = (ImageView) mContentView.findViewById(R.id.order_status_image);

        Toolbar toolbar = (Toolbar) mContentView.findViewById(R.id.order_history_detail_toolbar);
        toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the activity's back handling, so the toolbar arrow behaves the same as the
                // system back key.
                getActivity().onBackPressed();
            }
        });

        ((MyActivity) getActivity()).initToolbarMenu(toolbar, null);

        return mContentView;
    }

    /**
     * A confirmation dialog. The positive button hides the content and sends a DeleteOrderRequest,
     * whose reply is handled in handleDeleteOrderResponse. The negative button, the back key or a
     * tap outside closes the dialog without sending anything.
     */
    private void deleteOrder() {
        final AlertDialog alert = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
            .setTitle(getString(R.string.are_you_sure))
            .setPositiveButton(getString(R.string.cancel_order), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The content is hidden until the delete response arrives.
                    OrderHistoryDetailFragment.this.setContentShown(false);
                    DeleteOrderRequest deleteRequest = new DeleteOrderRequest();
                    // Uses the number from the loaded details rather than the argument. The cancel
                    // button becomes visible only in orderDetailsReceived, after mOrderDetail is
                    // set.
                    deleteRequest.orderNumber = mOrderDetail.orderNumber;
                    RestSingleton.getInstance().deleteOrder(deleteRequest);
                }
            })
            .setNegativeButton(getString(R.string.never_mind), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            })
            .setCancelable(true)
            .create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    @Subscribe
    public void handleDeleteOrderResponse(DeleteOrderResponse response) {
        if (response.success) {
            MMLogger.leaveBreadcrumb("Order Deleted");
            TrackingHelper.trackEvent("Order Deleted");
            App.clearAutoReorders();
            // Just redo the call to get order details again
            // That will show the order as cancelled
            RestSingleton.getInstance().getOrderDetails(orderNumber);
        } else {
            setContentShown(true);
            ActivityUtils.getErrorDialog(getActivity(), getString(R.string.order_cannot_be_canceled), null).show();
        }
    }

    private void handleShowWebDetails(String url) {
        // WebViewFragment reads the page to load from the "URL" argument.
        Bundle webViewArgs = new Bundle();
        webViewArgs.putString("URL", url);

        FragmentNavigationManager.navigateToFragment(getActivity(), WebViewFragment.class, true,
            webViewArgs, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the content hidden until the first order details reply calls
        // setContentShown(true).
        setContentShown(false);
        NotificationUtil.postBranchEventFinishedEvent();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering before the requests below ensures this fragment is a subscriber when the
        // replies are posted.
        App.bus.register(this);

        // Runs on every resume, so coming back from the address-selection, photo or web screens
        // shows fresh details.
        RestSingleton.getInstance().getOrderDetails(orderNumber);

        if (CampaignHelper.isAutoReorderAvailable()) {
            // The reply is handled by handleAutoReorders, which redraws the prescription rows when
            // details are already present.
            RestSingleton.getInstance().getAutoReorderList(false);
        }

        TrackingHelper.trackPage("Order History Details");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Replies posted while the fragment is paused are not delivered to it; the next onResume
        // requests everything again.
        App.bus.unregister(this);
    }

    @Subscribe
    public void orderDetailsReceived(final OrderDetails orderDetail) {

        setContentShown(true);

        // Must be assigned before the update calls, because updateOrderPrescriptions passes
        // mOrderDetail to each item view and matches auto-reorders against
        // mOrderDetail.orderNumber.
        mOrderDetail = orderDetail;

        updateOrderStatusInformation(orderDetail);
        updateShippingMethodAndTrackingInformation(orderDetail);
        updateOrderShippingAddressInformation(orderDetail);
        updateOrderPrescriptions(orderDetail);
        addRowsToPricingTable(orderDetail);

        final List<PaymentDetails> paymentDetails = orderDetail.paymentDetails;

        if (mOrderPaymentTypeTextView != null) {
            String paymentOutput = "";

            // For the ChargeType.AndroidPay payment type, the text is the backing card description
            // from googleWalletInfo, with the logo as a leading icon. Other payment types list the
            // display names of all payment details.
            if (orderDetail.paymentMethod != null && orderDetail.paymentMethod.paymentType == ChargeType.AndroidPay.getAsInt()) {
                //setup GoogleWallet
                if (orderDetail.paymentMethod.googleWalletInfo != null && orderDetail.paymentMethod.googleWalletInfo.backingCardTypeLastFour != null) {
                    paymentOutput = orderDetail.paymentMethod.googleWalletInfo.backingCardTypeLastFour;
                    // A blank description, such as "   ", also falls back to the fixed "Android
                    // Pay" label.
                    if (!StringUtils.isNotBlank(paymentOutput)) {
                        paymentOutput = "Android Pay";
                    }
                } else {
                    paymentOutput = "Android Pay";
                }
                mOrderPaymentTypeTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.android_pay_logo_round), null, null, null);
                mOrderPaymentTypeTextView.setCompoundDrawablePadding(AndroidUtils.convertDpToPixel(getResources().getDimension(R.dimen.space_xsmall), getActivity()));
            } else {
                paymentOutput = getPaymentOutput(paymentDetails);
            }
            mOrderPaymentTypeTextView.setText(paymentOutput);
        }

        updateRebateInformation(orderDetail);

        // Retries an upload that uploadPrescription deferred before any order number was
        // available.
        if (callUploadPrescription) {
            uploadPrescription(mUploadPrescriptionId);
        }

        if (mCancelOrderButton != null && mReorderButton != null) {
            // An order that cannot be deleted loses the cancel button and the address chevron, and
            // its address row stops responding to taps. A deletable order gets the chevron and an
            // address row that opens the address picker.
            if (!orderDetail.canBeDeleted) {
                mCancelOrderButton.setVisibility(View.GONE);
                mOrderShippingAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mOrderShippingAddressTableRow.setOnClickListener(null);

                // The reorder button is only ever switched to visible here. When canBeReordered is
                // false, it keeps its current visibility.
                if (canBeReordered(orderDetail)) {
                    mReorderButton.setVisibility(View.VISIBLE);
                }

            } else {
                mOrderShippingAddress.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.chevron), null);
                mOrderShippingAddress.setCompoundDrawablePadding(AndroidUtils.convertDpToPixel(getResources().getDimension(R.dimen.space_xsmall), getActivity()));
                // The listener captures this reply's orderDetail; a later reply installs a new
                // listener with its own details.
                mOrderShippingAddressTableRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OrderHistoryDetailsSelectShippingAddressFragment orderDetailsShippingAddressFragment = new OrderHistoryDetailsSelectShippingAddressFragment();

                        Bundle bundle = new Bundle();

                        // The picker receives the current address as a Parcelable under
                        // "ShippingAddress", plus the order number.
                        bundle.putParcelable("ShippingAddress", orderDetail.shippingAddress);
                        bundle.putString("OrderNumber", orderDetail.orderNumber);

                        orderDetailsShippingAddressFragment.setArguments(bundle);

                        FragmentNavigationManager.navigateToFragment(getActivity(), orderDetailsShippingAddressFragment, true,
                            FragmentNavigationManager.NavAnimDirection.FORWARD);
                    }
                });

                mCancelOrderButton.setVisibility(View.VISIBLE);
            }
        }

        if (mTakeRxPictureDisclaimerTableRow != null && mTakeRxPictureButtonTableRow != null && mTakeRxPictureDividerTableRow != null) {
            // The photo rows are shown only when the status is not "Deleted", no valid tracking
            // URL exists and the API level is above 10; in every other case all three rows are
            // hidden.
            if (!orderDetail.orderStatus.equals("Deleted") &&
                (!orderDetail.hasValidTrackingUrl()) &&
                (Build.VERSION.SDK_INT > 10)) {
                mTakeRxPictureDisclaimerTableRow.setVisibility(View.VISIBLE);
                mTakeRxPictureButtonTableRow.setVisibility(View.VISIBLE);
                mTakeRxPictureDividerTableRow.setVisibility(View.VISIBLE);
            } else {
                mTakeRxPictureDisclaimerTableRow.setVisibility(View.GONE);
                mTakeRxPictureButtonTableRow.setVisibility(View.GONE);
                mTakeRxPictureDividerTableRow.setVisibility(View.GONE);
            }
        }

        // Relabels the upload button once every image for this order has been uploaded and no
        // upload is still counted as in flight by RestSingleton.
        if (PrescriptionImageUtils.hasAllImagesBeenUploadedForOrder(orderDetail) && RestSingleton.numberOfPhotosBeingUploaded == 0 && mTakeRxPictureButton != null && mRxVerificationDisclaimer != null) {
            setTakePictureButtonAsUploadAnother();
        }

        // Also relabels the button when any patient already has a prescription on file, even if no
        // image was uploaded in this session.
        if (OrderSummaryHelper.hasRxOnFile(mOrderDetail.patients)) {
            setTakePictureButtonAsUploadAnother();
        }
    }

    @Subscribe
    public void handleGetOrderDetailsFailedEvent(final GetOrderDetailsFailedEvent event) {
        // Failure posts a snackbar request to the bus and leaves this screen through the
        // activity's back handling.
        App.bus.post(new SnackBarRequest(getString(R.string.order_details_not_found), 5000, R.color.error, R.color.white));

        getActivity().onBackPressed();
    }

    /**
     * Puts the upload area into its "received" state: a new button label, no disclaimer icon and
     * the received message.
     */
    private void setTakePictureButtonAsUploadAnother() {
        mTakeRxPictureButton.setText(getResources().getString(R.string.upload_another_image));
        mRxVerificationDisclaimer.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mRxVerificationDisclaimer.setText(getResources().getString(R.string.image_received_body));
    }

    /**
     * Rebuilds the pricing rows on every reply; removeAllViews comes first so that repeated
     * replies don't stack duplicate rows. Row order: subtotal, shipping and any shipping discount,
     * savings if non-zero, taxes, bold grand total, and total after rebates when rebates exist.
     */
    private void addRowsToPricingTable(OrderDetails orderDetail) {
        if (mPricingTableLayout != null) {
            mPricingTableLayout.removeAllViews();

            double subTotal = OrderHelper.getOrderHistorySubTotal(orderDetail);
            // Currency is always formatted for Locale.US, whatever the device locale; for example,
            // 1234.5 becomes "$1,234.50".
            String subTotalString = NumberFormat.getCurrencyInstance(Locale.US).format(subTotal);
            mPricingTableLayout.addView(new PricingTableRowRightAligned(getActivity(), getString(R.string.subtotal), subTotalString, R.color.text_primary));
            if (orderDetail.shippingMethod != null) {
                String shippingChargeString = NumberFormat.getCurrencyInstance(Locale.US).format(orderDetail.shippingMethod.charge);
                mPricingTableLayout.addView(new PricingTableRowRightAligned(getActivity(), getString(R.string.shipping), shippingChargeString, R.color.text_primary));
                // A zero shipping discount adds no row; any non-zero value, positive or negative,
                // is shown in green.
                if (orderDetail.shippingMethod.discount != 0) {
                    final String shippingDiscountString = NumberFormat.getCurrencyInstance(Locale.US).format(orderDetail.shippingMethod.discount);
                    View row = new PricingTableRowRightAligned(getActivity(), getString(R.string.shipping_discount), shippingDiscountString, R.color.success_green);
                    mPricingTableLayout.addView(row);
                }
            }
            if (orderDetail.discount != 0) {
                final String savings = NumberFormat.getCurrencyInstance(Locale.US).format(orderDetail.discount);
                mPricingTableLayout.addView(new PricingTableRowRightAligned(getActivity(), getString(R.string.savings), savings, R.color.success_green));
            }
            final String taxString = NumberFormat.getCurrencyInstance(Locale.US).format(orderDetail.tax);
            mPricingTableLayout.addView(new PricingTableRowRightAligned(getActivity(), getString(R.string.taxes), taxString, R.color.text_primary));
            // The grand total is the server's orderTotal, not a sum of the rows above.
            final Double grandTotal = orderDetail.orderTotal;
            final String grandTotalString = NumberFormat.getCurrencyInstance(Locale.US).format(grandTotal);
            mPricingTableLayout.addView(new PricingTableRowBoldRightAligned(getActivity(), getString(R.string.grand_total), grandTotalString, true, R.color.text_primary));

            double rebateTotal = OrderHelper.getTotalRebatePrice(orderDetail.rebates);
            if (rebateTotal > 0.0){
                // Example: orderTotal 54.99 with rebates totalling 20.00 adds a row reading
                // "$34.99". The double subtraction result is rounded to cents by the formatter.
                final String totalAfterRebatesString = NumberFormat.getCurrencyInstance(Locale.US).format(grandTotal - rebateTotal);
                mPricingTableLayout.addView(new PricingTableRowRightAligned(getActivity(), getString(R.string.total_after_rebates), totalAfterRebatesString, R.color.text_primary));
            }
        }
    }

    /**
     * Adds the amount of every non-null rebate. A null or empty list gives 0.0; amounts 10 and 15
     * give 25.0.
     */
    private Double getRebateTotal(final OrderDetails orderDetail) {
        Double rebateTotal = new Double(0);

        if (orderDetail.rebates != null && orderDetail.rebates.size() > 0) {
            for (final Rebate rebate : orderDetail.rebates) {
                if (rebate != null) {
                    rebateTotal += rebate.amount;
                }
            }
        }
        return rebateTotal;
    }

    /**
     * An order is reorderable unless some prescription's left or right item has a brandId that
     * BrandHelper cannot resolve. A missing item on one side is skipped. Null patients mean
     * reorderable. Example: left item known and right item null still returns true.
     */
    private boolean canBeReordered(final OrderDetails orderDetail) {
        boolean reorderable = false;

        if (orderDetail.patients != null) {
            for (final OrderDetailsPatient patient : orderDetail.patients) {
                for (final OrderDetailsPrescription orderDetailsPrescription : patient.prescriptions) {
                    if (
                        ((orderDetailsPrescription.leftItem != null) && (BrandHelper.getBrandById(orderDetailsPrescription.leftItem.brandId) == null)) ||
                            ((orderDetailsPrescription.rightItem != null) && (BrandHelper.getBrandById(orderDetailsPrescription.rightItem.brandId) == null))
                        ) {

                        return reorderable;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns false as soon as any prescription is marked as not auto-reorderable. A null patient
     * list returns true.
     */
    private boolean canBeAutoReordered(final OrderDetails orderDetail) {
        if (orderDetail.patients != null) {
            for (final OrderDetailsPatient patient : orderDetail.patients) {
                for (final OrderDetailsPrescription orderDetailsPrescription : patient.prescriptions) {
                    if (!orderDetailsPrescription.canBeAutoReordered) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Opens PhotoViewFragment with every prescription id of every patient, in order, and with
     * "EnableReplace" set to false. The order number is added only when images were uploaded for
     * the order itself rather than for a prescription.
     */
    private void showImages() {
        final Bundle bundle = new Bundle();

        final ArrayList<String> prescriptionIds = new ArrayList<>();

        for (OrderDetailsPatient patient : mOrderDetail.patients) {
            for (OrderDetailsPrescription prescription : patient.prescriptions) {
                prescriptionIds.add(prescription.getPrescriptionId());
            }
        }

        if (PrescriptionImageUtils.getNumberOfImagesUploadedForOrderNotPrescriptions(mOrderDetail) > 0) {
            bundle.putString("OrderNumber", mOrderDetail.orderNumber);
        }

        bundle.putStringArrayList("PrescriptionIds", prescriptionIds);
        bundle.putBoolean("EnableReplace", false);

        FragmentNavigationManager.navigateToFragment(getActivity(), PhotoViewFragment.class, true, bundle,
            FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Subscribe
    public void handleRebateRedemptionEvent(final RebateRedemptionEvent event) {
        String message;
        if (event.success) {
            message = "Rebate redemption successful";
            mRebateStatusTextView.setText(getString(R.string.rebate_redeemed));
            mRebateMessageTextView.setText(R.string.rebate_check_will_arrive);
            mRebateRedeemButton.setVisibility(View.GONE);
        } else {
            message = "Rebate redemption failed";
        }

        Snackbar mSnackBar = NotificationUtil.createCustomSnackBarNotification(mContentView, message, 0, R.color.blue_button_pressed, R.color.white);
        mSnackBar.show();
    }

    /**
     * A single rebate is printed at once. Otherwise a dialog lists each rebate's description, and
     * the tapped index is used directly as the position in mOrderDetail.rebates, so the option
     * order must match the list order.
     */
    private void printRebate() {

        TrackingHelper.trackPage("Print rebate");

        if (mOrderDetail.rebates.size() == 1) {
            printRebate(0);
        } else {

            String[] options = new String[mOrderDetail.rebates.size()];

            for (int i = 0; i < mOrderDetail.rebates.size(); i++) {
                options[i] = mOrderDetail.rebates.get(i).description;
            }

            ListAdapter adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, options);
            final AlertDialog alert = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        printRebate(which);
                    }
                })
                .setCancelable(true)
                .create();

            alert.setCanceledOnTouchOutside(true);

            alert.show();
        }
    }

    /**
     * Prints only when the rebate has a non-blank relative redemption URL. CloudPrintDialog
     * receives the absolute URL under "RebateUrl". Without a URL the tap does nothing.
     */
    private void printRebate(final int position) {
        final Rebate rebate = mOrderDetail.rebates.get(position);

        if (StringUtils.isNotBlank(rebate.relativeRedemptionUrl)) {

            final Intent printIntent = new Intent(getActivity(), CloudPrintDialog.class);

            printIntent.putExtra("RebateUrl", rebate.getAbsoluteRedemptionUrl());

            startActivity(printIntent);

        }
    }

    /**
     * Shows an explanation dialog. OK starts CloudPrintInvoiceDialog with the whole OrderDetails
     * as a Parcelable under "OrderDetails"; cancelling or tapping outside starts nothing.
     */
    private void printInvoice() {

        final AlertDialog alert = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
            .setTitle(getString(R.string.print_receipt))
            .setMessage("You can print your invoice or send it to your Google Drive using Google Cloud Print. Sign in on the next screen to continue.")
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    final Intent printIntent = new Intent(getActivity(), CloudPrintInvoiceDialog.class);
                    // The cast requires OrderDetails to implement Parcelable; otherwise this fails
                    // at run time with a ClassCastException.
                    printIntent.putExtra("OrderDetails", (Parcelable) mOrderDetail);
                    startActivity(printIntent);
                }
            })
            .setCancelable(true)
            .create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * Uses the same selection rules as printRebate: one rebate opens directly, and more rebates
     * open a chooser whose index maps straight into mOrderDetail.rebates.
     */
    private void viewRebate() {

        TrackingHelper.trackPage("View rebate");

        if (mOrderDetail.rebates.size() == 1) {
            viewRebate(0);
        } else {

            String[] options = new String[mOrderDetail.rebates.size()];

            for (int i = 0; i < mOrderDetail.rebates.size(); i++) {
                options[i] = mOrderDetail.rebates.get(i).description;
            }

            ListAdapter adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, options);
            final AlertDialog alert = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        viewRebate(which);
                    }
                })
                .setCancelable(true)
                .create();

            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
    }

    /**
     * Opens the absolute redemption URL with ACTION_VIEW and the "text/html" type, so the system
     * picks the handling app. A rebate with a blank relative URL does nothing.
     */
    private void viewRebate(final int position) {
        final Rebate rebate = mOrderDetail.rebates.get(position);

        if (StringUtils.isNotBlank(rebate.relativeRedemptionUrl)) {

            String rebateUrl = rebate.getAbsoluteRedemptionUrl();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(rebateUrl), "text/html");
            startActivity(intent);
        }
    }

    /**
     * Fills the header only when the details and all five views exist. The date is written only
     * when valid, so an invalid date leaves the earlier text. The image is picked from the
     * one-letter status: "T", "P" and "V" share one drawable, "G" has its own, and any other value
     * uses the default drawable.
     */
    private void updateOrderStatusInformation(OrderDetails orderDetail) {
        if (orderDetail == null ||
            mOrderDateTextView == null ||
            mOrderStatusTextView == null ||
            mOrderNoTextView == null ||
            mOrderCustomerNoTextView == null ||
            mOrderStatusImage == null) {
            return;
        }

        // The pattern uses only digits: two-digit month, two-digit day and four-digit year,
        // separated by slashes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        if (DateFormatHelper.isDateValid(orderDetail.orderDate)) {
            mOrderDateTextView.setText(simpleDateFormat.format(DateFormatHelper.getDate(orderDetail.orderDate)));
        }
        mOrderStatusTextView.setText(orderDetail.orderStatus);
        // Example: order number 12345 is shown as "Order # 12345".
        mOrderNoTextView.setText("Order # " + orderDetail.orderNumber);
        mOrderCustomerNoTextView.setText(orderDetail.customerNumber);

        // updating image
        if (orderDetail.status.equals("T") || orderDetail.status.equals("P") || orderDetail.status.equals("V")) {
            mOrderStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.order_status_preparing_shipment));
        } else if (orderDetail.status.equals("G")) {
            mOrderStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.order_status_shipped));
        } else {
            mOrderStatusImage.setImageDrawable(getResources().getDrawable(R.drawable.order_status_verifying_rx));
        }
    }

    /**
     * The carrier method is set only when a shipping method exists. A non-empty tracking number is
     * shown and makes the track button visible; otherwise a "no tracking number" text is shown.
     * This method never hides the button.
     */
    private void updateShippingMethodAndTrackingInformation(OrderDetails orderDetail) {
        if (orderDetail != null && orderDetail.shippingMethod != null && mOrderShippingMethodTextView != null) {
            mOrderShippingMethodTextView.setText(orderDetail.shippingMethod.carrierMethod);
        }

        if (mOrderTrackingNoTextView != null && mTrackPackageButton != null) {
            if (orderDetail != null && orderDetail.shippingMethod != null && orderDetail.shippingMethod.trackingNumber != null && !orderDetail.shippingMethod.trackingNumber.equals("")) {
                mOrderTrackingNoTextView.setText(orderDetail.shippingMethod.trackingNumber);
                mTrackPackageButton.setVisibility(View.VISIBLE);
            } else {
                mOrderTrackingNoTextView.setText(getString(R.string.no_tracking_number));
            }
        }
    }

    /**
     * Builds the address text: the name line, then address1, then address2 only when it is
     * non-empty and not just whitespace (so "  " is skipped), then "city, state postalCode". A
     * NullPointerException anywhere in the chain is caught and ignored, leaving any text already
     * set.
     */
    private void updateOrderShippingAddressInformation(OrderDetails orderDetail) {
        try {
            if (mOrderShippingAddress != null) {
                mOrderShippingAddress.setText(
                    orderDetail.shippingAddress.address.firstName + " " + orderDetail.shippingAddress.address.lastName +
                        "\n" + orderDetail.shippingAddress.address.address1);
                if (StringUtils.isNotEmpty(orderDetail.shippingAddress.address.address2) && !StringUtils.isWhitespace(orderDetail.shippingAddress.address.address2)) {
                    mOrderShippingAddress.append("\n" + orderDetail.shippingAddress.address.address2);
                }
                mOrderShippingAddress.append("\n" + orderDetail.shippingAddress.address.city + ", " +
                    orderDetail.shippingAddress.address.state + " " + orderDetail.shippingAddress.address.postalCode);
            }
        } catch (NullPointerException e) {
            //Do Nothing
        }
    }

    /**
     * Rebuilds the product card; it is called from orderDetailsReceived and again from
     * handleAutoReorders. Each prescription becomes an item view whose rows are moved into the
     * table. Full-width dividers separate patients and the prescriptions within one patient.
     * Example: patient A with two prescriptions and patient B with one gives A1, divider, A2,
     * divider, B1.
     */
    private void updateOrderPrescriptions(OrderDetails orderDetail) {
        if (orderDetail == null || mOrderTableLayout == null) {
            return;
        }
        if (mOrderTableLayout.getChildCount() > 0) {
            mOrderTableLayout.removeAllViews();
        }
        for (int i = 0; i < orderDetail.patients.size(); i++) {
            OrderDetailsPatient patient = orderDetail.patients.get(i);

            if (i > 0) {
                final TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                mOrderTableLayout.addView(LayoutInflater.from(getContext()).inflate(R.layout.cart_divider_table_row_full_width, null, false), layoutParams);
            }

            for (int j = 0; j < patient.prescriptions.size(); j++) {
                final OrderDetailsPrescription prescription = patient.prescriptions.get(j);

                if (j > 0) {
                    final TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    mOrderTableLayout.addView(LayoutInflater.from(getContext()).inflate(R.layout.cart_divider_table_row_full_width, null, false), layoutParams);
                }

                OrderHistoryDetailsItemView orderHistoryItem = new OrderHistoryDetailsItemView(getActivity(), mClickListener);
                orderHistoryItem.updateName(patient);

                orderHistoryItem.updateView(prescription, mOrderDetail);

                // Only auto-reorderable prescriptions are matched: the first auto-reorder whose
                // first order number is this order and whose prescription id matches is attached,
                // and the search stops there.
                if (prescription.canBeAutoReordered && mAutoReorders != null && mAutoReorders.reorderList != null) {
                    for (AutoReorder autoReorder : mAutoReorders.reorderList) {
                        if (autoReorder.firstOrderNumber != null &&
                            autoReorder.firstOrderNumber.equals(mOrderDetail.orderNumber) &&
                            autoReorder.prescriptionId.equals(prescription.getPrescriptionId())) {
                            orderHistoryItem.setAutoReorder(autoReorder);
                            break;
                        }
                    }
                }

                // The item view only builds the rows, which are then moved into the table one by
                // one. A view can have only one parent, so each row is removed before it is added.
                // Index 0 is always taken because every removal shifts the rest down.
                while (orderHistoryItem.getChildCount() > 0) {
                    final View view = orderHistoryItem.getChildAt(0);
                    orderHistoryItem.removeView(view);
                    mOrderTableLayout.addView(view);
                }
            }
        }

        // Non-lens items get a divider, an "Additional products" title row and one accessory view
        // each, placed after all prescription rows.
        if (orderDetail.nonLensItems != null && orderDetail.nonLensItems.size() > 0) {
            final TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            mOrderTableLayout.addView(LayoutInflater.from(getContext()).inflate(R.layout.cart_divider_table_row_full_width, null, false), layoutParams);

            final TableRow titleRow = (TableRow) LayoutInflater.from(getContext()).inflate(R.layout.order_history_table_name_row, null, false);
            ((TextView) titleRow.findViewById(R.id.title)).setText("Additional products");

            mOrderTableLayout.addView(titleRow, layoutParams);

            for (final NonLensItem nonLensItem : orderDetail.nonLensItems) {
                OrderHistoryAccessoryItemView accessoryView = new OrderHistoryAccessoryItemView(getActivity(), nonLensItem);
                mOrderTableLayout.addView(accessoryView);
            }
        }
    }

    private void updateRebateInformation(OrderDetails orderDetail) {
        // The section is shown only when there is at least one rebate and all three views exist.
        // The message first states the total rebate amount, which is put into the "amount"
        // placeholder of the rebate_confirmation string.
        if (orderDetail != null && orderDetail.rebates != null && orderDetail.rebates.size() > 0 && mRebateMessageTextView != null && mRebateRedeemButton != null && mRebateStatusTextView != null) {
            showRebateInformation(true);

            final double totalRebatePrice = OrderHelper.getTotalRebatePrice(orderDetail.rebates);

            mRebateMessageTextView.setText(Phrase.from(getActivity(), R.string.rebate_confirmation)
                .put("amount", NumberFormat.getCurrencyInstance(Locale.US).format(totalRebatePrice))
                .format());

            // Every matched branch sets the status and stops the loop, so the earliest rebate that
            // matches a branch decides the section. Expiry and the redemption URL apply to the
            // whole order; the redeemed flag is read per rebate. Example: not expired, first
            // rebate not redeemed and a URL present gives "available" and a visible redeem button.
            for (Rebate rebate : orderDetail.rebates) {
                if (orderDetail.haveRebatesExpired) {
                    mRebateStatusTextView.setText(getString(R.string.rebate_expired));
                    mRebateMessageTextView.setText(R.string.rebate_expired_message);
                    mRebateRedeemButton.setVisibility(View.GONE);
                    break;
                } else if (!orderDetail.haveRebatesExpired && !rebate.hasRedeemedRebate && StringUtils.isNotEmpty(orderDetail.rebateRedemptionUrl)) {
                    mRebateStatusTextView.setText(getString(R.string.rebate_available));
                    mRebateRedeemButton.setVisibility(View.VISIBLE);
                    break;
                } else if (!orderDetail.haveRebatesExpired && !rebate.hasRedeemedRebate && StringUtils.isEmpty(orderDetail.rebateRedemptionUrl)) {
                    mRebateStatusTextView.setText(getString(R.string.rebate_not_available));
                    mRebateRedeemButton.setVisibility(View.GONE);
                    break;
                } else if (rebate.hasRedeemedRebate) {
                    mRebateStatusTextView.setText(getString(R.string.rebate_redeemed));
                    mRebateMessageTextView.setText(R.string.rebate_check_will_arrive);
                    mRebateRedeemButton.setVisibility(View.GONE);
                    break;
                } else {
                    showRebateInformation(false);
                }
            }
        } else {
            showRebateInformation(false);
        }
    }

    /**
     * Chooser for the older rebate flow: index 0 prints and index 1 views, so the options array
     * and the icons array must stay in the same order.
     */
    private void getRebate() {

        String[] options = { getResources().getString(R.string.print_rebate), getResources().getString(R.string.view_rebate) };
        Integer[] icons = { R.drawable.ic_printer, R.drawable.ic_action_web_site };

        ListAdapter adapter = new ArrayAdapterIconified(getActivity(), options, icons);

        final AlertDialog alert = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
            .setAdapter(adapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        printRebate();
                    } else if (which == 1) {
                        viewRebate();
                    }
                }
            })
            .setCancelable(true)
            .create();

        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    private void showRebateInformation(boolean shouldShow) {
        // All five rebate views are switched together. If any of them is null, none is changed.
        int visibility = shouldShow ? View.VISIBLE : View.GONE;

        if (mRebateMessageTableRow != null && mRebateStatusTableRow != null && mRebateRedemptionButtonTableRow != null && mRebateMessageTableLayout != null && mRebateHeader != null) {
            mRebateMessageTableRow.setVisibility(visibility);
            mRebateStatusTableRow.setVisibility(visibility);
            mRebateRedemptionButtonTableRow.setVisibility(visibility);
            mRebateMessageTableLayout.setVisibility(visibility);
            mRebateHeader.setVisibility(visibility);
        }
    }

	/**
	 * Joins each payment's display name with a blank line in between. A null list and an empty
	 * list both give "". Example: "Card A" and "Gift card" become "Card A\n\nGift card".
	 */
	private String getPaymentOutput(final List<PaymentDetails> paymentDetails) {
        String output;

        if (paymentDetails == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (PaymentDetails payment : paymentDetails) {
            // The separator goes in only after the first name, so there is no leading blank line.
            if (sb.length() > 0) {
                sb.append("\n\n");
            }
            sb.append(payment.displayName);
        }

        output = sb.toString();

        return output;
    }

    /**
     * On API 23 and later, any missing camera or storage permission is requested, with
     * PermissionFragmentResultImpl registered on MyActivity to receive the answer. Request code
     * 5031 asks for both permissions and 5032 for one. Once no permission is missing (or on older
     * APIs), the camera starts, tied to the first prescription id of the order, or to null when
     * there is none.
     */
    private void takePicture() {

        if (Build.VERSION.SDK_INT >= 23
            && getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
            && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ((MyActivity) getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
            getActivity().requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5031);
        } else if (Build.VERSION.SDK_INT >= 23
            && getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ((MyActivity) getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
            getActivity().requestPermissions(new String[]{Manifest.permission.CAMERA}, 5032);
        } else if (Build.VERSION.SDK_INT >= 23 && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ((MyActivity) getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
            getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5032);
        } else {
            final ArrayList<String> prescriptionIds = new ArrayList<>();

            for (OrderDetailsPatient patient : mOrderDetail.patients) {
                for (OrderDetailsPrescription prescription : patient.prescriptions) {
                    prescriptionIds.add(prescription.getPrescriptionId());
                }
            }
            ImageUtils.startCameraActivity(this, prescriptionIds.size() > 0 ? prescriptionIds.get(0) : null);
        }
    }

    /**
     * Routes permission answers by request code, using only the first grant result. A granted 5031
     * or 5032 calls takePicture again, which re-checks and requests anything still missing. A
     * granted 5033 opens the gallery. Denials show an error dialog whose text depends on the
     * request code.
     */
    private class PermissionFragmentResultImpl implements PermissionFragmentResult {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if ((requestCode == 5032 || requestCode == 5031) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else if ((requestCode == 5032) && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ActivityUtils.getErrorDialog(getActivity(), getString(R.string.permission_denied_title), getString(R.string.permission_denied_camera)).show();
            } else if ((requestCode == 5031) && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ActivityUtils.getErrorDialog(getActivity(), getString(R.string.permission_denied_title), getString(R.string.permission_denied_camera_storage)).show();
            } else if ((requestCode == 5032) && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ActivityUtils.getErrorDialog(getActivity(), getString(R.string.permission_denied_title), getString(R.string.permission_denied_storage)).show();
            } else if ((requestCode == 5033) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getImageFromGallery();
            } else if ((requestCode == 5033) && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ActivityUtils.getErrorDialog(getActivity(), getString(R.string.permission_denied_title), getString(R.string.permission_denied_storage)).show();
            }
        }
    }

    /**
     * Without loaded details that have an order number, this only sets callUploadPrescription so
     * that orderDetailsReceived can retry later. Otherwise it starts the uploading animation, runs
     * UploadImageTask with the image id and order number, clears the flag and raises the per-order
     * uploaded image count.
     */
    public void uploadPrescription(String rxId) {
        if (mOrderDetail == null || mOrderDetail.orderNumber == null) {
            callUploadPrescription = true;
        } else {
            animateImageUploading(true);
            // THREAD_POOL_EXECUTOR lets several uploads run at the same time instead of queueing
            // on AsyncTask's default serial executor.
            new UploadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rxId, mOrderDetail.orderNumber);
            callUploadPrescription = false;
            PrescriptionImageUtils.incrementNumberOfImagesUploadedForOrder(mOrderDetail);
        }
    }

    /**
     * Offers "Take picture" at index 0 and "Choose picture" at index 1. Labels and icons are
     * paired by index, and the click handler relies on that order.
     */
    public void showSubmitAndSkipPhotoOptions(final Activity activity) {

        final String[] pictureOptions = new String[] { "Take picture", "Choose picture" };
        final Integer[] icons = { R.drawable.ic_action_camera, R.drawable.ic_action_picture };
        final ListAdapter adapter = new ArrayAdapterIconified(activity, pictureOptions, icons);
        final AlertDialog alert = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
            .setCancelable(true)
            .setAdapter(adapter, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog,
                                    final int which) {
                    if (which == 0) {
                        takePicture();
                    } else if (which == 1) {
                        getImageFromGallery();
                    }
                }
            })
            .create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * On API 23 and later without storage permission, it asks with code 5033; a granted answer
     * comes back here through PermissionFragmentResultImpl. Otherwise the gallery picker starts,
     * and its result arrives in onActivityResult.
     */
    private void getImageFromGallery() {
        if (Build.VERSION.SDK_INT >= 23 && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ((MyActivity) getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
            getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5033);
        } else {
            ImageUtils.grabImageFromGallery(this);
        }
    }

    /**
     * Returns "" when there are no arguments, and also when the "OrderNumber" entry is missing,
     * because "" is the default passed to getBundleString.
     */
    public String getOrderNumber() {
        String orderNumber = "";

        Bundle bundle = getArguments();

        if (bundle != null) {
            orderNumber = ActivityUtils.getBundleString(bundle, "OrderNumber", "");
        }

        return orderNumber;
    }

    /**
     * Callback object for the prescription item views. autoReorderClicked opens
     * AutoReorderDetailFragment with the id under "AutoReorderId", treating the fragment's context
     * as a FragmentActivity.
     */
    public class OrderHistoryDetailClickListener {

        public void autoReorderClicked(final String autoReorderId) {

            final Bundle bundle = new Bundle();

            bundle.putString("AutoReorderId", autoReorderId);

            FragmentNavigationManager.navigateToFragment((FragmentActivity) getContext(), AutoReorderDetailFragment.class, true, bundle,
                FragmentNavigationManager.NavAnimDirection.NONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // Pairs with the restore in onCreate, which reads the same "CURRENT_SIDE" key.
        outState.putInt("CURRENT_SIDE",
            mCurrentImageSide);
    }

    @Subscribe
    public void handleImageUploadResponse(ImageUploadResponse response) {
        Log.d("Upload RX", "Upload Rx: Event caught");
        if (RestSingleton.numberOfPhotosBeingUploaded == 0) {
            Log.d("Upload RX", "Upload Rx: Event processed");
            animateImageUploading(false);
        }
    }

    /**
     * Fades the progress area out over 300 ms, then, depending on isUploading, shows or hides the
     * spinner and sets the disclaimer to "uploading" or "received". Finally it fades the area back
     * in over 500 ms. The button label switches to "upload another" at once in both cases.
     */
    private void animateImageUploading(final boolean isUploading) {
        if (mTakeRxPictureButton != null && mUploadingProgressLayout != null) {
            mTakeRxPictureButton.setText(getResources().getString(R.string.upload_another_image));
            mUploadingProgressLayout.animate().alpha(0f).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mUploadingSpinner != null) {
                        mUploadingSpinner.setVisibility(isUploading ? View.VISIBLE : View.GONE);
                    }
                    if (mRxVerificationDisclaimer != null) {
                        mRxVerificationDisclaimer.setText(isUploading ? getString(R.string.uploading_image) : getString(R.string.image_received_body));
                        mRxVerificationDisclaimer.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    if (mUploadingProgressLayout != null) {
                        mUploadingProgressLayout.animate().alpha(1.0f).setDuration(500).start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }).start();
        }
    }

    /**
     * Starts from the later of orderDate and the current time, adds reorderPeriodInDays with
     * Calendar (which carries over into the next month and year), and converts Calendar's
     * zero-based month to 1–12. Example: day 25 of a 30-day month plus 10 days gives day 5 of the
     * next month.
     */
    public DayMonthYear getDateForAutoReorder(Date orderDate, int reorderPeriodInDays) {

        final DayMonthYear date = new DayMonthYear();

        final Date today = new Date();

        // Reassigning the parameter changes only the local reference; the caller's Date object is
        // left unchanged.
        if (orderDate.before(today)) {
            orderDate = today;
        }

        final Calendar cal = Calendar.getInstance();
        cal.setTime(orderDate);

        cal.add(Calendar.DAY_OF_MONTH, reorderPeriodInDays);

        date.day = cal.get(Calendar.DAY_OF_MONTH);
        date.month = cal.get(Calendar.MONTH) + 1;
        date.year = cal.get(Calendar.YEAR);

        return (date);
    }

    @Subscribe
    public void handlePaymentsAvailableEvent(PaymentsAvailableEvent event) {

        TrackingHelper.trackEvent("Reorder This Exact Order");

        MMLogger.leaveBreadcrumb("Reorder This Exact Order");

        // Only non-temporary customers get the cart rebuilt from this order; for temporary
        // customers the existing App.cartPatientList is checked as it is.
        if (!CustomerUtils.isTempCustomer()) {
            App.cartPatientList = OrderHelper.getCartBasedOnOrderDetailsWithoutRedirect(mOrderDetail);
        }

        // An empty cart, for example when no prescription could be turned into a cart item, ends
        // with an error toast instead of navigating.
        if (App.cartPatientList.size() > 0) {

            if (event.payments == null || event.payments.size() == 0) {

                // Redirect to Choose Payment Type Fragment
                final ChoosePaymentTypeFragment fragment = new ChoosePaymentTypeFragment();
                final Bundle bundle = new Bundle();

                // The flag tells ChoosePaymentTypeFragment that it was opened from a reorder in
                // order history.
                bundle.putBoolean("ReorderFromOrderHistory", true);

                fragment.setArguments(bundle);

                FragmentNavigationManager.navigateToFragment(getActivity(), fragment, true, FragmentNavigationManager.NavAnimDirection.FORWARD);
            } else {
                FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class,
                    true, null, FragmentNavigationManager.NavAnimDirection.NONE);
            }
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.reorder_button_error), Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void handleAutoReorders(AutoReorders autoReorders) {
        mAutoReorders = autoReorders;

        if (mOrderDetail != null) {
            updateOrderPrescriptions(mOrderDetail);
        }
    }

    @Subscribe
    public void handleUpdateShippingAddressOnOrder(UpdateShippingAddressOnOrderDataEvent event) {
        // Only tablets refetch here. On other devices no request is made at this point; the next
        // onResume fetches the details again.
        if (ScreenUtils.isTablet(getActivity())) {
            RestSingleton.getInstance().getOrderDetails(orderNumber);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,  Intent data) {
        // resume appsee after returning from the started activity
        Appsee.resume();

        // Only RESULT_OK results are handled; other results, including those for unknown request
        // codes, are not passed to super.
        if (resultCode == Activity.RESULT_OK) {
            switch(requestCode){
                // This branch reads the image from App.candidateCachedRxImageUri rather than from
                // the Intent, and clears that field afterwards so a later result cannot reuse the
                // old URI.
                case 5005: {

                    // The generated id is "UnlinkedImage" (13 characters) followed by a
                    // 36-character UUID string, 49 characters in total. A new id is made for each
                    // image.
                    mUploadPrescriptionId = "UnlinkedImage" + UUID.randomUUID().toString();

                    PrescriptionImageUtils.handleImageReceived(getActivity(),
                        App.candidateCachedRxImageUri,
                        mUploadPrescriptionId, true);
                    App.candidateCachedRxImageUri = null;
                    uploadPrescription(mUploadPrescriptionId);
                    break;
                }
                // This branch takes the image URI from the returned Intent's data and passes false
                // where the other branch passes true, then uploads the image in the same way.
                case 5007: {

                    mUploadPrescriptionId = "UnlinkedImage" + UUID.randomUUID().toString();

                    PrescriptionImageUtils.handleImageReceived(getActivity(),
                        data.getData(),
                        mUploadPrescriptionId, false);
                    uploadPrescription(mUploadPrescriptionId);
                    break;
                }
                default:
                    // Other request codes with RESULT_OK go to the superclass handling.
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }
}
