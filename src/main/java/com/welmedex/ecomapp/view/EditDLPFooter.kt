/*
 * Inflates a footer with move-up and move-down buttons and reports each click, with this view's
 * position, to the PositionEditListener so the owner can reorder items.
 */
package com.welmedex.ecomapp.view

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.fragment.AppLandingPageEditFragment

class EditDLPFooter(activity: Activity, var index: Int, var listener: AppLandingPageEditFragment.PositionEditListener) : LinearLayout(activity) {
	private lateinit var mMoveUpButton: TextView
	private lateinit var mMoveDownButton: TextView

	init {
		inflate(context, R.layout.pb_banner_edit_dlp_footer, this)

		mMoveUpButton = findViewById(R.id.moveUpButton)
		// The index is read when clicked, so updating it after reordering changes the position
		// reported.
		mMoveUpButton.setOnClickListener { listener.moveItemUp(index) }

		mMoveDownButton = findViewById(R.id.moveDownButton)
		mMoveDownButton.setOnClickListener { listener.moveItemDown(index) }
	}
}
