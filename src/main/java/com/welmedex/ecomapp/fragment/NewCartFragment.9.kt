package com.welmedex.ecomapp.fragment

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.core.view.children
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.AfterpayExternalBrowserFailure
import com.welmedex.ecomapp.events.PassiveInsuranceBenefitsAvailable
import com.welmedex.ecomapp.events.PaymentsAvailableEvent
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.NewOrderPatient
import com.welmedex.ecomapp.model.NonLensItem
import com.welmedex.ecomapp.model.OrderDetails
import com.welmedex.ecomapp.model.OrderSummary
import com.welmedex.ecomapp.model.ShippingOption
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.utils.LensPieChartHelper
import com.welmedex.ecomapp.utils.TealiumHelper
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.view.AbstractCheckoutTotalLineItemTableRow
import com.welmedex.ecomapp.view.CheckoutTotalLineItemTableRow
import com.welmedex.ecomapp.view.InsuranceModalView
import com.squareup.otto.Produce
import com.squareup.otto.Subscribe
import io.branch.referral.Branch
import org.json.JSONObject
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale

class NewCartFragment : ProgressFragment(), AnimateBack, BackButtonListener {

    private lateinit var mInsuranceModalView: InsuranceModalView
    private lateinit var mInsuranceButtonTextView: TextView
    private lateinit var mInsuranceTopCardButton: CardView
    private lateinit var mCheckoutTotalsTableLayout: TableLayout
    private var mInsuranceBenefitUnavailable = false
    private var mInsuranceBenefitApplied = false

    private val mCheckoutTableDynamicRows = ArrayList<CheckoutTotalLineItemTableRow>()

    private var mPreviouslySelectedShippingOption: ShippingOption? = null


    /**
     * Only children that are AbstractCheckoutTotalLineItemTableRow are compared, but the returned
     * index counts every child of the table.
     */
    private fun getDynamicRowInsertIndexAfterSubject(subject: String): Int {
        var subjectMatchFound = false
        for ((index, child) in mCheckoutTotalsTableLayout.children.withIndex()) {
            if (child is AbstractCheckoutTotalLineItemTableRow) {
                if (subject == child.mSubject) {
                    subjectMatchFound = true
                }
                if (subjectMatchFound) {
                    // A match at child 0 returns 0, but a match at any later child returns the
                    // index after it. For example, a match at child 3 gives 4. Without a matching
                    // row the result is -1.
                    return index + if (index > 0) 1 else 0
                }
            }
        }
        return -1
    }

    /**
     * A dynamic row stays visible only while its subject matches the description of an order-level
     * promotion or credit in this result. Otherwise it is hidden, not removed, so it can reappear
     * on a later result.
     */
    private fun toggleDynamicRowVisibilities(cartResult: OrderSummary) {
        for (dynamicRow in mCheckoutTableDynamicRows) {
            val containsSubject = cartResult.orderLevelPromotions.any { it.description == dynamicRow.mSubject } ||
                    cartResult.orderLevelCredits.any { it.description == dynamicRow.mSubject }
            dynamicRow.visibility = if (containsSubject) View.VISIBLE else View.GONE
        }
    }

