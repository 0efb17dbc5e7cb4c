// Stands in for Firebase Performance Monitoring's URL connection wrapper (firebase-perf, not served): it hands the
// connection back as it is and measures nothing.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
