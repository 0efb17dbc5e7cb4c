/*
 * Fills the order confirmation from the app-wide App.order and App.customer once the view exists,
 * and wires its buttons to the next screens through FragmentNavigationManager. onCreateView
 * inflates the binding and points both close actions at goHome. onViewCreated tracks the page,
 * shows the content, then sets the text and visibility of each section from the order. The binding
 * lives only between onCreateView and onDestroyView, so the binding getter must not be read
 * outside that span.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.ThankYouBinding
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.TrackingHelper

/**
 * Order confirmation shown after an order is placed (App.order): the order number, the email the
 * confirmation went to and the shipping address, which can still be changed on the order.
 */
class ThankYouFragment : ProgressFragment() {

    private var _binding: ThankYouBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!
    private val mPageName = "Thank You"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = ThankYouBinding.inflate(inflater, container, false)
        (activity as MyActivity).setNavigationAsset(binding.ThankYouToolbar, R.drawable.ic_close, R.color.white)
        binding.ThankYouToolbar.setNavigationOnClickListener { goHome() }
        binding.ThankYouNavDoneButton.setOnClickListener { goHome() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackingHelper.trackPage(mPageName, "Checkout", null)
        setContentShown(true)
        // Without an order the method stops here, so the texts stay as inflated and none of the
        // visibility settings below are applied.
        val order = App.order ?: return

        // With no customer, or no email on it, the sentence ends with an empty address.
        val email = App.customer?.emailAddress ?: ""
        binding.ThankYouConfirmationEmailTextView.text =
            "Your order #${order.orderNumber} is placed. A confirmation was sent to $email."

        val shippingAddress = order.shippingInformation?.shippingAddress
        binding.ThankYouShippingAddressBody.text = shippingAddress?.formattedCartText ?: ""
        // The link is hidden when the order has no shipping address, so the click handler below
        // can only be reached when an address exists.
        binding.ThankYouUpdateAddressLink.visibility = if (shippingAddress != null) View.VISIBLE else View.GONE
        binding.ThankYouUpdateAddressLink.setOnClickListener {
            val args = Bundle()
            args.putString("OrderNumber", order.orderNumber)
            args.putParcelable("ShippingAddress", shippingAddress)
            FragmentNavigationManager.navigateToFragment(activity, ThankYouEditShippingAddressFragment::class.java,
                true, args, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }

        binding.ThankYouViewOrderDetailsButton.setOnClickListener {
            // The order number is stored in App.selectedOrderNumber and is also passed in the
            // details screen's arguments.
            App.selectedOrderNumber = order.orderNumber
            val args = Bundle()
            args.putString("OrderNumber", order.orderNumber)
            FragmentNavigationManager.navigateToFragment(activity, OrderHistoryDetailsFragment::class.java,
                true, args, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }

        // A customer who signed in without a password is offered to add one.
        binding.ThankYouAddPasswordLayout.visibility = if (App.customer?.needsPassword == true) View.VISIBLE else View.GONE
        binding.ThankYouAddPasswordButton.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(activity, AddPasswordFragment::class.java,
                true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }

        // Lenses ordered without a prescription on file ask for a photo of it.
        val needsRxPhoto = order.patients?.any { patient -> patient.prescriptions?.any { it.notPrescribedWhenOrdered } == true } == true
        // needsRxPhoto is true only if some patient has some prescription flagged
        // notPrescribedWhenOrdered; null patient or prescription lists count as false, so two
        // patients whose prescriptions are all unflagged hide the card.
        binding.ThankYouUploadPhotoCardView.visibility = if (needsRxPhoto) View.VISIBLE else View.GONE
        binding.ThankYouUploadPhotoButton.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(activity, ThankYouPorxFragment::class.java,
                true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
        }

        // The upload progress bar, the reminder card and the verify-Rx banner, modal and backdrop
        // are always hidden on this screen.
        binding.ThankYouUploadProgressBar.visibility = View.GONE
        binding.ThankYouSetupReminderCardView.visibility = View.GONE
        binding.verifyRxBanner.visibility = View.GONE
        binding.verifyRxModal.visibility = View.GONE
        binding.verifyRxModalTransparency.visibility = View.GONE
    }

    private fun goHome() {
        // Clearing the back stack before navigating means back from the home tabs does not return
        // to this confirmation or the screens before it.
        FragmentNavigationManager.clearBackStack("ThankYouFragment.goHome()")
        FragmentNavigationManager.navigateToFragment(activity, HomeTabsFragment::class.java, true, null,
            FragmentNavigationManager.NavAnimDirection.NONE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding views after they are
        // destroyed.
        _binding = null
    }
}
