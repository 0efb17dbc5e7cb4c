/*
 * Feeds a RecyclerView with the user's order history: an optional promo banner at position 0, one
 * card per order, and a trailing "More Results" cell while further pages remain. Orders come from
 * App.orderHistoryItems when the adapter is built, and mPromoBannerActive decides whether every
 * adapter position is shifted by one before indexing into that list. Clicks on cards, reorder,
 * tracking and "More Results" are handed to the host fragment's listener, which also receives
 * hints about banner spacing. The host has to call setCurrentPage as pages load, because the item
 * count and the last-cell logic depend on it.
 */
package com.welmedex.ecomapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.fragment.OrderHistoryListFragment
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.Brand
import com.welmedex.ecomapp.model.MAMLObject
import com.welmedex.ecomapp.model.OrderDetailsItem
import com.welmedex.ecomapp.model.OrderDetailsPrescription
import com.welmedex.ecomapp.model.OrderHistoryItem
import com.welmedex.ecomapp.model.Shipment
import com.welmedex.ecomapp.model.ViewConfiguration
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.utils.DateFormatHelper
import com.welmedex.ecomapp.utils.OrderHelper
import com.welmedex.ecomapp.utils.PromoBannerUtils
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.view.BrandQuantityImageView
import com.welmedex.ecomapp.view.PB_SvgMiniBanner
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * mCurrentPage is compared against App.orderHistoryMaxPageCount - 1, so it is treated as a
 * zero-based page index.
 */
