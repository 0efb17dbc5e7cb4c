/*
 * Lets the user pick a reason for deleting their account, then starts the verification step.
 * onViewCreated builds radio buttons from the reasons list. Radio and text-field listeners keep
 * selectedReason current, and checkCanDeleteButtonEnabled toggles between the real delete button
 * and an invisible view that explains why deletion is blocked. Tapping delete requests a masked
 * email or phone for the account. The reply arrives as a MaskedEmailPhoneEvent on App.bus, which
 * this fragment only receives between onResume and onPause, and leads either to
 * SignInSendCodeFragment or to an error dialog.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.DeleteAccountReasonsBinding
import com.welmedex.ecomapp.events.MaskedEmailPhoneEvent
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.otto.Subscribe
import java.io.Serializable
import java.util.Collections
import java.util.Hashtable

class DeleteAccountReasonsFragment : ProgressFragment(), AnimateBack {
    private lateinit var mToolbar: Toolbar
    private lateinit var mDeleteMyAccountButton: MaterialButton
    private lateinit var mInvisibleDeleteAccountView: View
    private lateinit var mNevermindTextView: TextView
    private lateinit var mRadioGroup: RadioGroup
    private lateinit var mSelectedReasonEditText: EditText
    private var _binding: DeleteAccountReasonsBinding? = null
    private val binding get() = _binding!!
    private val mPageName = "Delete Account Reasons"

    /**
     * Null means nothing usable is chosen. It also decides in onViewCreated whether the list still
     * needs shuffling, and it must be non-null before the delete button's tracking call reads it.
     */
    var selectedReason: String? = null
    /**
     * Shuffled once and then given "Other" as its last entry, so that entry is always shown at the
     * bottom.
     */
    var reasons: ArrayList<String> = arrayListOf(
        "No longer wear contacts",
        "This is a duplicate account",
        "My identity was stolen",
        "Unaware this account was created",
        "I want to cancel my order"
    )
    /**
     * True while "Other" is checked; selectedReason then holds the typed text instead of the radio
     * label.
     */
    var isSelectingOther = false

    /** Lifecycle  */
    override fun onResume() {
        super.onResume()
        // Registered only while resumed, so a masked email/phone reply that arrives while paused
        // does not reach onMaskedEmailAndPhoneEvent.
        App.bus.register(this)
        setContentShown(true)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        _binding = DeleteAccountReasonsBinding.inflate(layoutInflater, container, false)
        val view = binding.root
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        TrackingHelper.trackPage(mPageName, "Account Settings", null)

        mRadioGroup = binding.radioButtonGroup
        // Skipped once a reason is set, so a recreated view keeps the earlier order and does not
        // shuffle again.
        if (selectedReason == null) {
            Collections.shuffle(reasons)
            reasons.add("Other")
        }
        mRadioGroup.removeAllViews()
        reasons.forEachIndexed { index, reason ->
            val radioButton = RadioButton(requireActivity())
            // Ids are list indexes; the checked-change listener looks the button up by this id and
            // reads its text.
            radioButton.id = index
            radioButton.text = reason
            val paddingSides = AndroidUtils.convertDpToPixel(8.0f, requireActivity())
            val paddingTopBottom = AndroidUtils.convertDpToPixel(12.0f, requireActivity())
            radioButton.setPadding(
                paddingSides, paddingTopBottom,
                paddingSides, paddingTopBottom
            )
            TextHelper.applyTypefaceToView(
                requireContext(),
                TypefaceRequest(radioButton, R.font.gt_walsheim_regular)
            )

            // Every button except the last is inserted at position 0, which reverses the shuffled
            // order, and the last one is appended at the end. For example, [A, B, C, Other] yields
            // A, then B A, then C B A, then C B A Other.
            if (index == reasons.size - 1) {
                mRadioGroup.addView(
                    radioButton,
                    reasons.size - 1
                )
            } else {
                mRadioGroup.addView(radioButton, 0)
            }
        }
        mRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            selectedReason = group.findViewById<RadioButton>(checkedId).text.toString()
            // Compared by label text, so the string must match the "Other" entry added above.
            if (selectedReason == "Other") {
                isSelectingOther = true
                val otherAreaText: String = binding.otherTextArea.text.toString()
                // If the text area is still empty, the reason stays null and the delete button
                // stays disabled until the user types.
                selectedReason = if (otherAreaText.isNullOrBlank()) null else otherAreaText
                binding.otherTextArea.visibility = View.VISIBLE
            } else {
                isSelectingOther = false
                binding.otherTextArea.visibility = View.GONE
            }
            checkCanDeleteButtonEnabled()
        }

        mSelectedReasonEditText = binding.otherTextArea
        mSelectedReasonEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Every edit replaces selectedReason with the field's text, so clearing the field
            // disables the button again.
            override fun afterTextChanged(s: Editable?) {
                selectedReason = s.toString()
                checkCanDeleteButtonEnabled()
            }

        })
        // Shown only while no valid reason exists, as set by checkCanDeleteButtonEnabled; tapping
        // it explains why deletion is blocked.
        mInvisibleDeleteAccountView = binding.invisibleDeleteMyAccountButton
        mInvisibleDeleteAccountView.setOnClickListener {
            if (!isValidReasonSelected()) {
                MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                    .setTitle("Oops!")
                    .setMessage("Please select a reason for deleting this account.")
                    .setPositiveButton("Got it!") { dialog, _ ->
                        dialog.dismiss()
                    }.show()
            }
        }

        mDeleteMyAccountButton = binding.deleteMyAccountButton

        mDeleteMyAccountButton.setOnClickListener {
            // The reason is read through getDeleteAccountContextData, which relies on the button
            // being enabled only for a non-blank reason.
            TrackingHelper.trackEvent(
                "Delete account confirmation tapped",
                mPageName,
                null,
                getDeleteAccountContextData()
            )
            // The response is not returned here; it comes back later as a MaskedEmailPhoneEvent,
            // and the progress state stays up until that handler calls setContentShown(true).
            RestClient.getInstance().getMaskedEmailOrPhone(App.account.emailAddress)
            setContentShown(false)
        }

        // Starts disabled; only checkCanDeleteButtonEnabled enables it, after a non-blank reason
        // is set.
        mDeleteMyAccountButton.isEnabled = false

        mNevermindTextView = binding.nevermindTextView
        mNevermindTextView.setOnClickListener {
            TrackingHelper.trackEvent("Delete account reasons nevermind tapped", mPageName, null)
            // The back stack is rebuilt so that HomeTabsFragment sits beneath
            // AccountSettingsFragment, which then opens with a back animation.
            FragmentNavigationManager.clearBackStack("DeleteAccountReasonsFragment.nevermindTextView")
            FragmentNavigationManager.addFragmentToBackstack(requireActivity(),
                HomeTabsFragment::class.java, null, false)
            FragmentNavigationManager.navigateToFragment(
                requireActivity(),
                AccountSettingsFragment::class.java,
                true, null, FragmentNavigationManager.NavAnimDirection.BACK
            )
        }

        TextHelper.applyTypefaceToView(
            requireActivity(),
            TypefaceRequest(mDeleteMyAccountButton, R.font.gt_walsheim_medium)
        )

        mToolbar = binding.deleteAccountToolbar
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        mToolbar.setNavigationOnClickListener { v ->
            requireActivity().onBackPressed()
        }
    }

    /**
     * When "Other" is active, the typed text gets a prefix and is written back into
     * selectedReason. For example, typing "Too many emails" gives "Other: Too many emails". The !!
     * assumes a non-blank reason, which the enabled state of the button guarantees.
     */
    private fun getDeleteAccountContextData(): Hashtable<String, Any> {
        val contextData = Hashtable<String, Any>()
        if (isSelectingOther) {
            selectedReason = "Other: ${mSelectedReasonEditText.text}"
        }
        contextData["delete_account_reason"] = selectedReason!!
        return contextData
    }

    private fun checkCanDeleteButtonEnabled() {
        mDeleteMyAccountButton.isEnabled = isValidReasonSelected()
        // Both views are driven by the same check, so exactly one of the real button and the
        // blocking view responds to taps.
        mInvisibleDeleteAccountView.visibility = if (isValidReasonSelected()) View.GONE else View.VISIBLE
    }

    private fun isValidReasonSelected(): Boolean {
        return !selectedReason.isNullOrBlank()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, reading binding throws, so no view code may run between onDestroyView and
        // the next onCreateView.
        _binding = null
    }

    /**
     * Otto delivers this on the bus after the delete tap's getMaskedEmailOrPhone request; it
     * clears the progress state before branching on whether data came back.
     */
    @Subscribe
    fun onMaskedEmailAndPhoneEvent(event: MaskedEmailPhoneEvent) {
        setContentShown(true)

        if (event.data != null) {
            val bundle = Bundle()
            // event.data must be Serializable for this cast; the next screen receives it together
            // with the account email and a flag marking the delete-account flow.
            bundle.putSerializable("masked_email_phone", event.data as Serializable)
            bundle.putString("EmailAddress", App.account.emailAddress)
            bundle.putBoolean("IsDeleteAccountFlow", true)
            FragmentNavigationManager.navigateToFragment(
                requireActivity(),
                SignInSendCodeFragment::class.java,
                true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        } else {
            // "Try again" only closes the dialog, leaving the user here to tap delete again. "Go
            // back home" clears the back stack and opens HomeTabsFragment.
            MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                .setTitle("Something went wrong!")
                .setMessage("Please try again, or contact us for more assistance.")
                .setPositiveButton("Try again") { dialog, _ ->
                    dialog.dismiss()
                }.setNegativeButton("Go back home") { dialog, _ ->
                    FragmentNavigationManager.clearBackStack("deleteAccount - onMaskedEmailAndPhoneEvent")
                    FragmentNavigationManager.navigateToFragment(
                        requireActivity(),
                        HomeTabsFragment::class.java,
                        true,
                        null,
                        FragmentNavigationManager.NavAnimDirection.NONE
                    )
                    dialog.dismiss()
                }.show()
        }
    }
}
