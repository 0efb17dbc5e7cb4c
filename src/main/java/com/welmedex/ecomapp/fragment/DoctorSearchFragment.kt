/*
 * Searches the server for doctors and lets the user pick one, or type in a clinic the search
 * missed. search() hides the content and sends one of four getDoctors queries. The reply arrives
 * as a DoctorsAvailable event on App.bus, which this fragment receives only between onResume and
 * onPause; the reply refills mDoctors for DoctorAdapter. From the sidebar, a pick only opens
 * DoctorCardFragment. While editing, the save reply reaches PrescriptionUtils, which calls back
 * into patientIsSaved.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.AddNewDoctorDialogFragmentBinding
import com.welmedex.ecomapp.databinding.DoctorRecyclerItemBinding
import com.welmedex.ecomapp.databinding.DoctorSearchBinding
import com.welmedex.ecomapp.events.DoctorsAvailable
import com.welmedex.ecomapp.model.Address
import com.welmedex.ecomapp.model.Doctor
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.SavePrescriptionReply
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.ActivityUtils
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.PrescriptionUtils
import com.welmedex.ecomapp.utils.SavePrescriptionListener
import com.welmedex.ecomapp.utils.TrackingHelper
import com.squareup.otto.Subscribe

/**
 * Finds the eye doctor of the prescription being entered, by doctor or clinic name (optionally
 * with a zip code or two-letter state) or by the clinic's phone number. Picking a doctor attaches
 * it to App.newPrescription: an edited prescription is saved at once and the cart follows; a new
 * one goes on to the quantity screen.
 */
class DoctorSearchFragment : ProgressFragment(), AnimateBack, SavePrescriptionListener {

    /**
     * Also read by the bus handlers, which run only between onResume and onPause while a view
     * exists.
     */
    private var _binding: DoctorSearchBinding? = null
    private val binding get() = _binding!!
    private val mPageName = "Doctor Search"
    /**
     * Backing list of DoctorAdapter; each search reply replaces its contents.
     */
    private val mDoctors = ArrayList<Doctor>()

