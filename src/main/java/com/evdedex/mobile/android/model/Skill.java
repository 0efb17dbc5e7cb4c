package com.evdedex.mobile.android.model;

/**
 * A chat skill of an account as the visit server reports it: whether an agent is available for
 * it and whether it is the account's default; stateChanged marks an availability change not yet
 * told to the app.
 */
public class Skill {

    public static final String DEFAULT_ACCOUNT_NAME = "default";

    private final boolean enabled;
    private final boolean defaultSkill;
    private boolean stateChanged;

    public Skill(boolean enabled, boolean defaultSkill) {
        this.enabled = enabled;
        this.defaultSkill = defaultSkill;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isStateChanged() {
        return stateChanged;
    }

    public void setStateChanged(boolean stateChanged) {
        this.stateChanged = stateChanged;
    }

    @Override
    public boolean equals(Object o) {
        // equals and hashCode ignore stateChanged, so two skills with the same flags are equal
        // whatever has been reported.
        return o instanceof Skill && ((Skill) o).enabled == enabled && ((Skill) o).defaultSkill == defaultSkill;
    }

    @Override
    public int hashCode() {
        // One value per flag pair: enabled and default gives 3, neither gives 0.
        return (enabled ? 2 : 0) + (defaultSkill ? 1 : 0);
    }
}
