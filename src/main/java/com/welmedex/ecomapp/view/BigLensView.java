package com.welmedex.ecomapp.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.constants.EyePosition;

import io.github.inflationx.calligraphy3.TypefaceUtils;

/**
 * A larger {@link LensView} that draws the number of days remaining before a lens is to be
 * discarded, as well as a text label for it.
 */
public class BigLensView extends LensView {
    /**
     * Length in milliseconds of one swing of the shake animation, and also of the final return to
     * centre.
     */
    private static final long SHAKE_DURATION = 40L;

    private Paint textNumberPaint;
    private Paint textDaysRemainingPaint;

    private final String DAYS = "days";
    private final String DAY = "day";

    private EyePosition eyePosition;

    private int shakeOffset = 0;

    public BigLensView(Context context) {
        super(context);
    }

    public BigLensView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigLensView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Draw the view on the canvas.
     *
     * Specifically, draw the number and the "day"/"days" string in the center of the big lens.
     *
     * @param canvas The canvas to draw on
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paints are created on the first draw because their text sizes depend on the laid-out
        // width, which is zero before layout. They are never rebuilt, so the text size stays tied
        // to the first size and digit count.
        if (textNumberPaint == null) {
            textNumberPaint = getTextNumberPaint();
            textDaysRemainingPaint = getTextDaysRemainingPaint();
        }

        // The side of the square minus padding on both sides. For example, width 360 gives padding
        // 20 and a ring width of 320.
        int ringWidth = (int) (Math.min(getWidth(), getHeight()) - getDrawPadding() * 2);

        // Get the bounds of the text
        Rect textNumberBounds = new Rect();
        textNumberPaint.getTextBounds(getNumberOfDaysRemainingText(), 0, getNumberOfDaysRemainingText().length(), textNumberBounds);
        Rect textSizeBounds = new Rect();
        // Vertical layout uses the height of "0" rather than the actual number, so the text block
        // does not move up or down between values.
        textNumberPaint.getTextBounds("0", 0, 1, textSizeBounds);
        Rect textDayBounds = new Rect();
        // 3 and 4 are the lengths of "day" and "days", so they must change together with those
        // strings.
        textDaysRemainingPaint.getTextBounds(getNumberOfDaysRemaining() == 1 ? DAY : DAYS, 0, getNumberOfDaysRemaining() == 1 ? 3 : 4, textDayBounds);
        // This is 4% of the ring, so 12 px for a 320 px ring. It is counted twice in the combined
        // height.
        int EXCESS_SPACING = (int) (0.04f * ringWidth);
        int combinedTextHeight = textSizeBounds.height() + textDayBounds.height() + EXCESS_SPACING * 2;
        // Where the combined text needs to start on the x-axis to be centered
        String text = getNumberOfDaysRemainingText();

        // Subtracting bounds.left centres the drawn glyphs rather than their advance. Only the
        // number moves with shakeOffset.
        float drawLeftMargin = getDrawPaddingLeft() + getDrawPadding() + (ringWidth - textNumberBounds.left - textNumberBounds.width()) / 2 + shakeOffset;

        // Where the combined text needs to start on the y-axis to be centered
        float drawTopMargin = getDrawPadding() + ringWidth;
        // drawTopMargin is the bottom of the ring. Moving up by this margin centres the text block
        // vertically.
        int combinedTextMargin = (ringWidth - combinedTextHeight) / 2;
        // The y value is a baseline. The number's baseline sits above the label's baseline by the
        // label height plus one spacing.
        canvas.drawText(text, drawLeftMargin, drawTopMargin - combinedTextMargin - textDayBounds.height() - EXCESS_SPACING, textNumberPaint);

        // Only draw the "day"/"days" label when the lens has a wear length
        if (getWearLengthInDays() > 0) {
            String dayText = getNumberOfDaysRemaining() == 1 ? DAY : DAYS;
            float secondDrawLeftMargin = getDrawPaddingLeft() + getDrawPadding() + (ringWidth - textDayBounds.left - textDayBounds.width()) / 2;
            canvas.drawText(dayText, secondDrawLeftMargin, drawTopMargin - combinedTextMargin, textDaysRemainingPaint);
        }
    }

    /**
     * Defines the padding for the big lens: one eighteenth of the view width.
     *
     * @return The internal padding of the ring
     */
    @Override
    int getDrawPadding() {
        return getWidth() / 18;
    }

    /**
     * Get the paint used for the number of days remaining text.
     *
     * @return A paint for the number days remaining text
     */
    private Paint getTextNumberPaint() {
        Paint textPaint = new Paint();
        Context context = getContext();
        Typeface tf = TypefaceUtils.load(context.getAssets(), "GT-Walsheim-Regular.otf");
        textPaint.setTypeface(tf);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.text_primary));
        int ringWidth = (int) (Math.min(getWidth(), getHeight()) - getDrawPadding() * 2);
        // The sample passed for sizing is one or two "5" characters, chosen by the digit count
        // when the paint is created. Single digits therefore draw larger.
        if (getNumberOfDaysRemainingText().length() == 1) {
            setTextSizeForWidth(textPaint, .4F * ringWidth, "5");
        } else {
            setTextSizeForWidth(textPaint, .4F * ringWidth, "55");
        }
        return textPaint;
    }

    /**
     * Get the paint used for the "days" text
     *
     * @return A paint for the "days" text
     */
    private Paint getTextDaysRemainingPaint() {
        Paint textPaint = new Paint();
        Context context = getContext();
        Typeface tf = TypefaceUtils.load(context.getAssets(), "GT-Walsheim-Regular.otf");
        textPaint.setTypeface(tf);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.text_primary));
        int ringWidth = (int) (Math.min(getWidth(), getHeight()) - getDrawPadding() * 2);
        // The label is sized against "days" even when "day" is drawn, so both forms share one
        // size.
        setTextSizeForWidth(textPaint, 0.3f * ringWidth, DAYS);
        return textPaint;
    }

    /**
     * The big lens has no internal top padding.
     *
     * @return 0
     */
    @Override
    int getDrawPaddingTop() { return 0; }

    /**
     * Specifies whether this lens view is intended to display a right eye or a left eye.
     *
     * @param eyePosition The eye position, EyePosition.Left or EyePosition.Right
     */
    public void setEyePosition(EyePosition eyePosition) {
        this.eyePosition = eyePosition;
    }

    /**
     * Swings the number between -10 and 10 px in REVERSE mode for five passes, then a second
     * animator moves the offset back to 0. Every update redraws the view.
     */
    public void shakeNumberOfDaysRemaining() {
        ValueAnimator animator = ValueAnimator.ofInt(-10, 10);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shakeOffset = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setRepeatCount(4);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setDuration(SHAKE_DURATION);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ValueAnimator backToCenterAnimation = ValueAnimator.ofInt(-10, 0);
                backToCenterAnimation.setDuration(SHAKE_DURATION);
                backToCenterAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        shakeOffset = (int) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                backToCenterAnimation.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Make sure width and height are always equal to each other
        int measuredWidth = getMeasuredWidth();
        // Height is forced to the measured width whatever the height spec allows, so the view is
        // always square and the ring size follows the width.
        int measuredHeight = measuredWidth;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