    override fun onResume() {
        super.onResume()
        // Registered here and unregistered in onPause, so replies that arrive while paused are not
        // delivered to this screen.
        App.bus.register(this)
        TrackingHelper.trackPage(mPageName, "Product", null)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = DoctorSearchBinding.inflate(inflater, container, false)

        (activity as MyActivity).setNavigationAsset(binding.doctorToolbar, R.drawable.ic_back, R.color.white)
        binding.doctorToolbar.setNavigationOnClickListener {
            // The keyboard is dismissed before going back so it does not stay over the previous
            // screen.
            InputUtils.dismissSoftKeyboard(activity, binding.root)
            requireActivity().onBackPressed()
        }

        binding.doctorRecyclerview.layoutManager = LinearLayoutManager(activity)
        binding.doctorRecyclerview.adapter = DoctorAdapter()

        binding.searchButton.setOnClickListener { search() }
        binding.redoSearchButton.setOnClickListener { search() }
        // Returning false leaves the editor's default handling of the action in place.
        binding.locationEdittext.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                search()
            }
            false
        }
        // The clear icons only empty their own field; they do not rerun the search.
        binding.clearSearchDoctor.setOnClickListener { binding.doctorClinicPhoneEdittext.setText("") }
        binding.clearSearchLocation.setOnClickListener { binding.locationEdittext.setText("") }
        // The empty-result views start hidden; handleDoctorsAvailable shows them when a search
        // finds nothing.
        binding.noResultsFoundLayout.visibility = View.GONE
        binding.redoSearchButton.visibility = View.GONE
        binding.searchOverlay.visibility = View.GONE
        binding.doctorSearchAddEyeClinicButton.visibility = View.GONE
        binding.doctorSearchAddEyeClinicButton.setOnClickListener { showAddEyeClinic() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContentShownNoAnimation(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Ten or more digits search by phone number; otherwise the text is a doctor or clinic name and
     * the location, when given, is a five-digit zip or a two-letter state.
     */
    private fun search() {
        InputUtils.dismissSoftKeyboard(activity, binding.root)
        val text = binding.doctorClinicPhoneEdittext.text.toString().trim()
        val location = binding.locationEdittext.text.toString().trim()
        // Keeps only 0-9, e.g. "(123) 456-7890" gives "1234567890".
        val digits = text.replace(Regex("[^0-9]"), "")
        // With both fields blank, nothing is sent and the screen stays as it is.
        if (text.isEmpty() && location.isEmpty()) {
            return
        }
        // A phone search needs ten or more digits and nothing else but spaces, parentheses,
        // dashes, dots or plus signs: "(123) 456-7890" strips to 10 characters, equal to its 10
        // digits, while "Eye Care 1234567890" strips to 17 and is searched as a name.
        if (digits.length >= 10 && digits.length == text.replace(Regex("[\\s()\\-.+]"), "").length) {
            setContentShown(false)
            // The phone search ignores the location field; it asks for RECORD_COUNT results
            // starting at 0, tagged with this class's request id.
            RestSingleton.getInstance().getDoctors(digits, null, null, null, null, null, null, null, null, 0, RECORD_COUNT, getRequestId())
            return
        }
        val name = text // the call's @Query encodes it
        // The location picks the argument slot: none, a zip in the fourth, or a state in the
        // third; e.g. "12345" is five digits so it is a zip, and "ny" is two letters so it is a
        // state, sent as typed.
        when {
            location.isEmpty() -> {
                setContentShown(false)
                RestSingleton.getInstance().getDoctors(null, null, null, null, null, name, null, null, null, 0, RECORD_COUNT, getRequestId())
            }
            location.length == 5 && location.all { it.isDigit() } -> {
                setContentShown(false)
                RestSingleton.getInstance().getDoctors(null, null, null, location, null, name, null, null, null, 0, RECORD_COUNT, getRequestId())
            }
            location.length == 2 && location.all { it.isLetter() } -> {
                setContentShown(false)
                RestSingleton.getInstance().getDoctors(null, null, location, null, null, name, null, null, null, 0, RECORD_COUNT, getRequestId())
            }
            else -> ActivityUtils.getErrorDialog(activity, "Please enter a 2 letter state abbreviation or zip, and a doctor/clinic name.").show()
        }
    }

    /**
     * The class name serves as the request id, so every search from this screen carries the same
     * id.
     */
    private fun getRequestId(): String = javaClass.name

    @Subscribe
    fun handleDoctorsAvailable(result: DoctorsAvailable) {
        // Shows the content that search() hid; a null doctors list counts as no results.
        setContentShown(true)
        mDoctors.clear()
        result.doctors?.let { mDoctors.addAll(it) }
        binding.doctorRecyclerview.adapter?.notifyDataSetChanged()
        val noResults = mDoctors.isEmpty()
        binding.noResultsFoundLayout.visibility = if (noResults) View.VISIBLE else View.GONE
        binding.redoSearchButton.visibility = if (noResults) View.VISIBLE else View.GONE
        // The add-clinic button appears only beside an empty result and leads to the manual entry
        // in showAddEyeClinic.
        binding.doctorSearchAddEyeClinicButton.visibility = if (noResults) View.VISIBLE else View.GONE
    }

    /** An eye clinic the search did not find is typed in and used as the prescription's doctor. */
    private fun showAddEyeClinic() {
        val addBinding = AddNewDoctorDialogFragmentBinding.inflate(layoutInflater)
        addBinding.progressContainer.visibility = View.GONE
        // The dialog is prefilled with the search text and location; a five-digit zip carried over
        // fails the two-letter state check below until it is changed.
        addBinding.eyeClinicNameEditText.setText(binding.doctorClinicPhoneEdittext.text)
        addBinding.eyeClinicStateEditText.setText(binding.locationEdittext.text)
        val dialog = AlertDialog.Builder(requireActivity()).setView(addBinding.root).create()
        addBinding.addDoctorToolbar.setNavigationOnClickListener { dialog.dismiss() }
        addBinding.addEyeClinicButton.setOnClickListener {
            val name = addBinding.eyeClinicNameEditText.text.toString().trim()
            // Only digits are kept, so "(123) 456-7890" passes with 10 digits whatever its
            // formatting.
            val phone = addBinding.eyeClinicPhoneEditText.text.toString().replace(Regex("[^0-9]"), "")
            // Uppercased, so "ny" is stored as "NY".
            val state = addBinding.eyeClinicStateEditText.text.toString().trim().uppercase()
            // Every tap sets or clears each field's error, so fields that were corrected lose
            // their message.
            addBinding.eyeClinicNameTextInputLayout.error = if (name.isEmpty()) getString(R.string.error_name) else null
            addBinding.eyeClinicPhoneTextInputLayout.error = if (phone.length < 10) getString(R.string.error_doctor_phone_number) else null
            addBinding.eyeClinicStateTextInputLayout.error = if (state.length != 2) getString(R.string.error_state) else null
            if (name.isNotEmpty() && phone.length >= 10 && state.length == 2) {
                // The doctor is built from the typed values alone; its address holds only the
                // state.
                val doctor = Doctor()
                doctor.clinicName = name
                doctor.phoneNumber = phone
                doctor.address = Address()
                doctor.address.state = state
                dialog.dismiss()
                // Follows the same selection path as a doctor picked from the list.
                handleDoctorSelected(doctor)
            }
        }
        dialog.show()
    }

    private fun handleDoctorSelected(doctor: Doctor) {
        TrackingHelper.trackEvent("Doctor Selected", mPageName, null)
        // When opened with FromSidebar, the pick is only stored in App.selectedDoctor and shown on
        // DoctorCardFragment; App.newPrescription is left untouched.
        if (BundleUtils.getBooleanFromBundle(arguments, "FromSidebar", false)) {
            App.selectedDoctor = doctor
            FragmentNavigationManager.navigateToFragment(activity, DoctorCardFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
            return
        }
        App.newPrescription.doctor = doctor
        App.newPrescription.doctorId = doctor.doctorId
        // Saving at once needs both a signed-in customer and an EditingPrescriptionId argument;
        // otherwise the flow continues to the quantity screen.
        if (App.customer != null && getEditingPrescriptionId() != null) {
            setContentShown(false)
            // The content stays hidden until the SavePrescriptionReply event arrives.
            RestSingleton.getInstance().savePrescription(App.newPrescription, doctor, "", false, getEditingPrescriptionId())
        } else {
            if (App.cartPatient != null) {
                // Any quantity already chosen for the cart patient is cleared before the quantity
                // screen opens.
                App.cartPatient.selectedQuantity = null
            }
            // This fragment's arguments are forwarded to the quantity screen through
            // BundleUtils.safeGetArguments.
            FragmentNavigationManager.navigateToFragment(activity, QuantitySelectFragment::class.java, true,
                BundleUtils.safeGetArguments(arguments), FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
    }

    private fun getEditingPrescriptionId(): String? = BundleUtils.getStringFromBundle(arguments, "EditingPrescriptionId")

    @Subscribe
    fun handleSavePrescriptionReply(reply: SavePrescriptionReply) {
        // PrescriptionUtils works out the outcome from the reply, the editing id and the
        // FromRxWallet and EditFromCart flags, calling back into this listener, e.g.
        // patientIsSaved.
        PrescriptionUtils.handleSavePrescriptionReply(reply, this, getEditingPrescriptionId(),
            BundleUtils.getBooleanFromBundle(arguments, "FromRxWallet", false),
            BundleUtils.getBooleanFromBundle(arguments, "EditFromCart", false), false)
    }

    /**
     * Opens the cart with the saved prescription's id and a flag marking it as updated.
     */
    override fun patientIsSaved(reply: SavePrescriptionReply) {
        val bundle = Bundle()
        bundle.putString("UpdatedPrescriptionId", reply.prescriptionId)
        bundle.putBoolean("IsPrescriptionUpdated", true)
        FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    /**
     * Required by SavePrescriptionListener; this screen deletes no patient, so it does nothing.
     */
    override fun setPatientToDelete(patient: Patient?) {
    }

    private inner class DoctorAdapter : RecyclerView.Adapter<DoctorAdapter.ViewHolder>() {
        inner class ViewHolder(val itemBinding: DoctorRecyclerItemBinding) : RecyclerView.ViewHolder(itemBinding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(DoctorRecyclerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        /**
         * Reads mDoctors directly, so the adapter has to be notified after each change, as
         * handleDoctorsAvailable does.
         */
        override fun getItemCount(): Int = mDoctors.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val doctor = mDoctors[position]
            holder.itemBinding.doctorListNameTextView.text = doctor.name
            // The second line of each row is the doctor's toString() text.
            holder.itemBinding.doctorListAddressTextView.text = doctor.toString()
            // The previous-clinic label and the add-doctor container are hidden on every bind in
            // this list.
            holder.itemBinding.doctorListPreviousEyeClinicTextView.visibility = View.GONE
            holder.itemBinding.addDoctorListItemContainer.visibility = View.GONE
            holder.itemBinding.doctorListItemContainer.setOnClickListener { handleDoctorSelected(doctor) }
        }
    }

    companion object {
        /**
         * Number of results requested by every search, each starting at 0.
         */
        private const val RECORD_COUNT = 20
    }
}
