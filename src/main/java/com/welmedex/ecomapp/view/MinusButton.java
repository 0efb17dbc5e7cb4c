package com.welmedex.ecomapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.Button;

import com.welmedex.ecomapp.R;

/**
 * Button that draws a circled minus sign
 */
public class MinusButton extends Button {

    public MinusButton(Context context) {
        super(context);
    }

    public MinusButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinusButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The button's own background and text draw first; the circle and sign go on top.
        super.onDraw(canvas);

        // Stroke width in raw pixels, not scaled for screen density.
        int strokeWidth = 2;
        // A new Paint is made on every draw.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.plus_minus_circle));
        paint.setStrokeWidth(strokeWidth);

        // Gets the radius of the circle
        int radius = (int) (getWidth() / 5.0F) - strokeWidth;
        // If the radius is an odd number, the circle will not draw properly, so this fixes it
        if (radius%2 != 0) {
            // For example, width 105 gives 21 - 2 = 19, raised to 20.
            ++radius;
        }

        // Circle sits in the bottom-left corner, inset by 2 px, which matches strokeWidth.
        canvas.drawCircle(radius + 2,
                getHeight() - radius - 2,
                radius, paint);

        // Text is sized to the circle diameter, using the doubled symbol as the sample.
        Paint textPaint = getTextPaint(radius * 2.0f);

        // Used for centering the text
        Rect bounds = new Rect();
        // These bounds are used only for vertical centring, through their height and top.
        textPaint.getTextBounds(getResources().getString(R.string.minus), 0,
                getResources().getString(R.string.minus).length(), bounds);

        // Used for keeping the minus sign perfectly lined up with the plus sign
        float textWidth = textPaint.measureText(getResources().getString(R.string.minus));

        // If the text width in an odd number, the horizontal cut will not draw properly, so this fixes that
        if (textWidth%2 != 0) {
            // On a float, any width that is not an even whole number is raised by 1, e.g. 13.4
            // becomes 14.4.
            ++textWidth;
        }

        // X centers the text on the circle center; Y centers the glyph bounds in a diameter-tall
        // box at the bottom, and -bounds.top turns the box top into a baseline.
        canvas.drawText(getResources().getString(R.string.minus),
                radius - (textWidth / 2.0f) + strokeWidth,
                getHeight() - radius * 2.0f
                        + ((radius * 2.0f) - bounds.height()) / 2.0f - bounds.top - strokeWidth,
                textPaint);
    }

    /**
     * The argument is the width to fit the sign into; the caller passes the circle diameter.
     */
    private Paint getTextPaint(float radius) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.plus_minus_text));

        setTextSizeForWidth(paint, radius, getResources().getString(R.string.minus));

        return paint;
    }

    /**
     * This is float division, so a zero-width sample gives an infinite or NaN size rather than
     * throwing.
     */
    public static void setTextSizeForWidth(Paint paint, float desiredWidth,
                                           String text) {

        // Pick a reasonably large value for the test.
        if (text.length() == 1) {
            text = text + text;
        }

        final float testTextSize = 48f;
        paint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // Calculate the desired size as a proportion of our testTextSize.
        float desiredTextSize = testTextSize * desiredWidth / bounds.width();

        // Set the paint for that size.
        paint.setTextSize(desiredTextSize);
    }
}
