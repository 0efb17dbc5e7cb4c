/*
 * Shows a lens gauge setup step that asks how many days each lens is worn, then hands the answers
 * to the unused-lenses question. onCreateView inflates the layout, adds a quantity stepper for
 * each eye, restores earlier choices from LensGaugeSettings once the gauge has been used, hides
 * the other eye's controls when the arguments name a single eye, and wires up the continue button.
 * Checking a custom radio button runs animateCustomLayout, which grows or shrinks that eye's
 * stepper row. On continue, the wearLength getters turn the checked button or stepper value into a
 * day count, and the days-ago values and back-navigation class from the arguments are copied into
 * the next fragment's bundle.
 */
package com.welmedex.ecomapp.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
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

class LensGaugeWearLengthQuestionFragment : Fragment(), AnimateBack {
    private var mContentView: View? = null
    private var mLeftEyeLabel: View? = null
    private var mRightEyeLabel: View? = null
    /**
     * Exposed as a plain field for Java callers; hidden in onCreateView when only one eye is
     * shown.
     */
    @JvmField
    var mLowerDivider: View? = null
    private var mLeftEyeLayout: View? = null
    private var mRightEyeLayout: View? = null
    @JvmField
    var mLeftDaysTextView: TextView? = null
    @JvmField
    var mRightDaysTextView: TextView? = null
    private var mLeftCustomQtyLayout: View? = null
    private var mRightCustomQtyLayout: View? = null
    private var mLeftStepperContainer: LinearLayout? = null
    private var mRightStepperContainer: LinearLayout? = null
    private var mLeftEyeWearLength14DaysRadioButton: RadioButton? = null
    private var mLeftEyeWearLength30DaysRadioButton: RadioButton? = null
    private var mLeftEyeCustomRadioButton: RadioButton? = null
    private var mVerticalDivider: View? = null
    private var mRightEyeWearLength14DaysRadioButton: RadioButton? = null
    private var mRightEyeWearLength30DaysRadioButton: RadioButton? = null
    private var mRightEyeCustomRadioButton: RadioButton? = null
    private var mContinueButton: Button? = null
    private var mLeftQuantityStepper: QuantityStepper? = null
    private var mRightQuantityStepper: QuantityStepper? = null
    /**
     * Read from the arguments in onCreateView and then used by the continue handler and both
     * wearLength getters; it is null until onCreateView has run.
     */
    private var eyePosition: EyePosition? = null

    /**
     * Latest value reported by the left stepper; wearLengthLeft returns it when neither
     * fixed-length button is checked.
     */
    @JvmField
    var mLeftQty = 0

