package com.welmedex.ecomapp.model;

/**
 * Everything the exam flow has gathered so far: the eligibility request, the patient and
 * prescription, the price and payment, the coupon and insurance tokens, and which kind of exam
 * this is (first exam, retake, recapture, lens conversion, subscription update).
 */
public class ExpressExamEligibilityInfo {

    /**
     * The patient lives inside this request, so replacing the request also drops the patient.
     */
    private EligibilityCheckRequest eligibilityCheckRequest = new EligibilityCheckRequest();
    public Prescription prescription;
    public Prescription targetPrescription;
    /**
     * A boxed Float, so null means no price is known yet, unlike 0.
     */
    public Float examCost;
    public String coupon;
    public String examLandingPageOverride;
    public String examInsuranceCoverageToken;
    public String examInsuranceMemberSearchToken;
    public boolean patientFinal;
    public boolean prescriptionFinal;
    public boolean convertLensFlow;
    public boolean isRecapture;
    private boolean paymentNeeded;
    private boolean retakeExam;
    private boolean subscriptionRxUpdate;
    /**
     * No payment until setExamPayment is called.
     */
    private Payment examPayment;

    public EligibilityCheckRequest getEligibilityCheckRequest() {
        return eligibilityCheckRequest;
    }

    /** The patient is the one the eligibility request carries. */
    public Patient getPatient() {
        return eligibilityCheckRequest.getPatient();
    }

    public void setPatient(Patient patient) {
        eligibilityCheckRequest.setPatient(patient);
    }

    public void setTargetPrescription(Prescription targetPrescription) {
        this.targetPrescription = targetPrescription;
    }

    public void setExamCost(Float examCost) {
        this.examCost = examCost;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public boolean isPatientFinal() {
        return patientFinal;
    }

    public void setPatientFinal(boolean patientFinal) {
        this.patientFinal = patientFinal;
    }

    public boolean isPrescriptionFinal() {
        return prescriptionFinal;
    }

    public void setPrescriptionFinal(boolean prescriptionFinal) {
        this.prescriptionFinal = prescriptionFinal;
    }

    public boolean isConvertLensFlow() {
        return convertLensFlow;
    }

    public void setConvertLensFlow(boolean convertLensFlow) {
        this.convertLensFlow = convertLensFlow;
    }

    public boolean isRecaptureExam() {
        return isRecapture;
    }

    public boolean isPaymentNeeded() {
        return paymentNeeded;
    }

    public void setPaymentNeeded(boolean paymentNeeded) {
        this.paymentNeeded = paymentNeeded;
    }

    public boolean isRetakeExam() {
        return retakeExam;
    }

    public void setRetakeExam(boolean retakeExam) {
        this.retakeExam = retakeExam;
    }

    public boolean isSubscriptionRxUpdate() {
        return subscriptionRxUpdate;
    }

    public void setSubscriptionRxUpdate(boolean subscriptionRxUpdate) {
        this.subscriptionRxUpdate = subscriptionRxUpdate;
    }

    public Payment getExamPayment() {
        return examPayment;
    }

    public void setExamPayment(Payment examPayment) {
        this.examPayment = examPayment;
    }

    /** An exam tied to an order is verified through that order, so checkout passes its number. */
    public boolean isSkipPassiveVerification() {
        // A whitespace-only order number counts as none. " 123 " skips verification, "  " does
        // not.
        String orderNumber = eligibilityCheckRequest != null ? eligibilityCheckRequest.getOrderNumber() : null;
        return orderNumber != null && !orderNumber.trim().isEmpty();
    }

    /** Insurance pays for the exam only when both the coverage and the member tokens are known. */
    public boolean hasRequiredInsuranceTokens() {
        // A blank token counts as missing, so one token alone never turns insurance on.
        return examInsuranceCoverageToken != null && !examInsuranceCoverageToken.trim().isEmpty()
                && examInsuranceMemberSearchToken != null && !examInsuranceMemberSearchToken.trim().isEmpty();
    }

    /** Forgets the answers given for the patient after the check turned them away. */
    public void clearEligibilityData() {
        // The cost, coupon, insurance tokens, target prescription and exam-kind flags survive this
        // reset.
        eligibilityCheckRequest = new EligibilityCheckRequest();
        prescription = null;
        patientFinal = false;
        prescriptionFinal = false;
    }

    /** Which kind of exam this is, for the breadcrumb left when the exam flow starts. */
    public String printStatus() {
        // For example: "Exam: retake=false, recapture=true, convertLens=false,
        // subscriptionRxUpdate=false, paymentNeeded=true".
        return "Exam: retake=" + retakeExam + ", recapture=" + isRecapture + ", convertLens=" + convertLensFlow
                + ", subscriptionRxUpdate=" + subscriptionRxUpdate + ", paymentNeeded=" + paymentNeeded;
    }
}
