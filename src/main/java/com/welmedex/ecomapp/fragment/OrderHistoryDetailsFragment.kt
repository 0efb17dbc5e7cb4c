/*
 * Loads and shows the details of one order. Each onResume hides the content, registers on the
 * event bus and requests the order named by orderNumber. The reply arrives either as OrderDetails
 * in orderDetailsReceived or as a failure event. orderDetailsReceived stores the order and fills
 * the header, then showLines, showTotals, showPaymentAndShipping, showRebate and wireUpButtons
 * each fill their own part; the failure event shows a snackbar and goes back. Those steps rebuild
 * their tables from scratch, so a repeated load, such as the one after a rebate redemption,
 * replaces rows rather than adding to them.
 */
package com.welmedex.ecomapp.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.CloudPrintInvoiceDialog
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.actionhandlers.ActionHandlerCart
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.OrderHistoryDetailAccessoryItemBinding
import com.welmedex.ecomapp.databinding.OrderHistoryDetailItemBinding
import com.welmedex.ecomapp.databinding.OrderHistoryDetailsBinding
import com.welmedex.ecomapp.databinding.PricingTableRowBinding
import com.welmedex.ecomapp.events.GetOrderDetailsFailedEvent
import com.welmedex.ecomapp.events.RebateRedemptionEvent
import com.welmedex.ecomapp.events.SnackBarRequest
import com.welmedex.ecomapp.model.OrderDetails
import com.welmedex.ecomapp.model.OrderDetailsItem
import com.welmedex.ecomapp.model.RebateRedemptionRequest
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.OrderHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.squareup.otto.Subscribe
import com.squareup.phrase.Phrase
import org.json.JSONObject
import java.text.NumberFormat
import java.util.Locale

/**
 * One order of the history ("OrderNumber"): its status, lines per patient, totals, payment,
 * shipping address and tracking. The order can be cancelled, its address changed while that is
 * allowed, its lenses put back into the cart, its rebate redeemed and its invoice printed.
 */
class OrderHistoryDetailsFragment : ProgressFragment(), AnimateBack {

    private var _binding: OrderHistoryDetailsBinding? = null
    private val binding get() = _binding!!
    private val mPageName = "Order History Details"
    /**
     * Amounts are formatted as US currency whatever the device locale, so 12.5 becomes "$12.50".
     */
    private val mCurrency = NumberFormat.getCurrencyInstance(Locale.US)
    /**
     * Holds the latest reply accepted by orderDetailsReceived.
     */
    private var mOrderDetails: OrderDetails? = null

    /**
     * Read on each access: the "OrderNumber" argument, with App.selectedOrderNumber given to
     * BundleUtils as the fallback, or an empty string when the result is null.
     */
    private val orderNumber: String
        get() = BundleUtils.getStringFromBundle(arguments, "OrderNumber", App.selectedOrderNumber) ?: ""

