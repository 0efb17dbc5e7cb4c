/*
 * Reads values from a deep-link parameter JSONObject using case-insensitive key matching through
 * getIgnoreCase. String values may also arrive as a JSON array, in which case the first element is
 * taken. A "token" value shorter than 30 characters is dropped. isLaunchAppWithEmailPromo applies
 * the string getter to App.deepLinkPayload. isUrlIntendedForPasswordReset looks for password-reset
 * paths in a URL and reports each match with sendAdminError.
 */
package com.welmedex.ecomapp.utils;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.AdminError;
import com.welmedex.ecomapp.model.rest.RestSingleton;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchioHelper {

    /**
     * params must be non-null. Keys match regardless of case, so "PromoId" matches "promoId".
     */
    public static boolean referringParamsContainsKey(String key, JSONObject params){
        Iterator<String> paramKeys = params.keys();
        while (paramKeys.hasNext()) {
            String paramKey = paramKeys.next();

            if (paramKey.equalsIgnoreCase(key)){
                return true;
            }
        }

        return false;
    }

    public static String getStringFromReferringParams (String key, JSONObject jsonData) {
        String value = "";

        if (jsonData != null) {
            // Null when no key matches, in which case value stays "".
            Object valueObject = getIgnoreCase(jsonData, key);
            if (valueObject instanceof String) {
                value = (String) valueObject;
            } else if (valueObject instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) valueObject;
                if (jsonArray.length() > 0) {
                    try {
                        // A non-string first element throws ClassCastException here, which this
                        // catch also handles.
                        value = (String) jsonArray.get(0);
                    } catch (JSONException | ClassCastException e) {
                        RestSingleton.getInstance().sendAdminError(new AdminError("Deeplink param issue", "JSONArray parsing link param issue for key:" + key + " jsonData: " + jsonData));
                        return "";
                    }
                }
            }

            // Any token under 30 characters is treated as absent. For example, a 20-character
            // token returns "".
            if (key.equalsIgnoreCase("token") && (value == null || value.length()<30)){

                value = "";
            }
        }

        return value;
    }

    public static boolean getBooleanFromReferringParams (String key, JSONObject jsonData) {

        boolean value = false;

        if (jsonData != null) {
            Object valueObject = getIgnoreCase(jsonData, key);

            if (valueObject instanceof Boolean) {
                // Accepts a JSON boolean, or a string equal to "true" in any case. Numbers such as
                // 1 give false.
                value = (boolean) valueObject;
            } else if (valueObject instanceof String) {
                value = ((String) valueObject).equalsIgnoreCase("true");
            }
        }

        return value;
    }

    public static boolean isLaunchAppWithEmailPromo() {
        return StringUtils.isNotEmpty(getStringFromReferringParams("promoId", App.deepLinkPayload));
    }

    /**
     * Returns the first key in iteration order that matches ignoring case, or null when none does.
     * If two keys differ only in case, which value is returned depends on that order.
     */
    private static Object getIgnoreCase(JSONObject jsonObject, String key) {

        Iterator<String> iter = jsonObject.keys();
        while(iter.hasNext()) {
            String key1 = iter.next();
            if (key1.equalsIgnoreCase(key)) {
                try {
                    return jsonObject.get(key1);
                } catch (JSONException e) {
                    return "";
                }
            }
        }

        return null;
    }

    public static boolean isUrlIntendedForPasswordReset(String authPayload, String token) {
        if (StringUtils.isNotBlank(authPayload) && StringUtils.isNotBlank(token)) {
            // Lowercased before matching. For example, ".../Account/Settings?view=PasswordReset"
            // matches through the second clause, and any URL containing "/passwordreset" matches
            // through the first. Both arguments must be non-blank.
            if (authPayload.toLowerCase().contains("/passwordreset") || (authPayload.toLowerCase().contains("account/settings") && authPayload.toLowerCase().contains("passwordreset"))) {
                RestSingleton.getInstance().sendAdminError(new AdminError("bad branch link", "shortcutting to pw reset link. url:" + authPayload));
                return true;
            }
        }

        return false;
    }
}
