// Stands in for the QuantumMetric session-recording SDK (com.quantummetric.instrument, not served): it takes the
// calls and records nothing.
package com.quantummetric.instrument;

import android.app.Application;
import android.view.View;

public class QuantumMetric {
    public static QuantumMetric initialize(String subscription, String uid, Application application) {
        return new QuantumMetric();
    }

    public QuantumMetric withBrowserName(String browserName) {
        return this;
    }

    public void start() {
    }

    public static void stop() {
    }

    public static void setUserEmailAddress(String emailAddress) {
    }

    public static void sendError(int errorId, String errorMessage) {
    }

    public static void sendEvent(int eventId, String eventMessage) {
    }

    public static void logError(String errorMessage) {
    }

    public static void maskView(View view) {
    }
}
