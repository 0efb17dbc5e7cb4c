/*
 * Provides a page template that inflates pb_empty_view and puts no content into it. The init block
 * checks the base template's converted MAML and posts an AdminError tagged "emptyview" on the bus
 * when it is missing, unless the config is initialized late.
 */
package com.welmedex.ecomapp.view

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.ComponentIdentifier
import com.welmedex.ecomapp.model.MAMLObject
import com.welmedex.ecomapp.model.ViewConfiguration

@SuppressLint("ViewConstructor")
class PB_EmptyView(val mActivity: Activity, var viewConfig: ViewConfiguration?, val mPageName: String?, val isLateInitConfig: Boolean)
    : PB_Template(mActivity, viewConfig) {

    private var mContentView: View = View.inflate(mActivity, R.layout.pb_empty_view, this)

    /**
     * This runs after mContentView is inflated, because Kotlin runs initializers in declaration
     * order. Validation here always passes, so only a null mamlObject leads to an error.
     */
    init {
        if (mamlObject == null) {
            handleMamlError("Failed to convert to MAML", isLateInitConfig)
        } else {
            if (validateJsonContent(mViewMaml!!)) {
                updateTemplateData(mViewMaml!!, null)
            } else {
                handleMamlError("MAML does not meet template requirements", false)
            }
        }
    }

    /**
     * Posts only when isLateInitConfig is false; a failed validation passes false, so that case
     * would always be reported.
     */
    private fun handleMamlError(errorText: String, isLateInitConfig: Boolean) {
        if (!isLateInitConfig) {
            App.bus.post(AdminError("emptyview", errorText))
        }
    }

    override fun getViewConfiguration(): ViewConfiguration? = mViewConfig

    override fun getTemplateName(): String = "App_EmptyView"

    // The empty view has no content to fill
    override fun updateTemplateData(mamlObject: MAMLObject, componentIdentifiers: List<ComponentIdentifier>?) {
    }

    override fun validateJsonContent(mamlObject: MAMLObject?): Boolean {
        return true
    }

}
