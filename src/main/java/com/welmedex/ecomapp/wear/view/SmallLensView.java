/*
 * Draws an eye-position letter and a days-remaining count in two stacked regions, each one
 * diameter tall, where the diameter is the view's shorter side. The letter is centred in the upper
 * region. The number and an optional "days" label are centred together in the lower region. The
 * paints are built and sized on the first draw, and getDrawPaddingTop sets where the stack starts
 * vertically.
 */
package com.welmedex.ecomapp.wear.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.wear.EyePosition;

public class SmallLensView extends LensView {
    private Paint largeTextPaint;
    private Paint smallTextPaint;
    private Paint largeTextPaintLight;

    private EyePosition eyePosition;


    public SmallLensView(final Context context) {
        super(context);
    }

    public SmallLensView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallLensView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // The paints are created once, on the first draw, once the view has a size. Text sizes
        // depend on the diameter, so a later size change does not resize them.
        if (largeTextPaint == null) {
            largeTextPaintLight = getLargeTextPaintLight();
            largeTextPaint = getLargeTextPaint();
            smallTextPaint = getSmallTextPaint();
        }

        // The shorter side sets the scale; a 200x450 view gives a diameter of 200.
        final int diameter = Math.min(getWidth(), getHeight());

        //draw left or right
        final Rect textEyePositionBounds = new Rect();
        largeTextPaintLight.getTextBounds(getEyePositionText(), 0, getEyePositionText().length(),
                textEyePositionBounds);
        // X subtracts bounds.left so the glyph's ink is centred. The baseline sits at top +
        // diameter - (diameter - h) / 2; for a diameter of 200 and a text height of 60, that is
        // 130 below the top.
        canvas.drawText(getEyePositionText(), (diameter - textEyePositionBounds.left - textEyePositionBounds.width()) / 2,
                getDrawPaddingTop() + diameter - (diameter - textEyePositionBounds.height()) / 2, largeTextPaintLight);

        //draw days remaining
        final int padding = (int)(diameter * .05f);
        final Rect textNumberBounds = new Rect();
                largeTextPaint.getTextBounds(getNumberOfDaysRemainingText(), 0,
                        getNumberOfDaysRemainingText().length(), textNumberBounds);

        final Rect textNumberBoundsNormalized = new Rect();
        // The vertical position uses the height of "0" rather than the bounds of the actual number
        // text.
        largeTextPaint.getTextBounds("0", 0, "0".length(), textNumberBoundsNormalized);

        final Rect daysBounds = new Rect();
        smallTextPaint.getTextBounds(getResources().getString(R.string.days), 0, getResources().getString(R.string.days)
                .length(), daysBounds);

        // The number, the padding and the label form one block centred in the lower region. The
        // number's baseline is raised above the label's baseline by the label height plus the
        // padding.
        canvas.drawText(getNumberOfDaysRemainingText(), (diameter - textNumberBounds.left - textNumberBounds.width()) / 2,
                getDrawPaddingTop() + diameter + diameter - (diameter - textNumberBoundsNormalized
                        .height() - daysBounds.height() - padding) / 2 - daysBounds.height() - padding, largeTextPaint);

        // The label is skipped when the wear length is not positive, but the number keeps the same
        // position either way.
        if (getWearLengthInDays() > 0) {
            canvas.drawText(getResources().getString(R.string.days), (diameter - daysBounds.left - daysBounds.width()) / 2,
                    getDrawPaddingTop() + diameter + diameter - (diameter - textNumberBoundsNormalized
                            .height() - daysBounds.height() - padding) / 2, smallTextPaint);
        }
    }

    @Override
    int getDrawPaddingTop() {
        final int diameter = Math.min(getWidth(), getHeight());
        // This centres the two-diameter stack vertically, widened by twice the stroke width. For a
        // height of 450, a diameter of 200 and a stroke of 4: (450 - 400 + 8) / 2 = 29.
        return (getHeight() - diameter * 2 + getResources().getDimensionPixelSize(R.dimen.lens_stroke_width) * 2) / 2;
    }

    @Override
    int getDrawPadding() {
        return 0;
    }

    private Paint getLargeTextPaint() {
        Paint textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.text_color_primary));

        final int diameter = Math.min(getWidth(), getHeight());
        // The size is fitted with setTextSizeForWidth so that "R" spans half the diameter.
        setTextSizeForWidth(textPaint, diameter * .5f, "R");

        return textPaint;
    }

    private Paint getLargeTextPaintLight() {
        Paint textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.dark_blue));

        final int diameter = Math.min(getWidth(), getHeight());
        // This uses the same fit as the large paint, so the letter and the number match in size
        // and differ only in colour.
        setTextSizeForWidth(textPaint, diameter * .5f, "R");

        return textPaint;
    }

    private Paint getSmallTextPaint() {
        Paint textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.text_color_primary));

        final int diameter = Math.min(getWidth(), getHeight());
        // The label is fitted to 45% of the diameter using the localized "days" string.
        setTextSizeForWidth(textPaint, diameter * .45f, getResources().getString(R.string.days));

        return textPaint;
    }

    public void setEyePosition(final EyePosition eyePosition) {
        this.eyePosition = eyePosition;
    }

    public String getEyePositionText() {
        // Any value other than LEFT, including an unset null, shows "R".
        return eyePosition == EyePosition.LEFT ? "L" : "R";
    }
}
