/*
 * Holds the app's custom permission names as string constants in a nested class, so code can refer
 * to each permission by a field.
 */
package com.welmedex.ecomapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.welmedex.ecomapp.permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE = "com.welmedex.ecomapp.permission.RECEIVE_ADM_MESSAGE";
        public static final String UA_DATA = "com.welmedex.ecomapp.permission.UA_DATA";
    }
}
