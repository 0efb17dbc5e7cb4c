// Stand-in for the Wear support library's WatchViewStub (not served by the registries): a frame that inflates the
// layout named by its rectLayout attribute (roundLayout where only that is given) once it is attached, then tells
// its listener.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class WatchViewStub extends FrameLayout {

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }

    private int layout;
    private boolean inflated;
    private OnLayoutInflatedListener listener;

    public WatchViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("rectLayout".equals(name) || ("roundLayout".equals(name) && layout == 0)) {
                layout = attrs.getAttributeResourceValue(i, 0);
            }
        }
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.listener = listener;
        if (inflated && listener != null) {
            listener.onLayoutInflated(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!inflated) {
            inflated = true;
            LayoutInflater.from(getContext()).inflate(layout, this, true);
            if (listener != null) {
                listener.onLayoutInflated(this);
            }
        }
    }
}
