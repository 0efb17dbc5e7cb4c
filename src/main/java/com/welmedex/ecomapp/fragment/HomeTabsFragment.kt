/*
 * Hosts the signed-in home screen: a four-page ViewPager2 with a TabLayout bound to it, a toolbar
 * cart button and a drawer menu button. onCreate sends a session-less user to HomeFragment and
 * clears several App-wide flow values. onCreateView builds the pager, picks the starting tab from
 * the "activeTab" argument or App.currentPageTab, and wires the cart button. Each page selection
 * is tracked, updates App.currentPageName and App.currentPageTab, and saves the tab into the
 * arguments; Home and Rx Wallet are not saved until the RiDashboardTrackingPageAnalyticsEvent
 * handler clears mShouldWaitForCDP. Registering on App.bus in onResume runs the @Produce methods,
 * which replay a pending ActiveTabEvent and hand off the first promo message once.
 */
package com.welmedex.ecomapp.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.adapter.NewHomeTabPagerAdapter
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.ActiveTabEvent
import com.welmedex.ecomapp.events.InAppMessagesAvailable
import com.welmedex.ecomapp.events.RiDashboardTrackingPageAnalyticsEvent
import com.welmedex.ecomapp.model.InAppMessageHelper
import com.welmedex.ecomapp.model.Message
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.SignOutResult
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.ActivityUtils
import com.welmedex.ecomapp.utils.CartHelper
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.utils.ExamUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.PromoUtils
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.squareup.otto.Produce
import com.squareup.otto.Subscribe
import java.util.Hashtable

class HomeTabsFragment : ProgressFragment(), AnimateBack {
    /**
     * Set once the first promo message has been handed off, so later InAppMessagesAvailable events
     * for this instance add nothing.
     */
    private var mHasProcessedPromos: Boolean = false

    private lateinit var toolbarCartButton: ImageView
    private lateinit var mContentView: View
    private lateinit var mTabLayout: TabLayout
    /**
     * Becomes true on the first onPageSelected call; messagesAvailable checks it to tell whether
     * any page has been selected yet.
     */
    private var mPageSelected = false
    /**
     * Set in onCreateView and cleared by handleRiDashboardTrackingPageAnalyticsReceived; while
     * true, selecting Home or Rx Wallet does not write "activeTab" into the arguments.
     */
    private var mShouldWaitForCDP = false
    private var mShouldTrackPage = false
    /**
     * Copied from mShouldTrackPage on every page selection; once set, messagesAvailable processes
     * promos whatever mPageSelected is.
     */
    private var mIsUserActuallyLandingOnHomeTabs = false

    /**
     * True only until the first shouldTrackPageView call, which turns it off for the rest of this
     * instance's life.
     */
    private var isFirstPageView = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.hasAnimatedFindLensDecisionScreen = false
        // With no account or an empty session token, an unauthorized SignOutResult is posted and
        // the back stack is replaced by HomeFragment; the App fields below are still cleared,
        // because this branch does not return.
        if (App.account == null || StringUtils.isEmpty(App.account?.sessionToken)) {
            val signOutResult = SignOutResult()
            signOutResult.isUnauthorizedUser = true
            App.bus.post(signOutResult)
            FragmentNavigationManager.clearBackStack("HomeTabsFrag.onCreate()")
            FragmentNavigationManager.navigateToFragment(
                activity,
                HomeFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.NONE
            )
        }
        // These App-wide values are reset every time this fragment is created.
        App.privateLabelBrandId = null
        App.convertedPrescriptionDetails = null
        App.privateLabelPromotionalDisplayInfo = null
        App.expressExamEligibilityInfo = null
        App.prescriptionBeingEdited = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Hold off saving the Home/Rx Wallet tab until the CDP response comes back.
        mShouldWaitForCDP = true

        mContentView = inflater.inflate(R.layout.home_tabs, null, false)
        // shouldTrackPageView flips isFirstPageView, so only the first view built by this instance
        // can have tracking turned off by the arguments.
        mShouldTrackPage = shouldTrackPageView()
        App.currentPageName = PAGE_NAME_RX_WALLET
        val pager: ViewPager2 = mContentView.findViewById(R.id.pager)
        // With four tabs, a limit of 3 keeps every other page alive whichever tab is showing.
        pager.offscreenPageLimit = 3

