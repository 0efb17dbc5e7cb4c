// Stand-in for the Wear support library's WearableListView (not served by the registries): a list whose chosen item
// is the one a user scrolls to the top or taps (a row of a list too short to scroll is chosen by its tap); scrolling,
// a tap or scrollToPosition tells the scroll listeners its position.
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
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                WearableListView.this.scrollState = scrollState;
                for (OnScrollListener l : listeners) {
                    l.onScrollStateChanged(scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Only a user's scroll chooses; the list's own layout keeps the choice.
                if (visible > 0 && scrollState != SCROLL_STATE_IDLE) {
                    setCentralPosition(first);
                }
            }
        });
    }

    /**
     * Ignored here; in the library, greedy mode lets the list take all touch events from its
     * parent.
     */
    public void setGreedyTouchMode(boolean greedy) {
    }

    public void addOnScrollListener(OnScrollListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(row -> scrollToPosition(getPositionForView(row)));
        }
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
