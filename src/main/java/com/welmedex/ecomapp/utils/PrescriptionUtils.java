/*
 * Keeps the app-wide state in App in step with the server after a prescription is saved, and
 * offers small checks and conversions on prescriptions. handleSavePrescriptionReply runs a fixed
 * sequence: it stores images under the returned prescription id, starts an upload, re-adds the
 * patient-details cart entry, then either records a new or duplicated prescription or updates an
 * edited one, and finally removes the old prescription when its id changed. The steps share and
 * change App.newPrescription, App.cartPatient, App.customer.patients and
 * App.cartManager.cartPatientList, and several steps clear some of these, so the order of calls
 * matters. The remaining public methods read a Prescription or NewPrescription and change nothing,
 * except populateUnsavedPrescriptionList, which rebuilds App.unsavedPrescriptionList.
 */
package com.welmedex.ecomapp.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.CachedRxImage;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.Lens;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.model.Parameter;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.tasks.UploadImageTask;

import java.util.ArrayList;
import java.util.Iterator;

public class PrescriptionUtils {

    /** The older screens' form: the prescription is not saved for a subscription. */
    public static void handleSavePrescriptionReply(SavePrescriptionReply savePrescriptionReply, SavePrescriptionListener savePrescriptionListener, String origPrescriptionId, boolean fromPatientDetails, boolean isEditRx) {
        // Passes false for isSubscription, so a new prescription from these callers always goes
        // into the cart.
        handleSavePrescriptionReply(savePrescriptionReply, savePrescriptionListener, origPrescriptionId, fromPatientDetails, isEditRx, false);
    }

    public static void handleSavePrescriptionReply(SavePrescriptionReply savePrescriptionReply, SavePrescriptionListener savePrescriptionListener, String origPrescriptionId, boolean fromPatientDetails, boolean isEditRx, boolean isSubscription) {
        MMLogger.leaveBreadcrumb("Saving prescription");

        // Images cached on the unsaved prescription are saved under the new id; otherwise the
        // image is copied or saved from the original id.
        if (App.newPrescription != null &&
                App.newPrescription.cachedRxImages != null &&
                App.newPrescription.cachedRxImages.size() > 0) {
            Log.d("CAAC", "Processing unsaved prescription: saving unsavedPrescription");
            handleCachedSubmitAndSkip(savePrescriptionReply);
        } else {
            handleSubmitAndSkip(savePrescriptionReply, origPrescriptionId);
        }

        if(ImageUtils.doesImageExistOnDisk(savePrescriptionReply.prescriptionId) ) {
            UploadImageTask uploadImageTask = new UploadImageTask();
            // The thread-pool executor lets this upload run alongside other AsyncTasks; the
            // prescription is marked uploaded right after the task starts, not when it finishes.
            uploadImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, savePrescriptionReply.prescriptionId, null);
            PrescriptionImageUtils.setImageHasBeenUploadedForPrescription(savePrescriptionReply.prescriptionId);
        }

        // This runs before the branch below because handleEditRx ends by setting App.cartPatient
        // to null.
        if(fromPatientDetails) {
            handleEditRxFromPatientDetails();
        }


        // The id counts as changed only when an original id exists and differs ignoring case: "A1"
        // against "a1" is false, "A1" against "B2" is true.
        Boolean idChanged = (StringUtils.isNotEmpty(origPrescriptionId) && !origPrescriptionId.equalsIgnoreCase(savePrescriptionReply.prescriptionId));
        if((!isEditRx && !fromPatientDetails) || idChanged) {
            handleNewOrDuplicateRx(savePrescriptionReply, origPrescriptionId, isSubscription);
        } else {
            handleEditRx(savePrescriptionReply);
        }