        // Track page change events
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                mPageSelected = true
                // checkTabToDisplay reads this value the next time the view is built without an
                // "activeTab" argument.
                App.currentPageTab = position
                when (position) {

                    HOME_TAB_INDEX -> {
                        TrackingHelper.trackEvent(
                            "Dashboard tab tapped",
                            PAGE_NAME_HOME,
                            null
                        )
                        App.currentPageName = PAGE_NAME_HOME
                        // Don't save the tab until the CDP response comes back.
                        if (!mShouldWaitForCDP) {
                            updateBundleArgs(HOME_TAB_INDEX)
                        }
                    }

                    ORDERS_TAB_INDEX -> {
                        TrackingHelper.trackEvent(
                            "Orders tab tapped",
                            PAGE_NAME_ORDER_HISTORY,
                            null
                        )
                        App.currentPageName = PAGE_NAME_ORDER_HISTORY
                        // Orders and Subscriptions are saved at once; only Home and Rx Wallet wait
                        // for the CDP response.
                        updateBundleArgs(ORDERS_TAB_INDEX)
                    }

                    SUBSCRIPTIONS_TAB_INDEX -> {
                        TrackingHelper.trackEvent(
                            "Subscription tab tapped",
                            PAGE_NAME_SUBSCRIPTIONS,
                            null
                        )
                        App.currentPageName = PAGE_NAME_SUBSCRIPTIONS
                        updateBundleArgs(SUBSCRIPTIONS_TAB_INDEX)
                    }

                    else -> {
                        // This branch handles RX_WALLET_TAB_INDEX and any position that is not one
                        // of the other three constants.
                        TrackingHelper.trackEvent(
                            "Rx Wallet tab tapped",
                            PAGE_NAME_RX_WALLET,
                            null
                        )
                        App.currentPageName = PAGE_NAME_RX_WALLET
                        if (!mShouldWaitForCDP) {
                            updateBundleArgs(RX_WALLET_TAB_INDEX)
                        }
                    }
                }
                mIsUserActuallyLandingOnHomeTabs = mShouldTrackPage

