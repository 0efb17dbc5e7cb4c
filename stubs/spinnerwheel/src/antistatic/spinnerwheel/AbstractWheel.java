// Stands in for the android-spinnerwheel library (antistatic.spinnerwheel, not served): a small wheel that shows
// the adapter's current item; a tap on its far half moves one item on, on its near half one item back.
package antistatic.spinnerwheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheel extends FrameLayout {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCurrentItem();
        }
    };
    private NumericWheelAdapter viewAdapter;
    private int currentItem;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the event falls on the half of the wheel that leads to the next item. */
    protected abstract boolean isTowardsNext(MotionEvent event);

    public NumericWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        currentItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        showCurrentItem();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * The animated flag is ignored: the item changes at once and the changing listeners are told,
     * whereas the library scrolls to the item when animated is true.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        showCurrentItem();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    /**
     * Only a finished tap moves the wheel, and always by one item, with the scrolling listeners
     * told around it; the library instead scrolls the wheel with drags and flings.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
            setCurrentItem(currentItem + (isTowardsNext(event) ? 1 : -1));
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        return true;
    }

    private void showCurrentItem() {
        removeAllViews();
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            currentItem = Math.min(currentItem, viewAdapter.getItemsCount() - 1);
            addView(viewAdapter.getItem(currentItem, this));
        }
    }
}
