/*
 * Draws a grey track circle, a white arc for the clamped progress fraction, and centred text. Each
 * setter stores its value and calls invalidate, and onDraw reads all three values again.
 * Everything is drawn in a square whose side is the smaller of width and height, anchored at the
 * top-left.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress value nears its maximum, with a short
 * text in its centre.
 */
public class RoundProgressTracker extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    /**
     * The default maximum of 100 means progress values can be treated as percentages until
     * setMaxProgressValue is called.
     */
    private float mMaxProgressValue = 100;
    private float mProgressValue;
    private String mProgressText = "";

    public RoundProgressTracker(Context context) {
        this(context, null);
    }

    public RoundProgressTracker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(6 * density);
        mTrackPaint.setColor(Color.LTGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(6 * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(24 * density);
    }

    public void setMaxProgressValue(float maxProgressValue) {
        mMaxProgressValue = maxProgressValue;
        invalidate();
    }

    /** Values are kept within 0 and the maximum. */
    public void setProgressValue(float progressValue) {
        // The value is clamped against the maximum in effect now. For example, with a maximum of
        // 100, 150 becomes 100 and -5 becomes 0. Lowering the maximum later does not clamp the
        // stored value again.
        mProgressValue = Math.max(0, Math.min(progressValue, mMaxProgressValue));
        invalidate();
    }

    public void setProgressText(String progressText) {
        mProgressText = progressText == null ? "" : progressText;
        // The same text is used as the content description, so accessibility services read what
        // the ring shows.
        setContentDescription(mProgressText);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width so the stroke is not clipped at the edges. A
        // 6 dp stroke at density 2 is 12 px wide and gives a 6 px inset.
        float inset = mTrackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mBounds.set(inset, inset, size - inset, size - inset);
        canvas.drawOval(mBounds, mTrackPaint);
        // Skipped when the maximum is zero or less, which avoids dividing by zero.
        if (mMaxProgressValue > 0) {
            // An angle of 270 degrees is the top of the circle. The sweep is the fraction times
            // 360, so 25 out of 100 gives a 90 degree arc running clockwise to the right-hand
            // side.
            canvas.drawArc(mBounds, 270, 360 * mProgressValue / mMaxProgressValue, false, mProgressPaint);
        }
        // ascent is negative and descent positive, so subtracting their mean from the centre
        // places the text's vertical middle at the centre of the ring.
        float baseline = size / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mProgressText, size / 2, baseline, mTextPaint);
    }
}
