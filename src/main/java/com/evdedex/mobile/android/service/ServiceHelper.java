/*
 * Collects static helpers for the SDK's runtime status: they route each activity the host app
 * shows into chat resumption, tab-overlay handling and visit tracking, detect device traits (API
 * level, tablet screen, TalkBack), and fill an environment object with ids, content hashes and the
 * time-zone offset. State is read and set through StateHandler, VisitService and
 * ChatServiceFactory, and stored values come from ServicesSharedPreferences. updateEnv must run
 * before the environment's localized and branding hashes are read, since it fills in defaults when
 * storage has none.
 */
package com.evdedex.mobile.android.service;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.accessibility.AccessibilityManager;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.Branding;
import com.evdedex.mobile.android.model.LPMobileAppSettings;
import com.evdedex.mobile.android.model.LPMobileEnvironment;
import com.evdedex.mobile.android.model.LocalizedStrings;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.service.visit.TabOverlayHandler;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.chat.ChatMainActivity;

import java.io.IOException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * 
 * Hold common helper functions which relate to the lib status
 * Not thread safe
 *
 */
public class ServiceHelper {

    
    /**
     * Entry point for every activity change. Chat activities only raise the overlay flag; any
     * other activity may reopen a pending chat or show the tab, and then always triggers visit
     * launch-or-resume.
     */
    public static void setCurrentActivity(Activity activity) {
    
        // Below API 14 the call only logs an error and changes no state.
        if (Build.VERSION.SDK_INT < 14) {
            
            LPMobileLog.e("<EvdeDex.setCurrentActivity> " +
                    "This version is not supported by the LPMobile " +
                    "- version: " + Build.VERSION.SDK_INT);
            
        } else {
            
            if (isLPActivity(activity)) {
                LPMobileLog.d("<EvdeDex.setCurrentActivity> " +
                        "This is chat main \\ alert overlay activity - Ignore");
                
                // Marks that the SDK's own chat screen is in front, so visit and tab logic are
                // skipped for it.
                StateHandler.setOverlayActivityUp(true);
                
            } else {
                LPMobileLog.d("<EvdeDex.setCurrentActivity> " +
                        "Set current activity to: " +
                        activity.getClass() + ", " +
                        "getAutoRestartChatActivity: " +
                        StateHandler.getAutoRestartChatActivity());
                
                TabOverlayHandler tabOverlay = VisitService.getTabOverlayHandler();
                
                if (StateHandler.getAutoRestartChatActivity()) {
                    LPMobileLog.d("<EvdeDex.setCurrentActivity> " +
                            "Open Chat Window with state: " +
                            StateHandler.getChatLifecycle());
                    
                    // The restart flag is cleared before resuming, so the chat window is reopened
                    // only once and later activity changes don't reopen it.
                    StateHandler.setAutoRestartChatActivity(false);
                    StateHandler.setOverlayActivityUp(true);
                    ChatServiceFactory.getInstance().
                            getChatService(activity).resumeChatSession();
                    
                } else if (tabOverlay != null &&
                        !StateHandler.isChatDisabledByAPI()) {
                    
                    LPMobileLog.d("<EvdeDex.setCurrentActivity> " +
                            "Just handle tab ");
                    tabOverlay.handleTab();
                }

                // Runs for every non-chat activity, whether or not a chat was resumed or the tab
                // shown.
                VisitService.launchOrResume();
            }            
        }
    }
    
    public static boolean isLPActivity(Activity activity) {
        
        return (activity instanceof ChatMainActivity);
    }
    

    /**
     * Returns false only when the running API level is below 14; the resources argument is not
     * consulted.
     */
    public static boolean compatibilityCheck(Resources res) {
        boolean isCompatible = true;
        
        // Check compatibility
        if (Build.VERSION.SDK_INT < 14) {
            LPMobileLog.e("This version is not supported by the LPMobile - version: " +
                    Build.VERSION.SDK_INT);
            isCompatible = false;
        }
        
        return isCompatible;
    }
    
