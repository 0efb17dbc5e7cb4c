/*
 * Wraps one view in a frame whose background is a gradient drawable built from the bubble
 * configuration; the content fills the width and wraps its height.
 */
package com.evdedex.mobile.android.ui.chat;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evdedex.mobile.android.model.ChatBubbleConf;
import com.evdedex.mobile.android.ui.PxDpConverter;

/**
 * A rounded box around one view (a chat bubble or a survey card), drawn with the configured
 * background, alpha and border.
 */
public class GrayBorder extends FrameLayout {

    public GrayBorder(Context context, View content, PxDpConverter pxDp, ChatBubbleConf conf) {
        super(context);
        GradientDrawable box = new GradientDrawable();
        box.setColor(conf.getBackgroundColor());
        // An alpha outside 0 to 255, such as -1, leaves the drawable's default opacity.
        if (conf.getAlpha() >= 0 && conf.getAlpha() <= 255) {
            box.setAlpha(conf.getAlpha());
        }
        // The 8 dp radius becomes 16 px at density 2.0.
        box.setCornerRadius(pxDp.dpToPx(8));
        // A width of zero or less draws no stroke; the width is in dp and is scaled like the
        // radius.
        if (conf.getBorderWidth() > 0) {
            box.setStroke(pxDp.dpToPx(conf.getBorderWidth()), conf.getBorderColor());
        }
        setBackgroundDrawable(box);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
