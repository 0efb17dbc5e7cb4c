/*
 * Sizes a TextureView so its measured box keeps the width-to-height ratio given to setAspectRatio.
 * It picks the largest box of that ratio that fits inside the space the parent offers. Until a
 * nonzero ratio is set, it simply takes the offered size.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {

    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }

        mRatioWidth = width;
        mRatioHeight = height;
        // requestLayout makes onMeasure run again so the new ratio takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A zero in either part means no ratio is set, which also keeps the divisions below from
        // dividing by zero.
        if (mRatioWidth == 0 || mRatioHeight == 0) {
            setMeasuredDimension(width, height);
        } else {
            // Fit the aspect ratio inside the available space
            if (width < height * mRatioWidth / mRatioHeight) {
                // Example: offered 1080x1920 with ratio 3:4 gives 1920*3/4=1440, which is more
                // than 1080, so the width stays 1080 and the height becomes 1080*4/3=1440.
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
            } else {
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
            }
        }
    }

}
