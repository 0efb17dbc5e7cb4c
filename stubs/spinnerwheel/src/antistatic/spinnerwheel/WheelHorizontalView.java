// Stands in for the android-spinnerwheel library (antistatic.spinnerwheel, not served): the wheel laid out left to
// right; a tap on its right half moves to the next item.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WheelHorizontalView extends AbstractWheel {
    public WheelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isTowardsNext(MotionEvent event) {
        return event.getX() > getWidth() / 2f;
    }
}
