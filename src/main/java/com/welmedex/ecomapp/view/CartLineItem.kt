/*
 * Builds a vertical stack of three parts: the name row, a container of eye rows and a container of
 * accessories, all filled from the current CartPatient and NewOrderPrescription. applyViewData
 * rebuilds the eye rows from scratch each time updateViewData swaps in new data. Accessories stay
 * across calls and are matched by brand id. A change on a stepper writes the new count into the
 * patient's selected quantity, shows the loading spinners and hands off to the cart click
 * listener.
 */
package com.welmedex.ecomapp.view

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.databinding.CartPatientNameTableRowBinding
import com.welmedex.ecomapp.databinding.NewCartLensTableRowBinding
import com.welmedex.ecomapp.fragment.NewCartFragment
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.NewOrderLineItem
import com.welmedex.ecomapp.model.NewOrderNonLensItem
import com.welmedex.ecomapp.model.NewOrderPrescription
import com.welmedex.ecomapp.utils.BrandHelper
import com.squareup.picasso.Picasso
import java.text.NumberFormat
import java.util.Locale

/**
 * One patient's prescription in the cart: the patient's name with an edit button, a row per eye
 * (brand, quantity stepper, price) and, on the first line item, the cart's accessories.
 */
class CartLineItem(
    private val mActivity: FragmentActivity,
    private var mCartPatient: CartPatient,
    private var mPrescription: NewOrderPrescription,
    private val mClickListener: NewCartFragment.CartLineItemClickListener
) : LinearLayout(mActivity) {

    private val mNameBinding: CartPatientNameTableRowBinding
    private val mLensRows = LinearLayout(mActivity).apply { orientation = VERTICAL }
    private val mAccessories = LinearLayout(mActivity).apply { orientation = VERTICAL }
    /**
     * Keeps the eye rows' bindings so toggleLoadingIndicators can reach every price. It is cleared
     * together with the rows, so removed rows are never toggled.
     */
    private val mLensBindings = ArrayList<NewCartLensTableRowBinding>()

    val prescriptionId: String?
        get() = mPrescription.prescriptionId

    /**
     * The order of the addView calls fixes the layout order: name, eye rows, accessories. The edit
     * listener reads mCartPatient at click time, so after updateViewData it edits the newer
     * patient.
     */
    init {
        orientation = VERTICAL
        val nameRow = LinearLayout(mActivity).apply { orientation = VERTICAL }
        mNameBinding = CartPatientNameTableRowBinding.inflate(LayoutInflater.from(mActivity), nameRow)
        addView(nameRow)
        addView(mLensRows)
        addView(mAccessories)
        mNameBinding.cartListItemEditButton.setOnClickListener { mClickListener.editPrescription(mCartPatient) }
        applyViewData()
    }

    fun updateViewData(cartPatient: CartPatient, prescription: NewOrderPrescription) {
        mCartPatient = cartPatient
        mPrescription = prescription
        applyViewData()
    }

    private fun applyViewData() {
        mNameBinding.cartListItemPatientName.text = mCartPatient.patient?.fullName()
        // Dropping the earlier rows first means calling applyViewData again never duplicates eye
        // rows.
        mLensRows.removeAllViews()
        mLensBindings.clear()
        // The right eye is added before the left, so the right row shows on top. An eye with no
        // item gets no row.
        mPrescription.rightItem?.let { addLensRow(it, isLeft = false) }
        mPrescription.leftItem?.let { addLensRow(it, isLeft = true) }
    }

    private fun addLensRow(item: NewOrderLineItem, isLeft: Boolean) {
        val row = LinearLayout(mActivity).apply { orientation = VERTICAL }
        val binding = NewCartLensTableRowBinding.inflate(LayoutInflater.from(mActivity), row)
        mLensBindings.add(binding)
        mLensRows.addView(row)

        binding.cartListItemEyePosition.text = if (isLeft) "Left" else "Right"
        // The brand's image stands for the lens: until it comes, its placeholder tells the lens by name.
        binding.cartListItemBrandImageView.contentDescription = item.brandName
        BrandHelper.getBrandById(item.brandId)?.let { brand ->
            Picasso.with(mActivity)
                .load(brand.getImageUrl(resources.getDimensionPixelSize(R.dimen.cart_brand_image_width)))
                .into(binding.cartListItemBrandImageView)
        }

        // A discount shows the price before it struck through beside the price after it.
        val currency = NumberFormat.getCurrencyInstance(Locale.US)
        // With 50.00 before and 45.00 after, the before and after views show $50.00 and $45.00 and
        // the plain view hides. With equal amounts, only the plain view shows.
        val hasDiscount = item.subtotalAfterDiscounts < item.lineItemSubTotal
        binding.cartListItemSubtotalBeforeDiscountTextView.visibility = if (hasDiscount) View.VISIBLE else View.GONE
        binding.cartListItemSubtotalAfterDiscountTextView.visibility = if (hasDiscount) View.VISIBLE else View.GONE
        binding.cartListItemSubtotalNoDiscountTextView.visibility = if (hasDiscount) View.GONE else View.VISIBLE
        binding.cartListItemSubtotalBeforeDiscountTextView.text = currency.format(item.lineItemSubTotal)
        binding.cartListItemSubtotalAfterDiscountTextView.text = currency.format(item.subtotalAfterDiscounts)
        binding.cartListItemSubtotalNoDiscountTextView.text = currency.format(item.lineItemSubTotal)

        // The subscription note shows only on a subscription line.
        val period = mPrescription.reorderPeriodInDays
        // Any period above 0 counts as a subscription.
        binding.subscriptionContainer.visibility = if (period > 0) View.VISIBLE else View.GONE

        // Changing the number of boxes updates the patient's selected quantity and re-prices the cart.
        val stepper = object : QuantityStepper(mActivity, item.quantity, maxOf(12, item.quantity)) {
            override fun onQuantityChanged(quantity: Int) {
                // Without a selected quantity nothing is stored, but the spinners and the listener
                // still fire.
                mCartPatient.selectedQuantity?.let {
                    if (isLeft) it.leftQuantity = quantity else it.rightQuantity = quantity
                }
                toggleLoadingIndicators(true)
                mClickListener.quantityUpdated()
            }

            // This overload is left empty, so only the one-argument change triggers re-pricing.
            override fun onQuantityChanged(quantity: Int, shouldIgnore: Boolean) {
            }
        }
        binding.quantityStepperContainer.addView(stepper)
        // Each row starts with its price showing; the spinner appears only through
        // toggleLoadingIndicators.
        binding.subtotalSpinner.visibility = View.GONE
    }

    /** While the cart is re-priced, each eye's price is replaced by a spinner. */
    fun toggleLoadingIndicators(isLoading: Boolean) {
        for (binding in mLensBindings) {
            binding.subtotalSpinner.visibility = if (isLoading) View.VISIBLE else View.GONE
            // INVISIBLE rather than GONE keeps the price's space, so the row keeps its size while
            // loading.
            binding.cartListItemPriceContainer.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Shows an accessory of the cart; the cart's first accessory clears those of the previous
     * cart result, so the list follows the latest cart.
     */
    fun attachNonLensItem(nonLensItem: NewOrderNonLensItem, isFirst: Boolean) {
        if (isFirst) {
            mAccessories.removeAllViews()
        }
        // Matching by brand id means a second accessory of the same brand updates the existing
        // view instead of adding a new one.
        val existing = findAccessory(nonLensItem)
        if (existing != null) {
            existing.updateViewData(nonLensItem)
        } else {
            mAccessories.addView(CartLineItemAccessory(nonLensItem, mActivity, mClickListener))
        }
    }

    fun removeNonLensItem(nonLensItem: NewOrderNonLensItem) {
        // An item with no matching view is ignored.
        findAccessory(nonLensItem)?.let { mAccessories.removeView(it) }
    }

    private fun findAccessory(nonLensItem: NewOrderNonLensItem): CartLineItemAccessory? {
        for (i in 0 until mAccessories.childCount) {
            // The cast relies on every child of mAccessories being a CartLineItemAccessory, since
            // only attachNonLensItem adds to it.
            val view = mAccessories.getChildAt(i) as CartLineItemAccessory
            if (view.mNonLensItem.brandId == nonLensItem.brandId) return view
        }
        return null
    }
}
