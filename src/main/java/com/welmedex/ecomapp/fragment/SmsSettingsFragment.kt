/*
 * Shows the SMS notification settings screen and keeps the user's per-channel choices in sync with
 * the server. onViewCreated asks RestClient for the preferences, and the reply comes back on the
 * App.bus event bus as SmsPreferencesData to handleGetNotificationSettings, which builds one
 * switch per preference. Because the fragment is registered only between onResume and onPause,
 * replies posted outside that window do not reach it. The handler relies on views and layout
 * params set up earlier in onCreateView and onViewCreated.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.NotificationPreference
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.model.rest.SmsPreferencesData
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TrackingHelper
import com.squareup.otto.Subscribe
import org.json.JSONObject

class SmsSettingsFragment : ProgressFragment(), AnimateBack {

    private lateinit var mContentView: View
    private lateinit var mNotificationsContainer: LinearLayout
    /**
     * Holds the last received preference set; switch listeners change its entries in place and
     * send this whole object back.
     */
    private lateinit var mNotificationPrefs: SmsPreferencesData
    /**
     * One instance is shared by every generated switch, so changing it changes all of them.
     */
    private lateinit var mSwitchLayoutParams: LinearLayout.LayoutParams
    private lateinit var mPhoneNumberContainer: View
    private lateinit var mPhoneNumberTextView: TextView
    private lateinit var mRootContainer: LinearLayout
    private lateinit var mSmsLegalText: TextView
    private lateinit var mPrivacyPolicyTextView: TextView
    private lateinit var mTermsAndConditionsTextView: TextView
    /**
     * Used as the page name when the screen view is tracked.
     */
    private var mPageName = "SMS Preferences"

    override fun onResume() {
        super.onResume()
        // Registering here lets the @Subscribe handler below receive events.
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        TrackingHelper.trackPage(mPageName, "Account Settings", null)
        // Inflated without a parent; the fragment machinery attaches the returned view.
        mContentView = inflater.inflate(R.layout.sms_settings, null, false)

        mPhoneNumberContainer = mContentView.findViewById(R.id.phoneNumberContainer)
        mPhoneNumberContainer.visibility = View.VISIBLE

        mSmsLegalText = mContentView.findViewById(R.id.sms_legal_text)
        // The layout's own legal text stays unless App.smsLegalText has content.
        if (!App.smsLegalText.isNullOrBlank()) {
            mSmsLegalText.text = App.smsLegalText
        }

        mPrivacyPolicyTextView = mContentView.findViewById(R.id.privacyPolicyLink)
        // The movement method makes links in the text tappable, and the click listener also routes
        // taps through ActionQueuetils.
        mPrivacyPolicyTextView.movementMethod = LinkMovementMethod.getInstance()
        mPrivacyPolicyTextView.setOnClickListener {
            ActionQueuetils.mockInternalBrowserLink(requireActivity() as MyActivity,
                "https://www.lens-store.example/privacy/privacy-policy", false, true, JSONObject(), false)
        }

        mTermsAndConditionsTextView = mContentView.findViewById(R.id.termsAndConditionsLink)
        mTermsAndConditionsTextView.movementMethod = LinkMovementMethod.getInstance()
        mTermsAndConditionsTextView.setOnClickListener {
            ActionQueuetils.mockInternalBrowserLink(requireActivity() as MyActivity,
                "https://www.lens-store.example/terms/terms-and-conditions", false, true, JSONObject(), false)
        }

        mRootContainer = mContentView.findViewById(R.id.content_container)
        mPhoneNumberTextView = mContentView.findViewById(R.id.phoneNumberTextView)
        mNotificationsContainer = mContentView.findViewById(R.id.notifications_container)
        // With no stored number, the text view keeps its layout text; tapping it opens
        // SmsOptInFragment either way.
        if (!App.textEnabledPhoneNumber.isNullOrBlank()) {
            // Formats the stored number using US formatting rules.
            mPhoneNumberTextView.text = PhoneNumberUtils.formatNumber(App.textEnabledPhoneNumber, "US")
        }
        mPhoneNumberTextView.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(activity, SmsOptInFragment::class.java, true, null,
                FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
        return mContentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Content stays hidden behind the progress view until preferences arrive and
        // handleGetNotificationSettings shows it.
        setContentShown(false)
        // Height comes from space_custom with a space_small left margin; the next line adds a
        // matching bottom margin.
        mSwitchLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.space_custom)).apply { leftMargin = resources.getDimensionPixelSize(R.dimen.space_small) }
        mSwitchLayoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.space_small)
        val toolbar = mContentView.findViewById<Toolbar>(R.id.sms_settings_toolbar)
        (activity as MyActivity).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white)
        toolbar.setNavigationOnClickListener {
            // The toolbar's back icon uses the activity's normal back handling.
            requireActivity().onBackPressed()
        }
        val menuIds = ArrayList<Int>()
        menuIds.add(R.id.menu_item_settings)
        (activity as MyActivity).alterHamburgerMenu(menuIds)
        // The result is not returned here; it is posted to the bus and handled by
        // handleGetNotificationSettings.
        RestClient.getInstance().getSmsPreferences()
    }

    @Subscribe
    fun handleGetNotificationSettings(prefs: SmsPreferencesData) {
        mNotificationPrefs = prefs
        // Clearing first keeps a second reply from adding duplicate switches.
        mNotificationsContainer.removeAllViews()
        val smsPreferences = prefs.smsPreferences
        // With a null or empty list, no switches are added, but the content is still shown below.
        if (smsPreferences != null && smsPreferences.isNotEmpty()) {
            for (pref in smsPreferences) {
                val uiSwitch = SwitchCompat(requireContext())
                uiSwitch.text = pref.displayName
                uiSwitch.layoutParams = mSwitchLayoutParams
                // The channel id becomes the switch's accessibility description.
                uiSwitch.contentDescription = pref.channelId
                // The checked state is set before the listener is attached, so filling the list
                // does not trigger a save.
                uiSwitch.isChecked = pref.receiveNotifications
                // Each toggle saves the whole preference set
                uiSwitch.setOnCheckedChangeListener { _, isChecked ->
                    pref.receiveNotifications = isChecked
                    // For example, turning off one switch sets only that entry to false, and the
                    // other entries are sent unchanged.
                    RestClient.getInstance().saveSmsPreferences(mNotificationPrefs)
                }
                mNotificationsContainer.addView(uiSwitch)
            }
        }
        // Runs whether or not any switches were built, which ends the loading state.
        setContentShown(true)
    }
}
