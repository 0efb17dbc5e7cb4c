/*
 * Shows the start screen where new and returning customers choose a path into
 * CustomerDecisionFragment, and holds that choice back until prefetched data is ready.
 * onViewCreated binds the views and pushes the logo views 40% of the screen height down. onResume
 * registers on the Otto bus and runs checkIfReadyToShowContent, and both event handlers rerun that
 * check. Once content can show, animateHomeScreen plays the intro while App.hasAnimatedHomeScreen
 * is false; later calls snap the views to their end state. The fields mIsAnimating,
 * mHasTranslatedLogo and mViewCreated carry that progress between calls.
 */
package com.welmedex.ecomapp.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.HomeBinding
import com.welmedex.ecomapp.events.BrandsAvailable
import com.welmedex.ecomapp.events.PrefetchedContentAvailableEvent
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.squareup.otto.Subscribe

class HomeFragment : ProgressFragment(), AnimateBack {
    private val mPageName: String = "Get Started"

    //new home view
    private lateinit var mLoadingIndicator: View
    private lateinit var mLoadingIndicatorImage: View
    private lateinit var mToolbar: Toolbar
    private lateinit var mToolbarImage: LinearLayout

    // Returning and new customer content
    private lateinit var mNewCustomerLayout: LinearLayout
    private lateinit var mNewCustomerButton: Button
    private lateinit var mReturningCustomerLayout: LinearLayout
    private lateinit var mReturningCustomerButton: Button
    private lateinit var mContactsBlueBackground: View
    /**
     * Stays 0 until onViewCreated reads it, so any translateLogoForAnimation call before then
     * would move a view by 0.
     */
    private var SCREEN_HEIGHT = 0
    /**
     * Set once the intro animation has been built; checkIfReadyToShowContent uses it to tell
     * whether the logo should already be at rest.
     */
    private var mHasTranslatedLogo = false
    private var mViewCreated = false
    /**
     * True from the start of the intro until finalAnimatorSet ends, so checks that arrive in
     * between don't start it again or snap views mid-animation.
     */
    private var mIsAnimating = false

    private var _binding: HomeBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause means bus events arrive only while the
        // fragment is resumed, so the direct check below catches any data that became ready while
        // it was paused.
        App.bus.register(this)
        TrackingHelper.trackPage(mPageName, "Get Started", null)
        checkIfReadyToShowContent()
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        _binding = HomeBinding.inflate(layoutInflater, container, false)

        //let the customer decision screen animate again
        App.hasAnimatedCustomerDecisionScreen = false

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        SCREEN_HEIGHT = App.getScreenHeight()

        mViewCreated = true
        mToolbar = binding.newHomeToolbar
        mToolbarImage = binding.newHomeToolbarImage
        mLoadingIndicator = binding.loadingIndicator
        mNewCustomerLayout = binding.newHomeNewCustomerLayout
        mNewCustomerButton = binding.newHomeNewCustomerButton
        mLoadingIndicatorImage = binding.loadingLogo
        mContactsBlueBackground = binding.newHomeContactsBlueBackground
        mReturningCustomerLayout = binding.newHomeReturningCustomerLayout
        mReturningCustomerButton = binding.newHomeReturningCustomerButton

        // Starts both loading views below their layout position, e.g. 800 px down on a 2000 px
        // tall screen.
        translateLogoForAnimation(mLoadingIndicator)
        translateLogoForAnimation(mLoadingIndicatorImage)

        mNewCustomerButton.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(
                activity,
                CustomerDecisionFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }

        mReturningCustomerButton.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("ReturningCustomer", true)
            FragmentNavigationManager.navigateToFragment(
                activity,
                CustomerDecisionFragment::class.java,
                true,
                bundle,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }

