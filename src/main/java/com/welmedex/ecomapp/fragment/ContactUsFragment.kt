/*
 * Builds a contact screen whose rows start outside apps for dialing, texting and emailing customer
 * service. It also opens a chat session, in-app pages for the privacy and terms links, and the
 * open-source licenses list. Everything is wired once in onCreateView. Each contact row goes
 * through startIntent, which logs a tracking event named after the page and the action before
 * launching. The matching button just replays the row's click. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.welmedex.ecomapp.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evdedex.mobile.android.service.chat.ChatServiceFactory
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.ContactUsBinding
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import org.json.JSONObject

/**
 * Ways to reach customer service (phone, text, email, live chat) and the legal links.
 */
class ContactUsFragment : Fragment(), AnimateBack {
    /**
     * Holds the view binding only while a view exists; cleared in onDestroyView so the fragment
     * does not keep the old view alive.
     */
    private var _binding: ContactUsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Used both as the tracked page name and as the prefix of each event name, e.g. "Contact Us -
     * Call".
     */
    private val mPageName = "Contact Us"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ContactUsBinding.inflate(layoutInflater, container, false)
        TrackingHelper.trackPage(mPageName, "Account Settings", null)
        val activity = requireActivity() as MyActivity
        activity.setNavigationAsset(binding.contactUsToolbar, R.drawable.ic_back, R.color.white)
        binding.contactUsToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        binding.mainToolbarTitle.text = getString(R.string.contact_us)
        binding.contactUsPhoneText.text = PHONE_NUMBER_TEXT
        binding.contactUsEmail.text = EMAIL
        // packageVersion falls back to "Unknown" when the lookup fails, giving "App version:
        // vUnknown".
        binding.displayVersionName.text = "App version: v$packageVersion"

        binding.phoneRelativeLayout.setOnClickListener { startIntent(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$PHONE_NUMBER")), "Call") }
        // Each button delegates to its row with performClick, so the action and its tracking event
        // are defined in one place.
        binding.contactUsPhoneButton.setOnClickListener { binding.phoneRelativeLayout.performClick() }
        binding.textMessageCardView.setOnClickListener { startIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$SMS_NUMBER")), "Text") }
        binding.contactUsTextButton.setOnClickListener { binding.textMessageCardView.performClick() }
        binding.emailRelativeLayout.setOnClickListener {
            // The subject carries the app version and the signed-in customer's id, or "unknown"
            // when no customer is loaded; Uri.encode escapes its spaces and "#" so they survive
            // inside the mailto query.
            val subject = "Android ($packageVersion) Customer #" + (App.customer?.customerId ?: "unknown")
            startIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$EMAIL?subject=" + Uri.encode(subject))), "Email")
        }
        binding.contactUsEmailButton.setOnClickListener { binding.emailRelativeLayout.performClick() }

        // Live chat is offered only while the chat campaign is on and the chat service is reachable.
        binding.liveChatCardView.visibility =
            if (CampaignHelper.isEvdeDexEnabled() && App.isEvdeDexAvailable) View.VISIBLE else View.GONE
        // The button and the chat label start the same session.
        binding.contactUsLiveChatButton.setOnClickListener { startLiveChat() }
        binding.contactUsLiveChat.setOnClickListener { startLiveChat() }

        binding.contactUsPrivacyPolicyTextView.setOnClickListener { openLink("https://www.storefront.example/privacy/privacy-policy") }
        binding.contactUsTermsOfServiceTextView.setOnClickListener { openLink("https://www.storefront.example/terms/terms-and-conditions") }
        binding.contactUsSoftwareLicensesTextView.setOnClickListener {
            // The title is set on the licenses screen before it is started so the launched screen
            // shows it.
            OssLicensesMenuActivity.setActivityTitle("Third Party Notices")
            startActivity(Intent(context, OssLicensesMenuActivity::class.java))
        }

        activity.alterHamburgerMenu(arrayListOf(R.id.menu_item_contact))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Tracks the tap, then asks ChatServiceFactory for a chat service bound to the host activity
     * and opens a new session.
     */
    private fun startLiveChat() {
        TrackingHelper.trackEvent("$mPageName - Live Chat", mPageName, null)
        ChatServiceFactory.getInstance().getChatService(activity).startNewChatSession()
    }

    private fun openLink(url: String) {
        // Hands the URL to ActionQueuetils.mockInternalBrowserLink with an empty JSON payload; the
        // host must be a MyActivity or the cast throws.
        ActionQueuetils.mockInternalBrowserLink(activity as MyActivity, url, false, true, JSONObject(), false)
    }

    /**
     * The event "Contact Us - <action>" is tracked before launching, so the tap is counted even
     * when no app handles the intent; an ActivityNotFoundException is only logged and the tap has
     * no other effect.
     */
    private fun startIntent(intent: Intent, action: String) {
        TrackingHelper.trackEvent("$mPageName - $action", mPageName, null)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e("ContactUsFragment", "$action failed", e)
        }
    }

    /**
     * Computed on each read; any failure, including a null versionName hitting the !!, yields
     * "Unknown".
     */
    private val packageVersion: String
        get() = try {
            requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0).versionName!!
        } catch (e: Exception) {
            "Unknown"
        }

    companion object {
        /**
         * The digits-only form goes into the tel: URI, while PHONE_NUMBER_TEXT is the formatted
         * form shown on screen.
         */
        private const val PHONE_NUMBER = "18005550100"
        private const val PHONE_NUMBER_TEXT = "1-800-555-0100"
        private const val SMS_NUMBER = "55501"
        private const val EMAIL = "service@shop.example"
    }
}