                super.onPageSelected(position)
            }
        })

        pager.adapter = NewHomeTabPagerAdapter(this)
        // With swiping off, pages change only through tab taps or code.
        pager.isUserInputEnabled = ALLOW_HORIZONTAL_TAB_SWIPE

        mTabLayout = mContentView.findViewById(R.id.tab_layout)
        mTabLayout.tabMode = TabLayout.MODE_SCROLLABLE

        // Tab titles come from the pager adapter
        val configurationStrategy =
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = NewHomeTabPagerAdapter.getPageTitle(position)
            }

        // The tabs exist only after attach, so updateActiveTab below can only find them by index
        // from this point on.
        TabLayoutMediator(mTabLayout, pager, configurationStrategy).attach()

        // Set active tab
        val tabToDisplay: Int = if (arguments != null) {
            if (requireArguments().containsKey("activeTab")) {
                val tab = requireArguments().getInt("activeTab")
                updateActiveTab(tab)
                tab
            } else {
                val tab = checkTabToDisplay()
                updateActiveTab(tab)
                tab
            }
        } else {
            val tab = checkTabToDisplay()
            updateActiveTab(tab)
            tab
        }
        if (tabToDisplay == -1) {
            updateActiveTab(RX_WALLET_TAB_INDEX)
        }

        // Set up toolbar
        val listId = ArrayList<Int>()
        // Passed to alterHamburgerMenu with only the home menu item.
        listId.add(R.id.menu_item_home)
        val toolbar = mContentView.findViewById<Toolbar>(R.id.patient_list_toolbar)
        (activity as MyActivity).setNavigationAsset(toolbar, R.drawable.menu, R.color.white)
        toolbar.setNavigationOnClickListener { (activity as MyActivity).drawerLayout.openDrawer(Gravity.LEFT, true) }
        (requireActivity() as MyActivity).alterHamburgerMenu(listId)
        toolbarCartButton = toolbar.findViewById(R.id.toolbar_cart_button);
        toolbarCartButton.setOnClickListener {
            // In this mode the cart is filled from the first patient's prescriptions when the icon
            // is tapped, not from existing cart contents.
            if (CartHelper.shouldAutoAddToCart()) {
                // Only patients[0] is used; the empty-cart dialog shows if that patient has no
                // prescriptions or if the first prescription is null or notAvailableForSaleInApp.
                val currentSelectedPatient: Patient = App.customer.patients[0]

                if (currentSelectedPatient.prescriptions != null
                        && !currentSelectedPatient.prescriptions.isEmpty()
                        && currentSelectedPatient.prescriptions[0] != null
                        && !currentSelectedPatient.prescriptions[0].notAvailableForSaleInApp) {
                    //add to cart
                    RxWalletFragment.addSelectedPatientToCart(currentSelectedPatient)
                    trackCartIconTapped()
                    FragmentNavigationManager.navigateToFragment(
                        activity,
                        CartFragment::class.java,
                        true,
                        null,
                        FragmentNavigationManager.NavAnimDirection.FORWARD
                    )
                } else {
                    val dialog = ActivityUtils.getErrorDialog(
                        activity,
                        resources.getString(R.string.empty_cart),
                        resources.getString(R.string.empty_cart_body)
                    )
                    dialog.show()
                }
            } else if (CartHelper.getNumItemsInCart() > 0) {
                trackCartIconTapped()
                FragmentNavigationManager.navigateToFragment(
                    activity,
                    CartFragment::class.java,
                    true,
                    null,
                    FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            } else {
                val dialog = ActivityUtils.getErrorDialog(
                    activity,
                    resources.getString(R.string.empty_cart),
                    resources.getString(R.string.empty_cart_body)
                )
                dialog.show()
            }
        }

        return mContentView
    }

    /**
     * Determines which tab is displayed when the HomeTabsFragment is created
     */
    private fun checkTabToDisplay(): Int {
        // -1 means no tab has been recorded yet, so Rx Wallet is the fallback.
        return if (App.currentPageTab != -1) {
            App.currentPageTab
        } else {
            RX_WALLET_TAB_INDEX
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stored quantity selections are cleared every time the view is created.
        CartHelper.clearQuantitySelectionPrefs(activity)
    }

    private fun trackCartIconTapped() {
        // Without a current page name, the event is still sent under a fixed placeholder label.
        val pageName = (if (App.currentPageName != null) App.currentPageName else "PageNameMissing")
        TrackingHelper.trackEvent("Show cart tapped", pageName, null)
    }

    //Save active tab index position
    private fun updateBundleArgs(activeTabIndex: Int) {
        // The index is written into the existing arguments bundle, so it lasts as long as the
        // arguments do; with no arguments, nothing is saved.
        val bundle = arguments
        bundle?.putInt("activeTab", activeTabIndex)
    }

    private fun updateActiveTab(activeTab: Int) {
        // The mediator moves the pager to match a selected tab, so choosing a different tab also
        // runs onPageSelected with its tracking and saving.
        App.currentPageTab = activeTab
        val tab = mTabLayout.getTabAt(activeTab)
        // The !! throws if the index has no tab, which is any value outside 0..3.
        tab!!.select()
    }

    private var ALLOW_HORIZONTAL_TAB_SWIPE = false

    // Track the view unless the bundle args explicitly turn off tracking of the first page view.
    private fun shouldTrackPageView(): Boolean {
        // Worked example: TrackFirstPageView=false gives false on the first call (false || false)
        // and true on later calls (false || true); a missing key always gives true.
        val firstPageView = (if (arguments != null
                && requireArguments().containsKey("TrackFirstPageView"))
                    requireArguments().getBoolean("TrackFirstPageView", true) else true) || !isFirstPageView
        isFirstPageView = false
        return firstPageView
    }

    override fun onResume() {
        super.onResume()
        App.bus.register(this)
        setContentShown(true)
        // Three cases: refresh the customer with the UI blocked, sign out when there is no
        // customer and no session, or check for an exam in cart.
        if (App.shouldRefreshCustomer()) {
            App.shouldHideUiForGetCustomer = true
            (requireActivity() as MyActivity).blockUIForCustomerRefresh()
            RestSingleton.getInstance().getCustomer(true)
        } else if (App.customer == null) {
            // No session means the customer cannot be fetched, so an Error is posted for display
            // and the user is sent to SignInFragment.
            if (App.account == null || App.account.sessionToken.isNullOrBlank()) {
                //No session to look the customer up with; sign out
                val error = com.welmedex.ecomapp.model.Error()
                error.description = "We were unable to look up your information, please sign in again."
                App.bus.post(error)
                (activity as MyActivity).handleSignOut(SignInFragment::class.java, false)
            } else {
                checkIfExamInCartFromPrefs()
            }
        } else {
            checkIfExamInCartFromPrefs() //If customer is not null, let's check if we have an exam in cart
        }

        // Continues an exam-insurance flow that was waiting on sign-in.
        if (App.waitingSignInForExamInsurance) {
            ExamUtils.navigateToExamInsuranceLanding(requireActivity(), null)
        }

        // Payment-processing flags are cleared on every resume.
        App.clearPaymentProcessingFlags()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering stops event delivery while paused; the next onResume registers again,
        // which runs the producers again.
        App.bus.unregister(this)
    }

    @Subscribe
    fun handleRiDashboardTrackingPageAnalyticsReceived(event: RiDashboardTrackingPageAnalyticsEvent) {
        val additionalData = Hashtable<String, Any>()
        // slot_data is added only when the analytics string is non-empty; the page is tracked
        // either way.
        if (event.trackingPageAnalytics != null && StringUtils.isNotEmpty(event.trackingPageAnalytics)) {
            additionalData["slot_data"] = event.trackingPageAnalytics
        }
        TrackingHelper.trackPage(event.pageName, "Account Hub", null, additionalData)
        // CDP has returned, so tab changes may be saved again
        mShouldWaitForCDP = false
    }

    @Subscribe
    fun handleInAppMessagesAvailable(event: InAppMessagesAvailable) {
        // The first promo message for the current page is fetched before the check below; the
        // event's payload is never read.
        val promoMessage = PromoUtils.getFirstPromoMessageForPage(App.currentPageName, "WebViewUrl")
        val messages = ArrayList<Message>()
        if (!mHasProcessedPromos && promoMessage != null) {
            mHasProcessedPromos = true
            messages.add(promoMessage)
            InAppMessageHelper.handleMessagesInBackground(messages)
        }
    }

    @Produce
    fun messagesAvailable(): InAppMessagesAvailable? {
        // && binds before ||, so this runs when the user has landed on the tabs, or when no page
        // has been selected yet and tracking is allowed.
        if (mIsUserActuallyLandingOnHomeTabs || !mPageSelected && mShouldTrackPage) {
            handleInAppMessagesAvailable(
                InAppMessagesAvailable(App.inAppMessages != null
                        && App.inAppMessages.messages != null
                        && App.inAppMessages.messages.size > 0))
        }
        // Null leaves Otto nothing to deliver; the work was done by the direct call above.
        return null
    }

    @Subscribe
    fun handleActiveTabEvent(event: ActiveTabEvent) {
        updateActiveTab(event.activeTab)
        // Clearing the stored event stops activeTabEventAvailable from replaying it at the next
        // registration.
        App.activeTabEvent = null
    }

    @Produce
    fun activeTabEventAvailable(): ActiveTabEvent? {
        // An ActiveTabEvent left in App while the fragment was unregistered is applied as soon as
        // it registers.
        if (App.activeTabEvent != null) {
            val event = App.activeTabEvent
            handleActiveTabEvent(event)
        }
        return null
    }

    fun checkIfExamInCartFromPrefs() {
        val requireContext = requireActivity()
        val hasValidExamInCart = ExamUtils.hasValidExamVoucherFromSharedPrefs(requireContext)
        if (hasValidExamInCart) {
            //There's an exam in cart from sharedprefs. Let's show the alert
            if(App.showExamInCartAlertOnHomeTabs) {
                App.showExamInCartAlertOnHomeTabs = false
                val parent = requireActivity() as MyActivity
                MaterialAlertDialogBuilder(requireActivity(), R.style.material_alert_dialog_theme)
                    .setTitle("ExpressExam")
                    .setMessage(getString(R.string.exam_still_in_cart_notification))
                    .setPositiveButton("Go to cart") { dialog: DialogInterface, _: Int ->
                        TrackingHelper.trackEvent("HomeExamInCartAlertTapped", "HomeTabs", null)
                        // Go to cart hands control to ActionQueuetils with the hosting activity
                        // captured above.
                        ActionQueuetils.mockStateRestoreExamInCart(parent, false)
                        dialog.dismiss()

                    }
                    .setNegativeButton("Dismiss") { dialog: DialogInterface, _: Int ->
                        dialog.cancel()
                    }
                    .setOnCancelListener {
                        // Dismiss also reaches this listener, because its handler calls cancel();
                        // Dismiss, back and outside taps all restore the shared-preferences
                        // voucher into the cart.
                        TrackingHelper.trackEvent("HomeExamInCartAlertCancelled", "HomeTabs", null)
                        val examVoucherFromSharedPrefs =
                            ExamUtils.getExamVoucherFromSharedPrefs(requireActivity())
                        // The !! throws if the voucher has been removed from shared preferences
                        // since the check above.
                        CartUtils.stateRestoreExamInCart(examVoucherFromSharedPrefs!!, parent)
                    }
                    .create()
                    .show()
            }
        }
    }

    companion object {
        const val RX_WALLET_TAB_TITLE = "PRESCRIPTIONS"
        const val HOME_TAB_TITLE = "HOME"
        const val ORDERS_TAB_TITLE = "ORDERS"
        const val SUBSCRIPTIONS_TAB_TITLE = "SUBSCRIPTIONS"
        /**
         * These are the pager positions matched in onPageSelected and selected by updateActiveTab;
         * they must stay within 0..3.
         */
        const val SUBSCRIPTIONS_TAB_INDEX = 3
        const val ORDERS_TAB_INDEX = 2
        const val RX_WALLET_TAB_INDEX = 1
        const val DEFAULT_TAB_INDEX = RX_WALLET_TAB_INDEX
        const val HOME_TAB_INDEX = 0

        /**
         * These names go into App.currentPageName and into the tracking calls made on tab
         * selection.
         */
        const val PAGE_NAME_HOME = "Dashboard"
        const val PAGE_NAME_RX_WALLET = "Rx Wallet"
        const val PAGE_NAME_ORDER_HISTORY = "Order History"
        const val PAGE_NAME_SUBSCRIPTIONS = "Subscriptions"

    }
}
