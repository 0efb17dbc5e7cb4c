// Stands in for the AdX attribution tag (com.AdX.tag, not served): it takes the events and sends nothing.
package com.AdX.tag;

import android.content.Context;

public class AdXConnect {
    public static void getAdXConnectInstance(Context context, boolean hasBeenRun, int logLevel) {
    }

    public static void getAdXConnectEventInstance(Context context, String event, String value, String currency) {
    }

    public static void setEventParameterOfName(String name, int value) {
    }

    public static void startNewExtendedEvent(Context context) {
    }

    public static void setEventParameter(int index, String value) {
    }

    public static void addProductToList(String productId, double price, int quantity) {
    }

    public static void sendExtendedEvent(int eventType) {
    }
}
