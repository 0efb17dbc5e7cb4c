/*
 * Reads engagement branding values and caches the font, logo and loading images used by the chat
 * UI. Every lookup starts from getBrandingObj, which prefers a demo branding set through
 * setDemoAppBranding over the branding in the VisitService app settings. The field getters walk a
 * dot-separated path through the branding's engagement JSON and return a fallback, "" or -1, when
 * any step is missing. The font and bitmaps are loaded lazily and kept in static fields; init
 * forces all three to load, and setDemoAppBranding clears and reloads them. buildDefaultBranding
 * separately parses a Branding.settings file from the app assets or, failing that, from the
 * classpath.
 */
package com.evdedex.mobile.android.service.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.Branding;
import com.evdedex.mobile.android.networking.HttpHelper;
import com.evdedex.mobile.android.resources.LPMobileResource;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.LPMobilePreferences;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.visit.VisitService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class holds the information for the branding
 *
 */
public class BrandingHandler {

    /**
     * This is a regex for split, so the dot is escaped to mean a literal dot rather than any
     * character.
     */
    final static String PATH_SEPERATOR = "\\.";

    private static Typeface font;
    private static Bitmap logoImage;
    private static Bitmap  loadingImage;

    /**
     * When non-null, this overrides the VisitService branding in every lookup made through
     * getBrandingObj.
     */
    private static Branding demoAppBranding = null;

    /**
     * Return string value from the JSON object enagement branding
     * @param fieldPath - field path in JSON
     * @return string value
     */
    public static String getEngagementBrandingFieldStr(String fieldPath) {
        Branding branding = getBrandingObj();

        return getFieldStrFromJson(fieldPath, branding);
    }

    public static String getFieldStrFromJson(String fieldPath, Branding branding){
        String field = "";

        if (branding != null) {
            JSONObject engagementJson = branding.getEngagementJson();
            if (engagementJson != null) {
                // Example: "chat.header.title" gives ["chat","header","title"]. "chat" is read
                // from the root, "header" inside the loop, and "title" as the final string. A
                // single-segment path never enters the loop and returns the "" default.
                String[] path = fieldPath.split(PATH_SEPERATOR);
                try {
                    JSONObject json = engagementJson.getJSONObject(path[0]); // first in the field path

                    for (int i = 1; i < path.length ; i++) { // rest of the field path
                        if (i+1 == path.length) { // last in the field path
                            field = json.getString(path[i]);
                        } else {
                            json = json.getJSONObject(path[i]);
                        }
                    }
                } catch (JSONException e) {
                    // A missing key or a value of the wrong type at any step lands here and leaves
                    // field at its default.
                    LPMobileLog.d("<BrandingHandler> Failed to find the field: " + fieldPath);
                    LPMobileLog.d(e);
                }
            } else {
                LPMobileLog.d("<BrandingHandler> Failed to find the engagement branding, Branding obj not initialized - use default settings");
            }
        }
        else{
            LPMobileLog.d("<BrandingHandler> Failed to find the engagement branding, Branding obj not initialized - use default settings");
        }

        return field;

    }

    /**
     * Return integer value from the JSON object enagement branding
     * @param fieldPath - field path in JSON
     * @return integer value
     */
    public static int getEngagementBrandingFieldInt(String fieldPath) {
        Branding branding = getBrandingObj();
        // -1 is returned when the branding, the engagement JSON or any path step is missing; path
        // handling is the same as in getFieldStrFromJson.
        int field = -1;

        if (branding != null) {
            JSONObject engagementJson = branding.getEngagementJson();
            if (engagementJson != null) {
                String[] path = fieldPath.split(PATH_SEPERATOR);
                try {
                    JSONObject json = engagementJson.getJSONObject(path[0]); // first in the field path

                    for (int i = 1; i < path.length ; i++) { // rest of the field path
                        if (i+1 == path.length) { // last in the field path
                            field = json.getInt(path[i]);
                        } else {
                            json = json.getJSONObject(path[i]);
                        }
                    }
                } catch (JSONException e) {
                    LPMobileLog.d("<BrandingHandler> Failed to find the field: " + fieldPath);
                    LPMobileLog.d(e);
                }
            } else {
                LPMobileLog.d("<BrandingHandler> Failed to find the engagement branding, Branding obj not initialized - use default settings");
            }
        }
        else{
            LPMobileLog.d("<BrandingHandler> Failed to find the engagement branding, Branding obj not initialized - use default settings");
        }

        return field;

    }

