// Stands in for the android-target-tooltip library (it.sephiroth.android.library.tooltip, not served): a popup
// under its anchor view showing the text in the layout given (in its TextView android.R.id.text1, or in the
// layout itself when that is a TextView); a touch outside it closes it.
package it.sephiroth.android.library.tooltip;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class TooltipManager {
    private final Activity activity;

    private TooltipManager(Activity activity) {
        this.activity = activity;
    }

    public static TooltipManager getInstance(Activity activity) {
        return new TooltipManager(activity);
    }

    /**
     * The id is ignored, unlike the library, which keeps it so that a tooltip can later be hidden
     * or removed by it.
     */
    public Builder create(int id) {
        return new Builder();
    }

    public enum Gravity { BOTTOM }

    public enum ClosePolicy { TouchOutside }

    public class Builder {
        private View anchor;
        private long activateDelay;
        private CharSequence text;
        private int maxWidth;
        private int layoutId;

        public Builder anchor(View view, Gravity gravity) {
            anchor = view;
            return this;
        }

        /**
         * Both arguments are ignored: only a touch outside closes the popup, whereas the library
         * also closes the tooltip after a positive timeout.
         */
        public Builder closePolicy(ClosePolicy policy, long timeout) {
            return this;
        }

        public Builder activateDelay(long delay) {
            activateDelay = delay;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder withStyleId(int styleId) {
            return this;
        }

        public Builder withCustomView(int layoutId, boolean replaceBackground) {
            this.layoutId = layoutId;
            return this;
        }

        public void show() {
            View view = LayoutInflater.from(activity).inflate(layoutId, null, false);
            TextView textView = view instanceof TextView ? (TextView) view
                    : (TextView) view.findViewById(android.R.id.text1);
            textView.setText(text);
            if (maxWidth > 0) {
                textView.setMaxWidth(maxWidth);
            }
            final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            popup.setOutsideTouchable(true);
            anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popup.showAsDropDown(anchor);
                }
            }, activateDelay);
        }
    }
}
