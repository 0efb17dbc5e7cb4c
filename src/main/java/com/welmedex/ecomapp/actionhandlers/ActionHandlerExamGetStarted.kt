/*
 * Routes an exam get-started action to one of three outcomes, after first creating the shared
 * eligibility info if it is missing. If an exam voucher is already in the cart, a dialog offers to
 * open the cart instead. When the current screen is not the dynamic landing page, the back stack
 * is rebuilt as home, then the landing page, then ExamGetStarted. When the landing page is already
 * showing, ExamGetStarted is simply shown over it.
 */
package com.welmedex.ecomapp.actionhandlers

import android.os.Bundle
import android.util.Log

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.fragment.CartFragment
import com.welmedex.ecomapp.fragment.ExamDynamicLandingPageFragment
import com.welmedex.ecomapp.fragment.ExamGetStarted
import com.welmedex.ecomapp.model.ExpressExamEligibilityInfo
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import org.json.JSONObject

class ActionHandlerExamGetStarted(params: JSONObject, waitForSignIn: Boolean) :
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
        if (App.expressExamEligibilityInfo == null) {
            App.expressExamEligibilityInfo = ExpressExamEligibilityInfo()
        }
        // The cart check takes priority over both landing-page branches.
        if (CartUtils.isExamVoucherInCart()) {
            MaterialAlertDialogBuilder(myActivity, R.style.material_alert_dialog_theme)
                .setTitle(myActivity.getString(R.string.exam_in_cart_error_title))
                .setMessage(myActivity.getString(R.string.exam_in_cart_error_message))
                .setPositiveButton(myActivity.getString(R.string.view_in_cart)) { dialogInterface, _ ->
                    FragmentNavigationManager.clearBackStack("ActionHandlerExamGetStarted")
                    // The stack is rebuilt only when the user taps view-in-cart; dismissing leaves
                    // navigation untouched.
                    ActionQueuetils.addHomeToBackStack(waitForSignIn, myActivity)
                    FragmentNavigationManager.navigateToFragment(
                        myActivity,
                        CartFragment::class.java,
                        true,
                        null,
                        FragmentNavigationManager.NavAnimDirection.FORWARD
                    )
                    dialogInterface.dismiss()
                }
                .setNegativeButton(myActivity.getString(R.string.dismiss)) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .show()
        } else if (!"ExamDynamicLandingPageFragment".equals(
                FragmentNavigationManager.getCurrentFragmentName(),
                ignoreCase = true
            )
        ) {
            // Reached when the current fragment name is not ExamDynamicLandingPageFragment in any
            // letter case, which includes a null name.
            FragmentNavigationManager.clearBackStack("ActionHandlerExamGetStarted")
            ActionQueuetils.addHomeToBackStack(waitForSignIn, myActivity)
            val args = Bundle()
            val dynamicLandingPageOverride = App.expressExamEligibilityInfo.examLandingPageOverride
            // The override key is added only when a non-blank value exists; otherwise the landing
            // page gets empty arguments.
            if (!dynamicLandingPageOverride.isNullOrBlank()) {
                args.putString(
                    "ExamLandingAppLandingPage",
                    App.expressExamEligibilityInfo.examLandingPageOverride
                )
            }

            // Registered before ExamGetStarted is navigated to, so it sits between the home entry
            // and the new screen.
            FragmentNavigationManager.addFragmentToBackstack(
                myActivity,
                ExamDynamicLandingPageFragment::class.java,
                args,
                false
            )
            FragmentNavigationManager.navigateToFragment(
                myActivity,
                ExamGetStarted::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        } else {
            // The landing page is already current, so only ExamGetStarted is shown and the
            // existing stack is left as is.
            FragmentNavigationManager.navigateToFragment(
                myActivity,
                ExamGetStarted::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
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
