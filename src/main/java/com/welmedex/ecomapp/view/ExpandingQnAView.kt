/*
 * Shows a question-and-answer card whose inner container collapses or expands when the card is
 * tapped. The question and answer texts are styled through PromoBannerUtils with the same
 * component identifiers, differing only in the final flag. On each tap, the chevron drawable at
 * the end of the question text is swapped to match the new state.
 */
package com.welmedex.ecomapp.view

import android.app.Activity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.databinding.ExpandingQnaLayoutBinding
import com.welmedex.ecomapp.model.ComponentIdentifier
import com.welmedex.ecomapp.model.MAMLText
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.AnimationHelper
import com.welmedex.ecomapp.utils.PromoBannerUtils

class ExpandingQnAView(activity: Activity, questionText: MAMLText, answerText: MAMLText, componentIdentifiers: List<ComponentIdentifier>?) : LinearLayout(activity) {
	/**
	 * _binding is assigned at the start of init and never cleared here, so the non-null getter is
	 * only used after inflation.
	 */
	private var _binding: ExpandingQnaLayoutBinding? = null
	private val binding: ExpandingQnaLayoutBinding
		get() = _binding!!
	private var mExpandingQnaLayout: CardView
	private var mQuestionContainer: LinearLayout
	private var mQuestionTextView: TextView
	private var mAnswerTextView: TextView

	init {
		_binding = ExpandingQnaLayoutBinding.inflate(LayoutInflater.from(activity), this, true)
		mAnswerTextView = binding.textView2
		mQuestionTextView = binding.textView1
		mQuestionContainer = binding.questionContainer
		mExpandingQnaLayout = binding.expandingQnaLayout

		PromoBannerUtils.setTextProperties(activity, questionText, componentIdentifiers, mQuestionTextView, true)
		PromoBannerUtils.setTextProperties(activity, answerText, componentIdentifiers, mAnswerTextView, false)

		mExpandingQnaLayout.setOnClickListener {
			// The current visibility sets the direction: a visible container collapses and shows
			// the expand-more chevron, otherwise it expands and shows expand-less.
			if (mQuestionContainer.visibility == VISIBLE) {
				AnimationHelper.collapseView(mQuestionContainer, 100)
				mQuestionTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, AndroidUtils.getTintedDrawable(R.drawable.ic_expand_more, R.color.indigo), null)

			} else {
				AnimationHelper.expandView(mQuestionContainer, 100)
				mQuestionTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, AndroidUtils.getTintedDrawable(R.drawable.ic_expand_less, R.color.indigo), null)

			}
		}
	}
}