    /**
     * check if the device is a tablet or not
     * @param res
     * @return
     */
    public static boolean isTabletDevice(Resources res) {

        // Verify if the device is tablet or not - via resources
        boolean xlarge = ((res.getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == 4);

        boolean isTablet = false;
        if (xlarge) {
            DisplayMetrics metrics = res.getDisplayMetrics();
            // Only the listed densities count, so an xlarge screen at 240 dpi is a tablet while
            // one at xxhigh or another unlisted density returns false.
            if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT ||
                    metrics.densityDpi == DisplayMetrics.DENSITY_HIGH ||
                    metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM ||
                    metrics.densityDpi == DisplayMetrics.DENSITY_TV ||
                    metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            
                // layout-large-mdpi in folder value is general and might not be specific enough
                // so if the metrics is in one of the densities then it is a tablet  
                // no need for additional's logic
                isTablet = true;
            }
        }
        
        return isTablet;
    }
    
    
    /**
     * Builds the lowercase hex MD5 of the string's bytes in the platform default charset, giving
     * 32 characters. Returns an empty string if MD5 is unavailable; a null input throws.
     */
    public static String md5(final String s) {
        String result = "";
        
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
     
            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte hash_byte : messageDigest) {
                String h = Integer.toHexString(0xFF & hash_byte);
                // Pads single-digit bytes, so byte 0x0A gives "a", then "0a", keeping two
                // characters per byte.
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            result = hexString.toString();
     
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
     
     
    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty, so "  " returns true.
        return (str == null || str.trim().isEmpty());
    }
    
    
    /**
     * Reads the accessibility state through the current foreground activity, so it returns false
     * when no activity is in front.
     */
    public static boolean isTackBackActive() {
        
        /*
         * The accessibility manager is checked in order to see if accessibility mode 
         * is enabled together with explore by touch (as used by talk back)
         */
        Activity mActivity = ApplicationLifecycleHandler.
                getCurrentForeGroundActivity();
        boolean talkBack = false;
         
        if (mActivity != null) {
            AccessibilityManager am = (AccessibilityManager)
                    mActivity.getSystemService(Context.ACCESSIBILITY_SERVICE);
  
            boolean accessibilityEnabled = am.isEnabled();
            boolean exploreByTouchEnabled = am.isTouchExplorationEnabled();
             
            // Both flags must be on; accessibility enabled without touch exploration gives false.
            talkBack = accessibilityEnabled && exploreByTouchEnabled;
        }        
        return talkBack;
    }
    
    
    /**
     * Returns null for a null or blank URL, for any IOException (a malformed URL is one), or when
     * the stream cannot be decoded. The connection is opened and read on the calling thread.
     */
    public static Bitmap getBitmapFromURL(String url) {
        Bitmap myBitmap = null;
        
        if (!isEmpty(url)) {
            
            try {
                LPMobileLog.d("<Branding.getBitmapFromURL>" +
                        "Load custom image from the following URL: " + url);
    
                URL typeURL = new URL(url);
                myBitmap = BitmapFactory.decodeStream(typeURL.openConnection().getInputStream());
            } catch (IOException e) {
                LPMobileLog.d("<Branding.getBitmapFromURL> " +
                        "Failed to load the custom image from the following URL: " + url);
                
                LPMobileLog.d(e);
            }
        }
        
        return myBitmap; 
    }
    

    /**
     * updateEnv.
     * Check local settings storage for localized string – if exist put it into  thisEnv.
     * Check local settings storage for branding setting – if exist put it into  thisEnv.
     * Collect other settings and build thisEnv
     * @param context
     * @param thisEnv update parameters
     * @param thisAppSettings update parameters
     */
    public static void updateEnv(Context context, LPMobileEnvironment thisEnv,
            LPMobileAppSettings thisAppSettings) {

        
        thisEnv.setPlatform("Android");

        // A package name saved in preferences takes priority over the context's own package name.
        String package_name = ServicesSharedPreferences.retrievePackageName(context);
        if (package_name != null) {
            thisEnv.setAppID(package_name);
            
        } else {
            thisEnv.setAppID(context.getPackageName());
        }
        
        thisEnv.setDeviceID(Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID));

        // The stored hash is keyed by SDK version, so a version change finds nothing and the
        // defaults are rebuilt.
        String hashStr = ServicesSharedPreferences.retrieveLocalizedHashStrings(context,
                thisEnv.getSdkVersion());
        if (hashStr == null || hashStr.isEmpty()) {
            LPMobileLog.d("Localized string not exist in local storage" +
                    " - calculate the default from static file");
            
            LocalizedStrings localizedStrings =
                    LocalizedStringsHandler.buildDefaultLocalizedStrings(context);
            // Default strings are also put into the app settings, so the settings and the hash
            // sent in the environment come from the same strings object.
            thisAppSettings.setLocalizedStrings(localizedStrings);
            hashStr = localizedStrings.getStringHash();
        }
        thisEnv.setLocalizedHashStr(hashStr);
        
        Branding branding = thisAppSettings.getBranding();
        // Reuses hashStr: the assignment inside the condition loads the branding hash, so a
        // branding object with a null or empty hash is replaced by defaults just like a missing
        // one.
        if (branding == null || (hashStr = branding.getBrandingHash()) == null
                || hashStr.isEmpty()) {
            LPMobileLog.d("Branding settings not exist in local storage" +
                    " - calculate the default from static file");
            
            branding = BrandingHandler.buildDefaultBranding(context);
            thisAppSettings.setBranding(branding);
            hashStr = branding.getBrandingHash();
        }
        thisEnv.setBrandingHashStr(hashStr);
        
        // Manage phone parameters
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        // The offset is taken at the current instant, so it includes daylight saving; for UTC+2 it
        // gives 7200000 ms, stored as "7200" seconds.
        int offsetFromUtc = tz.getOffset(now.getTime()) / 1000; 
        thisEnv.setTzOffset(String.valueOf(offsetFromUtc));
    }

    public static void reportOnEvent(String eventType) {
        // Sends no event data; the delegate receives null for the map.
        reportOnEvent(eventType, null);
    }

    public static void reportOnEvent(String eventType, Map<String, Object> eventData) {
        LPMobileLog.d("<onEvent> " + eventType);

        // When no delegate is registered the event is only logged and then dropped.
        LPMobileDelegateAPI delegateAPI = ChatServiceFactory.getInstance().getDelegateAPI();
        if (delegateAPI != null){
            delegateAPI.onEvent(eventType, eventData);
        }
    }
}
