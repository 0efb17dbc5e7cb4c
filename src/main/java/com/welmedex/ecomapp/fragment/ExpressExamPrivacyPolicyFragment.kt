/*
 * Shows the exam privacy policy, fetched as HTML from the CMS, in a WebView and keeps a progress
 * state until the page finishes loading. Each resume registers on the app's event bus and then
 * asks RestClient for the content. The reply comes back as a CmsContentRetrievedEvent to the
 * subscriber method, which loads it into the WebView. Unregistering on pause means replies that
 * arrive while paused are not delivered here. The isPageLoaded flag outlives the view, so a
 * recreated view starts either shown or in progress depending on it.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.constants.ContentKey
import com.welmedex.ecomapp.events.CmsContentRetrievedEvent
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.TealiumHelper
import com.squareup.otto.Subscribe

class ExpressExamPrivacyPolicyFragment : ProgressFragment() {

    private var mWebView: WebView? = null
    /**
     * Set when the WebView reports its page finished; read in onViewCreated to pick the initial
     * shown state.
     */
    private var isPageLoaded = false
    private val mPageName = "Exam Privacy Policy"

    override fun onResume() {
        super.onResume()
        // Registering before the request means a subscriber is in place when the reply event is
        // posted.
        App.bus.register(this)
        // This runs on every resume, so coming back to the screen fetches and loads the content
        // again.
        RestClient.getInstance().getCmsContent(ContentKey.MOBILEAPP_EXPRESSEXAM_PRIVACYPOLICY.toString())
        requireActivity().setTitle(R.string.privacy_policy)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.exam_privacy_policy, null, false)

        mWebView = v.findViewById<View>(R.id.express_exam_privacy_policy_webview) as WebView?

        TealiumHelper.trackPage(mPageName, "Eligibility", null)

        // The host must be MyActivity for the navigation setup below; the cast throws otherwise.
        val toolbar = v.findViewById<View>(R.id.toolbar) as Toolbar
        (activity as MyActivity).setNavigationAsset(toolbar, R.drawable.ic_close, R.color.text_primary)
        // The close icon acts as back, which leaves this screen.
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        val title = toolbar.findViewById<View>(R.id.main_toolbarTitle) as TextView
        title.text = getString(R.string.privacy_policy)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContentShown(isPageLoaded)
    }

    private fun setupWebView(content: String) {
        // The reply can arrive after onDestroyView has cleared the WebView, and in that case the
        // content is dropped.
        if (mWebView != null) {
            mWebView!!.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    isPageLoaded = true
                    // The fragment's view may already be gone when loading finishes
                    if (this@ExpressExamPrivacyPolicyFragment.view != null) {
                        setContentShown(true)
                    }
                }
            }
            // Loads the HTML string directly against a fixed base URL, which relative references
            // in the content resolve against.
            mWebView!!.loadDataWithBaseURL("http://eyewear-shop.example", content, "text/html", "utf-8", null)
        }
    }

    @Subscribe
    fun handleTermsOfService(event: CmsContentRetrievedEvent) {
        // Replies for every content key come on this event type, so only a non-null reply with the
        // privacy policy key is loaded.
        event.contentReply?.let { reply ->
            if (reply.key == ContentKey.MOBILEAPP_EXPRESSEXAM_PRIVACYPOLICY.toString()) {
                setupWebView(reply.content)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference stops the fragment from keeping the destroyed view hierarchy
        // alive.
        mWebView = null
    }
}
