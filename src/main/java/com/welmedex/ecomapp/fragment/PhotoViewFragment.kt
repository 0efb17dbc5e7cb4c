/*
 * Shows one swipeable page per prescription photo URL, with a replace action that starts a new
 * photo for the first listed prescription. onCreateView gathers the URLs from the customer's
 * prescriptions, falling back to the "Prescription" argument, and hands them to an inline
 * PagerAdapter that inflates an image view per page and loads it with Picasso. The replace button
 * seeds App.newPrescription and, when given, App.cartPatient, then opens the picture choice dialog
 * with this screen's arguments.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.PhotoBinding
import com.welmedex.ecomapp.databinding.PhotoViewBinding
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.Prescription
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.PrescriptionUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.squareup.picasso.Picasso

/**
 * Pages through the prescription photos of the prescriptions in "PrescriptionIds" (the uploaded
 * ones and the ones still cached on the phone). Unless "EnableReplace" is false, a new photo can
 * be taken for the first prescription.
 */
class PhotoViewFragment : ProgressFragment(), AnimateBack {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: PhotoViewBinding? = null
    private val binding get() = _binding!!
    private val mPageName = "Photo View"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = PhotoViewBinding.inflate(inflater, container, false)
        TrackingHelper.trackPage(mPageName, "Prescription", null)
        (activity as MyActivity).setNavigationAsset(binding.photoViewToolbar, R.drawable.ic_back, R.color.white)
        binding.photoViewToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        // A missing list gives no pages and, through the isNotEmpty check below, hides the replace
        // button.
        val prescriptionIds: List<String> = arguments?.getStringArrayList("PrescriptionIds") ?: emptyList()
        val imageUrls = ArrayList<String>()
        // Within each prescription, uploaded URLs come before cached photos. Example: ids [A, B]
        // where A has two uploaded URLs and one cached image gives pages A1, A2, A-cached, then
        // B's.
        for (prescriptionId in prescriptionIds) {
            // A temporary customer's prescription comes in the arguments.
            var prescription: Prescription? = App.customer?.getPrescriptionForId(prescriptionId)
            if (prescription == null) {
                // The same argument prescription is used for every id the customer does not hold,
                // so its photos are added once per such id.
                prescription = arguments?.getParcelable("Prescription")
            }
            prescription?.rxImageUrls?.let { imageUrls.addAll(it) }
            prescription?.cachedRxImages?.forEach { imageUrls.add(it.url) }
        }

        binding.pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = imageUrls.size

            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val photo = PhotoBinding.inflate(LayoutInflater.from(container.context), container, false)
                // fit() waits until the image view is measured and scales the download to it;
                // centerInside keeps the whole photo visible.
                Picasso.with(container.context).load(imageUrls[position]).fit().centerInside().into(photo.root)
                container.addView(photo.root)
                return photo.root
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                // Removes the same view that instantiateItem added, so pages that scroll out of
                // range are not kept.
                container.removeView(item as View)
            }
        }
        // The indicator stand-in pages a support-library ViewPager only.
        binding.indicator.visibility = View.GONE

        // Replace is shown when the flag is absent. An empty id list always hides it, which keeps
        // prescriptionIds[0] below in range.
        val enableReplace = BundleUtils.getBooleanFromBundle(arguments, "EnableReplace", true) && prescriptionIds.isNotEmpty()
        binding.replacePhoto.visibility = if (enableReplace) View.VISIBLE else View.GONE
        binding.replacePhoto.setOnClickListener {
            val args = BundleUtils.safeGetArguments(arguments)
            // Marks which prescription the new photo belongs to for the screens that follow.
            args.putString("EditingPrescriptionId", prescriptionIds[0])
            // The new photo goes with the prescription, seeded as the Edit button's setupAppNewPrescription does.
            val prescription: Prescription = App.customer?.getPrescriptionForId(prescriptionIds[0]) ?: args.getParcelable("Prescription")!!
            // Names come from the matched patient; with no customer or no match, null names are
            // passed on.
            val patient = App.customer?.getPatientForPrescriptionId(prescriptionIds[0])
            App.newPrescription = PrescriptionUtils.convertPrescriptionToNewPrescription(prescription, patient?.firstName, patient?.lastName)
            // A CartPatient argument is wrapped in a new CartPatient and stored as
            // App.cartPatient; without one, App.cartPatient is left as it was.
            BundleUtils.getParcelableFromBundle(args, "CartPatient")?.let { App.cartPatient = CartPatient(it as CartPatient) }
            val choosePicture = SubmitAndSkipChoosePictureOptionDialogFragment()
            choosePicture.arguments = args
            FragmentNavigationManager.navigateToFragment(activity, choosePicture, true, FragmentNavigationManager.NavAnimDirection.NONE)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the activity's progress overlay, since each page loads its photo on its own.
        setContentShown(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
