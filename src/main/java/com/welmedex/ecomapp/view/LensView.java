/*
 * Draws a ring that shows the share of a wear period still left. A full track is drawn in the
 * empty colour, then an arc from the top, clockwise, whose sweep is days remaining divided by wear
 * length, times 360 degrees, filled with a rotated sweep gradient. Subclasses supply
 * getDrawPadding and getDrawPaddingTop. Set the wear length before the days remaining.
 * setNumberOfDaysRemaining with scroll true animates the arc from its current sweep with an
 * overshoot. With scroll false it only stores the count, and the sweep changes when init() next
 * runs.
 */
package com.welmedex.ecomapp.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.welmedex.ecomapp.R;

/**
 * Renders a lens view
 */
abstract class LensView extends LinearLayout {
    /**
     * Sweep in degrees drawn by onDraw. The overshoot animation can briefly carry it past its
     * target.
     */
    private int arcLength = 0;
    private int wearLengthInDays;
    private int numberOfDaysRemaining;

    private Paint arcPaint;
    private Paint emptyPaint;
    /**
     * A colour resource id, resolved to a colour only when the empty paint is built.
     */
    private int emptyArcColor = R.color.arc_empty_color;
    private final static int ANIMATE_DURATION = 400;
    /**
     * Running sweep animation, if any. It is cancelled before a new one starts or before init sets
     * the sweep directly.
     */
    private ValueAnimator va;

    private static final Interpolator INTERPOLATOR = new OvershootInterpolator(2f);

