/*
 * Base screen for choosing a payment method, which requests the saved payments from the server on
 * each resume. usePaymentsAvailableEvent takes the resulting PaymentsAvailableEvent and shows the
 * content, and wireUpPaymentAdapter fills the list through one reused PaymentMethodAdapter. State
 * is shared through App: App.payments holds the list, App.cartManager.selectedPayment holds the
 * chosen method, and App.recentlyViewedPayment holds a payment that overrides that choice.
 * Afterpay and Google Pay rows are filtered or disabled by subclass flags, campaign availability
 * and whether the cart holds a subscription. Subclasses supply the layout choice, the enabled
 * payment kinds and the actions for continue, add, edit and blocked payments.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.adapter.PaymentMethodAdapter
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.PaymentsAvailableEvent
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.listener.PaymentSelectClickListener
import com.welmedex.ecomapp.model.ChargeType
import com.welmedex.ecomapp.model.Payment
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.CartHelper
import com.welmedex.ecomapp.utils.PaymentHelper
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.button.MaterialButton

abstract class AbstractSelectPaymentMethodFragment : ProgressFragment(), AnimateBack,
    PaymentSelectClickListener,
    BackButtonListener {
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mContinueButton: MaterialButton
    private lateinit var mAddNewPaymentTextView: TextView
    /**
     * Created on the first wireUpPaymentAdapter call and reused after that; deletePayment
     * dereferences it with !!, so payments must have been wired before a delete.
     */
    private var mPaymentMethodAdapter: PaymentMethodAdapter? = null
    /**
     * Page name sent to tracking on every resume; it is a public var, so subclasses can change it.
     */
    var mPageName = "Payment Methods"

    override fun onResume() {
        super.onResume()
        setHasOptionsMenu(true)
        // Content stays hidden until usePaymentsAvailableEvent shows it again, which happens
        // whether the list is empty or not.
        setContentShown(false)
        // The payments request runs on every resume, so coming back to this screen reloads the
        // list.
        RestClient.getInstance().getPayments()
        TrackingHelper.trackPage(mPageName, "Payment", null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Both layouts must contain the recycler, add-payment text, continue button and toolbar
        // ids that are looked up below.
        val resource = if (shouldShowCardView()) {
            R.layout.select_payment_with_card
        } else {
            R.layout.select_payment_with_no_card
        }

        val layout = inflater.inflate(resource, null)

        mRecyclerView = layout.findViewById(R.id.paymentRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)

        mAddNewPaymentTextView = layout.findViewById(R.id.addNewPaymentTextView)
        mAddNewPaymentTextView.setOnClickListener { handleAddNewPayment() }

        mContinueButton = layout.findViewById(R.id.selectPaymentContinueButton)
        mContinueButton.setOnClickListener {
            // Continue is refused with a dialog only when there is neither a recently viewed
            // payment nor a cart selection.
            when {
                (App.cartManager.selectedPayment == null
                        && App.recentlyViewedPayment == null) -> {
                    AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                            .setMessage("Please select payment method to continue.")
                            .setPositiveButton("OK") { dialog, _ ->
                                dialog.dismiss()
                            }
                            .setCancelable(true)
                            .create().show()
                }
                else -> {
                    // A payment viewed in the list takes precedence over the current selection
                    val recentlyViewedPayment = App.recentlyViewedPayment
                    if (null != recentlyViewedPayment) {
                        App.cartManager.selectedPayment = recentlyViewedPayment
                    }
                    // The viewed payment is cleared once applied, so a later continue or list
                    // refresh does not apply it again.
                    App.recentlyViewedPayment = null

                    handleContinue()
                }
            }
        }
        TextHelper.applyTypefaceToView(requireActivity(),
                TypefaceRequest(mContinueButton, R.font.gt_walsheim_medium))

        val toolbar: Toolbar = layout.findViewById(R.id.selectPaymentToolbar)
        (activity as MyActivity).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white)
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The flag is reset in the arguments once read, so the Venmo dialog appears once even if
        // the view is created again with the same arguments. A cart with a subscription gets the
        // subscription-specific message.
        if (BundleUtils.getBooleanFromBundle(arguments, "VenmoPaymentUnavailable", false)) {
            val message = if (!CartHelper.hasSubscriptionInCart()) {
                getString(R.string.venmo_unavailable)
            } else {
                getString(R.string.venmo_not_supported_subscriptions)
            }
            requireArguments().putBoolean("VenmoPaymentUnavailable", false)

            AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                    .setTitle("Venmo unavailable")
                    .setMessage(message)
                    .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
                    .setCancelable(true)
                    .create().show()
        }
    }

    abstract fun handleAddNewPayment()

    /**
     * Subclass hooks decide the layout, which payment kinds are offered, and what continue, edit,
     * blocked payments and payments events do.
     */
    abstract fun shouldShowCardView(): Boolean
    abstract fun isVenmoEnabled(): Boolean
    abstract fun isPayPalEnabled(): Boolean
    abstract fun isAfterpayEnabled(): Boolean
    abstract fun isGooglePayEnabled(): Boolean
    abstract fun handleContinue()

    abstract fun handleEditPayment(selectedPayment: Payment)

    abstract fun handlePaymentsAvailableEvent(event: PaymentsAvailableEvent)

    abstract fun handleBlockedPayment(payment: Payment)

    fun usePaymentsAvailableEvent(event: PaymentsAvailableEvent) {
        val payments = event.payments
        // Content is shown in both branches, but the adapter is only rewired when the list has
        // entries, so an empty result leaves any earlier list on screen.
        if (!payments.isNullOrEmpty()) {
            wireUpPaymentAdapter(event.payments)
            setContentShown(true)
        } else {
            setContentShown(true)
        }
    }

    fun wireUpPaymentAdapter(payments: ArrayList<Payment>?) {
        // The same list object is stored and then filtered in place below, so App.payments also
        // loses the removed Afterpay and Google Pay entries.
        App.payments = payments

        if (payments != null && payments.size > 0) {
            removeAfterpayPaymentsIfUnavailable(payments)
            removeGooglePayPaymentsIfUnavailable(payments)
        }

        // The adapter is created once; later calls replace its list and refresh its flags and
        // selection.
        if (null == mPaymentMethodAdapter) {
            mPaymentMethodAdapter = PaymentMethodAdapter(requireActivity(),
                    this,
                    payments ?: ArrayList())
        } else {
            // Replacing mPayments keeps the same adapter instance; the flags and selection below
            // are applied again on every call.
            mPaymentMethodAdapter!!.mPayments = payments ?: ArrayList()
        }

        val adapter = mPaymentMethodAdapter!!.also {
            it.setVenmoEnabled(isVenmoEnabled())
            it.setPayPalEnabled(isPayPalEnabled())
            // Afterpay and Google Pay rows are disabled whenever the cart has a subscription, even
            // if the subclass enables them.
            it.setAfterpayEnabled(isAfterpayEnabled() && !CartHelper.hasSubscriptionInCart())
            it.setGooglePayEnabled(isGooglePayEnabled() && !CartHelper.hasSubscriptionInCart())
        }

        mRecyclerView.adapter = adapter

        // The recently viewed payment is marked first; only without it is the cart's selected
        // payment marked, and with neither nothing is marked.
        App.recentlyViewedPayment?.let {
            adapter.setSelected(it, null)
        } ?: run {
            App.cartManager.selectedPayment?.let {
                adapter.setSelected(it, null)
            }
        }

        // A full refresh is used because the list, the flags and the selection may all have
        // changed.
        adapter.notifyDataSetChanged()
    }

    // Afterpay payments are removed unless token-only Afterpay is available and Afterpay is enabled.
    fun removeAfterpayPaymentsIfUnavailable(payments: MutableList<Payment>) {
        // Example: with token-only Afterpay available and isAfterpayEnabled true, Afterpay rows
        // stay; if either is false, every row whose paymentType equals ChargeType.Afterpay.asInt
        // is removed.
        if (!CampaignHelper.isAfterPayTokenOnlyAvailable() || !isAfterpayEnabled()) {
            // Matches are collected first and removed after the loop, because removing from the
            // list while iterating it could throw ConcurrentModificationException.
            val paymentsToRemove = java.util.ArrayList<Payment>()
            for (payment in payments) {
                if (payment.paymentType == ChargeType.Afterpay.asInt) {
                    paymentsToRemove.add(payment)
                }
            }
            payments.removeAll(paymentsToRemove)
        }
    }

    /**
     * Removes Google Pay payments when Google Pay is disabled or the cart holds a subscription.
     */
    fun removeGooglePayPaymentsIfUnavailable(payments: MutableList<Payment>) {
        // The same collect-then-remove pattern as the Afterpay filter, keyed on
        // ChargeType.GooglePay.asInt.
        if (!isGooglePayEnabled() || CartHelper.hasSubscriptionInCart()) {
            val paymentsToRemove = java.util.ArrayList<Payment>()
            for (payment in payments) {
                if (payment.paymentType == ChargeType.GooglePay.asInt) {
                    paymentsToRemove.add(payment)
                }
            }
            payments.removeAll(paymentsToRemove)
        }
    }

    override fun onBackPressed(): Boolean {
        // Back discards the recently viewed payment so that it cannot replace the cart selection
        // on a later visit.
        App.recentlyViewedPayment = null
        return super<ProgressFragment>.onBackPressed()
    }

    override fun onContinueClicked() {
        handleContinue()
    }

    override fun onEditPayment(payment: Payment) {
        handleEditPayment(payment)
    }

    override fun onPaymentSelected() {
        // The continue button is enabled once the adapter reports a selection.
        mContinueButton.isEnabled = true
    }

    override fun onPaymentUnavailable(payment: Payment) {
        handleBlockedPayment(payment)
    }

    protected fun deletePayment(removedPayment: Payment) {
        // The server delete is skipped only for an unsavable payment type that has no token; the
        // payment is removed locally in every case.
        if (!PaymentHelper.isUnsavablePayment(removedPayment.paymentType)
                || null != removedPayment.paymentToken) {
            RestClient.getInstance().deletePayment(removedPayment)
        }

        // The entry is dropped from the shared list, and the adapter is pointed at that list
        // before the rewire below.
        App.payments.remove(removedPayment)
        mPaymentMethodAdapter!!.mPayments = App.payments

        val selectedPayment = App.cartManager.selectedPayment
        // When the deleted payment was the cart's selection (tokens compared ignoring case), the
        // selection falls back to whatever payment is now first, or to null when none remain.
        // Example: deleting the selected first of three payments selects the former second.
        if (null != selectedPayment
                && selectedPayment.paymentToken
                        .equals(removedPayment.paymentToken, ignoreCase = true)) {
            if (App.payments.size == 0) {
                App.cartManager.selectedPayment = null
            } else {
                App.cartManager.selectedPayment = App.payments[0]
            }
        }
        // Rewiring applies the filters, flags and selection again and refreshes the list.
        wireUpPaymentAdapter(App.payments)
    }
}
