/*
 * Shows a start screen where a new customer can go to finding lenses, or a returning customer can
 * go to sign in. Both see a button into the exam flow and an optional promo image. onCreateView
 * reads the "ReturningCustomer" argument to pick the mode and the tracked page name. onViewCreated
 * wires the buttons and the promo, then hides the top button that does not apply. Each onResume
 * tracks the page, then either plays the entry animation (only while
 * App.hasAnimatedCustomerDecisionScreen is false) or snaps every view to its final state.
 */
package com.welmedex.ecomapp.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.CustomerDecisionBinding
import com.welmedex.ecomapp.listener.GlideInitListener
import com.welmedex.ecomapp.model.ExpressExamEligibilityInfo
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.ExamUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.ImageUtils
import com.welmedex.ecomapp.utils.PromoUtils
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TrackingHelper

class CustomerDecisionFragment : ProgressFragment(), AnimateBack {
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws through the !! in the getter.
     */
    private var _binding: CustomerDecisionBinding? = null
    private val binding get() = _binding!!

    private lateinit var mPromoImageView: ImageView

    private lateinit var mAccentContainer: View
    private lateinit var mAccentImageView: View
    private lateinit var mQuestionImageView: View

    private lateinit var mToolbar: Toolbar

    private lateinit var mSignInButton: View
    private lateinit var mFindMyBrandButton: View
    private lateinit var mTakeExamButton: View

    /**
     * True from the start of the entry animation until the master set ends, so a resume during the
     * animation neither restarts it nor snaps views to their end state.
     */
    private var mIsAnimating = false
    /**
     * Set once the lateinit views are assigned; animateScreen checks it so it never touches
     * unassigned views.
     */
    private var mViewCreated = false
    private var mIsReturningCustomer = false

    /**
     * Default for a new customer; onCreateView replaces it when the "ReturningCustomer" argument
     * is true, and it is the name used for both page tracking and the promo lookup.
     */
    private var mPageName = "New Customer Decision"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With no arguments, or the flag missing or false, the screen stays in new-customer mode.
        arguments?.let {
            if (it.getBoolean("ReturningCustomer", false)) {
                mPageName = "Repeat Customer Decision"
                mIsReturningCustomer = true
            }
        }
        _binding = CustomerDecisionBinding.inflate(layoutInflater, container, false)
        // Clears the shared flag for the find-lens decision screen each time this view is created.
        App.hasAnimatedFindLensDecisionScreen = false
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setContentShown(true)
        mViewCreated = true

        mToolbar = binding.customerDecisionToolbar

        mSignInButton = binding.signInButton

        mAccentContainer = binding.newCustomerDecisionAccentLayout
        mPromoImageView = binding.customerDecisionPromoImageView

        mTakeExamButton = binding.customerDecisionTakeExamButton

        mAccentImageView = binding.newCustomerDecisionAccent
        mFindMyBrandButton = binding.getContactLensesButton
        mQuestionImageView = binding.newCustomerDecisionQuestionImageView

        mSignInButton.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(
                activity,
                SignInFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }
        mFindMyBrandButton.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(
                activity,
                FindLensDecisionFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }
        // Clears App-wide private-label and converted prescription state and sets a fresh
        // eligibility object before entering the exam flow; "ShouldSignIn" is true only for
        // returning customers.
        mTakeExamButton.setOnClickListener {
            App.privateLabelBrandId = null
            App.convertedPrescriptionDetails = null
            App.privateLabelPromotionalDisplayInfo = null
            App.expressExamEligibilityInfo = ExpressExamEligibilityInfo()
            val options = Bundle()
            options.putBoolean("ShouldSignIn", mIsReturningCustomer)
            ExamUtils.handleNavigationToExamLanding(requireActivity(), options, true, null)
        }

        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        mToolbar.setNavigationOnClickListener {
            (activity as MyActivity).onBackPressed()
        }

