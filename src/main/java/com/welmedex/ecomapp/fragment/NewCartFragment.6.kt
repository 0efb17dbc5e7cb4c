package com.welmedex.ecomapp.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TableLayout
import android.widget.TextView
import androidx.core.view.children
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.NewOrderNonLensItem
import com.welmedex.ecomapp.model.OrderSummary
import com.welmedex.ecomapp.model.Payment
import com.welmedex.ecomapp.model.ShippingOption
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.view.CartLineItem
import com.welmedex.ecomapp.view.CheckoutTotalLineItemTableRow
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan
import io.github.inflationx.calligraphy3.TypefaceUtils
import java.text.NumberFormat
import java.util.Locale

class NewCartFragment : ProgressFragment(), AnimateBack, BackButtonListener {

    private var mCartRequestTimer : CountDownTimer? = null

    // Inflated Views
    private lateinit var mUpperCartSubtotal : TextView
    private lateinit var mUpperCartSavingsLabel : TextView
    private lateinit var mLastFourCreditCardNumber : TextView
    private lateinit var mPaymentMethodTypeImage : ImageView
    private lateinit var mCheckoutTotalsTableLayout : TableLayout
    private lateinit var mCartLineItemContainer : LinearLayout
    private lateinit var mPaymentMethodLabel: TextView
    private lateinit var mPaymentMethodErrorText: TextView
    private lateinit var mShippingSpeedRadioGroup: RadioGroup

    private var mPreviouslySelectedShippingOption: ShippingOption? = null
    private val mCheckoutTableDynamicRows = ArrayList<CheckoutTotalLineItemTableRow>()

    // region Cart and LineItems Sections
    private fun setViewAsLoading(child: View) {
        // Only total rows are blanked. Bold rows show the "calculating" text and the other rows
        // show empty text until the result arrives.
        if (child is CheckoutTotalLineItemTableRow) {
            child.setValueText(
                if (child.mIsBoldView) getString(R.string.calculating) else ""
            )
        }
    }

    private fun hideValuesForCalculation() {
        showLineItemSpinners()
        mUpperCartSubtotal.text = getString(R.string.calculating)

        // INVISIBLE rather than GONE keeps the label's space, so the layout does not jump during
        // recalculation.
        if (mUpperCartSavingsLabel.visibility == View.VISIBLE)
            mUpperCartSavingsLabel.visibility = View.INVISIBLE

        // Dynamic Line Items
        mCheckoutTableDynamicRows.forEach {
            setViewAsLoading(it)
        }

        // Primary Line Items
        if (mCheckoutTotalsTableLayout.childCount > 0) {
            for (child in mCheckoutTotalsTableLayout.children)
                setViewAsLoading(child)
        }
    }

    private fun showLineItemSpinners() {
        val childCount = mCartLineItemContainer.childCount
        for (i in 0 until childCount) {
            val childView = mCartLineItemContainer.getChildAt(i)
            (childView as CartLineItem).toggleLoadingIndicators(true)
        }
    }

    private fun shouldShowCartLayout(): Boolean {
        // Returns true only when no shipping address is selected.
        return App.cartManager.selectedShippingAddress == null
    }

    private fun getMatchingLineItem(prescriptionId: String?): CartLineItem? {
        for (child in mCartLineItemContainer.children) {
            // The same rule applies here: any other child type makes this cast throw.
            val item = child as CartLineItem
            // A null prescriptionId matches an item whose prescriptionId is also null.
            if (prescriptionId == item.prescriptionId) return item
        }
        return null
    }

    private fun cancelCartRequestTimer() {
        if (mCartRequestTimer != null) mCartRequestTimer?.cancel()
    }

