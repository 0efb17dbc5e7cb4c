// Stand-in for the Wear support library's WearableListView (not served by the registries): a list whose chosen item
// is the one scrolled to the top; scrolling or scrollToPosition tells the scroll listeners its position.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class WearableListView extends ListView {

    public interface OnScrollListener {
        void onScroll(int scroll);

        void onAbsoluteScrollChange(int scroll);

        void onScrollStateChanged(int scrollState);

        void onCentralPositionChanged(int centralPosition);
    }

    /** The items of the list. */
    public abstract static class Adapter extends BaseAdapter {
    }

    private final List<OnScrollListener> listeners = new ArrayList<>();
    private int centralPosition = -1;

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                for (OnScrollListener l : listeners) {
                    l.onScrollStateChanged(scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (visible > 0) {
                    setCentralPosition(first);
                }
            }
        });
    }

    public void setGreedyTouchMode(boolean greedy) {
    }

    public void addOnScrollListener(OnScrollListener listener) {
        listeners.add(listener);
    }

    public void scrollToPosition(int position) {
        setSelection(position);
        setCentralPosition(position);
    }

    private void setCentralPosition(int position) {
        if (position != centralPosition) {
            centralPosition = position;
            for (OnScrollListener l : listeners) {
                l.onCentralPositionChanged(position);
            }
        }
    }
}
