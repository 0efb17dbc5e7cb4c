package com.welmedex.ecomapp.fragment

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.Brand
import com.welmedex.ecomapp.model.DefaultQuantity
import com.welmedex.ecomapp.model.NewOrderLineItem
import com.welmedex.ecomapp.model.OrderSummary
import com.welmedex.ecomapp.utils.SavePrescriptionListener
import com.google.android.material.tabs.TabLayout
import com.squareup.otto.Subscribe
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

/**
 * Shows the price per box for each eye, and whether it is discounted, on a one-time order tab and
 * a subscription tab. Prices are refreshed from OrderSummary events posted on the Otto bus.
 */
class QuantitySelectFragment : ProgressFragment(), AnimateBack, SavePrescriptionListener, BackButtonListener {

    /**
     * These are TabLayout positions and are compared with selectedTabPosition.
     */
    private var ONE_TIME_ORDER_TAB: Int = 0
    private var SUBSCRIPTION_TAB : Int = 1
    private var mCartId : String? = null
    private var mLeftBrand : Brand? = null
    private var mRightBrand : Brand? = null
    private lateinit var mTabLayout: TabLayout
    private lateinit var mLeftBrandBeforeSavingsTextView : TextView
    private lateinit var mLeftBrandAfterSavingsTextView : TextView
    private lateinit var mRightBrandBeforeSavingsTextView : TextView
    private lateinit var mRightBrandAfterSavingsTextView : TextView
    private lateinit var mLeftEyeSavingsLoadingIndicator : ProgressBar
    private lateinit var mRightEyeSavingsLoadingIndicator : ProgressBar
    private var mIsSavingQtyChanges : Boolean = false
    var mAppCartPatientSelectedQuantity: DefaultQuantity? = null
    /**
     * Seeded from the current selection the first time defaults are built, if it is still null.
     */
    var mLastSelectedOneTimeQuantity: DefaultQuantity? = null

    /**
     * Used when no quantity is chosen. It shows each brand's plain unit price with no savings,
     * hides the before-savings labels and spinners, and sends a left-only prescription to the
     * subscription text helper.
     */
    private fun showZeroQuantityState() {
        mLeftBrandAfterSavingsTextView.visibility = View.VISIBLE
        mRightBrandAfterSavingsTextView.visibility = View.VISIBLE
        mLeftEyeSavingsLoadingIndicator.visibility = View.GONE
        mRightEyeSavingsLoadingIndicator.visibility = View.GONE
        mLeftBrandBeforeSavingsTextView.visibility = View.GONE
        mRightBrandBeforeSavingsTextView.visibility = View.GONE
        // This stays empty when there is no left brand, and that empty text is then passed to the
        // left-only helper.
        var leftEyePriceText = ""
        mLeftBrand?.let {
                leftEyePriceText = getString(
                    R.string.t_price_per_box,
                    NumberFormat.getCurrencyInstance(Locale.US).format(it.price)
                )
                mLeftBrandAfterSavingsTextView.text = leftEyePriceText
        }
        mRightBrand?.let {
            mRightBrandAfterSavingsTextView.text = getString(
                R.string.t_price_per_box,
                NumberFormat.getCurrencyInstance(Locale.US).format(it.price)
            )
        } ?: kotlin.run {
            // If only one brand is selected
            // Update the left eye label with the actual price
            // Update the left eye label with savings pricing
            handleLeftEyeOnlySubscriptionTextChanges(leftEyePriceText)
        }
    }

    private fun hidePriceViews() {
        mLeftBrandAfterSavingsTextView.visibility = View.GONE
        mRightBrandAfterSavingsTextView.visibility = View.GONE
        mLeftBrandBeforeSavingsTextView.visibility = View.GONE
        mRightBrandBeforeSavingsTextView.visibility = View.GONE
    }

    /**
     * This leaves the after-savings labels as they are, so they stay visible.
     */
    private fun hideViewsForSubscriptionState(){
        mLeftBrandBeforeSavingsTextView.visibility = View.GONE
        mLeftEyeSavingsLoadingIndicator.visibility = View.GONE
        mRightBrandBeforeSavingsTextView.visibility = View.GONE
        mRightEyeSavingsLoadingIndicator.visibility = View.GONE
    }

