package com.welmedex.ecomapp.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Horizontal list layout whose scrollToPosition puts the item's centre on the given centre line
 * (px from the list's left edge) instead of at the left edge.
 */
class HorizontalItemLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {

    private var centeredItemOffset = 0

    fun setCenteredItemOffset(offset: Int) {
        centeredItemOffset = offset
    }

    override fun scrollToPosition(position: Int) {
        // Assumes items share the first attached child's width. With no children it is 0, and the
        // item's left edge lands on the centre line. For example, centre 540 and width 200 give an
        // offset of 440.
        val itemWidth = getChildAt(0)?.width ?: 0
        scrollToPositionWithOffset(position, centeredItemOffset - itemWidth / 2)
    }
}
