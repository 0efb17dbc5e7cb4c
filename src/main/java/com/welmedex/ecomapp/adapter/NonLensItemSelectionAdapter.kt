/*
 * Shows each non-lens item as a card with its brand name, a US-dollar price and a Picasso-loaded
 * image whose requested width is a sixth of the screen, and hands the tapped item to the listener.
 * The adapter holds the list passed to setItems and reports no rows until it is called.
 */
package com.welmedex.ecomapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.fragment.CartFragment
import com.welmedex.ecomapp.model.NonLensItem
import com.squareup.picasso.Picasso

import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

class NonLensItemSelectionAdapter(
    private val mActivity: FragmentActivity,
    var mListener: CartFragment.NonLensItemSelectionClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setItems runs. getItemCount reports 0 while it is null, so RecyclerView binds no
     * rows and the !! in onBindViewHolder is not reached before a list is set.
     */
    private var items: ArrayList<NonLensItem>? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.accessory_list_item, parent, false);
        return AccessoryViewHolder(view);
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val foreignViewHolder = holder as AccessoryViewHolder
        val nonLensItem = items!![position]
        foreignViewHolder.brandNameTextView.text = nonLensItem.brandName
        // Formatted in US currency whatever the device locale, for example 12.5 becomes "$12.50".
        foreignViewHolder.priceTextView.text =
            NumberFormat.getCurrencyInstance(Locale.US).format(nonLensItem.price)

        // Image width is a sixth of the screen, 300 px if the screen width is unknown
        var screenWidth = App.screenWidth / 6

        // Integer division, so a 1080 px screen gives 180. Any width below 6, including an unset
        // 0, gives 0 and falls back to 300.
        if (screenWidth <= 0)
            screenWidth = 300

        val brandImageUrl = nonLensItem.getImageUrl(screenWidth);
        Picasso.with(mActivity).load(brandImageUrl).placeholder(R.drawable.brand_placeholder)
            .into(foreignViewHolder.productImageView)

        // Set again on every bind, replacing the old listener, so a recycled row reports the item
        // it now shows.
        foreignViewHolder.itemView.setOnClickListener {
            mListener.onNonLensItemClicked(nonLensItem)
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Keeps the given list by reference and redraws every row. Later changes to that list only
     * appear after another notify call.
     */
    fun setItems(nonLensItems: ArrayList<NonLensItem>) {
        items = nonLensItems
        notifyDataSetChanged()
    }

    private class AccessoryViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val productImageView: ImageView = v.findViewById(R.id.product_image)
        val brandNameTextView: TextView = v.findViewById(R.id.brand_name)
        val priceTextView: TextView = v.findViewById(R.id.price)
    }
}
