/*
 * Runs the screen where a user types the six-digit sign-in code that was sent by email or text
 * message, then uses it either to sign in or to confirm an account deletion. onCreateView reads
 * the arguments and wires the views. The verify button checks the code in checkValidPin and then
 * calls attemptLoginWithPin, which starts a sign-in request. The replies come back as Otto bus
 * events to the @Subscribe handlers, which are only registered between onResume and onPause.
 * handleSignInResult then requests the customer or saves a prescription, handleCustomerResult
 * picks where to navigate, and the delete flow ends in onDeleteAccountEligibilityEvent.
 */
package com.welmedex.ecomapp.fragment

import android.content.DialogInterface
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.application.AppUtil
import com.welmedex.ecomapp.databinding.SignInCodeVerificationBinding
import com.welmedex.ecomapp.events.AccountPinCreated
import com.welmedex.ecomapp.events.DeleteAccountEligibilityEvent
import com.welmedex.ecomapp.events.SmsPinExtractedEvent
import com.welmedex.ecomapp.model.Account
import com.welmedex.ecomapp.model.Customer
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.SavePrescriptionReply
import com.welmedex.ecomapp.model.SignInResult
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.CreateAccountPinRequest
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.MMPrefs
import com.welmedex.ecomapp.utils.MMType
import com.welmedex.ecomapp.utils.PrescriptionUtils
import com.welmedex.ecomapp.utils.QuantumUtil
import com.welmedex.ecomapp.utils.SavePrescriptionListener
import com.welmedex.ecomapp.utils.SmsReceiver
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.squareup.otto.Subscribe

class SignInCodeVerificationFragment : ProgressFragment(), SavePrescriptionListener, AnimateBack {

    /**
     * Holds the view binding created in onCreateView; the non-null getter below throws if it is
     * read before that assignment.
     */
    private var _binding: SignInCodeVerificationBinding? = null
    private val binding
        get() = _binding!!

    private lateinit var mToolbar: Toolbar
    private lateinit var mPinEditText: EditText
    private lateinit var mPinInputLabel: TextInputLayout
    private lateinit var mPinVerifyCodeButton: MaterialButton
    private lateinit var mPinResendCodeLink: TextView
    private lateinit var mCheckEmailTextForCodeTextView: TextView
    private lateinit var mMaskedTextView: TextView
    /**
     * Both flags come from the arguments in onCreateView and decide which request is sent and
     * which screen follows.
     */
    private var mIsDeleteAccountFlow: Boolean = false
    private var mTakeToCartAfterSave = false

    /**
     * Passed as the page name to every tracking call here, so it must be changed before the
     * trackPage call in onCreateView for the delete flow to be reported under its own name.
     */
    private var mPageName = "Sign In Code Verification"
    private lateinit var mEmailOrPhoneString: String
    /**
     * One receiver instance is reused, so each register in onResume is matched by an unregister of
     * the same object in onPause.
     */
    private var smsReceiver: SmsReceiver = SmsReceiver()
    /**
     * Unregistering from the bus here means events posted while the fragment is paused do not
     * reach these handlers.
     */
    override fun onPause() {
        super.onPause()
        unregisterSmsReceiver()
        App.bus.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        registerSmsReceiver()
        App.bus.register(this)
    }

    /**
     * Set in onCreateView, which runs before onResume, so the receiver register and unregister
     * calls see the same value every time.
     */
    private var isEmailForCode: Boolean = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = SignInCodeVerificationBinding.inflate(layoutInflater, container, false)


        mIsDeleteAccountFlow =
            BundleUtils.getBooleanFromBundle(
                requireArguments(),
                "IsDeleteAccountFlow",
                false
            )
        // Taking the user to the cart after saving applies only when no express exam eligibility
        // info exists. For example, if the argument is true but App.expressExamEligibilityInfo is
        // set, the flag is false.
        mTakeToCartAfterSave =
            BundleUtils.getBooleanFromBundle(
                requireArguments(),
                "TakeToCartAfterSave",
                false
            ) && App.expressExamEligibilityInfo == null

        if (mIsDeleteAccountFlow) {
            mPageName = "Delete Account Sign In Code Verification"
            binding.mainToolbarTitle.setText("Delete account")
        }
        TrackingHelper.trackPage(mPageName, "Get Started", null)

        mEmailAddress = requireArguments().getString("EmailAddress", "")

        // A CreateAccountPinRequest argument is required: the cast to a non-null type throws if
        // the key is missing.
        createAccountPinRequest =
            requireArguments().getSerializable("AccountPinRequest") as CreateAccountPinRequest