    private fun startCartRequestTimer() {
        // Debounces cart requests: the request fires once, 750 ms after the last change. Because
        // the interval (1000) is longer than the countdown, onTick never does any work.
        mCartRequestTimer = object : CountDownTimer(750, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                getCartWithoutCountdownTimer()
                // Cleared after the request so that a later change sees no pending timer.
                mCartRequestTimer = null
            }
        }
        mCartRequestTimer!!.start()
    }

    private fun getCartWithCountdownTimer() {
        hideValuesForCalculation()

        // Cancelling first means quick changes of shipping speed send only one request, not one
        // per change.
        if (mCartRequestTimer != null) cancelCartRequestTimer()

        startCartRequestTimer()
    }

    private fun getCorrectedNonLensItemList(cartNonLensItems: ArrayList<NewOrderNonLensItem>?): ArrayList<NewOrderNonLensItem>? {
        val selectedItems = App.cartManager.selectedNonLensItems
        if (selectedItems.isNullOrEmpty()) return cartNonLensItems

        val cartNonLensItemsSize = App.cartManager.selectedNonLensItems!!.size
        val cartNonLensItemsResponseSize = cartNonLensItems?.size ?: 0

        //If the response doesn't have non-lens items, return the current selection
        if (cartNonLensItemsResponseSize == 0) {
            // A response with no non-lens items leaves the current selection in place, so the cart
            // does not look emptied while recalculating.
            return App.cartManager.selectedNonLensItems
        }

        //New mismatch in number of non-lens items
        if (cartNonLensItemsSize > cartNonLensItemsResponseSize) {
            // Keeps the selection order, taking the response item with the same brandId when one
            // exists and the selected item otherwise.
            val newCartNonLensItems: ArrayList<NewOrderNonLensItem> = ArrayList()

            App.cartManager.selectedNonLensItems!!
                .forEach { backendItem ->
                    if (cartNonLensItems != null) {
                        var found = false
                        for (responseItem in cartNonLensItems) {
                            if (found) break
                            if (backendItem.brandId == responseItem.brandId) {
                                newCartNonLensItems.add(responseItem)
                                found = true
                            }
                        }
                        if (!found) newCartNonLensItems.add(backendItem)
                    } else {
                        newCartNonLensItems.add(backendItem)
                    }
                }
        }
        // Only the response list is returned; when it holds fewer items than the selection, the
        // merged list built above is discarded.
        return cartNonLensItems
    }

    // endregion

    // region Payment Section

    private fun handlePaymentInformation(payment: Payment?) {
        // The selection is stored even when it is null, which clears any earlier payment.
        App.cartManager.selectedPayment = payment
        if (payment != null) {
            toggleMissingPayment(false)
            CartUtils.getPaymentMethodTypeImage(payment.paymentType)
                .let { mPaymentMethodTypeImage.setImageResource(it) }
            CartUtils.getPaymentMethodText(payment)
                .let { mLastFourCreditCardNumber.text = it }
        } else {
            toggleMissingPayment(true)
        }

    }

    /**
     * The payment label, card image and card text are shown exactly when the error text is hidden.
     */
    private fun toggleMissingPayment(paymentIsMissing: Boolean) {
        mPaymentMethodLabel.visibility =
            if (paymentIsMissing) View.GONE else View.VISIBLE
        mPaymentMethodErrorText.visibility =
            if (paymentIsMissing) View.VISIBLE else View.GONE
        mPaymentMethodTypeImage.visibility =
            if (paymentIsMissing) View.GONE else View.VISIBLE
        mLastFourCreditCardNumber.visibility =
            if (!paymentIsMissing) View.VISIBLE else View.GONE
    }

    // endregion

    // region Missing Shipping Address Phone Section

    private fun handleMissingPhoneOnShippingAddress() {
        val args = Bundle().apply {
            putParcelable(
                "ShippingAddress",
                App.cartManager.selectedShippingAddress
            )
            // This flag tells the details screen that it was opened because the address has no
            // phone number.
            putBoolean("ShippingAddressMissingPhone", true)
        }

        FragmentNavigationManager.navigateToFragment(
            activity,
            ShippingAddressDetailsFragment::class.java,
            true,
            args,
            FragmentNavigationManager.NavAnimDirection.FORWARD
        )
    }

    // endregion

    // region Shipping Options Section

    private fun setSelectedShippingOption(checkedId: Int) {
        // The radio button ids are the list indexes set in setupShippingOptions, so checkedId is
        // matched by position. Exactly one option ends up selected.
        App.cartManager.shippingOptions!!.forEachIndexed { index, it ->
            if (index == checkedId) mPreviouslySelectedShippingOption = it
            it.isSelected = (index == checkedId)
        }
        getCartWithCountdownTimer()
    }

    private fun setupShippingOptions(cartResult: OrderSummary) {
        val shouldShowWarningDialog =
            cartContainsShippingCostDiscrepancy(CartUtils.getSelectedShippingOption())

        // If cart contains a shipping cost discrepancy, show an alert dialog
        if (shouldShowWarningDialog) {
            // The dialog only informs the user; dismissing it changes no data.
            MaterialAlertDialogBuilder(
                requireContext(),
                R.style.material_alert_dialog_theme
            ).setTitle(getString(R.string.error_cart_price_change_title))
                .setMessage(getString(R.string.error_cart_price_change_body))
                .setPositiveButton(R.string.ok) { dialog: DialogInterface, _ -> dialog.dismiss() }
                .setCancelable(true)
                .show()
            // The current selection becomes the new baseline, so the same discrepancy is not
            // reported again on the next refresh.
            mPreviouslySelectedShippingOption = CartUtils.getSelectedShippingOption()
        }

        if (!cartResult.shippingOptions.isNullOrEmpty()) {
            // Buttons are rebuilt on every cart result, and their ids are reset to the indexes of
            // this response.
            mShippingSpeedRadioGroup.removeAllViews()
            cartResult.shippingOptions!!.forEachIndexed { index, shippingOption ->
                getStyledRadioButton(
                    index,
                    shippingOption.cartDisplayDescription,
                    shippingOption.cost,
                    shippingOption.isSelected
                )
                    .let { mShippingSpeedRadioGroup.addView(it) }
            }
            mShippingSpeedRadioGroup.visibility = View.VISIBLE
        } else {
            mShippingSpeedRadioGroup.visibility = View.GONE
        }

        // Sets the baseline only when none exists yet, so a later comparison has a starting point.
        if (mPreviouslySelectedShippingOption == null)
            mPreviouslySelectedShippingOption = CartUtils.getSelectedShippingOption()
    }

    private fun getStyledRadioButton(
        id: Int,
        text: String,
        cost: Double,
        isChecked: Boolean
    ): RadioButton {
        val builder = SpannableStringBuilder()

        // A cost of zero or below becomes " FREE", unless the description already says "free" in
        // any letter case. For example, 5.99 becomes " $5.99" in US format.
        val formattedCost = if (cost > 0) {
            " " + NumberFormat.getCurrencyInstance(Locale.US).format(cost)
        } else {
            if (!text.lowercase(Locale.getDefault()).contains("free")) {
                " FREE"
            } else {
                ""
            }
        }
        builder.append("$text$formattedCost")
        // Set style of primary text
        builder.setSpan(
            CalligraphyTypefaceSpan(TypefaceUtils.load(resources.assets, "GT-Walsheim-Regular.otf")),
            0,
            builder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Set up RadioButton in RadioGroup
        return RadioButton(activity).also {
            it.text = builder
            it.setTextColor(requireActivity().getColor(R.color.text_primary))
            it.textSize = 16f
            // The index is used as the view id, which is what setSelectedShippingOption depends
            // on.
            it.id = id
            it.isChecked = isChecked
            it.setPadding(
                resources.getDimensionPixelSize(R.dimen.space_small),
                resources.getDimensionPixelSize(R.dimen.space_radio_button_offset),
                resources.getDimensionPixelSize(R.dimen.space_medium),
                resources.getDimensionPixelSize(R.dimen.space_radio_button_offset)
            )
            val params = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            ).also {
                // Only the start margin changes; the other margins keep their default values.
                it.setMargins(
                    resources.getDimensionPixelSize(R.dimen.space_small),
                    it.topMargin,
                    it.rightMargin,
                    it.bottomMargin
                )
            }
            it.layoutParams = params
        }
    }

    // endregion
}