    /**
     * Latest value reported by the right stepper; wearLengthRight returns it when neither
     * fixed-length button is checked.
     */
    @JvmField
    var mRightQty = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContentView = inflater.inflate(R.layout.lens_gauge_set_up_wear_length, null, false)
        // The page view is tracked every time the view is created, including when returning to
        // this step.
        TrackingHelper.trackPage("Lens Gauge Total Wear Length", "Lens Gauge", null)
        mLowerDivider = mContentView!!.findViewById(R.id.lower_divider)
        mContinueButton = mContentView!!.findViewById(R.id.continue_button)
        mVerticalDivider = mContentView!!.findViewById(R.id.divider)
        mLeftEyeLabel = mContentView!!.findViewById(R.id.left_eye_label)
        mLeftEyeLayout = mContentView!!.findViewById(R.id.left_eye_layout)
        mLeftDaysTextView = mContentView!!.findViewById(R.id.left_days)
        mLeftCustomQtyLayout = mContentView!!.findViewById(R.id.left_custom_spinner_layout)
        mLeftStepperContainer = mContentView!!.findViewById(R.id.wear_length_left_qty_container)
        mLeftEyeCustomRadioButton = mContentView!!.findViewById(R.id.left_eye_wear_length_custom)
        mLeftEyeWearLength14DaysRadioButton = mContentView!!.findViewById(R.id.left_eye_wear_length_14_days)
        mLeftEyeWearLength30DaysRadioButton = mContentView!!.findViewById(R.id.left_eye_wear_length_30_days)
        mRightEyeLabel = mContentView!!.findViewById(R.id.left_eye_label)
        mRightEyeLayout = mContentView!!.findViewById(R.id.right_eye_layout)
        mRightDaysTextView = mContentView!!.findViewById(R.id.right_days)
        mRightCustomQtyLayout = mContentView!!.findViewById(R.id.right_custom_spinner_layout)
        mRightStepperContainer = mContentView!!.findViewById(R.id.wear_length_right_qty_container)
        mRightEyeCustomRadioButton = mContentView!!.findViewById(R.id.right_eye_wear_length_custom)
        mRightEyeWearLength14DaysRadioButton = mContentView!!.findViewById(R.id.right_eye_wear_length_14_days)
        mRightEyeWearLength30DaysRadioButton = mContentView!!.findViewById(R.id.right_eye_wear_length_30_days)
        // Each stepper is built against the host activity, so requireActivity throws if the
        // fragment is detached. Its one-argument callback stores the value and picks the singular
        // or plural label: 1 shows the day string and 7 shows the days string. The two-argument
        // callback does nothing.
        mLeftQuantityStepper = object : QuantityStepper(this.requireActivity(), 1, 99) {
            override fun onQuantityChanged(quantity: Int) {
                mLeftQty = quantity
                mLeftDaysTextView!!.text = if (quantity == 1) resources.getString(R.string.day) else resources.getString(R.string.days)
            }

            override fun onQuantityChanged(quantity: Int, shouldIgnore: Boolean) {}
        }.apply { setQuantityManually(1) }
        // The stepper is created in code and added to the container taken from the layout.
        mLeftStepperContainer!!.addView(mLeftQuantityStepper)
        mRightQuantityStepper = object : QuantityStepper(this.requireActivity(), 1, 99) {
            override fun onQuantityChanged(quantity: Int) {
                mRightQty = quantity
                mRightDaysTextView!!.text = if (quantity == 1) resources.getString(R.string.day) else resources.getString(R.string.days)
            }

            override fun onQuantityChanged(quantity: Int, shouldIgnore: Boolean) {}
        }.apply { setQuantityManually(1) }
        mRightStepperContainer!!.addView(mRightQuantityStepper)
        // Listeners are attached before the saved choices are restored below, so checking a custom
        // button during the restore also animates its stepper row open.
        mLeftEyeCustomRadioButton!!.setOnCheckedChangeListener { radioButton: CompoundButton, isChecked: Boolean -> animateCustomLayout(mLeftCustomQtyLayout, isChecked, EyePosition.LEFT) }
        mRightEyeCustomRadioButton!!.setOnCheckedChangeListener { radioButton: CompoundButton, isChecked: Boolean -> animateCustomLayout(mRightCustomQtyLayout, isChecked, EyePosition.RIGHT) }
        // Earlier answers are restored only after the gauge has been used; otherwise the defaults
        // in the else branch apply.
        if (LensGaugeSettings.getInstance().hasBeenUsed(activity)) {
            // A stored 14 or 30 checks the matching button, a stored 0 falls back to 14, and any
            // other value, such as 21, checks the custom button.
            when (LensGaugeSettings.getInstance().getLeftWearLengthInDays(activity)) {
                14 -> {
                    mLeftEyeWearLength14DaysRadioButton!!.isChecked = true
                    mLeftEyeWearLength30DaysRadioButton!!.isChecked = false
                    mLeftEyeCustomRadioButton!!.isChecked = false
                }
                30 -> {
                    mLeftEyeWearLength30DaysRadioButton!!.isChecked = true
                    mLeftEyeWearLength14DaysRadioButton!!.isChecked = false
                    mLeftEyeCustomRadioButton!!.isChecked = false
                }
                0 -> {
                    mLeftEyeWearLength14DaysRadioButton!!.isChecked = true
                    mLeftEyeWearLength30DaysRadioButton!!.isChecked = false
                    mLeftEyeCustomRadioButton!!.isChecked = false
                }
                else -> {
                    mLeftEyeWearLength30DaysRadioButton!!.isChecked = false
                    mLeftEyeWearLength14DaysRadioButton!!.isChecked = false
                    mLeftEyeCustomRadioButton!!.isChecked = true
                }
            }
            // Same mapping for the right eye: 14, 30, 0 falling back to 14, and any other value
            // selecting custom.
            when (LensGaugeSettings.getInstance().getRightWearLengthInDays(activity)) {
                14 -> {
                    mRightEyeWearLength14DaysRadioButton!!.isChecked = true
                    mRightEyeWearLength30DaysRadioButton!!.isChecked = false
                    mRightEyeCustomRadioButton!!.isChecked = false
                }
                30 -> {
                    mRightEyeWearLength30DaysRadioButton!!.isChecked = true
                    mRightEyeWearLength14DaysRadioButton!!.isChecked = false
                    mRightEyeCustomRadioButton!!.isChecked = false
                }
                0 -> {
                    mRightEyeWearLength14DaysRadioButton!!.isChecked = true
                    mRightEyeWearLength30DaysRadioButton!!.isChecked = false
                    mRightEyeCustomRadioButton!!.isChecked = false
                }
                else -> {
                    mRightEyeWearLength30DaysRadioButton!!.isChecked = false
                    mRightEyeWearLength14DaysRadioButton!!.isChecked = false
                    mRightEyeCustomRadioButton!!.isChecked = true
                }
            }
        } else {
            // On first use both eyes default to 14 days, with the custom buttons left unchecked so
            // no stepper row is expanded.
            mLeftEyeCustomRadioButton!!.isChecked = false
            mRightEyeCustomRadioButton!!.isChecked = false
            mLeftEyeWearLength14DaysRadioButton!!.isChecked = true
            mLeftEyeWearLength30DaysRadioButton!!.isChecked = false
            mRightEyeWearLength14DaysRadioButton!!.isChecked = true
            mRightEyeWearLength30DaysRadioButton!!.isChecked = false
        }
        eyePosition = getEyePosition()
        // A single-eye flow hides the other eye's column, both dividers and the other eye's custom
        // row; for BOTH every view keeps its layout visibility.
        if (eyePosition == EyePosition.LEFT) {
            mLeftEyeLabel!!.visibility = View.GONE
            mLowerDivider!!.visibility = View.GONE
            mRightEyeLayout!!.visibility = View.GONE
            mVerticalDivider!!.visibility = View.GONE
            mRightCustomQtyLayout!!.visibility = View.GONE
        } else if (eyePosition == EyePosition.RIGHT) {
            mRightEyeLabel!!.visibility = View.GONE
            mLowerDivider!!.visibility = View.GONE
            mLeftEyeLayout!!.visibility = View.GONE
            mVerticalDivider!!.visibility = View.GONE
            mLeftCustomQtyLayout!!.visibility = View.GONE
        }
        mContinueButton!!.setOnClickListener {
            val bundle = Bundle()
            // eyePosition was assigned above, before this listener can fire, so the non-null
            // assertion holds on click.
            bundle.putInt("EyePosition", eyePosition!!.asInt)
            // Days-ago values are passed through unchanged from this fragment's arguments; the
            // hidden eye's wear length goes out as 0.
            bundle.putInt("DaysAgoLeft", daysAgoLeft)
            bundle.putInt("DaysAgoRight", daysAgoRight)
            bundle.putInt("WearLengthLeft", wearLengthLeft)
            bundle.putInt("WearLengthRight", wearLengthRight)
            // The back-navigation root is forwarded so later steps return to the same screen this
            // flow started from.
            bundle.putSerializable("NavigationFragment", rootFragmentForBackNavigation)
            // The next question is opened with a forward animation, passing true and the bundle
            // built above.
            FragmentNavigationManager.navigateToFragment(activity, LensGaugeUnusedLensesQuestionFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
        val toolbar = mContentView!!.findViewById<Toolbar>(R.id.lens_gauge_set_up_wear_length_toolbar)
        (activity as MyActivity).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.text_primary)
        // The toolbar's back arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        // The lens gauge item is hidden from the hamburger menu while this screen is shown.
        val hideIds = ArrayList<Int>()
        hideIds.add(R.id.menu_item_lens_gauge)
        (activity as MyActivity).alterHamburgerMenu(hideIds)
        return mContentView
    }

