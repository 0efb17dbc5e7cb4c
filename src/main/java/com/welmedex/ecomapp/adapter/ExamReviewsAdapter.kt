/*
 * Shows customer reviews as cards in a RecyclerView, each holding the review text and the user
 * name. Cards are sized once in onCreateViewHolder and only their text changes when bound,
 * following the same width and margin rules as the doctor card list.
 */
package com.welmedex.ecomapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.CustomerReviewInfo

import java.util.ArrayList

open class ExamReviewsAdapter(context: FragmentActivity, reviewsInfoResponse: ArrayList<CustomerReviewInfo>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mContext = context
    private var reviewList = reviewsInfoResponse

    /**
     * Holds the review text and user name views of one review card from exam_review_view_holder.
     */
    inner class ExamDoctorInfoViewHolder(var container: View) :
        RecyclerView.ViewHolder(container) {

        var reviewTextView: TextView = container.findViewById(R.id.review_text_view)
        var userNameTextView: TextView = container.findViewById(R.id.username_text_view)
    }

    override fun getItemCount(): Int {
        return reviewList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.exam_review_view_holder, parent, false)
        // Width is 75 percent of the screen width truncated to an integer, e.g. 1080 × 0.75 = 810
        // pixels; height wraps the content.
        val viewWidth = (App.getScreenWidth() * 0.75).toInt()
        val viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        val layoutParams = FrameLayout.LayoutParams(viewWidth, viewHeight)
        // The space_small dimension is used as the margin on every side.
        val margin = mContext.resources.getDimensionPixelOffset(R.dimen.space_small)
        layoutParams.setMargins(margin, margin, margin, margin)
        view.layoutParams = layoutParams
        return ExamDoctorInfoViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ExamDoctorInfoViewHolder
        // Both fields are read fresh from reviewList at the bound position, so the holder keeps no
        // per-row state.
        viewHolder.reviewTextView.text = reviewList[position].reviewText
        viewHolder.userNameTextView.text = reviewList[position].username
    }

}
