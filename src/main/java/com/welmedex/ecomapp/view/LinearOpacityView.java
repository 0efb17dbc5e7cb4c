/*
 * One Paint, built in every constructor, carries the colour filter. dispatchDraw routes the
 * children through that paint only while the flag is set, and setOpacity invalidates so the change
 * shows on the next frame.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The LinearLayout twin of RelativeOpacityView: children drawn half-faded when opacity is on.
 */
public class LinearOpacityView extends LinearLayout {

    private boolean opacity = false;
    private Paint m_paint;

    public LinearOpacityView(Context context) {
        super(context);
        _Init();
    }

    public LinearOpacityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _Init();
    }

    public LinearOpacityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _Init();
    }

    private void _Init() {
        m_paint = new Paint();
        // With SRC_ATOP the white at alpha 0x80 (128 of 255) is blended over each drawn pixel
        // while that pixel keeps its own alpha, so transparent areas stay transparent.
        m_paint.setColorFilter(new PorterDuffColorFilter(0x80FFFFFF, PorterDuff.Mode.SRC_ATOP));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (opacity) {
            // Draw the children into a layer filtered with a half-transparent white overlay
            canvas.saveLayer(null, m_paint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            // Restoring composites the layer back through the filtered paint. Each saveLayer needs
            // this matching restore.
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    public void setOpacity(boolean opacity) {
        this.opacity = opacity;
        invalidate();
    }
}
