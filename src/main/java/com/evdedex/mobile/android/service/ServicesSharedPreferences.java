package com.evdedex.mobile.android.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.LocalizedStrings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreference helper to store values.
 * Not thread safe
 */
public class ServicesSharedPreferences {

    
    public static final String LOOK_IO_PREFERENCES = "LPMobilePreferences";
    private static final String IS_PRODUCTION_ENV = "is_production_env";
    private static final String SKILL_NAME = "skill_name";
    private static final String VISIT_ID = "visit_id";
    private static final String PACKAGE_NAME = "package_name";
    private static final String IS_SETTINGS_CHANGED = "is_settings_changed";
    /**
     * Format pattern; %s is replaced by the SDK version. For example, version "2.1" gives the key
     * "localizedHashStrings_2.1".
     */
    public static final String LOCALIZED_HASH_STRINGS = "localizedHashStrings_%s";
    
    public static final String EXIT_ON_BACK_PRESS = "exitOnBackPress";
    public static final String UDE_NAME = "udeName";
    public static final String UDE_VALUE = "udeValue";
    public static final String IAR_MODE = "iarMode";
    
    
    /**
     * Support Button Configuration
     */
    public static final String SUPPORT_STATIC_BUTTON_SKILL = "supportButtonSkill";
    public static final String SUPPORT_STATIC_BUTTON_ACCOUNT = "supportButtonAccount";
    
    /**
     * These hold the same strings as the SUPPORT_STATIC_BUTTON constants. The current and support
     * values therefore read and write one shared entry each.
     */
    public static final String CURRENT_STATIC_BUTTON_SKILL = "supportButtonSkill";
    public static final String CURRENT_STATIC_BUTTON_ACCOUNT = "supportButtonAccount";
    
    public static final String SALES_STATIC_BUTTON_SKILL = "salesButtonSkill";
    public static final String SALES_STATIC_BUTTON_ACCOUNT = "salesButtonAccount";
    
    
    /**
     * Retrieve visitId that was stored in shared-preference
     *
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @return String the value of the visitId
     */    
    public static String retrieveVisitId(Context context) {
        // Mode 0 is MODE_PRIVATE. Returns null when no visit id has been saved.
        SharedPreferences mPrefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        String visitId = mPrefs.getString(VISIT_ID, null);
        return visitId;
    }

    /**
     * Save the visitId in the shared preference
     * this will use by the LP service layer
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @param visitId the visitId
     */
    public static void saveVisitId(Context context, String visitId) {
        LPMobileLog.d("<ServicesSharedPreferences> new visitId: " + visitId);

        SharedPreferences prefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(VISIT_ID, visitId);
        // commit() writes synchronously to disk, so the value is persisted before the method
        // returns.
        prefsEditor.commit();
    }
 
    /**
     * Retrieve packageName (application id) that was stored in shared-preference
     *
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @return String the value of the packageName
     */    
    public static String retrievePackageName(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        // Null when nothing is stored. updateEnv then falls back to the context package name.
        String packageName = mPrefs.getString(PACKAGE_NAME, null);
        return packageName;
    }
    
    /**
     * Save the packageName in the shared preference
     * this will use by the LP service layer
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @param packageName the packageName
     */
    public static void savePackageName(Context context, String packageName) {
        LPMobileLog.d("<ServicesSharedPreferences> new package name: " + packageName);

        SharedPreferences prefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(PACKAGE_NAME, packageName);
        prefsEditor.commit();
    }
    
    /**
     * Retrieve isSettingsChanged that was stored in shared-preference
     *
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @return boolean the value of the isSettingsChanged
     */    
    public static boolean retrieveIsSettingsChanged(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        // Defaults to false when never saved.
        return mPrefs.getBoolean(IS_SETTINGS_CHANGED, false);
    }
    
