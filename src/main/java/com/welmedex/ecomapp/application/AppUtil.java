package com.welmedex.ecomapp.application;

import android.app.Activity;
import android.view.View;

import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;

/**
 * App-wide helpers for screens and launch attribution.
 */
public class AppUtil {

    public static void dismissKeyboard(Activity activity, View view) {
        InputUtils.dismissSoftKeyboard(activity, view);
    }

    /**
     * The traffic channel of the campaign code the app was launched with (App.acCode), read by
     * the code's prefix; "Direct" when there is none.
     */
    public static String parseTrafficChannelFromAcCodeFromButter() {
        // A null or blank campaign code counts as a direct launch.
        if (StringUtils.isBlank(App.acCode)) {
            return "Direct";
        }
        return TrackingHelper.Companion.getLogicChannelUsingCampaign(App.acCode);
    }
}
