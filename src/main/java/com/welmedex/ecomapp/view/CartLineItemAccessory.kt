/*
 * Cart row view for one non-lens item that inflates its binding, looks up the item's brand and
 * fills in the brand image, quantity stepper and price. A stepper change shows the spinner, writes
 * the new quantity into the held item and calls quantityUpdated on the listener. Later,
 * updateViewData swaps in an item and runs applyViewData again, which syncs the stepper, redraws
 * the price and hides the spinner. Removal first asks for confirmation in a dialog, and
 * removeAccessory is called only when REMOVE is tapped.
 */
package com.welmedex.ecomapp.view

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.databinding.CartLineItemAccessoryBinding
import com.welmedex.ecomapp.fragment.NewCartFragment
import com.welmedex.ecomapp.model.NewOrderNonLensItem
import com.welmedex.ecomapp.model.NonLensItem
import com.welmedex.ecomapp.utils.BrandHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.picasso.Picasso

import java.text.NumberFormat
import java.util.Locale

class CartLineItemAccessory(var mNonLensItem: NewOrderNonLensItem, var mActivity: FragmentActivity, val mClickListener: NewCartFragment.CartLineItemClickListener): LinearLayout(mActivity) {
    private lateinit var mBrandImageView: ImageView
    private lateinit var mPriceAfterSavingsTextView: TextView
    private lateinit var mPriceBeforeSavingsTextView: TextView
    private lateinit var mPriceNoSavingsTextView: TextView
    private lateinit var mQuantityStepperContainer: LinearLayout
    /**
     * Created on the first applyViewData call and reused by every later one.
     */
    private var mQuantityStepper: QuantityStepper? = null
    private lateinit var mRemoveButton: ImageView
    private lateinit var mLoadingSpinner: View
    private lateinit var mPriceContainer: LinearLayout
    private lateinit var mDividerView: View
    /**
     * Looked up once in init from the first item's brandId; updateViewData does not look it up
     * again.
     */
    private var mCurrentBrand: NonLensItem? = null

    private var _binding: CartLineItemAccessoryBinding? = null
    /**
     * Throws IllegalStateException if read while _binding is null, but init sets _binding before
     * any read.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * Brand lookup and inflation must come before bindViews and applyViewData, because both of
     * those read the binding and mCurrentBrand.
     */
    init {
        mCurrentBrand = BrandHelper.getNonLensItemById(mNonLensItem.brandId)
        _binding = CartLineItemAccessoryBinding.inflate(LayoutInflater.from(mActivity), this, true)
        bindViews()
        applyViewData()


        // CANCEL only dismisses the dialog; the item stays in the cart.
        mRemoveButton.setOnClickListener(OnClickListener {
            val builder = MaterialAlertDialogBuilder(mActivity, R.style.material_alert_dialog_theme_positive_warn)
            builder.setTitle("Remove Item")
                .setMessage("Are you sure you want to remove this item from your cart?")
                .setPositiveButton("REMOVE") { _, _ ->
                    mClickListener.removeAccessory(mNonLensItem)
                }.setNegativeButton("CANCEL") { dialog, _ ->
                    dialog.dismiss()
                }.create().show()
        })
    }

    private fun bindViews() {
        mDividerView = binding.accessoryDivider
        mRemoveButton = binding.cartListItemRemoveButton
        mBrandImageView = binding.cartListItemBrandImageView
        mLoadingSpinner = binding.nonLensItemPriceSpinner
        mPriceContainer = binding.accessoryPriceContainer
        mPriceNoSavingsTextView = binding.accessoryNoSavingsTextView
        mPriceBeforeSavingsTextView = binding.accessoryBeforeSavingsTextView
        mPriceAfterSavingsTextView = binding.accessoryAfterSavingsTextView
        mQuantityStepperContainer = binding.accessoryQuantityStepperContainer
    }

    /**
     * Replaces the held item and redraws it, which also ends the loading state that a stepper
     * change started.
     */
    fun updateViewData(nonLensItem: NewOrderNonLensItem) {
        mNonLensItem = nonLensItem;
        applyViewData()
    }

