/*
 * Builds a debug screen of tiles that open other fragments, flip global flags held on App, or open
 * overlay panels for customer group overrides, Adobe Assurance session entry and test push
 * sending. onCreateView inflates the binding and wires the listeners. It then paints each toggle
 * tile from the current App flags through toggleTileStatusViewState, so the tiles show state that
 * was set before the screen opened. onViewCreated then sets up the toolbar. The fragment is
 * registered on App.bus only between onResume and onPause, and customer group choices flow through
 * CustomerGroupListener into App.debugToolsCustomerGroupOverrides, which the enable and clear
 * buttons act on.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.adapter.CustomerGroupAdapter
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.DeveloperToolsBinding
import com.welmedex.ecomapp.events.AdobeAssurancePromptEvent
import com.welmedex.ecomapp.service.MyFirebaseMessagingService
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.MMPrefs
import com.welmedex.ecomapp.utils.MMType
import com.welmedex.ecomapp.utils.SharedPrefsHelper
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.squareup.otto.Subscribe

/**
 * Developer tools screen with debug and testing tiles.
 */
class DeveloperToolsFragment : Fragment(), AnimateBack {
    /**
     * Non-null accessor for _binding. It throws a NullPointerException if read while _binding is
     * still null, which is the case before onCreateView assigns it.
     */
    private val binding: DeveloperToolsBinding get() = _binding!!

    /**
     * Assigned once in onCreateView. All view access in this class goes through the binding getter
     * above.
     */
    private var _binding: DeveloperToolsBinding? = null
    private lateinit var mToolbar: Toolbar
    private lateinit var mTrackingLoggerCardView: CardView
    private lateinit var mTestNarVarCardView: CardView
    private lateinit var mPCATesterCardView: CardView
    private lateinit var mDeepLinksTile: CardView
    private lateinit var mQaTesterToolTile: CardView
    private lateinit var mUHCInsuranceExamLinkTile: CardView
    private lateinit var mCustomerGroupsOverlay: LinearLayout
    private lateinit var mCustomerGroupsOverlayTitle: TextView
    private lateinit var mCustomerGroupsCardView: CardView
    private lateinit var mFakeCustomerGroupsTile: CardView
    private lateinit var mAdobeAssuranceCardView: CardView
    private lateinit var mTestPushContainer: LinearLayout
    private lateinit var mCustomerGroupsEnableButton: MaterialButton
    private lateinit var mCustomerGroupsClearButton: MaterialButton
    private lateinit var mAdobeAssuranceConnectButton: MaterialButton
    private lateinit var mAdobeAssuranceDisconnectButton: MaterialButton
    private lateinit var mCustomerGroupRecyclerView: RecyclerView
    /**
     * Page name sent to TrackingHelper.trackPage each time the view is created.
     */
    private var mPageName = "Developer Tools"
    private lateinit var mAdobeAssurancePopUpContainer: LinearLayout
    private lateinit var mAdobeAssuranceSessionIdEditText: TextInputEditText
    private lateinit var mAdobeAssuranceStatusTextView: TextView
    private lateinit var mQaTesterToolTextView: TextView
    private lateinit var mFakeCustomerGroupsTextView: TextView
    private lateinit var mAdobeAssuranceSessionIdInputLayout: TextInputLayout
    /**
     * Created in onCreateView with an inner CustomerGroupListener. The clear button calls
     * notifyDataSetChanged on it after emptying the override map.
     */
    private lateinit var mCustomerGroupAdapter: CustomerGroupAdapter

    private lateinit var mTestPushEditText: TextInputEditText
    private lateinit var mTestPushChannelRadioGroup: RadioGroup
    private lateinit var mSendTestPushButton: MaterialButton
    private lateinit var mConnectionSettingsCard: CardView

