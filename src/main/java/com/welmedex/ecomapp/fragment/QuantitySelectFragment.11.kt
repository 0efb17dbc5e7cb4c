package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.BrandDetailsAvailable
import com.welmedex.ecomapp.events.CachedRxEvent
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.Brand
import com.welmedex.ecomapp.model.NewOrderLineItem
import com.welmedex.ecomapp.model.NewOrderPrescription
import com.welmedex.ecomapp.model.OrderSummary
import com.welmedex.ecomapp.model.Promotion
import com.welmedex.ecomapp.model.SavePrescriptionReply
import com.welmedex.ecomapp.model.rest.BrandDetails
import com.welmedex.ecomapp.model.rest.SubscriptionSummaryEvent
import com.welmedex.ecomapp.utils.DefaultQuantityDataHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.FragmentNavigationManager.NavAnimDirection
import com.welmedex.ecomapp.utils.PrescriptionUtils
import com.welmedex.ecomapp.utils.SavePrescriptionListener
import com.welmedex.ecomapp.utils.StringUtils
import com.google.android.material.tabs.TabLayout
import com.squareup.otto.Subscribe
import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan
import io.github.inflationx.calligraphy3.TypefaceUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

class QuantitySelectFragment : ProgressFragment(), AnimateBack, SavePrescriptionListener, BackButtonListener {

    private var mSavePrescriptionReply: SavePrescriptionReply? = null
    private var mLeftBrandId: String? = null
    private var mLeftBrandDetails: BrandDetails? = null
    private var mRightBrandDetails: BrandDetails? = null
    private var ONE_TIME_ORDER_TAB = 0
    private lateinit var mRightBrandBeforeSavingsTextView: TextView
    private lateinit var mRightBrandAfterSavingsTextView: TextView
    private lateinit var mTabLayout: TabLayout
    private lateinit var mUpsellButton: Button

    private fun buildDefaultQuantityHelper(leftBrand: Brand, rightBrand: Brand, availablePromotions: List<Promotion>) {
        val defaultQuantityDataHelper: DefaultQuantityDataHelper = DefaultQuantityDataHelper(leftBrand, rightBrand, availablePromotions)
        // Whether no quantity has been selected yet is passed on to the helper.
        App.cartPatient.defaultQuantityDataList = defaultQuantityDataHelper.getDefaultQuantityDataList(App.cartPatient.selectedQuantity == null)
    }

    private fun handleSavingsTagText(orderSummaryResult: OrderSummary) {
        // On the first tab for a mixed-brand, non-subscription order, the button (8 is View.GONE)
        // is hidden before the upsell text is shown.
        if (mTabLayout.getSelectedTabPosition() == 0 && !isSubscriptionOnly() && isMixedBrand()) {
            if (orderSummaryHasSavingsTagText(orderSummaryResult)) {
                showOrderSummarySavings(orderSummaryResult)
            } else {
                mUpsellButton.setVisibility(8)
                showUpsellText()
            }
        } else if (mUpsellButton.getVisibility() != 0) {
            if (orderSummaryHasSavingsTagText(orderSummaryResult)) {
                showOrderSummarySavings(orderSummaryResult)
            } else {
                showUpsellText()
            }
        }
    }

    private fun showOrderSummarySavings(orderSummaryResult: OrderSummary) {
        // Reads only the first patient's first prescription. Callers check it exists through
        // orderSummaryHasSavingsTagText.
        val orderPrescription: NewOrderPrescription = orderSummaryResult.patients.get(0).newOrderPrescriptions.get(0)
        val savingsTagText: String = orderPrescription.savingsTagText
        val len: Int = savingsTagText.length
        val span: CalligraphyTypefaceSpan = CalligraphyTypefaceSpan(TypefaceUtils.load(requireActivity().getAssets(), "GT-Walsheim-Medium.otf"))
        val spannable: SpannableStringBuilder = SpannableStringBuilder(savingsTagText)
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not pick up
        // the font or colour.
        spannable.setSpan(span, 0, len, 33)
        spannable.setSpan(ForegroundColorSpan(getResources().getColor(R.color.success_green)), 0, len, 33)
        mUpsellButton.setText(spannable)
        // A null or empty promotion list gives a null listener, which leaves the button disabled
        // and without a click action.
        val rebateOnClickListener: AfterRebateOnClickListener? = if (orderPrescription.availablePromotions == null || orderPrescription.availablePromotions.size <= 0) null else AfterRebateOnClickListener()
        mUpsellButton.setEnabled(rebateOnClickListener != null)
        mUpsellButton.setOnClickListener(rebateOnClickListener)
        mUpsellButton.setVisibility(0)
    }

    private fun orderSummaryHasSavingsTagText(orderSummary: OrderSummary): Boolean {
        // A null or empty patient list, a null or empty prescription list, or a blank savings tag
        // all count as no tag.
        if (orderSummary.patients == null || orderSummary.patients.size <= 0 || orderSummary.patients.get(0).newOrderPrescriptions == null || orderSummary.patients.get(0).newOrderPrescriptions.size <= 0 || !StringUtils.isNotBlank(orderSummary.patients.get(0).newOrderPrescriptions.get(0).savingsTagText)) {
            return false
        }
        return true
    }