    /**
     * The first row whose subject matches wins. An empty table or no match gives null.
     */
    private fun getTotalTableRowBySubject(
        tableLayout: TableLayout,
        subject: String
    ): AbstractCheckoutTotalLineItemTableRow? {
        if (tableLayout.childCount <= 0) {
            return null
        }
        tableLayout.children.forEach { child ->
            when (child) {
                is AbstractCheckoutTotalLineItemTableRow -> {
                    if (subject == child.mSubject) {
                        return child
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns true only when both options are non-null, share an id (compared ignoring case) and
     * the new cost is higher than the stored one. A null on either side, or a different id,
     * returns false and keeps the stored option.
     */
    private fun cartContainsShippingCostDiscrepancy(selectedShippingOption: ShippingOption?): Boolean {
        mPreviouslySelectedShippingOption?.let { previous ->
            selectedShippingOption?.let { selected ->
                if (previous.shippingOptionId.equals(selected.shippingOptionId, true)) {
                    if (previous.cost < selected.cost) {
                        return true
                    }
                    // The stored option is replaced only when the id matches and the cost did not
                    // rise. A raised cost therefore keeps being reported on later calls.
                    mPreviouslySelectedShippingOption = selectedShippingOption
                }
            }
        }
        return false
    }


    private var mSelectedAccessory: NonLensItem? = null

    private var mSelectedAccessoryQty = 0

    private lateinit var mAccessoryQtyContainer: LinearLayout

    private fun hideAccessoryQtyContainer() {
        mAccessoryQtyContainer.visibility = View.GONE
        mSelectedAccessory = null
        mSelectedAccessoryQty = 0
    }


    /**
     * Shows the insurance banner when the cart is for a single patient and offers insurance
     */
    private fun handleInsuranceOffer(cartResult: OrderSummary) {
        if (!CartUtils.isCartSinglePatient()) {
            return
        }

        if (cartResult.showInsuranceOffer) {
            // The cart is single-patient at this point, so the first patient is the one the offer
            // is for.
            val patient: NewOrderPatient = cartResult.patients.first()
            val patientName: String = patient.firstName
            val allowanceAmount = patient.patientInsuranceInformation.allowanceAmount
            val insurancePromotionAmount: Double? = cartResult.getAppliedInsurancePromotion()?.discountAmount
            // The unavailable-benefit text takes priority over the allowance text. Either one is
            // replaced below when a positive insurance promotion is applied.
            if (mInsuranceBenefitUnavailable) {
                mInsuranceButtonTextView.setCompoundDrawables(null, null, null, null)
                mInsuranceButtonTextView.text = HtmlCompat.fromHtml(requireContext().getString(R.string.insurance_call_us_underlined), HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else if (allowanceAmount != null && allowanceAmount > 0f) {
                val insuranceString = getString(
                    R.string.t_passive_insurance_benefit_available,
                    patientName,
                    NumberFormat.getCurrencyInstance(Locale.US).format(allowanceAmount)
                )
                mInsuranceButtonTextView.text = insuranceString

                // The underline matches this literal phrase, so it must stay in the string
                // resource text.
                TextHelper.underlineText("tap here to verify", mInsuranceButtonTextView)
            } else {
                mInsuranceButtonTextView.text = HtmlCompat.fromHtml(
                    requireContext().getString(R.string.you_may_have_vision_insurance_benefits_to_apply_please_verify),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }

            // An applied promotion overrides any banner text set above and marks the benefit as
            // applied.
            insurancePromotionAmount?.let {
                if (insurancePromotionAmount > 0) {
                    mInsuranceBenefitApplied = true

                    val formattedCurrency = NumberFormat.getCurrencyInstance(Locale.US).format(insurancePromotionAmount)
                    mInsuranceButtonTextView.setCompoundDrawables(null, null, null, null)
                    mInsuranceButtonTextView.text = HtmlCompat.fromHtml(
                        requireContext().getString(
                            R.string.insurance_benefits_applied_tap_here_to_remove,
                            formattedCurrency
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
            }
            // The banner is only ever shown here, never hidden, so it stays visible on later
            // results.
            mInsuranceTopCardButton.visibility = View.VISIBLE
        }
    }

    // Moves the prescriptions of the current order to the top of each patient's prescription list.
    private fun updateRxSortingForMostRecentlyOrdered() {

        // These are the ids of every prescription across all patients of the current order, so a
        // match is found for any customer patient.
        val ordered = App.order.patients.map { it.prescriptions }.flatten().map { it.prescriptionId }
        val customer = App.customer
        customer.patients?.forEach { patient ->
            val prescriptionsForSort = patient.prescriptions?.filter { ordered.contains(it.prescriptionId) }
            // The matches are removed before being re-added at index 0, so each one appears only
            // once afterwards.
            patient.prescriptions?.removeAll(prescriptionsForSort ?: listOf())
            patient.prescriptions?.addAll(0, prescriptionsForSort ?: listOf())
        }
    }

    private fun updateLensGaugeDataInSharedPrefs(orderDetails: OrderDetails?) {
        // A null order leaves the stored date and counts unchanged.
        if (orderDetails == null) return
        val primaryUserId = LensPieChartHelper.getPrimaryUserId(activity)
        val prefs: SharedPreferences = App.context.getSharedPreferences("QuantityOrdered", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putLong("LastOrderDate", Calendar.getInstance().time.time)

        orderDetails.patients.forEach { patient ->
            val isPrimary = primaryUserId != null && (primaryUserId == patient.patientId)
            patient.prescriptions.forEach { prescription ->
                prescription.rightItem?.let {
                    // The key is per brand and eye, so a later prescription with the same brand
                    // and eye overwrites the earlier quantity.
                    editor.putInt("${it.brandId} Right", it.quantity)
                    if (isPrimary) {
                        // The lens count is boxes times lenses per box. For example, 2 boxes of a
                        // 30-lens brand add 60.
                        LensPieChartHelper.increaseRightNumberOfLensesRemaining(
                            activity,
                            it.quantity * BrandHelper.getBrandById(it.brandId).elementsPerPackage
                        )
                    }
                }
                prescription.leftItem?.let {
                    editor.putInt("${it.brandId} Left", it.quantity)
                    if (isPrimary) {
                        LensPieChartHelper.increaseLeftNumberOfLensesRemaining(
                            activity,
                            it.quantity * BrandHelper.getBrandById(it.brandId).elementsPerPackage
                        )
                    }
                }
            }
        }
        // All keys above are written together by a single asynchronous apply.
        editor.apply()
    }

    private fun trackPurchaseWithFirebase(order: OrderDetails) {
        // This requires a cart result to exist when the purchase is tracked; otherwise !! throws.
        val cartId = App.cartManager.mostRecentCartResult!!.cartId
        val purchaseBundle = TealiumHelper.getPurchaseBundleForFirebaseEvent(order, cartId)
        TealiumHelper.logFirebaseEvent(requireActivity(), "purchase", purchaseBundle)
    }

    private fun trackPurchaseWithBranchIO(order: OrderDetails) {
        try {
            // Without order totals, no Branch event is sent.
            order.orderTotals?.let { totals ->
                val branchEvent = JSONObject()
                    .put("revenue", totals.orderTotal)

                Branch
                    .getInstance()
                    .userCompletedAction(
                        "purchase", branchEvent
                    )
            }
        } catch (e: Exception) {
            // Tracking failures are ignored
        }
    }

    @Subscribe
    fun handleGetInsuranceBenefits(event: PassiveInsuranceBenefitsAvailable) {
        // The token is stored only on success. A failed lookup leaves any earlier token in place.
        if (event.response?.coverageToken != null) {
            App.insuranceCoverageToken = event.response.coverageToken
            mInsuranceModalView.handleBenefitLookupResponse(true, event.response)
        } else {
            mInsuranceModalView.handleBenefitLookupResponse(false, null)
        }
    }

    @Subscribe
    fun handleGetPaymentsEvent(event: PaymentsAvailableEvent) {
        val payments = event.payments
        // A payment is chosen by default only when none is selected yet, so a user's existing
        // choice is kept.
        if (payments.isNullOrEmpty().not() && App.cartManager.selectedPayment == null) {
            App.cartManager.selectedPayment = payments!!.first()
        }
    }

    /**
     * Otto calls this producer when a subscriber registers, so a late subscriber still receives
     * the current failure value.
     */
    @Produce
    fun produceAfterpayExternalBrowserFailure(): AfterpayExternalBrowserFailure {
        return App.afterpayExternalBrowserFailure
    }

}
