/*
 * Builds a screen with one radio option for each masked phone number and one for the email, then
 * asks RestClient to send an account PIN to the option the user picked. The arguments bundle
 * supplies the masked data, and the radio listener records the chosen value and its kind. The send
 * button turns that choice into a CreateAccountPinRequest. The result comes back as an
 * AccountPinCreated event on App.bus, which is delivered here only between onResume and onPause.
 * On success the arguments go on to SignInCodeVerificationFragment; on failure a dialog is shown.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.SignInSendCodeBinding
import com.welmedex.ecomapp.events.AccountPinCreated
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.CreateAccountPinRequest
import com.welmedex.ecomapp.model.rest.MaskedEmailPhoneInfo
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.QuantumUtil
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.otto.Subscribe

// Lets the user choose where the account PIN is sent (a masked phone number or the email address)
class SignInSendCodeFragment : ProgressFragment(), AnimateBack {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding getter throws if it is used
     * outside that span.
     */
    private var _binding: SignInSendCodeBinding? = null
    private val binding get() = _binding!!
    private lateinit var mToolbar: Toolbar
    private lateinit var mSendMeMyPinButton: MaterialButton
    private lateinit var mSendPinRadioGroup: RadioGroup
    /**
     * Set when the button is tapped and read later in the event handler, so the next screen knows
     * which channel the code went to.
     */
    private var mIsEmail = false
    private var accountPinRequest: CreateAccountPinRequest? = null
    /**
     * Null until the user checks an option; the button uses this to choose between sending the
     * request and showing the "No method selected" dialog.
     */
    private var checkedItem: CheckedItem? = null
    private var allRadioButtonOptions: List<String> = listOf()
    /**
     * Holds the bare masked phone or email, without the "Text me:" or "Email me:" label, because
     * that is what goes into the request.
     */
    private var selectedRadioButtonValue = ""
    private var mIsDeleteAccountFlow: Boolean = false
    /**
     * The default name is replaced in the delete flow before the first tracking call, so the page
     * and events are logged under the right name.
     */
    private var mPageName = "Sign In Send Code"

    override fun onResume() {
        super.onResume()
        // Otto skips unregistered subscribers, so a PIN result posted while the fragment is paused
        // never reaches handleAccountPinCreatedEvent.
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SignInSendCodeBinding.inflate(layoutInflater, container, false)

        // Read before trackPage so the delete-flow page name is already in place when the page is
        // tracked.
        mIsDeleteAccountFlow = requireArguments().getBoolean("IsDeleteAccountFlow", false)

        if (mIsDeleteAccountFlow) {
            binding.backToSignInLink.text = "Back to home"
            binding.mainToolbarTitle.text = "Delete account"
            binding.signInSendCodeTitleTextView.text = "Confirm you are the account holder"
            mPageName = "Delete Account Sign In Send Code"
        }

        TrackingHelper.trackPage(mPageName, "Get Started", null, null)

        // These casts throw if either key is missing from the arguments.
        val maskedEmailPhoneInfo =
            requireArguments().getSerializable("masked_email_phone") as MaskedEmailPhoneInfo
        val maskedEmail = requireArguments().getSerializable("EmailAddress") as String
        val maskedPhoneNumberList = maskedEmailPhoneInfo.maskedPhoneNumberList ?: ArrayList()
        // Example: phones A and B with email E give [A, B, E], and the radio ids are 0, 1 and 2.
        allRadioButtonOptions = maskedPhoneNumberList + maskedEmail

        // radio button ids are indexes into allRadioButtonOptions: phone numbers first, email last
        var id = 0
        mSendPinRadioGroup = binding.sendPinRadioGroup
        mSendPinRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            selectedRadioButtonValue = allRadioButtonOptions[checkedId]
            // With two phones the range is 0..1, so ids 0 and 1 map to TEXT and id 2 to EMAIL.
            // With no phones the range 0..-1 is empty, so id 0 is EMAIL.
            checkedItem = when (checkedId) {
                in 0..maskedPhoneNumberList.size - 1 -> CheckedItem.TEXT
                else -> CheckedItem.EMAIL
            }
        }

        for (phoneNumber in maskedPhoneNumberList) {
            this.createRadioButton("Text me: $phoneNumber", id++)
        }

        // After the loop, id equals the number of phones, which is the email's index in
        // allRadioButtonOptions.
        this.createRadioButton("Email me: $maskedEmail", id)

        //get view objects then set listeners for events
        mSendMeMyPinButton = binding.sendMeMyPinButton
        mSendMeMyPinButton.setOnClickListener {
            val deleteMessage = if (mIsDeleteAccountFlow) "Delete Account " else ""
            TrackingHelper.trackEvent("${deleteMessage}Send me my code tapped", mPageName, null)
            // A fresh request is built on every tap, so nothing from an earlier attempt carries
            // over.
            accountPinRequest = CreateAccountPinRequest()
            if (checkedItem != null) {
                accountPinRequest?.customerId = maskedEmailPhoneInfo.customerId
                // Hides the content while the request runs; handleAccountPinCreatedEvent shows it
                // again on success and on failure.
                setContentShown(false)
                when (checkedItem!!) {
                    CheckedItem.TEXT -> {
                        accountPinRequest?.maskedPhoneNumber = selectedRadioButtonValue
                        // The other destination field is cleared so the request names only one
                        // channel.
                        accountPinRequest?.maskedEmail = null
                        mIsEmail = false
                    }
                    CheckedItem.EMAIL -> {
                        accountPinRequest?.maskedEmail = selectedRadioButtonValue
                        accountPinRequest?.maskedPhoneNumber = null
                        mIsEmail = true
                    }
                }
                // Nothing is returned here; the outcome arrives later through the
                // AccountPinCreated subscriber.
                RestClient.getInstance().createAccountPin(accountPinRequest!!)
            } else {
                MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                    .setTitle("No method selected")
                    .setMessage("Please select a delivery option")
                    .setPositiveButton("OK") { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                    .show()
            }
        }

        binding.backToSignInLink.setOnClickListener {
            val deleteMessage = if (mIsDeleteAccountFlow) "Delete Account " else ""
            TrackingHelper.trackEvent("${deleteMessage}Back to sign in tapped", mPageName, null)
            FragmentNavigationManager.navigateBackToFragment(
                requireActivity() as MyActivity,
                SignInFragment::class.java
            )
        }

        //set up toolbar navigation
        mToolbar = binding.sendPinToolbar
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        // Toolbar back uses the activity's normal back handling, while the text link jumps
        // straight back to SignInFragment.
        mToolbar.setNavigationOnClickListener { this@SignInSendCodeFragment.requireActivity().onBackPressed() }

        // use correct fonts
        TextHelper.applyTypefaceToView(
            requireActivity(), TypefaceRequest(
                mSendMeMyPinButton,
                R.font.gt_walsheim_medium
            )
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContentShown(true)
    }

    /**
     * The listener uses identifier as an index into allRadioButtonOptions, so each id must match
     * the option's position in that list.
     */
    private fun createRadioButton(buttonText: String, identifier: Int) {
        val radioButton = RadioButton(requireActivity())
        radioButton.id = identifier
        radioButton.text = buttonText
        radioButton.textSize = 16f
        // Adds 8dp of padding on the left and right and 12dp on the top and bottom, each converted
        // to pixels for the device.
        radioButton.setPadding(
            AndroidUtils.convertDpToPixel(
                8f,
                requireActivity()
            ),
            AndroidUtils.convertDpToPixel(
                12f,
                requireActivity()
            ),
            AndroidUtils.convertDpToPixel(
                8f,
                requireActivity()
            ),
            AndroidUtils.convertDpToPixel(
                12f,
                requireActivity()
            )
        )

        TextHelper.applyTypefaceToView(
            requireContext(), TypefaceRequest(
                radioButton,
                R.font.gt_walsheim_regular
            )
        )

        QuantumUtil.maskViews(radioButton)

        // The order in which buttons are added sets the display order: phones first, email last.
        mSendPinRadioGroup.addView(radioButton)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @Subscribe
    fun handleAccountPinCreatedEvent(webServiceEvent: AccountPinCreated) {
        setContentShown(true)


        if (webServiceEvent.success) {
            // Uses the request carried by the event rather than this fragment's field.
            val accountPinRequest = webServiceEvent.accountPinRequest
            // Writes into this fragment's own arguments and passes the same bundle on, so the next
            // screen also gets masked_email_phone and EmailAddress.
            val bundle = requireArguments()
            bundle.putSerializable("AccountPinRequest", accountPinRequest)
            bundle.putBoolean("IsEmailForCode", mIsEmail)
            bundle.putBoolean("IsDeleteAccountFlow", mIsDeleteAccountFlow)

            FragmentNavigationManager.navigateToFragment(
                activity,
                SignInCodeVerificationFragment::class.java,
                true,
                bundle,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        } else {
            MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                .setTitle("Something went wrong!")
                .setMessage("We were unable to send a verification code, please double check your information and try again.")
                .setPositiveButton("OK") { dialogInterface, i -> dialogInterface.dismiss() }
                .show()
        }

    }

    /**
     * The kind of destination picked, which decides whether the selected value fills
     * maskedPhoneNumber or maskedEmail.
     */
    enum class CheckedItem {
        TEXT,
        EMAIL
    }
}
