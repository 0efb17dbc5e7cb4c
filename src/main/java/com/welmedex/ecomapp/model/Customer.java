/*
 * Holds the account as Gson reads it, and answers lookups by patient or prescription id. Each
 * lookup is a linear scan that returns null when a list, the id or a match is missing. The copy
 * constructor gives a working copy: each patient goes through Patient's own copy constructor,
 * while the address list is a new list over the same ShippingAddress objects.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The signed-in customer with the patients, prescriptions and shipping addresses on the account.
 */
public class Customer {

    @SerializedName("CustomerId")
    public String customerId;
    @SerializedName("CustomerToken")
    public String customerToken;
    @SerializedName("EmailAddress")
    public String emailAddress;
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("LastName")
    public String lastName;
    @SerializedName("NeedsPassword")
    public boolean needsPassword;
    /**
     * Boxed, so it stays null when the JSON leaves it out, which is distinct from false.
     */
    @SerializedName("RxCapture")
    public Boolean rxCapture;
    @SerializedName("HasPlacedOrder")
    public boolean hasPlacedOrder;
    @SerializedName("HasPlacedInAppOrder")
    public boolean hasPlacedInAppOrder;
    @SerializedName("Patients")
    public ArrayList<Patient> patients;
    @SerializedName("ShippingAddresses")
    public ArrayList<ShippingAddress> shippingAddresses;

    /**
     * Gson uses this no-argument constructor when deserialising; every list starts null.
     */
    public Customer() {
    }

    /**
     * A copy whose patient and address lists can change without touching the original; the
     * patients are copied too.
     */
    public Customer(Customer other) {
        this.customerId = other.customerId;
        this.customerToken = other.customerToken;
        this.emailAddress = other.emailAddress;
        this.firstName = other.firstName;
        this.lastName = other.lastName;
        this.needsPassword = other.needsPassword;
        this.rxCapture = other.rxCapture;
        this.hasPlacedOrder = other.hasPlacedOrder;
        this.hasPlacedInAppOrder = other.hasPlacedInAppOrder;
        // A null list in the original stays null in the copy rather than becoming empty.
        if (other.patients != null) {
            this.patients = new ArrayList<>();
            for (Patient patient : other.patients) {
                this.patients.add(new Patient(patient));
            }
        }
        if (other.shippingAddresses != null) {
            // A shallow copy: the list is new, but an address edited in place changes in both
            // customers.
            this.shippingAddresses = new ArrayList<>(other.shippingAddresses);
        }
    }

    public Patient getPatientWithId(String patientId) {
        if (patients == null || patientId == null) {
            return null;
        }
        for (Patient patient : patients) {
            // The first patient with an equal id wins; a patient with a null id never matches,
            // because the argument is the receiver of equals.
            if (patientId.equals(patient.patientId)) {
                return patient;
            }
        }
        return null;
    }

    /** The patient holding the prescription with this id, or null. */
    public Patient getPatientForPrescriptionId(String prescriptionId) {
        if (patients == null || prescriptionId == null) {
            return null;
        }
        for (Patient patient : patients) {
            if (patient.prescriptions != null) {
                for (Prescription prescription : patient.prescriptions) {
                    // The search stops at the first match, so if two patients held the same
                    // prescription id, the earlier one in the list would be returned.
                    if (prescriptionId.equals(prescription.prescriptionId)) {
                        return patient;
                    }
                }
            }
        }
        return null;
    }

    /** The prescription with this id among all the patients', or null. */
    public Prescription getPrescriptionForId(String prescriptionId) {
        // The owner is found first and its list scanned again. The second scan never meets a null
        // list or id, since the first returns a patient only when its list held this non-null id.
        Patient patient = getPatientForPrescriptionId(prescriptionId);
        if (patient == null) {
            return null;
        }
        for (Prescription prescription : patient.prescriptions) {
            if (prescriptionId.equals(prescription.prescriptionId)) {
                return prescription;
            }
        }
        return null;
    }
}
