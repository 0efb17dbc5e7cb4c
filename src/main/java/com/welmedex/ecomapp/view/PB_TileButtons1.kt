/*
 * Builds the tile-button banner from the MAML that PB_Template holds. At construction, content
 * that passes validateJsonContent is rendered; content that fails it is reported as an AdminError
 * on the app bus. A conversion failure is reported only when the configuration is not late-init.
 * Rendering sets the background, then inflates one tile per button into the container, loads its
 * image with Picasso and wires a tap that tracks, then navigates.
 */
package com.welmedex.ecomapp.view

import android.app.Activity
import android.view.LayoutInflater
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.ButtonTileBinding
import com.welmedex.ecomapp.databinding.PbTileButtons1Binding
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.ComponentIdentifier
import com.welmedex.ecomapp.model.MAMLObject
import com.welmedex.ecomapp.model.ViewConfiguration
import com.welmedex.ecomapp.utils.PromoBannerUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.squareup.picasso.Picasso

/**
 * TileButtons1: a horizontally scrolling row of tiles, one per button, each on a card (cards
 * cannot be toggled off), opening its button's action.
 */
class PB_TileButtons1(val mActivity: Activity, var viewConfig: ViewConfiguration?, val mPageName: String?, val isLateInitConfig: Boolean) :
    PB_Template(mActivity, viewConfig) {

    /**
     * Inflated and attached before init runs, so updateTemplateData can add tiles to the
     * container.
     */
    private val binding = PbTileButtons1Binding.inflate(LayoutInflater.from(mActivity), this, true)

    init {
        if (mamlObject != null) {
            if (validateJsonContent(mViewMaml!!)) updateTemplateData(mViewMaml!!, mViewConfig?.componentIdentifiers)
            else handleMamlError("MAML does not meet template requirements", false)
        } else {
            handleMamlError("Failed to convert to MAML", isLateInitConfig)
        }
    }

    private fun handleMamlError(msg: String, isLateInitConfig: Boolean) {
        // Late-init configurations skip the report, so their conversion failures post nothing.
        if (!isLateInitConfig) App.bus.post(AdminError("tilebuttons1", msg))
    }

    override fun getViewConfiguration() = this.mViewConfig

    override fun updateTemplateData(mamlObject: MAMLObject, componentIdentifiers: List<ComponentIdentifier>?) {
        // The background is set only when the MAML has backgrounds.
        mamlObject.backgrounds?.let { PromoBannerUtils.setBackground(mActivity, it, binding.root) }

        // Each call appends tiles; the container is not cleared first.
        mamlObject.buttons?.forEach { button ->
            val tile = ButtonTileBinding.inflate(LayoutInflater.from(mActivity), binding.tileButtonsContainer, true)
            Picasso.with(context).load(button.imageUrl).into(tile.tileButtonImageView)
            tile.tileButtonTextView.text = button.title
            // As ButtonTileMedium's tiles: a tile without an action takes no tap.
            if (!button.actionUrl.isNullOrBlank()) {
                tile.tileButtonCardView.setOnClickListener {
                    // The tracking event is sent before navigation, and only when the message is
                    // not blank.
                    if (!button.trackingMessage.isNullOrBlank()) TrackingHelper.trackEvent(button.trackingMessage!!, mPageName, null)
                    PromoBannerUtils.handlePageNavigation(mActivity, button.actionUrl!!, button.destination)
                }
            }
        }
    }

    /** At least one button, each with a title and an image. */
    override fun validateJsonContent(mamlObject: MAMLObject?): Boolean {
        if (mamlObject != null) {
            // Fails on a null or empty list. It also fails on any null button, since it?.title is
            // then null and isNullOrBlank accepts null, and on any button with a blank title or
            // image URL.
            val buttonsValid = !mamlObject.buttons.isNullOrEmpty()
                && mamlObject.buttons!!.all { !it?.title.isNullOrBlank() && !it?.imageUrl.isNullOrBlank() }
            handleInvalidMamlTracking(true, true, buttonsValid)
            return buttonsValid
        } else {
            // A missing label or slot appears as "missing" in the posted message.
            val error = "Label:${mViewConfig?.appPersonalContentLabel ?: "missing"}, Slot:${mViewConfig?.slot ?: "missing"}, MAML is null"
            App.bus.post(AdminError("PromoBanner Invalid", error))
            return false
        }
    }

    override fun getTemplateName(): String {
        // The name this banner reports as its template.
        return "TileButtons1"
    }
}
