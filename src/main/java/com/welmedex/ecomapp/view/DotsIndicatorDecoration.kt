/*
 * Draws a row of page dots over a RecyclerView, in a strip at the bottom of the list.
 * getItemOffsets gives every item indicatorHeight px of bottom space. onDrawOver then paints the
 * dots, vertically centred in that strip, after the items are drawn.
 */
package com.welmedex.ecomapp.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welmedex.ecomapp.adapter.DotsIndicatorDecorationParams

/**
 * Draws one dot per item, centred under a horizontal list, with the dot of the first fully
 * visible (else first visible) item in the active colour.
 */
class DotsIndicatorDecoration(private val params: DotsIndicatorDecorationParams) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val itemCount = parent.adapter?.itemCount ?: 0
        // A missing adapter counts as zero items, and a list of one item gets no dots either.
        if (itemCount <= 1) return

        val diameter = params.radius * 2
        // Example: radius 4, padding 6 and 3 items give a diameter of 8 and a total width of 3*8 +
        // 2*6 = 36. On a 100 px wide list the dot centres are at 36, 50 and 64.
        val totalWidth = diameter * itemCount + params.padding * (itemCount - 1)
        var x = (parent.width - totalWidth) / 2f + params.radius
        val y = parent.height - params.indicatorHeight / 2f

        val layoutManager = parent.layoutManager as? LinearLayoutManager
        var active = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION
        if (active == RecyclerView.NO_POSITION) {
            // Without a LinearLayoutManager both lookups fall through, so the first dot is the
            // active one.
            active = layoutManager?.findFirstVisibleItemPosition() ?: 0
        }

        for (i in 0 until itemCount) {
            paint.color = if (i == active) params.colorActive else params.colorInactive
            c.drawCircle(x, y, params.radius.toFloat(), paint)
            x += diameter + params.padding
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = params.indicatorHeight
    }
}
