/*
 * Gson fills this from the FailureReward key of an EligibilityCheckResults. The setters also let
 * code build or change one, and every getter returns its field as stored, with no checks.
 */
package com.welmedex.ecomapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * What a patient who may not take the exam is told and offered instead: a promo with its text,
 * how long it lasts and the pages shown.
 */
public class ExpressExamFailureReward {

    /**
     * Every field is null, or 0 for the lifespan, until Gson or a setter sets it.
     */
    @SerializedName("PromoId")
    private String promoId;
    @SerializedName("DeclineReason")
    private String declineReason;
    @SerializedName("FailureText")
    private String failureText;
    @SerializedName("RewardText")
    private String rewardText;
    /**
     * A whole number of days; 0 when the answer omits the key, as for any unset int.
     */
    @SerializedName("RewardLifespanInDays")
    private int rewardLifespanInDays;
    /**
     * Kept as the raw strings of the BadNewsHTML and GoodNewsHTML keys; nothing here converts or
     * checks the markup.
     */
    @SerializedName("BadNewsHTML")
    private String badNewsHTML;
    @SerializedName("GoodNewsHTML")
    private String goodNewsHTML;
    /**
     * Label for the button shown with the offer; null when the key is absent.
     */
    @SerializedName("ButtonText")
    private String buttonText;

    public String getPromoId() {
        return promoId;
    }

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }

    public String getDeclineReason() {
        return declineReason;
    }

    public void setDeclineReason(String declineReason) {
        this.declineReason = declineReason;
    }

    public String getFailureText() {
        return failureText;
    }

    public void setFailureText(String failureText) {
        this.failureText = failureText;
    }

    public String getRewardText() {
        return rewardText;
    }

    public void setRewardText(String rewardText) {
        this.rewardText = rewardText;
    }

    public int getRewardLifespanInDays() {
        return rewardLifespanInDays;
    }

    public void setRewardLifespanInDays(int rewardLifespanInDays) {
        this.rewardLifespanInDays = rewardLifespanInDays;
    }

    public String getBadNewsHTML() {
        return badNewsHTML;
    }

    public void setBadNewsHTML(String badNewsHTML) {
        this.badNewsHTML = badNewsHTML;
    }

    public String getGoodNewsHTML() {
        return goodNewsHTML;
    }

    public void setGoodNewsHTML(String goodNewsHTML) {
        this.goodNewsHTML = goodNewsHTML;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
