// Stand-in for the Wear support library's DelayedConfirmationView (not served by the registries): after start(), a
// countdown of the total time ends in onTimerFinished; a tap while it runs calls onTimerSelected instead.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DelayedConfirmationView extends CircledImageView {

    public interface DelayedConfirmationListener {
        void onTimerFinished(View view);

        void onTimerSelected(View view);
    }

    private DelayedConfirmationListener listener;
    private long totalTimeMs;
    private boolean running;
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            running = false;
            if (listener != null) {
                listener.onTimerFinished(DelayedConfirmationView.this);
            }
        }
    };

    public DelayedConfirmationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(DelayedConfirmationListener listener) {
        this.listener = listener;
    }

    public void setTotalTimeMs(long totalTimeMs) {
        this.totalTimeMs = totalTimeMs;
    }

    public void start() {
        running = true;
        setClickable(true);
        postDelayed(finish, totalTimeMs);
    }

    @Override
    public boolean performClick() {
        if (running) {
            running = false;
            removeCallbacks(finish);
            if (listener != null) {
                listener.onTimerSelected(this);
            }
        }
        return super.performClick();
    }
}
