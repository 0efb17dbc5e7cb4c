/*
 * Builds an edit header that shows a template name and a title, with an edit button that opens
 * AppPersonalContentEditFragment. The template name and personalContentLabel reach that fragment
 * through a Bundle, while titleText is only displayed.
 */
package com.welmedex.ecomapp.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.fragment.AppPersonalContentEditFragment
import com.welmedex.ecomapp.utils.FragmentNavigationManager

/**
 * The ViewConstructor lint check is suppressed because this view lacks the standard constructors,
 * so it can only be created in code with these arguments, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
class EditDLPHeader(var activity: FragmentActivity, titleText: String, templateName: String, val personalContentLabel: String) : LinearLayout(activity) {

	private lateinit var mContentView: View
	private lateinit var mEditButton: TextView
	private lateinit var mTemplateNameTextView: TextView
	private lateinit var mLabelNameTextView: TextView

	init {
		mContentView = inflate(activity, R.layout.pb_banner_edit_dlp_header, this)

		mTemplateNameTextView = mContentView.findViewById(R.id.editHeaderTemplateNameTextView)
		mTemplateNameTextView.text = templateName

		mLabelNameTextView = mContentView.findViewById(R.id.editHeaderLabelNameTextView)
		mLabelNameTextView.text = titleText

		mEditButton = mContentView.findViewById(R.id.editHeaderEditButton)

		// The keys TemplateType and PersonalContentLabel must match what the target fragment reads
		// from its arguments, or it receives null for them.
		mEditButton.setOnClickListener {
			val bundle = Bundle()
			bundle.putString("TemplateType", templateName)
			bundle.putString("PersonalContentLabel", personalContentLabel)
			FragmentNavigationManager.navigateToFragment(
					activity,
					AppPersonalContentEditFragment::class.java,
					true,
					bundle,
					FragmentNavigationManager.NavAnimDirection.FORWARD
			)
		}
	}
}
