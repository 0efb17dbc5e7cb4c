/*
 * Lists saved payment methods as selectable cards. Ordinary cards show their last four digits and
 * expiry, while third-party wallets show only a wide logo. Selection is tracked in two places:
 * mSelectedPayment, matched by token on every bind, and mPreviousSelectedViewHolder, which lets
 * setSelected restyle the old card immediately. A tap either reports the payment as unavailable or
 * selects it and stores it in App.recentlyViewedPayment. The enable flags are read only when a
 * card is tapped, so they should be set before the user interacts with the list.
 */
package com.welmedex.ecomapp.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.listener.PaymentSelectClickListener
import com.welmedex.ecomapp.model.ChargeType
import com.welmedex.ecomapp.model.Payment
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.utils.PaymentHelper
import com.welmedex.ecomapp.utils.PaymentUtils
import com.welmedex.ecomapp.utils.QuantumUtil

import java.util.ArrayList

class PaymentMethodAdapter(
    var mActivity: Activity, var mListener: PaymentSelectClickListener,
    var mPayments: ArrayList<Payment>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read by onBindViewHolder to highlight the matching card, so the highlight follows the
     * payment token rather than a particular holder when rows are recycled.
     */
    var mSelectedPayment: Payment? = null
    /**
     * Written by handleSelectedState(true) and cleared visually by the next setSelected call.
     */
    private var mPreviousSelectedViewHolder: PaymentViewHolder? = null
    /**
     * These wallet flags default to false, so the matching wallet types are blocked on tap until
     * their setter is called. They are checked only in shouldBlockPaymentMethod, so changing them
     * does not require a rebind.
     */
    var mVenmoEnabled: Boolean = false
    var mPayPalEnabled: Boolean = false
    var mAfterpayEnabled: Boolean = false
    var mGooglePayEnabled: Boolean = false

    fun setVenmoEnabled(venmoEnabled: Boolean) {
        mVenmoEnabled = venmoEnabled
    }

    fun setPayPalEnabled(payPalEnabled: Boolean) {
        mPayPalEnabled = payPalEnabled
    }

    fun setAfterpayEnabled(afterpayEnabled: Boolean) {
        mAfterpayEnabled = afterpayEnabled
    }

    fun setGooglePayEnabled(googlePayEnabled: Boolean) {
        mGooglePayEnabled = googlePayEnabled
    }

    inner class PaymentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mPaymentMethodImageView: ImageView = view.findViewById(R.id.paymentMethodImageView)
        var mPaymentMethodEditTextView: TextView = view.findViewById(R.id.paymentMethodEditTextView)
        var mEditTextPipeView: View = view.findViewById(R.id.editTextPipeView)
        var mPaymentMethodWideImageView: ImageView = view.findViewById(R.id.paymentMethodWideImageView)
        var mPaymentMethodExpDateTextView: TextView = view.findViewById(R.id.paymentMethodExpDateTextView)
        var mPaymentMethodLastFourTextView: TextView = view.findViewById(R.id.paymentLastFourTextView)
        var mCardView: CardView = view.findViewById(R.id.paymentMethodCardView)
        var mPaymentMethodCardLinearLayout: LinearLayout = view.findViewById(R.id.paymentMethodCardLinearLayout)

        /**
         * Selected cards show the edit control with its divider and a light-blue background.
         * Unselected cards hide both and use the inactive colour. The unselected branch does not
         * touch mPreviousSelectedViewHolder.
         */
        fun handleSelectedState(isSelected: Boolean) {
            if (isSelected) {
                mCardView.setSelected(true)
                mEditTextPipeView.visibility = View.VISIBLE
                mPaymentMethodEditTextView.visibility = View.VISIBLE
                mPaymentMethodCardLinearLayout.setBackgroundColor(mActivity.getColor(R.color.light_blue))
                // Remembered so the next setSelected call can switch this card back to unselected.
                mPreviousSelectedViewHolder = this
            } else {
                mCardView.setSelected(false)
                mEditTextPipeView.visibility = View.GONE
                mPaymentMethodEditTextView.visibility = View.GONE
                mPaymentMethodCardLinearLayout.setBackgroundColor(mActivity.getColor(R.color.light_blue_inactive))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.payment_method_list_item, parent, false)
        return PaymentViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val payment = mPayments[position]
        val androidPaymentViewHolder = holder as PaymentViewHolder

        // Set default card icon
        androidPaymentViewHolder.mPaymentMethodImageView.setImageResource(
            PaymentHelper.getPaymentImageIdByPaymentType(payment.paymentType)
        )

        // Set default wide card icon
        androidPaymentViewHolder.mPaymentMethodWideImageView.setImageResource(
            PaymentHelper.getPaymentImageIdByPaymentType(payment.paymentType)
        )

        // Mask the payment views in Quantum
        QuantumUtil.maskViews(
            arrayOf(
                androidPaymentViewHolder.mPaymentMethodImageView,
                androidPaymentViewHolder.mPaymentMethodWideImageView,
                androidPaymentViewHolder.mPaymentMethodLastFourTextView,
                androidPaymentViewHolder.mPaymentMethodExpDateTextView
            )
        )

        // Third-party wallets keep their space for the last-four and expiry fields but leave them
        // blank, and show only the wide logo.
        if (PaymentHelper.isThirdPartyPayment(payment.paymentType)) {
            // Hide wallet expdate + last four
            androidPaymentViewHolder.mPaymentMethodLastFourTextView.visibility = View.INVISIBLE
            androidPaymentViewHolder.mPaymentMethodExpDateTextView.visibility = View.INVISIBLE
            // Set image to wide image and hide normal image
            androidPaymentViewHolder.mPaymentMethodImageView.visibility = View.GONE
            androidPaymentViewHolder.mPaymentMethodWideImageView.visibility = View.VISIBLE
        } else {
            // Show wallet expdate + last four
            androidPaymentViewHolder.mPaymentMethodLastFourTextView.visibility = View.VISIBLE
            androidPaymentViewHolder.mPaymentMethodExpDateTextView.visibility = View.VISIBLE
            // Hide wide image and show normal image
            androidPaymentViewHolder.mPaymentMethodImageView.visibility = View.VISIBLE
            androidPaymentViewHolder.mPaymentMethodWideImageView.visibility = View.GONE
        }

        // Mark this as selected if it matches the selected payment
        val sessionPayment = mSelectedPayment
        // Tokens are compared case-insensitively, so "abc" and "ABC" count as the same payment.
        val isPreviousSelected =
            sessionPayment != null && sessionPayment.paymentToken.equals(payment.paymentToken, ignoreCase = true)
        // Runs on every bind, so a bound row that matches the selection also becomes
        // mPreviousSelectedViewHolder.
        androidPaymentViewHolder.handleSelectedState(isPreviousSelected)

        // Map billing information to UI
        if (!payment.lastFour.isNullOrBlank()) {
            // Shown as, for example, "**** 1234".
            androidPaymentViewHolder.mPaymentMethodLastFourTextView.text = "**** ${payment.lastFour}"
        }
        // Expiry applies only to non-wallet payments. If the stored epoch converts to a blank
        // string, the field is hidden instead of showing "Exp: ".
        if (!payment.expirationDate.isNullOrBlank() && !PaymentHelper.isThirdPartyPayment(payment.paymentType)) {
            val expirationDate = PaymentUtils.convertEpochToExpirationDateString(payment.expirationDate)
            if (!expirationDate.isNullOrBlank()) {
                androidPaymentViewHolder.mPaymentMethodExpDateTextView.text = "Exp: $expirationDate"
                androidPaymentViewHolder.mPaymentMethodExpDateTextView.visibility = View.VISIBLE
            } else {
                androidPaymentViewHolder.mPaymentMethodExpDateTextView.visibility = View.GONE
            }
        } else if (!PaymentHelper.isThirdPartyPayment(payment.paymentType)) {
            androidPaymentViewHolder.mPaymentMethodExpDateTextView.visibility = View.GONE
        }

        androidPaymentViewHolder.mPaymentMethodEditTextView.setOnClickListener {
            mListener.onEditPayment(payment)
        }

        // A blocked payment is reported to the listener and neither changes the selection nor
        // updates App.recentlyViewedPayment.
        androidPaymentViewHolder.mPaymentMethodCardLinearLayout.setOnClickListener {
            if (shouldBlockPaymentMethod(payment)) {
                mListener.onPaymentUnavailable(payment)
            } else {
                setSelected(payment, androidPaymentViewHolder)
                App.recentlyViewedPayment = payment
            }
        }
    }

    /**
     * True when a wallet type is disabled by its flag, or when the payment is anything other than
     * a normal credit card while an exam voucher is in the cart. For example, Venmo with
     * mVenmoEnabled false is blocked. A normal credit card with no voucher in the cart is allowed
     * even with every flag false.
     */
    private fun shouldBlockPaymentMethod(payment: Payment): Boolean {
        return (payment.paymentType == ChargeType.GooglePay.asInt && !mGooglePayEnabled)
                || (payment.paymentType == ChargeType.Venmo.asInt && !mVenmoEnabled)
                || (payment.paymentType == ChargeType.Afterpay.asInt && !mAfterpayEnabled)
                || (payment.paymentType == ChargeType.PayPal.asInt && !mPayPalEnabled)
                || (!PaymentHelper.isPaymentNormalCreditCard(payment) && CartUtils.isExamVoucherInCart())
    }

    override fun getItemCount(): Int {
        return mPayments.size
    }

    /**
     * Returns null for an empty list. Otherwise selectedPosition must be within range, or indexing
     * throws.
     */
    fun getSelectedPayment(selectedPosition: Int): Payment? {
        // Return selected payment
        return if (mPayments.isNotEmpty()) mPayments[selectedPosition] else null
    }

    /**
     * Selects the first payment whose token matches, ignoring case. If nothing matches, the
     * selection, the styling and the listener all stay untouched.
     */
    fun setSelected(payment: Payment, selectedViewHolder: PaymentViewHolder?) {
        // Sets a new payment selected
        for (p in mPayments) {
            if (p.paymentToken.equals(payment.paymentToken, ignoreCase = true)) {
                mSelectedPayment = p
                // The old card is unstyled before the new one is styled. If both are the same
                // holder, it therefore ends up selected.
                mPreviousSelectedViewHolder?.handleSelectedState(false)
                selectedViewHolder?.handleSelectedState(true)
                // Called only after the selection and styling have changed, so the listener sees
                // the new mSelectedPayment.
                mListener.onPaymentSelected()
                break
            }
        }
    }
}
