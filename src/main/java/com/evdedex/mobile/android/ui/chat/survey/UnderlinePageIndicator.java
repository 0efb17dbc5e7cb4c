/*
 * Tracks the pager's current page and swipe fraction from its page-change callbacks and redraws a
 * bar one page wide at that spot. setViewPager must be called before setCurrentItem, which uses
 * the pager directly.
 */
package com.evdedex.mobile.android.ui.chat.survey;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Draws a line under the part of the width that stands for the current page of its ViewPager,
 * following the pager as it scrolls. Tagged "UnderlinePageIndicator".
 */
public class UnderlinePageIndicator extends View implements PageIndicator {

    protected ViewPager mViewPager;
    protected int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private int mCurrentPage;
    private float mPositionOffset;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UnderlinePageIndicator(Context context) {
        super(context);
        setTag("UnderlinePageIndicator");
        mPaint.setColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null || mViewPager.getAdapter().getCount() == 0) {
            return;
        }
        // The padded width is split evenly among the pages. With 300 px inside the padding and 3
        // pages, each page gets 100 px; mid-swipe from page 1 at offset 0.5, the bar starts at the
        // left padding plus 150.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) mViewPager.getAdapter().getCount();
        float left = getPaddingLeft() + pageWidth * (mCurrentPage + mPositionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
    }

    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // setOnPageChangeListener replaces any listener already set on the pager, so this
        // indicator becomes the pager's only one.
        mViewPager.setOnPageChangeListener(this);
        invalidate();
    }

    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    public void onPageSelected(int position) {
        // During a swipe, onPageScrolled already moves the bar. A selection is applied directly
        // only while the pager is idle, as for a jump made in code.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPositionOffset = 0;
            invalidate();
        }
    }
}
