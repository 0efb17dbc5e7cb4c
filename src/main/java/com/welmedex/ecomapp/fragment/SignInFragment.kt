/*
 * Signs a customer in with email and password, then decides where the app goes next. Text watchers
 * copy typed values into a local Account. The sign-in button or the keyboard's Done checks them
 * with isComplete and then calls RestSingleton.signIn. Replies come on the bus while the screen is
 * resumed: a SignInResult triggers getCustomer, and the Customer is then stored in App and the
 * back stack rebuilt. An Error puts its message on the password field. Arguments such as
 * IsExamSignIn, hideAccountLookUpLink and ClearWaitForSignInInsuranceOnBack change which links
 * show and where the user ends up.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.NewSignInBinding
import com.welmedex.ecomapp.model.Account
import com.welmedex.ecomapp.model.Customer
import com.welmedex.ecomapp.model.Error
import com.welmedex.ecomapp.model.SignInResult
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.ExamUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.squareup.otto.Subscribe

/**
 * Email and password sign-in. The customer is fetched and the user lands on the home tabs (or the
 * cart when it holds lenses), or goes on with the exam when sent here by it.
 */
class SignInFragment : ProgressFragment(), AnimateBack {

    private var _binding: NewSignInBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private val mPageName = "Sign In"
    /**
     * Holds what the user types, and is sent as is to signIn.
     */
    private val account = Account()

