/*
 * Fills a home screen with promo banners built from server view configurations, one per named slot
 * in six LinearLayout containers. The request waits until app-wide state is ready: the most recent
 * order, CMS content and a non-empty brand list. It is retried from bus events as each of these
 * arrives. The response comes back over the Otto bus, is matched to this fragment by class name
 * and cached. Each config is then routed by its slot name. A banner whose customer groups no
 * longer match is dropped, and a new one goes only into an empty slot. Bus events reach the
 * fragment only between onResume and onPause.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.DynamicHomeBinding
import com.welmedex.ecomapp.events.OrderHistoryAvailable
import com.welmedex.ecomapp.events.BrandsAvailable
import com.welmedex.ecomapp.events.CustomCustomerGroupsAppliedEvent
import com.welmedex.ecomapp.events.PrefetchedContentAvailableEvent
import com.welmedex.ecomapp.events.RiDashboardTrackingPageAnalyticsEvent
import com.welmedex.ecomapp.events.UpdateCartBadgeEvent
import com.welmedex.ecomapp.events.ViewConfigurationFailedEvent
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.ViewConfiguration
import com.welmedex.ecomapp.model.ViewConfigurationsResponse
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.PromoBannerUtils
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.otto.Subscribe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DynamicHomeFragment : ProgressFragment(), AnimateBack {
    /**
     * Set only when a response tagged for this fragment is handled and never cleared here, so once
     * true every later onResume replays the cached response instead of requesting again.
     */
    private var mViewConfigsRetrieved = false
    /**
     * Each of these holds the config whose banner currently sits in the matching slot below; null
     * means nothing was placed or the placed one was cleared.
     */
    var mPrimaryComponentViewConfig: ViewConfiguration? = null
    var mSecondaryComponent1ViewConfig: ViewConfiguration? = null
    var mSecondaryComponent2ViewConfig: ViewConfiguration? = null
    var mSecondaryComponent3ViewConfig: ViewConfiguration? = null
    var mSecondaryComponent4ViewConfig: ViewConfiguration? = null
    var mSecondaryComponent5ViewConfig: ViewConfiguration? = null
    /**
     * Assigned in onCreateView; reading any slot before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPrimaryComponentSlot: LinearLayout
    lateinit var mSecondaryComponent1Slot: LinearLayout
    lateinit var mSecondaryComponent2Slot: LinearLayout
    lateinit var mSecondaryComponent3Slot: LinearLayout
    lateinit var mSecondaryComponent4Slot: LinearLayout
    lateinit var mSecondaryComponent5Slot: LinearLayout
    private var mAppHomeInsuranceComponent: LinearLayout? = null
    private var _binding: DynamicHomeBinding? = null
    /**
     * Throws a NullPointerException if used before onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    /**
     * Last response accepted by handleViewConfigurationReceived, kept for replay on resume.
     */
    private var mViewConfigurationResponse: ViewConfigurationsResponse? = null
    private lateinit var mShimmerLayout: ShimmerFrameLayout

    override fun onResume() {
        super.onResume()
        // Registration here and unregistration in onPause mean readiness and response events
        // posted while paused are missed; the readiness check below covers anything that became
        // ready meanwhile.
        App.bus.register(this)
        App.bus.post(UpdateCartBadgeEvent())
        if (shouldGetViewConfigs()) {
            // The simple class name is sent as the caller tag; handleViewConfigurationReceived
            // compares it against response.callingClass.
            RestClient.getInstance().getViewConfigurations(requireActivity(), "App_Home", javaClass.simpleName)
        } else {
            // Replaying into slots that still hold banners only removes ones the customer no
            // longer qualifies for, since filled slots are not vacant. If the view was recreated,
            // the slots are empty again and are refilled from the cache.
            mViewConfigurationResponse?.let { handleViewConfigurationReceived(it) }
        }
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // All slot fields and the shimmer come from this binding, so every slot reference points
        // into the current view hierarchy.
        _binding = DynamicHomeBinding.inflate(layoutInflater, container, false)
        mPrimaryComponentSlot = binding.appHomePrimaryComponent
        mSecondaryComponent1Slot = binding.appHomeSecondaryComponent1
        mSecondaryComponent2Slot = binding.appHomeSecondaryComponent2
        mSecondaryComponent3Slot = binding.appHomeSecondaryComponent3
        mSecondaryComponent4Slot = binding.appHomeSecondaryComponent4
        mSecondaryComponent5Slot = binding.appHomeSecondaryComponent5
        mAppHomeInsuranceComponent = binding.appHomeInsuranceComponent
        mShimmerLayout = binding.shimmerLayout
        mShimmerLayout.startShimmer()
        return binding.root
    }

    // True when the slot holds a config the customer no longer qualifies for, so it has to be cleared
    fun removedInvalidViewConfigInSlot(viewConfig: ViewConfiguration?, viewContainer: LinearLayout): Boolean {
        // This only reports; the caller nulls the field and empties the container. Example: a null
        // config or an empty slot gives false even if the groups no longer match, while a placed
        // banner whose groups fail isInCustomerGroup gives true.
        var afterRemove = false
        if (viewConfig != null && !isVacantContainer(viewContainer) &&
            !PromoBannerUtils.isInCustomerGroup(viewConfig.customerGroups)) {
            afterRemove = true
        }
        return afterRemove
    }

    // View configs are requested once, after the latest order, the CMS content and the brands are available
    private fun shouldGetViewConfigs(): Boolean {
        // An empty brand list counts as not ready, just like null. CMS readiness passes either
        // with a cache or once prefetch has completed, even if the cache stayed null.
        return !mViewConfigsRetrieved && App.mostRecentOrderRetrieved && (App.cmsCache != null ||
                App.cmsPrefetchComplete) && App.brands != null && App.brands?.isNotEmpty() == true
    }

    @Subscribe
    fun handleOrderHistoryAvailable(event: OrderHistoryAvailable) {
        // The latest order may arrive after onResume, so the request is retried here.
        if (shouldGetViewConfigs()) {
            RestClient.getInstance().getViewConfigurations(requireActivity(), "App_Home", javaClass.simpleName)
        }
    }

    @Subscribe
    fun handleBrandsAvailable(event: BrandsAvailable) {
        // Each readiness event re-checks the whole condition, so whichever of the order, CMS and
        // brand events arrives last triggers the request.
        if (shouldGetViewConfigs()) {
            RestClient.getInstance().getViewConfigurations(requireActivity(), "App_Home", javaClass.simpleName)
        }
    }

    @Subscribe
    fun handleCmsCacheAvailable(event: PrefetchedContentAvailableEvent) {
        if (shouldGetViewConfigs()) {
            RestClient.getInstance().getViewConfigurations(requireActivity(), "App_Home", javaClass.simpleName)
        }
    }

    @Subscribe
    fun handleCustomCustomerGroupsAppliedEvent(event: CustomCustomerGroupsAppliedEvent) {
        // Once configs are retrieved this check is false, so newly applied customer groups take
        // effect only through the onResume replay, not a new request.
        if (shouldGetViewConfigs()) {
            RestClient.getInstance().getViewConfigurations(requireActivity(), "App_Home", javaClass.simpleName)
        }
    }

    @Subscribe
    fun handleViewConfigurationReceived(response: ViewConfigurationsResponse) {
        // Collects only the configs actually placed in this pass, for the page-slot analytics
        // posted at the end.
        val promoBanners = mutableListOf<ViewConfiguration>()
        // Responses are shared on the bus, so only the one requested with this fragment's simple
        // class name fills the slots. Only that one is cached and sets the retrieved flag, so
        // shouldGetViewConfigs then returns false and onResume replays it instead of requesting
        // again.
        if (response.callingClass == javaClass.simpleName) {
            mViewConfigurationResponse = response
            mViewConfigsRetrieved = true
            val viewConfigs = response.viewConfigurations
            if (viewConfigs?.isNotEmpty() == true) {
                // Slot views are changed inside this block, so it runs on the main dispatcher.
                CoroutineScope(Dispatchers.Main).launch {
                    for (view in viewConfigs) {
                        // Identifiers are written onto the original config before it is passed on,
                        // so the update and the banner view are built from a config that carries
                        // them.
                        view.componentIdentifiers = PromoBannerUtils.buildCdpIdentifierList(requireActivity(), view)
                        val newView = PromoBannerUtils.updateConfigForDynamicMamlUpdates(view)
                        val promoBannerView = PromoBannerUtils.getPromoBannerView(requireActivity(), newView, "Dashboard")
                        // A config without a buildable view is skipped entirely, including the
                        // stale-banner check for its slot.
                        if (promoBannerView != null) {
                            // The slot name is matched case-insensitively. A null slot throws
                            // here, and a name matching no branch places nothing.
                            when (newView.slot!!.lowercase()) {
                                "app_home_primarycomponent" -> {
                                    // Each branch first clears a banner the customer no longer
                                    // qualifies for, then places the new one only if the customer
                                    // qualifies and the slot is empty. Example: two qualifying
                                    // configs for the primary slot, so the first is placed and the
                                    // second finds the slot occupied and is dropped.
                                    if (removedInvalidViewConfigInSlot(mPrimaryComponentViewConfig, mPrimaryComponentSlot)) {
                                        mPrimaryComponentViewConfig = null
                                        mPrimaryComponentSlot.removeAllViews()
                                    }
                                    if (PromoBannerUtils.isInCustomerGroup(newView.customerGroups) &&
                                        isVacantContainer(mPrimaryComponentSlot)) {
                                        mPrimaryComponentSlot.removeAllViews()
                                        mPrimaryComponentViewConfig = newView
                                        mPrimaryComponentSlot.addView(promoBannerView)
                                        promoBanners.add(newView)
                                        // Only banners actually shown add their campaign to the
                                        // active groups.
                                        PromoBannerUtils.addRedpointCampaignToActiveGroups(newView.viewAnalytics)
                                    }
                                }
                                "app_home_secondarycomponent1" -> {
                                    // Same clear-then-place rule as the primary slot, applied to
                                    // its own config field and container.
                                    if (removedInvalidViewConfigInSlot(mSecondaryComponent1ViewConfig, mSecondaryComponent1Slot)) {
                                        mSecondaryComponent1ViewConfig = null
                                        mSecondaryComponent1Slot.removeAllViews()
                                    }
                                    if (PromoBannerUtils.isInCustomerGroup(newView.customerGroups) &&
                                        isVacantContainer(mSecondaryComponent1Slot)) {
                                        mSecondaryComponent1Slot.removeAllViews()
                                        mSecondaryComponent1ViewConfig = newView
                                        mSecondaryComponent1Slot.addView(promoBannerView)
                                        promoBanners.add(newView)
                                        PromoBannerUtils.addRedpointCampaignToActiveGroups(newView.viewAnalytics)
                                    }
                                }
                                "app_home_secondarycomponent2" -> {
                                    // Same clear-then-place rule, for the second secondary slot.
                                    if (removedInvalidViewConfigInSlot(mSecondaryComponent2ViewConfig, mSecondaryComponent2Slot)) {
                                        mSecondaryComponent2ViewConfig = null
                                        mSecondaryComponent2Slot.removeAllViews()
                                    }
                                    if (PromoBannerUtils.isInCustomerGroup(newView.customerGroups) &&
                                        isVacantContainer(mSecondaryComponent2Slot)) {
                                        mSecondaryComponent2Slot.removeAllViews()
                                        mSecondaryComponent2ViewConfig = newView
                                        mSecondaryComponent2Slot.addView(promoBannerView)
                                        promoBanners.add(newView)
                                        PromoBannerUtils.addRedpointCampaignToActiveGroups(newView.viewAnalytics)
                                    }
                                }
                                "app_home_secondarycomponent3" -> {
                                    // Same clear-then-place rule, for the third secondary slot.
                                    if (removedInvalidViewConfigInSlot(mSecondaryComponent3ViewConfig, mSecondaryComponent3Slot)) {
                                        mSecondaryComponent3ViewConfig = null
                                        mSecondaryComponent3Slot.removeAllViews()
                                    }
                                    if (PromoBannerUtils.isInCustomerGroup(newView.customerGroups) &&
                                        isVacantContainer(mSecondaryComponent3Slot)) {
                                        mSecondaryComponent3Slot.removeAllViews()
                                        mSecondaryComponent3ViewConfig = newView
                                        mSecondaryComponent3Slot.addView(promoBannerView)
                                        promoBanners.add(newView)
                                        PromoBannerUtils.addRedpointCampaignToActiveGroups(newView.viewAnalytics)
                                    }
                                }
                                "app_home_secondarycomponent4" -> {
                                    // Same clear-then-place rule, for the fourth secondary slot.
                                    if (removedInvalidViewConfigInSlot(mSecondaryComponent4ViewConfig, mSecondaryComponent4Slot)) {
                                        mSecondaryComponent4ViewConfig = null
                                        mSecondaryComponent4Slot.removeAllViews()
                                    }
                                    if (PromoBannerUtils.isInCustomerGroup(newView.customerGroups) &&
                                        isVacantContainer(mSecondaryComponent4Slot)) {
                                        mSecondaryComponent4Slot.removeAllViews()
                                        mSecondaryComponent4ViewConfig = newView
                                        mSecondaryComponent4Slot.addView(promoBannerView)
                                        promoBanners.add(newView)
                                        PromoBannerUtils.addRedpointCampaignToActiveGroups(newView.viewAnalytics)
                                    }
                                }
                                "app_home_secondarycomponent5" -> {
                                    // Same clear-then-place rule, for the fifth secondary slot; a
                                    // still-valid banner already here keeps its place over any
                                    // newer config.
                                    if (removedInvalidViewConfigInSlot(mSecondaryComponent5ViewConfig, mSecondaryComponent5Slot)) {
                                        mSecondaryComponent5ViewConfig = null
                                        mSecondaryComponent5Slot.removeAllViews()
                                    }
                                    if (PromoBannerUtils.isInCustomerGroup(newView.customerGroups) &&
                                        isVacantContainer(mSecondaryComponent5Slot)) {
                                        mSecondaryComponent5Slot.removeAllViews()
                                        mSecondaryComponent5ViewConfig = newView
                                        mSecondaryComponent5Slot.addView(promoBannerView)
                                        promoBanners.add(newView)
                                        PromoBannerUtils.addRedpointCampaignToActiveGroups(newView.viewAnalytics)
                                    }
                                }
                            }
                        }
                    }
                    // Shimmer is replaced by content, and the page-slot analytics name the banners
                    // placed, only after every config has been handled.
                    setContentShown(true)
                    // Posted once per handled response, after the loop, with the list of banners
                    // placed in this pass; on a replay into filled slots that list can be empty.
                    App.bus.post(RiDashboardTrackingPageAnalyticsEvent("Dashboard", PromoBannerUtils.getPageSlotAnalytics(promoBanners)))
                }
            } else {
                // An empty or null config list places no banner; the content is shown and the page
                // tracked all the same.
                setContentShown(true)
                App.bus.post(RiDashboardTrackingPageAnalyticsEvent("Dashboard", PromoBannerUtils.getPageSlotAnalytics(promoBanners)))
            }
        }
    }

    @Subscribe
    fun handleViewConfigFailedEvent(event: ViewConfigurationFailedEvent) {
        // mViewConfigsRetrieved stays false on failure, so the next onResume or readiness event
        // requests again if the app state still qualifies.
        App.bus.post(AdminError("DynamicHome failed to load", "DynamicHome failed to load"))
        // The dialog needs an attached context; requireContext throws if the fragment is detached
        // when this event arrives.
        MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
            .setTitle(R.string.something_went_wrong)
            .setMessage("We were unable to load this content, please try again later.")
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .setCancelable(true)
            .show()
        // Content is shown after a failure too, so the screen leaves its progress state with
        // whatever the slots already hold.
        setContentShown(true)
    }

    /**
     * A slot counts as occupied as soon as it has any child view, not only a banner placed by this
     * fragment.
     */
    fun isVacantContainer(container: LinearLayout) = container.childCount == 0
}
