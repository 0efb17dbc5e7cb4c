/*
 * Shows a screen where the user edits how many unused lenses remain for the left and right eye,
 * then saves both counts. When the view is built, two steppers are created, seeded from
 * LensGaugeSettings and added to their containers. Each stepper's callback stores the count in a
 * field and updates its label. The eye position read from the arguments decides which halves stay
 * visible. Only the continue button writes the stored counts back and returns to the dashboard;
 * the toolbar back action saves nothing.
 */
package com.welmedex.ecomapp.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.constants.EyePosition
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.LensGaugeSettings
import com.welmedex.ecomapp.utils.TrackingHelper
import com.welmedex.ecomapp.view.QuantityStepper

class LensGaugeUpdateUnusedLensesFragment : Fragment(), AnimateBack {

    private lateinit var mContentView: View

    private lateinit var mDivider: View
    /**
     * Count last reported by the left stepper's callback; the continue button writes it to
     * settings. mRightQty plays the same role for the right eye.
     */
    private var mLeftQty = 0
    private var mRightQty = 0

    private lateinit var mLeftEyeLabel: View
    private lateinit var mLeftEyeLayout: View
    private lateinit var mRightEyeLabel: View
    private lateinit var mRightEyeLayout: View

    private lateinit var mLeftDaysTextView: TextView
    private lateinit var mRightDaysTextView: TextView

    private lateinit var mEyePosition: EyePosition

    private lateinit var mContinueButton: Button
    private lateinit var mLeftQtyContainer: LinearLayout
    private lateinit var mRightQtyContainer: LinearLayout

    private lateinit var mLeftQtyStepper: QuantityStepper
    private lateinit var mRightQtyStepper: QuantityStepper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mContentView = inflater.inflate(R.layout.lens_gauge_set_up_unused_lenses, null, false)

        TrackingHelper.trackPage("Lens Gauge Lens Supply Edit", "Lens Gauge", null)

        // Read once here so the visibility branch below and any later use see the same value. The
        // getter re-parses the arguments on every access.
        mEyePosition = eyePosition
        mDivider = mContentView.findViewById(R.id.divider)

        mLeftEyeLabel = mContentView.findViewById(R.id.left_eye_label)
        mLeftEyeLayout = mContentView.findViewById(R.id.left_eye_layout)
        mRightEyeLabel = mContentView.findViewById(R.id.right_eye_label)
        mRightEyeLayout = mContentView.findViewById(R.id.right_eye_layout)

        mLeftDaysTextView = mContentView.findViewById(R.id.left_lenses)
        mRightDaysTextView = mContentView.findViewById(R.id.right_lenses)

        mRightQtyContainer = mContentView.findViewById(R.id.unused_right_qty_container)
        mLeftQtyContainer = mContentView.findViewById(R.id.unused_left_qty_container)

        // The same label rule applies to both steppers: a quantity of 1 picks the singular string,
        // and any other value, including 0 or 2, picks the plural string.
        mLeftQtyStepper = object : QuantityStepper(requireActivity(), 0, 99) {
            override fun onQuantityChanged(quantity: Int) {
                mLeftQty = quantity
                mLeftDaysTextView.text = if (quantity == 1) resources.getString(R.string.lens_remaining) else resources.getString(R.string.lenses_remaining)
            }

            // The two-argument callback is a no-op, so only the one-argument form updates the
            // count and label.
            override fun onQuantityChanged(quantity: Int, shouldIgnore: Boolean) = Unit
        }
        // The stored setting seeds the stepper; only later callbacks write to mLeftQty.
        mLeftQtyStepper.setQuantityManually(LensGaugeSettings.getInstance().getLeftNumberOfLensesRemaining(activity as Context?))
        mLeftQtyContainer.addView(mLeftQtyStepper)

        mRightQtyStepper = object : QuantityStepper(requireActivity(), 0, 99) {
            override fun onQuantityChanged(quantity: Int) {
                mRightQty = quantity
                mRightDaysTextView.text = if (quantity == 1) resources.getString(R.string.lens_remaining) else resources.getString(R.string.lenses_remaining)
            }

            override fun onQuantityChanged(quantity: Int, shouldIgnore: Boolean) = Unit
        }
        mRightQtyStepper.setQuantityManually(LensGaugeSettings.getInstance().getRightNumberOfLensesRemaining(activity as Context?))
        mRightQtyContainer.addView(mRightQtyStepper)

        // LEFT hides the divider, the left label and the whole right layout, leaving just the left
        // controls. RIGHT does the mirror image. BOTH hides nothing, so both eyes show with labels
        // and the divider.
        if (mEyePosition == EyePosition.LEFT) {
            mDivider.visibility = View.GONE
            mLeftEyeLabel.visibility = View.GONE
            mRightEyeLayout.visibility = View.GONE
        } else if (mEyePosition == EyePosition.RIGHT) {
            mDivider.visibility = View.GONE
            mRightEyeLabel.visibility = View.GONE
            mLeftEyeLayout.visibility = View.GONE
        }

        mContinueButton = mContentView.findViewById(R.id.continue_button)
        // Both counts are written whatever the eye position, including the one whose layout is
        // hidden.
        mContinueButton.setOnClickListener {
            val lensGaugeSettings = LensGaugeSettings.getInstance()
            lensGaugeSettings.setLeftNumberOfLensesRemaining(mLeftQty, requireActivity() as Context?)
            lensGaugeSettings.setRightNumberOfLensesRemaining(mRightQty, requireActivity() as Context?)

            FragmentNavigationManager.navigateBackToFragment(activity as MyActivity?, LensGaugeDashboardFragment::class.java)
        }

        val toolbar = mContentView.findViewById<Toolbar>(R.id.lens_gauge_set_up_unused_lenses_toolbar)
        (activity as MyActivity?)!!.setNavigationAsset(toolbar, R.drawable.ic_back, R.color.text_primary)
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        val excludedIDs: ArrayList<Int> = ArrayList()
        // Passes the lens gauge menu item's ID as the one entry of the exclusion list given to the
        // activity's menu.
        excludedIDs.add(R.id.menu_item_lens_gauge)
        (activity as MyActivity?)!!.alterHamburgerMenu(excludedIDs)

        return mContentView
    }

    /**
     * Falls back to BOTH when the arguments lack the "EyePosition" int, because -1 is passed as
     * the default. For example, with no arguments the result is BOTH, and with a stored int it
     * comes from EyePosition.getFromInt.
     */
    val eyePosition: EyePosition
        get() {
            val bundle = arguments
            var eyePosition = EyePosition.BOTH
            val eyePositionInt = BundleUtils.getIntFromBundle(bundle, "EyePosition", -1)
            if (eyePositionInt != -1) {
                eyePosition = EyePosition.getFromInt(eyePositionInt)
            }
            return eyePosition
        }

}
