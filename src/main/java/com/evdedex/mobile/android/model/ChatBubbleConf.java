/*
 * Holds the drawing settings for one kind of chat bubble. The defaults are an opaque white bubble
 * with a one-unit light grey border, black text of size 14, eight tenths of the screen wide and on
 * the left, and each value can be changed through its setter.
 */
package com.evdedex.mobile.android.model;

import android.graphics.Color;

/**
 * How one kind of chat bubble (or survey card) is drawn: colours, alpha, border, width as a share
 * of the screen, font and side.
 */
public class ChatBubbleConf {

    /**
     * Colours are packed ARGB ints from android.graphics.Color.
     */
    private int backgroundColor = Color.WHITE;
    /**
     * Uses Android's alpha range of 0 to 255, where 255 is fully opaque.
     */
    private int alpha = 255;
    private int borderWidth = 1;
    private int borderColor = Color.LTGRAY;
    /**
     * Expressed as a fraction of the screen width, not in pixels, so 0.8f is eight tenths of the
     * width.
     */
    private float bubbleWidth = 0.8f;
    private int fontColor = Color.BLACK;
    private int fontSize = 14;
    /**
     * True puts the bubble on the left side and false on the right.
     */
    private boolean leftAlignment = true;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public float getBubbleWidth() {
        return bubbleWidth;
    }

    public void setBubbleWidth(float bubbleWidth) {
        this.bubbleWidth = bubbleWidth;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isLeftAlignment() {
        return leftAlignment;
    }

    public void setLeftAlignment(boolean leftAlignment) {
        this.leftAlignment = leftAlignment;
    }
}