    /**
     * Save the isSettingsChanged in the shared preference
     * this will use by the LP service layer
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @param isSettingsChanged
     */
    public static void saveIsSettingsChanged(Context context, boolean isSettingsChanged) {
        LPMobileLog.d("<ServicesSharedPreferences> isSettingsChanged: " + isSettingsChanged);

        SharedPreferences prefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(IS_SETTINGS_CHANGED, isSettingsChanged);
        prefsEditor.commit();
    }
    
    /**
     * Retrieve isProductionEnv that was stored in shared-preference
     *
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @return boolean the value of the isProductionEnv
     */    
    public static boolean retrieveIsProductionEnv(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        // Defaults to true, so the production environment is assumed until false is saved.
        boolean isProduction = mPrefs.getBoolean(IS_PRODUCTION_ENV, true);
        return isProduction;
    }
    
    /**
     * Save the isProductionEnv in the shared preference
     * this will use by the LP service layer
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @param isProductionEnv
     */
    public static void saveIsProductionEnv(Context context, boolean isProductionEnv) {
        LPMobileLog.d("<ServicesSharedPreferences> new isProductionEnv: " + isProductionEnv);

        SharedPreferences prefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(IS_PRODUCTION_ENV, isProductionEnv);
        prefsEditor.commit();
    }
    

    /**
     * Keyed per SDK version, so a hash saved under one version is not visible to another. Returns
     * null when absent.
     */
    public static String retrieveLocalizedHashStrings(Context context, String sdkVersion) {
        SharedPreferences mPrefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        String localizedHashKey = String.format(LOCALIZED_HASH_STRINGS, sdkVersion);
        String localizedHashStrings = mPrefs.getString(localizedHashKey, null);

        return localizedHashStrings;
    }
    

    /**
     * Called by saveLocalizedStringToFile before the file is written. The stored hash can
     * therefore exist even if the file write then fails.
     */
    public static void saveLocalizedHashStrings(Context context, String localizedHashString,
            String sdkVersion) {
        LPMobileLog.d("<ServicesSharedPreferences> new localizedHashString: " + localizedHashString);

        SharedPreferences prefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        String localizedHashKey = String.format(LOCALIZED_HASH_STRINGS, sdkVersion);
        prefsEditor.putString(localizedHashKey, localizedHashString);
        prefsEditor.commit();
    }
    
    
    /**
     * Retrieve localizedString that was stored in a file
     *
     * @param context  
     * @return LocalizedStrings the value of the localizedString
     */    
    public static LocalizedStrings retrieveLocalizedString(Context context) {
        
        // This instance is always replaced, either by the deserialized object or by null.
        LocalizedStrings localizedStrings = new LocalizedStrings();
        
        File file = new File(context.getDir("data", 0), "localizedStrings");
        
        try{
            ObjectInputStream inp = new ObjectInputStream(new FileInputStream(file));
            // The stored object must deserialize as a compatible LocalizedStrings. A changed
            // serialized form leads to one of the catches below.
            localizedStrings = (LocalizedStrings)inp.readObject();
            inp.close();
            
            
        } catch (IOException e) {
            LPMobileLog.d(e.toString());
            localizedStrings = null;
          
        } catch (ClassNotFoundException e) {
            LPMobileLog.d(e.toString());
            localizedStrings = null;
        }
            
        return localizedStrings;
    }
    
    
    /**
     * Stored localizedString in a file
     * this will use by the LP service layer
     * @param context
     * @param localizedStrings
     * @param skdVer SDK version
     */
    public static void saveLocalizedStringToFile(Context context, LocalizedStrings localizedStrings,
            String skdVer) {
        
        // getStringsMap() must not return null here, or this check throws.
        if (localizedStrings == null || localizedStrings.getStringsMap().isEmpty()
                || localizedStrings.getStringHash() == null) {
            // Failed to store empty localized string
            LPMobileLog.d("<saveLocalizedStringToFile> " +
                    "Failed to serialized LocalizedString obj to file");
        } else {
            
            // The hash is saved first, under the given SDK version, and is later used to decide
            // whether defaults are needed.
            saveLocalizedHashStrings(context, localizedStrings.getStringHash(), skdVer);
            File file = new File(context.getDir("data", 0), "localizedStrings");
            try{
                // Overwrites any previous file. On an IOException the error is logged and the
                // stream is not closed.
                ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
                out.writeObject(localizedStrings);
                out.flush();
                out.close();
                
            } catch (IOException e) {
                LPMobileLog.e(e.toString());
            }
        }
    }
    

        
    /**
     * Retrieve exitOnBackPress that was stored in shared-preference
     *
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @return boolean the value of the exitOnBackPress
     */

