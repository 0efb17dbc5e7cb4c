/*
 * Shows a static rebate explanation screen whose toolbar back button hides the soft keyboard and
 * goes back, and it logs a page view every time it resumes.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.TrackingHelper

class RebateExplanationFragment : Fragment() {

  private var mContentView: View? = null

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)

    // Inflating with a null parent means the container's layout parameters are not applied to the
    // root view.
    val v = inflater.inflate(R.layout.rebate_explanation, null, false)
    mContentView = v

    val toolbar = v.findViewById<Toolbar>(R.id.rebate_description_toolbar)
    (activity as MyActivity).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white)
    toolbar.setNavigationOnClickListener {
      // The keyboard is dismissed against the stored content view before the back press pops the
      // screen.
      InputUtils.dismissSoftKeyboard(activity, mContentView)
      requireActivity().onBackPressed()
    }

    return mContentView
  }

  override fun onResume() {
    super.onResume()
    TrackingHelper.trackPage("Rebate Description", "Rebates", null)
  }
}
