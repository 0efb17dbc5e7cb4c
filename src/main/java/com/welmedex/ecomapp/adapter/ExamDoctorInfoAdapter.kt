/*
 * Lists doctor cards, each with a name, credentials and a drawable portrait, in a RecyclerView.
 * Every card's width and margins are fixed in onCreateViewHolder when it is inflated, so binding
 * only sets the two texts and the image from the entry at that position. The list passed to the
 * constructor is kept as is and read on every bind.
 */
package com.welmedex.ecomapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.ExamDoctorInfo

import java.util.ArrayList

open class ExamDoctorInfoAdapter(context: FragmentActivity, doctorInfoResponse: ArrayList<ExamDoctorInfo>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mContext = context
    private var doctorInfoList = doctorInfoResponse

    /**
     * Holds the name, credentials and portrait views of one card, looked up once at inflation.
     */
    inner class ExamDoctorInfoViewHolder(var container: View) :
        RecyclerView.ViewHolder(container) {

        var doctorNameTextView: TextView = container.findViewById(R.id.doctor_name_text_view)
        var doctorCredsTextView: TextView = container.findViewById(R.id.doctor_creds_text_view)
        var doctorFaceImageView: ImageView = container.findViewById(R.id.doctor_face_image_view)
    }

    override fun getItemCount(): Int {
        return doctorInfoList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.exam_doctor_view_holder, parent, false)
        // Each card is three quarters of the screen width, truncated to whole pixels, e.g. 1080 ×
        // 0.75 = 810; its height follows the content.
        val viewWidth = (App.getScreenWidth() * 0.75).toInt()
        val viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        val layoutParams = FrameLayout.LayoutParams(viewWidth, viewHeight)
        // The same small spacing dimension, converted to whole pixels, is applied on all four
        // sides.
        val margin = mContext.resources.getDimensionPixelOffset(R.dimen.space_small)
        layoutParams.setMargins(margin, margin, margin, margin)
        view.layoutParams = layoutParams
        return ExamDoctorInfoViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ExamDoctorInfoViewHolder
        viewHolder.doctorNameTextView.text = doctorInfoList[position].doctorName
        viewHolder.doctorCredsTextView.text = doctorInfoList[position].doctorCreds
        // imageResId must name a drawable resource, since it is passed straight to
        // setImageResource.
        viewHolder.doctorFaceImageView.setImageResource(doctorInfoList[position].imageResId)
    }

}