        // load promo image
        val pagePromoMessage =
            PromoUtils.getFirstPromoMessageForPage(mPageName, "EmbeddedWebViewUrl")
        // With no promo message for this page, no image is loaded and no tap listener is set.
        if (pagePromoMessage != null) {
            ImageUtils.loadSvgIntoView(
                activity,
                pagePromoMessage.body,
                pagePromoMessage.altText,
                mPromoImageView,
                object : GlideInitListener {
                    // Runs only after the image loads; a tap listener is attached only when the
                    // message has a non-empty destination URL.
                    override fun onResourceReady() {
                        // only show the promo if the message loaded correctly
                        mPromoImageView.visibility = View.VISIBLE
                        if (StringUtils.isNotEmpty(pagePromoMessage.destinationURL)) {
                            mPromoImageView.setOnClickListener {
                                TrackingHelper.trackEvent(
                                    "Customer Decision Promo Image Tapped",
                                    "Get Started",
                                    null
                                )
                                // Turns the destination URL into a JSON payload and hands it to
                                // the activity as a simulated deep link.
                                ActionQueuetils.mockDeepLink(
                                    activity as MyActivity,
                                    ActionQueuetils.buildJSONPayloadFromUrl(
                                        pagePromoMessage.destinationURL,
                                        false
                                    ),
                                    false
                                )
                            }
                        } else {
                            // Clears any earlier listener so a promo without a destination does
                            // nothing when tapped.
                            mPromoImageView.setOnClickListener(null)
                        }
                    }

                    // A failed load leaves the promo view untouched.
                    override fun onLoadFailed() {
                    }
                })
        }
        // Runs after the listeners are set, so only the top button that fits the mode is shown
        // before onResume positions views for animation.
        toggleCustomerState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Registered here and unregistered in onPause, so the bus holds this fragment only while
        // it is resumed.
        App.bus.register(this)
        TrackingHelper.trackPage(mPageName, "Get Started", null)

        // While an animation is running, neither branch of animateScreen runs, so in-flight views
        // are not reset.
        if (!mIsAnimating) {
            animateScreen()
        }
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    private fun animateScreen() {

        // Animates only on the first showing since the App flag was last cleared, and only once
        // the views exist; setting the flag right away makes later resumes take the reset path.
        if (!App.hasAnimatedCustomerDecisionScreen && mViewCreated) {
            mIsAnimating = true
            App.hasAnimatedCustomerDecisionScreen = true

            val upperAnimatorSet = initUpperAnimatorSet()
            // Setting a set's duration gives every child 500 ms, replacing the durations set
            // inside initUpperAnimatorSet.
            upperAnimatorSet.duration = 500

            val lowerAnimatorSet = initLowerAnimatorSet()
            lowerAnimatorSet.duration = 300
            // 500 * 0.75 = 375 ms; because the sets play in sequence, this delay counts from the
            // end of the upper set, so the buttons start at about 300 + 500 + 375 = 1175 ms.
            lowerAnimatorSet.startDelay = (upperAnimatorSet.duration * 0.75).toLong()

            // Set up views for animation
            positionLayoutsForPreAnimation()

            val masterAnimation = AnimatorSet()
            masterAnimation.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {}
                // Only the end callback clears the flag, so later resumes can take the reset path
                // again.
                override fun onAnimationEnd(animation: Animator) {
                    mIsAnimating = false
                }

                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })

            masterAnimation.startDelay = 300
            masterAnimation.playSequentially(upperAnimatorSet, lowerAnimatorSet)
            masterAnimation.start()
        } else if (!mIsAnimating) {
            resetViewsPostAnimation()
        }
    }

    // Returns an animator set that animates the top portion of the screen.
    private fun initUpperAnimatorSet(): AnimatorSet {
        // With one value given, ofFloat animates from the current translation (-150 after
        // pre-positioning) to 0.
        val accentContainerAnimator =
            ObjectAnimator.ofFloat(mAccentContainer, "translationY", 0f).apply {
                duration = 500
            }

        val accentContainerFadeAnimator =
            ObjectAnimator.ofFloat(mAccentContainer, "alpha", 1f).apply {
                duration = 500
            }

        val accentImageAnimator = ObjectAnimator.ofFloat(mAccentImageView, "rotation", 0f).apply {
            duration = 300
        }

        val accentImageFadeAnimator = ObjectAnimator.ofFloat(mAccentImageView, "alpha", 1f).apply {
            duration = 500
        }

        val questionImageAnimator =
            ObjectAnimator.ofFloat(mQuestionImageView, "translationY", 0f).apply {
                duration = 400
            }

        val questionImageFadeAnimator =
            ObjectAnimator.ofFloat(mQuestionImageView, "alpha", 1f).apply {
                duration = 500
            }

        // All six child animators start together; the set-level duration later makes them equal.
        return AnimatorSet().apply {
            playTogether(
                accentContainerAnimator,
                accentImageAnimator,
                questionImageAnimator,
                accentContainerFadeAnimator,
                questionImageFadeAnimator,
                accentImageFadeAnimator
            )
        }
    }

    // Returns an animator set that animates the bottom portion of the screen (ie the button rows).
    private fun initLowerAnimatorSet(): AnimatorSet {

        // Only the top button for the current mode is animated, matching the one
        // toggleCustomerState left visible.
        val translationTopButtonAnimator = getTranslationTopButtonAnimator()
        val alphaTopButtonAnimator = getAlphaTopButtonAnimator()

        alphaTopButtonAnimator.duration = 300
        translationTopButtonAnimator.duration = 300

        val takeExamFade = ObjectAnimator.ofFloat(mTakeExamButton, "alpha", 1f).apply {
            duration = 300

        }

        val takeExamAnimator = ObjectAnimator.ofFloat(mTakeExamButton, "translationY", 0f).apply {
            duration = 300
        }

        val promoImageFadeAnimator = ObjectAnimator.ofFloat(mPromoImageView, "alpha", 1f).apply {
            duration = 300
        }

        val promoImageAnimator = ObjectAnimator.ofFloat(mPromoImageView, "translationY", 0f).apply {
            duration = 300
        }

        return AnimatorSet().apply {
            playTogether(
                translationTopButtonAnimator,
                alphaTopButtonAnimator,
                takeExamAnimator,
                takeExamFade,
                promoImageAnimator,
                promoImageFadeAnimator
            )
        }
    }

    /**
     * Returns the sign-in button for returning customers and the find-my-brand button otherwise;
     * getAlphaTopButtonAnimator chooses the same way.
     */
    private fun getTranslationTopButtonAnimator(): ObjectAnimator {
        val button = if (mIsReturningCustomer) {
            mSignInButton
        } else {
            mFindMyBrandButton
        }
        return ObjectAnimator.ofFloat(button, "translationY", 0f)
    }

    private fun getAlphaTopButtonAnimator(): ObjectAnimator {
        val button = if (mIsReturningCustomer) {
            mSignInButton
        } else {
            mFindMyBrandButton
        }
        return ObjectAnimator.ofFloat(button, "alpha", 1f)
    }

    // Offset startup views in prepartion for animating them to their final position.
    private fun positionLayoutsForPreAnimation() {
        mAccentContainer.alpha = 0f
        mAccentContainer.translationY = -150f
        mAccentContainer.visibility = View.VISIBLE

        mAccentImageView.alpha = 0f
        mAccentImageView.rotation = -10f
        mAccentImageView.visibility = View.VISIBLE

        mQuestionImageView.alpha = 0f
        mQuestionImageView.translationY = -100f
        mQuestionImageView.visibility = View.VISIBLE

        // Only the active top button is offset and made visible; the other stays GONE from
        // toggleCustomerState.
        if (mIsReturningCustomer) {
            mSignInButton.alpha = 0f
            mSignInButton.translationY = 50f
            mSignInButton.visibility = View.VISIBLE
        } else {
            mFindMyBrandButton.alpha = 0f
            mFindMyBrandButton.translationY = 50f
            mFindMyBrandButton.visibility = View.VISIBLE
        }

        mTakeExamButton.alpha = 0f
        mTakeExamButton.translationY = 50f
        mTakeExamButton.visibility = View.VISIBLE

        mPromoImageView.alpha = 0f
        mPromoImageView.translationY = 50f
        // The promo is made visible here whether or not a promo message was found for the page.
        mPromoImageView.visibility = View.VISIBLE
    }

    // Reset all views to their final position, so that content can be displayed when no animation is required.
    private fun resetViewsPostAnimation() {
        // Applies the same end values the animators reach (alpha 1, translation 0, rotation 0),
        // without animating.
        mAccentContainer.alpha = 1f
        mAccentImageView.alpha = 1f
        mQuestionImageView.alpha = 1f

        mAccentContainer.visibility = View.VISIBLE
        mAccentImageView.visibility = View.VISIBLE
        mQuestionImageView.visibility = View.VISIBLE

        mAccentContainer.translationY = 0f
        mQuestionImageView.translationY = 0f
        mAccentImageView.rotation = 0f

        if (mIsReturningCustomer) {
            mSignInButton.alpha = 1f
            mSignInButton.visibility = View.VISIBLE
        } else {
            mFindMyBrandButton.alpha = 1f
            mFindMyBrandButton.visibility = View.VISIBLE
        }

        mTakeExamButton.alpha = 1f
        mTakeExamButton.visibility = View.VISIBLE

        mPromoImageView.alpha = 1f
        mPromoImageView.visibility = View.VISIBLE
    }

    // Toggle top button states depending on whether this is a returning customer
    private fun toggleCustomerState() {
        // Only one of the two top buttons is visible at a time; GONE also removes the hidden one
        // from layout.
        if (mIsReturningCustomer) {
            mFindMyBrandButton.visibility = View.GONE
            mSignInButton.visibility = View.VISIBLE
        } else {
            mSignInButton.visibility = View.GONE
            mFindMyBrandButton.visibility = View.VISIBLE
        }
    }
}