    override fun onResume() {
        super.onResume()
        App.bus.register(this)
        TrackingHelper.trackPage(mPageName, "Orders", null)
        // Content is hidden before every request, so the progress view shows until a reply
        // arrives; orderDetailsReceived shows the content again.
        setContentShown(false)
        // This runs on every resume, so coming back from a screen opened here, such as cancel or
        // address change, reloads the order.
        RestSingleton.getInstance().getOrderDetails(orderNumber)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = OrderHistoryDetailsBinding.inflate(inflater, container, false)
        (activity as MyActivity).setNavigationAsset(binding.orderHistoryDetailsToolbar, R.drawable.ic_back, R.color.white)
        binding.orderHistoryDetailsToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        // These sheets, overlays and banners start hidden, and nothing in this class makes them
        // visible.
        for (view in arrayOf(binding.expressexamBottomSheet, binding.postOrderBottomSheet, binding.bottomSheetTransparency,
                binding.expressExamOptInLayout, binding.uploadingProgressLayout, binding.smsOptInBannerContainer)) {
            view.visibility = View.GONE
        }
        binding.contactUsOhdButton.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(activity, ContactUsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @Subscribe
    fun orderDetailsReceived(orderDetails: OrderDetails) {
        // The bus delivers every OrderDetails to each registered subscriber, so a reply for
        // another order is ignored. For example, while A100 is showing, a reply for B200 returns
        // here, but a reply with no order number is accepted.
        if (orderDetails.orderNumber != null && orderDetails.orderNumber != orderNumber) {
            return
        }
        mOrderDetails = orderDetails
        setContentShown(true)
        binding.orderHistoryDetailOrderNumberTextView.text = orderDetails.orderNumber
        binding.orderHistoryDetailOrderDateTextView.text = com.welmedex.ecomapp.utils.DateFormatHelper.parseDateFromEpoch(orderDetails.orderDate, "MMM d, yyyy")
        binding.orderHistoryDetailOrderStatusTextView.text = orderDetails.orderStatus
        binding.orderHistoryDetailExamStatusDescription.text = orderDetails.orderStatusExplanation
        binding.orderCustomerNoTextView.text = orderDetails.customerNumber

        showLines(orderDetails)
        showTotals(orderDetails)
        showPaymentAndShipping(orderDetails)
        showRebate(orderDetails)
        wireUpButtons(orderDetails)
    }

    @Subscribe
    fun handleGetOrderDetailsFailedEvent(event: GetOrderDetailsFailedEvent) {
        // Shows an error snackbar with the order_details_not_found text and then leaves, so the
        // user is not left on the progress view.
        App.bus.post(SnackBarRequest(getString(R.string.order_details_not_found), 5000, R.color.error, R.color.white))
        requireActivity().onBackPressed()
    }

    private fun showLines(orderDetails: OrderDetails) {
        val table = binding.orderHistoryProductInfoCard
        // Cleared first because every reload rebuilds all rows.
        table.removeAllViews()
        val inflater = LayoutInflater.from(requireContext())
        // Each prescription of each patient gets one block; a null patient list or a null
        // prescription list adds nothing.
        orderDetails.patients?.forEach { patient ->
            patient.prescriptions?.forEach { prescription ->
                // Each line merges into a table of its own, so its binding finds its own views.
                val row = OrderHistoryDetailItemBinding.inflate(inflater, TableLayout(requireContext()).also { table.addView(it) })
                row.orderHistoryDetailsListItemNameTextView.text = "${patient.firstName} ${patient.lastName}"
                showItem(prescription.rightItem, row.orderHistoryListItemRightEyeTableRow, row.orderHistoryListItemRightEyeProductNameTextView,
                    row.orderHistoryListItemRightEyeQuantityTextView, row.orderHistoryListItemRightEyePriceTextView)
                showItem(prescription.leftItem, row.orderHistoryListItemLeftEyeTableRow, row.orderHistoryListItemLeftEyeProductNameTextView,
                    row.orderHistoryListItemLeftEyeQuantityTextView, row.orderHistoryListItemLeftEyePriceTextView)
                // A positive reorder period marks a subscription. A period of 90 shows "Ships
                // every 90 days", while 0 hides the row and its divider; the text is set in both
                // cases.
                val isSubscription = prescription.reorderPeriodInDays > 0
                row.subscriptionTableRow.visibility = if (isSubscription) View.VISIBLE else View.GONE
                // The divider copies the row's visibility, so it never shows on its own.
                row.subscriptionDividerTableRow.visibility = row.subscriptionTableRow.visibility
                row.subscriptionDetailsDescription.text = "Ships every ${prescription.reorderPeriodInDays} days"
            }
        }
        orderDetails.nonLensItems?.forEach { item ->
            val row = OrderHistoryDetailAccessoryItemBinding.inflate(inflater, TableRow(requireContext()).also { table.addView(it) })
            row.orderHistoryAccessoryNameTextView.text = item.nameForOrderHistory ?: item.brandName
            row.orderHistoryAccessoryQuantityTextView.text = item.quantity.toString()
            // Accessory lines show the extended price, so 4.5 × 2 gives "$9.00", while lens lines
            // show the item's subtotal after discounts.
            row.orderHistoryAccessoryPriceTextView.text = mCurrency.format(item.price * item.quantity)
        }
    }

    /**
     * Shows one eye's product, quantity and discounted subtotal, or hides that eye's row when the
     * eye has no item; an order for one eye only shows just that eye's row.
     */
    private fun showItem(item: OrderDetailsItem?, row: View, name: android.widget.TextView,
                         quantity: android.widget.TextView, price: android.widget.TextView) {
        row.visibility = if (item != null) View.VISIBLE else View.GONE
        item ?: return
        name.text = item.brandName
        quantity.text = item.quantity.toString()
        price.text = mCurrency.format(item.subtotalAfterDiscounts)
    }

    private fun showTotals(orderDetails: OrderDetails) {
        val table = binding.pricingTableLayout
        // Cleared first so a reload does not stack a second set of rows; addPricingRow appends to
        // this same table.
        table.removeAllViews()
        val totals = orderDetails.orderTotals
        // Each discount is passed negated, so a 10.0 discount is formatted from -10.0.
        totals?.discountDetails?.forEach { addPricingRow(it.description, -it.amount) }
        // Shipping shows the net charge: a 5.95 charge with a 5.95 discount prints "$0.00".
        orderDetails.shippingInformation?.shippingMethod?.let { addPricingRow("Shipping", it.charge - it.discount) }
        if (totals != null) {
            // The credit row appears only for a nonzero credit and, like discounts, its amount is
            // negated.
            if (totals.customerCredit != 0.0) addPricingRow("Credit", -totals.customerCredit)
            addPricingRow("Tax", totals.tax)
            addPricingRow("Total", totals.orderTotal)
        } else {
            // Without orderTotals, only one Total row is listed, taken from the order's own total,
            // with no tax or credit rows.
            addPricingRow("Total", orderDetails.orderTotal)
        }
    }

    /**
     * Appends one label and value row to the pricing table, with the value formatted by mCurrency.
     */
    private fun addPricingRow(label: String?, value: Double) {
        // The row layout merges into a row of its own, so its binding finds that row's views.
        val row = PricingTableRowBinding.inflate(LayoutInflater.from(requireContext()), TableRow(requireContext()).also { binding.pricingTableLayout.addView(it) })
        row.pricingTableLabelTextView.text = label
        row.pricingTableValueTextView.text = mCurrency.format(value)
    }

    private fun showPaymentAndShipping(orderDetails: OrderDetails) {
        val payment = orderDetails.paymentMethod
        binding.orderHistoryDetailPaymentCard.visibility = if (payment != null) View.VISIBLE else View.GONE
        // Joins the name on the card and the last four digits, dropping missing parts: no name and
        // "1111" give "1111". A null payment leaves the text null and the card hidden.
        binding.orderHistoryPaymentTypeTextView.text = payment?.let { "${it.nameOnCard ?: ""} ${it.lastFour ?: ""}".trim() }

        // The address and shipping method inside shippingInformation take precedence over the
        // order's top-level ones.
        val shippingAddress = orderDetails.shippingInformation?.shippingAddress ?: orderDetails.shippingAddress
        binding.orderHistoryShippingAddressText.text = shippingAddress?.formattedCartText
        val shippingMethod = orderDetails.shippingInformation?.shippingMethod ?: orderDetails.shippingMethod
        binding.orderHistoryDetailShippingMethodTableRow.visibility = if (shippingMethod != null) View.VISIBLE else View.GONE
        binding.orderShippingMethodTextView.text = shippingMethod?.carrierMethod

        val trackingNumber = shippingMethod?.trackingNumber
        binding.orderHistoryDetailTrackingInfoTableRow.visibility = if (trackingNumber.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.orderHistoryDetailTrackingNumberTextView.text = trackingNumber
        val trackingUrl = orderDetails.shipment?.trackingUrl
        // The track button's row shows only when the shipment carries a tracking URL; a click
        // opens that URL in whatever app handles ACTION_VIEW.
        binding.orderHistoryDetailTrackOrderButtonTableRow.visibility = if (trackingUrl.isNullOrBlank()) View.GONE else View.VISIBLE
        binding.trackPackageButton.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(trackingUrl))) }
    }