    public static boolean retrieveExitOnBackPress(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        // Falls back to false if no preferences object is returned. The stored default is also
        // false.
        if (mPrefs != null) {
            boolean exitOnBackPress = mPrefs.getBoolean(EXIT_ON_BACK_PRESS, false);
            return exitOnBackPress;
        }
        return false;
    }

        
    /**
     * Save the exitOnBackPress in the shared preference
     * this will use by the LP service layer
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @param exitOnBack the exitOnBackPress
     */
    public static void saveExitOnBackPress(Context context, boolean exitOnBack) {
        LPMobileLog.d("<ServicesSharedPreferences> new exitOnBack: " + exitOnBack);
        SharedPreferences prefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(EXIT_ON_BACK_PRESS, exitOnBack);
        prefsEditor.commit();
    }
    
    public static String retrieveUdeName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        // Returns null when no name has been saved.
        String udeName = prefs.getString(UDE_NAME, null);
        return udeName;
    }
    
    public static void saveUdeName(Context context, String udeName) {
        LPMobileLog.d("<ServicesSharedPreferences> new ude name: " + udeName);
        SharedPreferences prefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(UDE_NAME, udeName);
        prefsEditor.commit();
    }
    
    public static String retrieveUdeValue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        // Returns null when no value has been saved.
        String udeValue = prefs.getString(UDE_VALUE, null);
        return udeValue;
    }
    
    public static void saveUdeValue(Context context, String udeValue) {
        LPMobileLog.d("<ServicesSharedPreferences> new udeValue: " + udeValue);
        SharedPreferences prefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(UDE_VALUE, udeValue);
        prefsEditor.commit();
    }
      
    /**
     * Retrieve IAR Mode 
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @return boolean the IAR mode
     */
    public static boolean retrieveIarMode(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        // Defaults to false when never saved.
        boolean supportSkill = mPrefs.getBoolean(IAR_MODE, false);
        return supportSkill;
    }
      
    /**
     * Save the IAR mode in the shared preference
     * this will use by the LP service layer
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @param iarMode the IAR mode
     */
    public static void saveIarMode(Context context, boolean iarMode) {
        LPMobileLog.d("<ServicesSharedPreferences> new iarMode: " + iarMode);
        SharedPreferences prefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(IAR_MODE, iarMode);
        prefsEditor.commit();
    }
        
    /**
     * Retrieve support button skillName that was stored in shared-preference
     *
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @return String the support button skillName
     */    
    public static String retrieveSupportSkillName(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        // Reads the same entry as retrieveCurrentSkillName, because both constants hold
        // "supportButtonSkill".
        String supportSkill = mPrefs.getString(SUPPORT_STATIC_BUTTON_SKILL, null);
        return supportSkill;
    }
    
    /**
     * Save the support button skillName in the shared preference
     * this will use by the LP service layer
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @param skill the skillName
     */
    public static void saveSupportSkillName(Context context, String skill) {
        LPMobileLog.d("<ServicesSharedPreferences> new support skill name: " + skill);
        SharedPreferences prefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(SUPPORT_STATIC_BUTTON_SKILL, skill);
        prefsEditor.commit();
    }
    
    /**
     * Retrieve current button skillName that was stored in shared-preference
     *
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @return String the current button skillName
     */    
    public static String retrieveCurrentSkillName(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        // Returns null when nothing is stored under "supportButtonSkill".
        String supportSkill = mPrefs.getString(CURRENT_STATIC_BUTTON_SKILL, null);
        return supportSkill;
    }

    /**
     * Save the current button skillName in the shared preference
     * this will use by the LP service layer
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @param skill the skillName
     */
    public static void saveCurrentSkillName(Context context, String skill) {
        LPMobileLog.d("<ServicesSharedPreferences> new current skill name: " + skill);
        SharedPreferences prefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // Writes under the same "supportButtonSkill" entry that the support skill methods use.
        prefsEditor.putString(SUPPORT_STATIC_BUTTON_SKILL, skill);
        prefsEditor.commit();
    }
    
    /**
     * Retrieve current button account name that was stored in shared-preference
     *
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @return String the current button account name
     */
    public static String retrieveCurrentAccountName(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        // Reads the same entry as retrieveSupportAccountName.
        String supportSkill = mPrefs.getString(CURRENT_STATIC_BUTTON_ACCOUNT, null);
        return supportSkill;
    }
    
    /**
     * Save the current button account in the shared preference
     * this will use by the LP service layer
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @param account the account name
     */
    public static void saveCurrentAccountName(Context context, String account) {
        LPMobileLog.d("<ServicesSharedPreferences> new current account name: " + account);
        SharedPreferences prefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // Writes under "supportButtonAccount", which is shared with the support account methods.
        prefsEditor.putString(SUPPORT_STATIC_BUTTON_ACCOUNT, account);
        prefsEditor.commit();
    }
    
    
    /**
     * Retrieve support button account name that was stored in shared-preference
     *
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @return String the support button account name
     */
    public static String retrieveSupportAccountName(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        String supportAcct = mPrefs.getString(SUPPORT_STATIC_BUTTON_ACCOUNT, null);
        return supportAcct;
    }

    /**
     * Save the support button account in the shared preference
     * this will use by the LP service layer
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @param account the account name
     */
    public static void saveSupportAccountName(Context context, String account) {
        LPMobileLog.d("<ServicesSharedPreferences> new support account name: " + account);
        SharedPreferences prefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(SUPPORT_STATIC_BUTTON_ACCOUNT, account);
        prefsEditor.commit();
    }
    

    /**
     * Retrieve sales button skillName that was stored in shared-preference
     *
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @return String the sales button skillName
     */    
    public static String retrieveSalesSkillName(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        // The sales keys are separate from the support and current keys.
        String supportSkill = mPrefs.getString(SALES_STATIC_BUTTON_SKILL, null);
        return supportSkill;
    }
    
    /**
     * Save the sales button skillName in the shared preference
     * this will use by the LP service layer
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @param skill the skillName
     */
    public static void saveSalesSkillName(Context context, String skill) {
        LPMobileLog.d("<ServicesSharedPreferences> new sales skill name: " + skill);
        SharedPreferences prefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(SALES_STATIC_BUTTON_SKILL, skill);
        prefsEditor.commit();
    }
    
    /**
     * Retrieve sales button account name that was stored in shared-preference
     *
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @return String the sales button account name
     */
    public static String retrieveSalesAccountName(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        String supportAcct = mPrefs.getString(SALES_STATIC_BUTTON_ACCOUNT, null);
        return supportAcct;
    }

    /**
     * Save the sales button account in the shared preference
     * this will use by the LP service layer
     * @param context the Activity Context, only using it to load data from sharedPreferences
     * @param account the account name
     */
    public static void saveSalesAccountName(Context context, String account) {
        LPMobileLog.d("<ServicesSharedPreferences> new sales account name: " + account);
        SharedPreferences prefs = context.getSharedPreferences(LOOK_IO_PREFERENCES, 0);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(SALES_STATIC_BUTTON_ACCOUNT, account);
        prefsEditor.commit();
    }
}
