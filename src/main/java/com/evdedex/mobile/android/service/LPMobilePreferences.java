/*
 * Persists the SDK's chat-button settings and branding between runs. Button text, colors, tint,
 * visibility and welcome text go into one private SharedPreferences file named by
 * LOOK_IO_PREFERENCES: savePreferences writes them and load reads them back into an
 * LPMobileAppSettings, using defaults for missing keys. Branding is kept apart, as a
 * Java-serialized object in the file "branding" under the app's private "data" directory, and load
 * pulls it in through retrieveBranding. A last-used timestamp in the same preferences lets
 * isLaunch tell whether 30 minutes have passed since setLastUsedTime was last called.
 */
package com.evdedex.mobile.android.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.Branding;
import com.evdedex.mobile.android.model.LPMobileAppSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * LPMobileSDK - Storage class for the SDK
 *
 * This class is handling all the storage based activity in the SDK
 */

public class LPMobilePreferences {

    private static final String LAST_USED = "lastUsed";
    private static final String LAST_SAVED = "lastSaved";
    private static final String BUTTON_TEXT = "buttonText";
    private static final String BUTTON_TEXT_COLOR = "buttonTextColor";
    private static final String BUTTON_TINT = "buttonTint";
    private static final String BUTTON_VISIBLITY = "buttonVisiblity";
    private static final String WELCOME_TEXT = "welcomeText";

    public static final String LOOK_IO_PREFERENCES = "LPMobilePreferences";

    /**
     * Load up the shared preferences for LookIO
     */
    public static void load(Context context, LPMobileAppSettings settings) {
        SharedPreferences preferences = context.getSharedPreferences(LOOK_IO_PREFERENCES, Context.MODE_PRIVATE);

        // Each missing key falls back to a default, so a first run with empty preferences still
        // fills every field.
        settings.setButtonText(preferences.getString(BUTTON_TEXT, LPMobileAppSettings.DEFAULT_BUTTON_TEXT));
        settings.setButtonTextColor(preferences.getString(BUTTON_TEXT_COLOR, LPMobileAppSettings.DEFAULT_TEXT_COLCR));
        settings.setButtonTint(preferences.getString(BUTTON_TINT, LPMobileAppSettings.DEFAULT_BUTTON_TINT));
        settings.setButtonVisibility(preferences.getInt(BUTTON_VISIBLITY, 0));
        settings.setWelcomeText(preferences.getString(WELCOME_TEXT, null));
        // Restores branding from its file as well, so it comes back with the settings; a missing
        // or unreadable file leaves it null.
        settings.setRetrievedBranding(retrieveBranding(context));
    }

    /**
     * Save relevant information in the application settings.
     *
     * @param context
     * @param settings
     */
    public static void savePreferences(Context context, LPMobileAppSettings settings) {

        SharedPreferences preferences = context.getSharedPreferences(LOOK_IO_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(BUTTON_TEXT, settings.getButtonText());
        editor.putString(BUTTON_TEXT_COLOR, settings.getButtonTextColor());
        editor.putString(BUTTON_TINT, settings.getButtonTint());
        editor.putInt(BUTTON_VISIBLITY, settings.getButtonVisibility());
        editor.putString(WELCOME_TEXT, settings.getWelcomeText());
        editor.putLong(LAST_SAVED, System.currentTimeMillis());
        // commit writes synchronously on the calling thread, so the values are on disk before this
        // method returns.
        editor.commit();

    }

    /**
     * Check if more than 1800 seconds passed since the last use
     *
     * @param context
     * @return true if the last use was more than 30 minutes ago
     */
    static boolean isLaunch(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(LOOK_IO_PREFERENCES, Context.MODE_PRIVATE);
        // The timestamp is read as a float because setLastUsedTime stores it with putFloat; an
        // absent key reads as 0.
        float lastUsed = preferences.getFloat(LAST_USED, 0);
        //if last used is greater than 30 minutes
        return (System.currentTimeMillis()) - lastUsed > 1800 * 1000;
    }

    public static void setLastUsedTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(LOOK_IO_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(LAST_USED, System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Stores the branding locally
     *
     * @param context
     * @param brand
     */
    public static void saveBrandingToFile(Context context, Branding brand) {
        // Writes only when the branding and both of its strings are present, so an existing file
        // is never replaced by empty branding.
        if (null != brand &&
                !ServiceHelper.isEmpty(brand.getBrandingStr()) &&
                !ServiceHelper.isEmpty(brand.getBrandingHash())) {

            LPMobileLog.d("<saveBrandingToFile> Start serialize new Branding obj to file");
            // Must match the path that retrieveBranding reads from.
            File file = new File(context.getDir("data", Context.MODE_PRIVATE), "branding");

            try {
                // FileOutputStream truncates any earlier file, so each save fully replaces the
                // stored branding.
                ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(file));
                os.writeObject(brand);
                os.flush();
                os.close();

            } catch (IOException ioe) {
                LPMobileLog.e(ioe.toString());
            }
        } else {
            LPMobileLog.d("<saveBrandingToFile> Failed to serialized Branding obj to file");
        }
    }

    /**
     * Retrieves the branding if it was previously stored
     *
     * @param context
     * @return the stored branding, or null if it could not be read
     */
    public static Branding retrieveBranding(Context context) {
        Branding brand = new Branding();
        Branding branding = null;

        File file = new File(context.getDir("data", Context.MODE_PRIVATE), "branding");
        try {
            // A file that was never written throws FileNotFoundException, an IOException, so the
            // catch below logs it and null is returned.
            ObjectInputStream is = new ObjectInputStream(new FileInputStream(file));
            // Fails with ClassNotFoundException, also logged, if the stored object's class cannot
            // be resolved while reading.
            branding = (Branding) is.readObject();
            is.close();

        } catch (IOException ioe) {
            LPMobileLog.d(ioe.toString());
        } catch (ClassNotFoundException e) {
            LPMobileLog.d(e.toString());
        }
        return branding;
    }
}
