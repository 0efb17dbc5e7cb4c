package com.welmedex.ecomapp.fragment

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.constants.EyePosition
import com.welmedex.ecomapp.events.PrescriptionPromotionsAvailable
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.Brand
import com.welmedex.ecomapp.model.DefaultQuantity
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.model.Promotion
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.utils.DefaultQuantityDataHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.SavePrescriptionListener
import com.welmedex.ecomapp.view.QuantityStepper
import com.google.android.material.tabs.TabLayout
import com.squareup.otto.Subscribe
import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan
import io.github.inflationx.calligraphy3.TypefaceUtils
import java.text.NumberFormat
import java.util.Locale

class QuantitySelectFragment : ProgressFragment(), AnimateBack, SavePrescriptionListener, BackButtonListener {

    private val REORDER_TAB = 0
    private var ONE_TIME_ORDER_TAB = 1

    private var mRightBrand: Brand? = null

    private var mLeftBrand: Brand? = null

    private lateinit var mLeftBrandStepperSupplyTextView: TextView
    private lateinit var mRightBrandStepperSupplyTextView: TextView
    private lateinit var mLeftEyeStepper: QuantityStepper
    private lateinit var mRightEyeStepper: QuantityStepper
    private lateinit var mUpsellButton: Button
    private lateinit var mTabLayout: TabLayout

    var mAppCartPatientSelectedQuantity: DefaultQuantity? = null

    private var brandPromotions: ArrayList<Promotion>? = null



