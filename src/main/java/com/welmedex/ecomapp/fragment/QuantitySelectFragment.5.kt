package com.welmedex.ecomapp.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.constants.EyePosition
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.Brand
import com.welmedex.ecomapp.model.DefaultQuantity
import com.welmedex.ecomapp.model.QuantitySelectContent
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.SavePrescriptionListener
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.view.QuantityStepper
import com.google.android.material.tabs.TabLayout

class QuantitySelectFragment : ProgressFragment(), AnimateBack, SavePrescriptionListener,
        BackButtonListener {

    private lateinit var mTabLayout: TabLayout
    private lateinit var mLeftEyeStepper: QuantityStepper
    private lateinit var mRightEyeStepper: QuantityStepper
    private lateinit var mSubscriptionFrequencyPriceLayout: LinearLayout
    private lateinit var mSubscriptionContainer: LinearLayout
    private lateinit var mOneTimeOrderContainer: LinearLayout
    private lateinit var mLeftEyeSavingsLoadingIndicator: ProgressBar
    private lateinit var mRightEyeSavingsLoadingIndicator: ProgressBar
    private lateinit var mUpsellButton: Button
    private lateinit var mSubscriptionPromoMessageTextView: TextView

    private var mLeftBrand: Brand? = null
    private var mRightBrand: Brand? = null

    // index of the subscription (reorder) tab
    private val REORDER_TAB = 1

    private var mIsSubscription = false
    private var mLastSelectedOneTimeQuantity: DefaultQuantity? = null

    private var mAppCartPatientReorderPeriod = 0
    private var mAppCartPatientSelectedQuantity: DefaultQuantity? = null

    private fun setupOrderTypeContainers() {
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 is the one-time order; every other tab position is handled as a
                // subscription.
                if (tab!!.position == 0) {
                    mIsSubscription = false
                    // A one-time order carries no reorder period, and saveSelectedQuantity
                    // persists this 0.
                    mAppCartPatientReorderPeriod = 0

                    mSubscriptionContainer.visibility = View.GONE
                    mSubscriptionFrequencyPriceLayout.visibility = View.GONE
                    mOneTimeOrderContainer.visibility = View.VISIBLE

                    // Restores the quantities chosen the last time the one-time tab was shown,
                    // rather than the stepper's current values.
                    if (mLastSelectedOneTimeQuantity != null) {
                        mAppCartPatientSelectedQuantity = mLastSelectedOneTimeQuantity
                        //restore the selected quantities
                        if (mRightBrand != null) {
                            // Each stepper is set only for an eye that has a brand.
                            mRightEyeStepper.setQuantityManually(mLastSelectedOneTimeQuantity!!.rightQuantity)
                        }
                        if (mLeftBrand != null) {
                            mLeftEyeStepper.setQuantityManually(mLastSelectedOneTimeQuantity!!.leftQuantity)
                        }
                        // Only the last call passes true, so that step runs once, after both eyes
                        // hold the restored quantity.
                        onSelectedQuantityChanged(EyePosition.LEFT, mLastSelectedOneTimeQuantity!!, false)
                        onSelectedQuantityChanged(EyePosition.RIGHT, mLastSelectedOneTimeQuantity!!, true) //Call order summary here
                    } else {
                        // With nothing saved, the current stepper values are used, and an eye
                        // without a brand keeps the DefaultQuantity default.
                        val defaultQuantity = DefaultQuantity()
                        if (mLeftBrand != null) {
                            defaultQuantity.leftQuantity = mLeftEyeStepper.currentQuantity
                        }
                        if (mRightBrand != null) {
                            defaultQuantity.rightQuantity = mRightEyeStepper.currentQuantity
                        }
                        onSelectedQuantityChanged(EyePosition.LEFT, defaultQuantity, false)
                        onSelectedQuantityChanged(EyePosition.RIGHT, defaultQuantity, true)
                    }
                } else {
                    // Stops a pending order summary from the one-time path before the view
                    // switches to subscription.
                    cancelOrderSummaryTimer()

                    mIsSubscription = true
                    mUpsellButton.visibility = View.GONE

                    mSubscriptionContainer.visibility = View.VISIBLE
                    mOneTimeOrderContainer.visibility = View.GONE
                    mSubscriptionFrequencyPriceLayout.visibility = View.VISIBLE

                    preselectSubscription()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })

        // This listener only selects the subscription tab. setSubscriptionPromoText runs later and
        // replaces it when a more-info URL exists.
        mSubscriptionPromoMessageTextView.setOnClickListener { mTabLayout.getTabAt(REORDER_TAB)!!.select() }

        //show subscription description
        val quantitySelectContent = App.quantitySelectContent
        if (quantitySelectContent != null) {
            // The AquaSoft description wins only for AquaSoft prescriptions and only when it is
            // not blank.
            if (App.newPrescription.isAquaSoft &&
                    quantitySelectContent.quantitySubscriptionAquaSoftDescription != null &&
                    !quantitySelectContent.quantitySubscriptionAquaSoftDescription.isBlank()) {
                setSubscriptionPromoText(quantitySelectContent.quantitySubscriptionAquaSoftDescription,
                        App.quantitySelectContent)
            } else if (StringUtils.isNotEmpty(quantitySelectContent.subscriptionDescription)) {
                setSubscriptionPromoText(quantitySelectContent.quantitySubscriptionDescription, App.quantitySelectContent)
            } else {
                // Both fallbacks show the plain reorder title with no HTML.
                mSubscriptionPromoMessageTextView.text = getString(R.string.reorder_title)
            }
        } else {
            mSubscriptionPromoMessageTextView.text = getString(R.string.reorder_title)
        }
    }

    /**
     * Renders the promo as HTML. Without a non-blank more-info URL, the earlier tab-select click
     * handler stays in place.
     */
    private fun setSubscriptionPromoText(promoText: String, quantitySelectContent: QuantitySelectContent) {
        mSubscriptionPromoMessageTextView.text = HtmlCompat.fromHtml(promoText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        if (!quantitySelectContent.subscriptionMoreInfoUrl.isNullOrBlank()) {
            mSubscriptionPromoMessageTextView.setOnClickListener {
                // The tab is selected before saving, so the saved state records a subscription.
                mTabLayout.getTabAt(REORDER_TAB)!!.select()
                // Saves the selection before leaving this screen for the web view.
                saveSelectedQuantity()
                val args = Bundle()
                args.putString("URL", quantitySelectContent.subscriptionMoreInfoUrl)
                // Falls back to fixed alt text when none is supplied.
                val contentDescription = if (StringUtils.isNotEmpty(quantitySelectContent.subscriptionMoreInfoUrlAltText)) quantitySelectContent.subscriptionMoreInfoUrlAltText else "More info on subscriptions"
                args.putString("contentDescription", contentDescription)

                FragmentNavigationManager.navigateToFragment(activity, WebViewFragment::class.java, true, args, FragmentNavigationManager.NavAnimDirection.NONE)
            }
        }
    }

    private fun showPricingLoadingIndicator(shouldShow: Boolean) {
        mLeftEyeSavingsLoadingIndicator.visibility = if (shouldShow) View.VISIBLE else View.GONE
        mRightEyeSavingsLoadingIndicator.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * The quantities are written only when a selection exists, so otherwise the old stored values
     * remain. The reorder period is always written. apply() saves asynchronously.
     */
    private fun saveSelectedQuantity() {
        val sharedPreferences = requireActivity().getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("QuantitySelectSubscriptionSelected", mIsSubscription)
        if (mAppCartPatientSelectedQuantity != null) {
            editor.putInt("QSLeftEyeQuantity", mAppCartPatientSelectedQuantity!!.leftQuantity)
            editor.putInt("QSRightEyeQuantity", mAppCartPatientSelectedQuantity!!.rightQuantity)
        }
        editor.putInt("QSReorderPeriod", mAppCartPatientReorderPeriod)
        editor.apply()
    }

}
