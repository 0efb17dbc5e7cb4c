package com.welmedex.ecomapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * One layer of the lens pie chart: a filled slice starting at the top and sweeping clockwise by
 * the set angle (a negative angle draws nothing).
 */
public class LensPieChartLayer extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    /**
     * Starting at -1 means nothing draws until setSweepAngle is called.
     */
    private float mSweepAngle = -1;

    public LensPieChartLayer(Context context) {
        this(context, null);
    }

    public LensPieChartLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.GRAY);
    }

    /**
     * This does not invalidate, so the new angle shows only on the next redraw.
     */
    public void setSweepAngle(float sweepAngle) {
        mSweepAngle = sweepAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero angle also draws nothing.
        if (mSweepAngle <= 0) {
            return;
        }
        // Square of the shorter side anchored top-left, e.g. a 300 by 200 view draws in 200 by
        // 200.
        float size = Math.min(getWidth(), getHeight());
        mBounds.set(0, 0, size, size);
        // useCenter true joins the arc to the centre, making a wedge.
        canvas.drawArc(mBounds, 270, mSweepAngle, true, mPaint);
    }
}
