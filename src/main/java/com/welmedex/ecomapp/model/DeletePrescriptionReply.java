package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * The back end's answer to deleting a prescription; wasEdited tells that the deleted prescription
 * had been replaced by an edited copy. requestId tells which screen asked.
 */
public class DeletePrescriptionReply {

    @SerializedName("Success")
    public boolean success;
    @SerializedName("PrescriptionId")
    public String prescriptionId;
    @SerializedName("WasEdited")
    public boolean wasEdited;

    public String requestId;
}
