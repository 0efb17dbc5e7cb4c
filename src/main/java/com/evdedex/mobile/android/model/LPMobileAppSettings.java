/*
 * Holds the app's button settings, welcome text, credit-masking choice, localized strings and
 * branding, and tracks changes with three flags. isChanged covers the button text, color, tint,
 * visibility, welcome text and masking. isLocalizationChanged covers the localized strings, and
 * isBrandingChanged covers the branding. Each setter compares the new value with the current one,
 * raises the matching flag on a difference and then stores the value. Callers read a flag, act on
 * it and reset it. Setting the button visibility also pushes a tab setting to StateHandler on
 * every call.
 */
package com.evdedex.mobile.android.model;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.StateHandler;

/**
 * Settings of the app: the text, colour and visibility of the button, the
 * welcome text, localized strings, branding and credit masking.
 */
public class LPMobileAppSettings {
	
	/**
	 * These statics are not final; instance fields copy them when an object is created, so
	 * changing them later affects only new instances.
	 */
	public static String DEFAULT_BUTTON_TEXT = "";
	public static String DEFAULT_TEXT_COLCR = "ffffff";
	public static String DEFAULT_BUTTON_TINT = "000000";
	
	LocalizedStrings localizedStrings;
	Branding branding;
	private boolean isChanged = false;
	private boolean isLocalizationChanged = false;
	private boolean isBrandingChanged = false;

	String buttonText = DEFAULT_BUTTON_TEXT;
	String buttonTextColor = DEFAULT_TEXT_COLCR;
	String buttonTint = DEFAULT_BUTTON_TINT;
	/**
	 * Stays 0 until the setter runs, and StateHandler receives no tab setting before that.
	 */
	private int buttonVisibility;

    private boolean maskCredit;

	String welcomeText;

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		if (this.different(buttonText, this.buttonText)) {
			this.isChanged = true;
		}
		this.buttonText = buttonText;
	}
	
	/**
	 * Null-safe string comparison: two nulls count as equal, and exactly one null counts as
	 * different. For example, ("a", null) gives true, (null, null) gives false and ("a", "a")
	 * gives false.
	 */
	private boolean different( String s1, String s2) {
		boolean result = true;
		if ( s1 != null && s2 != null) {
			if ( s1.equals(s2)) {
				result = false;
			}
		} else if ( s1 == null && s2 == null ) {
			result = false;
		}
		return result;
	}

	private boolean different(int nVal, int oVal) {
		return (nVal != oVal);
	}

    private boolean different( boolean bVal, boolean bVal2) {
        return (bVal != bVal2);
    }

	public String getButtonTextColor() {
		return buttonTextColor;
	}

	public void setButtonTextColor(String buttonTextColor) {
		if (this.different(buttonTextColor, this.buttonTextColor)) {
			this.isChanged = true;
		}
		this.buttonTextColor = buttonTextColor;
	}

	public String getButtonTint() {
		return buttonTint;
	}

	public void setButtonTint(String buttonTint) {
		if (this.different(buttonTint, this.buttonTint)) {
			this.isChanged = true;
		}
		this.buttonTint = buttonTint;
	}

	public int getButtonVisibility() {
		return this.buttonVisibility;
	}

	/**
	 * 1 shows the tab always, 2 and 3 in session, anything else never.
	 */
	public void setButtonVisibility(int buttonVisibility) {
		// The change check uses the old value, so it must run before the assignment. The switch
		// runs even when the value did not change. For example, 3 sends IN_SESSION and 0 sends
		// NEVER.
		if (this.different(buttonVisibility, this.buttonVisibility)) {
			this.isChanged = true;
		}
		this.buttonVisibility = buttonVisibility;
		switch (buttonVisibility) {
		case 1:
			StateHandler.setTabSetting(StateHandler.TabSetting.ALWAYS);
			break;
		case 2:
		case 3:
			StateHandler.setTabSetting(StateHandler.TabSetting.IN_SESSION);
			break;
		default:
			StateHandler.setTabSetting(StateHandler.TabSetting.NEVER);
			break;
		}
	}

	public String getWelcomeText() {
		return welcomeText;
	}

	public void setWelcomeText(String welcomeText) {
		if (this.different(welcomeText, this.welcomeText)) {
			this.isChanged = true;
		}
		this.welcomeText = welcomeText;
	}

	public boolean isChanged() {
		return this.isChanged;
	}

	public void resetIsChanged() {
		this.isChanged = false;
	}

	public LocalizedStrings getLocalizedStrings() {
		return localizedStrings;
	}

	public void setLocalizedStrings(LocalizedStrings localizedStrings) {
		// Compares references, not contents: a distinct object with the same strings still raises
		// the flag, while passing the current object again does not.
		if (localizedStrings != this.localizedStrings) {
			this.isLocalizationChanged = true;
		}
		this.localizedStrings = localizedStrings;
	}

	public boolean isLocalizationChanged() {
		return this.isLocalizationChanged;
	}

	public void resetIsLocalizationChanged() {
		this.isLocalizationChanged = false;
	}
	
	public Branding getBranding() {
		return branding;
	}

	public void setBranding(Branding branding) {
		// Same reference rule as for localized strings. Replacing one branding with another logs
		// both objects' toString output.
		if (branding != this.branding) {
			LPMobileLog
					.d("Set new banding Obj, old branding: "
							+ (this.branding != null ? this.branding.toString()
									: "null") + "\n" + "new branding:  "
							+ (branding != null ? branding.toString() : "null"));
			this.isBrandingChanged = true;
		}
		this.branding = branding;
	}
	
    /**
     * Just set the branding obj without flagging the isBrandingChanged flag. 
     */
	public void setRetrievedBranding(Branding branding) {
        this.branding = branding;
    }	

	public boolean isBrandingChanged() {
		return this.isBrandingChanged;
	}

	public void resetIsBrandingChanged() {
		this.isBrandingChanged = false;
	}

	@Override
	public String toString() {
		return "LPMobileAppSettings{" +
				"isChanged=" + isChanged +
				", isLocalizationChanged=" + isLocalizationChanged +
				", buttonText='" + buttonText + '\'' +
				", buttonTextColor='" + buttonTextColor + '\'' +
				", buttonTint='" + buttonTint + '\'' +
				", buttonVisibility=" + buttonVisibility +
				", welcomeText='" + welcomeText + '\'' +
				'}';
	}

    /**
     * Sets whether the credit card number should be masked.
     */
    public void setMaskCredit( boolean maskCredit ) {
        // Masking shares the general isChanged flag with the button and welcome text settings.
        if ( different( maskCredit, this.maskCredit) ) {
            isChanged = true;
        }
        this.maskCredit = maskCredit;
    }

    /**
     * Determine if the credit card number should be masked.
     */
    public boolean shouldMaskCredit() {
        return maskCredit;
    }
}