    private fun showRebate(orderDetails: OrderDetails) {
        val rebates = orderDetails.rebates
        // Any rebate shows the rebate section; with none the section is hidden, and the method
        // stops after wiring the button.
        binding.orderHistoryDetailRabateLayout.visibility = if (rebates.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.orderHistoryDetailRedeemRebateButton.setOnClickListener {
            // Content is hidden while the redemption request runs; handleRebateRedemptionEvent
            // shows it again and reloads the order.
            setContentShown(false)
            RestSingleton.getInstance().redeemRebate(RebateRedemptionRequest(orderDetails.orderNumber))
        }
        val rebate = rebates?.firstOrNull() ?: return
        // The amount is the sum of all rebates through OrderHelper; for expired or redeemed
        // rebates, the message set below replaces this text.
        binding.rebateMessageTextView.text = Phrase.from(requireContext(), R.string.rebate_confirmation)
            .put("amount", mCurrency.format(OrderHelper.getTotalRebatePrice(rebates))).format()
        // The first rebate decides: expired, redeemed, or available while the order has a redemption URL.
        val (status, message) = when {
            // The checks run in order, so an expired order reads as expired even when its first
            // rebate was redeemed.
            orderDetails.haveRebatesExpired -> R.string.rebate_expired to R.string.rebate_expired_message
            rebate.hasRedeemedRebate -> R.string.rebate_redeemed to R.string.rebate_check_will_arrive
            orderDetails.rebateRedemptionUrl.isNullOrEmpty() -> R.string.rebate_not_available to null
            else -> R.string.rebate_available to null
        }
        binding.rebateStatusTextView.setText(status)
        message?.let { binding.rebateMessageTextView.setText(it) }
        binding.orderHistoryDetailRedeemRebateButton.visibility = if (status == R.string.rebate_available) View.VISIBLE else View.GONE
    }

    @Subscribe
    fun handleRebateRedemptionEvent(event: RebateRedemptionEvent) {
        // Shows the content and asks for the order again, so the rebate status is rebuilt from the
        // server's new reply.
        setContentShown(true)
        RestSingleton.getInstance().getOrderDetails(orderNumber)
    }

    private fun wireUpButtons(orderDetails: OrderDetails) {
        // A null canBeDeleted counts as false and hides the button.
        binding.cancelOrderButton.visibility = if (orderDetails.canBeDeleted == true) View.VISIBLE else View.GONE
        binding.cancelOrderButton.setOnClickListener {
            val args = Bundle()
            args.putString("OrderNumber", orderDetails.orderNumber)
            args.putString("OrderStatusCode", orderDetails.status)
            // True when any prescription of any patient has a positive reorder period; one patient
            // with a 90-day subscription among plain lines gives true.
            args.putBoolean("AssociatedWithSubscription",
                orderDetails.patients?.any { patient -> patient.prescriptions?.any { it.reorderPeriodInDays > 0 } == true } == true)
            FragmentNavigationManager.navigateToFragment(activity, CancelOrderFragment::class.java, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }

        // While the order has not shipped its address can be changed.
        val canChangeAddress = orderDetails.canShippingAddressBeChanged == true
        // Both isClickable and the check inside the listener depend on canChangeAddress, so taps
        // on a locked address do nothing.
        binding.orderHistoryDetailShippingAddressRow.isClickable = canChangeAddress
        binding.orderHistoryDetailShippingAddressRow.setOnClickListener {
            if (canChangeAddress) {
                val args = Bundle()
                args.putString("OrderNumber", orderDetails.orderNumber)
                FragmentNavigationManager.navigateToFragment(activity, OrderSelectShippingAddressFragment::class.java, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD)
            }
        }

        binding.reorderRxButton.setOnClickListener {
            TrackingHelper.trackEvent("Reorder Lenses", mPageName, null)
            // The whole order is handed to ActionHandlerCart through the activity's action queue,
            // whereas the list screen passes comma-joined prescription and item ids instead.
            App.actionQueue.queueActionHandler(activity as MyActivity,
                ActionHandlerCart(null, null, orderDetails, null, null, JSONObject(), false, false))
        }

        binding.printInvoiceButton.setOnClickListener {
            val printIntent = Intent(activity, CloudPrintInvoiceDialog::class.java)
            // The order goes to CloudPrintInvoiceDialog as a Parcelable extra under the
            // "OrderDetails" key.
            printIntent.putExtra("OrderDetails", orderDetails as Parcelable)
            startActivity(printIntent)
        }
    }
}