    private fun applyViewData() {
        if (mQuantityStepper == null) {
            // The stepper maximum is 12 unless the current quantity is larger; quantity 15 gives a
            // maximum of 15.
            var max = 12
            if (mNonLensItem.quantity > max) {
                max = mNonLensItem.quantity
            }
            mQuantityStepper = object: QuantityStepper(mActivity, mNonLensItem.quantity, max) {
                override fun onQuantityChanged(quantity: Int) {
                    showLoadingIndicator(true)
                    setQuantity(quantity)
                }

                override fun onQuantityChanged(currentVal: Int, ignoreListener: Boolean) {

                }
            }
        }
        val quantityStepper = checkNotNull(mQuantityStepper)
        // Pushes the item's quantity into the stepper on every call, so a reused stepper reflects
        // the updated item.
        quantityStepper.setQuantityManually(mNonLensItem.quantity, true)

        // The stepper is added only once; later calls find the container already holds a child.
        if (mQuantityStepperContainer.childCount == 0) {
            mQuantityStepperContainer.addView(quantityStepper)
        }

        // checkNotNull throws if BrandHelper found no item for the brandId, and the requested
        // image width comes from the cart_brand_image_width dimension.
        val builder = Picasso.with(context).load(checkNotNull(mCurrentBrand).getImageUrl(resources.getDimensionPixelSize(R.dimen.cart_brand_image_width)))
            .placeholder(R.drawable.brand_placeholder)
        builder.into(mBrandImageView)

        setPrice()

        showLoadingIndicator(false);
    }

    /**
     * Chooses between a struck-through before and after price pair and a single price.
     */
    private fun setPrice() {

        val unitPrice: Double = mNonLensItem.unitPrice
        val qty: Int = mNonLensItem.quantity
        val subTotal: Double = unitPrice * qty

        val subTotalBeforeSavings = mNonLensItem.subtotalAfterDiscountsAndRebates
        val subTotalAfterSavings = mNonLensItem.lineItemSubtotal

        // For example, unit price 10.0 and quantity 2 give subTotal 20.0. The pair is shown only
        // when subtotalAfterDiscountsAndRebates is below lineItemSubtotal and both the quantity
        // and subTotal are positive.
        val isStrikeThroughPriceStatus =
                subTotalBeforeSavings < subTotalAfterSavings &&
                        mNonLensItem.quantity > 0 && subTotal > 0



        if (isStrikeThroughPriceStatus) {
            // The before price is unitPrice times quantity, not lineItemSubtotal.
            mPriceBeforeSavingsTextView.text = NumberFormat.getCurrencyInstance(Locale.US).format(subTotal)
            mPriceAfterSavingsTextView.text = NumberFormat.getCurrencyInstance(Locale.US).format(mNonLensItem.subtotalAfterDiscountsAndRebates)
            showPriceLayout(true)
        } else if (mNonLensItem.quantity > 0) {
            if (subTotal == 0.0) {
                // A computed subtotal of exactly zero shows FREE instead of a currency amount.
                mPriceNoSavingsTextView.text = "FREE"
            } else {
                mPriceNoSavingsTextView.text = NumberFormat.getCurrencyInstance(Locale.US).format(subTotal)
            }
            showPriceLayout(false)
        }
    }

    /**
     * Passing true shows the before and after pair and hides the single price; passing false does
     * the reverse.
     */
    private fun showPriceLayout(isStrikeThroughPriceStatus: Boolean) {
        mPriceNoSavingsTextView.visibility = if (isStrikeThroughPriceStatus) GONE else VISIBLE
        mPriceAfterSavingsTextView.visibility = if (isStrikeThroughPriceStatus) VISIBLE else GONE
        mPriceBeforeSavingsTextView.visibility = if (isStrikeThroughPriceStatus) VISIBLE else GONE
    }

    /**
     * Changes the item object in place before notifying the listener, so the listener sees the new
     * quantity.
     */
    internal fun setQuantity(quantity: Int) {
        mNonLensItem.quantity = quantity
        mClickListener.quantityUpdated()
    }

    /**
     * The price container stays hidden while loading or when the quantity is zero or below, and
     * the spinner shows only while loading.
     */
    fun showLoadingIndicator(shouldShow: Boolean) {
        // Hide all live data when loading
        mPriceContainer.visibility = if (shouldShow || mNonLensItem.quantity <= 0) GONE else VISIBLE

        mLoadingSpinner.visibility = if (shouldShow) VISIBLE else GONE
    }

    fun getBrandId(): String {
        return mNonLensItem.brandId;
    }

    fun showDivider(showDivider: Boolean) {
        mDividerView.visibility = if (showDivider) VISIBLE else GONE
    }
}