    /**
     * Return float value from the JSON object enagement branding
     * @param fieldPath - field path in JSON
     * @return float value
     */
    public static float getEngagementBrandingFieldFloat(String fieldPath) {
        // Reuses the string lookup and parses its result, so "1.5" gives 1.5f, while an empty
        // result keeps -1.
        float field = -1;

        String engagementBrandingFieldStr = BrandingHandler.getEngagementBrandingFieldStr(fieldPath);

        if (!ServiceHelper.isEmpty(engagementBrandingFieldStr)) {
            field = Float.valueOf(engagementBrandingFieldStr);
        }
        return field;
    }

    public static Branding buildDefaultBranding(Context applicationContext) {
        Branding defaultBranding = null;
        try {
            InputStream fileInputStream = null;
            try {
                // The asset bundled with the app is tried first; the classpath resource beside
                // LPMobileResource is the fallback when the asset is not found.
                fileInputStream = applicationContext.getAssets().open("Branding.settings");
            }
            catch(FileNotFoundException fnfe){
                fileInputStream = LPMobileResource.class.getResourceAsStream("Branding.settings");
            }

            // The stream is read to its end; returns null if any IOException occurs, including on
            // close.
            String JSONString = HttpHelper.readText(fileInputStream);

            fileInputStream.close();

            LPMobileLog.d(JSONString);

            defaultBranding = new Branding(JSONString);
        } catch (IOException e) {
            LPMobileLog.d("<BrandingHandler.buildDefaultBranding> Failed to build the default branding from file");
            LPMobileLog.d(e.toString());
        }
        // Null when the file cannot be read and an IOException is caught, so callers must handle a
        // null default branding.
        return defaultBranding;
    }

    public static Typeface getFont() {
        // The first call fixes the cached font. A later branding change takes effect only after
        // setDemoAppBranding clears the cache.
        if (font == null) {
            Branding branding = getBrandingObj();
            if (branding == null){
                // Falls back to the branding stored in preferences, using the current foreground
                // activity as the context.
                branding = LPMobilePreferences.retrieveBranding(ApplicationLifecycleHandler.getCurrentForeGroundActivity());
            }

            font = branding.getFont();
        }
        return font;
    }

    public static Bitmap getLogoImage() {
        // Cached the same way as getFont, with the same fallback to the branding stored in
        // preferences.
        if (logoImage == null) {
            Branding branding = getBrandingObj();
            if (branding == null){
                branding = LPMobilePreferences.retrieveBranding(ApplicationLifecycleHandler.getCurrentForeGroundActivity());
            }

            logoImage = branding.getLogoImage();
        }
        return logoImage;
    }

    public static Bitmap getLoadingImage() {
        // Loaded lazily once, like the logo, and reused until setDemoAppBranding clears it.
        if (loadingImage == null) {
            Branding branding = getBrandingObj();
            if (branding == null){
                branding = LPMobilePreferences.retrieveBranding(ApplicationLifecycleHandler.getCurrentForeGroundActivity());
            }

            loadingImage = branding.getLoadingImage();
        }

        return loadingImage;
    }

    /**
     * Will load branding images to cache so that the application will run smoothly
     */
    public static void init() {
        // Each getter already caches, so these checks only skip redundant calls. Calling init
        // early moves the loading of all three ahead of their first use.
        if (logoImage == null){
            logoImage = BrandingHandler.getLogoImage();
        }
        if (loadingImage == null){
            loadingImage = BrandingHandler.getLoadingImage();
        }
        if (font == null){
            font = BrandingHandler.getFont();
        }
    }

    public static Branding getBrandingObj(){
        // The demo branding wins whenever it is set; otherwise the branding comes from the current
        // app settings.
        if (demoAppBranding != null){
            return demoAppBranding;
        }
        return VisitService.getAppSettings().getBranding();
    }

    public static void  setDemoAppBranding(Branding branding){
        demoAppBranding = branding;
        // The caches are cleared before init so it rebuilds them from the new branding; without
        // this, the old images and font would stay. Passing null removes the override and reloads
        // from the VisitService settings.
        logoImage = null;
        loadingImage = null;
        font = null;
        BrandingHandler.init();
    }



}
