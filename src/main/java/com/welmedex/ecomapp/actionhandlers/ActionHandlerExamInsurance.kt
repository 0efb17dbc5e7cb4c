/*
 * Starts the exam insurance lookup on phones and falls back to a home screen with the tablet error
 * on other screens. On phones it writes the coupon and campaign code into the shared eligibility
 * info and resets the back stack to home. It then goes straight to the insurance landing for
 * signed-in users. Signed-out users are sent to sign in, with App.waitingSignInForExamInsurance
 * set and a bundle flag named ClearWaitForSignInInsuranceOnBack.
 */
package com.welmedex.ecomapp.actionhandlers

import android.os.Bundle
import android.util.Log

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.fragment.HomeFragment
import com.welmedex.ecomapp.fragment.HomeTabsFragment
import com.welmedex.ecomapp.fragment.SignInFragment
import com.welmedex.ecomapp.model.Error
import com.welmedex.ecomapp.model.ExpressExamEligibilityInfo
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.CustomerUtils
import com.welmedex.ecomapp.utils.ExamUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.ScreenUtils

import org.json.JSONObject

class ActionHandlerExamInsurance(params: JSONObject, waitForSignIn: Boolean) :
    ActionHandler(
        params,
        waitForSignIn,
        true,
        true,
        true,
        false,
        false
    ) {

    override fun doAction(myActivity: MyActivity) {
        // Created only when missing, so existing eligibility state such as the voucher or brand
        // targets stays in place.
        if (App.expressExamEligibilityInfo == null) {
            App.expressExamEligibilityInfo = ExpressExamEligibilityInfo()
        }

        if (ScreenUtils.isPhone(myActivity)) {
            Log.d("ExamProgressLog", "ActionHandlerExamInsurance()")
            // Values missing from the referral are written as getStringFromReferringParams returns
            // them, replacing any earlier coupon and campaign code.
            App.expressExamEligibilityInfo.apply {
                coupon = ActionQueuetils.getStringFromReferringParams("examcouponname", params)
                eligibilityCheckRequest.campaignCode =
                    ActionQueuetils.getStringFromReferringParams("rb", params)
            }

            FragmentNavigationManager.clearBackStack("MyActivity.navToUHCInsuranceLookup()")
            ActionQueuetils.addHomeToBackStack(waitForSignIn, myActivity)

            // Sign-in status is checked after the back stack reset, so both paths start from the
            // same home base.
            if (CustomerUtils.isSignedIn()) {
                ExamUtils.navigateToExamInsuranceLanding(myActivity, null)
            } else {
                // Remember the insurance lookup so it can continue after sign in
                App.waitingSignInForExamInsurance = true
                val bundle = Bundle()
                bundle.apply {
                    putBoolean("ClearWaitForSignInInsuranceOnBack", true)
                }

                FragmentNavigationManager.navigateToFragment(myActivity, SignInFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD)
            }
        } else {
            // The root choice matches ActionHandlerConversionExam.navigateHome: HomeTabsFragment
            // when signed in and HomeFragment otherwise, after which the tablet error is posted.
            val rootClass =
                if (CustomerUtils.isSignedIn()) {
                    HomeTabsFragment::class.java
                } else {
                    HomeFragment::class.java
                }

            FragmentNavigationManager.navigateToFragment(myActivity, rootClass, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
            App.bus.post(Error(myActivity.getString(R.string.express_exam_tablet_error)))
        }
    }

    override fun logHandlerData() {
        Log.d("ActionHandler status", getBaselineLogData())
    }

    override fun readyForAction(): Boolean {
        return !shouldBlockActionHandler()
    }

    override fun getChildClassName(): String {
        return javaClass.simpleName
    }
}
