package com.welmedex.ecomapp.model;

import com.welmedex.ecomapp.utils.SubscriptionHelper;

import java.util.Objects;

/**
 * The subscription open on the subscription details screen: the details as the server has them
 * (existing) and as the customer is editing them (updated), and what the screen should show when
 * it comes back.
 */
public class SubscriptionPatient {

    public String subscriptionId;
    public boolean newSubscription;
    public boolean needsToSelectFirstDate;
    public SubscriptionDetails existingSubscriptionDetails;
    public SubscriptionDetails updatedSubscriptionDetails;
    public boolean showDatePickerOnDetails;
    public boolean showEditOnDetails;
    public boolean showSnoozeSheetOnDetails;

    public boolean isNewSubscription() {
        return newSubscription;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public SubscriptionDetails getExistingSubscriptionDetails() {
        return existingSubscriptionDetails;
    }

    public SubscriptionDetails getUpdatedSubscriptionDetails() {
        return updatedSubscriptionDetails;
    }

    public void setShowDatePickerOnDetails(boolean show) {
        showDatePickerOnDetails = show;
    }

    public void setShowEditOnDetails(boolean show) {
        showEditOnDetails = show;
    }

    public void setShowSnoozeSheetOnDetails(boolean show) {
        showSnoozeSheetOnDetails = show;
    }

    /**
     * The summary request for the edited details, carrying the subscription's id; null while
     * nothing is being edited.
     */
    public SubscriptionSummaryRequest getSubscriptionSummaryRequest() {
        if (updatedSubscriptionDetails == null) {
            return null;
        }
        // The helper builds the body from the edited details; this screen's subscriptionId then
        // overrides whatever id the helper put in.
        SubscriptionSummaryRequest request = SubscriptionHelper.Companion.createSubscriptionSummaryRequest(updatedSubscriptionDetails);
        request.subscriptionId = subscriptionId;
        return request;
    }

    public String getPatientFullName() {
        // Prefers the edited details so the name follows unsaved changes; only the first patient
        // counts.
        SubscriptionDetails details = updatedSubscriptionDetails != null ? updatedSubscriptionDetails : existingSubscriptionDetails;
        if (details == null || details.patients == null || details.patients.isEmpty()) {
            return "";
        }
        NewOrderPatient patient = details.patients.get(0);
        // A null first or last name is concatenated as the text null.
        return patient.firstName + " " + patient.lastName;
    }

    /**
     * The prescription line the subscription orders, as saved (or as being set up for a new
     * subscription); null when there is none.
     */
    public NewOrderPrescription getSubscriptionRx() {
        // Unlike the name, this prefers the saved details, so editing does not change the
        // prescription shown until saved; first patient, first prescription.
        SubscriptionDetails details = existingSubscriptionDetails != null ? existingSubscriptionDetails : updatedSubscriptionDetails;
        if (details == null || details.patients == null || details.patients.isEmpty()) {
            return null;
        }
        NewOrderPatient patient = details.patients.get(0);
        if (patient.newOrderPrescriptions == null || patient.newOrderPrescriptions.isEmpty()) {
            return null;
        }
        return patient.newOrderPrescriptions.get(0);
    }

    /**
     * True when the edited details differ from the saved ones in patients, shipping address,
     * payment or shipping option; a new subscription has unsaved changes once it has details.
     */
    public boolean hasUnsavedChanges() {
        if (updatedSubscriptionDetails == null) {
            return false;
        }
        // A new subscription has nothing saved, so any details count as a change.
        if (existingSubscriptionDetails == null) {
            return true;
        }
        SubscriptionDetails saved = existingSubscriptionDetails;
        SubscriptionDetails edited = updatedSubscriptionDetails;
        // Patients compare with their own equals, the address by name, lines and phone, payment by
        // id only, shipping by the selected option's id.
        return !Objects.equals(saved.patients, edited.patients)
                || !sameAddress(saved.shippingAddress, edited.shippingAddress)
                || !Objects.equals(paymentId(saved.payment), paymentId(edited.payment))
                || !Objects.equals(selectedShippingOptionId(saved), selectedShippingOptionId(edited));
    }

    private static boolean sameAddress(ShippingAddress a, ShippingAddress b) {
        // Both null count as the same; a saved address against none, or one without an address of
        // its own, counts as a change.
        return a == null ? b == null : a.sameAsOtherAddress(b);
    }

    private static String paymentId(Payment payment) {
        return payment == null ? null : payment.paymentId;
    }

    private static String selectedShippingOptionId(SubscriptionDetails details) {
        // The first selected option wins; no list or no selection gives null, so two such details
        // compare equal.
        if (details.shippingOptions != null) {
            for (ShippingOption option : details.shippingOptions) {
                if (option.isSelected) {
                    return option.shippingOptionId;
                }
            }
        }
        return null;
    }
}
