/*
 * Adapter that turns the order-history list into RecyclerView cards, with an extra last row that
 * asks for the next page when more pages remain. getItemCount adds that extra slot based on
 * mCurrentPage and App.orderHistoryMaxPageCount. onBindViewHolder either turns the slot into the
 * show-more row or resets a recycled card and fills it: address, status text and colors chosen by
 * status code, order date, and brand images from the first prescription or the first non-lens
 * item. Taps are passed to the fragment's click listener. After a page loads, the caller must
 * update the page with setCurrentPage and refresh the adapter itself.
 */
package com.welmedex.ecomapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.fragment.OrderHistoryListFragment
import com.welmedex.ecomapp.model.Brand
import com.welmedex.ecomapp.model.NonLensItem
import com.welmedex.ecomapp.model.Order
import com.welmedex.ecomapp.model.OrderHistoryItem
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.utils.DateFormatHelper
import com.welmedex.ecomapp.utils.OrderHelper
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.view.BrandQuantityImageView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * mCurrentPage is a zero-based page index, compared against App.orderHistoryMaxPageCount to decide
 * whether the trailing show-more row exists.
 */
class NewOrderHistoryListAdapter(
    private val mContext: FragmentActivity,
    private val mClickListener: OrderHistoryListFragment.NewOrderHistoryListItemClickListener,
    private var mCurrentPage: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Number of days after delivery for which a delivered order keeps its track button,
         * relabelled; later than this the button is hidden and a reorder button may take its
         * place.
         */
        const val DAYS_AFTER_DELIVERY_THRESHOLD = 7
    }

    /**
     * Set once at construction by casting App.orderHistoryItems, so it is that same list object,
     * not a copy. If App.orderHistoryItems was null at that moment, this is a new empty list that
     * later assignments to App will not reach, unless this public var is reassigned.
     */
    var ordersList: ArrayList<OrderHistoryItem>? = if (App.orderHistoryItems != null) {
        App.orderHistoryItems as ArrayList<OrderHistoryItem>
    } else {
        ArrayList()
    }

    /**
     * Every row uses the same layout, which holds both the order card and the show-more views;
     * onBindViewHolder decides which half is visible.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.new_order_history_list_item_card_view, parent, false)
        return NewOrderHistoryListItemViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as NewOrderHistoryListItemViewHolder

        // The extra slot exists only when more pages remain. Example: 10 orders on page 0 of 3
        // pages gives itemCount 11, so position 10 becomes the show-more row instead of reading
        // ordersList.
        if (position == itemCount - 1 && shouldShowMoreResultsTextView()) {
            holder.toggleShowMoreTextViewVisibility(true)
            holder.showMoreResultsTextView.setOnClickListener {
                // The text is hidden before calling the listener so the row cannot be tapped
                // again; the listener gets the progress bar to show while loading.
                holder.showMoreResultsTextView.visibility = View.GONE
                mClickListener.showMoreOrdersClicked(holder.moreResultsLoadingIndicator)
            }
        } else {
            holder.toggleShowMoreTextViewVisibility(false)
            val orderHistoryItem: OrderHistoryItem = ordersList!![position]

            // Holders are recycled, so the buttons, divider and track label must be reset before
            // the branches below turn on only what this order needs.
            resetViewHolderState(holder)

            if (StringUtils.isNotBlank(orderHistoryItem.address1)) {
                holder.addressTextView.text = orderHistoryItem.address1
                holder.addressTextView.visibility = View.VISIBLE
            } else {
                holder.addressTextView.visibility = View.GONE
            }

            // Checks run in this order: action-required statuses first, then cancelled, then
            // shipped, then everything else with default colors.
            if (OrderHelper.isActionRequiredOrderStatus(orderHistoryItem.orderStatusCode)) {
                setOrderStatusText(
                    holder =holder,
                    text = orderHistoryItem.orderStatus,
                    dateBackgroundColor =R.color.primary_red,
                    statusTextColor =R.color.primary_red
                )
            } else {
                if (orderHistoryItem.orderStatusCode.equals(
                        OrderHelper.OrderStatus.CANCELLED.toString(),
                        ignoreCase = true
                    )) {
                    // Only the item at position 0 gets red highlighting and can offer reorder;
                    // other cancelled orders use gray and normal text colors.
                    val isFirst = position == 0
                    setOrderStatusText(
                        holder =holder,
                        text = orderHistoryItem.orderStatus,
                        dateBackgroundColor =if (isFirst) R.color.primary_red else R.color.medium_gray,
                        statusTextColor =if (isFirst) R.color.primary_red else R.color.text_primary
                    )
                    // Reorder is offered only when the order is not deleted, is at position 0, has
                    // reorderable contents and is not an exam voucher.
                    if (!OrderHelper.isOrderDeleted(orderHistoryItem.orderStatus) &&
                        isFirst && OrderHelper.canBeReordered(
                            orderHistoryItem.prescriptions,
                            orderHistoryItem.nonLensItems
                        )
                        && !orderHistoryItem.isExamVoucher
                    ) {
                        holder.bottomButtonDivider.visibility = View.VISIBLE
                        holder.reorderButton.visibility = View.VISIBLE
                        holder.reorderButton.setOnClickListener {
                            mClickListener.reorderLensesClicked(
                                orderHistoryItem
                            )
                        }
                    }
                } else if (orderHistoryItem.orderStatusCode.equals(
                        OrderHelper.OrderStatus.SHIPPED.toString(),
                        ignoreCase = true
                    )) {
                    val shipment = orderHistoryItem.shipment
                    // A shipped order with no shipment data shows its plain status in green and
                    // gets no tracking button.
                    if (shipment == null) {
                        setOrderStatusText(
                            holder =holder,
                            text = orderHistoryItem.orderStatus,
                            dateBackgroundColor =R.color.accent_green,
                            statusTextColor =R.color.accent_green
                        )
                    } else {
                        // The tracking button is shown only when the tracking URL is valid. Later
                        // delivery logic may relabel it or hide it again.
                        if (orderHistoryItem.hasValidTrackingUrl()) {
                            holder.bottomButtonDivider.visibility = View.VISIBLE
                            holder.trackOrderButton.visibility = View.VISIBLE
                            holder.trackOrderButton.setOnClickListener {
                                mClickListener.trackMyOrderClicked(orderHistoryItem.shipment.trackingUrl)
                            }
                        }
                        // The pattern is applied with the device's default locale.
                        val sdf = SimpleDateFormat("MM/dd/yyyy")
                        var orderStatusMessage = orderHistoryItem.orderStatus
                        var dateBackgroundColor = R.color.medium_blue
                        var statusTextColor = R.color.text_primary

                        val isFirst = position == 0
                        dateBackgroundColor = if (isFirst) R.color.accent_green else dateBackgroundColor
                        statusTextColor = if (isFirst) R.color.accent_green else statusTextColor

                        // With a delivery date the message becomes "Delivered on MM/dd/yyyy".
                        // Example: delivered 3 days ago, so 3 <= 7 and the track button keeps its
                        // visibility with the already-delivered label. Delivered 8 days ago, so
                        // the track button is hidden and reorder may appear.
                        shipment.deliveryDate?.let { deliveryDate ->
                            val deliveryDateAsDate = DateFormatHelper.getDate(deliveryDate)
                            orderStatusMessage = "Delivered on " + sdf.format(deliveryDateAsDate)
                            // If the tracking URL was invalid, the button stays hidden, so the
                            // relabel here has no visible effect.
                            if (getDaysSinceDelivery(deliveryDateAsDate) <= DAYS_AFTER_DELIVERY_THRESHOLD) {
                                holder.trackOrderButton.text = mContext.getString(R.string.track_order_already_delivered)
                            } else {
                                holder.bottomButtonDivider.visibility = View.GONE
                                holder.trackOrderButton.visibility = View.GONE
                                holder.trackOrderButton.text = mContext.getString(R.string.track_my_order)
                                if (isFirst && OrderHelper.canBeReordered(orderHistoryItem.prescriptions, orderHistoryItem.nonLensItems)
                                    && !orderHistoryItem.isExamVoucher
                                ) {
                                    holder.bottomButtonDivider.visibility = View.VISIBLE
                                    holder.reorderButton.visibility = View.VISIBLE
                                    holder.reorderButton.setOnClickListener {
                                        mClickListener.reorderLensesClicked(
                                            orderHistoryItem
                                        )
                                    }
                                }
                            }
                        } ?: kotlin.run {
                            // Without a delivery date, the first delivery event's time is shown as
                            // the ship date. With no events, the message stays the raw order
                            // status.
                            shipment.deliveryEvents?.let { deliveryEvents ->
                                if (deliveryEvents.size > 0) {
                                    val shipDate: Date = DateFormatHelper.getDate(deliveryEvents[0].dateTime)
                                    orderStatusMessage = "Shipped on " + sdf.format(shipDate)
                                }
                            }
                        }

                        setOrderStatusText(
                            holder =holder,
                            text = orderStatusMessage,
                            dateBackgroundColor =dateBackgroundColor,
                            statusTextColor =statusTextColor
                        )
                    }
                } else {
                    // All other statuses use the default colors medium_blue and text_primary.
                    setOrderStatusText(holder =holder, text = orderHistoryItem.orderStatus)
                }
            }

            // orderDate is an epoch value rendered as, for example, "Ordered on Mar 5, 2021".
            val orderDateText = DateFormatHelper.parseDateFromEpoch(orderHistoryItem.orderDate, "MMM d, yyyy")
            holder.orderDateTextView.text = "Ordered on $orderDateText"

            // The image URL is requested at a quarter of the screen width.
            val brandImageWidth = App.getScreenWidth(mContext) / 4

            val prescriptions = orderHistoryItem.prescriptions
            // The lens path is taken only when the first prescription has a non-empty id.
            // Otherwise the order is treated as non-lens, even if prescriptions exist.
            if (prescriptions != null && prescriptions.isNotEmpty() && prescriptions[0].prescriptionId.isNotEmpty()) {
                for (prescription in prescriptions) {
                    prescription.rightItem?.let { rightItem ->
                        val brand: Brand? = BrandHelper.getBrandById(rightItem.brandId)
                        brand?.let {
                            holder.setupBrandInfo(holder.rightBrandImageView, it.getImageUrl(brandImageWidth), rightItem.quantity)
                        }
                        toggleLensVisibility(holder.rightBrandImageView, true)
                    } ?: kotlin.run {
                        toggleLensVisibility(holder.rightBrandImageView, false)
                    }

                    prescription.leftItem?.let { leftItem ->
                        val brand: Brand? = BrandHelper.getBrandById(leftItem.brandId)
                        brand?.let {
                            holder.setupBrandInfo(holder.leftBrandImageView, it.getImageUrl(brandImageWidth), leftItem.quantity)
                        }
                        toggleLensVisibility(holder.leftBrandImageView, true)
                    } ?: kotlin.run {
                        toggleLensVisibility(holder.leftBrandImageView, false)
                    }

                    // Because of this break, only the first prescription's right and left items
                    // reach the card.
                    break // only the first prescription is shown
                }
            } else {
                // Only the first non-lens item is shown, in the right slot; the left slot is
                // hidden.
                orderHistoryItem.nonLensItems?.let { nonLensItems ->
                    if (nonLensItems.isNotEmpty()) {
                        val quantity = nonLensItems[0].quantity
                        val brand: NonLensItem? = BrandHelper.getNonLensItemById(nonLensItems[0].itemNumber)
                        brand?.let {
                            holder.setupBrandInfo(holder.rightBrandImageView, it.getImageUrl(brandImageWidth), quantity)
                        } ?: kotlin.run {
                            // When the item is not found in the catalog, only its positive
                            // quantity is written.
                            if (quantity > 0) holder.rightBrandImageView.setQuantityText(quantity.toString())
                        }
                        toggleLensVisibility(holder.rightBrandImageView, true)
                        toggleLensVisibility(holder.leftBrandImageView, false)
                    }
                }
            }

            // The card click passes the item cast to Order, so OrderHistoryItem must be an Order
            // for this cast to succeed.
            holder.cardViewLayout.setOnClickListener { mClickListener.orderInfoClicked(orderHistoryItem as Order?) }
        }
    }

    /**
     * Whole days from the delivery date to now, as reported by DateFormatHelper.getDateDiff and
     * narrowed to Int.
     */
    private fun getDaysSinceDelivery(deliveryDate: Date): Int {
        return DateFormatHelper.getDateDiff(deliveryDate, Date(), TimeUnit.DAYS).toInt()
    }

    /**
     * Returns the holder to the state where no action buttons show and the track label is the
     * default one.
     */
    private fun resetViewHolderState(holder: NewOrderHistoryListItemViewHolder) {
        holder.reorderButton.visibility = View.GONE
        holder.trackOrderButton.visibility = View.GONE
        holder.trackOrderButton.text = mContext.getString(R.string.track_my_order)
        holder.bottomButtonDivider.visibility = View.GONE
    }

    private fun toggleLensVisibility(view: View, shouldShow: Boolean) {
        view.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * This does not refresh the list. The caller must notify the adapter so the show-more slot is
     * added or removed.
     */
    fun setCurrentPage(currentPage: Int) {
        mCurrentPage = currentPage
    }

    private fun shouldShowMoreResultsTextView(): Boolean {
        // Example: with 3 pages, pages 0 and 1 show the extra row; page 2, the last, does not.
        return mCurrentPage < App.orderHistoryMaxPageCount - 1
    }

    /**
     * The default colors are used for statuses with no special styling.
     */
    private fun setOrderStatusText(
        holder: NewOrderHistoryListItemViewHolder,
        text: String,
        dateBackgroundColor: Int = R.color.medium_blue,
        statusTextColor: Int = R.color.text_primary
    ) {
        holder.statusMessageTextView.text = text
        holder.statusMessageTextView.visibility = View.VISIBLE
        holder.statusMessageTextView.setTextColor(ContextCompat.getColor(mContext,statusTextColor))
        // The order-date view's background color acts as the status color band for the card.
        holder.orderDateTextView.setBackgroundColor(ContextCompat.getColor(mContext, dateBackgroundColor))
    }

    /**
     * Returns 0 when the list is null; otherwise the order count plus one slot for the show-more
     * row when more pages remain.
     */
    override fun getItemCount(): Int {
        return if (ordersList == null) {
            0
        } else {
            if (shouldShowMoreResultsTextView()) ordersList!!.size + 1 else ordersList!!.size
        }
    }

    /**
     * Looks up every view of the shared layout once, so binding only sets values and visibility.
     */
    inner class NewOrderHistoryListItemViewHolder(var container: View) : RecyclerView.ViewHolder(container) {
        var reorderButton: TextView = container.findViewById<View>(R.id.new_ohd_list_reorder_button) as TextView
        var cardViewLayout: View = container.findViewById(R.id.card_view_layout)
        var addressTextView: TextView = container.findViewById<View>(R.id.new_ohd_list_item_address_text_view) as TextView
        var trackOrderButton: TextView = container.findViewById<View>(R.id.new_ohd_list_track_order_button) as TextView
        var orderDateTextView: TextView = container.findViewById<View>(R.id.new_ohd_list_item_order_date) as TextView
        var leftBrandImageView: BrandQuantityImageView =
            container.findViewById<View>(R.id.new_ohd_list_item_left_brand_image) as BrandQuantityImageView
        var rightBrandImageView: BrandQuantityImageView =
            container.findViewById<View>(R.id.new_ohd_list_item_right_brand_image) as BrandQuantityImageView
        var bottomButtonDivider: View = container.findViewById(R.id.new_ohd_list_item_divider)
        var statusMessageTextView: TextView =
            container.findViewById<View>(R.id.new_ohd_list_item_status_message_text_view) as TextView

        //More Results
        var showMoreResultsTextView: TextView = container.findViewById<View>(R.id.show_more_results_text_view) as TextView
        var moreResultsLoadingIndicator: ProgressBar = container.findViewById<View>(R.id.more_results_loading_indicator) as ProgressBar

        /**
         * The show-more text and the order card are never visible together in one row.
         */
        fun toggleShowMoreTextViewVisibility(shouldShow: Boolean) {
            if (shouldShow) {
                showMoreResultsTextView.visibility = View.VISIBLE
                cardViewLayout.visibility = View.GONE
            } else {
                showMoreResultsTextView.visibility = View.GONE
                cardViewLayout.visibility = View.VISIBLE
            }
        }

        /**
         * A quantity of zero or less leaves the view's existing quantity text unchanged.
         */
        fun setupBrandInfo(brandQuantityImageView: BrandQuantityImageView, url: String, quantity: Int) {
            brandQuantityImageView.setBrandImage(url)
            if (quantity > 0) brandQuantityImageView.setQuantityText(quantity.toString())
        }
    }
}
