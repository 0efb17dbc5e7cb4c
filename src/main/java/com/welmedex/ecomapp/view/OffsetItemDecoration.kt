package com.welmedex.ecomapp.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Pads the first item on its left and the last item on its right by half the free width, so the
 * first and last items can be scrolled to the centre of a horizontal list.
 */
class OffsetItemDecoration(@Suppress("UNUSED_PARAMETER") context: Context) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // NO_POSITION for a view no longer bound to an adapter item, e.g. one being removed.
        val position = parent.getChildAdapterPosition(view)
        // state.itemCount is the count for this layout pass.
        val itemCount = state.itemCount
        // The parent width is 0 before it is laid out, and no offsets are set then.
        if (position == RecyclerView.NO_POSITION || parent.width == 0) return
        // Not laid out yet: the width its layout params fix, else the width it measures.
        val itemWidth = when {
            view.width > 0 -> view.width
            view.layoutParams.width > 0 -> view.layoutParams.width
            else -> {
                // Measuring with UNSPECIFIED gives the view's natural width.
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                view.measuredWidth
            }
        }
        // For example, a 1080 px list and a 300 px item give 390. An item wider than the list
        // gives 0.
        val edgeOffset = ((parent.width - itemWidth) / 2).coerceAtLeast(0)
        if (position == 0) outRect.left = edgeOffset
        // A single item is both first and last and gets both offsets.
        if (position == itemCount - 1) outRect.right = edgeOffset
    }
}
