/*
 * Shows a confirmation screen for the prescription image being added to App.newPrescription: the
 * image is loaded from disk into the layout, and the user can tick a consent checkbox. Pressing
 * Continue first records the checkbox state on App.newPrescription and sends a tracking event,
 * then moves forward to ProductSearchListFragment with this fragment's arguments. Going back, by
 * the toolbar or the system, discards the in-progress prescription. The fragment listens on
 * App.bus only while it is resumed.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.UploadRxImageConfirmationBinding
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.ImageUtils
import com.welmedex.ecomapp.utils.QuantumUtil
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import java.util.Hashtable

class UploadRxImageConfirmationFragment : ProgressFragment(), AnimateBack, BackButtonListener
{
  private var _binding: UploadRxImageConfirmationBinding? = null
  // Throws if read before onCreateView has set _binding.
  private val binding get() = _binding!!

  private var mPageName: String = "Upload Rx Image Confirmation"
  private var mPageSection: String? = null

  private lateinit var mRxImageImageView: ImageView
  private lateinit var mCheckBox: CheckBox
  private lateinit var mContinueButton: MaterialButton
  private lateinit var mToolbar: Toolbar

  override fun onBackPressed(): Boolean
  {
    // Clears the in-progress prescription before the default back handling runs, so leaving
    // backward drops whatever had been collected.
    App.newPrescription.clear()
    return super.onBackPressed()
  }

  override fun onResume()
  {
    super.onResume()
    // Paired with the unregister in onPause, so bus events reach this fragment only while it is in
    // the foreground.
    App.bus.register(this)
  }

  override fun onPause()
  {
    super.onPause()
    App.bus.unregister(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?)
  {
    super.onViewCreated(view, savedInstanceState)
    setContentShown(true)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
  {
    // Inflate the layout for this fragment
    _binding = UploadRxImageConfirmationBinding.inflate(layoutInflater, container, false)

    TrackingHelper.trackPage(mPageName, "Rx Decision", null)

    mToolbar = binding.editPrescriptionToolbar
    (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.indigo)
    // Sends the toolbar's back arrow through the activity's back handling, which reaches this
    // fragment's onBackPressed and its prescription clearing.
    mToolbar.setNavigationOnClickListener {
      requireActivity().onBackPressed()
    }

    mRxImageImageView = binding.rxImageImageView

    // Loads the picture only when ImageUtils reports one on disk; otherwise the ImageView is left
    // empty.
    if (ImageUtils.doesImageExistOnDisk(null))
    {
      Picasso.with(context)
        .load(ImageUtils.getImageFromDisk(null))
        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
        .centerInside()
        .fit()
        .into(mRxImageImageView)
    }
    mCheckBox = binding.rxConsentCheckBox
    mContinueButton = binding.rxImageConfirmContinueButton
    mContinueButton.setOnClickListener {

      // The context data is built before navigation starts, so contactDoctorForParametersApproved
      // is already set when the next screen opens.
      TrackingHelper.trackEvent("contact_doctor_opt_in", mPageName, null, getCustomerConsentContextData())
      // Passes this fragment's arguments on to the product search screen.
      val activityArgs = BundleUtils.safeGetArguments(arguments)
      FragmentNavigationManager.navigateToFragment(activity, ProductSearchListFragment::class.java, true, activityArgs, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }
    QuantumUtil.maskViews(arrayOf<View>(mRxImageImageView))
    return binding.root
  }

  // Builds the tracking payload and, as a side effect, copies the checkbox state into
  // App.newPrescription. The flag is reset to false first, so a true left over from an earlier
  // Continue does not survive unticking. For example, a ticked box gives a true flag and the true
  // string resource as opt_in_status.
  private fun getCustomerConsentContextData(): Hashtable<String, Any>
  {
    val contextData = Hashtable<String, Any>()
    var optInStatus = getString(R.string.false_upload_rx_image_confirmation)
    App.newPrescription.contactDoctorForParametersApproved = false
    if (mCheckBox.isChecked)
    {
      App.newPrescription.contactDoctorForParametersApproved = true
      optInStatus = getString(R.string.true_upload_rx_image_confirmation)
    }
    contextData["opt_in_status"] = optInStatus
    return contextData
  }
}
