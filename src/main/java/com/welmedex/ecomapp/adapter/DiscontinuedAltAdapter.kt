/*
 * Shows the alternate products of a discontinued lens as cards built in code rather than from a
 * layout. onCreateViewHolder builds each card with four children in a fixed order (image, name,
 * Take exam button, Learn more button), and onBindViewHolder finds them again by that index, so
 * the two must change together. refreshList replaces the whole list and redraws every card.
 */
package com.welmedex.ecomapp.adapter

import android.app.Activity
import android.content.res.Resources
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.model.AlternateProduct
import com.welmedex.ecomapp.utils.BrandHelper
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.Picasso

/**
 * One card per alternate product of a discontinued lens: the brand image and name, with "Take
 * exam" and "Learn more" buttons that hand the product's brand id to the fragment's listeners.
 */
class DiscontinuedAltAdapter(
    private val mContext: Activity,
    private val mTakeExamClickListener: (String) -> Unit,
    private val mLearnMoreClickListener: (String) -> Unit,
    private val mActivity: MyActivity,
    private val mResources: Resources
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Empty until refreshList is called.
     */
    private var mAlternates: List<AlternateProduct> = ArrayList()

    fun refreshList(alternates: List<AlternateProduct>) {
        mAlternates = alternates
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mAlternates.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val card = LinearLayout(mContext)
        card.orientation = LinearLayout.VERTICAL
        card.gravity = Gravity.CENTER_HORIZONTAL
        card.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        card.addView(ImageView(mContext))
        card.addView(TextView(mContext))
        card.addView(MaterialButton(mContext).apply { text = "Take exam" })
        card.addView(MaterialButton(mContext).apply { text = "Learn more" })
        return object : RecyclerView.ViewHolder(card) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val card = holder.itemView as LinearLayout
        // The product's productId serves as the brand id, both for the BrandHelper lookup and for
        // the two listeners.
        val brandId = mAlternates[position].productId
        val brand = BrandHelper.getBrandById(brandId)

        val imageView = card.getChildAt(0) as ImageView
        // With no brand found, no image is requested and the name is left blank; the buttons still
        // report the id.
        if (brand != null) {
            Picasso.with(mActivity).load(brand.getImageUrl(mResources.getDimensionPixelSize(R.dimen.cart_brand_image_width))).into(imageView)
        }
        (card.getChildAt(1) as TextView).text = brand?.brandName ?: ""
        // Listeners are set on every bind, replacing those from the card's earlier position, so
        // each button reports the brand the card now shows.
        card.getChildAt(2).setOnClickListener { mTakeExamClickListener(brandId) }
        card.getChildAt(3).setOnClickListener { mLearnMoreClickListener(brandId) }
    }
}
