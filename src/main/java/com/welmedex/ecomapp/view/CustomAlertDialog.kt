/*
 * Shows three dialogs built on Material alert builders: a permission disclosure, a
 * permission-denied notice and a push opt-in primer. Each sends its positive, negative and cancel
 * actions to the subclass's abstract handlers. Each build method creates its own
 * MaterialAlertDialogBuilder with the themed style and shows it, so this instance mainly carries
 * the handlers. The disclosure and opt-in dialogs send a tracking event after the handler runs,
 * and the companion opens this app's system settings page.
 */
package com.welmedex.ecomapp.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder

abstract class CustomAlertDialog(context: Context) : MaterialAlertDialogBuilder(context) {
    abstract fun handlePositiveTap(dialog: DialogInterface)
    abstract fun handleNegativeTap(dialog: DialogInterface)
    abstract fun handleOnCancel()


    /**
     * The layout is inflated with a null root, so its root layout params are not applied. A null
     * message becomes an empty string, and permissionName is embedded in every tracking event.
     */
    fun buildPermissionDialog(context: Context, layoutId: Int, title: String, message: String?, permissionName: String) {
        val layout: View = LayoutInflater.from(context).inflate(layoutId, null, false)
        val build = MaterialAlertDialogBuilder(context, R.style.material_alert_dialog_theme)
            .setView(layout)
            .setTitle(title)

        build.setMessage(message?:"")
            .setPositiveButton("ACCEPT") { dialog, _ ->
                handlePositiveTap(dialog)
                // The event is sent after the handler returns, so a handler that throws skips it.
                TrackingHelper.trackEvent("PermissionDisclosure - Accepted ($permissionName)", null, null)
            }.setNegativeButton("NOT NOW") {dialog, _ ->
                handleNegativeTap(dialog)
                TrackingHelper.trackEvent("PermissionDisclosure - Declined ($permissionName)", null, null)
            }.setOnCancelListener {dialog ->
                handleOnCancel()
                TrackingHelper.trackEvent("PermissionDisclosure - Dismissed ($permissionName)", null, null)
            }.show()
    }

    /**
     * A null message uses the generic denied text. The "SETTINGS" button runs only
     * handlePositiveTap; it does not open settings itself. No tracking is sent.
     */
    fun buildPermissionDeniedDialog(context: Context, title: String, message: String?) {
        val build = MaterialAlertDialogBuilder(context, R.style.material_alert_dialog_theme)
            .setTitle(title)

        val finalMessage = message?:context.getString(R.string.permission_denied_body_generic)
        build.setMessage(finalMessage)
            .setPositiveButton("SETTINGS") { dialog, _ ->
                handlePositiveTap(dialog)
            }.setNegativeButton("DISMISS") {dialog, _ ->
                handleNegativeTap(dialog)
            }.setOnCancelListener {dialog ->
                handleOnCancel()
            }.show()
    }

    /**
     * Uses a fixed layout and title and no message.
     */
    fun buildPushOptInDialog(context: Context) {
        val layout: View = LayoutInflater.from(context).inflate(R.layout.push_opt_in_alert, null, false)
        val build = MaterialAlertDialogBuilder(context, R.style.material_alert_dialog_theme)
            .setView(layout)
            .setTitle("Stay Informed")


        build.setPositiveButton("ACCEPT") { dialog, _ ->
            handlePositiveTap(dialog)
            TrackingHelper.trackEvent("Push Opt In Primer - Accepted", null, null)
        }.setNegativeButton("NOT NOW") {dialog, _ ->
            handleNegativeTap(dialog)
            TrackingHelper.trackEvent("Push Opt In Primer - Declined", null, null)
        }.setOnCancelListener {dialog ->
            handleOnCancel()
            TrackingHelper.trackEvent("Push Opt In Primer - Dismissed", null, null)
        }.show()
    }


    companion object {
        /**
         * Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is needed.
         * NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen off the back stack and out
         * of recents.
         */
        fun navigateToAppSettings(){
            val intent = Intent()
            intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:${App.context.packageName}")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            App.context.startActivity(intent)
        }
    }
}
