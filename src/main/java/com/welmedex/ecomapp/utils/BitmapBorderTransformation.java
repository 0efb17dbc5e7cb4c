/*
 * Picasso transformation that copies the image onto a larger transparent ARGB_8888 bitmap and
 * strokes a frame round it. Margin and border are added on every side, and the source is recycled
 * once copied.
 */
package com.welmedex.ecomapp.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that draws the image inside a square frame: a margin (px) of clear
 * space, then a border of the given width (px) and colour round the image.
 */
public class BitmapBorderTransformation implements Transformation {

    private final int mMargin;
    private final int mBorderWidth;
    private final int mBorderColor;

    public BitmapBorderTransformation(int margin, int borderWidth, int borderColor) {
        mMargin = margin;
        mBorderWidth = borderWidth;
        mBorderColor = borderColor;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int inset = mMargin + mBorderWidth;
        // A 100x80 source with margin 4 and border 2 becomes 112x92.
        Bitmap result = Bitmap.createBitmap(source.getWidth() + inset * 2, source.getHeight() + inset * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(mBorderWidth);
        border.setColor(mBorderColor);
        // A stroke straddles its path, so the rectangle moves in by half the width; with the
        // numbers above, the stroke spans 4 to 6 and the image starts at 6.
        float half = mBorderWidth / 2f;
        canvas.drawRect(mMargin + half, mMargin + half, result.getWidth() - mMargin - half, result.getHeight() - mMargin - half, border);
        canvas.drawBitmap(source, inset, inset, null);
        // Picasso expects the source recycled when a new bitmap is returned.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // All three settings go into the key, so differing frames are cached apart.
        return "border(" + mMargin + "," + mBorderWidth + "," + mBorderColor + ")";
    }
}
