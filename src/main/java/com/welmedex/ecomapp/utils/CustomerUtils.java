package com.welmedex.ecomapp.utils;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.Subscription;

/**
 * Questions about the signed-in customer and the people and prescriptions on the account.
 */
public class CustomerUtils {

    /** Signed in: the account holds a session token. */
    public static boolean isSignedIn() {
        return App.account != null && StringUtils.isNotEmpty(App.account.sessionToken);
    }

    /** A customer that exists only on this device so far: a customer but no signed-in account. */
    public static boolean isTempCustomer() {
        return App.customer != null && !isSignedIn();
    }

    /**
     * Matches exactly: a null id never matches, and patients without an id are skipped. Gives null
     * when there is no customer or no patient list.
     */
    public static Patient getPatientById(String patientId) {
        if (App.customer == null || App.customer.patients == null) {
            return null;
        }
        for (Patient patient : App.customer.patients) {
            if (patient.patientId != null && patient.patientId.equals(patientId)) {
                return patient;
            }
        }
        return null;
    }

    /** True when any subscription is for one of the patient's prescriptions. */
    public static boolean patientHasSubscriptions(Patient patient) {
        if (patient == null || patient.prescriptions == null || App.subscriptions == null
                || App.subscriptions.subscriptionList == null) {
            return false;
        }
        // Matches by prescription id only; prescriptions without an id never count.
        for (Subscription subscription : App.subscriptions.subscriptionList) {
            for (Prescription prescription : patient.prescriptions) {
                if (prescription.prescriptionId != null && prescription.prescriptionId.equals(subscription.prescriptionId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first prescription on the account with this brand for either eye, or null. */
    public static Prescription getFirstPrescriptionContainingBrandId(String brandId) {
        // A null brand id, or no customer, gives null. Patients and prescriptions are searched in
        // list order, and a match on either eye counts.
        if (App.customer == null || App.customer.patients == null || brandId == null) {
            return null;
        }
        for (Patient patient : App.customer.patients) {
            if (patient.prescriptions == null) {
                continue;
            }
            for (Prescription prescription : patient.prescriptions) {
                if ((prescription.leftLens != null && brandId.equals(prescription.leftLens.brandId))
                        || (prescription.rightLens != null && brandId.equals(prescription.rightLens.brandId))) {
                    return prescription;
                }
            }
        }
        return null;
    }
}
