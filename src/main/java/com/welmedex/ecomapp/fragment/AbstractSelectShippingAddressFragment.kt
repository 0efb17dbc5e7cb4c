/*
 * Base screen for choosing a shipping address: it lists the customer's saved addresses, highlights
 * the current choice and passes add, edit and continue actions to subclasses through four abstract
 * hooks. Two App fields hold the state. recentlyViewedShippingAddress is a tapped but unconfirmed
 * address, and cartManager.selectedShippingAddress is the confirmed one. Continue copies the
 * pending address into the cart and then clears it. Back clears it without copying, so an
 * abandoned tap never reaches the cart.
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
import com.welmedex.ecomapp.adapter.ShippingAddressAdapter
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.listener.ShippingAddressSelectClickListener
import com.welmedex.ecomapp.model.ShippingAddress
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.button.MaterialButton

abstract class AbstractSelectShippingAddressFragment : ProgressFragment(), AnimateBack,
    ShippingAddressSelectClickListener, BackButtonListener {

    /**
     * Read once in onCreateView for page tracking, so a subclass must change it before the view is
     * created.
     */
    var mPageName = "Shipping Addresses"
    var mEditingOrderNumber: String? = null
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mShippingAddressAdapter: ShippingAddressAdapter
    private lateinit var mAddNewShippingAddressTextView: TextView
    private lateinit var mContinueButton: MaterialButton

    abstract fun handleAddNewShippingAddress()

    abstract fun handleEditShippingAddress(selectedShippingAddress: ShippingAddress)

    abstract fun isSubscriptionChange(): Boolean

    abstract fun handleContinue()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null root, so the layout's root params are not resolved against the
        // container.
        val view = inflater.inflate(R.layout.select_shipping_address, null)
        TrackingHelper.trackPage(mPageName, "Shipping", null)
        // Kept for subclasses. It holds the "OrderNumber" argument, or null when the fragment has
        // no such argument.
        mEditingOrderNumber = BundleUtils.getStringFromBundle(arguments, "OrderNumber", null)
        mRecyclerView = view.findViewById(R.id.shippingAddressRecyclerView)
        mRecyclerView.setLayoutManager(LinearLayoutManager(activity))
        mAddNewShippingAddressTextView = view.findViewById(R.id.addNewShippingAddressTextView)
        mAddNewShippingAddressTextView.setOnClickListener { handleAddNewShippingAddress() }
        mContinueButton = view.findViewById(R.id.selectShippingAddressContinueButton)
        mContinueButton.setOnClickListener {
            // Continuing needs either a confirmed cart address or a pending tapped one. With
            // neither, only the dialog appears and handleContinue is not called.
            if (App.cartManager.selectedShippingAddress == null
                && App.recentlyViewedShippingAddress == null
            ) {
                val alertDialog =
                    AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                        .setMessage("Please select shipping address to continue.")
                        .setPositiveButton(
                            "OK"
                        ) { dialog, _ -> dialog.dismiss() }
                        .setCancelable(true)
                        .create()
                alertDialog.show()
            } else {
                // A pending tap outranks the cart's current address. For example, with cart
                // address A and pending B, the cart ends with B.
                if (null != App.recentlyViewedShippingAddress) {
                    App.cartManager.selectedShippingAddress = App.recentlyViewedShippingAddress
                }
                // Cleared on every successful continue, so the next visit starts from the cart's
                // address alone.
                App.recentlyViewedShippingAddress = null
                handleContinue()
            }
        }
        TextHelper.applyTypefaceToView(
            requireContext(),
            TypefaceRequest(mContinueButton, R.font.gt_walsheim_medium)
        )
        // Must stay after mContinueButton is assigned, because onShippingAddressSelected reads
        // that lateinit field and would throw if reached earlier.
        wireUpShippingAddressAdapter()
        val shippingAddressToolbar = view.findViewById<Toolbar>(R.id.selectShippingAddressToolbar)
        (activity as MyActivity).setNavigationAsset(
            shippingAddressToolbar,
            R.drawable.ic_back,
            R.color.white
        )
        shippingAddressToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContentShown(true)
    }

    /**
     * Builds the adapter over App.customer.shippingAddresses and marks one entry. A pending tapped
     * address wins, then the cart's address, and with neither nothing is marked.
     */
    private fun wireUpShippingAddressAdapter() {
        mShippingAddressAdapter = ShippingAddressAdapter(
            requireActivity(), this,
            App.customer.shippingAddresses
        )
        mRecyclerView.setAdapter(mShippingAddressAdapter)
        if (null != App.recentlyViewedShippingAddress) {
            mShippingAddressAdapter.setSelected(App.recentlyViewedShippingAddress, null)
        } else {
            if (null != App.cartManager.selectedShippingAddress) {
                mShippingAddressAdapter.setSelected(
                    App.cartManager.selectedShippingAddress!!,
                    null
                )
            }
        }
        // Refreshes the list so the selection just set is drawn.
        mShippingAddressAdapter.notifyDataSetChanged()
    }

    override fun onContinueClicked() {
        handleContinue()
    }

    override fun onEditShippingAddress(shippingAddress: ShippingAddress) {
        handleEditShippingAddress(shippingAddress)
    }

    /**
     * Enables Continue once the adapter reports a selection.
     */
    override fun onShippingAddressSelected() {
        mContinueButton.setEnabled(true)
    }

    /** What the older address list (ShippingInfoListAdapter) reports; a tapped address becomes the pending one. */
    inner class ShippingListener {
        /**
         * Records the tap only as pending. The cart changes only when Continue is pressed.
         */
        fun onSetShippingAddress(shippingAddress: ShippingAddress) {
            App.recentlyViewedShippingAddress = shippingAddress
        }

        fun onEditShippingAddress(shippingAddress: ShippingAddress) = handleEditShippingAddress(shippingAddress)

        fun addNewAddress() = handleAddNewShippingAddress()

        fun onContinue() = handleContinue()
    }

    override fun onBackPressed(): Boolean {
        App.recentlyViewedShippingAddress = null
        // Clears the pending tap first so it is not promoted later, then defers to
        // ProgressFragment, named explicitly to pick its implementation among the supertypes.
        return super<ProgressFragment>.onBackPressed()
    }
}
