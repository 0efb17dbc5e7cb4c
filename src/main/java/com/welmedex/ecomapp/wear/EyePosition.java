/*
 * Names the eye that a lens value or view refers to: both, left or right.
 */
package com.welmedex.ecomapp.wear;

public enum EyePosition {
    BOTH,
    LEFT,
    RIGHT
}