        // On the first showing the toolbar logo starts pushed down so the intro can slide it up;
        // otherwise it keeps its layout position.
        if (!App.hasAnimatedHomeScreen) {
            translateLogoForAnimation(mToolbarImage)
            mToolbar.visibility = View.VISIBLE
        }
        // Hides the home entry from the drawer menu while this screen is shown.
        val menuIdsToHide = ArrayList<Int>()
        menuIdsToHide.add(R.id.menu_item_home)
        (activity as MyActivity).alterHamburgerMenu(menuIdsToHide)
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.menu, R.color.white)
        mToolbar.setNavigationOnClickListener {
            (activity as MyActivity).drawerLayout.openDrawer(Gravity.LEFT, true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy isn't held; later binding access would
        // throw.
        _binding = null

    }

    private fun animateHomeScreen() {
        // mViewCreated keeps the lateinit views from being touched before onViewCreated has
        // assigned them.
        if (!App.hasAnimatedHomeScreen && mViewCreated){
            mIsAnimating = true
            if (!mHasTranslatedLogo) {
                translateLogoForAnimation(mToolbarImage)
                mToolbarImage.alpha = 0f
                mToolbarImage.visibility = View.VISIBLE
            }

            // Both layouts start hidden and 100 px low so the bottom animation below fades them in
            // and lifts them into place.
            mReturningCustomerLayout.alpha = 0f
            mReturningCustomerLayout.translationY = 100f
            mReturningCustomerLayout.visibility = View.VISIBLE

            mNewCustomerLayout.alpha = 0f
            mNewCustomerLayout.translationY = 100f
            mNewCustomerLayout.visibility = View.VISIBLE

            // Slides the blue cover upward by the screen height plus the logo height, e.g. 2000 +
            // 120 gives -2120, moving it fully off the top; it is then set to GONE when the slide
            // ends.
            val slideIntro = ObjectAnimator.ofFloat(
                mContactsBlueBackground, "translationY", -SCREEN_HEIGHT.toFloat() - mToolbarImage.height
            )
            slideIntro.duration = 395
            slideIntro.interpolator = DecelerateInterpolator()
            slideIntro.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    mContactsBlueBackground.visibility = View.GONE
                }
            })

            val fadeInLogo = ObjectAnimator.ofFloat(
                mToolbarImage, "alpha", 1f
            )
            fadeInLogo.duration = 300

            val alphaNewCustomer = ObjectAnimator.ofFloat(
                mReturningCustomerLayout, "alpha", 1f
            )

            val slideLogoNewCustomer = ObjectAnimator.ofFloat(
                mReturningCustomerLayout, "translationY", 0f
            )
            val alphaReturningCustomer = ObjectAnimator.ofFloat(
                mNewCustomerLayout, "alpha", 1f
            )
            val slideReturningCustomer = ObjectAnimator.ofFloat(
                mNewCustomerLayout, "translationY", 0f
            )

            // Fades in and lifts both customer layouts together over 500 ms.
            val fadeInBottomLayout = AnimatorSet()
            fadeInBottomLayout.playTogether(
                alphaNewCustomer, alphaReturningCustomer, slideLogoNewCustomer, slideReturningCustomer
            )
            fadeInBottomLayout.duration = 500

            val slideToolbarLogo = ObjectAnimator.ofFloat(
                mToolbarImage, "translationY", 0f
            )
            slideToolbarLogo.duration = 400
            slideToolbarLogo.interpolator = DecelerateInterpolator()

            // Runs the cover slide, the logo slide and the bottom layouts together, 750 ms after
            // this set begins.
            val slideLogo = AnimatorSet()
            slideLogo.playTogether(slideIntro, slideToolbarLogo, fadeInBottomLayout)

            mHasTranslatedLogo = true
            slideLogo.startDelay = 750

            val finalAnimatorSet = AnimatorSet()
            finalAnimatorSet.addListener(object : Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    mIsAnimating = false
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            // The logo fades in for 300 ms, then slideLogo runs; with its 750 ms delay and 500 ms
            // longest child, the intro lasts about 1550 ms before mIsAnimating clears.
            finalAnimatorSet.playSequentially(fadeInLogo, slideLogo)
            finalAnimatorSet.start()
            // Set at the start, not the end, so any later call takes the snap-to-end branch below.
            App.hasAnimatedHomeScreen = true
        }else {
            // Snapping only when idle avoids fighting the running animators over the same
            // properties.
            if (!mIsAnimating) { //don't finish animating if the animation is still going on.
                if (mContactsBlueBackground.visibility == View.VISIBLE) {
                    // the intro animation didn't finish, so jump to its end state
                    mToolbarImage.translationY = 0f
                    mContactsBlueBackground.visibility = View.GONE
                }
            }

            // make sure that the elements are visible if we've already animated
            if (!mIsAnimating) {
                mReturningCustomerLayout.visibility = View.VISIBLE
                mNewCustomerLayout.visibility = View.VISIBLE
                mToolbarImage.translationY = 0f
                mToolbarImage.visibility = View.VISIBLE
            }
        }
    }

    private fun translateLogoForAnimation(view: View) {
        // Truncates 40% of the screen height to whole pixels, e.g. 1919 gives 767.6, stored as
        // 767.0.
        view.translationY = (SCREEN_HEIGHT * 0.40).toInt().toFloat()
    }

    private fun checkIfReadyToShowContent() {
        // True only when there is no account with both a non-empty email and session token, brands
        // are loaded, and the CMS prefetch is done; a signed-in account keeps the content hidden.
        val showContent =
            !(App.account != null && StringUtils.isNotEmpty(App.account.emailAddress) && StringUtils.isNotEmpty(App.account.sessionToken)) && App.brands != null && App.cmsPrefetchComplete
        // On the first resume mHasTranslatedLogo is false, so the logo is reset to 0 here and
        // animateHomeScreen pushes it down again before animating.
        val animationComplete =
            mHasTranslatedLogo && mToolbarImage.translationY == 0f //if the logo has been translated, make sure that the animation is complete
        if (!animationComplete) {
            mToolbarImage.translationY = 0f //force the logo to its end position
        }

        setContentShown(showContent)
        if (showContent && !mIsAnimating) {
            animateHomeScreen()
        }
        // If the intro was already started but the blue cover is still visible, calling again
        // takes the else branch, which hides the cover once no animation is running.
        if (App.hasAnimatedHomeScreen) {
            if (mContactsBlueBackground.visibility == View.VISIBLE) {
                // the intro background is still showing, so finish the animation
                animateHomeScreen()
            }
        }

    }

    /**
     * Otto calls these only while registered between onResume and onPause; each arrival of brands
     * or CMS content reruns the readiness check.
     */
    @Subscribe
    fun handleBrandsAvailable(event: BrandsAvailable) {
        checkIfReadyToShowContent()
    }

    @Subscribe
    fun handleCmsCacheAvailable(event: PrefetchedContentAvailableEvent) {
        checkIfReadyToShowContent()
    }
}
