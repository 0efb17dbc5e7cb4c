/*
 * Hosts a WebView for a URL passed in the fragment arguments, shown behind the progress state of
 * ProgressFragment until loading ends. The WebView is created and configured while the view is
 * built, and the URL is loaded once the view exists. A handler taken from App, when present, takes
 * over link navigation and back presses. Arguments also control whether the toolbar is hidden and
 * what accessibility description the page gets.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.Toolbar

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.handler.ManagedWebViewUrlLoadingHandler
import com.welmedex.ecomapp.utils.ActivityUtils
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.MMLogger
import com.welmedex.ecomapp.utils.StringUtils

class ManagedWebViewFragment : ProgressFragment() {

    private var mWebView: WebView? = null
    private var pageLoaded = false
    private lateinit var mToolbar: Toolbar
    private lateinit var mContentDescriptionView: View
    private var urlLoadingHandler: ManagedWebViewUrlLoadingHandler? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reset for each new view so a new WebView starts in the not-loaded state.
        pageLoaded = false
        urlLoadingHandler = App.managedWebViewUrlLoadingHandler

        val view = inflater.inflate(R.layout.webview_layout, null, false)
        mWebView = view.findViewById(R.id.webview)

        mWebView?.apply {
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    pageLoaded = true
                    // The page can finish after onDestroyView, so progress state is only changed
                    // while the fragment still has a view.
                    if (this@ManagedWebViewFragment.view != null) {
                        setContentShown(true)
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // With a handler, it always returns true, so the WebView never loads the link
                    // itself and the handler decides.
                    return if (urlLoadingHandler != null) {
                        urlLoadingHandler!!.shouldOverrideUrlLoading(view, url)
                        true
                    } else if (url.startsWith("http://") || url.startsWith("https://")) {
                        // always navigate within webviews
                        view.loadUrl(url)
                        false
                    } else {
                        // Non-http schemes return false, which leaves them to the WebView's
                        // default loading.
                        false
                    }
                }
            }

            mContentDescriptionView = view.findViewById(R.id.webview_accessibility_content_description)
            webChromeClient = WebChromeClient()

            settings.apply {
                domStorageEnabled = true
                saveFormData = true
                javaScriptEnabled = true
                setSupportZoom(true)
                javaScriptCanOpenWindowsAutomatically = true
                // File URLs cannot read other file or cross-origin content, while JavaScript and
                // DOM storage stay on for the pages.
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
                builtInZoomControls = true
            }

            requestFocus(View.FOCUS_DOWN)
            // Grabs focus on press and release if the view lacks it. Returning false leaves the
            // event unconsumed so the WebView still handles it.
            setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> if (!v.hasFocus()) {
                        v.requestFocus()
                    }
                }
                false
            }
        }

        val hideActionBar = BundleUtils.getBooleanFromBundle(arguments, "hideActionBar", false)

        // Initialize Core Navigation Assets
        mToolbar = view.findViewById(R.id.toolbar)
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_close, R.color.white)
        mToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        mToolbar.visibility = if (hideActionBar) View.GONE else View.VISIBLE

        var contentDescription = getContentDescription(arguments)
        // When the description is absent or empty, the URL is used instead. For example, a URL
        // argument "u" gives "Webview for u".
        if (StringUtils.isEmpty(contentDescription)) {
            contentDescription = "Webview for ${getUrl()}"
        }
        mContentDescriptionView.contentDescription = contentDescription

        return view
    }

    private fun getContentDescription(args: Bundle?): String? {
        return if (args != null && args.containsKey("contentDescription")) {
            args.getString("contentDescription")
        } else null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (pageLoaded) {
            setContentShown(true)
        } else {
            setContentShown(false)
        }

        // Relies on onCreateView having set mWebView. getUrl logs a breadcrumb each time, so one
        // is logged here and one during onCreateView.
        mWebView!!.loadUrl(getUrl())
    }

    fun getUrl(): String {
        // An empty string is returned when there are no arguments; the "URL" lookup also passes an
        // empty default.
        var url = ""
        val args = arguments
        if (args != null) {
            url = ActivityUtils.getBundleString(args, "URL", "")
        }
        MMLogger.leaveBreadcrumb("Showing WebView for: $url")
        return url
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view's WebView is not kept by the fragment.
        mWebView = null
    }

    override fun onBackPressed(): Boolean {
        // The handler decides when it exists; otherwise the superclass behaviour applies.
        return urlLoadingHandler?.onBackPressed() ?: super.onBackPressed()
    }
}
