/*
 * Feeds a RecyclerView with one header row titled "Subscriptions", followed by one card per entry
 * of items. getItemCount and getItemViewType define the row layout: position 0 is the header, and
 * every later position maps to items at index position minus one. onCreateViewHolder inflates the
 * matching layout. onBindViewHolder fills each card with the patient name, the lens brand details
 * from the customer's prescription, the next shipment date, an optional error line and the action
 * buttons. Taps are passed on to the listener given to the constructor, so the adapter keeps no
 * selection state of its own.
 */
package com.welmedex.ecomapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.fragment.SubscriptionListFragment
import com.welmedex.ecomapp.model.Brand
import com.welmedex.ecomapp.model.DayMonthYear
import com.welmedex.ecomapp.model.Subscription
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.utils.DateFormatHelper
import com.welmedex.ecomapp.utils.DebugHelper
import com.welmedex.ecomapp.utils.QuantumUtil
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.Picasso

import java.util.ArrayList
import java.util.Calendar

/**
 * mContext is used only for Picasso image loads, and mClickListener receives card taps and button
 * taps together with the bound subscription.
 */
class NewSubscriptionListAdapter(private val mContext: Context, private val mClickListener: SubscriptionListFragment.SubscriptionListItemClickListener):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A plain property with no custom setter, so assigning it does not redraw any rows by itself.
     * Null means there is no data and yields an empty list.
     */
    var items: ArrayList<Subscription>? = null

    override fun getItemCount(): Int {
        // Null items gives 0 rows, so not even the header appears. Otherwise one extra row is
        // added for the header: for example, 3 subscriptions give 4 rows, with positions 1 to 3
        // showing items 0 to 2.
        return items?.let { it.size + 1 } ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType : Int) : RecyclerView.ViewHolder {
        // The placeholder View is replaced in both branches and only gives the var an initial
        // value.
        var view = View(parent.context)
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            VIEW_TYPE_HEADER -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.recycler_view_list_header, parent, false)
                view.findViewById<TextView>(R.id.recycler_view_list_header_title).text = "Subscriptions"
                // Layout params are set explicitly so the header fills the list's width and wraps
                // its height.
                view.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
                holder = HeaderViewHolder(view)
            }
            else -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.new_subscription_list_item_card, parent, false)
                holder = SubscriptionItemViewHolder(view)
            }
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Header rows match no branch here, so their title, set once at creation, is never changed
        // during binding.
        when (getItemViewType(position)) {
            VIEW_TYPE_SUBSCRIPTION_LIST_ITEM -> {
                // Subtracting one skips the header row. Items cannot be null on this path, because
                // a null list reports no rows to bind.
                val subscription = items!![position - 1]
                val holder = viewHolder as SubscriptionItemViewHolder
                holder.mPatientNameTextView.text = "${subscription.firstName} ${subscription.lastName}"
                val prescription = App.customer.getPrescriptionForId(subscription.prescriptionId)
                if (prescription != null) {
                    // When both eyes share a brand, only the right-hand container is shown, filled
                    // from the right lens's brand, and the left one is hidden.
                    if (prescription.areBrandsSame()) {
                        // Same brand for both eyes
                        val brandInfo = BrandHelper.getBrandById(prescription.rightLens.brandId)
                        holder.mRightBrandContainer.visibility = View.VISIBLE
                        holder.mLeftBrandContainer.visibility = View.GONE
                        if (brandInfo != null) {
                            wireUpBrandInfo(brandInfo, holder.mRightBrandTitleTextView, holder.mRightBrandSubtitleTextView, holder.mRightBrandImageView)
                        }
                    } else {
                        // Different brand for each eye
                        if (prescription.rightLens?.brandId != null && !prescription.rightLens.brandId.isNullOrBlank()) {
                            val brandInfo = BrandHelper.getBrandById(prescription.rightLens.brandId)
                            if (brandInfo != null) {
                                wireUpBrandInfo(brandInfo, holder.mRightBrandTitleTextView, holder.mRightBrandSubtitleTextView, holder.mRightBrandImageView)
                            }
                        }
                        // The left container is shown when the left lens has a brand and hidden
                        // otherwise.
                        if (prescription.leftLens != null && !prescription.leftLens.brandId.isNullOrBlank()) {
                            holder.mLeftBrandContainer.visibility = View.VISIBLE
                            val brandInfo = BrandHelper.getBrandById(prescription.leftLens.brandId)
                            if (brandInfo != null) {
                                wireUpBrandInfo(brandInfo, holder.mLeftBrandTitleTextView, holder.mLeftBrandSubtitleTextView, holder.mLeftBrandImageView)
                            }
                        } else {
                            holder.mLeftBrandContainer.visibility = View.GONE
                        }
                    }
                }
                holder.mNextShipmentTextView.text = DateFormatHelper.getFormattedDateFromDayMonthYear(
                    subscription.reorderDate, DateFormatHelper.DateFormatString.DAY_OF_WEEK_NAME_MONTH_ABBREV_DAY_YEAR)
                QuantumUtil.maskViews(holder.mPatientNameTextView)
                QuantumUtil.maskViews(holder.mNextShipmentTextView)

                // Display error messages if the subscription needs user attention OR if we're overriding the error state to debug
                val overrideEnabled = DebugHelper.isOverrideEnabled(App.isOverridingForceSubscriptionErrorState)
                val shouldDisplayErrorMessage = subscription.userInterventionRequired || overrideEnabled
                // The error text is shown when needed and hidden otherwise.
                if (shouldDisplayErrorMessage) {
                    holder.mErrorTextView.text = if (overrideEnabled) "Force error override message" else subscription.reorderStatus
                    holder.mErrorTextView.visibility = View.VISIBLE
                } else {
                    holder.mErrorTextView.visibility = View.GONE
                }

                // Listeners are set again on every bind because holders are recycled. Each lambda
                // captures the subscription bound this time, so a tap reports the data of the row
                // currently shown.
                viewHolder.itemView.setOnClickListener {
                    mClickListener.listItemClicked(subscription)
                }

                // "Order Now" and "Snooze" action buttons
                holder.mOrderNowButton.setOnClickListener { mClickListener.listItemActionItemClicked(subscription, SubscriptionListFragment.SubscriptionActionItem.ORDER_NOW) }
                holder.mSnoozeButton.setOnClickListener { mClickListener.listItemActionItemClicked(subscription, SubscriptionListFragment.SubscriptionActionItem.SNOOZE) }

                val currentDate = DayMonthYear(Calendar.getInstance())
                // daysDifference is computed against today's year, month and day taken from the
                // device calendar. Only a result of exactly 0 hides Order Now.
                val displayOrderNow = (subscription.reorderDate.daysDifference(currentDate.year, currentDate.month, currentDate.day) == 0)
                holder.mOrderNowButton.visibility = if (displayOrderNow) View.GONE else View.VISIBLE
                // The spacer is shown exactly when Order Now is hidden, and hidden when Order Now
                // is shown.
                holder.mSingleButtonPaddingOffset.visibility = if (displayOrderNow) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Fills one eye's title, subtitle and image from a brand. Callers already check for null, so
     * the inner check only matters if null is passed directly.
     */
    private fun wireUpBrandInfo(brandInfo: Brand?, brandTitleTextView: TextView, brandSubtitleTextView: TextView, brandImageView: ImageView) {
        if (brandInfo != null) {
            // Requests an image a quarter of the screen width: for example, a width of 1080 gives
            // 270, with integer division dropping any remainder.
            val imageWidth = App.getScreenWidth()/4
            Picasso.with(mContext).load(brandInfo.getImageUrl(imageWidth)).into(brandImageView)
            brandTitleTextView.text = brandInfo.productNames.displayName
            // The subtitle is hidden only when both subName and sizeDescriptor are null or blank.
            if (brandInfo.productNames.subName.isNullOrBlank() && brandInfo.productNames.sizeDescriptor.isNullOrBlank()) {
                brandSubtitleTextView.visibility = View.GONE
            } else {
                // The elvis operator prefers subName whenever it is non-null and falls back to
                // sizeDescriptor only when subName is null.
                brandSubtitleTextView.text = brandInfo.productNames.subName ?: brandInfo.productNames.sizeDescriptor
                brandSubtitleTextView.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
         * onBindViewHolder.
         */
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_SUBSCRIPTION_LIST_ITEM = 1
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is the header. This must agree with the minus-one offset in
        // onBindViewHolder and the plus-one in getItemCount.
        return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_SUBSCRIPTION_LIST_ITEM
    }

    /**
     * The header holder caches no views, because its title is set once when the view is inflated.
     */
    inner class HeaderViewHolder(v: View) : RecyclerView.ViewHolder(v)

    /**
     * Looks up each card view once per inflated layout, so binding does not search the view
     * hierarchy every time.
     */
    inner class SubscriptionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mErrorTextView: TextView = itemView.findViewById(R.id.subscriptionErrorTextView)
        var mPatientNameTextView: TextView = itemView.findViewById(R.id.subscriptionPatientNameTextView)
        var mNextShipmentTextView: TextView = itemView.findViewById(R.id.subscriptionListNextShipmentTextView)
        var mLeftBrandContainer: View
        var mLeftBrandImageView: ImageView
        var mLeftBrandTitleTextView: TextView
        var mLeftBrandSubtitleTextView: TextView
        var mRightBrandContainer: View
        var mRightBrandImageView: ImageView
        var mRightBrandTitleTextView: TextView
        var mRightBrandSubtitleTextView: TextView
        var mSnoozeButton: MaterialButton = itemView.findViewById(R.id.subscriptionSnoozeButton)
        var mOrderNowButton: MaterialButton = itemView.findViewById(R.id.subscriptionOrderNowButton)
        var mSingleButtonPaddingOffset: View
        var mSubscriptionButtonsContainer: LinearLayout

        init {
            mLeftBrandContainer = itemView.findViewById(R.id.subscriptionLeftBrandInfoContainer)
            mLeftBrandImageView = itemView.findViewById(R.id.subscriptionLeftBrandImageView)
            mLeftBrandTitleTextView = itemView.findViewById(R.id.subscriptionLeftBrandTitleTextView)
            mLeftBrandSubtitleTextView = itemView.findViewById(R.id.subscriptionLeftBrandSubtitleTextView)
            mRightBrandContainer = itemView.findViewById(R.id.subscriptionRightBrandInfoContainer)
            mRightBrandImageView = itemView.findViewById(R.id.subscriptionRightBrandImageView)
            mRightBrandTitleTextView = itemView.findViewById(R.id.subscriptionRightBrandTitleTextView)
            mRightBrandSubtitleTextView = itemView.findViewById(R.id.subscriptionRightBrandSubtitleTextView)
            mSingleButtonPaddingOffset = itemView.findViewById(R.id.singleButtonPaddingOffset)
            // setOnClickListener also marks the container clickable, so a tap that lands on it is
            // consumed there instead of reaching the card's itemView listener.
            mSubscriptionButtonsContainer = itemView.findViewById(R.id.subscriptionButtonsContainer)
            // Reset the subscription buttons container's OnClickListener so that it does not call into the main click handler
            mSubscriptionButtonsContainer.setOnClickListener(null)
        }
    }
}
