/*
 * Shows a promotional landing page for a target brand and lets the user continue into the express
 * exam flow. onViewCreated binds the views, picks the brand id from the arguments if one is given,
 * and sets a flag. onResume registers on the bus and, while that flag is set, requests the promo
 * CMS content once. handlePromotionalDisplayInfo parses that content, stores the brand's entry in
 * App, and loads its URL into the WebView, whose page-finished callback fades the content in. The
 * continue button either sends tablets to the disqualified screen or seeds
 * App.expressExamEligibilityInfo before navigating, and going back clears that shared state.
 */
package com.welmedex.ecomapp.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.constants.ContentKey
import com.welmedex.ecomapp.databinding.PrivateLabelLandingBinding
import com.welmedex.ecomapp.events.CmsContentRetrievedEvent
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.ExpressExamEligibilityInfo
import com.welmedex.ecomapp.model.ExpressExamFailureReward
import com.welmedex.ecomapp.model.PromotionalDisplayInfo
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.ExamUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.ScreenUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.otto.Subscribe

import java.lang.reflect.Type

import org.apache.commons.lang3.StringUtils

class PrivateLabelLandingFragment : ProgressFragment(), AnimateBack, BackButtonListener {
    private var _binding: PrivateLabelLandingBinding? = null

    /**
     * Used both as the tracked page name and as the PreviousPage extra handed to the disqualified
     * screen.
     */
    private val mPageName = "Promotional Landing"

    /**
     * Starts as App.privateLabelBrandId and is replaced only by a non-empty TargetPromoBrandId
     * argument; it is the key looked up in the CMS map and the target for both eyes.
     */
    private var mTargetBrandId = App.privateLabelBrandId
    /**
     * Set in onViewCreated and consumed in onResume, so the request goes out only after this
     * fragment is subscribed to the bus that carries the reply.
     */
    private var mShouldGetPromotionalDisplayInfo: Boolean = false
    private lateinit var mLandingWebView: WebView
    private lateinit var mContentContainer: View
    private lateinit var mWebViewContainer: View
    private lateinit var mContinueButton: Button

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding: PrivateLabelLandingBinding
        get() = _binding!!

    override fun onResume() {
        super.onResume()
        // Paired with the unregister in onPause, so bus events posted while the fragment is paused
        // are not handled here.
        App.bus.register(this)
        if (mShouldGetPromotionalDisplayInfo) {
            // Cleared before the request so that a later resume on the same view does not fetch
            // again.
            mShouldGetPromotionalDisplayInfo = false
            RestClient.getInstance().getCmsContent(ContentKey.MOBILEAPP_PROMO_DISPLAY_INFO_PREORDER_EXAM.toString())
        }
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
        _binding = PrivateLabelLandingBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays false until the WebView reports its page finished; a missing or empty landing URL
        // leaves it false.
        contentShown = false
        (activity as MyActivity).enableHamburgerMenu(false)
        TrackingHelper.trackPage(mPageName, "Exam Landing", null)
        mLandingWebView = binding.privateLabelWebview
        mContentContainer = binding.contentContainer
        mWebViewContainer = binding.privateLabelWebviewAccessibilityView
        mContinueButton = binding.privateLabelContinueButton
        mContinueButton.setOnClickListener {
            // The reward is stored in the App map under the same key sent as the ErrorType extra,
            // tying the disqualified screen's extras to this entry.
            if (ScreenUtils.isTablet(activity)) {
                val reward = ExpressExamFailureReward()
                reward.declineReason = getString(R.string.express_exam_tablet_error)
                reward.badNewsHTML = getString(R.string.express_exam_tablet_error)
                reward.goodNewsHTML = getString(R.string.express_exam_tablet_good_news)
                reward.buttonText = getString(R.string.continue_button_text)
                App.expressExamFailureRewardsV3.put("TabletUnsupported", reward)
                val extras = Bundle()
                extras.putString("ErrorType", "TabletUnsupported")
                extras.putString("PreviousPage", mPageName)
                FragmentNavigationManager.navigateToFragment(
                    activity,
                    ExamDisqualifiedFragment::class.java,
                    true,
                    extras,
                    FragmentNavigationManager.NavAnimDirection.FORWARD
                )
                // Tablets stop here, so no eligibility info is created for them.
                return@setOnClickListener
            }
            // Replaces any earlier eligibility info, marks the convert-lens flow, and sets left
            // and right to the same brand.
            App.expressExamEligibilityInfo = ExpressExamEligibilityInfo()
            App.expressExamEligibilityInfo.setConvertLensFlow(true)
            App.expressExamEligibilityInfo.getEligibilityCheckRequest().setTargetLeftBrandId(mTargetBrandId)
            App.expressExamEligibilityInfo.getEligibilityCheckRequest().setTargetRightBrandId(mTargetBrandId)
            navigateToExpressExam()
        }
        // A missing or empty argument keeps the default brand id from App.
        val targetPromoBrandId = BundleUtils.getStringFromBundle(arguments, "TargetPromoBrandId", null)
        if (StringUtils.isNotEmpty(targetPromoBrandId)) {
            mTargetBrandId = targetPromoBrandId
        }
        mShouldGetPromotionalDisplayInfo = true
        val toolbar = binding.privateLabelLandingToolbar
        (activity as MyActivity).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white)
        (activity as MyActivity).alterHamburgerMenu(null)
        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    //region Navigation
    private fun navigateToExpressExam() {
        val extras = Bundle()
        extras.putBoolean("ShouldSignIn", shouldSignIn())
        ExamUtils.handleNavigationToExamLanding(requireActivity(), extras, true, null)
    }

