package com.welmedex.ecomapp.model;

/**
 * The right and left eye values of one prescription parameter, as a prescription card shows them.
 */
public class DisplayParamPair {

    /**
     * Text ready to show, not numbers. Both stay null until their setters are called.
     */
    private String leftParam;
    private String rightParam;

    public String getLeftParam() {
        return leftParam;
    }

    public void setLeftParam(String leftParam) {
        this.leftParam = leftParam;
    }

    public String getRightParam() {
        return rightParam;
    }

    public void setRightParam(String rightParam) {
        this.rightParam = rightParam;
    }
}
