/*
 * Shows non-lens items as rows with brand name, a US-dollar price and a product image, and passes
 * row taps to the listener. setItems swaps in a whole list and redraws every row; until it is
 * called the adapter reports zero rows. Each bind sizes the image request from the screen width
 * and loads it with a placeholder.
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
import com.welmedex.ecomapp.fragment.NewCartFragment
import com.welmedex.ecomapp.model.NonLensItem
import com.squareup.picasso.Picasso
import java.text.NumberFormat
import java.util.Locale

class AccessoryAdapter(private val mActivity: FragmentActivity, var mListener: NewCartFragment.AccessoryClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    /**
     * Null until setItems runs; getItemCount treats null as empty, so the !! in onBindViewHolder
     * is only reached once a list is set.
     */
    private var items: ArrayList<NonLensItem>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.accessory_list_item, parent, false)
        return AccessoryViewHolder(root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val _holder = holder as AccessoryViewHolder
        val item = items!![position]
        _holder.brandNameTextView.text = item.brandName
        _holder.priceTextView.text = NumberFormat.getCurrencyInstance(Locale.US).format(item.price)

        // retrieve optimal screen width, display size depends on viewport size
        val screenWidth = App.getScreenWidth(mActivity)
        // Integer division: a 1080px screen gives 180, while any width below 6 gives 0 and falls
        // to the 300 default.
        val optimalWidth = screenWidth / 6

        // if no optimal width, fall back to 300px
        val imageWidth = if (optimalWidth <= 0) 300 else optimalWidth

        // load image into to image view
        Picasso.with(mActivity)
                .load(item.getImageUrl(imageWidth))
                .placeholder(R.drawable.brand_placeholder)
                .into(_holder.productImageView)
        // The lambda captures the item for this position, so a recycled holder gets a new listener
        // on each bind.
        _holder.itemView.setOnClickListener { mListener.onAccessoryClicked(item) }
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else (items as ArrayList<NonLensItem>).size
    }

    /**
     * The list is held by reference; later changes to it appear only after another notify call.
     */
    fun setItems(nonLensItems: ArrayList<NonLensItem>) {
        this.items = nonLensItems
        notifyDataSetChanged()
    }

    private class AccessoryViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val productImageView: ImageView = root.findViewById(R.id.product_image)
        val brandNameTextView: TextView = root.findViewById(R.id.brand_name)
        val priceTextView: TextView = root.findViewById(R.id.price)

    }
}
