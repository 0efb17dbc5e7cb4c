/*
 * Sets up a horizontal, page-snapping carousel on a RecyclerView, with items centred and optional
 * dot indicators. getDefaultDotParams turns dimension and colour resources into
 * DotsIndicatorDecorationParams, which build then passes to the dot decoration.
 */
package com.welmedex.ecomapp.view

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.adapter.DotsIndicatorDecorationParams

open class CenterSnapHorizontalRecyclerViewHelper {
    companion object {
        fun getDefaultDotParams(activity: FragmentActivity, activeDotColor: Int,
                                inactiveDotColor: Int): DotsIndicatorDecorationParams {
            val dotRadius = activity.resources.getDimensionPixelSize(R.dimen.pager_dot_radius)
            // The second value is twice the radius, so a 4px radius gives 8px.
            return DotsIndicatorDecorationParams(dotRadius, dotRadius * 2,
                    activity.resources.getDimensionPixelSize(R.dimen.pager_dot_height),
                    ContextCompat.getColor(activity, activeDotColor), ContextCompat.getColor(activity, inactiveDotColor))
        }

        fun build(context: Context, recyclerView: RecyclerView, dotsDecoratorParams: DotsIndicatorDecorationParams,
                  containerWidth: Int, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
            recyclerView.adapter = adapter
            val horizontalItemLayoutManager = HorizontalItemLayoutManager(context)
            // Half the container width is the centre line: a 360px container gives 180, and
            // integer division drops any odd remainder.
            horizontalItemLayoutManager.setCenteredItemOffset(containerWidth / 2)
            recyclerView.layoutManager = horizontalItemLayoutManager
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.setHasFixedSize(true)
            // Dots are added only for two or more items, so a single item gets none.
            if (adapter.itemCount > 1) {
                recyclerView.addItemDecoration(DotsIndicatorDecoration(dotsDecoratorParams))
            }
            // Decorations are added, not replaced, so calling build twice on one RecyclerView
            // stacks them.
            recyclerView.addItemDecoration(OffsetItemDecoration(context))
            PagerSnapHelper().attachToRecyclerView(recyclerView)
        }
    }
}