        // Runs last, after the customer and cart have been updated under the new id, so the old id
        // can be removed without touching the new entries.
        cleanupEditedRx(savePrescriptionReply, savePrescriptionListener, origPrescriptionId);
    }

    /**
     * Clears the selected prescription id, removes the prescription from the cart and from the
     * customer, and refreshes the debug drawer only when an activity is given.
     */
    public static void removePrescriptionFromCache(MyActivity mActivity, String prescriptionId) {
        App.selectedPrescriptionId = null;
        PrescriptionUtils.removePrescriptionFromCart(prescriptionId);
        PrescriptionUtils.removePrescriptionFromCustomer(prescriptionId);

        if(mActivity != null) {
            mActivity.debugHelper.setupDebugNavigationDrawer();
        }
    }

    private static void removePrescriptionFromCart(String prescriptionId) {
        // The iterator's remove lets entries be dropped while walking the list; every entry whose
        // prescription id matches, ignoring case, is removed.
        Iterator<CartPatient> it = App.cartManager.cartPatientList.iterator();
        while(it.hasNext()) {
            CartPatient cp = it.next();
            if(cp.isSelectedPrescriptionInitialized()) {
                if(cp.selectedPrescription.prescriptionId.equalsIgnoreCase(prescriptionId)) {
                    it.remove();
                }
            }
        }
    }

    private static void removePrescriptionFromCustomer(String prescriptionId) {
        if(App.customer != null) {
            if(App.customer.patients != null) {
                for(int i = 0; i < App.customer.patients.size(); i++) {
                    Patient p = App.customer.patients.get(i);
                    if(p.prescriptions != null) {
                        for(int j = 0; j < p.prescriptions.size(); j++) {
                            Prescription prescription = p.prescriptions.get(j);
                            // The match here is case-sensitive, and only the first match is
                            // removed; returning at once keeps the indexed loop from running on
                            // after the removal.
                            if(prescription.prescriptionId.equals(prescriptionId)) {
                                p.prescriptions.remove(prescription);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * When the saved id differs from the original, the old prescription is removed; if it was its
     * patient's only prescription, the whole patient is deleted and passed to the listener, and
     * the return skips the prescription delete and the cart cleanup. With no original id or an
     * unchanged id, the listener is only told the patient is saved.
     */
    private static void cleanupEditedRx(SavePrescriptionReply reply, SavePrescriptionListener savePrescriptionListener, String origPrescriptionId) {
        if (origPrescriptionId != null && !origPrescriptionId.equals(reply.prescriptionId)) {
            //this was an edited prescription so delete the old prescription
            for (Patient p : App.customer.patients) {
                for (Prescription pres : p.prescriptions) {
                    if (pres.prescriptionId.equals(origPrescriptionId)) {
                        if (p.prescriptions.size() == 1) {
                            savePrescriptionListener.setPatientToDelete(p);
                            RestSingleton.getInstance().deletePatient(p.patientId, false);
                            return;
                        }

                        // This break leaves only the inner loop, so the remaining patients are
                        // still scanned.
                        break;
                    }
                }
            }
            RestSingleton.getInstance().deletePrescription(origPrescriptionId, true, null);
            if (!origPrescriptionId.equalsIgnoreCase(reply.prescriptionId)) {
                Iterator<CartPatient> it = App.cartManager.cartPatientList.iterator();
                while (it.hasNext()) {
                    CartPatient cp = it.next();
                    if (cp.isSelectedPrescriptionInitialized()) {
                        if (cp.selectedPrescription.prescriptionId.equalsIgnoreCase(origPrescriptionId)) {
                            it.remove();
                        }
                    }
                }
            }
        } else {
            savePrescriptionListener.patientIsSaved(reply);
        }
    }

    private static void handleSubmitAndSkip(SavePrescriptionReply reply, String origPrescriptionId) {
        // With an original id, its stored image is copied to the new id; a doctor id of -1, which
        // hasValidDoctor treats as no valid doctor, also saves the image for the new prescription.
        if (origPrescriptionId != null)
            PrescriptionImageUtils.copyImage(origPrescriptionId, reply.prescriptionId);

        if (reply.doctor != null && reply.doctor.doctorId == -1)
            PrescriptionImageUtils.saveImageForPrescription(origPrescriptionId, reply.prescriptionId);
    }

    private static void handleCachedSubmitAndSkip(SavePrescriptionReply reply) {
        // Cached images are saved only when the doctor id is -1, and only those with a non-empty
        // url, each keeping its camera flag.
        if (reply.doctor != null && reply.doctor.doctorId == -1) {
            for (CachedRxImage rxImage : App.newPrescription.cachedRxImages) {
                if (StringUtils.isNotEmpty(rxImage.url))
                    PrescriptionImageUtils.saveCachedImage(rxImage.url, reply.prescriptionId, rxImage.isFromCamera);
            }
        }
    }

    /**
     * Records a new prescription, or one saved under a new id, for the patient in the reply and
     * puts it in the cart or the subscription; App.newPrescription must be set on entry and is
     * cleared on exit.
     */
    private static void handleNewOrDuplicateRx(SavePrescriptionReply savePrescriptionReply, String origPrescriptionId, boolean isSubscription) {
        Patient p = null;
        CartPatient newCartPatient = new CartPatient();
        newCartPatient.patientId = savePrescriptionReply.patientId;
        // When the reply's patient id resolves to no patient, one is built from the names on
        // App.newPrescription, and cart entries for a patient with the same name, ignoring case,
        // are pointed at the new id.
        if (newCartPatient.getPatient() == null) {
            p = new Patient();
            p.patientId = savePrescriptionReply.patientId;
            p.firstName = App.newPrescription.firstName;
            p.lastName = App.newPrescription.lastName;
            if (App.cartManager.cartPatientList != null) {
                for (CartPatient cp : App.cartManager.cartPatientList) {
                    Patient pt = cp.getPatient();
                    if (pt != null && pt.firstName.equalsIgnoreCase(p.firstName) && pt.lastName.equalsIgnoreCase(p.lastName)) {
                        cp.patientId = savePrescriptionReply.patientId;
                    }
                }
            }

            App.customer.patients.add(p);
        } else {
            p = newCartPatient.getPatient();
        }

        Patient pDuplicate = null;
        // Only the first other patient with the same name is removed; for example, with "Ann Lee"
        // under id 5 and the reply for "ann lee" under id 9, the patient with id 5 is dropped.
        for (Patient patient : App.getCustomer().patients) {
            if (!patient.patientId.equalsIgnoreCase(savePrescriptionReply.patientId)) {
                if (patient.firstName.equalsIgnoreCase(p.firstName) && patient.lastName.equalsIgnoreCase(p.lastName)) {
                    pDuplicate = patient;
                    break;
                }
            }
        }
        if (pDuplicate != null) {
            App.getCustomer().patients.remove(pDuplicate);
        }

        Prescription prescription = null;
        if (p != null)
            prescription = p.getPrescriptionForId(savePrescriptionReply.prescriptionId);
        if (prescription == null) {
            prescription = new Prescription();
            prescription.doctor = savePrescriptionReply.doctor;
            prescription.prescriptionId = savePrescriptionReply.prescriptionId;
            prescription.rightLens = App.newPrescription.rightEyeLens;
            prescription.leftLens = App.newPrescription.leftEyeLens;
            prescription.notPrescribedWhenOrdered = App.newPrescription.needsExam_NotPrescribedWhenOrdered;

            if (p.prescriptions == null) p.prescriptions = new ArrayList<Prescription>();
            // Index 0 puts the newest prescription first in the patient's list.
            p.prescriptions.add(0, prescription);
        }
        // This flag is set even when the prescription already existed, so an existing entry also
        // takes the latest approval value.
        prescription.contactDoctorForParametersApproved = App.newPrescription.contactDoctorForParametersApproved;

        p.patientId = savePrescriptionReply.patientId;


        // Cart entries still pointing at the original id are dropped before the new entry is
        // added.
        handleDuplicateRx(origPrescriptionId);

        newCartPatient.selectedQuantity = App.cartPatient.selectedQuantity;
        newCartPatient.reorderPeriodInDays = App.cartPatient.reorderPeriodInDays;

        newCartPatient.selectedPrescription = prescription;
        if (isSubscription && App.subscriptionDetailsPatient != null) {
            // The patient id and name are pushed to the subscription only when the reply carries a
            // patient id other than blank or "0".
            String oldPatientId = "0";
            if (StringUtils.isNotBlank(savePrescriptionReply.patientId)) {
                oldPatientId = savePrescriptionReply.patientId;
            }

            if (StringUtils.isNotBlank(oldPatientId) && !oldPatientId.equalsIgnoreCase("0")) {
                Patient updatedPatient = App.customer.getPatientWithId(oldPatientId);
                SubscriptionHelper.Companion.updatePatientId(oldPatientId);
                if (updatedPatient != null) {
                    SubscriptionHelper.Companion.updatePatientName(updatedPatient.firstName, updatedPatient.lastName);
                }
            }
            SubscriptionHelper.Companion.applySavedPrescriptionUpdates(prescription);
        } else {
            addToCart(newCartPatient);
        }

        // The contains check keeps the patient from being added a second time after it was added
        // while being created above.
        if (!App.customer.patients.contains(p)) {
            App.customer.patients.add(p);
        }

        // Cleared last because every earlier step reads names, lenses or flags from it.
        App.newPrescription = null;
    }

    /**
     * True only when every lens present is photo-only; with no lenses it stays true, and a
     * photo-only left lens with a non-photo right lens gives false.
     */
    public static boolean isSubmitAndSkipPrescription(Prescription rx) {
        boolean isSubmitAndSkipPrescription = true;
        if(rx.leftLens != null) {
            isSubmitAndSkipPrescription &= rx.leftLens.photoOnlyParams;
        }
        if(rx.rightLens != null) {
            isSubmitAndSkipPrescription &= rx.rightLens.photoOnlyParams;
        }

        return isSubmitAndSkipPrescription;
    }

    /**
     * Replaces rather than duplicates: an entry equal to the new one is removed, otherwise the
     * last entry with the same prescription id is removed, since the loop does not stop at the
     * first match, and the new entry goes at the end. With [X(rx1), Y(rx1)] and a new Z(rx1), Y is
     * removed and the list becomes [X, Z].
     */
    private static void addToCart(CartPatient newCartPatient) {
        boolean isAlreadyInCart = false;
        CartPatient cartItemToRemove = newCartPatient;
        if(!App.cartManager.cartPatientList.contains(newCartPatient)) {
            for (CartPatient itemInCart : App.cartManager.cartPatientList) {
                if (itemInCart.selectedPrescription.prescriptionId.equals(newCartPatient.selectedPrescription.prescriptionId)) {
                    isAlreadyInCart = true;
                    cartItemToRemove = itemInCart;
                }
            }
        } else {
            isAlreadyInCart = true;
        }

        if (isAlreadyInCart) {
            App.cartManager.cartPatientList.remove(cartItemToRemove);
        }

        App.cartManager.cartPatientList.add(newCartPatient);
    }

    private static void handleDuplicateRx(String origPrescriptionId) {
        // Nothing happens for a null or empty id; matches are gathered first and removed together
        // so the list is not changed while it is being walked.
        if (StringUtils.isNotEmpty(origPrescriptionId) && App.cartManager.cartPatientList != null) {
            ArrayList<CartPatient> removableCartItems = new ArrayList<CartPatient>();
            for (CartPatient cp : App.cartManager.cartPatientList) {
                if (cp.selectedPrescription.prescriptionId.equalsIgnoreCase(origPrescriptionId)) {
                    removableCartItems.add(cp);
                }
            }
            App.cartManager.cartPatientList.removeAll(removableCartItems);
        }
    }

    /**
     * Updates an edited prescription in place under the same id; it reads App.cartPatient and
     * App.newPrescription and ends by clearing App.cartPatient and the selected prescription id.
     */
    private static void handleEditRx(SavePrescriptionReply savePrescriptionReply) {
        App.cartPatient.selectedPrescription = null;
        // The first matching prescription is replaced by the one in the reply, which goes to the
        // end of that patient's list and becomes the selected prescription.
        for (Patient p : App.customer.patients) {
            Prescription prescription = p.getPrescriptionForId(savePrescriptionReply.prescriptionId);
            if (prescription == null) {
                continue;
            } else {
                p.prescriptions.remove(prescription);
                p.prescriptions.add(savePrescriptionReply.prescription);
                App.cartPatient.selectedPrescription = savePrescriptionReply.prescription;
                break;
            }
        }

        Prescription presc = null;
        if(App.cartPatient.getPatient() != null) {
            presc = App.cartPatient.getPatient().getPrescriptionForId(savePrescriptionReply.prescriptionId);
        }
        // When the cart patient's own patient does not hold the id, the selected prescription
        // takes the lenses from App.newPrescription and the returned id, so App.newPrescription
        // must not be null here.
        if (presc == null && App.getSelectedPrescription() != null) {
            if (savePrescriptionReply.doctor != null) {
                App.getSelectedPrescription().doctor = savePrescriptionReply.doctor;
            }
            App.getSelectedPrescription().rightLens = App.newPrescription.rightEyeLens;
            App.getSelectedPrescription().leftLens = App.newPrescription.leftEyeLens;
            App.getSelectedPrescription().prescriptionId = savePrescriptionReply.prescriptionId;
        } else if (presc != null) {
            // An existing doctor on the selected prescription is kept when the reply has none;
            // otherwise the reply's doctor is used.
            if (savePrescriptionReply.doctor == null && (App.getSelectedPrescription() != null && App.getSelectedPrescription().doctor != null)) {
                presc.doctor = App.getSelectedPrescription().doctor;
            } else {
                presc.doctor = savePrescriptionReply.doctor;
            }
        }

        try {
            boolean found = false;
            // Every cart entry for the same patient id takes the edited quantity and reorder
            // period and is linked again to the prescription now held by the customer.
            for (CartPatient cp : App.cartManager.cartPatientList) {
                if (cp.patientId.equals(App.cartPatient.patientId)) {
                    found = true;
                    cp.selectedQuantity = App.cartPatient.selectedQuantity;
                    cp.reorderPeriodInDays = App.cartPatient.reorderPeriodInDays;
                    cp.selectedPrescription = null;

                    //we associate the cartpatient and prescription in the customer object in case this was a changed prescription such that it has a new prescription id
                    //we already replaced the prescription information in the customer object
                    for (Patient p : App.customer.patients) {
                        Prescription prescription = p.getPrescriptionForId(savePrescriptionReply.prescriptionId);
                        if (prescription == null) {
                            continue;
                        } else {
                            cp.selectedPrescription = prescription;
                            break;
                        }
                    }
                    if (savePrescriptionReply.doctor != null && cp.isSelectedPrescriptionInitialized()) {
                        cp.selectedPrescription.doctor = savePrescriptionReply.doctor;
                    }

                    // Runs after the prescription is linked again, since it checks which lenses
                    // that prescription has.
                    ensureCorrectLensQuantity(cp);

                }
            }
            // With no cart entry for this patient, the edited cart patient itself is added to the
            // cart.
            if (!found) {
                if (savePrescriptionReply.doctor != null && App.cartPatient.isSelectedPrescriptionInitialized()) {
                    App.cartPatient.selectedPrescription.doctor = savePrescriptionReply.doctor;
                }
                ensureCorrectLensQuantity(App.cartPatient);
                addToCart(App.cartPatient);
            } else {
                for (CartPatient prescriptionInCart : App.cartManager.cartPatientList) {
                    if (prescriptionInCart.isSelectedPrescriptionInitialized() && prescriptionInCart.selectedPrescription.prescriptionId.equals(App.cartPatient.selectedPrescription.prescriptionId)) {
                        // Entries for the edited prescription get the reply's doctor even when it
                        // is null.
                        prescriptionInCart.selectedPrescription.doctor = savePrescriptionReply.doctor;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        App.selectedPrescriptionId = null;
        App.cartPatient = null;
    }

    /**
     * Swaps the cart entry for the edited prescription: the first entry whose prescription equals
     * the selected one is removed and App.cartPatient is added through addToCart.
     */
    private static void handleEditRxFromPatientDetails() {
        CartPatient foundCartPatient = null;
        try {
            for (CartPatient cp : App.cartManager.cartPatientList) {
                if (cp.isSelectedPrescriptionInitialized() && cp.selectedPrescription.equals(App.cartPatient.selectedPrescription)) {
                    foundCartPatient = cp;
                    break;
                }

            }
        } catch (Exception e) {
            // a failed lookup leaves nothing to remove
        }
        if (foundCartPatient != null) {
            App.cartManager.cartPatientList.remove(foundCartPatient);
        }
        addToCart(App.cartPatient);
    }

    /**
     * For a single-lens prescription, a zero quantity for the present eye becomes 1; for example,
     * with no left lens and rightQuantity 0, rightQuantity is set to 1. At most one of the two
     * branches changes a value.
     */
    private static void ensureCorrectLensQuantity(CartPatient cp) {
        if (cp.isSelectedPrescriptionInitialized() && cp.selectedPrescription.leftLens == null && cp.selectedQuantity != null && cp.selectedQuantity.rightQuantity == 0)
            cp.selectedQuantity.rightQuantity = 1;
        else if (cp.isSelectedPrescriptionInitialized() && cp.selectedPrescription.rightLens == null && cp.selectedQuantity != null && cp.selectedQuantity.leftQuantity == 0)
            cp.selectedQuantity.leftQuantity = 1;
    }

    /**
     * The lenses are copied into new Lens objects, while the doctor and the cached image list are
     * shared by reference; doctorId is -1 when there is no doctor.
     */
    public static NewPrescription convertPrescriptionToNewPrescription(Prescription prescription, String patientFirstName, String patientLastName) {
        NewPrescription newPrescription = new NewPrescription();
        newPrescription.doctor = prescription.doctor;
        newPrescription.doctorId = prescription.doctor != null ? prescription.doctor.doctorId : -1;
        if (prescription.leftLens != null) {
            newPrescription.leftEyeLens = new Lens(prescription.leftLens);
        }

        if (prescription.rightLens != null) {
            newPrescription.rightEyeLens = new Lens(prescription.rightLens);
        }
        newPrescription.cachedRxImages = prescription.cachedRxImages;
        newPrescription.firstName = patientFirstName;
        newPrescription.lastName = patientLastName;
        newPrescription.needsExam_NotPrescribedWhenOrdered = prescription.notPrescribedWhenOrdered;

        return newPrescription;
    }

    /**
     * When there is no pre-account customer the existing list is left as it is; otherwise it is
     * rebuilt with one entry per prescription, in patient order.
     */
    public static void populateUnsavedPrescriptionList() {
        if (App.preCreateAccountCustomer != null) {
            App.unsavedPrescriptionList = new ArrayList<NewPrescription>();
            for (Patient patient : App.preCreateAccountCustomer.patients) {
                for (Prescription pres : patient.prescriptions) {
                    NewPrescription convertedPrescription = PrescriptionUtils.convertPrescriptionToNewPrescription(pres, patient.firstName, patient.lastName);
                    App.unsavedPrescriptionList.add(convertedPrescription);
                }
            }
        }
    }

    /**
     * The left lens is checked first, so a photo-only left lens with an image on disk or on file
     * returns false even when the right lens has empty parameters; with no lenses the result is
     * false.
     */
    public static boolean shouldRxAwaitPrescriptionSubmission(Prescription presc, CartPatient cp) {
        if (presc.leftLens != null) {
            boolean photoRx = presc.leftLens.photoOnlyParams && (cp.hasPrescriptionImageOnDisk() || cp.hasPrescriptionImageOnFile());
            if (photoRx) {
                //photo-only prescription with an image available, so we should not prompt for it
                return false;
            }
            //no parameters specified yet
            if (presc.leftLens.parameters == null || presc.leftLens.parameters.size() == 0) {
                return true;
            }
            //any parameter that is still empty has not been filled in yet
            for (Parameter param : presc.leftLens.parameters) {
                if (StringUtils.isEmpty(param.value)) {
                    return true;
                }
            }
        }

        if (presc.rightLens != null) {
            boolean photoRx = presc.rightLens.photoOnlyParams && (cp.hasPrescriptionImageOnDisk() || cp.hasPrescriptionImageOnFile());
            if (photoRx) {
                //photo-only prescription with an image available, so we should not prompt for it
                return false;
            }
            //no parameters specified yet
            if (presc.rightLens.parameters == null || presc.rightLens.parameters.size() == 0) {
                return true;
            }
            //any parameter that is still empty has not been filled in yet
            for (Parameter param : presc.rightLens.parameters) {
                if (StringUtils.isEmpty(param.value)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isNewPrescriptionMalformed(NewPrescription prescription) {
        // Malformed means a null prescription, no lens at all, or any present lens with an empty
        // brand id.
        if (prescription == null || (prescription.leftEyeLens == null && prescription.rightEyeLens == null) ||
                (prescription.leftEyeLens != null && StringUtils.isEmpty(prescription.leftEyeLens.brandId)) ||
                (prescription.rightEyeLens != null && StringUtils.isEmpty(prescription.rightEyeLens.brandId))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasValidDoctor(Prescription presc) {
        // A doctor id of -1 counts as no valid doctor.
        return presc.doctor != null && presc.doctor.doctorId != -1;
    }

    public static boolean hasPrivateLabelPromoDisplayInfo(Prescription prescription) {
        if (prescription.promotionalDisplayInfo != null && prescription.promotionalDisplayInfo.promoTag != null) {
            // The match ignores case and can be anywhere in the tag, so "PrivateLabel_Spring"
            // counts.
            if (prescription.promotionalDisplayInfo.promoTag.toLowerCase().contains("privatelabel")) {
                return true;
            }
        }
        return false;
    }

    public static String getPowerTextFromLens(Lens lens) {
        // Returns the value of the first parameter whose name contains "power", ignoring case, in
        // list order, or null when the lens is null or has no such parameter.
        if(lens != null && lens.parameters != null && lens.parameters.size() > 0) {
            for(Parameter p : lens.parameters) {
                if(p.name.toLowerCase().contains("power")) {
                    return p.value;
                }
            }
        }

        return null;
    }

}