class OrderHistoryListAdapter(private val mActivity: FragmentActivity, val viewConfig: ViewConfiguration? = null, private val mClickListener: OrderHistoryListFragment.NewOrderHistoryListItemClickListener,
                              private var mCurrentPage: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only two view types exist, and onCreateViewHolder compares against the banner value to
     * choose which holder to build.
     */
    val VIEW_TYPE_ORDER_CELL = 1
    var VIEW_TYPE_PROMO_BANNER = 0
        private set
    /**
     * Page name handed to the promo banner builders.
     */
    private val mPageName = "Order History"
    /**
     * When true, the list gains one leading cell and getOrderListIndexOffset subtracts one from
     * every position.
     */
    private var mPromoBannerActive = false

    /**
     * The `as` cast does not copy, so the adapter shares the very list held by
     * App.orderHistoryItems; a value that is not an ArrayList throws ClassCastException here.
     */
    var ordersList: ArrayList<OrderHistoryItem>? = if (App.orderHistoryItems != null) {
        App.orderHistoryItems as ArrayList<OrderHistoryItem>
    } else {
        ArrayList<OrderHistoryItem>()
    }

    /**
     * The banner only counts as active when a populated config names the order-history slot,
     * matched case-insensitively by lowercasing; a populated config with a null slot throws at
     * slot!!.
     */
    init {
        if (viewConfig != null && viewConfig.isPopulated) {
            if (viewConfig.slot!!.lowercase() == "app_orderhistory_primarycomponent") {
                mPromoBannerActive = true
            }
        }
    }

    /**
     * Worked example: 5 orders, banner active and more pages left gives 5 + 2 = 7; with no banner
     * and no more pages it gives 5. An empty list never gets a "More Results" cell.
     */
    override fun getItemCount(): Int {
        return when {
            ordersList.isNullOrEmpty() ->
                // If there aren't any orders, only the promo banner cell (if active) is shown
                if (mPromoBannerActive) 1 else 0
            shouldShowMoreResultsTextView() -> {
                // If we should potentially show the "More Results" textview...
                if (mPromoBannerActive) {
                    ordersList!!.size + 2
                } else ordersList!!.size + 1
            }
            else -> {
                // If we should NOT show the "More Results" textview
                if (mPromoBannerActive) {
                    ordersList!!.size + 1
                } else ordersList!!.size
            }
        }
    }

    /**
     * Only position 0 can be the banner, and it is checked against the same slot rule as init,
     * which also sets mPromoBannerActive again.
     */
    override fun getItemViewType(position: Int): Int {
        // This is the first item in our RecyclerView. Could be a promo banner, or the first cell.
        if (position == 0) {
            // Check to see if we should be displaying a promo banner at the top.
            if (viewConfig != null && viewConfig.isPopulated) {
                // We are populated with a slot.
                if (viewConfig.slot!!.lowercase() == "app_orderhistory_primarycomponent") {
                    mPromoBannerActive = true
                    return VIEW_TYPE_PROMO_BANNER
                }
            }
        }
        return VIEW_TYPE_ORDER_CELL
    }

    /**
     * Order cells and the "More Results" cell share one layout, while banners are built in code
     * from the view config.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_PROMO_BANNER) {
            val bannerView = PromoBannerUtils.getPromoBannerView(mActivity, viewConfig!!, mPageName)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Spacing is first reported as false and then overwritten with the template's real
            // card flag, so the first value only stands if the MAML fails to parse.
            if (bannerView != null) {
                // Let the host adjust its spacing when the banner is not a card template.
                mClickListener.accommodateBannerTemplateSpacing(false)
                // Parse failures are swallowed on purpose so that a bad MAML string still yields a
                // banner.
                try {
                    val mamlObject = Gson().fromJson(viewConfig!!.maml, MAMLObject::class.java)
                    mClickListener.accommodateBannerTemplateSpacing(!mamlObject.isCard)
                } catch (e: Exception) {}

                bannerView.layoutParams = params
                return PromoBannerView(bannerView as View)
            } else {
                // Posts an AdminError on the app bus naming the content label and slot, then falls
                // back to a mocked SVG mini banner for the same slot.
                App.bus.post(AdminError("PromoBannerFailed", "Cant build banner: " + viewConfig!!.appPersonalContentLabel + " for slot: " + viewConfig!!.slot))
                // Fall back to a mocked SVG mini banner for this slot.
                val mockVC = PromoBannerUtils.mockSVGMiniBannerViewConfig("app_orderhistory_primarycomponent")

                val defaultSVGBanner = PB_SvgMiniBanner(mActivity, mockVC, mPageName, false)
                defaultSVGBanner.layoutParams = params

                // Same two-step reporting as above, with true as the value kept if the mock's MAML
                // fails to parse.
                mClickListener.accommodateBannerTemplateSpacing(true)
                try {
                    val mamlObject = Gson().fromJson(mockVC!!.maml, MAMLObject::class.java)
                    mClickListener.accommodateBannerTemplateSpacing(!mamlObject.isCard)
                } catch (e: Exception) {}
                return PromoBannerView(defaultSVGBanner as View)
            }

        } else {

                // This one layout holds both the order card and the "More Results" text;
                // toggleShowMoreTextViewVisibility picks which one shows.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.order_history_list_item_card_view, parent, false)
                return NewOrderHistoryListItemViewHolder(view)

        }
    }

    /**
     * Banner holders need no binding here because their content was fixed when they were created.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_ORDER_CELL) {

                val holder = viewHolder as NewOrderHistoryListItemViewHolder
                // Recycled holders may still show the voucher image from an earlier order, so it
                // is hidden first; displayExamVoucherOnly turns it back on.
                holder.newOHDListItemExamVoucher.visibility = View.GONE

                //content descriptions for each brand image
                if (position < itemCount - 1) {
                    setContentDescriptions(holder, getOrderListIndexOffset(position))
                }

                // While more pages exist, the last cell swaps the card for the "More Results"
                // text. Tapping it hides the text and passes this holder's loading indicator to
                // the listener.
                if (position == itemCount - 1 && shouldShowMoreResultsTextView()) {
                    holder.toggleShowMoreTextViewVisibility(true)
                    holder.showMoreResultsTextView.setOnClickListener {
                        holder.showMoreResultsTextView.visibility = View.GONE
                        mClickListener.showMoreOrdersClicked(holder.moreResultsLoadingIndicator)
                    }
                } else {
                    holder.toggleShowMoreTextViewVisibility(false)
                    // Example: with the banner active, position 1 reads ordersList[0].
                    val item = ordersList!![getOrderListIndexOffset(position)]
                    // Buttons and the divider are hidden before each bind so a recycled holder
                    // does not keep buttons from its previous order.
                    resetViewHolderState(holder)
                    if (StringUtils.isNotBlank(item.address1)) {
                        holder.addressTextView.text = item.address1
                        holder.addressTextView.visibility = View.VISIBLE
                        holder.noAddressSpacer.visibility = View.GONE
                    } else {
                        holder.addressTextView.visibility = View.GONE
                        holder.noAddressSpacer.visibility = View.VISIBLE
                    }
                    // Action-required statuses paint both the header and the status text red.
                    val therapeuticApplied = OrderHelper.isActionRequiredOrderStatus(item.orderStatusCode)
                    if (therapeuticApplied) {
                        setOrderStatusText(holder, item.orderStatus, R.color.primary_red, R.color.primary_red)
                    } else if (item.orderStatusCode.equals(OrderHelper.OrderStatus.CANCELLED.toString(), ignoreCase = true)) {
                        // Index 0 is the most recent order. A cancelled most-recent order shows
                        // red, and older ones get a gray header with normal text. Reorder is only
                        // offered on the most recent one, when it is not deleted, can be reordered
                        // and is not an exam voucher.
                        val isMostRecentItem = getOrderListIndexOffset(position) == 0
                        val headerColor = if (isMostRecentItem) R.color.primary_red else R.color.medium_gray
                        val orderTextColor = if (isMostRecentItem) R.color.primary_red else R.color.text_primary
                        setOrderStatusText(holder, item.orderStatus, headerColor, orderTextColor)
                        if (!OrderHelper.isOrderDeleted(item.orderStatus) && isMostRecentItem) {
                            if (OrderHelper.canBeReordered(item.prescriptions, item.nonLensItems) && !item.isExamVoucher) {
                                holder.bottomButtonDivider.visibility = View.VISIBLE
                                holder.reorderButton.visibility = View.VISIBLE
                                holder.reorderButton.setOnClickListener { mClickListener.reorderLensesClicked(item) }
                            }
                        }
                    } else if (item.orderStatusCode.equals(OrderHelper.OrderStatus.SHIPPED.toString(), ignoreCase = true)) {
                        // A shipped order with a shipment shows a track button when the tracking
                        // URL is valid, then refines the status text from delivery data. Without a
                        // shipment it falls to the plain green status below.
                        val shipment: Shipment? = item.shipment
                        if (shipment != null) {
                            if (item.hasValidTrackingUrl()) {
                                holder.bottomButtonDivider.visibility = View.VISIBLE
                                holder.trackOrderButton.visibility = View.VISIBLE
                                holder.trackOrderButton.text = mActivity.getString(R.string.track_my_order)
                                holder.trackOrderButton.setOnClickListener {
                                    val trackingUrl = item.shipment.trackingUrl
                                    mClickListener.trackMyOrderClicked(trackingUrl)
                                }
                            }
                            // Month/day/four-digit-year format used for both the "Delivered on"
                            // and "Shipped on" texts.
                            val outputFormatter = SimpleDateFormat("MM/dd/yyyy")
                            var orderDetailText = item.orderStatus
                            // The most recent order gets green for the header and text; older
                            // orders get a blue header and normal text.
                            val headerColor = if (getOrderListIndexOffset(position) == 0) R.color.accent_green else R.color.medium_blue
                            val orderStatusTextColor = if (getOrderListIndexOffset(position) == 0) R.color.accent_green else R.color.text_primary
                            if (shipment.deliveryDate != null) { //Delivered
                                val deliveredDate = DateFormatHelper.getDate(shipment.deliveryDate)
                                orderDetailText = "Delivered on " + outputFormatter.format(deliveredDate)
                                // Example: delivered 3 days ago gives 3 <= 7, so any visible track
                                // button stays and is relabelled as delivered. Delivered 10 days
                                // ago hides tracking and may offer reorder on the most recent
                                // order instead.
                                if (getDaysSinceDelivery(deliveredDate!!) <= DAYS_AFTER_DELIVERY_THRESHOLD) {
                                    holder.trackOrderButton.text = mActivity.getString(R.string.track_order_already_delivered) //change text to say, item has been delivered
                                } else {
                                    holder.bottomButtonDivider.visibility = View.GONE
                                    holder.trackOrderButton.visibility = View.GONE
                                    holder.trackOrderButton.text = mActivity.getString(R.string.track_my_order)
                                    if (getOrderListIndexOffset(position) == 0 && OrderHelper.canBeReordered(item.prescriptions, item.nonLensItems) && !item.isExamVoucher) {
                                        holder.bottomButtonDivider.visibility = View.VISIBLE
                                        holder.reorderButton.visibility = View.VISIBLE
                                        holder.reorderButton.setOnClickListener { mClickListener.reorderLensesClicked(item) }
                                    }
                                }
                            } else if (shipment.deliveryEvents != null) {
                                val deliveries = shipment.deliveryEvents
                                if (deliveries != null && deliveries.size > 0) {
                                    orderDetailText = "Shipped on " + outputFormatter.format(DateFormatHelper.getDate(deliveries[0].dateTime))
                                }
                            }
                            setOrderStatusText(holder, orderDetailText, headerColor, orderStatusTextColor)
                        } else {
                            setOrderStatusText(holder, item.orderStatus, R.color.accent_green, R.color.accent_green)
                        }
                    } else {
                        // Other statuses use the defaults of setOrderStatusText, which are a
                        // medium-blue header and primary text.
                        setOrderStatusText(holder, item.orderStatus)
                    }
                    // orderDate is an epoch value rendered in the "MMM d, yyyy" pattern.
                    val date = DateFormatHelper.parseDateFromEpoch(item.orderDate, "MMM d, yyyy")
                    holder.orderDateTextView.text = "Ordered on $date"
                    // Brand images are requested at this width through getImageUrl.
                    val imageWidth = App.getScreenWidth() / 4 // quarter of the screen width
                    // show the first prescription's lenses, otherwise a non-lens item or the exam voucher
                    var brand: Brand?
                    var prescription: OrderDetailsPrescription
                    var itemObject: OrderDetailsItem?
                    if (item.prescriptions != null && item.prescriptions!!.isNotEmpty() && item.prescriptions!![0].prescriptionId.isNotEmpty()) {
                        for (i in item.prescriptions!!.indices) {
                            prescription = item.prescriptions!![i]
                            if (prescription.rightItem != null) {
                                itemObject = prescription.rightItem
                                brand = BrandHelper.getBrandById(itemObject!!.brandId)
                                if (brand != null) {
                                    holder.setupBrandInfo(holder.rightBrandImageView, brand!!.getImageUrl(imageWidth), itemObject!!.quantity)
                                }
                                toggleLensVisibility(holder.rightBrandImageView, true)
                            } else {
                                toggleLensVisibility(holder.rightBrandImageView, false)
                            }
                            if (prescription.leftItem != null) {
                                itemObject = prescription.leftItem
                                brand = BrandHelper.getBrandById(itemObject!!.brandId)
                                if (brand != null) {
                                    holder.setupBrandInfo(holder.leftBrandImageView, brand!!.getImageUrl(imageWidth), itemObject!!.quantity)
                                }
                                toggleLensVisibility(holder.leftBrandImageView, true)
                            } else { //left lens is null
                                toggleLensVisibility(holder.leftBrandImageView, false)
                            }
                            break
                        }
                    } else if (item.nonLensItems != null && item.nonLensItems!!.isNotEmpty()) {
                        val itemQuantity = item.nonLensItems!![0].quantity
                        val nonLensItem = BrandHelper.getNonLensItemById(item.nonLensItems!![0].itemNumber)
                        if (nonLensItem != null) {
                            holder.setupBrandInfo(holder.rightBrandImageView, nonLensItem.getImageUrl(imageWidth), itemQuantity)
                        } else if (itemQuantity > 0) {
                            holder.rightBrandImageView.setQuantityText(itemQuantity.toString())
                        }
                        toggleLensVisibility(holder.rightBrandImageView, true)
                        toggleLensVisibility(holder.leftBrandImageView, false)
                    } else if (item.examVoucherToken != null) {
                        holder.displayExamVoucherOnly()
                    }

                    // The whole order item is passed to the listener, not just its id.
                    holder.cardViewLayout.setOnClickListener { mClickListener.orderInfoClicked(item) }
                }

        }
    }

    /**
     * Converts an adapter position to a list index. Example: banner active, position 3 gives index
     * 2; banner inactive, position 3 gives index 3.
     */
    private fun getOrderListIndexOffset(position: Int): Int {
        // return the index location position of the ordersList ArrayList that the adapter is currently located
        // account for promo banner.
        return if (mPromoBannerActive) position - 1 else position
    }

    /**
     * Descriptions are built per side across every prescription and joined with no separator. Two
     * prescriptions with left lenses give "Rx [0] L:" plus the first brand name, followed directly
     * by "Rx [1] L:" plus the second.
     */
    private fun setContentDescriptions(holder: NewOrderHistoryListItemViewHolder, position: Int) {
        val order = ordersList!![position]
        var leftImageDescription = ""
        var rightImageDescription = ""

        if (order.prescriptions != null && order.prescriptions!!.isNotEmpty()) {
            for (pos in order.prescriptions!!.indices) {
                val prescription = order.prescriptions!![pos]
                if (prescription.leftItem != null) leftImageDescription += "Rx [$pos] L:" + prescription.leftItem!!.brandName
                if (prescription.rightItem != null) rightImageDescription += "Rx [$pos] R:" + prescription.rightItem!!.brandName
            }
        }

        holder.leftBrandImageView.setContentDescription(leftImageDescription)
        holder.rightBrandImageView.setContentDescription(rightImageDescription)
    }

    /**
     * Whole days from delivery until now, computed by DateFormatHelper.getDateDiff in
     * TimeUnit.DAYS and narrowed with toInt.
     */
    private fun getDaysSinceDelivery(deliveryDate: Date): Int {
        return DateFormatHelper.getDateDiff(deliveryDate, Date(), TimeUnit.DAYS).toInt()
    }

    private fun resetViewHolderState(holder: NewOrderHistoryListItemViewHolder) {
        holder.reorderButton.visibility = View.GONE
        holder.trackOrderButton.visibility = View.GONE
        holder.bottomButtonDivider.visibility = View.GONE
    }

    private fun toggleLensVisibility(view: View, shouldShow: Boolean) {
        view.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * Only stores the page; the host must notify the adapter itself for the count to be re-read.
     */
    fun setCurrentPage(currentPage: Int) {
        mCurrentPage = currentPage
    }

    /**
     * Example: with a max page count of 3, pages 0 and 1 return true and page 2 returns false.
     */
    private fun shouldShowMoreResultsTextView(): Boolean {
        return mCurrentPage < App.orderHistoryMaxPageCount - 1
    }

    /**
     * The header color is applied to the background of the order date text, and the text color to
     * the status message.
     */
    private fun setOrderStatusText(holder: NewOrderHistoryListItemViewHolder, text: String,
                                   headerColor: Int = R.color.medium_blue, textColor: Int = R.color.text_primary) {
        holder.statusMessageTextView.text = text
        holder.statusMessageTextView.visibility = View.VISIBLE
        holder.statusMessageTextView.setTextColor(ContextCompat.getColor(mActivity, textColor))
        holder.orderDateTextView.setBackgroundColor(ContextCompat.getColor(mActivity, headerColor))
    }

    /**
     * Wraps an already-built banner view; it holds no binding logic.
     */
    inner class PromoBannerView(var container: View) : RecyclerView.ViewHolder(container)

    /**
     * Child views are looked up once per holder and reused on every rebind.
     */
    inner class NewOrderHistoryListItemViewHolder(var container: View) : RecyclerView.ViewHolder(container) {
        var reorderButton: TextView = container.findViewById(R.id.new_ohd_list_reorder_button)
        var cardViewLayout: View = container.findViewById(R.id.card_view_layout)
        var noAddressSpacer: View = container.findViewById(R.id.new_ohd_list_item_no_address_spacer)
        var addressTextView: TextView = container.findViewById(R.id.new_ohd_list_item_address_text_view)
        var trackOrderButton: TextView = container.findViewById(R.id.new_ohd_list_track_order_button)
        var orderDateTextView: TextView = container.findViewById(R.id.new_ohd_list_item_order_date)
        var leftBrandImageView: BrandQuantityImageView = container.findViewById(R.id.new_ohd_list_item_left_brand_image)
        var rightBrandImageView: BrandQuantityImageView = container.findViewById(R.id.new_ohd_list_item_right_brand_image)
        var bottomButtonDivider: View = container.findViewById(R.id.new_ohd_list_item_divider)
        var statusMessageTextView: TextView = container.findViewById(R.id.new_ohd_list_item_status_message_text_view)
        var showMoreResultsTextView: TextView = container.findViewById(R.id.show_more_results_text_view)
        var newOHDListItemExamVoucher: ImageView = container.findViewById(R.id.newOHDListItemExamVoucher)
        var moreResultsLoadingIndicator: ProgressBar = container.findViewById(R.id.more_results_loading_indicator)

        /**
         * Shows either the "More Results" text or the order card, never both, since they share one
         * layout.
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
         * A quantity of zero or less leaves the quantity text as it was.
         */
        fun setupBrandInfo(brandQuantityImageView: BrandQuantityImageView, url: String, quantity: Int) {
            brandQuantityImageView.setBrandImage(url)
            if (quantity > 0) {
                brandQuantityImageView.setQuantityText(quantity.toString())
            }
        }

        /**
         * Hides both brand views so the voucher image takes the card's image area.
         */
        fun displayExamVoucherOnly() {
            // show only the exam voucher image
            leftBrandImageView.visibility = View.GONE
            rightBrandImageView.visibility = View.GONE
            newOHDListItemExamVoucher.visibility = View.VISIBLE
        }
    }

    companion object {

        /**
         * Number of days after delivery during which the track button stays, relabelled as
         * delivered, before reorder is offered instead.
         */
        const val DAYS_AFTER_DELIVERY_THRESHOLD = 7
    }

}
