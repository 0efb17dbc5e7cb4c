/*
 * Tells a caller an image load failed or its resource is ready.
 */
package com.welmedex.ecomapp.listener;

public interface GlideInitListener {

    void onLoadFailed();

    void onResourceReady();
}
