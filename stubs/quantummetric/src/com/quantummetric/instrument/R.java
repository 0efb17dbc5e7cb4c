// Stands in for the QuantumMetric SDK's resource ids (com.quantummetric.instrument.R, not served): a library's R
// holds the ids of the libraries it builds on, and the app reads Material's snack bar text id through it.
package com.quantummetric.instrument;

public final class R {
    public static final class id {
        public static final int snackbar_text = com.google.android.material.R.id.snackbar_text;
    }
}
