package com.welmedex.ecomapp.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The CMS content for one slot of a screen: its MAML JSON, the label it was published under and
 * the customer groups it is meant for.
 */
public class ViewConfiguration {

    /**
     * Getters come in pairs of aliases: CmsLabel, Experience, JsonContent and Analytics each have
     * two names for one field, so setting one changes both.
     */
    @SerializedName("CmsLabel")
    private String appPersonalContentLabel;
    @SerializedName("ComponentIdentifiers")
    private List<CDPIdentifier> componentIdentifiers;
    @SerializedName("Experience")
    private String slot;
    @SerializedName("JsonContent")
    private String jsonContent;
    @SerializedName("Analytics")
    private String analytics;
    @SerializedName("CustomerGroups")
    private List<String> customerGroups;

    public String getAppPersonalContentLabel() {
        return appPersonalContentLabel;
    }

    public String getCmsLabel() {
        return appPersonalContentLabel;
    }

    public List<CDPIdentifier> getComponentIdentifiers() {
        return componentIdentifiers;
    }

    public void setComponentIdentifiers(List<CDPIdentifier> componentIdentifiers) {
        this.componentIdentifiers = componentIdentifiers;
    }

    public List<CDPIdentifier> getIdentifiers() {
        return componentIdentifiers;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getExperience() {
        return slot;
    }

    public String getJsonContent() {
        return jsonContent;
    }

    /**
     * The MAML JSON of the slot; the same text as the JSON content.
     */
    public String getMaml() {
        return jsonContent;
    }

    public void setMaml(String maml) {
        jsonContent = maml;
    }

    public String getAnalyticsData() {
        return analytics;
    }

    public String getViewAnalytics() {
        return analytics;
    }

    public List<String> getCustomerGroups() {
        return customerGroups;
    }

    /**
     * Only true when both the JSON content and the slot are non-blank.
     */
    public boolean isPopulated() {
        // Whitespace-only content or slot counts as empty.
        return jsonContent != null && !jsonContent.trim().isEmpty() && slot != null && !slot.trim().isEmpty();
    }

    /**
     * The view template the MAML content asks for, or null when the content is missing or not
     * MAML.
     */
    public String getTemplateName() {
        if (jsonContent == null) {
            return null;
        }
        try {
            // A new Gson per call; fromJson may return null, which gives null just like a parse
            // failure.
            MAMLObject maml = new Gson().fromJson(jsonContent, MAMLObject.class);
            return maml == null ? null : maml.getViewTemplate();
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
