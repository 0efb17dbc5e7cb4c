package com.evdedex.mobile.android.model;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The current visit: its id, the URL to continue it, when to call the visit server next (seconds;
 * 0 stops the calls) and the skills per account.
 */
public class LPMobileVisit {

    private String visitID = "";
    private String continueURL = "";
    /**
     * Seconds until the next visit call, used until the server sends its own value.
     */
    private int nextInterval = 30;
    /**
     * The parser replaces account maps whole rather than editing them.
     */
    private final ConcurrentHashMap<String, ConcurrentHashMap<String, Skill>> skills =
            new ConcurrentHashMap<String, ConcurrentHashMap<String, Skill>>();

    public String getVisitID() {
        return visitID;
    }

    public void setVisitID(String visitID) {
        this.visitID = visitID;
    }

    public String getContinueURL() {
        return continueURL;
    }

    public void setContinueURL(String continueURL) {
        this.continueURL = continueURL;
    }

    public int getNextInterval() {
        return nextInterval;
    }

    public void setNextInterval(int nextInterval) {
        this.nextInterval = nextInterval;
    }

    public long getNextIntervalInMilliSeconds() {
        // Multiplied as long so large intervals cannot overflow an int: 30 gives 30000 ms, and
        // 3,000,000 gives 3,000,000,000 ms.
        return nextInterval * 1000L;
    }

    /** Skills by account name, then by skill name. */
    public ConcurrentHashMap<String, ConcurrentHashMap<String, Skill>> getSkills() {
        return skills;
    }

    /** The skills of the default account, or null when it has none. */
    public ConcurrentHashMap<String, Skill> getDefaultSkill() {
        // Null when the server listed no default account.
        return skills.get(Skill.DEFAULT_ACCOUNT_NAME);
    }
}