    // Sign-in is only required when requested by the caller and there is no active session
    private fun shouldSignIn(): Boolean {
        // A null arguments bundle short-circuits to false before requireArguments could throw;
        // otherwise the flag must be true and there must be no account or an empty session token.
        return arguments != null
                && requireArguments().getBoolean("ShouldSignIn", false)
                && (App.account == null || StringUtils.isEmpty(App.account.sessionToken))
    }
    //endregion

    //region Web
    private fun showPromotionalDisplayInfo(promotionalDisplayInfo: PromotionalDisplayInfo?) {
        // With null info or an empty URL nothing is loaded and the content stays hidden; an empty
        // button title keeps the button's default text.
        if (promotionalDisplayInfo != null && StringUtils.isNotEmpty(promotionalDisplayInfo.landingDestinationUrl)) {
            val imageUrl = promotionalDisplayInfo.landingDestinationUrl
            setupWebView(imageUrl)
            // The alt text goes on the wrapper view, so accessibility services read it in place of
            // the web content.
            mWebViewContainer.contentDescription = promotionalDisplayInfo.altText
            if (StringUtils.isNotEmpty(promotionalDisplayInfo.landingButtonTitle)) {
                mContinueButton.text = promotionalDisplayInfo.landingButtonTitle
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(imageUrl: String) {
        mLandingWebView.webChromeClient = WebChromeClient()
        mLandingWebView.isScrollContainer = false
        // On page finish the container is made visible at alpha 0 and then animated to full
        // opacity over 1000 ms.
        mLandingWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                contentShown = true
                mContentContainer.alpha = 0f
                mContentContainer.visibility = View.VISIBLE
                mContentContainer.animate().alpha(1f).setDuration(1000).start()
            }
        }
        mLandingWebView.settings.javaScriptEnabled = true
        mLandingWebView.loadUrl(imageUrl)
    }
    //endregion

    //region RestClient
    //region RestClient Event Listeners
    @Subscribe
    fun handlePromotionalDisplayInfo(event: CmsContentRetrievedEvent) {
        // The reply, its content, or blank content all lead to the error dialog, an admin error
        // report and leaving the screen. This runs for every CmsContentRetrievedEvent received
        // while the fragment is registered.
        if (event.getContentReply()?.content.isNullOrBlank()) {
            MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                .setTitle(getString(R.string.something_went_wrong))
                .setMessage(
                    "Aquasoft exams are currently unavailable!\n\nPlease check your connection and try again later."
                )
                .setPositiveButton(
                    getString(R.string.ok)
                ) { dialog, _ -> dialog.dismiss() }.show()
            RestSingleton.getInstance()
                .sendAdminError(
                    AdminError(
                        "Android_Admin_Error: Promotional Display Load Failed",
                        "Could not load Promotional Display Info on Private Label Landing"
                    )
                )
            // Leaves the landing screen, since without promo content there is nothing to show.
            requireActivity().onBackPressed()
        } else {
            // The CMS content maps brand ids to their promotional display info
            val type: Type = object : TypeToken<Map<String, PromotionalDisplayInfo?>?>() {}.type
            // For content {"A": {...}, "B": {...}} and mTargetBrandId "B", only B's info is kept;
            // a brand missing from the map stores null, and nothing is shown. Malformed JSON makes
            // Gson throw here.
            val statusMap = Gson().fromJson<Map<String, PromotionalDisplayInfo>>(event.getContentReply()!!.content, type)
            App.privateLabelPromotionalDisplayInfo = statusMap[mTargetBrandId]
            showPromotionalDisplayInfo(App.privateLabelPromotionalDisplayInfo)
        }
    }
    //endregion
    //endregion

    override fun onBackPressed(): Boolean {
        // Drops any eligibility info set by the continue button, so abandoning the flow leaves no
        // stale request in App.
        App.expressExamEligibilityInfo = null
        return false
    }
}
