package com.welmedex.ecomapp.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.OrderSummary
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.view.CheckoutTotalLineItemTableRow
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import java.text.NumberFormat
import java.util.Locale

class NewCartFragment : ProgressFragment(), AnimateBack, BackButtonListener {
    /**
     * showCart true shows the subtotals card with "continue" buttons; false shows the checkout
     * details, the grand total and the savings label with "check out" buttons.
     */
    private fun toggleCartCheckoutState(showCart: Boolean) {
        mUpperCartCheckoutCard.visibility = if (showCart) View.GONE else View.VISIBLE
        // This card's visibility depends only on the customer and the cart contents, not on
        // showCart.
        mRxCaptureCardView.visibility = if (App.customer.rxCapture || CartUtils.cartContainsAquasoftLens()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        mCheckoutDetailsContainer.visibility = if (showCart) View.GONE else View.VISIBLE
        mCartSubtotalsCardView.visibility = if (showCart) View.VISIBLE else View.GONE
        mUpperContinueButton.text = if (showCart) {
            getString(R.string.continue_button_text)
        } else {
            getString(R.string.check_out)
        }
        mLowerContinueButton.text = if (showCart) {
            getString(R.string.continue_button_text)
        } else {
            getString(R.string.check_out)
        }
        mUpperCartSubtotalLabel.text = getString(if (showCart) {
            R.string.subtotal
        } else {
            R.string.grand_total_lowercase
        })
        mUpperCartSavingsLabel.visibility = if (!showCart) View.VISIBLE else View.GONE
    }

    private fun handleUpperCartSubtotal(showCart: Boolean, cartResult: OrderSummary) {
        mUpperCartSubtotal.text = if (showCart) {
            // Amounts are always formatted as US dollars whatever the device locale, and negatives
            // are clamped to 0.0 so the display never shows a negative price.
            NumberFormat.getCurrencyInstance(Locale.US).format(cartResult.orderSubtotal.coerceAtLeast(0.0))
        } else {
            NumberFormat.getCurrencyInstance(Locale.US).format(cartResult.orderTotal.coerceAtLeast(0.0))
        }

        // The savings text is only set when a discount exists; otherwise the label keeps its
        // previous text, but toggleCartCheckoutState hides it in cart mode.
        if (!showCart && cartResult.discountTotal > 0.0) {
            val savings = NumberFormat.getCurrencyInstance(Locale.US)
                .format(cartResult.discountTotal.coerceAtLeast(0.0))
            mUpperCartSavingsLabel.text = "You're saving $savings"
        }

    }

    private fun addRowsToCartSubTotalsTableLayout(cartResult: OrderSummary) {
        // Don't re-add the view if it already exists in the table layout
        val totalTableRow = getTotalTableRowBySubject(mCartSubtotalsTableLayout, mCartSubtotalBeforeSavingsTableRow.mSubject)

        val orderSubtotal = NumberFormat.getCurrencyInstance(Locale.US)
            .format(cartResult.orderSubtotal.coerceAtLeast(0.0))
        mCartSubtotalBeforeSavingsTableRow.setValueText(orderSubtotal)

        if (totalTableRow == null) {
            // Add the order sub-total row
            mCartSubtotalsTableLayout.addView(mCartSubtotalBeforeSavingsTableRow)
        }

        // Not clamped here, so the equality test below sees the raw difference; only the displayed
        // text is floored at zero. Example: subtotal 50.00, discount 12.50 gives 37.50, shown as
        // $37.50.
        val subtotalAfterSavings = cartResult.orderSubtotal - cartResult.discountTotal

        val totalTableRowAfterSavings = getTotalTableRowBySubject(mCartSubtotalsTableLayout,
                mCartSubtotalAfterSavingsTableRow.mSubject)

        val orderSubtotalAfterSavings = NumberFormat.getCurrencyInstance(Locale.US)
            .format(subtotalAfterSavings.coerceAtLeast(0.0))
        mCartSubtotalAfterSavingsTableRow.setValueText(orderSubtotalAfterSavings)

        if (totalTableRowAfterSavings == null) {
            // Add the order sub-total AFTER savings row
            mCartSubtotalsTableLayout.addView(mCartSubtotalAfterSavingsTableRow)
        }

        // Equality means discountTotal is exactly 0.0 (or so small it is lost in the subtraction),
        // so the after-savings row is hidden and the before-savings row is relabelled as a plain
        // subtotal.
        val hideSubTotalAfterSavings = subtotalAfterSavings == cartResult.orderSubtotal
        mCartSubtotalAfterSavingsTableRow.visibility = if (hideSubTotalAfterSavings) View.GONE else View.VISIBLE
        mCartSubtotalBeforeSavingsTableRow.setLabelText(getString(if (hideSubTotalAfterSavings) {
            R.string.subtotal
        } else {
            R.string.subtotal_before_savings
        }))
    }

    // UI elements
    private lateinit var mCartSubtotalsTableLayout: TableLayout
    private lateinit var mCheckoutDetailsContainer: LinearLayout
    private lateinit var mUpperCartCheckoutCard: CardView
    private lateinit var mRxCaptureCardView: CardView
    private lateinit var mCartSubtotalsCardView: MaterialCardView
    private lateinit var mUpperCartSubtotal: TextView
    private lateinit var mUpperCartSubtotalLabel: TextView
    private lateinit var mUpperCartSavingsLabel: TextView
    private lateinit var mUpperContinueButton: MaterialButton
    private lateinit var mLowerContinueButton: MaterialButton

    // Cart subtotal rows
    private lateinit var mCartSubtotalBeforeSavingsTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCartSubtotalAfterSavingsTableRow: CheckoutTotalLineItemTableRow
}
