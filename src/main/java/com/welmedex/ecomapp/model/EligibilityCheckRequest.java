/*
 * Holds the body of the exam eligibility check. Gson writes each private field under the
 * capitalized key its SerializedName gives, so renaming a field keeps the request the same but
 * changing a key does not. ExpressExamEligibilityInfo creates one empty, fills it through the
 * setters as the flow goes on, and reads the patient and order number back. It swaps in a new one
 * when the answers are cleared.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * What the exam eligibility check is asked about: the patient, where they are, their birth date
 * and last exam, the lenses they want and the order or voucher the exam belongs to.
 */
public class EligibilityCheckRequest {

    /**
     * The patient is shared with ExpressExamEligibilityInfo, whose getPatient and setPatient go
     * straight through to this field.
     */
    @SerializedName("Patient")
    private Patient patient;
    @SerializedName("TargetLeftBrandId")
    private String targetLeftBrandId;
    @SerializedName("TargetRightBrandId")
    private String targetRightBrandId;
    @SerializedName("TargetLeftUpc")
    private String targetLeftUpc;
    @SerializedName("TargetRightUpc")
    private String targetRightUpc;
    @SerializedName("ExamVoucherToken")
    private String examVoucherToken;
    /**
     * A non-blank order number makes ExpressExamEligibilityInfo.isSkipPassiveVerification return
     * true; a null or all-space one leaves it false.
     */
    @SerializedName("OrderNumber")
    private String orderNumber;
    /**
     * Latitude and longitude are primitives, so a request whose location was never set still
     * carries 0.0 for both.
     */
    @SerializedName("Latitude")
    private double latitude;
    @SerializedName("Longitude")
    private double longitude;
    @SerializedName("State")
    private String state;
    @SerializedName("CampaignCode")
    private String campaignCode;
    @SerializedName("DateOfBirth")
    private String dateOfBirth;
    /**
     * Boxed, so an unknown age can stay null, unlike the location fields.
     */
    @SerializedName("AgeInYears")
    private Integer ageInYears;
    @SerializedName("Gender")
    private String gender;
    @SerializedName("LastEyeExam")
    private String lastEyeExam;

    public Patient getPatient() {
        return patient;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public String getTargetLeftBrandId() {
        return targetLeftBrandId;
    }

    public void setTargetLeftBrandId(String targetLeftBrandId) {
        this.targetLeftBrandId = targetLeftBrandId;
    }

    /**
     * The two UPC fields have getters only, so code outside this class cannot set them; they hold
     * what Gson read, or null on a request built with new.
     */
    public String getTargetLeftUpc() {
        return targetLeftUpc;
    }

    public String getTargetRightUpc() {
        return targetRightUpc;
    }

    public String getTargetRightBrandId() {
        return targetRightBrandId;
    }

    public void setTargetRightBrandId(String targetRightBrandId) {
        this.targetRightBrandId = targetRightBrandId;
    }

    public String getExamVoucherToken() {
        return examVoucherToken;
    }

    public void setExamVoucherToken(String examVoucherToken) {
        this.examVoucherToken = examVoucherToken;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCampaignCode() {
        return campaignCode;
    }

    public void setCampaignCode(String campaignCode) {
        this.campaignCode = campaignCode;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public Integer getAgeInYears() {
        return ageInYears;
    }

    public void setAgeInYears(Integer ageInYears) {
        this.ageInYears = ageInYears;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLastEyeExam() {
        return lastEyeExam;
    }

    public void setLastEyeExam(String lastEyeExam) {
        this.lastEyeExam = lastEyeExam;
    }
}
