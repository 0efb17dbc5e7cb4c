/*
 * Shows a legal-information screen whose rows open web pages for the privacy policy, terms and
 * patents, or the open-source license list, and whose header shows the app version. The view is
 * built in onCreateView, which also logs the page view and sets up the toolbar and menu through
 * the host activity, so the host must be a MyActivity or the casts throw. While resumed, the
 * fragment is registered on App.bus.
 */
package com.welmedex.ecomapp.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.LegalInformationBinding
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import org.json.JSONObject

/**
 * Fragment for showing the user legal information including:
 * - Privacy policy
 * - Software licenses and screen to show them
 * - Terms and conditions
 * - Patents
 * - App version
 */
class LegalInformationFragment : Fragment(), AnimateBack {
    private var _binding: LegalInformationBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!
    private lateinit var mToolbar: Toolbar
    private lateinit var mAppVersionTextView: TextView
    private lateinit var mPrivacyPolicyLink: LinearLayout
    private lateinit var mSoftwareLicensesLink: LinearLayout
    private lateinit var mTermsAndConditionsLink: LinearLayout
    private lateinit var mPatentsLink: LinearLayout
    /**
     * Page name passed to TrackingHelper when the view is created.
     */
    private var mPageName = "About"

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause keeps the two calls paired, so bus events
        // reach the fragment only while it is in the foreground.
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = LegalInformationBinding.inflate(layoutInflater, container, false)
        TrackingHelper.trackPage(mPageName, "Account Settings", null)
        mAppVersionTextView = binding.appVersionTextView
        // For example, a versionName of 2.3.1 shows "App version: v2.3.1", and a failed lookup
        // shows "App version: vUnknown".
        mAppVersionTextView.text = "App version: v" + packageVersion
        mPrivacyPolicyLink = binding.privacyPolicyContainer
        mPrivacyPolicyLink.setOnClickListener { handlePrivacyPolicyClicked() }
        mSoftwareLicensesLink = binding.softwareLicensesContainer
        mSoftwareLicensesLink.setOnClickListener { handleSoftwareLicensesClicked() }
        mTermsAndConditionsLink = binding.termsAndConditionsContainer
        mTermsAndConditionsLink.setOnClickListener { handleTermsOfServiceClicked() }
        mPatentsLink = binding.patentsContainer
        mPatentsLink.setOnClickListener { handlePatentsClicked() }
        mToolbar = binding.legalInformationToolbar
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        // The back arrow hands off to the activity's normal back handling.
        mToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        // update the hamburger menu for the legal menu item
        (activity as MyActivity).alterHamburgerMenu(arrayListOf(R.id.menu_item_legal))
        return binding.root
    }

    private fun handlePrivacyPolicyClicked() {
        // The three web links pass the same flags and an empty JSONObject; only the URL differs
        // between them.
        ActionQueuetils.mockInternalBrowserLink(
            activity as MyActivity,
            "https://www.storefront.example/privacy/privacy-policy",
            false,
            true,
            JSONObject(),
            false
        )
    }

    private fun handleTermsOfServiceClicked() {
        ActionQueuetils.mockInternalBrowserLink(
            activity as MyActivity,
            "https://www.storefront.example/terms/terms-and-conditions",
            false,
            true,
            JSONObject(),
            false
        )
    }

    private fun handlePatentsClicked() {
        ActionQueuetils.mockInternalBrowserLink(
            activity as MyActivity,
            "https://www.storefront.example/patents",
            false,
            true,
            JSONObject(),
            false
        )
    }

    private fun handleSoftwareLicensesClicked() {
        // The title is set before the license screen starts so that screen can show it.
        OssLicensesMenuActivity.setActivityTitle("Third Party Notices")
        startActivity(Intent(context, OssLicensesMenuActivity::class.java))
    }

    /**
     * Retrieve the version name of the app
     *
     * @return The version name as a string, or "Unknown" if it can't be read
     */
    private val packageVersion: String
        get() = try {
            // A null versionName makes "!!" throw, and the catch turns that into "Unknown", just
            // as it does when the package lookup fails.
            requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0).versionName!!
        } catch (e: Exception) {
            "Unknown"
        }
}
