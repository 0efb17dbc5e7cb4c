package com.evdedex.mobile.android.ui.chat.survey;

import android.support.v4.view.ViewPager;

/**
 * An indicator of the page a ViewPager shows, following its page changes.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Attaches the indicator to the pager whose pages it shows.
     */
    void setViewPager(ViewPager view);

    /**
     * Moves to the given page.
     */
    void setCurrentItem(int item);

    /**
     * Called when the number of pages has changed.
     */
    void notifyDataSetChanged();
}
