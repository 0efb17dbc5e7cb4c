/*
 * Asks how many unused lenses remain for each eye, shows one or both eye panels depending on the
 * EyePosition argument, and on continue stores those counts in the LensGaugeSettings singleton. It
 * stores them together with the wear-length and days-ago values read from the fragment arguments,
 * then moves forward to the dashboard. Each QuantityStepper callback writes its value into
 * mLeftQty or mRightQty, which the continue handler reads. mEyePosition is set in onCreateView,
 * and the argument getters depend on it, so they must not be read before that.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.constants.EyePosition
import com.welmedex.ecomapp.databinding.LensGaugeSetUpUnusedLensesBinding
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.LensGaugeSettings
import com.welmedex.ecomapp.utils.TrackingHelper
import com.welmedex.ecomapp.view.QuantityStepper
import java.io.Serializable
import java.util.ArrayList

class LensGaugeUnusedLensesQuestionFragment : Fragment(), AnimateBack {
	private lateinit var mDivider: View
	private lateinit var mLeftEyeLabel: View
	private lateinit var mLeftEyeLayout: View
	private lateinit var mLeftQtyContainer: LinearLayout
	private lateinit var mRightEyeLabel: View
	private lateinit var mRightEyeLayout: View
	private lateinit var mRightQtyContainer: LinearLayout
	private lateinit var mContinueButton: Button
	private lateinit var mLeftQtyStepper: QuantityStepper
	private lateinit var mRightQtyStepper: QuantityStepper
	private lateinit var mEyePosition: EyePosition
	/**
	 * Starts at 0 and changes only through the left stepper callback, so an untouched stepper
	 * saves 0.
	 */
	internal var mLeftQty: Int = 0
	internal var mRightQty: Int = 0
	internal lateinit var mLeftDaysTextView: TextView
	internal lateinit var mRightDaysTextView: TextView
	private var _binding: LensGaugeSetUpUnusedLensesBinding? = null
	/**
	 * Valid only between onCreateView and onDestroyView; reading it outside that window throws
	 * because _binding is null.
	 */
	private val binding get() = _binding!!

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		TrackingHelper.trackPage("Lens Gauge Lens Supply", "Lens Gauge", null)
		_binding = LensGaugeSetUpUnusedLensesBinding.inflate(layoutInflater, container, false)
		val fragment = this
		// Must be assigned before the daysAgo and wearLength getters run, since they read the
		// lateinit mEyePosition.
		mEyePosition = eyePosition

		mDivider = binding.divider
		mLeftEyeLabel = binding.leftEyeLabel
		mLeftEyeLayout = binding.leftEyeLayout
		mLeftDaysTextView = binding.leftLenses
		mLeftQtyContainer = binding.unusedLeftQtyContainer
		mRightEyeLabel = binding.rightEyeLabel
		mRightEyeLayout = binding.rightEyeLayout
		mRightDaysTextView = binding.rightLenses
		mRightQtyContainer = binding.unusedRightQtyContainer

		// The stepper allows 0 to 99, and the label uses the singular string only for exactly 1,
		// so 0 and 2 both show the plural text.
		mLeftQtyStepper = object : QuantityStepper(requireActivity(), 0, 99) {
			override fun onQuantityChanged(quantity: Int) {
				mLeftQty = quantity
				mLeftDaysTextView.text = if (quantity == 1) resources.getString(R.string.lens_remaining) else resources.getString(R.string.lenses_remaining)
			}

			override fun onQuantityChanged(quantity: Int, shouldIgnore: Boolean) {
			}
		}
		mLeftQtyContainer.addView(mLeftQtyStepper)

		mRightQtyStepper = object : QuantityStepper(requireActivity(), 0, 99) {
			override fun onQuantityChanged(quantity: Int) {
				mRightQty = quantity
				mRightDaysTextView.text = if (quantity == 1) resources.getString(R.string.lens_remaining) else resources.getString(R.string.lenses_remaining)
			}

			override fun onQuantityChanged(quantity: Int, shouldIgnore: Boolean) {
			}
		}
		mRightQtyContainer.addView(mRightQtyStepper)

		// BOTH leaves every panel visible, while LEFT or RIGHT hides the divider, the shown eye's
		// own label and the other eye's panel.
		if (mEyePosition == EyePosition.LEFT) {
			mDivider.visibility = View.GONE
			mLeftEyeLabel.visibility = View.GONE
			mRightEyeLayout.visibility = View.GONE
		} else if (mEyePosition == EyePosition.RIGHT) {
			mDivider.visibility = View.GONE
			mRightEyeLabel.visibility = View.GONE
			mLeftEyeLayout.visibility = View.GONE
		}

		mContinueButton = binding.continueButton
		mContinueButton.setOnClickListener {
			val daysAgoLeft = daysAgoLeft
			val daysAgoRight = daysAgoRight
			val wearLengthLeft = wearLengthLeft
			val wearLengthRight = wearLengthRight
			// The hidden eye's count is forced to 0, whatever its stepper last reported.
			val leftCount = if (fragment.mEyePosition == EyePosition.RIGHT) 0 else fragment.mLeftQty
			val rightCount = if (fragment.mEyePosition == EyePosition.LEFT) 0 else fragment.mRightQty

			//Save into gauge settings
			val gaugeSettings = LensGaugeSettings.getInstance()
			gaugeSettings.setIsEnabled(activity)
			gaugeSettings.setLeftWearLengthInDays(wearLengthLeft, activity)
			gaugeSettings.setRightWearLengthInDays(wearLengthRight, activity)
			gaugeSettings.setLeftNumberOfLensesRemaining(leftCount, activity)
			gaugeSettings.setRightNumberOfLensesRemaining(rightCount, activity)
			gaugeSettings.setLeftStartTimeDaysAgo(daysAgoLeft, activity)
			gaugeSettings.setRightStartTimeDaysAgo(daysAgoRight, activity)
			gaugeSettings.setHasBeenUsed(activity)

			//Navigate to the dashboard
			val dashboardBundle = Bundle()
			// Passes the back-navigation root on to the dashboard, which is HomeTabsFragment
			// unless the arguments supplied another class.
			dashboardBundle.putSerializable("NavigationFragment", rootFragmentForBackNavigation as Serializable?)
			dashboardBundle.putBoolean("SetupComplete", true)
			FragmentNavigationManager.navigateToFragment(
				activity,
				LensGaugeDashboardFragment::class.java, true,
				dashboardBundle,
				FragmentNavigationManager.NavAnimDirection.FORWARD
			)
		}

		val toolbar = binding.lensGaugeSetUpUnusedLensesToolbar
		(activity as MyActivity).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.text_primary)
		toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
		val items = ArrayList<Int>()
		items.add(R.id.menu_item_lens_gauge)
		(activity as MyActivity).alterHamburgerMenu(items)
		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Drops the binding so the fragment holds no views after its view is destroyed.
		_binding = null

	}

	val eyePosition: EyePosition
		get() {
			var eyePosition = EyePosition.BOTH
			// A missing key yields the -1 default, which keeps the result at BOTH.
			val num = BundleUtils.getIntFromBundle(arguments, "EyePosition", -1)
			if (num != -1) {
				eyePosition = EyePosition.getFromInt(num)
			}
			return eyePosition
		}

	//Check params
	val daysAgoLeft: Int
		get() {
			// Returns 0 when only the right eye is shown or the key is absent, otherwise the
			// argument value. For example, with RIGHT this is 0 even if DaysAgoLeft was passed.
			return if (mEyePosition == EyePosition.RIGHT) {
				0
			} else if (arguments != null && arguments!!.containsKey("DaysAgoLeft")) {
				arguments!!.getInt("DaysAgoLeft", -1)
			} else {
				0
			}
		}
	val daysAgoRight: Int
		get() {
			// Mirrors daysAgoLeft: 0 when only the left eye is shown or DaysAgoRight is absent.
			return if (mEyePosition == EyePosition.LEFT) {
				0
			} else if (arguments != null && arguments!!.containsKey("DaysAgoRight")) {
				arguments!!.getInt("DaysAgoRight", -1)
			} else {
				0
			}
		}
	val wearLengthLeft: Int
		get() {
			// Same rule as daysAgoLeft, applied to the WearLengthLeft argument.
			return if (mEyePosition == EyePosition.RIGHT) {
				0
			} else if (arguments != null && arguments!!.containsKey("WearLengthLeft")) {
				arguments!!.getInt("WearLengthLeft", -1)
			} else {
				0
			}
		}
	val wearLengthRight: Int
		get() {
			// Same rule as daysAgoRight, applied to the WearLengthRight argument.
			return if (mEyePosition == EyePosition.LEFT) {
				0
			} else if (arguments != null && arguments!!.containsKey("WearLengthRight")) {
				arguments!!.getInt("WearLengthRight", -1)
			} else {
				0
			}
		}

	private val rootFragmentForBackNavigation: Class<*>?
		get() {
			var navigateBackTo: Class<*>? = HomeTabsFragment::class.java
			if (arguments != null && requireArguments().containsKey("NavigationFragment")) {
				// If the key is present but holds null, the result is null rather than the
				// HomeTabsFragment default.
				navigateBackTo = requireArguments().getSerializable("NavigationFragment") as Class<*>?
			}
			return navigateBackTo
		}
}
