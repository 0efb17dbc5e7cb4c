/*
 * Wraps the Play Core in-app update API and limits how often a flexible update is offered. The
 * time of the last flexible offer is kept in shared preferences under one key, and 0 means it was
 * never offered. shouldOfferUpdate reads that time to decide whether a new offer is due, and
 * requestFlexibleUpdate writes the current time before it starts the flow. Both request methods
 * start the Play update flow with the same request code, so the calling activity gets either
 * result under that code. trackUpdateInfo only logs what an AppUpdateInfo reports.
 */
package com.welmedex.ecomapp.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import com.welmedex.ecomapp.activity.MyActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import java.util.Date
import kotlin.math.abs

open class LiveUpdateHelper {

    companion object {
        const val UPDATE_GRACE_PERIOD_IN_DAYS = 5
        var isImmediateUpdate = false

        fun getAppUpdateManager(context: Context): AppUpdateManager {
            return AppUpdateManagerFactory.create(context)
        }

        @Suppress("SameParameterValue")
        fun setLastOfferedUpdateDate(activity: Activity, dateInMillis: Long?) {
            // A null date is stored as 0, which shouldOfferUpdate treats as never offered, so
            // passing null makes the next check return true.
            SharedPrefsHelper.putLong(activity, "AppUpdateOfferedDate", dateInMillis ?: 0L)
        }

        fun getLastOfferedUpdateDate(activity: Activity): Long {
            return SharedPrefsHelper.getLong(activity, "AppUpdateOfferedDate")
        }

        fun shouldOfferUpdate(activity: Activity): Boolean {
            val currentDate = Date()
            val lastUpdateOffered = getLastOfferedUpdateDate(activity)
            if (lastUpdateOffered > 0) {
                //we've offered an update before, let's see when
                val lastOfferDate = Date(lastUpdateOffered)
                //get difference between last update offer and now
                val diffInMillis: Long = abs((currentDate.time - lastOfferDate.time))
                // Integer division truncates at each step, so a gap of 4 days 23 hours gives days
                // = 4, which is still inside the grace period.
                val seconds = diffInMillis / 1000
                val minutes = seconds / 60
                val hours = minutes / 60
                val days = (hours / 24).toInt()
                Log.d("InstallStatus", "Last offer, days: $days, hours: $hours, mins: $minutes, secs: $seconds")
                //offer again only once the grace period has passed (or if no time has passed at all)
                val shouldBePrompted = ((days == 0) && (diffInMillis == 0L)) || (days >= UPDATE_GRACE_PERIOD_IN_DAYS)
                if (shouldBePrompted) {
                    return true
                }
            } else {
                //we've never offered an update, let's offer it now
                return true
            }
            return false
        }

        fun requestImmediateUpdate(activity: Activity, appUpdateManager: AppUpdateManager, appUpdateInfo: AppUpdateInfo) {
            Log.d("InstallStatus", "Requesting immediate update")
            // Unlike the flexible path, this does not record the offer time, so immediate requests
            // never affect the grace-period check.
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    activity,
                    2343)
        }

        fun requestFlexibleUpdate(activity: MyActivity, appUpdateManager: AppUpdateManager, appUpdateInfo: AppUpdateInfo) {
            Log.d("InstallStatus", "Requesting flexible update")
            setLastOfferedUpdateDate(activity, Date().time)
            // The activity must implement InstallStateUpdatedListener, or this cast throws
            // ClassCastException. The listener is registered before the flow starts so it receives
            // install state changes from this flow.
            appUpdateManager.registerListener(activity as InstallStateUpdatedListener)
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    activity,
                    2343)
        }

        fun trackUpdateInfo(appUpdateInfo: AppUpdateInfo) {

            val availability = appUpdateInfo.updateAvailability()
            val availabilityStr = when (availability) {
                UpdateAvailability.UNKNOWN -> "Unknown"
                UpdateAvailability.UPDATE_NOT_AVAILABLE -> "Update Not Available"
                UpdateAvailability.UPDATE_AVAILABLE -> "Update Available"
                UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> "Update In Progress"
                else -> "Not Found"
            }

            val immediateAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            val flexAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            val staleness = appUpdateInfo.clientVersionStalenessDays()
            val version = appUpdateInfo.availableVersionCode()
            val packageName = appUpdateInfo.packageName()
            Log.d("InstallStatus", "Availability: $availabilityStr, immediateAllowed: $immediateAllowed, flexAllowed: $flexAllowed, staleness: $staleness, availableVersion: $version, packageName: $packageName")
        }
    }
}
