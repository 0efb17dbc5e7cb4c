package com.welmedex.ecomapp.handler;

import android.webkit.WebView;

/**
 * Decides what a managed web view does with each URL it is about to load (the web view itself
 * loads nothing once a handler is set), and what back does.
 */
public interface ManagedWebViewUrlLoadingHandler {

    /**
     * Returns nothing. With a handler set, loading the URL is up to the handler.
     */
    void shouldOverrideUrlLoading(WebView view, String url);

    /** True when back was handled here. */
    boolean onBackPressed();
}
