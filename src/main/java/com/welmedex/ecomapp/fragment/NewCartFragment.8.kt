package com.welmedex.ecomapp.fragment

import android.view.View
import android.widget.TableLayout
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.OrderSummary
import com.welmedex.ecomapp.model.ShippingOption
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.view.AbstractCheckoutTotalLineItemTableRow
import com.welmedex.ecomapp.view.CheckoutTotalLineItemTableRow
import java.text.NumberFormat
import java.util.Locale

class NewCartFragment :
    ProgressFragment(),
    AnimateBack,
    BackButtonListener
{
    private lateinit var mCheckoutShippingTotalTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCheckoutSubtotalTotalTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCheckoutTotalsTableLayout: TableLayout
    private lateinit var mCheckoutTaxTotalTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCheckoutAfterRebateTotalTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCheckoutGrandTotalTotalTableRow: CheckoutTotalLineItemTableRow
    private val mCheckoutTableDynamicRows = ArrayList<CheckoutTotalLineItemTableRow>()


    // Fills the checkout totals table with the subtotal, shipping, promotion, credit, tax,
    // grand total and after-rebate rows, updating rows that are already present.
    private fun addRowsToCheckoutTotalsTableLayout(cartResult: OrderSummary) {
        var itemTotal: Double

        var subtotalRow = getTotalTableRowBySubject(
            mCheckoutTotalsTableLayout,
            mCheckoutSubtotalTotalTableRow.mSubject
        )
        // A negative subtotal is clamped and shown as 0.00.
        itemTotal = cartResult.orderSubtotal.coerceAtLeast(0.0)
        mCheckoutSubtotalTotalTableRow.setValueText(
            NumberFormat.getCurrencyInstance(Locale.US).format(itemTotal)
        )
        // The fixed rows are held in fields and only added once; on later calls they are found by
        // subject and their values are refreshed in place.
        if (subtotalRow == null) {
            mCheckoutTotalsTableLayout.addView(mCheckoutSubtotalTotalTableRow)
        }

        // Fall back to the first shipping option if none is selected
        var selectedShippingMethod: ShippingOption? = null
        for (shippingMethod in cartResult.shippingOptions) {
            if (shippingMethod.isSelected) {
                selectedShippingMethod = shippingMethod
                break
            }
        }
        if (selectedShippingMethod == null && cartResult.shippingOptions.isNotEmpty()) {
            selectedShippingMethod = cartResult.shippingOptions[0]
            // This sets the flag on the shipping option object inside cartResult, so the fallback
            // choice is written back into the order summary as well as being displayed.
            selectedShippingMethod.isSelected = true
        }
        // Add/Update the shipping cost row
        if (selectedShippingMethod != null) {
            var shippingRow = getTotalTableRowBySubject(
                mCheckoutTotalsTableLayout,
                mCheckoutShippingTotalTableRow.mSubject
            )
            mCheckoutShippingTotalTableRow.setValueText(
                NumberFormat.getCurrencyInstance(Locale.US).format(
                    selectedShippingMethod.costBeforeDiscount
                )
            )
            if (shippingRow == null) {
                mCheckoutTotalsTableLayout.addView(mCheckoutShippingTotalTableRow)
            }
        }

        // Visibility of existing dynamic rows is updated before any new rows are inserted below.
        toggleDynamicRowVisibilities(cartResult)

        // Index after the shipping row; promotion and credit rows are inserted from there
        var shippingRowInsertIndex =
            getDynamicRowInsertIndexAfterSubject(AbstractCheckoutTotalLineItemTableRow.SUBJECT_SHIPPING)

        // Handle promotions
        if (!cartResult.orderLevelPromotions.isNullOrEmpty()) {
            // The reordered list is written back to the order summary, so later code that reads it
            // sees the new order too.
            cartResult.orderLevelPromotions = CartUtils.rearrangePromotions(cartResult.orderLevelPromotions)
            for (promotion in cartResult.orderLevelPromotions) {
                // Only positive discounts get a row; they are shown as negative amounts
                if (promotion.discountAmount > 0) {
                    val creditText = NumberFormat.getCurrencyInstance(Locale.US).format(
                        Math.abs(promotion.discountAmount) * -1
                    )

                    val promotionRowItem = CheckoutTotalLineItemTableRow(
                        activity,
                        promotion.description,
                        creditText,
                        promotion.description,
                        R.color.success_green
                    )

                    // Rows are matched by their subject text, so two promotions with the same
                    // description share one row and the later one's amount overwrites the earlier
                    // one's.
                    val checkoutTotalLineItemTableRow =
                        getTotalTableRowBySubject(mCheckoutTotalsTableLayout, promotion.description)

                    if (checkoutTotalLineItemTableRow != null) {
                        (checkoutTotalLineItemTableRow as CheckoutTotalLineItemTableRow).setText(
                            promotion.description,
                            creditText
                        )
                    } else {
                        mCheckoutTableDynamicRows.add(promotionRowItem)

                        if (shippingRowInsertIndex != -1) {
                            mCheckoutTotalsTableLayout.addView(
                                promotionRowItem,
                                shippingRowInsertIndex
                            )
                            // Advancing the index keeps new promotion rows in list order, each
                            // placed after the one added before it, and credits that follow are
                            // inserted after all of them.
                            shippingRowInsertIndex++
                        } else {
                            mCheckoutTotalsTableLayout.addView(promotionRowItem)
                        }
                    }
                }
            }
        }

        // Handle credits
        if (!cartResult.orderLevelCredits.isNullOrEmpty()) {
            for (credit in cartResult.orderLevelCredits) {
                // Credits have no positive-amount check, so every credit gets a row, zero
                // included, always shown as zero or negative.
                val creditText = NumberFormat.getCurrencyInstance(Locale.US)
                    .format(Math.abs(credit.creditAmount) * -1)

                val creditRowItem = CheckoutTotalLineItemTableRow(
                    activity,
                    credit.description,
                    creditText,
                    credit.description,
                    R.color.success_green
                )

                val checkoutTotalLineItemTableRow =
                    getTotalTableRowBySubject(mCheckoutTotalsTableLayout, credit.description)

                if (checkoutTotalLineItemTableRow != null) {
                    (checkoutTotalLineItemTableRow as CheckoutTotalLineItemTableRow).setText(
                        credit.description,
                        creditText
                    )
                } else {
                    mCheckoutTableDynamicRows.add(creditRowItem)

                    if (shippingRowInsertIndex != -1) {
                        // Unlike the promotion loop, the index is not advanced here, so each new
                        // credit row goes in at the same position and pushes earlier new credits
                        // below it; several new credits therefore appear in reverse order of the
                        // list.
                        mCheckoutTotalsTableLayout.addView(creditRowItem, shippingRowInsertIndex)
                    } else {
                        mCheckoutTotalsTableLayout.addView(creditRowItem)
                    }
                }
            }
        }

        var taxRow = getTotalTableRowBySubject(
            mCheckoutTotalsTableLayout,
            mCheckoutTaxTotalTableRow.mSubject
        )
        mCheckoutTaxTotalTableRow.setValueText(
            NumberFormat.getCurrencyInstance(Locale.US).format(cartResult.tax)
        )
        if (taxRow == null) {
            mCheckoutTotalsTableLayout.addView(mCheckoutTaxTotalTableRow)
        }

        var grandTotalRow = getTotalTableRowBySubject(
            mCheckoutTotalsTableLayout,
            mCheckoutGrandTotalTotalTableRow.mSubject
        )

        // A negative order total is shown as 0.00, and the same clamped value is used for the
        // after-rebate line below.
        itemTotal = cartResult.orderTotal.coerceAtLeast(0.0)
        mCheckoutGrandTotalTotalTableRow.setValueText(
            NumberFormat.getCurrencyInstance(Locale.US).format(itemTotal)
        )

        // Bold text is applied only the first time the row is added, since it stays in place on
        // later calls.
        if (grandTotalRow == null) {
            mCheckoutGrandTotalTotalTableRow.setTextAsBold(requireActivity())
            mCheckoutTotalsTableLayout.addView(mCheckoutGrandTotalTotalTableRow)
        }

        val afterRebateTotal = CartUtils.getRebatesTotal(cartResult)
        var afterRebateTotalRow = getTotalTableRowBySubject(
            mCheckoutTotalsTableLayout,
            mCheckoutAfterRebateTotalTableRow.mSubject
        )

        mCheckoutAfterRebateTotalTableRow.setValueText(
            NumberFormat.getCurrencyInstance(Locale.US).format(itemTotal - afterRebateTotal)
        )
        if (afterRebateTotalRow == null) {
            mCheckoutTotalsTableLayout.addView(mCheckoutAfterRebateTotalTableRow)
        }
        // The after-rebate row is added to the table even when there are no rebates and is hidden
        // here instead, so it keeps its place below the grand total for a later call.
        mCheckoutAfterRebateTotalTableRow.visibility = if (afterRebateTotal > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

}
