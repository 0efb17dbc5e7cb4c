/*
 * Lists the customer's order history. onResume registers on the bus and requests the history when
 * a customer is signed in. The reply arrives in orderHistoryAvailable, which turns each order into
 * an OrderHistoryItem, caches the list in App and hands it to the adapter. Row actions come back
 * through NewOrderHistoryListItemClickListener to open details, queue a reorder, open a tracking
 * link or load more. Until a reply arrives or a cached list exists, the progress view is shown.
 */
package com.welmedex.ecomapp.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.actionhandlers.ActionHandlerCart
import com.welmedex.ecomapp.adapter.OrderHistoryListAdapter
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.OrderHistoryListBinding
import com.welmedex.ecomapp.events.OrderHistoryAvailable
import com.welmedex.ecomapp.model.Order
import com.welmedex.ecomapp.model.OrderHistoryItem
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TrackingHelper
import com.squareup.otto.Subscribe
import org.json.JSONObject

/**
 * The ORDERS tab of the home screen: the customer's orders, newest first, each opening its
 * details; lenses of a past order can be put back into the cart.
 */
class OrderHistoryListFragment : ProgressFragment() {

    /**
     * Callbacks that the adapter's rows use to hand clicks back to this fragment; the show-more
     * row passes in its loading indicator so it can be shown while the request runs.
     */
    interface NewOrderHistoryListItemClickListener {
        fun orderInfoClicked(order: Order?)
        fun reorderLensesClicked(orderHistoryItem: OrderHistoryItem)
        fun trackMyOrderClicked(trackingUrl: String)
        fun showMoreOrdersClicked(loadingIndicator: ProgressBar)
        fun accommodateBannerTemplateSpacing(shouldAccommodate: Boolean)
    }

    private var _binding: OrderHistoryListBinding? = null
    private val binding get() = _binding!!
    private lateinit var mAdapter: OrderHistoryListAdapter
    private val mPageName = "Order History"

    override fun onResume() {
        super.onResume()
        App.bus.register(this)
        TrackingHelper.trackPage(mPageName, "Orders", null)
        // Without a signed-in customer no request is made, and the screen keeps whatever
        // onViewCreated showed.
        if (App.customer != null) {
            RestSingleton.getInstance().getOrderHistory()
        }
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = OrderHistoryListBinding.inflate(inflater, container, false)
        mAdapter = OrderHistoryListAdapter(requireActivity(), null, object : NewOrderHistoryListItemClickListener {
            override fun orderInfoClicked(order: Order?) {
                order ?: return
                // The number is both stored in App and passed as the "OrderNumber" argument; the
                // details screen falls back to the App value when the argument is missing.
                App.selectedOrderNumber = order.orderNumber
                val args = Bundle()
                args.putString("OrderNumber", order.orderNumber)
                FragmentNavigationManager.navigateToFragment(activity, OrderHistoryDetailsFragment::class.java, true, args,
                    FragmentNavigationManager.NavAnimDirection.FORWARD)
            }

            override fun reorderLensesClicked(orderHistoryItem: OrderHistoryItem) {
                TrackingHelper.trackEvent("Reorder Lenses", mPageName, null)
                // Ids are comma-joined, so prescriptions 11 and 12 give "11,12"; a null list gives
                // null rather than an empty string.
                val rxIds = orderHistoryItem.prescriptions?.joinToString(",") { it.prescriptionId }
                val nonLensItemIds = orderHistoryItem.nonLensItems?.joinToString(",") { it.brandId }
                App.actionQueue.queueActionHandler(activity as MyActivity,
                    ActionHandlerCart(null, null, null, rxIds, nonLensItemIds, JSONObject(), false, false))
            }

            override fun trackMyOrderClicked(trackingUrl: String) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(trackingUrl)))
            }

            override fun showMoreOrdersClicked(loadingIndicator: ProgressBar) {
                loadingIndicator.visibility = View.VISIBLE
                // Asks for the whole history again; because it comes as a single page, the reply
                // replaces the list rather than adding a page.
                RestSingleton.getInstance().getOrderHistory()
            }

            override fun accommodateBannerTemplateSpacing(shouldAccommodate: Boolean) {
            }
        }, 0)
        binding.newOrderHistoryRecyclerView.layoutManager = LinearLayoutManager(activity)
        binding.newOrderHistoryRecyclerView.adapter = mAdapter
        binding.showMoreResultsTextView.visibility = View.GONE
        binding.emptyOrderHistoryListMessage.visibility = View.GONE
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Content shows at once when App already holds a list from an earlier load; otherwise the
        // progress view stays until orderHistoryAvailable runs.
        setContentShown(App.orderHistoryItems != null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The whole history comes as one page. Each order is read as an order history item (the list
     * rows need its status and date fields).
     */
    @Subscribe
    fun orderHistoryAvailable(event: OrderHistoryAvailable) {
        // An order that is not already an OrderHistoryItem is copied through a Gson round trip, so
        // only fields with matching JSON names carry over.
        val gson = Gson()
        val items = ArrayList<OrderHistoryItem>()
        event.orders?.forEach { order ->
            val item = order as? OrderHistoryItem ?: gson.fromJson(gson.toJson(order), OrderHistoryItem::class.java)
            // The list comes as plain orders: an order without a status code has none to match.
            item.orderStatusCode = item.orderStatusCode ?: ""
            items.add(item)
        }
        // The list and a page count of 1 are cached in App, and then the adapter is reset to the
        // first page.
        App.orderHistoryItems = items
        App.orderHistoryMaxPageCount = 1
        mAdapter.ordersList = items
        mAdapter.setCurrentPage(0)
        mAdapter.notifyDataSetChanged()
        setContentShown(true)
        // A null or empty order list shows the empty message.
        binding.emptyOrderHistoryListMessage.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }
}
