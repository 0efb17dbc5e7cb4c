/*
 * Draws the large lens ring from LensView and stacks three text lines inside it: the eye label on
 * top, the day count in the middle and the "Days Remaining" label below, which is shown only when
 * a wear length is set. The stack is centered vertically in the ring. shakeNumberOfDaysRemaining
 * moves only the middle line sideways by writing shakeOffset, which onDraw reads on each redraw it
 * triggers. Text paints are built on the first draw, so the view must already be laid out for them
 * to get a useful size.
 */
package com.welmedex.ecomapp.wear.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.wear.EyePosition;

/**
 * Renders a lens view
 */
public class BigLensView extends LensView {
    /**
     * Label drawn under the number, and also the sample text that sizes the label paint, which the
     * eye label shares.
     */
    private final String DAYS_REMAINING = "Days Remaining";
    private static final long SHAKE_DURATION = 40;

    /**
     * Any value other than LEFT, null included, makes onDraw show the right-eye string.
     */
    private EyePosition eyePosition;
    private Paint textNumberPaint;
    private Paint textDaysRemainingPaint;
    /**
     * Horizontal pixel offset added only to the day number's x position; it stays 0 except while a
     * shake runs.
     */
    private int shakeOffset = 0;

    public BigLensView(Context context) {
        super(context);
    }

    public BigLensView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BigLensView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Paints are made here rather than in a constructor because their text sizes come from
        // getWidth and getHeight, which are 0 before layout; once made they are kept, so their
        // sizes are not recomputed on later draws.
        if (textNumberPaint == null) {
            textNumberPaint = getTextNumberPaint();
            textDaysRemainingPaint = getTextDaysRemainingPaint();
        }

        // Same ring diameter the superclass uses, e.g. a 360 by 360 view gives padding 20 and
        // diameter 320.
        int diameter = Math.min(getWidth(), getHeight()) - getDrawPadding() * 2;

        // Used for centering the text
        Rect textNumberBounds = new Rect();
        textNumberPaint.getTextBounds(getNumberOfDaysRemainingText(), 0,
                getNumberOfDaysRemainingText().length(), textNumberBounds);
        // Measuring "0" gives one fixed line height for the number, so the vertical layout does
        // not shift with which digits are shown.
        Rect textNumberBoundsNormalized = new Rect();
        textNumberPaint.getTextBounds("0", 0,
                "0".length(), textNumberBoundsNormalized);

        Rect daysRemainingBounds = new Rect();
        textDaysRemainingPaint.getTextBounds(DAYS_REMAINING, 0,
                DAYS_REMAINING.length(), daysRemainingBounds);

        String eyePositionText;

        if (eyePosition == EyePosition.LEFT) {
            eyePositionText = getResources().getString(R.string.left_eye);
        } else {
            eyePositionText = getResources().getString(R.string.right_eye);
        }
        Rect eyePositionBounds = new Rect();
        textDaysRemainingPaint.getTextBounds(eyePositionText, 0, eyePositionText.length(), eyePositionBounds);

        // Gap between lines, 5% of the diameter, e.g. 16 px for diameter 320.
        int padding = (int) (diameter * .05F);

        // Height of the three-line stack; (diameter - totalHeight) / 2 is the empty space above
        // and below it, e.g. 85 px for diameter 320 and a stack of 150.
        int totalHeight = textNumberBoundsNormalized.height() + daysRemainingBounds.height() + eyePositionBounds.height() +
                padding * 2;

        // The x term centers the glyphs in the ring, subtracting bounds.left to cancel the glyphs'
        // side bearing; the baseline sits one label height plus one gap above the stack's bottom.
        canvas.drawText(getNumberOfDaysRemainingText(),
                getDrawPaddingLeft() + getDrawPadding() + ((diameter - textNumberBounds.left - textNumberBounds.width()) / 2) + shakeOffset,
                getDrawPadding() + diameter - (diameter - totalHeight) / 2 - daysRemainingBounds.height() - padding,
                textNumberPaint);

        // Only draw "Days Remaining" if a wear length is set.
        if (getWearLengthInDays() > 0) {
            // This baseline is the bottom of the stack, e.g. 20 + 320 - 85 = 255 with the numbers
            // above.
            canvas.drawText(DAYS_REMAINING,
                    getDrawPaddingLeft() + getDrawPadding() + ((diameter - daysRemainingBounds.left - daysRemainingBounds.width()) / 2),
                    getDrawPadding() + diameter - (diameter - totalHeight) / 2,
                    textDaysRemainingPaint);
        }

        // Since totalHeight includes every line and both gaps, this baseline works out to the
        // stack's top plus half the eye label's own height.
        canvas.drawText(eyePositionText,
                getDrawPaddingLeft() + getDrawPadding() + ((diameter - eyePositionBounds.left - eyePositionBounds.width()) / 2),
                getDrawPadding() + diameter - (diameter - totalHeight + eyePositionBounds.height()) / 2 - daysRemainingBounds.height() - textNumberBoundsNormalized.height() - padding * 2,
                textDaysRemainingPaint);
    }

    @Override
    int getDrawPaddingTop() {
        // The big ring starts at the top of the view with no extra vertical shift.
        return 0;
    }

    @Override
    int getDrawPadding() {
        // Inset on every side of the ring, one eighteenth of the width, e.g. 20 px for a 360 px
        // wide view.
        return getWidth() / 18;
    }

    private Paint getTextNumberPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.dark_blue));

        int diameter = Math.min(getWidth(), getHeight()) - getDrawPadding() * 2;

        // The sample matches the shown text's length; "--" has two characters and takes the "55"
        // branch, and the sample is sized to span half the diameter.
        if (getNumberOfDaysRemainingText().length() == 1) {
            setTextSizeForWidth(paint, diameter * .5F, "5");
        } else {
            setTextSizeForWidth(paint, diameter * .5F, "55");
        }

        return paint;
    }

    private Paint getTextDaysRemainingPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.text_color_primary));

        int diameter = Math.min(getWidth(), getHeight()) - getDrawPadding() * 2;
        // The label paint is sized so "Days Remaining" spans half the diameter, and the eye label
        // drawn with it gets the same size.
        setTextSizeForWidth(paint, diameter * .5F, DAYS_REMAINING);

        return paint;
    }

    public void setEyePosition(EyePosition eyePosition) {
        this.eyePosition = eyePosition;
    }

    public void shakeNumberOfDaysRemaining() {
        // The offset swings between -10 and 10 px; REVERSE with 4 repeats makes five 40 ms passes,
        // 200 ms in all, ending at 10.
        ValueAnimator va = ValueAnimator.ofInt(-10, 10);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shakeOffset = (Integer) animation.getAnimatedValue();
                // Invalidating makes onDraw run again and read the new shakeOffset.
                invalidate();
            }
        });

        va.setRepeatCount(4);
        va.setRepeatMode(ValueAnimator.REVERSE);
        va.setDuration(SHAKE_DURATION);

        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the shake, a second 40 ms animation runs the offset from -10 back to 0 so
                // the number comes to rest centered.
                ValueAnimator returnAnimator = ValueAnimator.ofInt(-10, 0);
                returnAnimator.setDuration(SHAKE_DURATION);
                returnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        shakeOffset = (Integer) animation.getAnimatedValue();
                        invalidate();
                    }
                });

                returnAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        va.start();
    }
}
