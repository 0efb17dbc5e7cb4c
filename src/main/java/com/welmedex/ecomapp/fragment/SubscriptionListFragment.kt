/*
 * Lists the customer's subscriptions and opens a subscription's details, or starts a new one. On
 * resume it shows App.subscriptions at once if cached, then asks the server again. The reply
 * arrives as a Subscriptions event and refills the adapter through showSubscriptions. Taps come
 * back from NewSubscriptionListAdapter through SubscriptionListItemClickListener, and all go
 * through openDetails, which prepares the subscription details patient before navigating. A
 * SelectPatientFromSubscriptionListEvent instead sets up a subscription patient with no id and
 * starts the lens finder.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.adapter.NewSubscriptionListAdapter
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.SelectPatientFromSubscriptionListEvent
import com.welmedex.ecomapp.model.Subscription
import com.welmedex.ecomapp.model.Subscriptions
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.SubscriptionHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.squareup.otto.Subscribe

/**
 * The SUBSCRIPTIONS tab of the home screen: the customer's subscriptions, each opening its
 * details, with "order now" and "snooze" shortcuts.
 */
class SubscriptionListFragment : ProgressFragment() {

    /**
     * The shortcuts on a list item; the name goes into the tracking event, as in "Subscription
     * ORDER_NOW tapped".
     */
    enum class SubscriptionActionItem {
        ORDER_NOW,
        SNOOZE
    }

    /**
     * Implemented in onCreateView and handed to the adapter; a plain tap carries no action item.
     */
    interface SubscriptionListItemClickListener {
        fun listItemClicked(subscription: Subscription)
        fun listItemActionItemClicked(subscription: Subscription, actionItem: SubscriptionActionItem)
    }

    /**
     * Kept so that showSubscriptions can find the empty-list message; set in onCreateView.
     */
    private lateinit var mContentView: View
    private lateinit var mAdapter: NewSubscriptionListAdapter
    private val mPageName = "Subscription List"

    override fun onResume() {
        super.onResume()
        App.bus.register(this)
        TrackingHelper.trackPage(mPageName, "Subscriptions", null)
        // Cached subscriptions show first, so the list is filled while the refresh below runs.
        App.subscriptions?.let { showSubscriptions(it) }
        if (App.customer != null) {
            // Without a signed-in customer nothing is requested, and any cached list stays on
            // screen.
            RestSingleton.getInstance().getSubscriptionList(true)
        }
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mContentView = inflater.inflate(R.layout.subscription_list, container, false)
        mAdapter = NewSubscriptionListAdapter(requireContext(), object : SubscriptionListItemClickListener {
            override fun listItemClicked(subscription: Subscription) {
                openDetails(subscription, null)
            }

            override fun listItemActionItemClicked(subscription: Subscription, actionItem: SubscriptionActionItem) {
                openDetails(subscription, actionItem)
            }
        })
        val recyclerView = mContentView.findViewById<RecyclerView>(R.id.subscription_recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        return mContentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress view shows until there is a list, cached or received.
        setContentShown(App.subscriptions != null)
    }

    @Subscribe
    fun handleSubscriptions(subscriptions: Subscriptions) {
        showSubscriptions(subscriptions)
    }

    private fun showSubscriptions(subscriptions: Subscriptions) {
        setContentShown(true)
        // A null list counts as empty; the copy gives the adapter a list of its own.
        val list = ArrayList(subscriptions.subscriptionList ?: emptyList())
        mAdapter.items = list
        mAdapter.notifyDataSetChanged()
        // The empty message shows only when the list has no items.
        mContentView.findViewById<View>(R.id.empty_subscription_list_message)!!.visibility =
            if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun openDetails(subscription: Subscription, actionItem: SubscriptionActionItem?) {
        // With no action item, the event reads "Subscription Details tapped".
        TrackingHelper.trackEvent("Subscription ${actionItem ?: "Details"} tapped", mPageName, null)
        // Runs before the next line reads App.subscriptionDetailsPatient.
        SubscriptionHelper.createSubscriptionPatient(subscription.subscriptionId)
        // Only the snooze shortcut asks the details screen to open its snooze sheet; order now is
        // passed instead as the IsSubscriptionOrderNow argument.
        App.subscriptionDetailsPatient.setShowSnoozeSheetOnDetails(actionItem == SubscriptionActionItem.SNOOZE)
        val args = Bundle()
        args.putBoolean("IsSubscriptionOrderNow", actionItem == SubscriptionActionItem.ORDER_NOW)
        FragmentNavigationManager.navigateToFragment(activity, SubscriptionDetailsFragment::class.java, true, args,
            FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    /** A new subscription starts by finding the lens it is for. */
    @Subscribe
    fun handleSelectPatient(event: SelectPatientFromSubscriptionListEvent) {
        // Called with a null id, unlike openDetails; the lens finder then gets NewSubscription set
        // to true.
        SubscriptionHelper.createSubscriptionPatient(null)
        val args = Bundle()
        args.putBoolean("NewSubscription", true)
        FragmentNavigationManager.navigateToFragment(activity, FindLensDecisionFragment::class.java, true, args,
            FragmentNavigationManager.NavAnimDirection.FORWARD)
    }
}
