/*
 * Drives the screen where the user chooses how to attach a doctor to the prescription being built
 * in App.newPrescription: by photographing or picking images of the written prescription, by
 * importing a contact's phone number, or by opening a doctor search. In the picture path,
 * takePictureClicked asks for one or two sides, handleTakeAPictureOfRx stores that count in
 * mCurrentImageSide, and onActivityResult counts it down per returned image before
 * savePrescriptionImage sends the prescription with a placeholder doctor. In the contact path, the
 * picked contact goes to a helper along with the event handler, whose searchDoctorByPhoneNumber
 * checks the number and requests a doctor lookup. processDoctorsAvailable and
 * processSavePrescriptionReply hold the shared handling of those results, updating the global App
 * cart state and then navigating to the patient list and cart. The "Edit" and "FromRxWallet"
 * arguments decide which branch of that update runs.
 */
package com.welmedex.ecomapp.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.adapter.ArrayAdapterIconified;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.DoctorsAvailable;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.Doctor;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.ChooseDoctorSearchOptionHelper;
import com.welmedex.ecomapp.utils.FileUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.ImageUtils;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.PrescriptionImageUtils;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.squareup.phrase.Phrase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Builds on ProgressFragment's setContentShown, which this class calls with false while a request
 * is pending and with true once a result or error is shown.
 */
public abstract class AbstractChooseDoctorSearchOptionFragment extends ProgressFragment {
	
	/**
	 * Abstract hooks for the save reply and the doctor-search results. They are package-private,
	 * so only subclasses in this package can implement them.
	 */
	abstract void handleSavePrescriptionReply(SavePrescriptionReply event);
	abstract void handleDoctorsAvailable(DoctorsAvailable event);

	/**
	 * Layout inflated in onCreateView and kept for later lookups. The hide methods and
	 * showViewOrReplacePhotoOption dereference it, so they must not run before onCreateView.
	 */
	private View mContentView;
	/**
	 * Recreated on every onCreateView; the dialogs and the contact helper reach the search and
	 * import actions through it.
	 */
	private ChooseDoctorEventHandler mEventHandler;
	/**
	 * These three icon views are assigned only on tablets, where they get the icon font; on phones
	 * they stay null.
	 */
	private TextView mUsePhotoLogo;
	private TextView mImportDoctorLogo;
	private TextView mViewOrReplaceLogo;
	private TextView mChooseDoctorTextView;

	/**
	 * Sides still to capture: set to 1 or 2, decreased by one per returned image, and saved as
	 * "CURRENT_SIDE" so it survives recreation while the camera or gallery is in front. In the
	 * gallery path it is also the file index, so with two sides the first image is written as
	 * index 2 and the second as index 1.
	 */
	private int mCurrentImageSide;
	/**
	 * Set when an image save is requested while the fragment has no view; onViewCreated then runs
	 * the deferred save.
	 */
	private boolean savePrescriptionImageAfterViewCreated = false;

	/**
	 * Package-private, so only subclasses in this package can construct it.
	 */
	AbstractChooseDoctorSearchOptionFragment() {}

	/**
	 * The eventHandler for this page
	 */
	public class ChooseDoctorEventHandler
	{
		
