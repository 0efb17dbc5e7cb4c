/*
 * Shows the SMS opt-in/opt-out switch and the stored phone number in account settings, along with
 * legal text and links to the privacy policy and terms. onCreateView inflates the layout and wires
 * the fixed views. onViewCreated hides the content, sets up the toolbar and menu, registers on the
 * event bus and requests phone information. The reply comes into handleGetPhoneInformation, which
 * shows the number, attaches the switch listener and reveals the content. After that, switch
 * changes call the REST client directly to create or delete the text-enabled number, and the same
 * change is copied into App.textEnabledPhoneNumber.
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
import com.welmedex.ecomapp.events.GetPhoneInformationEvent
import com.welmedex.ecomapp.model.PhoneInformation
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TrackingHelper
import com.squareup.otto.Subscribe

import java.util.ArrayList

import org.json.JSONObject

class SmsSettingsOptInOutOnlyFragment : ProgressFragment(), AnimateBack {
    private lateinit var mContentView: View

    private var mPageName = "SMS Preferences"

    private lateinit var mSmsLegalText: TextView
    private lateinit var mPrivacyPolicyTextView: TextView
    private lateinit var mTermsAndConditionsTextView: TextView
    private lateinit var mRootContainer: LinearLayout
    private lateinit var mOptInOutSettingSwitch: SwitchCompat
    private lateinit var mPhoneNumberContainer: View
    private lateinit var mPhoneNumberTextView: TextView

    /**
     * Set only from the phone information reply, and the switch listener reads it when opting in,
     * so it stays null until that reply arrives.
     */
    private var mPhoneNumber: String? = null
    private var mIsTextEnabledPhoneNumber = false

    /**
     * Registered for the lifetime of the view, so a phone information reply that arrives while
     * paused is still delivered.
     */
    override fun onDestroyView() {
        App.bus.unregister(this)
        super.onDestroyView()
    }
    override
        fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            TrackingHelper.trackPage(mPageName, "Account Settings", null)

            // mContentView is kept in a field because onViewCreated looks up the toolbar from it
            // rather than from its view argument.
            mContentView = inflater.inflate(R.layout.sms_settings_opt_in_out_only, null, false)

            mPhoneNumberContainer = mContentView.findViewById(R.id.phoneNumberContainer)
            mPhoneNumberContainer.visibility = View.VISIBLE

            mSmsLegalText = mContentView.findViewById(R.id.sms_legal_text)
            // The layout's own text stays unless the app-wide legal text is set and non-blank, so
            // an empty or whitespace value never blanks the notice.
            if (!App.smsLegalText.isNullOrBlank()) mSmsLegalText.text = App.smsLegalText
            mPrivacyPolicyTextView = mContentView.findViewById(R.id.privacyPolicyLink)
            // LinkMovementMethod lets link spans inside the text respond to taps, while the click
            // listener below separately opens the policy page in the in-app browser with an empty
            // event object.
            mPrivacyPolicyTextView.movementMethod = LinkMovementMethod.getInstance()
            mPrivacyPolicyTextView.setOnClickListener {
                ActionQueuetils.mockInternalBrowserLink(
                    requireActivity() as MyActivity,
                    "https://www.optistore.example/privacy/privacy-policy",
                    cleanUpPush = false,
                    performManagedQueue = true,
                    eventJSONObject = JSONObject(),
                    postHome = false
                )
            }

            mTermsAndConditionsTextView = mContentView.findViewById(R.id.termsAndConditionsLink)
            mTermsAndConditionsTextView.movementMethod = LinkMovementMethod.getInstance()
            mTermsAndConditionsTextView.setOnClickListener {
                ActionQueuetils.mockInternalBrowserLink(
                    requireActivity() as MyActivity,
                    "https://www.optistore.example/terms/terms-and-conditions",
                    cleanUpPush = false,
                    performManagedQueue = true,
                    eventJSONObject = JSONObject(),
                    postHome = false
                )
            }
            mRootContainer = mContentView.findViewById(R.id.content_container)
            mOptInOutSettingSwitch = mContentView.findViewById(R.id.sms_receive_notifications)
            mPhoneNumberTextView = mContentView.findViewById(R.id.phoneNumberTextView)
            // Tapping the number moves forward to SmsOptInFragment; the number only becomes
            // visible once a non-blank number has been received.
            mPhoneNumberTextView.setOnClickListener {
                FragmentNavigationManager.navigateToFragment(
                    activity, SmsOptInFragment::class.java, true,
                    null, FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            }
            return mContentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Content stays hidden until handleGetPhoneInformation runs, and that method shows it
        // whether or not the reply carried phone information.
        setContentShown(false)
        val smsToolbar = mContentView.findViewById<Toolbar>(R.id.sms_settings_toolbar)
        (activity as MyActivity).setNavigationAsset(smsToolbar, R.drawable.ic_back, R.color.white)
        smsToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        val menuItemId = ArrayList<Int>()
        menuItemId.add(R.id.menu_item_settings)
        (activity as MyActivity).alterHamburgerMenu(menuItemId)

        // Registering before sending the request ensures the reply event has a subscriber when it
        // is posted.
        App.bus.register(this)
        RestClient.getInstance().getPhoneInformation()
    }

    @Subscribe
    fun handleGetPhoneInformation(event: GetPhoneInformationEvent) {
        if (event.phoneInformation != null) {
            mPhoneNumber = event.phoneInformation!!.phoneNumber
            mIsTextEnabledPhoneNumber = event.phoneInformation!!.isTextEnabledNumber
            // App.phoneNumber is overwritten with whatever the reply carried, including a blank
            // value.
            App.phoneNumber = mPhoneNumber

            // The number and switch are wired up for any stored number, text-enabled or not, so
            // the switch can opt a stored number in as well as out; with no number the switch
            // keeps its layout state and has no listener.
            if (!mPhoneNumber.isNullOrBlank()) {
                // Formatted with US conventions for display only, for example 5551234567 appears
                // as (555) 123-4567, while mPhoneNumber keeps the raw value that is sent back on
                // opt-in.
                mPhoneNumberTextView.text = PhoneNumberUtils.formatNumber(mPhoneNumber, "US")
                mPhoneNumberTextView.visibility = View.VISIBLE

                // The checked state is set before the listener is attached, so showing the stored
                // state does not itself fire a create or delete request.
                mOptInOutSettingSwitch.isChecked = mIsTextEnabledPhoneNumber
                mOptInOutSettingSwitch.setOnCheckedChangeListener { view, isChecked ->
                    if (isChecked) {
                        val phoneInformation = PhoneInformation()
                        phoneInformation.phoneNumber = mPhoneNumber
                        // Opting in posts a record for the same number flagged as text-enabled,
                        // and the app-wide value is updated at once without waiting for a server
                        // reply.
                        phoneInformation.isTextEnabledNumber = true
                        RestClient.getInstance().createPhoneInformation(phoneInformation)
                        App.textEnabledPhoneNumber = mPhoneNumber
                    } else {
                        // Opting out deletes the text-enabled number and clears only the app-wide
                        // text-enabled copy, leaving App.phoneNumber and mPhoneNumber unchanged.
                        RestClient.getInstance().deleteTextEnabledNumber()
                        App.textEnabledPhoneNumber = null
                    }
                }
            }
        }
        setContentShown(true)
    }
}
