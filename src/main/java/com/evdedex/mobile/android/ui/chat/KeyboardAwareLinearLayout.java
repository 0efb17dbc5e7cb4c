package com.evdedex.mobile.android.ui.chat;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A linear layout that tells its listener the window's new height when the soft keyboard opens
 * or closes (seen as a change of this layout's height).
 */
public class KeyboardAwareLinearLayout extends LinearLayout {

    public interface OnKeyboardChangedHeightListener {
        void onKeyboardChangedHeight(int windowHeightPx);
    }

    public OnKeyboardChangedHeightListener listener;

    public KeyboardAwareLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, which is not a keyboard change. Equal heights mean only
        // the width changed.
        if (listener != null && oldh != 0 && h != oldh) {
            // Reports the root view's height, not this layout's.
            listener.onKeyboardChangedHeight(getRootView().getHeight());
        }
    }
}
