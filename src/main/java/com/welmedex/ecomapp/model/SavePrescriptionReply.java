package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to saving a prescription; requestId names the screen that asked (set by the app).
 */
public class SavePrescriptionReply {

    /**
     * Success and WasEdited stay false when the answer omits them.
     */
    @SerializedName("Success")
    public boolean success;
    @SerializedName("PatientId")
    public String patientId;
    @SerializedName("PrescriptionId")
    public String prescriptionId;
    @SerializedName("TempPatientId")
    public String tempPatientId;
    @SerializedName("TempPrescriptionId")
    public String tempPrescriptionId;
    @SerializedName("Doctor")
    public Doctor doctor;
    @SerializedName("Prescription")
    public Prescription prescription;
    @SerializedName("WasEdited")
    public boolean wasEdited;
    /**
     * Not annotated: Gson fills it only from a key spelled requestId; otherwise the app sets it
     * after parsing.
     */
    public String requestId;
}
