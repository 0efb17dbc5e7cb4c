package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.DefaultQuantity
import com.welmedex.ecomapp.model.DeletePatientResponse
import com.welmedex.ecomapp.model.DeletePrescriptionReply
import com.welmedex.ecomapp.model.InAppMessageHelper
import com.welmedex.ecomapp.model.NewOrderPrescription
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.SavePrescriptionReply
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.ExpressExamHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.OrderHelper
import com.welmedex.ecomapp.utils.PrescriptionImageUtils
import com.welmedex.ecomapp.utils.PrescriptionUtils
import com.welmedex.ecomapp.utils.SavePrescriptionListener
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.SubscriptionHelper
import com.squareup.otto.Subscribe
import java.util.ArrayList

class QuantitySelectFragment : ProgressFragment(), AnimateBack, SavePrescriptionListener, BackButtonListener {

    private var mAppCartPatientReorderPeriod: Int = 0
    var mAppCartPatientSelectedQuantity: DefaultQuantity? = null

    private var mAppNewPrescription: NewPrescription? = null

    private var mCartId: String? = null

    private var mCustomerDataIsCorruptOrMissing = false

    private var mOrderSummaryTimer: CountDownTimer? = null

    private var mPatientHasAlreadyBeenSaved = false
    private var mPatientToDelete: Patient? = null

    private var mSavePrescriptionReply: SavePrescriptionReply? = null

    /**
     * Generate a descriptive string for use in log output
     *
     * @return the string
     */
    private val bundleLog: String
        get() {
            // Each flag is read live from the arguments, so this reflects them at the time of
            // logging.
            var log = ""
            log += " | BundleLog: "
            log += " (enrollFromCart: " + isEnrollFromCart + ")"
            log += " (isEdit: " + isEdit + ")"
            log += " (isEditFromCart: " + isEditFromCart + ")"
            log += " (isNewSubscription: " + isNewSubscription + ")"
            log += " (isSubscriptionUpdate: " + isUpdateSubscription + ")"
            log += " (isFromRxWallet: " + isFromRxWallet + ")"

            return log
        }

    /**
     * Checks the App new prescription and cart patient for missing info.
     *
     * @return true if any info is missing.
     */
    private fun isMissingInfo(): Boolean {
        var errorReasonString: String? = null
        // The checks run in order and only the first failing reason is logged. Later checks may
        // assume the prescription is non-null.
        if (App.newPrescription == null) {
            errorReasonString = "App.newPrescription is null"
        } else if (App.newPrescription != null && App.newPrescription.leftEyeLens == null && App.newPrescription.rightEyeLens == null) {
            errorReasonString = "App.newPrescription both lenses null"
        } else if (App.newPrescription.leftEyeLens != null && StringUtils.isEmpty(App.newPrescription.leftEyeLens.brandId)) {
            errorReasonString = "App.newPrescription left lens exists, but has no brandId"
        } else if (App.newPrescription.rightEyeLens != null && StringUtils.isEmpty(App.newPrescription.rightEyeLens.brandId)) {
            errorReasonString = "App.newPrescription right lens exists, but has no brandId"
        } else if (App.cartPatient == null) {
            errorReasonString = "App.cartPatient is null"
        }

        if (StringUtils.isNotEmpty(errorReasonString)) {
            var logString = errorReasonString + " | backstack: "
            // A failed back-stack lookup is logged as text and does not stop the error report.
            try {
                logString += FragmentNavigationManager.getBackStackAsString()
            } catch (ignored: Exception) {
                logString += "failed Lookup"
            }

            logString += " | custToken: "
            if (App.customer != null && StringUtils.isNotEmpty(App.customer.customerToken)) {
                logString += App.customer.customerToken
            } else {
                logString += "null"
            }

            logString += " | examInfo: " + ExpressExamHelper.getExamInformationLog()
            logString += " | bundleLog: " + bundleLog

            // The flag stays set once missing data has been found.
            mCustomerDataIsCorruptOrMissing = true

            Log.e("Quantiy Select Error", logString)
            return true
        } else {
            return false
        }
    }

