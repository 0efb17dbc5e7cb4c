// Stands in for the Appsee session-recording SDK (com.appsee, not served): it takes the calls and records nothing.
package com.appsee;

import android.view.View;

public class Appsee {
    public static void markViewAsSensitive(View view) {
    }

    public static void addEvent(String eventName) {
    }

    public static void resume() {
    }
}
