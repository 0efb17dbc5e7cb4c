/*
 * Shows the page named by the "URL" argument in a WebView, with JavaScript, DOM storage and zoom
 * turned on and file URL access turned off. onCreateView configures the view, the toolbar and the
 * accessibility label. onViewCreated starts the load, and the WebViewClient reveals the content
 * when the page finishes. pageLoaded is reset for each new view, so the loading state shows until
 * that view's page has finished.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.databinding.WebviewLayoutBinding
import com.welmedex.ecomapp.utils.ActivityUtils
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.MMLogger
import com.welmedex.ecomapp.utils.StringUtils

/**
 * The in-app browser: shows the page of the "URL" argument; "hideActionBar" hides the toolbar and
 * "contentDescription" labels the page for accessibility.
 */
class WebViewFragment : ProgressFragment() {
    private var _binding: WebviewLayoutBinding? = null
    private val binding get() = _binding!!
    private var pageLoaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reset because the fragment can outlive an earlier view whose page had already loaded.
        pageLoaded = false
        _binding = WebviewLayoutBinding.inflate(inflater, container, false)
        binding.webview.apply {
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    pageLoaded = true
                    // onPageFinished can arrive after onDestroyView; in that case only the flag is
                    // set and setContentShown is skipped.
                    if (this@WebViewFragment.view != null) {
                        setContentShown(true)
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // Links stay inside this browser.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        view.loadUrl(url)
                    }
                    return false
                }
            }
            webChromeClient = WebChromeClient()
            settings.apply {
                domStorageEnabled = true
                javaScriptEnabled = true
                setSupportZoom(true)
                builtInZoomControls = true
                // These two settings stop pages loaded from file URLs from reading other file URLs
                // or other origins.
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
            }
        }

        (activity as MyActivity).setNavigationAsset(binding.toolbar, R.drawable.ic_close, R.color.white)
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        val hideActionBar = BundleUtils.getBooleanFromBundle(arguments, "hideActionBar", false)
        binding.toolbar.visibility = if (hideActionBar) View.GONE else View.VISIBLE

        var contentDescription = BundleUtils.getStringFromBundle(arguments, "contentDescription", null)
        // A missing or empty label falls back to one built from the URL, so the accessibility
        // description is always filled.
        if (StringUtils.isEmpty(contentDescription)) {
            contentDescription = "Webview for ${getUrl()}"
        }
        binding.webviewAccessibilityContentDescription.contentDescription = contentDescription
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContentShown(pageLoaded)
        binding.webview.loadUrl(getUrl())
    }

    private fun getUrl(): String {
        // Returns "" when there are no arguments or no "URL" entry. Each call leaves a breadcrumb,
        // so the breadcrumb is logged twice when the label above falls back to the URL.
        val url = arguments?.let { ActivityUtils.getBundleString(it, "URL", "") } ?: ""
        MMLogger.leaveBreadcrumb("Showing WebView for: $url")
        return url
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