    /**
     * Updates the supply text for one eye and the rebate button. Descriptions and the total read
     * mAppCartPatientSelectedQuantity, which must be non-null, not the selectedQuantity argument;
     * pricing reloads only when shouldCallOrderSummary is true.
     */
    fun onSelectedQuantityChanged(eyePosition: EyePosition, selectedQuantity: DefaultQuantity, shouldCallOrderSummary: Boolean) {
        var needToApplyRebate = false

        if (shouldCallOrderSummary) {
            hidePriceViews()
            showPricingLoadingIndicator(true)
            getUpdatedPricing(selectedQuantity)
        }

        if (eyePosition == EyePosition.LEFT && mLeftBrand != null) {
            val quantityDescription = BrandHelper.getQuantityDescription(mLeftBrand,
                    mRightBrand, mAppCartPatientSelectedQuantity, eyePosition)
            mLeftBrandStepperSupplyTextView.text = quantityDescription
        }

        if (eyePosition == EyePosition.RIGHT && mRightBrand != null) {
            val quantityDescription = BrandHelper.getQuantityDescription(mLeftBrand,
                    mRightBrand, mAppCartPatientSelectedQuantity, eyePosition)
            mRightBrandStepperSupplyTextView.text = quantityDescription
        }

        // update the sign up for rebate button
        val totalQuantity = mAppCartPatientSelectedQuantity!!.leftQuantity + mAppCartPatientSelectedQuantity!!.rightQuantity
        // Rebate text is only shown on the reorder tab (position 0), outside subscription flows,
        // and when both eyes share a brand or only one eye has a lens.
        if (mTabLayout.selectedTabPosition == 0 && !isSubscriptionOnly && (isSameBrand() || isSingleEyeLens)) {
            val defaultQuantityForSelectedQuantity = DefaultQuantityDataHelper.gethighestQualifiedRebate(App.cartPatient.defaultQuantityDataList, totalQuantity)
            if (defaultQuantityForSelectedQuantity != null) {
                val promotion = defaultQuantityForSelectedQuantity.promotion
                if (promotion != null) {
                    // abs prints the amount without a sign whether discountAmount is stored
                    // negative or positive.
                    val savingsAfterRebate = "Saving " + NumberFormat.getCurrencyInstance(Locale.US).format(Math.abs(promotion.discountAmount)) + " after mail-in rebate"
                    val calligraphyTypefaceSpan: CalligraphyTypefaceSpan = CalligraphyTypefaceSpan(TypefaceUtils.load(requireActivity().getAssets(), "GT-Walsheim-Medium.otf"))
                    val spannableString = SpannableStringBuilder(savingsAfterRebate)
                    // highlight everything after "Saving "
                    spannableString.setSpan(calligraphyTypefaceSpan, 7, savingsAfterRebate.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Offset 7 is the length of "Saving ", matching the typeface span above.
                    spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.success_green)), 7, savingsAfterRebate.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mUpsellButton.text = spannableString
                    mUpsellButton.setOnClickListener(AfterRebateOnClickListener())
                    mUpsellButton.visibility = View.VISIBLE
                    needToApplyRebate = true
                }
            }

            // When no tier is reached yet, the button instead tells how many more boxes reach the
            // lowest rebate.
            if (!needToApplyRebate) {
                showUpsellText()
            }
        }
    }


    /**
     * Note:
     * This will show the button if the patient has a brand in the left or right eye and this brand a brand based
     * promotion to qualify.
     *
     */
    private fun showUpsellText() {
        if ((isSameBrand() || isSingleEyeLens) && !isSubscriptionOnly) {

            if (App.cartPatient.defaultQuantityDataList != null && !App.cartPatient.defaultQuantityDataList.isEmpty()) {

                val totalQuantity = mAppCartPatientSelectedQuantity!!.leftQuantity + mAppCartPatientSelectedQuantity!!.rightQuantity
                val nextQuantityQualifyForLowestRebate = DefaultQuantityDataHelper.getLowestRebateQuantity(App.cartPatient.defaultQuantityDataList, totalQuantity)

                if (nextQuantityQualifyForLowestRebate?.promotion != null) {
                    var isBoxCountExceeded = false
                    // With a single brand, the lowest rebate tier is compared with that brand's
                    // maximum; a tier the stepper cannot reach gets no prompt.
                    if (mLeftBrand === null && nextQuantityQualifyForLowestRebate.quantity > getMaxValueForBrand(mRightBrand!!)) {
                        isBoxCountExceeded = true
                    }
                    if (mRightBrand === null && nextQuantityQualifyForLowestRebate.quantity > getMaxValueForBrand(mLeftBrand!!)) {
                        isBoxCountExceeded = true
                    }
                    if (isBoxCountExceeded) {
                        // Returning here bypasses the GONE at the end, so the button keeps the
                        // visibility it already had.
                        return
                    }
                    val quantityNeededtoQualify = nextQuantityQualifyForLowestRebate.quantity
                    mUpsellButton.visibility = View.VISIBLE
                    // Example: tier 4 with 3 selected gives "Add 1 more box, save $20"; tier 8
                    // with 3 gives "Add 5 more boxes, ...".
                    val boxes = if (quantityNeededtoQualify - totalQuantity == 1) "box" else "boxes"
                    val firstSpan = "Add " + (quantityNeededtoQualify - totalQuantity) + " more " + boxes + ", "
                    val secondSpan = "save $" + formatDouble(nextQuantityQualifyForLowestRebate.promotion.discountAmount)
                    val savingsUpToString = firstSpan + secondSpan
                    val calligraphyTypefaceSpan: CalligraphyTypefaceSpan = CalligraphyTypefaceSpan(TypefaceUtils.load(requireActivity().getAssets(), "GT-Walsheim-Medium.otf"))
                    val spannableString = SpannableStringBuilder(savingsUpToString)
                    // Styling starts at the end of firstSpan, so only the "save $..." part gets
                    // the medium font and green color.
                    spannableString.setSpan(calligraphyTypefaceSpan, firstSpan.length, savingsUpToString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.success_green)), firstSpan.length, savingsUpToString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mUpsellButton.text = spannableString
                    mUpsellButton.setOnClickListener { view ->
                        if (mLeftBrand != null && mRightBrand != null) {
                            // Both eyes get half of the tier quantity; integer division drops a
                            // remainder, so a tier of 9 sets 4 and 4.
                            mLeftEyeStepper.setQuantityManually(nextQuantityQualifyForLowestRebate.quantity / 2)
                            mRightEyeStepper.setQuantityManually(nextQuantityQualifyForLowestRebate.quantity / 2)
                        } else if (mLeftBrand != null) {
                            mLeftEyeStepper.setQuantityManually(nextQuantityQualifyForLowestRebate.quantity)
                        } else {
                            mRightEyeStepper.setQuantityManually(nextQuantityQualifyForLowestRebate.quantity)
                        }
                    }
                    return
                }
            }
        }
        mUpsellButton.visibility = View.GONE
    }

    /**
     * True when only a left brand or only a right brand was selected.
     */
    private val isSingleEyeLens: Boolean
        get() = mLeftBrand != null && mRightBrand == null || mRightBrand != null && mLeftBrand == null

    private val isSubscriptionOnly: Boolean
        get() = isNewSubscription() || isUpdateSubscription()


    private inner class AfterRebateOnClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // The quantity is saved before leaving, so the rebate screen and a later return see
            // the current choice.
            saveSelectedQuantity()

            FragmentNavigationManager.navigateToFragment(activity,
                    RebateExplanationFragment::class.java, true, null,
                    FragmentNavigationManager.NavAnimDirection.FORWARD)

        }
    }

    private fun getProductsForTracking(): List<NewPrescription> {
        val products: MutableList<NewPrescription> = ArrayList()
        val newPrescription = App.newPrescription
        if (newPrescription != null) {
            // The list stays empty when there is no new prescription.
            products.add(newPrescription)
        }
        return products
    }

    // whole numbers are printed without a fractional part
    private fun formatDouble(d: Double): String {
        val l = d.toLong()
        // Whole values drop the fraction: 20.0 gives "20", while 12.5 gives "12.5".
        return if (d == l.toDouble()) {
            String.format("%d", l)
        } else {
            String.format("%s", d)
        }
    }


    @Subscribe
    fun prescriptionPromotionsAvailableHandler(event: PrescriptionPromotionsAvailable) {
        // Promotions are kept and the default-quantity data is rebuilt before updatePromotions
        // reads it.
        brandPromotions = event.prescriptionPromotions
        buildDefaultQuantityHelper(mLeftBrand, mRightBrand, event.prescriptionPromotions)
        updatePromotions()
    }

    private fun updatePromotions() {
        // The default selection must exist before the tab choice and the restore below use it.
        initSelectedDefaultQuantity()

        val shouldToggleSubscription = shouldToggleSubscription()

        // When a subscription should be toggled, it is preselected and the reorder tab opens;
        // otherwise the one-time order tab opens.
        if (shouldToggleSubscription) {

            preselectSubscription()
            mTabLayout.getTabAt(REORDER_TAB)!!.select()
        } else {
            mTabLayout.getTabAt(ONE_TIME_ORDER_TAB)!!.select()
        }

        // rehydrate state from the selected quantity
        restoreSelectedQuantity()

        // Content stays hidden until promotions have arrived and the quantities are restored.
        setContentShown(true)
    }

}
