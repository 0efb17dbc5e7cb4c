/*
 * Starts a lens-conversion exam flow from referral parameters on phones, and returns to a home
 * screen with an error on other screens. doAction first makes sure the shared
 * App.expressExamEligibilityInfo exists. It then copies the voucher, order, coupon and campaign
 * values into it, picks a brand id and marks the conversion flow before handing off to ExamUtils.
 * When no brand id can be found and no conversion is already set up, it posts an AdminError and
 * goes home through navigateHome, which also posts an Error for the user.
 */
package com.welmedex.ecomapp.actionhandlers

import android.util.Log

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.fragment.HomeFragment
import com.welmedex.ecomapp.fragment.HomeTabsFragment
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.Error
import com.welmedex.ecomapp.model.ExpressExamEligibilityInfo
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.CustomerUtils
import com.welmedex.ecomapp.utils.ExamUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.ScreenUtils
import com.welmedex.ecomapp.utils.TrackingHelper

import org.json.JSONObject

class ActionHandlerConversionExam(
    val examVoucherToken: String? = null,
    val orderNumber : String? = null,
    params: JSONObject,
    waitForSignIn: Boolean,
) :
    ActionHandler(params, waitForSignIn, true, true, true, false, false) {

    override fun doAction(myActivity: MyActivity) {
        // Created here only when missing because the fields below are written through it; an
        // existing instance is reused, so earlier state carries over.
        if (App.expressExamEligibilityInfo == null) {
            App.expressExamEligibilityInfo = ExpressExamEligibilityInfo()
        }

        if (ScreenUtils.isPhone(myActivity)) {
            Log.d("ExamProgressLog", "ActionHandlerConversionExam()")
            App.expressExamEligibilityInfo.run {
                // A null orderNumber or examVoucherToken overwrites whatever the request held
                // before.
                eligibilityCheckRequest.orderNumber = orderNumber
                eligibilityCheckRequest.examVoucherToken = examVoucherToken
                coupon = ActionQueuetils.getStringFromReferringParams("examcouponname", params)
                eligibilityCheckRequest.campaignCode =
                    ActionQueuetils.getStringFromReferringParams("rb", params)
            }

            FragmentNavigationManager.clearBackStack("MyActivity.navToConversionExam()")
            ActionQueuetils.addHomeToBackStack(waitForSignIn, myActivity)

            val brandIdKey = "brandId"
            var brandId: String? = ActionQueuetils.getStringFromReferringParams(brandIdKey, params)
            val targetBrandId: String? = ActionQueuetils.getStringFromReferringParams("targetbrandid", params)
            // Fall back to the target brand id when no brand id is given
            if (brandId.isNullOrBlank()) {
                brandId = targetBrandId
            }
            val expressExamEligibilityParams = App.expressExamEligibilityInfo
            // A conversion counts as under way only when the flag is set and both target brand ids
            // are non-blank; for example, the flag set with a blank right id gives false.
            val isAlreadyBeingConverted = expressExamEligibilityParams.isConvertLensFlow
                    && !expressExamEligibilityParams.eligibilityCheckRequest.targetLeftBrandId.isNullOrBlank()
                    && !expressExamEligibilityParams.eligibilityCheckRequest.targetRightBrandId.isNullOrBlank()
            if (!brandId.isNullOrBlank() || isAlreadyBeingConverted) {
                if (!targetBrandId.isNullOrBlank()) {
                    TrackingHelper.trackEvent("TargetBrandId provided: $targetBrandId", null, null)
                }
                // A brand id from the link wins; otherwise the existing left target id is reused,
                // which is non-blank here because this branch was entered with
                // isAlreadyBeingConverted true.
                App.privateLabelBrandId = if (!brandId.isNullOrBlank()) brandId else expressExamEligibilityParams.eligibilityCheckRequest.targetLeftBrandId
                // An existing conversion keeps its targets; a new one gets the same brand id for
                // both left and right.
                if (!isAlreadyBeingConverted) {
                    expressExamEligibilityParams.run {
                        isConvertLensFlow = true
                        eligibilityCheckRequest.apply {
                            targetLeftBrandId = brandId
                            targetRightBrandId = brandId
                        }
                    }
                }
                ExamUtils.handleNavigationToExamLanding(
                    activity = myActivity,
                    deeplinkData = null,
                    addToBackStack = true,
                    bundle = null
                )
            } else {
                App.bus.post(AdminError("ConversionExamMalformedUrl", "Missing brandId on conversion exam url"))
                // The user sees a generic message, while the admin event carries the specific
                // cause.
                navigateHome(myActivity, "Something went wrong on our end, please try again.")
            }
        } else {
            // Screens that are not phones skip every state write except creating the eligibility
            // info above.
            val expressingExamError = myActivity.getString(R.string.express_exam_tablet_error)
            navigateHome(myActivity, expressingExamError)
        }
    }

    /**
     * The root is HomeTabsFragment for signed-in users and HomeFragment otherwise, and the error
     * is posted after that navigation.
     */
    private fun navigateHome(myActivity: MyActivity, errorMessage: String) {
        val isSignedIn =
            CustomerUtils.isSignedIn()
        val rootClass = if (isSignedIn) {
            HomeTabsFragment::class.java
        } else {
            HomeFragment::class.java
        }
        FragmentNavigationManager.navigateToFragment(
            myActivity,
            rootClass,
            true,
            null,
            FragmentNavigationManager.NavAnimDirection.NONE
        )
        App.bus.post(Error(errorMessage))
    }

    override fun getChildClassName(): String {
        return this.javaClass.simpleName
    }

    override fun logHandlerData() {
        Log.d("ActionHandler status", getBaselineLogData())
    }

    override fun readyForAction(): Boolean {
        return !shouldBlockActionHandler()
    }
}
