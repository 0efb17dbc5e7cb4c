/*
 * Takes a new password in a Compose form, sends it to the account service, and handles the answer
 * that arrives on the app's event bus. The button turns away a blank entry. Otherwise savePassword
 * hides the content behind the progress view and sends an update request with the account's email
 * address and secure access token. handleUpdateAccountResult and handleError, both subscribed on
 * App.bus, show the content again; they only receive events between onResume and onPause, while
 * the fragment is registered.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.compose.LightColors
import com.welmedex.ecomapp.databinding.AddPasswordBinding
import com.welmedex.ecomapp.model.Error
import com.welmedex.ecomapp.model.UpdateAccountRequest
import com.welmedex.ecomapp.model.UpdateAccountResult
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.TrackingHelper
import com.squareup.otto.Subscribe

/**
 * Lets a customer who signed in without a password (code, link or social sign-in) set one.
 */
class AddPasswordFragment : ProgressFragment(), AnimateBack {

    private var _binding: AddPasswordBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, which set and clear _binding; reading it
     * outside that span throws.
     */
    private val binding get() = _binding!!
    private val mPageName = "Add Password"
    /**
     * The value last sent, kept so that the success handler stores exactly what the request
     * carried.
     */
    private var mPassword: String = ""

    override fun onResume() {
        super.onResume()
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = AddPasswordBinding.inflate(inflater, container, false)
        (activity as MyActivity).setNavigationAsset(binding.addPasswordToolbar, R.drawable.ic_back, R.color.white)
        binding.addPasswordToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        binding.addPasswordComposeView.setContent {
            MaterialTheme(colorScheme = LightColors()) {
                // Both values live only in the composition; any edit clears the error, so a
                // message stays until the next keystroke.
                var password by remember { mutableStateOf("") }
                var error by remember { mutableStateOf<String?>(null) }
                Column(Modifier.padding(16.dp)) {
                    OutlinedTextField(
                        value = password,
                        onValueChange = { password = it; error = null },
                        label = { Text("Password") },
                        isError = error != null,
                        supportingText = { error?.let { Text(it) } },
                        visualTransformation = PasswordVisualTransformation(),
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // A blank entry, including one of only spaces, shows the error under the field
                    // and sends nothing; any other entry is sent untrimmed, so " a " keeps its
                    // spaces.
                    Button(onClick = {
                        if (password.isBlank()) {
                            error = getString(R.string.error_enter_password)
                        } else {
                            savePassword(password)
                        }
                    }, modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) {
                        Text(getString(R.string.add_password))
                    }
                }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackingHelper.trackPage(mPageName, "Account Settings", null)
        // Shown at once without the progress animation, since nothing loads until the button is
        // pressed.
        setContentShownNoAnimation(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped together with the view.
        _binding = null
    }

    private fun savePassword(password: String) {
        setContentShown(false)
        mPassword = password
        val request = UpdateAccountRequest()
        request.userName = App.account.emailAddress
        request.password = password
        request.secureAccessToken = App.account.secureAccessToken
        RestSingleton.getInstance().updateAccount(request)
    }

    @Subscribe
    fun handleUpdateAccountResult(result: UpdateAccountResult) {
        setContentShown(true)
        if (result.success) {
            TrackingHelper.trackEvent("Add Password Success", mPageName, null)
            // Written only on success, so a failed attempt leaves the stored password unchanged.
            App.account.password = mPassword
            // With no customer loaded this step is skipped, and only the account password changes.
            App.customer?.needsPassword = false
            // On success the screen closes the same way as the toolbar's back arrow.
            requireActivity().onBackPressed()
        } else {
            // Because this fragment is registered, its own handleError receives this Error too;
            // the content is already shown by then.
            App.bus.post(Error("Your password was not saved. Please try again."))
        }
    }

    @Subscribe
    fun handleError(error: Error) {
        // Any Error on the bus, not only one about this request, ends the wait; the form keeps
        // what was typed.
        setContentShown(true)
    }
}
