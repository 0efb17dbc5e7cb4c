package com.welmedex.ecomapp.utils

import android.view.View
import android.widget.ImageView

import com.squareup.picasso.Callback

/**
 * [Callback] used for using an image loaded via Picasso as a background
 * for the layout
 */
class BackgroundImageCallback(private val layout: View, private val img: ImageView) : Callback {
    /**
     * Set the view's background when the image loads successfully
     */
    override fun onSuccess() {
        // Runs only once Picasso has filled the ImageView, so the drawable is loaded by this
        // point.
        layout.background = img.drawable
    }

    /**
     * On failure the layout keeps its current background.
     */
    override fun onError() { }
}