    /**
     * Gives 0 when only the left eye is asked about; otherwise 14 or 30 from the fixed buttons, or
     * the stepper value, e.g. custom checked with the stepper at 7 gives 7.
     */
    private val wearLengthRight: Int
        private get() = when {
            eyePosition == EyePosition.LEFT -> 0
            mRightEyeWearLength14DaysRadioButton!!.isChecked -> 14
            mRightEyeWearLength30DaysRadioButton!!.isChecked -> 30
            else -> mRightQty
        }
    /**
     * Mirrors wearLengthRight: 0 for a right-eye-only flow, then 14, 30 or the left stepper value.
     */
    private val wearLengthLeft: Int
        private get() = when {
            eyePosition == EyePosition.RIGHT -> 0
            mLeftEyeWearLength14DaysRadioButton!!.isChecked -> 14
            mLeftEyeWearLength30DaysRadioButton!!.isChecked -> 30
            else -> mLeftQty
        }

    /**
     * Called from the custom radio buttons' listeners with LEFT or RIGHT; scales the given row
     * between 0 and 1 over a short animation and toggles its visibility around it.
     */
    private fun animateCustomLayout(layout: View?, isChecked: Boolean, eyePosition: EyePosition) {
        // These empty animators are placeholders; they are replaced, and passed to playTogether,
        // only when bothViewsToShow is set.
        var lowerDividerAnimator = ObjectAnimator()
        var lowerDividerPivotX = ObjectAnimator()
        val animatorSet = AnimatorSet()
        // Pinning pivotY at 0 keeps the top edge fixed, so the row unfolds downward; the target
        // scale is 1 when checked and 0 when unchecked.
        val scaleAnimator = ObjectAnimator.ofFloat(layout, "scaleY", (if (isChecked) 1 else 0).toFloat())
        val pivotAnimator = ObjectAnimator.ofFloat(layout, "pivotY", 0f)
        var bothViewsToShow = false
        if (eyePosition === EyePosition.BOTH) {
            // The lower divider is animated as well when the other eye's custom layout is not visible
            if (eyePosition == EyePosition.LEFT && mRightCustomQtyLayout!!.visibility != View.VISIBLE
                    || eyePosition == EyePosition.RIGHT && mLeftCustomQtyLayout!!.visibility != View.VISIBLE) {
                bothViewsToShow = true
                lowerDividerAnimator = ObjectAnimator.ofFloat(mLowerDivider, "scaleY", (if (isChecked) 1 else 0).toFloat())
                lowerDividerPivotX = ObjectAnimator.ofFloat(mLowerDivider, "pivotY", 0f)
            }
        }
        if (bothViewsToShow) {
            animatorSet.playTogether(scaleAnimator, pivotAnimator, lowerDividerAnimator, lowerDividerPivotX)
        } else {
            animatorSet.playTogether(scaleAnimator, pivotAnimator)
        }
        // Every animator in the set runs for the same 150 ms.
        animatorSet.duration = 150
        // When opening, the row is made visible and flattened to scale 0 first, so it grows from
        // nothing instead of jumping from its previous scale.
        if (isChecked) {
            layout!!.visibility = View.VISIBLE
            layout.scaleY = 0f
            if (bothViewsToShow) {
                mLowerDivider!!.visibility = View.VISIBLE
                mLowerDivider!!.scaleY = 0f
                this.ensureWeightedLayoutsForAnimation(eyePosition, View.INVISIBLE)
            }
        }
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // A closing row stays visible while it shrinks and changes visibility only once
                // the animation ends; for a LEFT or RIGHT call it becomes GONE so the space it
                // took collapses.
                if (!isChecked && layout != null) {
                    if (eyePosition === EyePosition.BOTH) {
                        layout.visibility = if (bothViewsToShow) View.GONE else View.INVISIBLE
                        if (bothViewsToShow) {
                            mLowerDivider!!.visibility = View.GONE
                            ensureWeightedLayoutsForAnimation(eyePosition, View.GONE)
                        }
                    } else {
                        layout.visibility = View.GONE
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        animatorSet.start()
    }

    fun ensureWeightedLayoutsForAnimation(eyePosition: EyePosition?, visibilityType: Int) {
        if (eyePosition === EyePosition.BOTH) {
            if (eyePosition == EyePosition.LEFT && mRightCustomQtyLayout!!.visibility != View.VISIBLE) {
                mRightCustomQtyLayout!!.visibility = visibilityType
            }
            if (eyePosition == EyePosition.RIGHT && mLeftCustomQtyLayout!!.visibility != View.VISIBLE) {
                mLeftCustomQtyLayout!!.visibility = visibilityType
            }
        }
    }

    /**
     * Defaults to BOTH when the argument is absent, which the helper reports as -1.
     * requireArguments throws if the fragment was created without arguments.
     */
    fun getEyePosition(): EyePosition {
        var eyePosition = EyePosition.BOTH
        val intFromBundle = BundleUtils.getIntFromBundle(requireArguments(), "EyePosition", -1)
        if (intFromBundle != -1) {
            eyePosition = EyePosition.getFromInt(intFromBundle)
        }
        return eyePosition
    }
    /**
     * Returns 0 when there are no arguments or no such key; otherwise the stored value, with
     * getInt's -1 default only applying when the key holds a non-int value.
     */
    val daysAgoLeft: Int
        get() {
            val args = arguments
            return if (args != null && args.containsKey("DaysAgoLeft")) {
                args.getInt("DaysAgoLeft", -1)
            } else 0
        }
    /**
     * Same lookup as daysAgoLeft, for the right eye's key.
     */
    val daysAgoRight: Int
        get() {
            val args = arguments
            return if (args != null && args.containsKey("DaysAgoRight")) {
                args.getInt("DaysAgoRight", -1)
            } else 0
        }

    /**
     * Falls back to HomeTabsFragment; requireArguments is reached only after the null check, so it
     * does not throw here.
     */
    private val rootFragmentForBackNavigation: Class<*>
        private get() {
            var rootFragmentForBackNavigation: Class<*> = HomeTabsFragment::class.java
            if (arguments != null && requireArguments().containsKey("NavigationFragment")) {
                rootFragmentForBackNavigation = requireArguments().getSerializable("NavigationFragment") as Class<*>
            }
            return rootFragmentForBackNavigation
        }
}