    override fun onResume() {
        super.onResume()

        // Paired with the unregister in onPause. The @Subscribe handler below receives bus events
        // only while the fragment is resumed.
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()


        // Mirrors the registration in onResume. Tracker events posted while the fragment is paused
        // do not reach onToggleTrackerEvent.
        App.bus.unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated with attachToRoot false, and the root is returned at the end of this method for
        // the fragment to attach.
        _binding = DeveloperToolsBinding.inflate(layoutInflater, container, false)

        // Page tracking
        TrackingHelper.trackPage(mPageName, "Account Settings", null)

        binding.marketingToolsCard.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(
                requireActivity(),
                MarketingToolsFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }

        mConnectionSettingsCard = binding.connectionSettingsCard
        // The connection settings tile is shown only when BUILD_STATE is STAGING. Every other
        // build state uses GONE, so the hidden tile takes no layout space.
        mConnectionSettingsCard.visibility = if (MMPrefs.BUILD_STATE == MMType.STAGING) View.VISIBLE else View.GONE
        mConnectionSettingsCard.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(
                requireActivity(),
                DebugSettingsFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }

        // access settings configured via CMS
        binding.cmsCampaignsCard.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(
                requireActivity(),
                CampaignSettingsFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }

        // overrides view
        binding.overrides.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(
                requireActivity(),
                OverridesFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }

        // Read before the views are wired. At the end of this method it prefills the session field
        // and decides the tile colour, and a null or blank value counts as not connected.
        var adobeAssuranceSessionId = SharedPrefsHelper.getString(requireContext(),
            "AdobeAssuranceSessionId")

        mAdobeAssuranceStatusTextView = binding.adobeAssuranceStatusTextView
        mAdobeAssuranceCardView = binding.adobeAssuranceTile
        // The tile only reveals the popup. Storing or removing the session id is left to the
        // connect and disconnect buttons.
        mAdobeAssuranceCardView.setOnClickListener {
            mAdobeAssurancePopUpContainer.visibility = View.VISIBLE
        }

        mTrackingLoggerCardView = binding.trackingLoggerTile
        mTrackingLoggerCardView.setOnClickListener {
            // Passes the inverse of the current flag, so each tap flips the tracker between on and
            // off.
            toggleTrackerEvent(!App.adobeTrackerEnabled)
        }

        mTestNarVarCardView = binding.testNarVarTile
        mTestNarVarCardView.setOnClickListener {
            // The flag is flipped first and the tile is then repainted from the new value.
            App.testFakeNarVarTracking = !App.testFakeNarVarTracking
            toggleTileStatusViewState(App.testFakeNarVarTracking, mTestNarVarCardView, binding.narVarOnOffText)
        }

        mPCATesterCardView = binding.PCAGroupsTile
        mPCATesterCardView.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(
                requireActivity(),
                PCATesterFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }

        // A null listener still marks the view clickable, so taps on the card are consumed by it
        // rather than reaching a parent's click listener.
        binding.testPushCardView.setOnClickListener(null)
        binding.testPushTile.setOnClickListener {
            // mTestPushContainer is assigned further down in this method, before any tap can run
            // this lambda.
            mTestPushContainer.visibility = View.VISIBLE
        }

        mCustomerGroupsOverlayTitle = binding.customerGroupContainerTitle

        // Deep Links Testing Screen Tile
        mDeepLinksTile = binding.deepLinksTile
        mDeepLinksTile.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(
                requireActivity(),
                DeepLinkTestingListFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }

        mCustomerGroupsOverlay = binding.customerGroupsContainer
        // A tap on the overlay backdrop closes it without changing any selection.
        mCustomerGroupsOverlay.setOnClickListener {
            mCustomerGroupsOverlay.visibility = View.GONE
        }

        mCustomerGroupsCardView = binding.customerGroupsCardView
        // As with the test push card, the null listener makes the card consume taps so they do not
        // reach the overlay's dismiss listener.
        mCustomerGroupsCardView.setOnClickListener(null)

        mCustomerGroupsEnableButton = binding.customerGroupEnableButton
        mCustomerGroupsEnableButton.setOnClickListener {
            // Enabling requires at least one selected group. With an empty map the tap does
            // nothing and the overlay stays open.
            if (App.debugToolsCustomerGroupOverrides.size > 0) {
                App.isOverridingCustomerGroups = true
                (requireActivity() as MyActivity).toggleCustomerGroupOverrideIndicator(App.isOverridingCustomerGroups)
                mCustomerGroupsOverlay.visibility = View.GONE
                toggleTileStatusViewState(true, mFakeCustomerGroupsTile, mFakeCustomerGroupsTextView)
            }
        }

        mCustomerGroupsClearButton = binding.customerGroupClearButton
        mCustomerGroupsClearButton.setOnClickListener {
            // The map is emptied and the flag reset before the indicator and title are updated, so
            // both read the cleared state and the title loses its count suffix.
            App.debugToolsCustomerGroupOverrides.clear()
            App.isOverridingCustomerGroups = false
            mCustomerGroupAdapter.notifyDataSetChanged()
            (requireActivity() as MyActivity).toggleCustomerGroupOverrideIndicator(App.isOverridingCustomerGroups)
            updateGroupSelectionText()
            toggleTileStatusViewState(false, mFakeCustomerGroupsTile, mFakeCustomerGroupsTextView)
            mCustomerGroupsOverlay.visibility = View.GONE
        }

        // if the customer groups pill was tapped, show the overlay immediately (no need to tap tile)
        if (BundleUtils.getBooleanFromBundle(
                arguments,
                "CustomerGroupsPillTapped"
            )
        ) {
            mCustomerGroupsOverlay.visibility = View.VISIBLE
        }

        mCustomerGroupRecyclerView = binding.customerGroupRecyclerView
        mCustomerGroupRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter is given the inner listener, so checkbox changes write directly into
        // App.debugToolsCustomerGroupOverrides.
        mCustomerGroupAdapter = CustomerGroupAdapter(requireActivity(), CustomerGroupListener())
        mCustomerGroupRecyclerView.adapter = mCustomerGroupAdapter

        mFakeCustomerGroupsTile = binding.fakeCustGroupsTile
        mFakeCustomerGroupsTile.setOnClickListener {
            mCustomerGroupsOverlay.visibility = View.VISIBLE
        }

        mFakeCustomerGroupsTextView = binding.fakeCustGroupsOnOffText

        mAdobeAssurancePopUpContainer = binding.adobeAssurancePopUpContainer
        // A tap on the popup backdrop hides it without saving the field.
        mAdobeAssurancePopUpContainer.setOnClickListener {
            mAdobeAssurancePopUpContainer.visibility = View.GONE
        }

        mAdobeAssuranceSessionIdEditText = binding.adobeAssuranceIdEditText
        mAdobeAssuranceSessionIdInputLayout = binding.adobeAssuranceIdInputLayout

        mAdobeAssuranceConnectButton = binding.adobeAssuranceConnectButton
        mAdobeAssuranceConnectButton.setOnClickListener {
            Log.d("Assurance", "Connect button tapped")
            // The safe call leaves sessionId null when the field has no text, and isNullOrBlank
            // treats null, empty and whitespace-only input alike.
            val sessionId = mAdobeAssuranceSessionIdEditText.text?.toString()
            if (sessionId.isNullOrBlank()) {
                Log.d("Assurance", "SessionId is blank!")
                // On blank input nothing is stored, the error stays on the input layout, the tile
                // turns OFF, and the popup stays open for correction.
                mAdobeAssuranceSessionIdInputLayout.isErrorEnabled = true
                mAdobeAssuranceSessionIdInputLayout.error = "Cannot be blank, get your session ID from the AEP -> Assurance"
                toggleTileStatusViewState(false, mAdobeAssuranceCardView, mAdobeAssuranceStatusTextView)
            } else {
                Log.d("Assurance", "SessionId: $sessionId")
                mAdobeAssuranceSessionIdInputLayout.isErrorEnabled = false

                // Saved under the same key read at the top of onCreateView, so the next time the
                // screen is created the field is prefilled and the tile shows ON.
                SharedPrefsHelper.putString(requireContext(),
                    "AdobeAssuranceSessionId",
                    sessionId)
                toggleTileStatusViewState(true, mAdobeAssuranceCardView, mAdobeAssuranceStatusTextView)
                InputUtils.dismissSoftKeyboard(requireActivity(), binding.root)
                mAdobeAssurancePopUpContainer.visibility = View.GONE
                // The session id is handed to any App.bus subscriber of AdobeAssurancePromptEvent;
                // this fragment itself has no subscriber for that type.
                App.bus.post(AdobeAssurancePromptEvent(sessionId))
            }
        }

        mAdobeAssuranceDisconnectButton = binding.adobeAssuranceDisconnectButton
        mAdobeAssuranceDisconnectButton.setOnClickListener {
            // Removing the stored key and clearing the field mean that the next creation paints
            // the tile OFF. No bus event is posted on disconnect.
            SharedPrefsHelper.deleteKey(requireContext(), "AdobeAssuranceSessionId")
            toggleTileStatusViewState(false, mAdobeAssuranceCardView, mAdobeAssuranceStatusTextView)
            InputUtils.dismissSoftKeyboard(requireActivity(), binding.root)
            mAdobeAssurancePopUpContainer.visibility = View.GONE
            mAdobeAssuranceSessionIdEditText.setText("")
        }

        //Test Push Notification
        mTestPushContainer = binding.testPushContainer
        // A tap on the panel backdrop hides it and keeps the entered URL.
        mTestPushContainer.setOnClickListener {
            mTestPushContainer.visibility = View.GONE
        }

        mTestPushEditText = binding.testPushUrlEditText
        // Prefilled with a default action URL that the tester can edit before sending.
        mTestPushEditText.setText("https://link.retailer.example/aquasoftapplaunch?brandid=005124")

        mTestPushChannelRadioGroup = binding.pushChannelRadioGroup

        mSendTestPushButton = binding.testPushButton
        mSendTestPushButton.setOnClickListener {
            InputUtils.dismissSoftKeyboard(activity, binding.root)

            // Default channel, used when the loop below finds no checked child.
            var pushChannel: String = "promo"

            //get the push channel
            for (i in 0 until mTestPushChannelRadioGroup.childCount) {
                val rb: View = mTestPushChannelRadioGroup.getChildAt(i)
                if (rb.id == mTestPushChannelRadioGroup.checkedRadioButtonId){
                    pushChannel = rb.contentDescription.toString()
                }
            }

            // A push is only sent when the field has non-blank text. Otherwise a toast asks for a
            // URL and nothing is sent.
            if (mTestPushEditText.text != null && StringUtils.isNotBlank(mTestPushEditText.text.toString())) {
                val url = mTestPushEditText.text.toString()
                // For example, with channel "promo" the body reads "Channel:promo url:" followed
                // by the entered URL.
                val message = "Channel:$pushChannel url:$url"
                MyFirebaseMessagingService.testPush(activity, pushChannel, "Notification Test", message, url)
            } else {
                Toast.makeText(activity, "Please provide an actionUrl", Toast.LENGTH_SHORT).show()
            }
        }

        mQaTesterToolTile = binding.qaTesterToolTile
        mQaTesterToolTextView = binding.qaTesterMethodsOnOffText
        mQaTesterToolTile.setOnClickListener {
            // The flag flips in every build, but the panel and the tile are updated only outside
            // PRODUCTION, so in production the tile keeps its previous look.
            App.qaTesterToolEnabled = !App.qaTesterToolEnabled
            if (MMPrefs.BUILD_STATE != MMType.PRODUCTION) {
                (requireActivity() as MyActivity).updateQaTesterPanel(null, !App.qaTesterToolEnabled)
                toggleTileStatusViewState(App.qaTesterToolEnabled, mQaTesterToolTile, mQaTesterToolTextView)
            }
        }

        // UHC Insurance Exam link
        mUHCInsuranceExamLinkTile = binding.uhcInsuranceExamTile
        mUHCInsuranceExamLinkTile.setOnClickListener {
            // The flow is opened through a mocked link rather than through fragment navigation.
            navigateToUHCExamFlow()
        }

        // Toggle tile states
        toggleTileStatusViewState(App.testFakeNarVarTracking, mTestNarVarCardView, binding.narVarOnOffText)
        // Initial paint from the App flags, so these tiles reflect toggles made during earlier
        // visits to this screen.
        toggleTileStatusViewState(App.adobeTrackerEnabled, mTrackingLoggerCardView, binding.trackingLoggerOnOffText)
        toggleTileStatusViewState(App.isOverridingCustomerGroups, mFakeCustomerGroupsTile, mFakeCustomerGroupsTextView)
        toggleTileStatusViewState(App.qaTesterToolEnabled, mQaTesterToolTile, mQaTesterToolTextView)

        // Only a non-blank stored id is written back into the field, which otherwise keeps its
        // inflated content.
        if (!adobeAssuranceSessionId.isNullOrBlank()) {
            mAdobeAssuranceSessionIdEditText.setText(adobeAssuranceSessionId)
        }

        // The tile is ON exactly when a non-blank session id is stored.
        toggleTileStatusViewState(!adobeAssuranceSessionId.isNullOrBlank(), mAdobeAssuranceCardView, mAdobeAssuranceStatusTextView)

        return binding.root
    }

