package com.welmedex.ecomapp.fragment

import android.content.Context
import android.view.View
import android.widget.TextView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.constants.EyePosition
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.Brand
import com.welmedex.ecomapp.model.DefaultQuantity
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.utils.CartHelper
import com.welmedex.ecomapp.utils.DefaultQuantityDataHelper
import com.welmedex.ecomapp.utils.QuantitySelectHelper
import com.welmedex.ecomapp.utils.SavePrescriptionListener
import com.welmedex.ecomapp.utils.StringUtils
import com.google.android.material.tabs.TabLayout
import java.text.NumberFormat
import java.util.Locale

class QuantitySelectFragment : ProgressFragment(), AnimateBack, SavePrescriptionListener,
    BackButtonListener {
    // MEMBER VARIABLES
    private lateinit var mTabLayout: TabLayout
    private var mIsSubscription = false
    private val REORDER_TAB = 0
    private var ONE_TIME_ORDER_TAB = 1
    private lateinit var mSubscriptionOption1: TextView
    private lateinit var mSubscriptionOption2: TextView
    private lateinit var mSubscriptionOption3: TextView
    private lateinit var mLeftBrandAfterSavingsTextView: TextView
    private lateinit var mRightBrandBeforeSavingsTextView: TextView
    private lateinit var mRightBrandAfterSavingsTextView: TextView
    private lateinit var mSubscriptionSupplyMessageTextView: TextView
    private lateinit var mSubscriptionFrequencyTextView: TextView
    private lateinit var mSubscriptionFrequencyPriceTextView: TextView
    private var mRightBrand: Brand? = null
    private var mLeftBrand: Brand? = null
    private var mLastSelectedSubscriptionTimeQuantity: DefaultQuantity? = null
    internal var mAppCartPatientSelectedQuantity: DefaultQuantity? = null
    private var mAppCartPatientReorderPeriod = 0
    private var mShouldPreselectSubscription = false

    /**
     * Shows the per-month price of each eye's brand and the subtotal for the
     * whole subscription duration.
     */
    private fun setSubscriptionPriceMessage(quantity: DefaultQuantity, durationInDays: Int) {
        // Integer division truncates, so 90 days gives 3 months and 45 days gives 1. Fewer than 30
        // days gives 0, and the per-month divisions below then divide by zero.
        val numberOfMonths = durationInDays / 30
        var rightBrandPriceString = ""
        var totalSubscriptionPrice = 0.0
        var lefBrandPricePerMonth = 0.0
        val format = NumberFormat.getCurrencyInstance(Locale.US)
        hideViewsForSubscriptionState()

        when {
            mLeftBrand != null -> {
                // Per-month cost of the whole left-eye order, e.g. 6 units at 50.0 over 3 months
                // is 100.0 a month.
                lefBrandPricePerMonth = (quantity.leftQuantity * quantity.leftBrandPrice) / numberOfMonths

                // This variable holds the left-eye price here, so a left-only order shows it in
                // the right-eye view below.
                rightBrandPriceString = getString(R.string.t_price_per_month, format.format(lefBrandPricePerMonth))

                mLeftBrandAfterSavingsTextView.visibility = View.VISIBLE
                mLeftBrandAfterSavingsTextView.text = rightBrandPriceString
            }
        }

        when {
            mRightBrand != null -> {
                val rightBrandPricePerMonth = (quantity.rightQuantity * quantity.rightBrandPrice) / numberOfMonths
                totalSubscriptionPrice += rightBrandPricePerMonth

                rightBrandPriceString = getString(R.string.t_price_per_month, format.format(rightBrandPricePerMonth))

                mRightBrandAfterSavingsTextView.visibility = View.VISIBLE
                mRightBrandAfterSavingsTextView.text = rightBrandPriceString
            }
            else -> handleLeftEyeOnlySubscriptionTextChanges(rightBrandPriceString)
        }

        when {
            // For the same brand in both eyes, the right-eye view shows the combined monthly price
            // of both eyes.
            isSameBrand() -> {
                val brandPricePerMonth = format.format(lefBrandPricePerMonth + totalSubscriptionPrice)

                rightBrandPriceString = getString(R.string.t_price_per_month, brandPricePerMonth)
                mRightBrandAfterSavingsTextView.visibility = View.VISIBLE
                mRightBrandAfterSavingsTextView.text = rightBrandPriceString
            }
        }

        // Update the total subscription price
        val subscriptionFrequencyString = "$numberOfMonths month supply subtotal"
        mSubscriptionFrequencyTextView.text = subscriptionFrequencyString

        // Subtotal is the sum of monthly prices times the months, e.g. (100.0 + 100.0) * 3 =
        // 600.0. Because months are truncated, this can differ from the undivided order total.
        val subscriptionFrequencyPriceString = (lefBrandPricePerMonth * numberOfMonths)
            .plus(totalSubscriptionPrice * numberOfMonths).let { numberOfMonthsWithSubscriptionPriceDouble ->
                format.format(numberOfMonthsWithSubscriptionPriceDouble)
            }

        mSubscriptionFrequencyPriceTextView.text = subscriptionFrequencyPriceString
    }

    private fun handleLeftEyeOnlySubscriptionTextChanges(rightBrandPriceString: String) {
        mRightBrandBeforeSavingsTextView.visibility = View.GONE
        if (StringUtils.isNotBlank(rightBrandPriceString)) {
            mRightBrandAfterSavingsTextView.visibility = View.VISIBLE
            mRightBrandAfterSavingsTextView.text = rightBrandPriceString
        }
    }

    /**
     * Set the subscription message in the update section
     *
     */
    private fun setSubscriptionSupplyMessage(durationInDays: Int) {
        var subscriptionSupplyMessage: String
        val numberOfMonths = durationInDays / 30
        // Reads "month" for one month, otherwise "N months".
        val monthNumberString = (if (numberOfMonths == 1) "month" else "$numberOfMonths months")

        val updateSupplyMessage: String = getString(R.string.t_subscription_quantity_now_duration_description, "$numberOfMonths month", monthNumberString)
        subscriptionSupplyMessage = updateSupplyMessage

        // New subscriptions replace the update wording with the future-duration wording.
        if (isNewSubscription()) {
            val newSubscriptionSupplyMessage: String = getString(R.string.t_subscription_future_duration_description, "$numberOfMonths month", monthNumberString)
            subscriptionSupplyMessage = newSubscriptionSupplyMessage
        }

        mSubscriptionSupplyMessageTextView.text = subscriptionSupplyMessage
    }

    private fun restoreSelectedQuantity() {
        val prefs = requireActivity().getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE)

        val key = "QuantitySelectSubscriptionSelected"
        // Restores only when a saved selection exists. The saved values are cleared at the end, so
        // this happens once.
        if (prefs.contains(key)) {
            mIsSubscription = prefs.getBoolean(key, false)

            mAppCartPatientSelectedQuantity = DefaultQuantity().apply {
                // Missing quantities default to 1 per eye.
                leftQuantity = prefs.getInt("QSLeftEyeQuantity", 1)
                rightQuantity = prefs.getInt("QSRightEyeQuantity", 1)
            }

            mAppCartPatientReorderPeriod = prefs.getInt("QSReorderPeriod", 0)

            // Subscriptions use the reorder tab at index 0, one-time orders the tab at index 1.
            // The `!!` requires both tabs to exist.
            if (mIsSubscription) {
                preselectSubscription()
                val reorderTabLayout: TabLayout.Tab = mTabLayout.getTabAt(REORDER_TAB)!!
                reorderTabLayout.select()
            } else {
                val oneTimeTabLayout: TabLayout.Tab = mTabLayout.getTabAt(ONE_TIME_ORDER_TAB)!!
                oneTimeTabLayout.select()
            }

            CartHelper.clearQuantitySelectionPrefs(activity)
        }
    }

    private fun preselectSubscription() {
        // Deselect current selection
        mSubscriptionOption1.isSelected = false
        mSubscriptionOption2.isSelected = false
        mSubscriptionOption3.isSelected = false

        // Filled by the helper together with the subscription quantities
        val viewQuantityMapList: ArrayList<Int> = ArrayList()

        val patientQuantities: ArrayList<DefaultQuantity> = ArrayList()
        val cartPatient = App.cartPatient
        val lowestRebateQuantity: DefaultQuantity? = DefaultQuantityDataHelper.getLowestRebateQuantity(cartPatient.defaultQuantityDataList, 0)
        val newRx: NewPrescription = App.newPrescription
        // The helper fills both lists. The option checks below assume patientQuantities has at
        // least as many entries as viewQuantityMapList.
        QuantitySelectHelper.generateSubscriptionQuantitiesAndDurations(lowestRebateQuantity, patientQuantities, viewQuantityMapList, newRx)

        // Pick the quantity to preselect
        var preselectedQuantity: DefaultQuantity?
        when {
            // Precedence is saved reorder period, then the last subscription choice, then the cart
            // quantity when editing or updating.
            mShouldPreselectSubscription -> preselectedQuantity = getPreviousSelectedSubscriptionQty(patientQuantities)
            mLastSelectedSubscriptionTimeQuantity != null -> preselectedQuantity = mLastSelectedSubscriptionTimeQuantity
            (isEdit() || isEditFromCart() || isUpdateSubscription()) and (mAppCartPatientSelectedQuantity != null) -> preselectedQuantity = mAppCartPatientSelectedQuantity
            else -> preselectedQuantity = patientQuantities[0]
        }

        // Click the option whose quantities match the preselected quantity
        var optionMatch = false

        // Options are compared by left and right quantities only. If several match, each is
        // clicked in turn and the last click wins.
        if (preselectedQuantity != null) {
            // First option
            if (viewQuantityMapList.size >= 1) {
                if (preselectedQuantity.leftQuantity == patientQuantities[0].leftQuantity && preselectedQuantity.rightQuantity == patientQuantities[0].rightQuantity) {
                    mSubscriptionOption1.performClick()
                    optionMatch = true
                }
            }

            // Second option
            if (viewQuantityMapList.size >= 2) {
                if (preselectedQuantity.leftQuantity == patientQuantities.get(1).leftQuantity && preselectedQuantity.rightQuantity == patientQuantities.get(1).rightQuantity) {
                    mSubscriptionOption2.performClick()
                    optionMatch = true
                }
            }

            // Third option
            if (viewQuantityMapList.size >= 3) {
                if (preselectedQuantity.leftQuantity == patientQuantities.get(2).leftQuantity && preselectedQuantity.rightQuantity == patientQuantities.get(2).rightQuantity) {
                    mSubscriptionOption3.performClick()
                    optionMatch = true
                }
            }
        }

        // No option matched
        if (!optionMatch) {
            // Automatically select the first option
            mSubscriptionOption1.performClick()
        }

        // Requires a non-null preselection, which can only be missing when no subscription option
        // covers the saved reorder period.
        onSelectedQuantityChanged(EyePosition.LEFT, preselectedQuantity!!, false)
        onSelectedQuantityChanged(EyePosition.RIGHT, preselectedQuantity, false)
    }

    private fun getPreviousSelectedSubscriptionQty(subscriptionQuantities: ArrayList<DefaultQuantity>): DefaultQuantity? {
        // Set the patient's reorder rxPeriod (duration) to whatever was initially saved in SharedPrefs
        mAppCartPatientReorderPeriod = requireActivity().getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE)
            .getInt("QSReorderPeriod", 0)

        var leftQuantity = 0
        if (mLeftBrand != null) {
            val durationInDaysPerQuantity = mLeftBrand!!.duration.getDurationInDaysPerQuantity()
            // Units needed is the period divided by days per unit, truncated, with a minimum of 1.
            // For example, 90 / 30 = 3, and 20 days with a 30-day unit gives 1.
            leftQuantity = if (mAppCartPatientReorderPeriod >= durationInDaysPerQuantity) {
                mAppCartPatientReorderPeriod / durationInDaysPerQuantity
            } else {
                // Reorder period shorter than one unit's duration
                1
            }
        }

        var rightQuantity = 0
        if (mRightBrand != null) {
            val durationInDaysPerQuantity = mRightBrand!!.duration.getDurationInDaysPerQuantity()
            rightQuantity = if (mAppCartPatientReorderPeriod >= durationInDaysPerQuantity) {
                mAppCartPatientReorderPeriod / durationInDaysPerQuantity
            } else {
                // Reorder period shorter than one unit's duration
                1
            }
        }

        // Return the first option that covers the needed quantity
        for (quantity in subscriptionQuantities) {
            // When a left brand exists, only the left quantity decides. The right quantity is
            // checked only for right-eye-only orders.
            when {
                mLeftBrand != null -> {
                    if (leftQuantity <= quantity.leftQuantity) {
                        return quantity
                    }
                }
                else -> if (rightQuantity <= quantity.rightQuantity) {
                    return quantity
                }
            }
        }
        // No option covers the needed quantity.
        return null
    }

    private fun shouldToggleSubscription(): Boolean {
        // For edits, the toggle applies only when the cart patient already has a positive reorder
        // period.
        return isNewSubscription()
                || isUpdateSubscription()
                || (isEdit() || isEditFromCart()) && (App.cartPatient.reorderPeriodInDays > 0)
    }

    /**
     * Brand IDs are compared ignoring case. Both checks are false unless both eyes have a brand.
     */
    private fun isMixedBrand() = (mRightBrand != null && mLeftBrand != null) && (!mRightBrand!!.brandId.equals(mLeftBrand!!.brandId, true))
    private fun isSameBrand() = (mRightBrand != null && mLeftBrand != null) && (mRightBrand!!.brandId.equals(mLeftBrand!!.brandId, true))
}
