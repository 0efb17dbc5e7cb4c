package com.evdedex.mobile.android.ui.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.evdedex.mobile.android.model.LPMobileAppSettings;
import com.evdedex.mobile.android.service.visit.VisitService;

/**
 * The floating chat tab's label: the button text of the app settings, written bottom to top on
 * the button tint.
 */
public class VerticalTabTextView extends TextView {

    /** Size of the tab before rotation, in pixels: the text runs along the width. */
    public static final int VERTICAL_TEXT_WIDTH = 240;
    /**
     * Height of the tab before rotation; after rotation it becomes the width.
     */
    public static final int VERTICAL_TEXT_HEIGHT = 60;

    public VerticalTabTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        updateView();
    }

    /** Takes the button text and colours from the current app settings. */
    public void updateView() {
        LPMobileAppSettings settings = VisitService.getAppSettings();
        setText(settings.getButtonText());
        setTextColor(parse(settings.getButtonTextColor(), Color.WHITE));
        setBackgroundColor(parse(settings.getButtonTint(), Color.BLACK));
    }

    /**
     * Accepts a colour with or without the leading "#". A null or unparsable value gives the
     * fallback, since the NullPointerException and IllegalArgumentException are both
     * RuntimeExceptions.
     */
    private static int parse(String hex, int fallback) {
        try {
            return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text is laid out against the swapped specs, so it is fitted to the height it will
        // run along. The measured size is then swapped back: text measured 240 wide and 60 high
        // makes a view 60 wide and 240 high.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // There is nothing to draw before the text has a layout.
        if (getLayout() == null) {
            return;
        }
        // Draws the layout directly rather than through TextView.onDraw, so the paint must get the
        // text colour and state here.
        getPaint().setColor(getCurrentTextColor());
        getPaint().drawableState = getDrawableState();
        canvas.save();
        // Moves the origin to the bottom-left corner, then turns by -90 degrees, so the text reads
        // from bottom to top.
        canvas.translate(0, getHeight());
        canvas.rotate(-90);
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        // Restoring the canvas keeps the rotation from reaching anything drawn after this view.
        canvas.restore();
    }
}
