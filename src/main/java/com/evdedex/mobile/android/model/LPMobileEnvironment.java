package com.evdedex.mobile.android.model;

/**
 * What the library tells the servers about the app and device: ids, platform, time zone, the
 * hashes of the strings and branding it holds, and the account and skill chosen for chat.
 */
public class LPMobileEnvironment {

    /** Version of this library; stored strings are kept per version. */
    public static final String SDK_VERSION = "1.0";

    /**
     * Fields stay null until set; org.json drops null-valued keys, so unset ones are left out of
     * the visit body.
     */
    private String platform;
    private String appID;
    private String deviceID;
    /**
     * The server sends new strings or branding only when these hashes differ from its own.
     */
    private String localizedHashStr;
    private String brandingHashStr;
    private String tzOffset;
    private String currentAccount;
    private String currentSkill;
    private boolean accessibilityActive;

    /**
     * Always the constant, so every instance reports the same version.
     */
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getLocalizedHashStr() {
        return localizedHashStr;
    }

    public void setLocalizedHashStr(String localizedHashStr) {
        this.localizedHashStr = localizedHashStr;
    }

    public String getBrandingHashStr() {
        return brandingHashStr;
    }

    public void setBrandingHashStr(String brandingHashStr) {
        this.brandingHashStr = brandingHashStr;
    }

    public String getTzOffset() {
        return tzOffset;
    }

    public void setTzOffset(String tzOffset) {
        this.tzOffset = tzOffset;
    }

    public String getCurrentAccount() {
        return currentAccount;
    }

    public void setCurrentAccount(String currentAccount) {
        this.currentAccount = currentAccount;
    }

    public String getCurrentSkill() {
        return currentSkill;
    }

    public void setCurrentSkill(String currentSkill) {
        this.currentSkill = currentSkill;
    }

    /** The skill the visit asks about: the chosen one. */
    public String getSkillId() {
        // Same value as getCurrentSkill.
        return currentSkill;
    }

    public boolean isAccessibilityActive() {
        return accessibilityActive;
    }

    public void setAccessibilityActive(boolean accessibilityActive) {
        this.accessibilityActive = accessibilityActive;
    }
}
