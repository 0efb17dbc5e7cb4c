// Stands in for the chatheads library's container (com.flipkart.chatheads.ui, not served): the app's layouts
// only place it, so it is a plain frame that lays out its children.
package com.flipkart.chatheads.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ChatHeadContainer extends FrameLayout {
    public ChatHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