		/**
		 * Records the number of sides, then offers camera or gallery in an icon list. Only the
		 * camera call receives numSides; the gallery path relies on mCurrentImageSide.
		 */
		public void handleTakeAPictureOfRx(final int numSides)
		{
			mCurrentImageSide = numSides;
			
			String choices[] = {"Take picture", "Choose picture"};
			Integer[] icons = {R.drawable.ic_action_camera, R.drawable.ic_action_picture};
			ListAdapter adapter = new ArrayAdapterIconified(getActivity(), choices, icons);
			

			new AlertDialog.Builder(getActivity())
			.setAdapter(adapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Indexes 0 and 1 follow the order of the choices array; any other value does
					// nothing.
					if (which == 0)
					{
						ImageUtils.grabImageFromCamera(getActivity(), AbstractChooseDoctorSearchOptionFragment.this, numSides);
					}
					else if (which == 1)
					{
						ImageUtils.grabImageFromGallery(AbstractChooseDoctorSearchOptionFragment.this);
					}
				}
			}).create().show();
			
		}
	
		/**
		 * Opens the system contact picker; request code 5011 is matched in onActivityResult, which
		 * hands the result to the contact helper.
		 */
		public void handleImportDoctorFromAddressBook() {
			TrackingHelper.Companion.trackPage("Doctor search import", "Doctor search", null);
	 		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 5011);
		}
		
		/**
		 * At most one flag is set, and "Edit" wins over "FromRxWallet". When editing, the
		 * navigation call passes false instead of true as its third argument; otherwise the two
		 * calls are identical.
		 */
		public void handleSearchForDoctorClinic() {
			Bundle bundle = null;
			if(isEdit())
			{
				bundle = new Bundle();
				bundle.putBoolean("Edit", true);
			}
			else if(isFromRxWallet())
			{
				bundle = new Bundle();
				bundle.putBoolean("FromRxWallet", true);
			}
			if(isEdit())
			{
				FragmentNavigationManager.navigateToFragment(getActivity(), DoctorSearchFragment.class, false, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
			}
			else
			{
				FragmentNavigationManager.navigateToFragment(getActivity(), DoctorSearchFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
			}
		}
	
		/**
		 * Classifies only by length: 10 characters, or 11 starting with "1" (for example
		 * "15551234567"), go straight to the search. Exactly 7 go to the area-code prompt. Any
		 * other length shows the invalid-number alert. A null number throws.
		 */
		public void searchDoctorByPhoneNumber(String phoneNumber) {
			if (phoneNumber.length() == 10 || (phoneNumber.length() == 11 && phoneNumber.startsWith("1")) )
			{
				// The fragment may have no view here, so the progress view is switched only when
				// one exists; the request is sent either way.
				if (getView() != null) {
					setContentShown(false);
				}
				// Nothing is returned here, so the content stays hidden until a later handler
				// calls setContentShown(true), as processDoctorsAvailable does on empty results.
				RestSingleton.getInstance().getDoctors(phoneNumber, null, null, null, null, null, null, null, null, 0, 10, "choose");
			}
			else if (phoneNumber.length() == 7)
			{
				// a 7 digit number could be a phone number that is missing its area code.  Notify user and prompt accordingly
				areaCodePrompt(phoneNumber, getActivity(), mEventHandler);
			}
			else
			{
				alertInvalidPhoneNumber(getActivity(), mEventHandler);
			}
		}
	}

	/**
	 * Records the page view on every resume, not just the first display.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		TrackingHelper.Companion.trackPage(getResources().getString(R.string.choose_a_doctor_title_text), "Doctor search", null);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Restores the side countdown after recreation, for example when the activity was killed
		// while the camera was open.
		if(savedInstanceState != null)
			mCurrentImageSide = savedInstanceState.getInt("CURRENT_SIDE");
	}
	
	// Inflate the layout for this fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view from the superclass is not used; this method returns its own inflated layout
		// instead.
		super.onCreateView(inflater, container, savedInstanceState);
		
		getActivity().setTitle(R.string.choose_a_doctor_title_text);

		mEventHandler = new ChooseDoctorEventHandler();

		mContentView = getActivity().getLayoutInflater().inflate(R.layout.choose_doctor_search_option, null, false);
		mContentView.setContentDescription("Doctor Selection");
		mContentView.findViewById(R.id.chooseADoctorTakeAPictureOfRXButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePictureClicked();			
			}
		});

		mChooseDoctorTextView = (TextView) mContentView.findViewById(R.id.chooseADoctorTextView);
		// Reads App.newPrescription.firstName, so a new prescription must already exist when the
		// view is built.
		mChooseDoctorTextView.setText(Phrase.from(getActivity(), R.string.choose_a_doctor_for).put("name", App.newPrescription.firstName).format());

		View importDoctorButton = mContentView.findViewById(R.id.chooseADoctorImportDoctorButton);
		importDoctorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEventHandler.handleImportDoctorFromAddressBook();			
			}
		});
		
		// With no app able to handle ACTION_PICK, importing is hidden. Tablets use INVISIBLE so
		// the button keeps its space in the table row. Phones remove both the button and its
		// divider.
		if(!AndroidUtils.isIntentAvailable(getActivity(), Intent.ACTION_PICK))
		{
			View divider = mContentView.findViewById(R.id.chooseADoctorDivider);

			if (ScreenUtils.isTablet(getActivity())) {
				importDoctorButton.setVisibility(View.INVISIBLE);
			} else {
				divider.setVisibility(View.GONE);
				importDoctorButton.setVisibility(View.GONE);
			}
		}

		mContentView.findViewById(R.id.chooseADoctorSearchForDoctorButton)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mEventHandler)
					mEventHandler.handleSearchForDoctorClinic();
			}
		});

		// On API level 10 or lower, phones lose the picture option and its divider. Tablets keep
		// them.
		if(android.os.Build.VERSION.SDK_INT <= 10 && ScreenUtils.isPhone(getActivity()))
		{
			// Hide the take picture option for older Android versions on phones
			mContentView.findViewById(R.id.chooseADoctorTakeAPictureOfRXButton).setVisibility(View.GONE);
			mContentView.findViewById(R.id.pictureDivider).setVisibility(View.GONE);
		}

		// When the cart patient already carries a prescription image, the view-or-replace option
		// is offered. The photo flag is read from the first selected prescription if there is one,
		// otherwise from the in-progress prescription.
		if (App.selectedCartPatient != null && App.selectedCartPatient.hasPrescriptionImage()) {
			// User has already selected prescriptions and selected prescriptions is a photo of prescription.
			if (App.selectedCartPatient != null && App.selectedCartPatient.getSelectedPrescriptions() != null 
					&& App.selectedCartPatient.getSelectedPrescriptions().size() > 0) {
				
				Prescription prescription = App.selectedCartPatient.getSelectedPrescriptions().get(0);
				// The API-level test binds only to the right-lens check, so a left lens with
				// photoOnlyParams shows the option on any version.
				if ((android.os.Build.VERSION.SDK_INT > 10 && (prescription.rightLens != null && prescription.rightLens.photoOnlyParams))
						|| (prescription.leftLens != null && prescription.leftLens.photoOnlyParams)) {
					
					showViewOrReplacePhotoOption();
				}

			} else {
				

				// Same rule as above, applied to the eye lenses of App.newPrescription.
				if ((android.os.Build.VERSION.SDK_INT > 10 && (App.newPrescription != null && App.newPrescription.rightEyeLens != null
						&& App.newPrescription.rightEyeLens.photoOnlyParams))
						|| (App.newPrescription.leftEyeLens != null && App.newPrescription.leftEyeLens.photoOnlyParams)) {
					
					showViewOrReplacePhotoOption();
				}
			}
		}

		// Loads the icon font from assets on every view creation and applies it to the three icon
		// labels that exist in the tablet layout.
		if (ScreenUtils.isTablet(getActivity())) {
			final Typeface font = Typeface.createFromAsset(getResources().getAssets(), "FontAwesome.otf");

			mUsePhotoLogo = (TextView) mContentView.findViewById(R.id.use_photo_icon);
			mUsePhotoLogo.setTypeface(font);

			mImportDoctorLogo = (TextView) mContentView.findViewById(R.id.import_doctor_icon);
			mImportDoctorLogo.setTypeface(font);

			mViewOrReplaceLogo = (TextView) mContentView.findViewById(R.id.view_or_replace_photo_icon);
			mViewOrReplaceLogo.setTypeface(font);
		}

		return mContentView;
	}

	/**
	 * The chosen index maps to a side count: 0 becomes 1 side and 1 becomes 2 sides.
	 */
	protected void takePictureClicked() {
		TrackingHelper.Companion.trackPage("Doctor search camera", "Doctor search", null);

		final String choices[] = { getResources().getString(R.string.rx_one_side), getResources().getString(R.string.rx_two_sides) };

		new AlertDialog.Builder(getActivity())
		.setItems(choices, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0)
				{
					mEventHandler.handleTakeAPictureOfRx(1);
				}
				else if (which == 1)
				{
					mEventHandler.handleTakeAPictureOfRx(2);
				}
			}
		}).create().show();

	}

	/**
	 * On tablets only the button is removed and the divider stays; on phones both go. Requires
	 * onCreateView to have run.
	 */
	public void hideImportDoctorOption() {
		mContentView.findViewById(R.id.chooseADoctorImportDoctorButton).setVisibility(View.GONE);
		if (ScreenUtils.isPhone(getActivity())) {
			mContentView.findViewById(R.id.chooseADoctorDivider).setVisibility(View.GONE);
		}
	}

	/**
	 * Dereferences App.selectedCartPatient, so it must be set. On phones with an image, the whole
	 * options block goes; otherwise import, search and their dividers go one by one. On tablets,
	 * the search row and import button always go, and the photo/import row goes too when an image
	 * exists.
	 */
	public void hideSearchForDoctorOptions() {
		if (ScreenUtils.isPhone(getActivity())) {
			if (App.selectedCartPatient.hasPrescriptionImage()) {
				mContentView.findViewById(R.id.doctor_search_options).setVisibility(View.GONE);
			} else {
				mContentView.findViewById(R.id.chooseADoctorImportDoctorButton).setVisibility(View.GONE);
				mContentView.findViewById(R.id.chooseADoctorDivider).setVisibility(View.GONE);

				mContentView.findViewById(R.id.chooseADoctorSearchForDoctorButton).setVisibility(View.GONE);
				mContentView.findViewById(R.id.chooseADoctorSearchDivider).setVisibility(View.GONE);
			}
		} else {
			if (App.selectedCartPatient.hasPrescriptionImage()) {
				mContentView.findViewById(R.id.tablet_take_photo_and_import_doctor_table_row).setVisibility(View.GONE);
			}
			mContentView.findViewById(R.id.tablet_doctor_search_table_row).setVisibility(View.GONE);
			mContentView.findViewById(R.id.chooseADoctorImportDoctorButton).setVisibility(View.GONE);	
		}
	}

	/**
	 * The deferred save runs after setContentShown(true), so the save's own setContentShown(false)
	 * is the one that sticks.
	 */
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Make sure the content, not the progress bar, is shown.
		setContentShown(true);

		if (savePrescriptionImageAfterViewCreated) {
			savePrescriptionImage();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored entirely, and the default branch that delegates
		// to the superclass is never reached for them.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode)
			{	
			case 5005: // <- user finished take a picture of RX
				// With two sides, the first camera return leaves 1 and prompts for the other side;
				// the second leaves 0 and saves.
				mCurrentImageSide -= 1;
				if (mCurrentImageSide > 0) {

					new AlertDialog.Builder(getActivity())
					.setTitle(getString(R.string.other_side))
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Passes the remaining count to the camera helper, as the first
							// capture did with numSides.
							ImageUtils.grabImageFromCamera(getActivity(), AbstractChooseDoctorSearchOptionFragment.this, mCurrentImageSide);			}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener(){

						// Cancelling the prompt, for example with back, saves with one side only.
						// First the file with index 2 is renamed over index 1, so a single image
						// stored under 2 becomes side 1.
						@Override
						public void onCancel(DialogInterface dialog) {
							String imagePath = "";
							imagePath = String.format("%s%s" + "Contacts1800_%d.jpg", 
									Environment.getExternalStorageDirectory().getPath(), File.separatorChar, 1);
							String imagePath1 = "";
							imagePath1 = String.format("%s%s" + "Contacts1800_%d.jpg", 
									Environment.getExternalStorageDirectory().getPath(), File.separatorChar, 2);

							File fileTest1 = new File(imagePath);
							File fileTest2 = new File(imagePath1);
							fileTest2.renameTo(fileTest1);
							savePrescriptionImage();
						}
					})
					.create().show();
				} else {
					savePrescriptionImage();
				}
				break;
			case 5007: // <- user finished choose a picture of RX
				// The target file index is the current countdown value: the first of two gallery
				// images is stored as index 2, the second as index 1.
				String imagePath = "";
				imagePath = String.format("%s%s" + "Contacts1800_%d.jpg", 
						Environment.getExternalStorageDirectory().getPath(), File.separatorChar, mCurrentImageSide);
				Uri currImageURI = data.getData();
				// Resolves the gallery content URI to a file path through PrescriptionImageUtils
				// before copying.
				File imageFileFromGallery = new File(PrescriptionImageUtils.getPath(getActivity(), currImageURI));

				File outImageFile = new File(imagePath);

				// A failed copy is only printed; the side is still counted and the flow continues
				// to the next prompt or the save.
				try {
					FileUtils.copyFile(imageFileFromGallery, outImageFile);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				mCurrentImageSide -= 1;
				if (mCurrentImageSide > 0) {

					new AlertDialog.Builder(getActivity())
					.setTitle(getString(R.string.choose_other_side)) 
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ImageUtils.grabImageFromGallery(AbstractChooseDoctorSearchOptionFragment.this);			}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener(){

						@Override
						public void onCancel(DialogInterface dialog) {
							String imagePath = "";
							imagePath = String.format("%s%s" + "Contacts1800_%d.jpg", 
									Environment.getExternalStorageDirectory().getPath(), File.separatorChar, 1);
							String imagePath1 = "";
							imagePath1 = String.format("%s%s" + "Contacts1800_%d.jpg", 
									Environment.getExternalStorageDirectory().getPath(), File.separatorChar, 2);

							File fileTest1 = new File(imagePath);
							File fileTest2 = new File(imagePath1);
							fileTest2.renameTo(fileTest1);
							savePrescriptionImage();
						}})
						.create().show();
				} else {
					savePrescriptionImage();
				}
				break;
			case 5011: // <- user finished import doctor from address book
				// Passes the picked contact and the event handler to the helper, which has access
				// to searchDoctorByPhoneNumber and the import action.
				ChooseDoctorSearchOptionHelper.getNumberFromContact(getActivity(), data, mEventHandler);
				break;
				
			// Only reached for RESULT_OK results with request codes other than the three above.
			default:
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same key that onCreate reads back.
		outState.putInt("CURRENT_SIDE", mCurrentImageSide);
	}
	/**
	 * Shows a prompt to enter the area code if the entered number is only 7 digits
	 */
	private static void areaCodePrompt(String phoneNumber, Activity activity, final ChooseDoctorEventHandler handler) {
		// Shows the 7 digits as a suffix, so "5551234" becomes "-555-1234", next to a field for
		// the area code.
		LayoutInflater inflater = activity.getLayoutInflater();
		final View view = inflater.inflate(R.layout.area_code_prompt, null);

		final TextView phoneNumberSuffix = (TextView)view.findViewById(R.id.phoneNumberSuffix); 
		phoneNumberSuffix.setText("-"+phoneNumber.substring(0, 3) + "-" + phoneNumber.substring(3, 7));
		final EditText phoneNumberAreaCode = (EditText)view.findViewById(R.id.phoneNumberAreaCode); 
		final String inPhoneNumber = phoneNumber;
		final AlertDialog alert = new AlertDialog.Builder(activity)
		.setTitle(activity.getString(R.string.enter_area_code))
		.setPositiveButton(activity.getString(R.string.ok), null)
		.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		})
		.setView(view)
		.create();
		// The OK button was built with a null listener and gets its real click listener once the
		// dialog is shown. Clicking therefore does not dismiss automatically, and the dialog stays
		// open with an error when the input is invalid.
		alert.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				Button ok = alert.getButton(AlertDialog.BUTTON_POSITIVE);
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleAreaCodeEntered(phoneNumberAreaCode, inPhoneNumber, handler, alert);
					}
				});
			}
		});

		// Asks the dialog window to show the soft keyboard whenever the area-code field gains
		// focus.
		phoneNumberAreaCode.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				}
			}
		});


		// The keyboard's Done action runs the same check as OK and consumes the event; other
		// actions fall through.
		phoneNumberAreaCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView text, int actionId, KeyEvent event) {
				boolean result = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					handleAreaCodeEntered(phoneNumberAreaCode, inPhoneNumber, handler, alert);
					result = true;
				}
				return result;
			}
		});
		alert.show();
		// Focus is requested after show so the focus listener can open the keyboard on the
		// dialog's window.
		phoneNumberAreaCode.requestFocus();
	}

	/**
	 * Only the length is checked: anything other than 3 characters sets an error and leaves the
	 * dialog open. Otherwise "212" plus "5551234" gives "2125551234", which re-enters
	 * searchDoctorByPhoneNumber on its 10-digit branch before the dialog closes.
	 */
	private static void handleAreaCodeEntered(EditText phoneNumberAreaCode, String phoneNumber, ChooseDoctorEventHandler handler, AlertDialog alert){
		// area entered is not valid

		if (phoneNumberAreaCode.getText().length() != 3) {
			// Uses App.context because this static method has no fragment to read resources from.
			phoneNumberAreaCode.setError(InputUtils.formatError(App.context.getString(R.string.error_area_code)));

		} else {
			String numberWithAreaCode = phoneNumberAreaCode.getText() + phoneNumber;	
			handler.searchDoctorByPhoneNumber(numberWithAreaCode);
			alert.dismiss();
		}
	}

	/**
	 * Called when the phone number is not 7 or 10 digits long and we thus have no idea what the phone number is
	 */
	private static void alertInvalidPhoneNumber(Activity activity, final ChooseDoctorEventHandler handler) {
		// OK reopens the contact picker so the user can choose another contact; Cancel only closes
		// the dialog.
		new AlertDialog.Builder(activity)
		.setTitle(activity.getString(R.string.invalid_phone_number))
		.setMessage(activity.getString(R.string.invalid_phone_number_message))
		.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				handler.handleImportDoctorFromAddressBook();
			}
		})
		.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		})
		.create()
		.show();
	}

	/**
	 * Only the first doctor is used. Its id is copied into App.newPrescription and the
	 * prescription is saved with that doctor. A null or empty list shows the content again and
	 * offers a retry.
	 */
	public void processDoctorsAvailable(DoctorsAvailable event)
	{
		if (event.doctors != null && event.doctors.size() > 0)
		{
			Doctor doctor = event.doctors.get(0);
			App.newPrescription.doctorId = doctor.doctorId;
			RestSingleton.getInstance().savePrescription(App.newPrescription, doctor);
		}
		else
		{
			/*
			 * The doctor results came back empty.
			 * Show an alert notifying the user and presenting them with
			 * the option to pick a different contact or cancel
			 */
			setContentShown(true);
			retryAfterInvalidNumber(getActivity(), mEventHandler);
		}

	}
	
	/**
	 * Called when we receive no results from doctor search. 
	 * Displays an option to pick another contact or cancel
	 */
	private static void retryAfterInvalidNumber(Activity activity , final ChooseDoctorEventHandler mEventHandler){
		// Same shape as the invalid-number alert, but with its own tracking page and texts.
		// Continue reopens the contact picker.
		TrackingHelper.Companion.trackPage("Import doctor error", "Doctor search", null);
		new AlertDialog.Builder(activity)
		.setTitle(activity.getString(R.string.invalid_eye_doctor))
		.setMessage(activity.getString(R.string.invalid_eye_doctor_message))
		.setPositiveButton(activity.getString(R.string.continue_text), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mEventHandler.handleImportDoctorFromAddressBook();
			}
		})
		.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		})
		.create()
		.show();
	}
	
	/**
	 * Applies a saved prescription to the global cart state. Edit and wallet flows keep the
	 * current patient and swap in the new prescription id. The new-prescription flow finds or
	 * creates the patient and the prescription. Both paths end by resetting the back stack and
	 * opening the patient list and then the cart.
	 */
	public void processSavePrescriptionReply(SavePrescriptionReply reply) {
		
		/**
		 * Save the images for the presription ID
		 */
		if (reply.doctor.doctorId == -1) {
			// Doctor id -1 comes from savePrescriptionImage, so both side images are linked to the
			// returned id, even when only one side was captured.
			PrescriptionImageUtils.saveImageForPrescription(1, reply.prescriptionId);
			PrescriptionImageUtils.saveImageForPrescription(2, reply.prescriptionId);
		}
		
		
		// Finds the first cart entry whose first selected prescription id matches the selected
		// cart patient's, removes it, and adds the selected cart patient. Any exception during the
		// search, such as an empty id list, is swallowed; nothing is removed and the add still
		// happens.
		if(isFromRxWallet())
		{
			// Replace the cart entry holding the same prescription with the selected cart patient.
			CartPatient patientToRemove = null;
			
			try{
				for (CartPatient p : App.selectedPatients) {
					if (p.selectedPrescriptionIds.get(0).equals(App.selectedCartPatient.selectedPrescriptionIds.get(0))) {
						patientToRemove = p;
						break;
					}
				}
			} catch(Exception e)
			{
				
			}
			
			if(patientToRemove != null)
			{
				App.selectedPatients.remove(patientToRemove);
			}
			App.selectedPatients.add(App.selectedCartPatient);
		}

		// Only the prescription changes here. The selection is reset to the single returned id,
		// and the doctor is attached either to the patient's prescription with that id or to the
		// globally selected prescription.
		if (isEdit() || isFromRxWallet())
		{
			// make sure we don't change patient, just change prescription, then add it to the selectd patients
			if(App.selectedCartPatient != null)
			{
				App.selectedCartPatient.selectedPrescriptionIds.clear();
				App.selectedCartPatient.selectedPrescriptionIds.add(reply.prescriptionId);
			}
			
			Prescription prescription;
			if (App.selectedCartPatient != null && App.selectedCartPatient.getPatient() != null) {
				prescription = App.selectedCartPatient.getPatient().getPrescriptionForId(reply.prescriptionId);
			} else {
				prescription = null;
			}
			if (prescription == null) {
				// Fall back to the globally selected prescription
				App.getSelectedPrescription().doctor = reply.doctor;
				App.getSelectedPrescription().isSelected = true;
				App.getSelectedPrescription().prescriptionId = reply.prescriptionId;
			} else {
				prescription.doctor = reply.doctor;
				prescription.isSelected = true;
			}
			// Updates every cart entry with the selected patient's id. Any exception, including a
			// null selected cart patient, is printed and the remaining loop is skipped.
			try{
				for(CartPatient selectedPatient : App.selectedPatients)
				{
					if(selectedPatient.id.equals(App.selectedCartPatient.id))
					{
						selectedPatient.selectedPrescriptionIds.clear();
						selectedPatient.selectedPrescriptionIds.add(reply.prescriptionId);
						selectedPatient.getSelectedPrescriptions().get(0).doctor = reply.doctor;
					}
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// Clear the current selection
			App.selectedPrescriptionId = null;
			// Clearing these means later screens start without a current selection.
			App.selectedCartPatient = null;

		} else {

			// Assumes App.selectedCartPatient is non-null. The patient is matched on first and
			// last name, ignoring case, and the first match's id is copied onto the cart patient.
			CartPatient selectedCartPatient = App.selectedCartPatient;
			Patient patient = null;
			for (Patient p : App.customer.patients) {
				if (p.firstName.equalsIgnoreCase(App.newPrescription.firstName) && p.lastName.equalsIgnoreCase(App.newPrescription.lastName)) {
					selectedCartPatient.patientId = p.patientId;
					break;
				}
			}


			// A new Patient is built from the reply only when the cart patient still has no id. An
			// id already set without a name match uses the cart patient's own patient.
			if (selectedCartPatient.patientId == null) {
				patient = new Patient();
				selectedCartPatient.patientId = reply.patientId;
				patient.patientId = reply.patientId;
				patient.firstName = App.newPrescription.firstName;
				patient.lastName = App.newPrescription.lastName;
			} else {
				patient = selectedCartPatient.getPatient();
			}

			Prescription prescription = null;

			if (App.selectedCartPatient != null && App.selectedCartPatient.getPatient() != null) {
				prescription = App.selectedCartPatient.getPatient().getPrescriptionForId(reply.prescriptionId);
			}

			// A missing prescription is built from the reply and the new prescription's lenses and
			// inserted at index 0 of the patient's list, which is created if null.
			if (prescription == null) {
				prescription = new Prescription();
				prescription.doctor = reply.doctor;
				prescription.prescriptionId = reply.prescriptionId;
				prescription.rightLens = App.newPrescription.rightEyeLens;
				prescription.leftLens = App.newPrescription.leftEyeLens;

				if(patient.prescriptions == null)
				{
					patient.prescriptions = new ArrayList<Prescription>();
				}
				patient.prescriptions.add(0, prescription);
			} else {
				// if the prescription exists we want to make sure it isn't in any other patient's carts.

				if (App.selectedPatients != null) {
					// Only the first cart entry holding the returned id is removed before the
					// selected cart patient is added back below.
					CartPatient tobeRemoved =  null;

					for (CartPatient possiblePatientToRemove : App.selectedPatients) {
						if (possiblePatientToRemove.selectedPrescriptionIds.contains(reply.prescriptionId)) {
							tobeRemoved = possiblePatientToRemove;
							break;
						}
					}

					if (tobeRemoved != null) {
						App.selectedPatients.remove(tobeRemoved);
					}
				}
			}

			// Replaces the id list rather than clearing it, so the cart patient ends with exactly
			// the one new id.
			selectedCartPatient.selectedPrescriptionIds = new ArrayList<>();
			selectedCartPatient.selectedPrescriptionIds.add(prescription.prescriptionId);
			prescription.isSelected = true;
			App.selectedPatients.add(selectedCartPatient);
			// Adds the patient only if the list does not already contain it by equals, so a
			// matched existing patient is not added twice.
			if (!App.customer.patients.contains(patient))
				App.customer.patients.add(patient);
			// Clearing the in-progress prescription ends this flow; onCreateView and
			// showViewOrReplacePhotoOption read its firstName, so it must be set again before this
			// screen is rebuilt.
			App.newPrescription = null;
		}

		// Resets the back stack, then navigates twice so the cart opens with the patient list
		// beneath it.
		App.backStack = new TreeMap<>();
		FragmentNavigationManager.navigateToFragment(getActivity(), PatientListFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
		FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
		setContentShown(true);
	}
	
	private void savePrescriptionImage ()
	{
		// With no view, for example when a camera result arrives before recreation, only the flag
		// is set and onViewCreated repeats this call.
		if (getView() == null) {
			savePrescriptionImageAfterViewCreated = true;
		} else {
			savePrescriptionImageAfterViewCreated = false;

			// Hides the content while the save request is pending; processSavePrescriptionReply
			// shows it again.
			setContentShown(false);
			
			// Doctor id -1 marks a prescription given as a photo.
			Doctor doctor = new Doctor();
			doctor.doctorId = -1;
			
			App.newPrescription.doctorId = doctor.doctorId;
			RestSingleton.getInstance().savePrescription(App.newPrescription, doctor);
			
		}
	}

	/**
	 * False when there are no arguments or the "Edit" key is absent.
	 */
	public boolean isEdit() {
		boolean result = false;
		Bundle arguments = getArguments();
		if(arguments != null)
		{
			boolean isEdit = arguments.getBoolean("Edit", false);
			result = isEdit;
		}
		return result;
	}
	
	/**
	 * False when there are no arguments or the "FromRxWallet" key is absent.
	 */
	public boolean isFromRxWallet() {
		boolean result = false;
		Bundle arguments = getArguments();
		if(arguments != null)
		{
			boolean isFromRxWallet = arguments.getBoolean("FromRxWallet", false);
			result = isFromRxWallet;
		}
		return result;
	}
	
	
	/**
	 * Displays the photo prescription view/replace photo option with text provided if the user
	 * has picture prescription
	 */
	private void showViewOrReplacePhotoOption() {
		// Must run after mChooseDoctorTextView is assigned in onCreateView. The same view id is a
		// TextView in the phone layout and a TableRow in the tablet layout, and only phones have
		// the extra divider to reveal.
		mChooseDoctorTextView.setText(Phrase.from(getActivity(), R.string.picture_captured_for).put("name",
				App.newPrescription.firstName).format());

		View viewOrReplace;
		if (ScreenUtils.isPhone(getActivity())) {
			mContentView.findViewById(R.id.view_or_replace_photo_divider).setVisibility(View.VISIBLE);
			viewOrReplace = (TextView) mContentView.findViewById(R.id.view_or_replace_layout);
		} else {
			viewOrReplace = (TableRow) mContentView.findViewById(R.id.view_or_replace_layout);
		}
		viewOrReplace.setVisibility(View.VISIBLE);
		viewOrReplace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewOrReplacePhotoClicked();
			}
		});
	}

	/**
	 * Opens the photo view for a single prescription id converted to text; a null
	 * App.selectedPrescriptionId is passed as the string "null". The wallet flag is forwarded
	 * unchanged.
	 */
	public void viewOrReplacePhotoClicked() {
		Bundle arguments = new Bundle();
		arguments.putBoolean("FromRxWallet", isFromRxWallet());
		ArrayList<String> prescriptionIdAsList = new ArrayList<String>();
		prescriptionIdAsList.add(String.valueOf(App.selectedPrescriptionId));
		arguments.putStringArrayList("PrescriptionIds", prescriptionIdAsList);

		FragmentNavigationManager.navigateToFragment(getActivity(), PhotoViewFragment.class, true,
				arguments, FragmentNavigationManager.NavAnimDirection.NONE);
	}
}
