/*
 * Collects a new password, checks it, and sends a reset request that carries the auto-login token
 * from the fragment arguments. The request object is built in onCreate, the text watcher fills in
 * its password, and the continue button checks it before calling the REST layer with the progress
 * state shown. Results arrive through bus subscriptions, which are registered only between
 * onResume and onPause. On success it signs in with the new password. Handling the resulting
 * customer clears the back stack, opens the home tabs and shows either an error or a confirmation
 * snackbar.
 */
package com.welmedex.ecomapp.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.SnackBarRequest
import com.welmedex.ecomapp.model.Account
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.Customer
import com.welmedex.ecomapp.model.PasswordReset
import com.welmedex.ecomapp.model.PasswordResetResult
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.squareup.otto.Subscribe

class ResetPasswordFragment : ProgressFragment(), ISignedOutStateFragment {
  /**
   * This request is shared by the text watcher, the validation and the sign-in after a successful
   * reset, so it must exist before the view is built.
   */
  private lateinit var mRequest: PasswordReset
  private var mAutoLoginToken: String? = null

  private lateinit var mContentView: View
  private lateinit var mNewPasswordEditText: TextInputEditText
  private lateinit var mNewPasswordFloatLabel: TextInputLayout
  private lateinit var mResetPasswordButton: MaterialButton

  override fun onResume() {
    super.onResume()
    // While the fragment is paused it is unregistered, so its @Subscribe handlers do not receive
    // results.
    App.bus.register(this)
    TrackingHelper.trackPage("Reset Password Request", "", null)
  }

  override fun onPause() {
    super.onPause()
    App.bus.unregister(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mRequest = PasswordReset()
    // requireArguments throws if the fragment was created without arguments; a missing token key
    // gives null.
    mAutoLoginToken = BundleUtils.getStringFromBundle(requireArguments(), "AutoLoginToken", null)
    mRequest.token = mAutoLoginToken
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    val v = inflater.inflate(R.layout.reset_password, null, false)
    mContentView = v

    mNewPasswordEditText = mContentView.findViewById(R.id.new_password_edit_text)

    mNewPasswordFloatLabel = mContentView.findViewById(R.id.new_password_edit_text_input_layout)
    // The error state is cleared so a rebuilt view starts without a stale message.
    mNewPasswordFloatLabel.error = null
    mNewPasswordFloatLabel.isErrorEnabled = false

    mResetPasswordButton = mContentView.findViewById(R.id.reset_password_continue_button)
    mResetPasswordButton.setOnClickListener { handleDoneButtonClicked() }

    mNewPasswordEditText.addTextChangedListener(PasswordTextWatcher(mNewPasswordEditText))
    mNewPasswordEditText.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
      if (hasFocus) {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED opens the keyboard when the field gains focus, which happens straight away
        // through requestFocus in onViewCreated.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
      }
    }

    val toolbar = mContentView.findViewById<Toolbar>(R.id.reset_password_toolbar)
    (activity as MyActivity).setNavigationAsset(toolbar, R.drawable.ic_close, R.color.white)
    toolbar.setNavigationOnClickListener {
      // Closing leaves the flow entirely by replacing it with the home tabs instead of going back.
      FragmentNavigationManager.navigateToFragment(activity, HomeTabsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
    }

    (activity as MyActivity).alterHamburgerMenu(ArrayList<Int>().apply { add(R.id.menu_item_settings) })

    return mContentView
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setContentShown(true)
    mNewPasswordEditText.requestFocus()

    TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mResetPasswordButton, R.font.gt_walsheim_medium))
  }

  private fun handleDoneButtonClicked() {
    if (isFormComplete()) {
      // The progress state stays hidden until a failed result calls setContentShown(true) again; a
      // successful result leaves it in place.
      setContentShown(false)
      InputUtils.dismissSoftKeyboard(activity, mContentView)
      RestSingleton.getInstance().resetPassword(mRequest)
    }
  }

  /**
   * The check reads mRequest.newPassword, not the text field, so it relies on the watcher having
   * copied the text. For example, "abc" fails the six-character minimum, a string of spaces fails
   * as blank, and "  a   " passes because its length is six.
   */
  private fun isFormComplete(): Boolean {
    var isComplete = false
    val newPassword = mRequest.newPassword

    if (newPassword == null || newPassword.isBlank()) {
      mNewPasswordFloatLabel.isErrorEnabled = true
      mNewPasswordFloatLabel.error = "Enter a password"
      mNewPasswordFloatLabel.requestFocus()
    } else if (newPassword.length < 6) {
      mNewPasswordFloatLabel.isErrorEnabled = true
      mNewPasswordFloatLabel.error = "Your password needs to be at least 6 characters long"
      mNewPasswordFloatLabel.requestFocus()
    } else {
      mNewPasswordFloatLabel.error = null
      mNewPasswordFloatLabel.isErrorEnabled = false
      isComplete = true
    }

    return isComplete
  }

  inner class PasswordTextWatcher(val view: View) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable) {
      // The watcher branches on the view id, so attaching it to any other field does nothing.
      when (view.id) {
        R.id.new_password_edit_text -> {
          mRequest.newPassword = editable.toString()
          // Any edit clears an earlier validation error.
          mNewPasswordFloatLabel.error = null
          mNewPasswordFloatLabel.isErrorEnabled = false
        }
      }
    }
  }

  @Subscribe
  fun handlePasswordResetResult(result: PasswordResetResult) {
    // On success the sign-in uses the username returned by the server, not a locally entered
    // email, together with the new password and the auto-login token.
    if (result.success) {
      val acct = Account()
      acct.password = mRequest.newPassword
      acct.emailAddress = result.username
      acct.autoSignInToken = mAutoLoginToken
      RestSingleton.getInstance().signIn(acct, true)
    } else {
      App.bus.post(com.welmedex.ecomapp.model.Error("We failed to set your new password, please try again."))
      // The admin report records only whether a token was present, never its value.
      RestSingleton.getInstance().sendAdminError(AdminError("Password reset failed", "Reset failed: success=${result.success} hasAutoLoginToken=${mAutoLoginToken != null}"))
      setContentShown(true)
    }
  }

  @Subscribe
  fun handleCustomerReceived(customer: Customer?) {
    // Navigation happens before the outcome is checked, so both success and failure land on a
    // cleared home screen with the message shown on top.
    FragmentNavigationManager.clearBackStack("ResetPWFrag.handleCustomerReceived()")
    FragmentNavigationManager.navigateToFragment(activity, HomeTabsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)

    if (App.account == null || customer == null) {
      RestSingleton.getInstance().sendAdminError(AdminError("Password reset failed", "Didn't sign in after reset"))
      App.bus.post(com.welmedex.ecomapp.model.Error("Something went wrong, please try again"))
    } else {
      // The snackbar is requested for 3000, in the primary color with white text.
      App.bus.post(SnackBarRequest("Your password has been updated.", 3000, R.color.color_primary, R.color.white))
    }
  }
}
