/*
 * Shows shipping addresses as RecyclerView cards, where the one selected card is highlighted and
 * shows its edit control. Binding fills in the name, the multi-line address and a phone number
 * formatted for the device's country. It also derives the highlight by matching addressId against
 * mSelectedShippingAddress. A tap on a card goes through setSelected, which records the chosen
 * address, swaps the highlight from the remembered holder to the tapped one and notifies the
 * listener. Edit taps pass the bound address straight to the listener.
 */
package com.welmedex.ecomapp.adapter

import android.app.Activity
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.listener.ShippingAddressSelectClickListener
import com.welmedex.ecomapp.model.ShippingAddress
import com.welmedex.ecomapp.utils.QuantumUtil
import com.welmedex.ecomapp.utils.StringUtils

import java.util.Locale

class ShippingAddressAdapter(var mActivity : Activity, var mListener: ShippingAddressSelectClickListener,  var mShippingAddresses: List<ShippingAddress>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The holder currently drawn as selected, so that setSelected can clear its highlight without
     * rebinding the list. handleSelectedState(true) records it, whether the call comes from
     * binding or from a tap.
     */
    private var mPreviousSelectedViewHolder: ShippingAddressViewHolder? = null

    /**
     * The address whose card should be highlighted. While it is null, every card binds as
     * unselected.
     */
    var mSelectedShippingAddress: ShippingAddress? = null

    inner class ShippingAddressViewHolder(view: View) : RecyclerView.ViewHolder(view){
        var mCardView: CardView = view.findViewById<CardView>(R.id.shippingAddressCardView)
        //Contains pipe and edittext
        var mEditTextPipeView: View = view.findViewById<View>(R.id.shippingAddressEditTextPipeView)
        var mNameTextView: TextView = view.findViewById<TextView>(R.id.nameTextView)
        var mAddressTextView: TextView = view.findViewById<TextView>(R.id.addressTextView)
        var mPhoneNumberTextView: TextView = view.findViewById<TextView>(R.id.phoneNumberTextView)
        var mShippingAddressEditTextView: TextView = view.findViewById<TextView>(R.id.shippingAddressEditTextView)
        var mShippingAddressCardLinearLayout: LinearLayout = view.findViewById<LinearLayout>(R.id.shippingAddressCardLinearLayout)

        /**
         * Toggles the card's selected flag, the visibility of the edit control and its pipe, and
         * the background colour. Selecting also makes this holder the remembered previous
         * selection.
         */
        fun handleSelectedState(isSelected: Boolean) {
            if (isSelected) {
                mCardView.isSelected = true
                mEditTextPipeView.visibility = View.VISIBLE
                mShippingAddressEditTextView.visibility = View.VISIBLE
                mShippingAddressCardLinearLayout.setBackgroundColor(mActivity.getColor(R.color.light_blue))
                mPreviousSelectedViewHolder = this
            } else {
                mCardView.isSelected = false
                mEditTextPipeView.visibility = View.GONE
                mShippingAddressEditTextView.visibility = View.GONE
                mShippingAddressCardLinearLayout.setBackgroundColor(mActivity.getColor(R.color.light_blue_inactive))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.shipping_address_list_item,
                parent,
                false
        )
        return ShippingAddressViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val shippingAddress = mShippingAddresses!![position]
        val vh = holder as ShippingAddressViewHolder
        // Matching uses addressId, ignoring case, rather than object identity, so the right card
        // is highlighted when holders are reused. If the selected address has a null addressId,
        // equals returns false and no card is highlighted.
        val selected: Boolean = mSelectedShippingAddress != null && mSelectedShippingAddress?.address?.addressId.equals(shippingAddress.address.addressId, ignoreCase = true)
        vh.handleSelectedState(selected)

        vh.mNameTextView.text = "${shippingAddress.address.firstName} ${shippingAddress.address.lastName}"
        var address2 = ""
        if (!shippingAddress.address.address2.isNullOrBlank()) {
            address2 = "${shippingAddress.address.address2}\n"
        }
        // With address2 blank the text has two lines, for example "1 Main St\nSpringfield, IL
        // 62701". A non-blank address2 adds its own line between them.
        vh.mAddressTextView.text = "${shippingAddress.address.address1}\n$address2${shippingAddress.address.city}, ${shippingAddress.address.state} ${shippingAddress.address.postalCode}"
        // When the number is blank the text view is cleared, so a recycled holder shows no number.
        if (StringUtils.isNotBlank(shippingAddress.phoneNumber)) {
            val formattedPhoneNumber = PhoneNumberUtils
                .formatNumber(shippingAddress.phoneNumber, Locale.getDefault().country)
            vh.mPhoneNumberTextView.text = formattedPhoneNumber
        } else {
            vh.mPhoneNumberTextView.text = ""
        }

        vh.mShippingAddressEditTextView.setOnClickListener(View.OnClickListener {
            mListener.onEditShippingAddress(shippingAddress)
        })

        // A tap on the card both selects it and stores the address in
        // App.recentlyViewedShippingAddress.
        vh.mShippingAddressCardLinearLayout.setOnClickListener(View.OnClickListener {
            setSelected(shippingAddress, vh)
            App.recentlyViewedShippingAddress = shippingAddress
        })
        QuantumUtil.maskViews(vh.mAddressTextView, vh.mNameTextView, vh.mPhoneNumberTextView, vh.mShippingAddressEditTextView)
    }

    override fun getItemCount(): Int {
        return mShippingAddresses.size
    }

    fun setSelected(shippingAddress: ShippingAddress, view: ShippingAddressViewHolder?) {
        //loop through the data to select the clicked item
        for (storedShippingAddress in mShippingAddresses) {
            // The stored entry, not the argument, becomes the selection. If no stored address
            // equals the tapped one, nothing changes and the listener is not called.
            if (storedShippingAddress.address == shippingAddress.address) {
                mSelectedShippingAddress = storedShippingAddress
                //first unselect the previous viewholder then select the clicked one
                if (null != mPreviousSelectedViewHolder) {
                    mPreviousSelectedViewHolder!!.handleSelectedState(false)
                }
                view?.handleSelectedState(true)
                mListener.onShippingAddressSelected()
                break
            }
        }
    }

}
