/*
 * Shows customer reviews as fixed-width cards, with each holder filled from one CustomerReviewInfo
 * in the list passed in. onCreateViewHolder sizes every card before it is used, and
 * onBindViewHolder only sets the review text and the username.
 */
package com.welmedex.ecomapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.CustomerReviewInfo

/**
 * The list is kept by reference and this adapter has no setter, so changes to it are shown only
 * after the owner notifies the adapter.
 */
class BrandChoiceReviewsAdapter(private val mContext: FragmentActivity, private var reviewList: ArrayList<CustomerReviewInfo>) : RecyclerView.Adapter<ViewHolder>() {

    override fun getItemCount(): Int {
        return reviewList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.brand_choice_review_view_holder, parent, false)
        // The card width is three quarters of App.getScreenWidth(), so a width of 1080 gives 810.
        val customViewWidth = (App.getScreenWidth()*.75).toInt()
        val relativeLayoutParam = FrameLayout.LayoutParams (customViewWidth, FrameLayout.LayoutParams.WRAP_CONTENT)
        // The space_small dimension is applied as a margin on all four sides.
        val dimen = mContext.resources.getDimensionPixelOffset(R.dimen.space_small)
        relativeLayoutParam.setMargins(dimen,dimen,dimen,dimen)
        // Replaces the layout params from inflation, so the width and margins set here apply
        // regardless of the XML root.
        view.layoutParams = relativeLayoutParam
        return ExamDoctorInfoViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only creates ExamDoctorInfoViewHolder.
        val doctorInfoViewHolder = viewHolder as ExamDoctorInfoViewHolder
        doctorInfoViewHolder.reviewTextView.text = reviewList[position].reviewText
        doctorInfoViewHolder.userNameTextView.text = reviewList[position].username
    }

    inner class ExamDoctorInfoViewHolder(container: View) : RecyclerView.ViewHolder(container) {
        var container: View = container
        var reviewTextView: TextView = container.findViewById(R.id.review_text_view)
        var userNameTextView: TextView = container.findViewById(R.id.username_text_view)
    }

}