    private fun handleLeftEyeOnlyOneTimeOrderTextChanges(otherBrandLineItem: NewOrderLineItem, beforeSavingsText: String, afterSavingsText: String) {
        var priceText = afterSavingsText
        // Off the one-time-order tab, neither right-brand price view is touched.
        if (mTabLayout.getSelectedTabPosition() == ONE_TIME_ORDER_TAB) {
            // Per-box price after discounts, rounded to cents
            val unitPriceWithTwoDecimalPrecision: Double = BigDecimal(otherBrandLineItem.subtotalAfterDiscounts / otherBrandLineItem.quantity.toDouble()).setScale(2, RoundingMode.HALF_EVEN).toDouble()
            // The before-savings price is shown only when the discounted per-box price is strictly
            // below the list unit price. If it is equal or higher, that view is hidden and the
            // after-savings text keeps afterSavingsText.
            if (unitPriceWithTwoDecimalPrecision < otherBrandLineItem.unitPrice) {
                priceText = NumberFormat.getCurrencyInstance(Locale.US).format(unitPriceWithTwoDecimalPrecision)
                mRightBrandBeforeSavingsTextView.setText(beforeSavingsText)
                mRightBrandBeforeSavingsTextView.setVisibility(0)
            } else {
                mRightBrandBeforeSavingsTextView.setVisibility(8)
            }
            mRightBrandAfterSavingsTextView.setText(getString(R.string.t_price_per_box, *arrayOf<Any?>(priceText)))
            mRightBrandAfterSavingsTextView.setVisibility(0)
        }
    }

    private fun shouldUseOtherBrandPricing(otherBrandLineItem: NewOrderLineItem?): Boolean {
        // otherBrandLineItem may be null only when the brands differ. The && short-circuits before
        // the !!, which would throw on null.
        return isSameBrand() && otherBrandLineItem!!.quantity > 0
    }

    @Subscribe
    fun handleSavePrescriptionReply(savePrescriptionReply: SavePrescriptionReply) {
        mSavePrescriptionReply = savePrescriptionReply
        PrescriptionUtils.handleSavePrescriptionReply(savePrescriptionReply, this, getEditingPrescriptionId(), isFromRxWallet(), isEditFromCart(), isNewSubscription() || isUpdateSubscription())
    }

    @Subscribe
    fun handleSubscriptionSummaryEvent(subscriptionSummaryEvent: SubscriptionSummaryEvent) {
        navigateToSubscriptionDetails("QuantitySelect - HandleSubSummary()")
    }

    private fun navigateToSubscriptionDetails(previousMethodName: String?) {
        // The stack is cleared before HomeTabsFragment is added, and then
        // SubscriptionDetailsFragment is shown on top of it.
        FragmentNavigationManager.clearBackStack(previousMethodName)
        FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, null, false)
        FragmentNavigationManager.navigateToFragment(activity, SubscriptionDetailsFragment::class.java, true, null, NavAnimDirection.NONE)
    }

    @Subscribe
    fun handleCachedRxEvent(cachedRxEvent: CachedRxEvent) {
        FragmentNavigationManager.clearBackStack("QuantitySelectFrag.handleCachedRxEvent()")
        val bundle: Bundle = Bundle()
        // The same bundle goes to both HomeTabsFragment and CartFragment.
        bundle.putBoolean("TrackFirstPageView", false)
        FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, bundle, false)
        FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, true, bundle, NavAnimDirection.FORWARD)
    }

    @Subscribe
    fun handleBrandDetails(brandDetailsAvailable: BrandDetailsAvailable) {
        // Events with null details or a null or blank brandId are ignored.
        if (brandDetailsAvailable.details != null && !brandDetailsAvailable.details!!.brandId.isNullOrBlank()) {
            // Any brandId other than mLeftBrandId, including when mLeftBrandId is null, is stored
            // as the right brand.
            if (brandDetailsAvailable.details!!.brandId == mLeftBrandId) {
                mLeftBrandDetails = brandDetailsAvailable.details
            } else {
                mRightBrandDetails = brandDetailsAvailable.details
            }
            populateBrandDetails(brandDetailsAvailable.details!!)
        }
    }

    override fun onBackPressed(): Boolean {
        clearDefaultQuantity()
        return false
    }

    private fun clearDefaultQuantity() {
        // A null list is skipped by the safe call.
        App.cartPatient.defaultQuantityDataList?.clear()
    }

    private inner class AfterRebateOnClickListener : View.OnClickListener {

        override fun onClick(view: View) {
            // The selection is saved before leaving for the rebate explanation.
            saveSelectedQuantity()
            FragmentNavigationManager.navigateToFragment(getActivity(), RebateExplanationFragment::class.java, true, null, NavAnimDirection.FORWARD)
        }
    }
}