    /**
     * Each flag is read from the arguments on every access, and a missing key reads as false.
     */
    private val isEnrollFromCart: Boolean
        get() = BundleUtils.getBooleanFromBundle(arguments, "EnrollFromCart", false)

    private val isEdit: Boolean
        get() = BundleUtils.getBooleanFromBundle(arguments, "Edit", false)

    private val isEditFromCart: Boolean
        get() = BundleUtils.getBooleanFromBundle(arguments, "EditFromCart", false)

    private val isNewSubscription: Boolean
        get() = BundleUtils.getBooleanFromBundle(arguments, "NewSubscription", false)

    private val isUpdateSubscription: Boolean
        get() = BundleUtils.getBooleanFromBundle(arguments, "UpdateSubscription", false)

    private val isFromRxWallet: Boolean
        get() = BundleUtils.getBooleanFromBundle(arguments, "FromRxWallet", false)

    private val editingPrescriptionId: String?
        get() = BundleUtils.getStringFromBundle(arguments, "EditingPrescriptionId", null)

    private val shouldSaveEdit: Boolean
        get() = BundleUtils.getBooleanFromBundle(arguments, "ShouldSaveEdit", false)

    override fun setPatientToDelete(patient: Patient) {
        mPatientToDelete = patient
    }

    override fun patientIsSaved(reply: SavePrescriptionReply) {
        // Only the first save reply is handled; later calls return at once, because the flag is
        // set before the success check and is not reset here.
        if (mPatientHasAlreadyBeenSaved)
            return
        mPatientHasAlreadyBeenSaved = true

        // A failed save still sets the flag, so a retry reply reaching this fragment is ignored
        // and the user goes home.
        if (!reply.success) {
            FragmentNavigationManager.navigateToFragment(activity, HomeTabsFragment::class.java, true,
                    null, FragmentNavigationManager.NavAnimDirection.FORWARD)
            return
        }


        val rxId = BundleUtils.getStringFromBundle(arguments, "TempRxId")
        if (rxId != null) {
            PrescriptionImageUtils.saveImageForPrescription(rxId, reply.prescriptionId)
        }

        // The old stack is dropped before each branch rebuilds its own.
        FragmentNavigationManager.clearBackStack("QuantitySelectFrag.patientIsSaved()")

        val bundle = Bundle()
        bundle.putBoolean("TrackFirstPageView", false)

        // Complete our hidden cart patients' information from the prescription that we
        // just saved
        for (patient in App.cartManager.cartPatientList) {
            // Only patients whose selected prescription is initialized are read. The loop stops at
            // the first match, so later patients with the same prescription ID are left unchanged.
            if (patient.isSelectedPrescriptionInitialized) {
                val patientPrescription = patient.selectedPrescription!!
                if (patientPrescription != null && patientPrescription.prescriptionId == reply.prescriptionId) {
                    patient.selectedQuantity = mAppCartPatientSelectedQuantity
                    patient.reorderPeriodInDays = mAppCartPatientReorderPeriod

                    // Mark this patient's prescription as saved
                    patient.isAwaitingPrescriptionSubmission = false

                    // No need to keep looping through cart patient list
                    break
                }
            }
        }
        // Destinations are checked in order: new subscription, subscription update, active
        // insurance, then cart by default.
        if (isNewSubscription) {
            // HomeTabs is pushed under the target, so back from cart or subscription details lands
            // on home.
            FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, bundle,
                    false)
            // If we're enrolling from cart, we should end up at cart. Else, end up at subscription page.
            if (isEnrollFromCart) {
                FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, true,
                        bundle, FragmentNavigationManager.NavAnimDirection.NONE)
            } else {
                FragmentNavigationManager.navigateToFragment(activity, SubscriptionDetailsFragment::class.java, true,
                        bundle, FragmentNavigationManager.NavAnimDirection.FORWARD)
            }
        } else if (isUpdateSubscription) {
            // Kept because the edited-delete path in handleDeletePrescriptionReply reads its
            // prescriptionId; that path fails unless this branch ran first.
            mSavePrescriptionReply = reply

            val subscriptionDetails = App.subscriptionDetailsPatient.updatedSubscriptionDetails
            val newPrescription = NewOrderPrescription()
            OrderHelper.copyNewPrescriptionToNewOrderPrescription(newPrescription, mAppNewPrescription, mSavePrescriptionReply!!.prescriptionId)
            if (newPrescription.leftItem != null) {
                // Quantities come from mAppCartPatientSelectedQuantity, which must be set before a
                // save reply for an update arrives.
                newPrescription.leftItem.quantity = mAppCartPatientSelectedQuantity!!.leftQuantity
            }
            if (newPrescription.rightItem != null) {
                newPrescription.rightItem.quantity = mAppCartPatientSelectedQuantity!!.rightQuantity
            }
            newPrescription.reorderPeriodInDays = mAppCartPatientReorderPeriod
            // Only the first patient and first prescription of the subscription are used. The
            // existing reorder date is carried over, and an empty list throws here.
            newPrescription.reorderDate = subscriptionDetails!!.patients[0].newOrderPrescriptions[0].reorderDate

            subscriptionDetails.patients[0].newOrderPrescriptions[0] = newPrescription

            InAppMessageHelper.registerMessageKeyOnBlackList(InAppMessageHelper.MOBILE_APP_IS_PRESCRIPTION_ID_ON_SUBSCRIPTION, false)

            val restSingleton = RestSingleton.getInstance()
            restSingleton.postSubscriptionSummary(SubscriptionHelper.createSubscriptionSummaryRequest(subscriptionDetails))
        } else if (App.activeInsuranceInfo != null) {
            // Set the prescription and patient IDs on the active insurance info
            App.activeInsuranceInfo.patientId = reply.patientId
            App.activeInsuranceInfo.prescriptionId = reply.prescriptionId

            FragmentNavigationManager.clearBackStack("QtySelectActiveInsurance")
            // Rebuilds the stack so that back from the lookup screen walks through patient select,
            // landing and home.
            FragmentNavigationManager.addFragmentsToBackstack(activity, null, false, HomeTabsFragment::class.java,
                    ActiveInsuranceLandingFragment::class.java, ActiveInsurancePatientSelectFragment::class.java)
            FragmentNavigationManager.navigateToFragment(activity, ActiveInsuranceLookupFragment::class.java, true,
                    null, FragmentNavigationManager.NavAnimDirection.FORWARD)
        } else {
            FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, null, false)
            FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, true, null,
                    FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
    }

    @Subscribe
    fun handleDeletePrescriptionReply(reply: DeletePrescriptionReply) {
        if (reply.success) {
            val rxId = BundleUtils.getStringFromBundle(arguments, "TempRxId")
            if (rxId != null) {
                PrescriptionImageUtils.saveImageForPrescription(rxId, reply.prescriptionId)
            }

            // Remove the prescription from the cache.
            PrescriptionUtils.removePrescriptionFromCache(activity as MyActivity, reply.prescriptionId)

            if (!reply.wasEdited) {
                FragmentNavigationManager.clearBackStack("QuantitySelectFrag.handleDeletePrescriptionReplyA()")
                FragmentNavigationManager.navigateToFragment(activity, HomeTabsFragment::class.java, true,
                        null, FragmentNavigationManager.NavAnimDirection.NONE)
            }
        } else {
            setContentShown(true)
        }

        // Runs whether or not the delete succeeded. A failed edited delete both reshows content
        // and navigates on.
        if (reply.wasEdited) {
            FragmentNavigationManager.clearBackStack("QuantitySelectFrag.handleDeletePrescriptionReplyB()")

            // If the bundle exists from the calling fragment, add the updated order to it.
            // Otherwise create a new bundle and add the item to it.
            var bundle: Bundle? = arguments
            if (bundle == null) {
                bundle = Bundle()
            }
            bundle.putBoolean("IsPrescriptionUpdated", true)

            if (isUpdateSubscription) {
                val subscriptionDetails = App.subscriptionDetailsPatient.updatedSubscriptionDetails!!
                val newPrescription = subscriptionDetails.patients[0].newOrderPrescriptions[0]
                OrderHelper.copyNewPrescriptionToNewOrderPrescription(newPrescription, mAppNewPrescription,
                        mSavePrescriptionReply!!.prescriptionId)
                newPrescription.leftItem.quantity = mAppCartPatientSelectedQuantity!!.leftQuantity
                newPrescription.rightItem.quantity = mAppCartPatientSelectedQuantity!!.rightQuantity
                newPrescription.reorderPeriodInDays = mAppCartPatientReorderPeriod

                // If this patient is already in the cart, remove the patient (old items).
                if (App.cartManager.cartPatientList != null && App.cartPatient != null) {
                    // The loop stops right after removing, so the list is not changed while
                    // iteration continues. Only the first patient with a matching ID is removed.
                    for (patient in App.cartManager.cartPatientList) {
                        if (patient.patientId == App.cartPatient.patientId) {
                            App.cartManager.cartPatientList.remove(patient)
                            break
                        }
                    }
                }

                InAppMessageHelper.registerMessageKeyOnBlackList(InAppMessageHelper.MOBILE_APP_IS_PRESCRIPTION_ID_ON_SUBSCRIPTION, false)

                val restSingleton = RestSingleton.getInstance()
                restSingleton.postSubscriptionSummary(SubscriptionHelper.createSubscriptionSummaryRequest(subscriptionDetails))
            } else {
                FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, bundle,
                        false)
                FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, true, bundle,
                        FragmentNavigationManager.NavAnimDirection.FORWARD)
            }
        }
    }

    @Subscribe
    fun handleDeletePatientResponse(response: DeletePatientResponse) {
        if (response.success) {

            if (App.cartManager.cartPatientList != null) {
                // Matches are collected first and removed afterwards, so the list is not changed
                // while it is iterated. Every cart entry for the patient is removed.
                val patients = ArrayList<CartPatient>()
                for (patient in App.cartManager.cartPatientList) {
                    if (patient.patient!!.patientId == mPatientToDelete!!.patientId) {
                        patients.add(patient)
                    }
                }
                App.cartManager.cartPatientList.removeAll(patients)

            }

            // Removal is by equality with the stored patient, which setPatientToDelete must have
            // set before this response.
            App.customer.patients.remove(mPatientToDelete)

            FragmentNavigationManager.clearBackStack("QuantitySelectFrag.handleDeletePatientResponse()")

            val bundle = Bundle()
            bundle.putBoolean("TrackFirstPageView", false)
            FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, bundle,
                    false)

            val cartBundle = Bundle()
            cartBundle.putBoolean("IsPrescriptionUpdated", true)

            FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, true, cartBundle,
                    FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
    }

    private fun getUpdatedPricing(selectedQuantity: DefaultQuantity) {
        // The pending timer is cancelled before a new one starts, so only the latest quantity
        // within the window is priced.
        cancelOrderSummaryTimer()
        startOrderSummaryTimer(selectedQuantity)
    }

    private fun cancelOrderSummaryTimer() {
        mOrderSummaryTimer?.cancel()
    }

    /**
     * Start a quick count down before calling for order summary, using the countdown to
     * debounce calls to get updated order pricing.
     */
    private fun startOrderSummaryTimer(selectedQuantity: DefaultQuantity) {
        // Debounce: the duration (750 ms) is shorter than the tick interval (1000 ms), so onTick
        // does no work and onFinish fires 750 ms after start. Quantity changes at 0, 300 and 600
        // ms send one request, at about 1350 ms.
        mOrderSummaryTimer = object : CountDownTimer(750L, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                getOrderSummary(selectedQuantity)
                // Cleared after firing, so a later cancel has nothing to stop.
                mOrderSummaryTimer = null
            }
        }
        mOrderSummaryTimer!!.start()
    }

    private fun getOrderSummary(selectedQuantity: DefaultQuantity) {
        App.cartPatient.selectedQuantity = selectedQuantity
        // A total of zero lenses sends no request, but the zero quantity is still stored on the
        // cart patient above.
        if (selectedQuantity.leftQuantity + selectedQuantity.rightQuantity > 0) {
            val orderSummaryRequest = OrderHelper.createGenericOrderSummaryRequest(selectedQuantity)
            orderSummaryRequest.cartId = mCartId
            val restSingleton = RestSingleton.getInstance()
            restSingleton.getAnonymousOrderSummary(orderSummaryRequest)
        } else {
            showZeroQuantityState()
        }
    }

}