    public LensView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public LensView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without this a LinearLayout skips onDraw.
        setWillNotDraw(false);
    }

    public LensView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Cancelling first keeps a running animation from overwriting the sweep set here. No
     * invalidate is called, so the new sweep shows on the next draw.
     */
    public void init() {
        if (va != null) {
            va.cancel();
        }

        arcLength = getFinalArcLength();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both paints are built once, on the first draw, and reused after that.
        if (arcPaint == null) {
            arcPaint = getArcPaint();
            emptyPaint = getEmptyArcPaint();
        }

        // Ring diameter is the smaller side minus the padding on both sides. The bounds below are
        // inset by one stroke width each way and shifted right by getDrawPaddingLeft. Example: a
        // 300 x 200 view with padding 10 gives diameter 180 and a left edge of 50 + 10 + stroke
        // width.
        int diameter = Math.min(getWidth(), getHeight()) - getDrawPadding() * 2;

        canvas.drawArc(getDrawPaddingLeft() + getDrawPadding() + getResources().getDimensionPixelSize(R.dimen.lens_stroke_width),
                        getDrawPadding() + getDrawPaddingTop() + getResources().getDimensionPixelSize(R.dimen.lens_stroke_width),
                        getDrawPaddingLeft() + getDrawPadding() + diameter - getResources().getDimensionPixelSize(R.dimen.lens_stroke_width),
                        getDrawPadding() + getDrawPaddingTop() + diameter - getResources().getDimensionPixelSize(R.dimen.lens_stroke_width),
                0, 360, false, emptyPaint);
        // The shader is rebuilt on each draw because it depends on both the current sweep and the
        // view size.
        setPaintGradient(arcPaint, arcLength);
        canvas.drawArc(getDrawPaddingLeft() + getDrawPadding() + getResources().getDimensionPixelSize(R.dimen.lens_stroke_width),
                        getDrawPadding() + getDrawPaddingTop() + getResources().getDimensionPixelSize(R.dimen.lens_stroke_width),
                        getDrawPaddingLeft() + getDrawPadding() + diameter - getResources().getDimensionPixelSize(R.dimen.lens_stroke_width),
                        getDrawPadding() + getDrawPaddingTop() + diameter - getResources().getDimensionPixelSize(R.dimen.lens_stroke_width),
                270, arcLength, false, arcPaint);
    }

    private Paint getArcPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.lens_stroke_width));
        paint.setStrokeCap(Paint.Cap.ROUND);

        return paint;
    }

    private void setPaintGradient(Paint paint, int degrees) {
        int[] colors = {getResources().getColor(R.color.arc_start_full_color),
                getResources().getColor(R.color.arc_full_color)};

        int diameter = Math.min(getWidth(), getHeight()) - getDrawPadding() * 2;

        SweepGradient gradient = new SweepGradient(diameter / 2, diameter / 2, colors,
                new float[]{0f, 1f});

        Matrix matrix = new Matrix();

        // When the arc is nearly a full circle, rotate the gradient a further 10 degrees
        if (degrees > (360 - 10)) {
            // Example: a 355 degree arc is over 350, so the gradient is rotated 280 degrees. At
            // 350 or less it is rotated 270, which moves the gradient's start from three o'clock
            // to the top, where the arc starts.
            matrix.setRotate(270 + 10, diameter / 2, diameter / 2);
        } else {
            matrix.setRotate(270, diameter / 2, diameter / 2);
        }

        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient);
    }

    private Paint getEmptyArcPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.lens_stroke_width));
        paint.setColor(getResources().getColor(emptyArcColor));
        return paint;
    }

    /**
     * Scales text size linearly. The text is measured at size 48, then the size is multiplied by
     * the desired width over the measured width. Example: 96 px wide at 48 with 48 px wanted gives
     * size 24. A single character is measured doubled, so the result fits two of it.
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

    public void setNumberOfDaysRemaining(int numberOfDaysRemaining, boolean scroll) {
        this.numberOfDaysRemaining = numberOfDaysRemaining;

        if (scroll) {
            if (va != null) {
                va.cancel();
            }

            // Starting from the sweep drawn now lets an interrupted animation carry on from where
            // it stopped.
            va = ValueAnimator.ofInt(arcLength, getFinalArcLength());
            va.removeAllUpdateListeners();
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    arcLength = value;
                    // Each animation frame stores the new sweep and asks for a redraw.
                    invalidate();
                }
            });
            va.setInterpolator(INTERPOLATOR);
            va.setDuration(ANIMATE_DURATION);
            va.start();
        }
    }

    /**
     * Gets the number of days remaining on the contacts.
     *
     * @return  The integer value of days remaining, 0 if the value is not set
     */
    public int getNumberOfDaysRemaining() {
        return numberOfDaysRemaining;
    }

    public String getNumberOfDaysRemainingText() {
        // The count is shown only when the wear length is positive; otherwise the text is two
        // dashes.
        return getWearLengthInDays() > 0 ? String.valueOf(numberOfDaysRemaining) : "--";
    }

    /** The colour resource of the unfilled part of the arc; read when the arc is first drawn. */
    public void setEmptyArcColor(int colorRes) {
        emptyArcColor = colorRes;
    }

    public void setWearLengthInDays(int wearLengthInDays) {
        this.wearLengthInDays = wearLengthInDays;
    }

    public int getWearLengthInDays() {
        return wearLengthInDays;
    }

    private float getDecimalPercentRemaining() {
        // Zero when the wear length is zero or no days remain. Example: 10 of 30 days gives about
        // 0.333.
        if (getWearLengthInDays() != 0 && getNumberOfDaysRemaining() > 0) {
            return (float) getNumberOfDaysRemaining() / (float) getWearLengthInDays();
        } else {
            return 0f;
        }
    }

    private int getFinalArcLength() {
        // The cast truncates. Example: 1 of 7 days gives 51.43 degrees, stored as 51; 10 of 30
        // gives 120.
        return (int) (getDecimalPercentRemaining() * 360.0f);
    }

    /**
     * Left inset that centres a square of the smaller side in a view wider than it is tall. It is
     * 0 when the view is at least as tall as it is wide.
     */
    int getDrawPaddingLeft() {
        int diameter = Math.min(getWidth(), getHeight());
        return (getWidth() - diameter) / 2;
    }

    abstract int getDrawPadding();
    abstract int getDrawPaddingTop();
}
