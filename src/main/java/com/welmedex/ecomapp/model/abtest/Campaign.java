package com.welmedex.ecomapp.model.abtest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An A/B campaign: its test groups with their weights and, optionally, the conditions (in-app
 * message keys) that must hold before a customer is assigned to a group.
 */
public class Campaign {

    @SerializedName("Identifier")
    public String identifier;
    /**
     * False when the answer omits EvaluateOnLoad.
     */
    @SerializedName("EvaluateOnLoad")
    public boolean evaluateOnLoad;
    @SerializedName("TestGroups")
    public List<TestGroup> testGroups;
    /**
     * Null, not empty, when the answer has no Conditions.
     */
    @SerializedName("Conditions")
    public List<String> conditions;
}