        isEmailForCode =
            BundleUtils.getBooleanFromBundle(requireArguments(), "IsEmailForCode", false)

        val isEmailForCodeString = if (isEmailForCode) "email" else "text messages"

        mCheckEmailTextForCodeTextView = binding.checkEmailTextForCodeTextView
        mCheckEmailTextForCodeTextView.text =
            getString(R.string.t_sign_in_code_sent_title, isEmailForCodeString)
        mPinInputLabel = binding.pinInputLabel
        mMaskedTextView = binding.sentCodeToEmailPhoneTextView

        // Shows the masked email if the request has one, otherwise the masked phone number,
        // otherwise the word "unavailable". The same string is reused in the resend dialog.
        mEmailOrPhoneString = createAccountPinRequest.maskedEmail ?: createAccountPinRequest.maskedPhoneNumber ?: "unavailable"
        mMaskedTextView.text = getString(R.string.t_weve_sent_a_6_digit_code_to, mEmailOrPhoneString
        )
        mPinEditText = binding.pinEditText
        // Any keyboard action works like tapping verify. The button is assigned further down, but
        // this lambda only runs after onCreateView has finished.
        mPinEditText.setOnEditorActionListener({ _: TextView?, _: Int, _: KeyEvent? ->
            mPinEditText.clearFocus()
            InputUtils.dismissSoftKeyboard(requireActivity(), binding.root)
            mPinVerifyCodeButton.performClick()
        })
        mPinEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Any edit clears the "Invalid PIN entered" error that checkValidPin sets.
            override fun afterTextChanged(s: Editable) {
                mPinInputLabel.isErrorEnabled = false
            }
        })
        mPinVerifyCodeButton = binding.pinVerifyCodeButton
        // A null result from checkValidPin means the error is already shown, so no request is
        // sent.
        mPinVerifyCodeButton.setOnClickListener { v: View? ->
            val pin = checkValidPin()
            if (pin != null) {
                attemptLoginWithPin(pin)
            }
        }
        mPinResendCodeLink = binding.pinResendCodeLink
        mPinResendCodeLink.setOnClickListener { resendPinVerificationCode() }
        QuantumUtil.maskViews(
            arrayOf<View>(
                mPinEditText,
                mCheckEmailTextForCodeTextView,
                mMaskedTextView
            )
        )

        mToolbar = binding.pinVerificationToolbar
        // Assumes the host activity is a MyActivity; the !! throws if the fragment is not
        // attached.
        val myActivity = activity as MyActivity?
        myActivity!!.setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        mToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        TextHelper.applyTypefaceToView(
            requireActivity(),
            TypefaceRequest(mPinVerifyCodeButton, R.font.gt_walsheim_medium)
        )
        InputUtils.requestFocusOnEditText(requireActivity(), mPinEditText)

        return binding.root
    }

    /**
     * Asks for confirmation before resending. On confirm, it sends the same
     * CreateAccountPinRequest again, and the outcome arrives later as an AccountPinCreated event.
     */
    private fun resendPinVerificationCode() {
        MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
            .setTitle("Resend sign in code?")
            .setMessage("It may take up to a minute for your code to be sent.\n\nYour last code was sent to\n${mEmailOrPhoneString}.")
            .setPositiveButton(
                "Resend Code"
            ) { _: DialogInterface?, _: Int ->
                if (mIsDeleteAccountFlow) {
                    TrackingHelper.trackEvent("Resend delete code - confirmed", mPageName, null)
                } else {
                    TrackingHelper.trackEvent("Resend sign in code - confirmed", mPageName, null)
                }
                val restClient = RestClient.getInstance()
                restClient.createAccountPin(createAccountPinRequest)
            }
            .setNegativeButton(
                "Cancel"
            ) { di: DialogInterface, _: Int ->
                if (mIsDeleteAccountFlow) {
                    TrackingHelper.trackEvent("Resend delete code - cancelled", mPageName, null)
                } else {
                    TrackingHelper.trackEvent("Resend sign in code - cancelled", mPageName, null)
                }
                di.dismiss()
            }
            .show()
    }

    private var mEmailAddress: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows the content. attemptLoginWithPin hides it again with false until a result handler
        // calls setContentShown(true) or leaves this screen.
        setContentShown(true)
    }

    fun registerSmsReceiver() {
        // The SMS receiver is only needed (and only unregistered) when the code goes out by text
        if (!isEmailForCode) {
            // The system broadcast action for incoming SMS messages; smsReceiver gets each one
            // while the fragment is resumed.
            val filter = IntentFilter("android.provider.Telephony.SMS_RECEIVED")
            requireContext().registerReceiver(smsReceiver, filter)
        }
    }

    fun unregisterSmsReceiver() {
        if (!isEmailForCode) {
            // Uses the same condition as registerSmsReceiver, so it never unregisters a receiver
            // that was not registered.
            requireContext().unregisterReceiver(smsReceiver)
        }
    }

    /**
     * Sends the entered code to the server. The reply reaches handleSignInResult, or
     * onDeleteAccountEligibilityEvent on the QA path.
     */
    fun attemptLoginWithPin(loginPin: String) {
        val eventLabel: String =
            (if (mIsDeleteAccountFlow) "Delete Account " else "") + "Verify code tapped"
        TrackingHelper.trackEvent(eventLabel, mPageName, null)
        AppUtil.dismissKeyboard(requireActivity(), view)
        // The account sent to the server holds the customer id from the original pin request, the
        // entered code and the email address from the arguments.
        val account = Account()
        account.customerId = createAccountPinRequest.customerId
        account.loginPin = loginPin
        account.emailAddress = mEmailAddress
        // Hides the content while the request runs; only the result handlers show it again.
        setContentShown(false)
        if (mIsDeleteAccountFlow) {
            // Outside production builds, the code "111111" in the delete flow skips the server
            // sign-in and goes straight to the eligibility request.
            if (MMPrefs.BUILD_STATE != MMType.PRODUCTION && loginPin == "111111") {
                // QA mock success
                RestClient.getInstance().getDeleteAccountEligibility()
            } else {
                RestSingleton.getInstance().signInForDelete(account)
            }
        } else {
            RestSingleton.getInstance().signIn(account, false)
        }
    }

    private lateinit var createAccountPinRequest: CreateAccountPinRequest

    /**
     * Checks only the length: "12345" sets the error and returns null, while any six characters
     * are returned unchanged.
     */
    private fun checkValidPin(): String? {
        var rtValue: String? = null
        val enteredPin = mPinEditText.text.toString()
        if (enteredPin.length == 6) {
            rtValue = enteredPin
        } else {
            mPinInputLabel.isErrorEnabled = true
            mPinInputLabel.error = "Invalid PIN entered"
        }
        return rtValue
    }

    @Subscribe
    fun handleSignInCodeVerificationPinEvent(event: SmsPinExtractedEvent) {
        Log.d("SMSReceiver", "pin received")
        // Filling the field does not submit it; the user still taps verify. The text change also
        // clears any error through the TextWatcher.
        mPinEditText.setText(event.code)
    }

    @Subscribe
    fun handleAccountPinCreatedEvent(event: AccountPinCreated) {
        // After a failed resend, the resend link stays disabled, since nothing in this class turns
        // it back on.
        if (event.success) {
            Toast.makeText(requireContext(), "Code has been sent", Toast.LENGTH_SHORT).show()
        }else{
            mPinResendCodeLink.isEnabled = false
        }
    }

    @Subscribe
    fun handleSignInResult(result: SignInResult) {
        // In the delete flow, a successful sign-in leads to the eligibility request and a failure
        // shows a dialog here. In the normal flow, a failure is reported through a bus Error
        // event.
        if (mIsDeleteAccountFlow) {
            if (result.success) {
                // Its reply is handled by onDeleteAccountEligibilityEvent.
                RestClient.getInstance().getDeleteAccountEligibility()
            } else {
                setContentShown(true)
                MaterialAlertDialogBuilder(
                    requireContext(),
                    R.style.material_alert_dialog_theme
                )
                    .setTitle("Something went wrong")
                    .setMessage("We're sorry, there was a problem validating. Please try again.")
                    .setPositiveButton("OK") { di, _ -> di.dismiss() }
                    .show()
            }
        } else {
            if (result.success) {
                // The save reply goes to handleSavePrescriptionReply, and patientIsSaved then
                // requests the customer. Either path ends in handleCustomerResult.
                if (mTakeToCartAfterSave) {
                    RestSingleton.getInstance().savePrescription(
                        App.newPrescription,
                        App.newPrescription.doctor,
                        null,
                        false,
                        null
                    )
                } else {
                    RestSingleton.getInstance().getCustomer(true);
                }
            } else {
                // Clears the stored account and posts the error message on the bus, so whichever
                // subscriber handles Error can show it.
                App.account = null
                setContentShown(true)
                App.bus.post(Error("We're sorry, there was a problem signing in. Please try again."))
            }
        }
    }

    @Subscribe
    fun handleCustomerResult(result: Customer) {
        // Stores the customer, then navigates. In the exam flow with eligibility info, it builds
        // an exam back stack and opens AddNameFragment. In the exam flow without that info, it
        // goes home. Outside the exam flow, it goes to the cart when mTakeToCartAfterSave is set
        // and home otherwise.
        TrackingHelper.trackEvent("Logged in with PIN", mPageName, null)
        App.customer = result
        if (arguments != null && requireArguments().getBoolean("IsInExamFlow")) {
            if (App.expressExamEligibilityInfo != null){

                // Reuses the fragment's own arguments bundle, so the extra keys are written into
                // it and passed on to the next screens.
                var args = this.arguments
                if (args == null) {
                    args = Bundle()
                }

                if (arguments != null) {
                    args.putBoolean("AutoSubmitForm", true)
                    // A trample exam stacks home and the private label landing page. Any other
                    // exam stacks home plus three exam screens and may add the landing page
                    // override. In both cases AddNameFragment is then opened on top.
                    if (requireArguments().getBoolean("IsTrample")) {
                        FragmentNavigationManager.addFragmentsToBackstack(
                            activity,
                            args,
                            false,
                            HomeTabsFragment::class.java,
                            PrivateLabelLandingFragment::class.java
                        )
                    } else {
                        if (App.expressExamEligibilityInfo != null && StringUtils.isNotBlank(
                                App.expressExamEligibilityInfo.examLandingPageOverride
                            )
                        ) {
                            args.putString(
                                "ExamLandingAppLandingPage",
                                App.expressExamEligibilityInfo.examLandingPageOverride
                            )
                        }

                        FragmentNavigationManager.addFragmentsToBackstack(
                            activity,
                            args,
                            true,
                            HomeTabsFragment::class.java,
                            ExamDynamicLandingPageFragment::class.java,
                            ExamGetStarted::class.java,
                            ExamLocationCheckSuccessFragment::class.java
                        )
                    }
                    FragmentNavigationManager.navigateToFragment(
                        activity,
                        AddNameFragment::class.java,
                        true,
                        args,
                        FragmentNavigationManager.NavAnimDirection.NONE
                    )
                }
            }else{
                // Without eligibility info, the exam flow ends on a fresh home screen with an
                // empty back stack.
                FragmentNavigationManager.clearBackStack("PinVerificationFragment.handleSignInResult")
                FragmentNavigationManager.navigateToFragment(
                    activity,
                    HomeTabsFragment::class.java,
                    true,
                    null,
                    FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            }
        }else {
            if (mTakeToCartAfterSave) {
                // Putting home under the cart means going back from the cart lands on home, not on
                // this code screen.
                FragmentNavigationManager.clearBackStack("PinVerificationFragment.handleSignInResult")
                FragmentNavigationManager.addFragmentToBackstack(
                    requireActivity(),
                    HomeTabsFragment::class.java,
                    null,
                    false
                )
                FragmentNavigationManager.navigateToFragment(
                    activity,
                    CartFragment::class.java,
                    true,
                    null,
                    FragmentNavigationManager.NavAnimDirection.FORWARD
                )

            } else {
                FragmentNavigationManager.clearBackStack("PinVerificationFragment.handleSignInResult")

                FragmentNavigationManager.navigateToFragment(
                    activity,
                    HomeTabsFragment::class.java,
                    true,
                    null,
                    FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            }
        }
    }

    @Subscribe
    fun onDeleteAccountEligibilityEvent(event: DeleteAccountEligibilityEvent) {
        // Shows the content again and passes the whole eligibility event to the next screen as a
        // serializable argument.
        setContentShown(true)
        val args = Bundle()
        args.putSerializable("DeleteAccountEligibilityEvent", event)
        FragmentNavigationManager.navigateToFragment(
            requireActivity(),
            DeleteAccountReadyFragment::class.java,
            true,
            args,
            FragmentNavigationManager.NavAnimDirection.NONE
        )
    }
    @Subscribe
    fun handleSavePrescriptionReply(reply: SavePrescriptionReply) {
        // Passes the reply to the shared prescription handler with this fragment as the listener,
        // which is how patientIsSaved can be reached.
        PrescriptionUtils.handleSavePrescriptionReply(
            reply,
            this,
            null,
            false,
            false,
            false
        )
    }

    override fun patientIsSaved(reply: SavePrescriptionReply) {
        // Requests the customer again after a patient is saved; the reply goes to
        // handleCustomerResult.
        RestSingleton.getInstance().getCustomer(true)
    }

    /**
     * Nothing to delete on this screen, so the listener method does nothing.
     */
    override fun setPatientToDelete(patient: Patient) {

    }
}
