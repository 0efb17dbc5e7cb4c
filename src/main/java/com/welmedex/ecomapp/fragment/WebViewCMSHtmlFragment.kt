/*
 * Fetches a CMS document by key and shows it in a WebView. onCreateView reads the key and title
 * from the arguments. onResume registers with the app bus and requests the content, and onPause
 * unregisters, so replies are handled only while the screen is resumed. handleCmsContent loads the
 * matching reply's HTML and shows the content once the page finishes. isPageLoaded keeps that
 * state, so onViewCreated keeps the loading state until the page has finished.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.squareup.otto.Subscribe
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.WebViewCmsHtmlBinding
import com.welmedex.ecomapp.events.CmsContentRetrievedEvent
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.BundleUtils

/**
 * Shows the CMS document named by the "CMSContentKey" argument under the "PageTitle" title.
 */
class WebViewCMSHtmlFragment : ProgressFragment() {
    private var _binding: WebViewCmsHtmlBinding? = null
    private val binding get() = _binding!!
    private var isPageLoaded = false
    private var mContentKey: String? = null

    override fun onResume() {
        super.onResume()
        App.bus.register(this)
        // The request is sent on every resume. It comes after registration, so the fragment is
        // already subscribed when the reply is posted. With no key, nothing is requested.
        mContentKey?.let { RestClient.getInstance().getCmsContent(it) }
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = WebViewCmsHtmlBinding.inflate(inflater, container, false)
        mContentKey = BundleUtils.getStringFromBundle(arguments, "CMSContentKey", null)
        (activity as MyActivity).setNavigationAsset(binding.webViewCmsHtmlToolbar, R.drawable.ic_close, R.color.text_primary)
        binding.webViewCmsHtmlToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        binding.webViewCmsHtmlToolbarTitle.text = BundleUtils.getStringFromBundle(arguments, "PageTitle", "")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContentShown(isPageLoaded)
    }

    @Subscribe
    fun handleCmsContent(event: CmsContentRetrievedEvent) {
        val reply = event.contentReply ?: return
        // Replies for other keys are ignored, as is any reply that arrives after the view was
        // destroyed.
        if (reply.key != mContentKey || _binding == null) return
        binding.webViewCmsHtmlWebview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                isPageLoaded = true
                // The page can finish after the view is gone; in that case only isPageLoaded is
                // set.
                if (this@WebViewCMSHtmlFragment.view != null) {
                    setContentShown(true)
                }
            }
        }
        binding.webViewCmsHtmlWebview.loadDataWithBaseURL("http://eyewear-shop.example", reply.content, "text/html", "utf-8", null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
