/*
 * Routes a brand link either to the cart or to parameter entry. doAction looks up brandId; if the
 * brand is searchable, or the discontinued-brand override is on, and the customer has a
 * prescription with that brand and a patient, it queues an ActionHandlerCart on App.actionQueue
 * and does not navigate itself. Otherwise goToProductDetails resets the shared prescription state
 * for the brand and picks a screen.
 */
package com.welmedex.ecomapp.actionhandlers

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.fragment.HomeTabsFragment
import com.welmedex.ecomapp.fragment.ParameterEntryFragment
import com.welmedex.ecomapp.model.Brand
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.Lens
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.utils.CustomerUtils
import com.welmedex.ecomapp.utils.DebugHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import org.json.JSONObject

class ActionHandlerProductDetails(
    var brandId: String,
    params: JSONObject,
    waitForSignIn: Boolean
) : ActionHandler(params, waitForSignIn, true, true, false, false, false){
    override fun doAction(myActivity: MyActivity) {
        val brand = BrandHelper.getBrandById(brandId)
        // A null brand, or one hidden from search with the override off, skips the prescription
        // lookup; goToProductDetails then sends it to home.
        if(brand != null && (brand.includeInProductSearch || DebugHelper.isOverrideEnabled(App.isOverridingDiscontinuedBrands))){
            val existingRx = CustomerUtils.getFirstPrescriptionContainingBrandId(brandId)
            val patient = existingRx?.patient
            // A prescription with no patient counts as no match and falls through to product
            // details.
            if(existingRx != null && patient != null) {
                val actionHandlerCart = ActionHandlerCart(patient, existingRx, null, null, null, params, waitForSignIn, false)
                App.actionQueue.queueActionHandler(myActivity, actionHandlerCart)
            }
            else {
                goToProductDetails(myActivity, brand)
            }
        }
        else {
            goToProductDetails(myActivity, brand)
        }
    }

    /**
     * brand may be null; the state reset below still runs before either screen is chosen.
     */
    private fun goToProductDetails(myActivity: MyActivity, brand: Brand?) {

        // Clear any leftovers from a prior prescription
        App.newPrescription = NewPrescription()
        // Each eye gets a new Lens with the same brandId and an empty parameter list, so no eye
        // keeps values from before.
        App.newPrescription.leftEyeLens = Lens()
        App.newPrescription.leftEyeLens.brandId = brandId
        App.newPrescription.leftEyeLens.parameters = ArrayList()
        App.newPrescription.rightEyeLens = Lens()
        App.newPrescription.rightEyeLens.brandId = brandId
        App.newPrescription.rightEyeLens.parameters = ArrayList()
        App.cartPatient = CartPatient()
        FragmentNavigationManager.clearBackStack("ActionHandlerProductDetails")
        // Home is shown when brand is null or has a blank brandId, cannot be ordered in the app,
        // or is hidden from search with the override off. A null brand makes isNullOrBlank true
        // and short-circuits, so the !! only runs on a non-null brand.
        if (brand?.brandId.isNullOrBlank() || !brand!!.canBeOrderedInApp ||
            (!brand.includeInProductSearch && !DebugHelper.isOverrideEnabled(App.isOverridingDiscontinuedBrands))) {
            FragmentNavigationManager.navigateToFragment(myActivity as FragmentActivity, HomeTabsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
        } else {
            ActionQueuetils.addHomeToBackStack(waitForSignIn, myActivity)
            FragmentNavigationManager.navigateToFragment(myActivity as FragmentActivity, ParameterEntryFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
        }
    }
    override fun logHandlerData() {
        Log.d("ActionHandler status",this.baselineLogData)
    }

    override fun readyForAction(): Boolean {
        return !shouldBlockActionHandler()
    }

    override fun getChildClassName(): String {
        return ActionHandlerProductDetails::class.java.simpleName
    }

}