    @Subscribe
    fun handleOrderSummaryResult(orderSummaryResult: OrderSummary) {
        // The content stays hidden behind the progress view while quantity changes are being
        // saved.
        setContentShown(!mIsSavingQtyChanges)
        mCartId = orderSummaryResult.cartId
        if (orderSummaryResult.patients != null && orderSummaryResult.patients.isNotEmpty() &&
            orderSummaryResult.patients[0].newOrderPrescriptions != null && orderSummaryResult.patients[0].newOrderPrescriptions.isNotEmpty()
        ) {

            // Default quantities are built only once, while the shared cart patient has none. They
            // use the promotions of the first patient's first prescription.
            if (App.cartPatient.defaultQuantityDataList.isNullOrEmpty()) {
                buildDefaultQuantityHelper(
                    mLeftBrand,
                    mRightBrand,
                    orderSummaryResult.patients[0].newOrderPrescriptions[0].availablePromotions
                )

                // The first result chooses an initial quantity. Later results keep the existing
                // choice and only record it as the last one-time quantity.
                if (mAppCartPatientSelectedQuantity == null) {
                    initSelectedDefaultQuantity()
                }
                else if (mLastSelectedOneTimeQuantity == null) {
                    mLastSelectedOneTimeQuantity = mAppCartPatientSelectedQuantity
                }
            }
        }

        // Prices and the savings tag are recomputed only on the one-time order tab.
        if (mTabLayout.selectedTabPosition == ONE_TIME_ORDER_TAB) {
            // When the total of both eyes is zero, the price labels are left unchanged.
            if (mAppCartPatientSelectedQuantity != null
                && mAppCartPatientSelectedQuantity!!.leftQuantity + mAppCartPatientSelectedQuantity!!.rightQuantity > 0
            ) {
                val leftNewOrderLineItem =
                    orderSummaryResult.patients[0].newOrderPrescriptions[0].leftItem
                val rightNewOrderLineItem =
                    orderSummaryResult.patients[0].newOrderPrescriptions[0].rightItem

                var leftPriceAfterDiscount = ""
                var leftPriceBeforeDiscount = ""
                var rightPriceAfterDiscount = ""
                var rightPriceBeforeDiscount = ""
                leftNewOrderLineItem?.let {
                    leftPriceBeforeDiscount =
                        NumberFormat.getCurrencyInstance(Locale.US).format(it.unitPrice)
                    mLeftBrandBeforeSavingsTextView.text = leftPriceBeforeDiscount
                    // The before-savings price is hidden by default. It is shown only when the
                    // discounted per-box price is below the unit price.
                    mLeftBrandBeforeSavingsTextView.visibility = View.GONE
                    if (it.quantity > 0) {
                        // The per-box price is the discounted subtotal divided by quantity,
                        // rounded to cents. For example, 100.00 / 3 = 33.333…, which becomes
                        // 33.33. Compared with a unit price of 34.99, this shows savings.
                        val priceAfterDiscount = it.subtotalAfterDiscounts / it.quantity
                        val priceAfterDiscountScaled = BigDecimal(priceAfterDiscount)
                            .setScale(2, RoundingMode.HALF_EVEN).toDouble()
                        if (priceAfterDiscountScaled < it.unitPrice) {
                            leftPriceAfterDiscount = NumberFormat.getCurrencyInstance(Locale.US)
                                .format(priceAfterDiscountScaled)
                            mLeftBrandBeforeSavingsTextView.visibility = View.VISIBLE
                        } else {
                            // With no discount, the after-savings label repeats the unit price.
                            leftPriceAfterDiscount = leftPriceBeforeDiscount
                        }
                    } else {
                        // When the left eye has no quantity, fall back to the right eye's price/box
                        if (shouldUseOtherBrandPricing(rightNewOrderLineItem)) {
                            val priceAfterDiscount =
                                rightNewOrderLineItem!!.subtotalAfterDiscounts / rightNewOrderLineItem.quantity
                            val priceAfterDiscountScaled = BigDecimal(priceAfterDiscount)
                                .setScale(2, RoundingMode.HALF_EVEN).toDouble()
                            leftPriceAfterDiscount = NumberFormat.getCurrencyInstance(Locale.US)
                                .format(priceAfterDiscountScaled)

                            if (priceAfterDiscountScaled < rightNewOrderLineItem.unitPrice) {
                                mLeftBrandBeforeSavingsTextView.text =
                                    NumberFormat.getCurrencyInstance(Locale.US)
                                        .format(rightNewOrderLineItem.unitPrice)
                                mLeftBrandBeforeSavingsTextView.visibility = View.VISIBLE
                            }
                        } else {
                            // When the other eye's pricing is not used, this eye shows its own
                            // unit price with no savings.
                            leftPriceAfterDiscount = leftPriceBeforeDiscount
                        }
                    }

                    mLeftBrandAfterSavingsTextView.text = getString(
                        R.string.t_price_per_box,
                        leftPriceAfterDiscount
                    )
                    mLeftBrandAfterSavingsTextView.visibility = View.VISIBLE
                }


                rightNewOrderLineItem?.let {
                    rightPriceBeforeDiscount =
                        NumberFormat.getCurrencyInstance(Locale.US).format(it.unitPrice)
                    mRightBrandBeforeSavingsTextView.text = rightPriceBeforeDiscount
                    mRightBrandBeforeSavingsTextView.visibility = View.GONE
                    if (it.quantity > 0) {
                        val priceAfterDiscount =
                            BigDecimal(it.subtotalAfterDiscounts / it.quantity)
                                .setScale(2, RoundingMode.HALF_EVEN).toDouble()
                        if (priceAfterDiscount < it.unitPrice) {
                            rightPriceAfterDiscount = NumberFormat.getCurrencyInstance(Locale.US)
                                .format(priceAfterDiscount)
                            mRightBrandBeforeSavingsTextView.visibility = View.VISIBLE
                        } else {
                            rightPriceAfterDiscount = rightPriceBeforeDiscount
                        }
                    } else {
                        // When the right eye has no quantity, fall back to the left eye's price/box
                        if (shouldUseOtherBrandPricing(leftNewOrderLineItem)) {
                            val priceAfterDiscount =
                                BigDecimal(leftNewOrderLineItem!!.subtotalAfterDiscounts / leftNewOrderLineItem.quantity)
                                    .setScale(2, RoundingMode.HALF_EVEN).toDouble()
                            rightPriceAfterDiscount = NumberFormat.getCurrencyInstance(Locale.US)
                                .format(priceAfterDiscount)
                            if (priceAfterDiscount < leftNewOrderLineItem.unitPrice) {
                                mRightBrandBeforeSavingsTextView.text =
                                    NumberFormat.getCurrencyInstance(Locale.US)
                                        .format(leftNewOrderLineItem.unitPrice)
                                mRightBrandBeforeSavingsTextView.visibility = View.VISIBLE
                            }
                        } else {
                            // No left price/box to compare
                            rightPriceAfterDiscount = rightPriceBeforeDiscount
                        }
                    }

                    mRightBrandAfterSavingsTextView.text = getString(
                        R.string.t_price_per_box,
                        rightPriceAfterDiscount
                    )
                    mRightBrandAfterSavingsTextView.visibility = View.VISIBLE
                } ?: kotlin.run {

                    // If only one brand is selected
                    // Update the left eye label with the actual price
                    // Update the left eye label with savings pricing
                    handleLeftEyeOnlyOneTimeOrderTextChanges(leftNewOrderLineItem!!, leftPriceBeforeDiscount, leftPriceAfterDiscount)
                }
                // The loading indicator is hidden only after both eyes' labels are filled.
                showPricingLoadingIndicator(false)
            }

            // The savings tag is refreshed on the one-time tab even when the total quantity is
            // zero.
            handleSavingsTagText(orderSummaryResult)
        }
    }

}
