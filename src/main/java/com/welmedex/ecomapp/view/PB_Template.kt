/*
 * Forms the base view for promo banner templates. Subclasses supply the template name,
 * configuration, validation and data binding. The base converts the configuration's MAML JSON once
 * and caches the result in mViewMaml, reports invalid content as AdminError events, and optionally
 * keeps the view registered on App.bus only while it is attached to a window.
 */
package com.welmedex.ecomapp.view

import android.app.Activity
import android.widget.LinearLayout

import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.ComponentIdentifier
import com.welmedex.ecomapp.model.MAMLObject
import com.welmedex.ecomapp.model.ViewConfiguration
import com.welmedex.ecomapp.utils.PromoBannerUtils

abstract class PB_Template(mActivity: Activity, var mViewConfig: ViewConfiguration?, val registeringOnBus: Boolean = false) : LinearLayout(mActivity) {
    abstract fun getTemplateName(): String
    abstract fun updateTemplateData(mamlObject: MAMLObject, componentIdentifiers: List<ComponentIdentifier>?)
    abstract fun getViewConfiguration(): ViewConfiguration?
    abstract fun validateJsonContent(mamlObject: MAMLObject?): Boolean

    /**
     * Filled on the first read of mamlObject, and a later change to mViewConfig does not reset it.
     */
    var mViewMaml: MAMLObject? = null

    fun handleInvalidMamlTracking(isTextValid: Boolean, isImageValid: Boolean, isButtonValid: Boolean) {
        // A single event carries all three flags, so one invalid part is enough to post it.
        if (!isTextValid || !isImageValid || !isButtonValid) {
            App.bus.post(AdminError("PromoBanner Invalid", "Label:${mViewConfig?.appPersonalContentLabel ?: "missing"}, Slot:${mViewConfig?.slot ?: "missing"}, textsValid: $isTextValid, imagesValid: $isImageValid, buttonsValid: $isButtonValid"))
        }
    }

    // non-abstract functions
    val mamlObject: MAMLObject?
        get() {
        // The return inside apply leaves the getter, so the final null is reached only when
        // mViewConfig is null.
        mViewConfig?.apply {
            // converted MAML is cached after the first call
            if (mViewMaml == null)
                mViewMaml = PromoBannerUtils.convertJsonToMAML(mViewConfig?.maml!!)
            return mViewMaml
        }
        return null
    }

    fun isMamlContentValid(): Boolean { return validateJsonContent(mamlObject) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here and unregistering on detach keeps the bus subscription limited to the
        // time the view is in a window.
        if (registeringOnBus == true)
            App.bus.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (registeringOnBus == true)
            App.bus.unregister(this)
    }
}
