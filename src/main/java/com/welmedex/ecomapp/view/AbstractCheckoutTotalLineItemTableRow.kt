package com.welmedex.ecomapp.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.widget.TableRow

/**
 * A row of the checkout totals table. mSubject names what the row totals (one of the SUBJECT
 * constants, or a promotion's or credit's description for rows added for them), so the cart can
 * find a row and insert new rows after it.
 */
abstract class AbstractCheckoutTotalLineItemTableRow(context: Context, val mSubject: String) : TableRow(context) {

    abstract fun setText(labelText: String, valueText: String)

    abstract fun setLabelText(text: String?)

    abstract fun setValueText(text: String?)

    abstract fun setClickableSpanLabel(labelText: SpannableStringBuilder?)

    companion object {
        // mSubject is matched against these texts to find rows, so changing one changes which row
        // the cart finds.
        const val SUBJECT_SUBTOTAL = "Subtotal"
        const val SUBJECT_BEFORE_SAVINGS = "Before Savings"
        const val SUBJECT_AFTER_SAVINGS = "After Savings"
        const val SUBJECT_SHIPPING = "Shipping"
        const val SUBJECT_TAX = "Tax"
        const val SUBJECT_GRAND_TOTAL = "Grand Total"
        const val SUBJECT_AFTER_REBATE_TOTAL = "After Rebate Total"
    }
}
