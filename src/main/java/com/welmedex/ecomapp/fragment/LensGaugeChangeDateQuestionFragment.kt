/*
 * Asks how many days ago the user last changed their lenses, for the left eye, the right eye or
 * both, and passes the answers on to LensGaugeWearLengthQuestionFragment. onCreateView builds two
 * QuantityStepper views. Their callbacks store the counts in mLeftDays and mRightDays and refresh
 * the day labels. It then hides the panel of any eye not asked about. The continue handler packs
 * the eye position, both counts and the back-navigation root into a Bundle. Arguments must be set
 * before onCreateView, because eyePosition and rootFragmentForBackNavigation call
 * requireArguments, which throws when they are absent.
 */
package com.welmedex.ecomapp.fragment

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
import com.welmedex.ecomapp.utils.TrackingHelper
import com.welmedex.ecomapp.view.QuantityStepper

class LensGaugeChangeDateQuestionFragment : Fragment(), AnimateBack {
    private lateinit var mContentView: View
    private lateinit var mDivider: View
    private lateinit var mRightEyeLabel: View
    private lateinit var mLeftEyeLabel: View
    private lateinit var mLeftEyeLayout: View
    private lateinit var mRightEyeLayout: View

    internal lateinit var mLeftDaysTextView: TextView
    internal lateinit var mRightDaysTextView: TextView

    private lateinit var mLeftQtyStepper: QuantityStepper
    private lateinit var mRightQtyStepper: QuantityStepper

    private lateinit var mRightQtyContainer: LinearLayout
    private lateinit var mLeftQtyContainer: LinearLayout
    private lateinit var mEyePosition: EyePosition
    private lateinit var mContinueButton: Button

    /**
     * These hold what a stepper has reported through onQuantityChanged; each stepper reports its
     * starting 1 as soon as it is built, so they match what is shown.
     */
    internal var mLeftDays: Int = 0
    internal var mRightDays: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The page view is logged each time the view is created, so it is logged again if the
        // fragment is recreated.
        TrackingHelper.trackPage("Lens Gauge Current Wear Days", "Lens Gauge", null)

        mContentView = inflater.inflate(R.layout.lens_gauge_set_up_change_date, null, false)

        mDivider = mContentView.findViewById(R.id.divider)
        mLeftEyeLabel = mContentView.findViewById(R.id.left_eye_label)
        mLeftEyeLayout = mContentView.findViewById(R.id.left_eye_layout)
        mRightEyeLabel = mContentView.findViewById(R.id.right_eye_label)
        mContinueButton = mContentView.findViewById(R.id.continue_button)
        mRightEyeLayout = mContentView.findViewById(R.id.right_eye_layout)

        mLeftDaysTextView = mContentView.findViewById(R.id.left_days)
        mRightDaysTextView = mContentView.findViewById(R.id.right_days)
        mRightQtyContainer = mContentView.findViewById(R.id.lens_gauge_right_quantity_container)

        // The callback keeps mLeftDays equal to the count the stepper reports and picks the
        // label's wording. For example, 1 gives day_ago and 3 gives days_ago.
        mLeftQtyStepper = object : QuantityStepper(requireActivity(), 1, 99) {
            override fun onQuantityChanged(quantity: Int) {
                mLeftDays = quantity
                // The stepper starts at 1 and steps between 0 and 99; 0 is mapped to today.
                mLeftDaysTextView.text = when (quantity) {
                    0 -> resources.getString(R.string.today)
                    1 -> resources.getString(R.string.day_ago)
                    else -> resources.getString(R.string.days_ago)
                }
            }

            // Only the one-argument callback updates state; this overload does nothing.
            override fun onQuantityChanged(quantity: Int, shouldIgnore: Boolean) {}
        }.apply { setQuantityManually(1) }

        mLeftQtyContainer = mContentView.findViewById(R.id.lens_gauge_left_quantity_container)
        mLeftQtyContainer.addView(mLeftQtyStepper)

        // Mirrors the left stepper, writing to mRightDays and mRightDaysTextView instead.
        mRightQtyStepper = object : QuantityStepper(requireActivity(), 1, 99) {
            override fun onQuantityChanged(quantity: Int) {
                mRightDays = quantity
                mRightDaysTextView.text = when (quantity) {
                    0 -> resources.getString(R.string.today)
                    1 -> resources.getString(R.string.day_ago)
                    else -> resources.getString(R.string.days_ago)
                }
            }

            override fun onQuantityChanged(quantity: Int, shouldIgnore: Boolean) {}
        }.apply { setQuantityManually(1) }

        mRightQtyContainer = mContentView.findViewById(R.id.lens_gauge_right_quantity_container)
        mRightQtyContainer.addView(mRightQtyStepper)

        // Read once and cached, so the click handler sends the same position the layout was set up
        // for. With BOTH, nothing is hidden.
        mEyePosition = eyePosition
        // LEFT leaves only the left layout, without its label or the divider; RIGHT does the
        // reverse.
        if (mEyePosition == EyePosition.LEFT) {
            mDivider.visibility = View.GONE
            mRightEyeLayout.visibility = View.GONE
            mLeftEyeLabel.visibility = View.GONE
        } else if (mEyePosition == EyePosition.RIGHT) {
            mDivider.visibility = View.GONE
            mLeftEyeLayout.visibility = View.GONE
            mRightEyeLabel.visibility = View.GONE
        }

        mContinueButton.setOnClickListener {
            val args = Bundle()

            // Both counts are sent even when one eye's panel is hidden; the hidden one holds
            // whatever its stepper last reported, or 0 if it never reported.
            args.putInt("EyePosition", mEyePosition.asInt)
            args.putInt("DaysAgoLeft", mLeftDays)
            args.putInt("DaysAgoRight", mRightDays)
            // Forwards the back-navigation root unchanged, so each screen in this flow carries the
            // same return target.
            args.putSerializable("NavigationFragment", rootFragmentForBackNavigation)
            FragmentNavigationManager.navigateToFragment(activity, LensGaugeWearLengthQuestionFragment::class.java, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }

        val toolbar = mContentView.findViewById<Toolbar>(R.id.lens_gauge_set_up_change_date_toolbar)
        (activity as MyActivity).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.text_primary)
        // The toolbar arrow goes through the activity's normal back handling rather than popping
        // this fragment directly.
        toolbar.setNavigationOnClickListener { _ -> requireActivity().onBackPressed() }

        val lensGaugeMenuItem = ArrayList<Int>()
        lensGaugeMenuItem.add(R.id.menu_item_lens_gauge)

        (activity as MyActivity).alterHamburgerMenu(lensGaugeMenuItem)

        return mContentView
    }

    /**
     * A missing key yields the -1 fallback and therefore BOTH; any other stored int is mapped with
     * EyePosition.getFromInt, for example the value written from EyePosition.LEFT.asInt.
     */
    val eyePosition: EyePosition
        get() {
            var eyePosition = EyePosition.BOTH
            val value = BundleUtils.getIntFromBundle(requireArguments(), "EyePosition", -1)
            if (value != -1) {
                eyePosition = EyePosition.getFromInt(value)
            }
            return eyePosition
        }

    /**
     * Returns the class stored under NavigationFragment, cast to Class<*>, or HomeTabsFragment
     * when the key is absent.
     */
    private val rootFragmentForBackNavigation: Class<*>
        get() {
            val defaultFrag = HomeTabsFragment::class.java
            return if (requireArguments().containsKey("NavigationFragment")) {
                requireArguments().getSerializable("NavigationFragment") as Class<*>
            } else {
                defaultFrag
            }
        }
}
