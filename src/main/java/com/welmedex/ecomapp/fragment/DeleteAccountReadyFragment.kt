/*
 * Shows the result of a delete-account eligibility check and lets the user confirm or cancel
 * deletion. The check arrives as a serialized "DeleteAccountEligibilityEvent" argument.
 * onCreateView reads it and onViewCreated renders it. The screen has three states: ready, blocked
 * with listed reasons, or an error when neither holds. Confirming hides the content and calls
 * deleteAccount. The response comes back over the bus to handleDeleteAccountResponse. Success
 * signs the user out; failure shows a dialog and restores the content.
 */
package com.welmedex.ecomapp.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.DeleteAccountReadyBinding
import com.welmedex.ecomapp.events.DeleteAccountEligibilityEvent
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.DeleteAccountResponse
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.ClickstreamUtil
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.otto.Subscribe

class DeleteAccountReadyFragment : ProgressFragment() {

    /**
     * Assigned in onCreateView, so it must not be read earlier.
     */
    private lateinit var mDeleteAccountEligibilityEvent: DeleteAccountEligibilityEvent
    private lateinit var mToolbar: Toolbar
    /**
     * Page name reused for the page view and every tracked event on this screen.
     */
    private var mPageName = "Delete Account Ready"

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!
    private var _binding: DeleteAccountReadyBinding? = null

    override fun onResume() {
        super.onResume()
        // Registered only while resumed, so a delete response delivered while paused is not
        // handled here.
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = DeleteAccountReadyBinding.inflate(layoutInflater, container, false)

        // requireArguments throws if the fragment was created without arguments, and the cast
        // fails if the value is not this event type.
        mDeleteAccountEligibilityEvent = requireArguments().getSerializable("DeleteAccountEligibilityEvent") as DeleteAccountEligibilityEvent

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackingHelper.trackPage(mPageName, "Account Settings", null)
        setContentShown(true)

        // Not ready with no reasons is treated as an error. All content and both action buttons
        // are hidden. The dialog's OK returns to AccountSettingsFragment.
        if (!mDeleteAccountEligibilityEvent.readyToDelete && mDeleteAccountEligibilityEvent.reasons.isEmpty()) {
            binding.holdReasonsCardView.visibility = View.GONE
            binding.deleteAccountTitleText.text = "Something went wrong"
            binding.deleteMyAccountReadyButton.visibility = View.GONE
            binding.deleteMyAccountNevermindButton.visibility = View.GONE
            binding.deleteAccountInfoText.visibility = View.GONE
            MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                    .setTitle("Something went wrong!")
                    .setMessage("We're having technical problems on our side. Please try again later.")
                    .setPositiveButton("OK", DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                        FragmentNavigationManager.navigateBackToFragment(requireActivity() as MyActivity, AccountSettingsFragment::class.java)
                        dialog?.dismiss()
                    })
                    .show()
        } else {
            // Ready: the reasons card is hidden and only the title changes.
            if (mDeleteAccountEligibilityEvent.readyToDelete) {
                binding.holdReasonsCardView.visibility = View.GONE
                binding.deleteAccountTitleText.text = "Everything is ready for your account to be deleted"
            } else {
                binding.holdReasonsCardView.visibility = View.VISIBLE
                // Pluralises the title: one reason gives "item has", and three give "items have".
                val descriptionEnd = if (mDeleteAccountEligibilityEvent.reasons.size == 1) "item has" else "items have"
                binding.deleteAccountTitleText.text = "Your account deletion will be delayed until the following $descriptionEnd been resolved:"

                // Adding UI elements based off the size of mDeleteAccountEligibilityEvent.reasons
                for (i in mDeleteAccountEligibilityEvent.reasons.withIndex()) {
                    // Each reason becomes its own TextView with a tinted error icon at its start.
                    // They are appended to the layout in list order.
                    val newIcon = TextView(requireContext())
                    newIcon.setCompoundDrawablesWithIntrinsicBounds(AndroidUtils.getTintedDrawable(R.drawable.ic_error_outline, R.color.text_primary), null, null, null)
                    val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // Margins are 16dp left, right and bottom, with none on top; the bottom margin
                    // spaces consecutive reasons.
                    layoutParams.setMargins(
                            AndroidUtils.convertDpToPixel(16f, requireContext()), 0,
                            AndroidUtils.convertDpToPixel(16f, requireContext()), AndroidUtils.convertDpToPixel(16f, requireContext()))
                    newIcon.layoutParams = layoutParams
                    newIcon.gravity = Gravity.CENTER_VERTICAL
                    newIcon.text = i.value
                    // Converts 8dp to pixels for the device density; on a density of 2.0 this
                    // gives 16px between icon and text.
                    newIcon.compoundDrawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, requireContext().resources.displayMetrics).toInt()
                    newIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                    binding.deleteAccountReadyLinearLayout.addView(newIcon)
                }
            }
        }

        binding.deleteMyAccountReadyButton.setOnClickListener { v: View? ->
            TrackingHelper.trackEvent("Delete Account Ready Confirm", mPageName, null)
            // Content is hidden while the delete request runs. Only the failure branch of
            // handleDeleteAccountResponse shows it again.
            setContentShown(false)
            RestClient.getInstance().deleteAccount()
        }

        binding.deleteMyAccountNevermindButton.setOnClickListener { v: View? ->
            TrackingHelper.trackEvent("Delete Account Ready Nevermind", mPageName, null)
            // Backs out past intermediate screens straight to AccountSettingsFragment.
            FragmentNavigationManager.navigateBackToFragment(requireActivity() as MyActivity, AccountSettingsFragment::class.java)
        }

        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(binding.deleteMyAccountReadyButton, R.font.gt_walsheim_medium))
        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(binding.deleteMyAccountNevermindButton, R.font.gt_walsheim_medium))

        mToolbar = binding.deleteAccountReadyToolbar
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        mToolbar.setNavigationOnClickListener { v: View? ->
            requireActivity().onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding means the destroyed view hierarchy is not retained, and any later
        // use of binding throws.
        _binding = null
    }

    @Subscribe
    fun handleDeleteAccountResponse(event: DeleteAccountResponse) {
        // On success: track, send a clickstream sign-out event, then call signOut with the
        // account, DeleteAccountConfirmationFragment's class and false.
        if (event.success) {
            TrackingHelper.trackEvent("Delete account success", mPageName, null)
            ClickstreamUtil.sendAccountEvent(ClickstreamUtil.Companion.IdentityResolvedAction.SIGN_OUT)
            RestSingleton.getInstance().signOut(App.account, DeleteAccountConfirmationFragment::class.java, false)
        } else {
            // On failure the user can go to ContactUsFragment or dismiss and stay on this screen.
            MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                    .setTitle("Something went wrong!")
                    .setMessage("We were unable to process this request, please try again or contact us for more assistance.")
                    .setPositiveButton("Contact Us") { dialogInterface: DialogInterface, i: Int ->
                        FragmentNavigationManager.navigateToFragment(requireActivity(), ContactUsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
                        dialogInterface.dismiss()
                    }
                    .setNegativeButton("Dismiss") { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() }
                    .show()
            // Restores the content hidden when confirm was tapped, so the user can retry.
            setContentShown(true)
        }
    }
}