    /**
     * Passes a fixed link key and true to ActionQueuetils.mockDLPLink, with the host cast to
     * MyActivity.
     */
    private fun navigateToUHCExamFlow() {
        ActionQueuetils.mockDLPLink(requireActivity() as MyActivity,
            "uhcexamlanding_1124",
            true)
    }

    /**
     * Runs after onCreateView, so binding is set. The toolbar back arrow triggers the activity's
     * back press, and the hamburger menu is reduced to the contact item.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set toolbar items
        mToolbar = binding.developerToolbar
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)

        mToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        (activity as MyActivity).alterHamburgerMenu(arrayListOf(R.id.menu_item_contact))
    }

    /**
     * Shared painter for every toggle tile. Enabled gives a white card with green "ON" text, and
     * disabled gives a gray200 card with gray500 "OFF" text. It is used both for the initial paint
     * and after each toggle.
     */
    private fun toggleTileStatusViewState(isEnabled: Boolean, cardView: CardView, textView: TextView) {
        if (isEnabled) {
            cardView.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.success_green))
            textView.text = "ON"
        } else {
            cardView.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.gray200))
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray500))
            textView.text = "OFF"
        }
    }

    /**
     * Appends the selection count only when it is positive. For example, 3 selected groups give
     * "Select groups for override (3)", and 0 gives the plain title.
     */
    private fun updateGroupSelectionText() {
        val countText = if (App.debugToolsCustomerGroupOverrides.size > 0)
            " (${App.debugToolsCustomerGroupOverrides.size})"
        else
            ""

        mCustomerGroupsOverlayTitle.text = "Select groups for override$countText"
    }

    /**
     * Writes the global flag, repaints the tracker tile from it, and asks the activity to show or
     * hide its tracker drawer to match.
     */
    private fun toggleTrackerEvent(toggled: Boolean) {
        App.adobeTrackerEnabled = toggled
        toggleTileStatusViewState(App.adobeTrackerEnabled, mTrackingLoggerCardView, binding.trackingLoggerOnOffText)
        (requireActivity() as MyActivity).toggleAdobeTrackerDrawer(App.adobeTrackerEnabled)
    }

    /**
     * Repaints from App.adobeTrackerEnabled and ignores the event's contents, so the event serves
     * only as a trigger for changes made outside this screen.
     */
    @Subscribe
    fun onToggleTrackerEvent(event: ToggleTrackerEvent) {
        toggleTileStatusViewState(App.adobeTrackerEnabled, mTrackingLoggerCardView, binding.trackingLoggerOnOffText)
    }

    /**
     * Inner class so that it can call updateGroupSelectionText on this fragment after each change.
     */
    inner class CustomerGroupListener {
        /**
         * Checking stores groupName mapped to true, and unchecking removes the key, so the map
         * size equals the number of checked groups. Checking an already stored name overwrites it
         * and leaves the count unchanged.
         */
        fun onCheckChanged(view: View, isChecked: Boolean, groupName: String) {
            if(isChecked) {
                App.debugToolsCustomerGroupOverrides.put(groupName, isChecked)
            } else {
                App.debugToolsCustomerGroupOverrides.remove(groupName)
            }
            updateGroupSelectionText()
        }
    }
}