    override fun onResume() {
        super.onResume()
        App.bus.register(this)
        TrackingHelper.trackPage(mPageName, "Sign In", null)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = NewSignInBinding.inflate(inflater, container, false)

        (activity as MyActivity).setNavigationAsset(binding.signInToolbar, R.drawable.ic_close, R.color.text_primary)
        binding.signInToolbar.setNavigationOnClickListener {
            InputUtils.dismissSoftKeyboard(activity, binding.root)
            // Backing out clears the waiting-for-exam-insurance flag only when the caller asks for
            // that.
            if (BundleUtils.getBooleanFromBundle(arguments, "ClearWaitForSignInInsuranceOnBack", false)) {
                App.waitingSignInForExamInsurance = false
            }
            requireActivity().onBackPressed()
        }

        // A known email is filled in and copied into account by hand, because the watcher below is
        // attached after setText and would not see it.
        if (App.account != null && StringUtils.isNotEmpty(App.account.emailAddress)) {
            binding.signInEmailAddressEditText.setText(App.account.emailAddress)
            account.emailAddress = App.account.emailAddress
        }
        binding.signInEmailAddressEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The email is trimmed, while the password below is kept exactly as typed; each
                // edit also clears that field's error.
                account.emailAddress = s.toString().trim()
                binding.signInEmailAddressFloatLabel.error = null
                binding.signInEmailAddressFloatLabel.isErrorEnabled = false
            }
        })
        binding.signInPasswordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                account.password = s.toString()
                binding.signInPasswordFloatLabel.error = null
                binding.signInPasswordFloatLabel.isErrorEnabled = false
            }
        })
        binding.signInPasswordEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handleSignInButtonClicked()
            }
            // Returning false leaves the keyboard's own Done handling in place.
            false
        }
        binding.signInButton.setOnClickListener { handleSignInButtonClicked() }

        // Account lookup links back here with hideAccountLookUpLink, so the two screens do not
        // link to each other in a loop.
        if (BundleUtils.getBooleanFromBundle(arguments, "hideAccountLookUpLink", false)) {
            binding.signInHelpMeSignInLink.visibility = View.GONE
        }
        binding.signInHelpMeSignInLink.setOnClickListener {
            InputUtils.dismissSoftKeyboard(activity, binding.root)
            val bundle = Bundle()
            // The lookup screens get the email typed so far, and whether this sign-in came from
            // the exam.
            bundle.putString("EmailAddress", account.emailAddress)
            bundle.putBoolean("IsExamSignIn", BundleUtils.getBooleanFromBundle(arguments, "IsExamSignIn", false))
            // The campaign flag picks the code lookup over the link lookup.
            if (CampaignHelper.isPinToLoginEnabled()) {
                FragmentNavigationManager.navigateToFragment(activity, SignInCodeLookupFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD)
            } else {
                FragmentNavigationManager.navigateToFragment(activity, MagicLinksAccountLookupFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD)
            }
        }

        // Someone sent here to sign in before an insurance exam may create an account instead.
        binding.examInsuranceCreateAccountCardView.visibility =
            if (App.waitingSignInForExamInsurance) View.VISIBLE else View.GONE
        binding.createAccountThenInsuranceExamButton.setOnClickListener {
            // This screen's own arguments, IsExamSignIn among them, are passed on to account
            // creation.
            FragmentNavigationManager.navigateToFragment(activity, CreateAccountFragment::class.java, true, arguments, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContentShownNoAnimation(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding must not be read after this point.
        _binding = null
    }

    private fun handleSignInButtonClicked() {
        if (isComplete()) {
            // The progress view stays up until handleError runs or the navigation after the
            // customer arrives.
            setContentShown(false)
            InputUtils.dismissSoftKeyboard(activity, binding.root)
            // The customer from before sign-in is kept in App while the request runs, and cleared
            // once the signed-in customer arrives.
            App.preCreateAccountCustomer = App.customer
            RestSingleton.getInstance().signIn(account, false)
        }
    }

    /** Shows the screen's own error on each empty field; true when both are filled. */
    private fun isComplete(): Boolean {
        // For example, both fields blank gives both errors with focus on the email field; only the
        // password blank gives its error with focus there.
        var isMissingInfo = false
        if (StringUtils.isBlank(account.emailAddress)) {
            isMissingInfo = true
            binding.signInEmailAddressFloatLabel.isErrorEnabled = true
            binding.signInEmailAddressFloatLabel.error = getString(R.string.error_email)
            binding.signInEmailAddressEditText.requestFocus()
        }
        if (StringUtils.isBlank(account.password)) {
            binding.signInPasswordFloatLabel.isErrorEnabled = true
            binding.signInPasswordFloatLabel.error = getString(R.string.error_enter_password)
            if (!isMissingInfo) {
                binding.signInPasswordEditText.requestFocus()
            }
            isMissingInfo = true
        }
        return !isMissingInfo
    }

    /**
     * Signed in: the customer is loaded and the user goes on. No caller asks this screen to save
     * a prescription begun while signed out (the create-account and add-name sign-ins do that once
     * the customer is set), so one left half-entered is not saved here.
     */
    @Subscribe
    fun handleSignInResult(signInResult: SignInResult) {
        // The sign-in result itself is not read; the customer is fetched fresh and arrives in
        // handleCustomerReceived.
        RestSingleton.getInstance().getCustomer(true)
    }

    @Subscribe
    fun handleCustomerReceived(customer: Customer) {
        TrackingHelper.trackEvent("Sign In Success", mPageName, null)
        App.customer = customer
        App.preCreateAccountCustomer = null
        // The back stack is emptied, so back from the next screen does not return to sign-in.
        FragmentNavigationManager.clearBackStack("SignInFragment.handleCustomerReceived()")
        // Sent here by the exam: it carries on with the exam, home tabs behind it.
        if (BundleUtils.getBooleanFromBundle(arguments, "IsExamSignIn", false)) {
            // Home tabs are placed under the exam, so leaving the exam lands there.
            FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, null, false)
            ExamUtils.handleNavigationToExamLanding(requireActivity() as MyActivity, null, false, null)
            return
        }
        val args = Bundle()
        args.putBoolean("TrackFirstPageView", false)
        // A non-empty cart puts the home tabs under the cart screen, so back from the cart goes to
        // the tabs; otherwise the tabs open directly. Both paths use no animation.
        if (App.cartManager.cartPatientList != null && App.cartManager.cartPatientList.size > 0) {
            FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, args, false)
            if (CampaignHelper.isCartRefactor()) {
                FragmentNavigationManager.navigateToFragment(activity, NewCartFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
            } else {
                FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
            }
        } else {
            FragmentNavigationManager.navigateToFragment(activity, HomeTabsFragment::class.java, true, args, FragmentNavigationManager.NavAnimDirection.NONE)
        }
    }

    /** A refused sign-in (wrong password) shows its message on the password field. */
    @Subscribe
    fun handleError(error: Error) {
        // Hides the progress view so the form is usable again. Any Error posted while resumed
        // lands here, with a stock message when it has no description.
        setContentShown(true)
        binding.signInPasswordFloatLabel.isErrorEnabled = true
        binding.signInPasswordFloatLabel.error = error.description ?: getString(R.string.error_enter_password)
    }
}
