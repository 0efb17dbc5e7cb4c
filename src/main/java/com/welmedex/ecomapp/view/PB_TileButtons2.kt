/*
 * Builds a promo-banner view from the MAML held by the PB_Template base, checking it as soon as
 * the view is constructed. If the MAML passes validateJsonContent, updateTemplateData applies its
 * background and adds its buttons two at a time as ButtonTileMedium rows to the container in the
 * binding. Failures are posted to App.bus as AdminError events. The one exception is a failed
 * conversion while isLateInitConfig is true, which is not reported.
 */
package com.welmedex.ecomapp.view

import android.app.Activity
import android.view.LayoutInflater
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.PbTileButtons2Binding
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.ComponentIdentifier
import com.welmedex.ecomapp.model.MAMLObject
import com.welmedex.ecomapp.model.ViewConfiguration
import com.welmedex.ecomapp.utils.PromoBannerUtils

/**
 * TileButtons2: the buttons as a column of ButtonTileMedium rows of two tiles, on cards unless
 * IsCard is false; an odd last tile leaves the see-more image in the empty place.
 */
class PB_TileButtons2(val mActivity: Activity, var viewConfig: ViewConfiguration?, val mPageName: String?, val isLateInitConfig: Boolean) :
    PB_Template(mActivity, viewConfig) {

    /**
     * This property is declared above the init block, so it is set before init calls
     * updateTemplateData. Inflating with attachToParent true makes the container a child of this
     * view from the start.
     */
    private val binding = PbTileButtons2Binding.inflate(LayoutInflater.from(mActivity), this, true)

    init {
        if (mamlObject != null) {
            if (validateJsonContent(mViewMaml!!)) updateTemplateData(mViewMaml!!, mViewConfig?.componentIdentifiers)
            else handleMamlError("MAML does not meet template requirements", false)
        } else {
            // A null MAML is reported only when the config is not late-initialised, because
            // handleMamlError checks the flag it is given.
            handleMamlError("Failed to convert to MAML", isLateInitConfig)
        }
    }

    private fun handleMamlError(msg: String, isLateInitConfig: Boolean) {
        if (!isLateInitConfig) App.bus.post(AdminError("tilebuttons2", msg))
    }

    override fun getViewConfiguration() = this.mViewConfig

    override fun updateTemplateData(mamlObject: MAMLObject, componentIdentifiers: List<ComponentIdentifier>?) {
        mamlObject.backgrounds?.let { PromoBannerUtils.setBackground(mActivity, it, binding.tileButtons2Container) }

        val buttons = mamlObject.buttons ?: return
        // Buttons are paired by even index. For example, five buttons give indexes 0, 2 and 4, and
        // the last row gets buttons[4] and null, because getOrNull(5) returns null.
        for (index in buttons.indices step 2) {
            binding.tileButtons2Container.addView(
                ButtonTileMedium(mActivity, buttons[index], buttons.getOrNull(index + 1), mamlObject.isCard, mPageName))
        }
    }

    /** At least one button, each with a title and an image. */
    override fun validateJsonContent(mamlObject: MAMLObject?): Boolean {
        if (mamlObject != null) {
            // A null entry in the list makes the check false, since it?.title is then null and so
            // counts as blank.
            val buttonsValid = !mamlObject.buttons.isNullOrEmpty()
                && mamlObject.buttons!!.all { !it?.title.isNullOrBlank() && !it?.imageUrl.isNullOrBlank() }
            handleInvalidMamlTracking(true, true, buttonsValid)
            return buttonsValid
        } else {
            // Where the label or slot is absent, the error text shows "missing" in its place.
            val error = "Label:${mViewConfig?.appPersonalContentLabel ?: "missing"}, Slot:${mViewConfig?.slot ?: "missing"}, MAML is null"
            App.bus.post(AdminError("PromoBanner Invalid", error))
            return false
        }
    }

    override fun getTemplateName(): String {
        return "TileButtons2"
    }
}
