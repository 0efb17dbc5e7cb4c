/*
 * Runs the quantity-selection step for the shared prescription in App.newPrescription and the
 * shared cart entry in App.cartPatient. onCreateView binds the left and right eye panels, draws
 * them with resetView, and requests promotions for both brand ids. That request's callback builds
 * one RecommendedQuantityView per default quantity plus a trailing CustomQuantityView, then
 * preselects one of them. The QuantityListener callbacks store the choice on App.cartPatient, and
 * continue either routes to a name or customer screen or calls savePrescription. Replies arrive
 * over App.bus, which is registered only between onResume and onPause, and lead to the home tabs
 * and cart or to confirmation dialogs.
 */
package com.welmedex.ecomapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.events.CachedRxEvent;
import com.welmedex.ecomapp.listener.QuantityListener;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.DataResult;
import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.model.DeletePatientResponse;
import com.welmedex.ecomapp.model.DeletePrescriptionReply;
import com.welmedex.ecomapp.model.Lens;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Promotion;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.model.rest.ContactsService;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.DefaultQuantityDataHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.PrescriptionUtils;
import com.welmedex.ecomapp.utils.SavePrescriptionListener;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.welmedex.ecomapp.view.CustomQuantityView;
import com.welmedex.ecomapp.view.QuantityView;
import com.welmedex.ecomapp.view.RecommendedQuantityView;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements QuantityListener so the quantity views can report choices and continue clicks back
 * here, and SavePrescriptionListener so PrescriptionUtils, which receives this fragment, can hand
 * back a saved result or the patient to delete.
 */
public class AddQuantityFragment extends ProgressFragment implements AnimateBack, QuantityListener, View.OnTouchListener, SavePrescriptionListener {

	/**
	 * Root of the inflated layout; it is also passed to each RecommendedQuantityView and used for
	 * keyboard dismissal, and it is nulled in onDestroyView.
	 */
	protected View mContentView;
	private Button continueButton;

	private ImageView leftEyeImageView;
	private TextView leftEyeProductNameTextView;
	private TextView leftEyeAddTextView;
	private ImageView rightEyeImageView;
	private TextView rightEyeProductNameTextView;
	private TextView rightEyeAddTextView;
	private View leftEyeLayout;
	private View addLeftEyeLayout;
	private View rightEyeLayout;
	private View addRightEyeLayout;
	private View editLeftEyeButton;
	private View editRightEyeButton;
	/**
	 * Container the promotions callback fills. Because onDestroyView sets it to null, a late
	 * callback can see that and skip building views.
	 */
	private LinearLayout mQuantitiesLayout;
	/**
	 * Holds every quantity option in display order: the recommended views first, then exactly one
	 * CustomQuantityView last. Index i below the custom view therefore matches entry i of
	 * defaultQuantityDataList.
	 */
	private ArrayList<QuantityView> recommendedQuantityViews;
	/**
	 * Side panel that shows the selected option's details; it is only filled on large tablets.
	 */
	private FrameLayout mQuantityDetailsLayout;
	/**
	 * Promotions from the latest fetch, or an empty list after a failed request.
	 */
	private ArrayList<Promotion> brandPromotions;
	/**
	 * Set through setPatientToDelete and read when a delete-patient response or error 11169
	 * arrives, so it must be set before either event reaches this fragment.
	 */
	private Patient patientToDelete;

	/**
	 * Screen position of the last touch on the continue button, written by onTouch.
	 */
	private float x, y;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Almost every method here dereferences App.cartPatient and App.newPrescription without a
		// null check, so both are created before any view is built.
		if (App.cartPatient == null) {
			MMLogger.leaveBreadcrumb("Creating new CartPatient on AddQuantityFragment");
			App.cartPatient = new CartPatient();
		}
		if (App.newPrescription == null) {
			App.newPrescription = new NewPrescription();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Save, delete and error events are only received while the fragment is resumed; onPause
		// unregisters to match.
		App.bus.register(this);
		TrackingHelper.Companion.trackPage("Quantity Selection", null, null);
		
		// Repeats the onCreate guard so a resumed fragment also works with a non-null
		// prescription.
		if (App.newPrescription == null) {
			App.newPrescription = new NewPrescription();
		}
		
		setHasOptionsMenu(true);

	}

	@Override
	public void onPause() {
		super.onPause();
		App.bus.unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mContentView = getActivity().getLayoutInflater().inflate(R.layout.add_quantity, container, false);

		continueButton = (Button) mContentView.findViewById(R.id.customer_continue_button);
		// The touch listener returns false, so the click listener below still fires after the
		// touch position is recorded.
		continueButton.setOnTouchListener(this);
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				continueButtonClicked();
			}
		});
		
		rightEyeLayout = mContentView.findViewById(R.id.patientDetailsListItemRightEyeLayout);
		editRightEyeButton = mContentView.findViewById(R.id.edit_right_eye);
		editRightEyeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BottomSheet.Builder builder = new BottomSheet.Builder(getActivity()).title(getString(R.string.edit_right_eye));
				// Swap is offered only when an eye has no lens or the two brand ids differ. The
				// null checks come first so brandId is never read from a missing lens.
				if(App.newPrescription.leftEyeLens == null || App.newPrescription.rightEyeLens == null || !App.newPrescription.leftEyeLens.brandId.equals(App.newPrescription.rightEyeLens.brandId)) {
					builder.sheet(R.id.swap_eye, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_shuffle_black_24dp, R.color.bottom_sheet_icon_color), getString(R.string.swap_with_left_eye));
				}
				builder.sheet(R.id.change_brand, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_find_replace_black_24dp, R.color.bottom_sheet_icon_color), getString(R.string.change_brand))
						.sheet(R.id.remove, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_remove_circle_outline_black_24dp, R.color.bottom_sheet_icon_color), getString(R.string.remove))
						.listener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// which is the id given to each sheet entry, so the cases match
								// R.id values rather than list positions.
								switch (which) {
									case R.id.remove:
										removeEye(EyePosition.RIGHT);
										break;
									case R.id.change_brand:
										changeBrand(EyePosition.RIGHT);
										break;
									case R.id.swap_eye:
										swapEyes();
										break;
									default:
										break;
								}
							}
						}).show();

			}
		});
		addRightEyeLayout = mContentView.findViewById(R.id.add_right_eye_layout);
		addRightEyeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does the same as changeBrand(EyePosition.RIGHT). The ActionBar arguments are
				// added only when ScreenUtils does not report a large screen.
				ChooseProductSearchOptionDialogFragment searchDialog = new ChooseProductSearchOptionDialogFragment();
				Bundle args = new Bundle();
				args.putInt("EyePosition", EyePosition.RIGHT.getAsInt());
				if (!ScreenUtils.isLargeScreen(getActivity())) {
					args.putString("ActionBarColor", "blue");
					args.putString("ActionBarIcon", "back");
				}
				searchDialog.setArguments(args);
				FragmentNavigationManager.navigateToFragment(getActivity(), searchDialog, true, FragmentNavigationManager.NavAnimDirection.FORWARD);
			}
		});
		rightEyeImageView = (ImageView) mContentView.findViewById(R.id.patientDetailsListItemRightEyeProductImageView);
		rightEyeProductNameTextView = (TextView) mContentView.findViewById(R.id.patientDetailsListItemRightEyeProductNameTextView);
		rightEyeAddTextView = (TextView) mContentView.findViewById(R.id.right_eye_add_text_view);
		leftEyeLayout = mContentView.findViewById(R.id.patientDetailsListItemLeftEyeLayout);
		editLeftEyeButton = mContentView.findViewById(R.id.edit_left_eye);
		editLeftEyeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BottomSheet.Builder builder = new BottomSheet.Builder(getActivity()).title(getString(R.string.edit_left_eye));
				if(App.newPrescription.leftEyeLens == null || App.newPrescription.rightEyeLens == null || !App.newPrescription.leftEyeLens.brandId.equals(App.newPrescription.rightEyeLens.brandId)) {
					builder.sheet(R.id.swap_eye, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_shuffle_black_24dp, R.color.bottom_sheet_icon_color), getString(R.string.swap_with_right_eye));
				}
				builder.sheet(R.id.change_brand, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_find_replace_black_24dp, R.color.bottom_sheet_icon_color), getString(R.string.change_brand))
						.sheet(R.id.remove, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_remove_circle_outline_black_24dp, R.color.bottom_sheet_icon_color), getString(R.string.remove))
						.listener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case R.id.remove:
										removeEye(EyePosition.LEFT);
										break;
									case R.id.change_brand:
										changeBrand(EyePosition.LEFT);
										break;
									case R.id.swap_eye:
										swapEyes();
										break;
									default:
										break;
								}
							}
						}).show();
			}
		});
		addLeftEyeLayout = mContentView.findViewById(R.id.add_left_eye_layout);
		addLeftEyeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Left-eye counterpart of the add handler above, matching
				// changeBrand(EyePosition.LEFT).
				ChooseProductSearchOptionDialogFragment searchDialog = new ChooseProductSearchOptionDialogFragment();
				Bundle args = new Bundle();
				args.putInt("EyePosition", EyePosition.LEFT.getAsInt());
				if (!ScreenUtils.isLargeScreen(getActivity())) {
					args.putString("ActionBarColor", "blue");
					args.putString("ActionBarIcon", "back");
				}
				searchDialog.setArguments(args);
				FragmentNavigationManager.navigateToFragment(getActivity(), searchDialog, true, FragmentNavigationManager.NavAnimDirection.FORWARD);
			}
		});

		leftEyeImageView = (ImageView) mContentView.findViewById(R.id.patientDetailsListItemLeftEyeProductImageView);
		leftEyeProductNameTextView = (TextView) mContentView.findViewById(R.id.patientDetailsListItemLeftEyeProductNameTextView);
		leftEyeAddTextView = (TextView) mContentView.findViewById(R.id.left_eye_add_text_view);

		mQuantityDetailsLayout = (FrameLayout) mContentView.findViewById(R.id.person_add_name_quantity_details);

		Toolbar toolbar = (Toolbar) mContentView.findViewById(R.id.patient_add_name_toolbar);
		toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, R.color.white));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toolbar arrow defers to the activity's own back handling.
				getActivity().onBackPressed();
			}
		});
		((MyActivity) getActivity()).initToolbarMenu(toolbar, null);

		// resetView reads every eye view looked up above, so it must run after them.
		// mQuantitiesLayout is looked up before the request so that the callback finds it set.
		resetView();
		mQuantitiesLayout = (LinearLayout) mContentView.findViewById(R.id.quantity_containers_layout);

		// A null brand id stands for an eye with no lens and is passed through as is.
		String leftBrandId = null;
		if(App.newPrescription.leftEyeLens != null) {
			leftBrandId = App.newPrescription.leftEyeLens.brandId;
		}
		String rightBrandId = null;
		if(App.newPrescription.rightEyeLens != null) {
			rightBrandId = App.newPrescription.rightEyeLens.brandId;
		}

		getPrescriptionPromotions(leftBrandId, rightBrandId);

		return mContentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Names are kept only when editing, editing from the cart, coming from the Rx wallet, or
		// matching an existing patient. Otherwise they are cleared, which makes
		// continueButtonClicked route to AddNameFragment because lastName is then empty.
		if (!isEdit() && !isEditFromCart() && !isFromRxWallet() && !patientAlreadyExists()) {
			App.newPrescription.firstName = null;
			App.newPrescription.lastName = null;
		}
		// Content stays hidden until updatePromotions finishes and calls setContentShown(true).
		setContentShown(false);

	}

	/**
	 * Matches both names against the customer's patients, ignoring case, so "ann"/"LEE" matches a
	 * stored Ann Lee. Returns false when either name is empty or when the customer or its patient
	 * list is null.
	 */
	private boolean patientAlreadyExists() {
		if (StringUtils.isNotEmpty(App.newPrescription.firstName) && StringUtils.isNotEmpty(App.newPrescription.lastName) && App.customer != null && App.customer.patients != null) {
			for (Patient patient : App.customer.patients) {
				if (patient.firstName.equalsIgnoreCase(App.newPrescription.firstName) && patient.lastName.equalsIgnoreCase(App.newPrescription.lastName)) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Deselects every view except the one at currentSelectedIndex. With four views and index 2,
	 * views 0, 1 and 3 are deselected; an index of -1 from indexOf deselects all of them.
	 */
	public void deselectOtherViews(int currentSelectedIndex, boolean isAnimatedDeselect) {
		for (int i = 0; i < recommendedQuantityViews.size(); i++) {
			if (i != currentSelectedIndex) {
				recommendedQuantityViews.get(i).setSelected(false, isAnimatedDeselect);
			}
		}
	}

	/**
	 * For each eye that has a lens, shows the product panel and edit button. For an empty eye,
	 * shows the add panel with a tinted plus icon and makes edit INVISIBLE, which keeps its layout
	 * space, rather than GONE.
	 */
	public void resetView() {
		if(App.newPrescription != null) {
			if(App.newPrescription.rightEyeLens != null) {
				rightEyeLayout.setVisibility(View.VISIBLE);
				addRightEyeLayout.setVisibility(View.GONE);
				editRightEyeButton.setVisibility(View.VISIBLE);

				// The brand looked up here supplies both the image URLs and the name shown.
				final Brand rightBrand = BrandHelper.getBrandById(App.newPrescription.rightEyeLens.brandId);

				// The listener waits until the view has a measured width and then removes itself,
				// so it runs once. It then loads an image URL sized to that width, fitted and
				// centred. Returning true lets every draw proceed.
				rightEyeImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (rightEyeImageView != null && rightEyeImageView.getWidth() > 0) {
							rightEyeImageView.getViewTreeObserver().removeOnPreDrawListener(this);
							String imageUrl = rightBrand.getImageUrl(rightEyeImageView.getWidth());

							Picasso.with(getActivity())
									.load(imageUrl)
									.centerInside()
									.fit()
									.into(rightEyeImageView);
						}
						return true;
					}
				});

				// Initial image load before the view has been measured
				Picasso.with(getActivity())
						.load(rightBrand.getImageUrl())
						.into(rightEyeImageView);

				rightEyeProductNameTextView.setText(rightBrand.brandName);
			} else {
				rightEyeLayout.setVisibility(View.GONE);
				addRightEyeLayout.setVisibility(View.VISIBLE);
				editRightEyeButton.setVisibility(View.INVISIBLE);

				rightEyeAddTextView.setCompoundDrawablesWithIntrinsicBounds(
						null, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_add_circle_outline_black_48dp, R.color.blue_button), null, null);
			}
			if(App.newPrescription.leftEyeLens != null) {
				leftEyeLayout.setVisibility(View.VISIBLE);
				addLeftEyeLayout.setVisibility(View.GONE);
				editLeftEyeButton.setVisibility(View.VISIBLE);

				// Same two-step lookup as the right eye: the brand supplies the name, and the
				// pre-draw listener loads a width-sized image once the view is measured.
				final Brand leftBrand = BrandHelper.getBrandById(App.newPrescription.leftEyeLens.brandId);

				leftEyeImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (leftEyeImageView != null && leftEyeImageView.getWidth() > 0) {
							leftEyeImageView.getViewTreeObserver().removeOnPreDrawListener(this);
							String imageUrl = leftBrand.getImageUrl(leftEyeImageView.getWidth());

							Picasso.with(getActivity())
									.load(imageUrl)
									.centerInside()
									.fit()
									.into(leftEyeImageView);
						}
						return true;
					}
				});

				leftEyeProductNameTextView.setText(leftBrand.brandName);
			} else {
				leftEyeLayout.setVisibility(View.GONE);
				addLeftEyeLayout.setVisibility(View.VISIBLE);
				editLeftEyeButton.setVisibility(View.INVISIBLE);

				
				leftEyeAddTextView.setCompoundDrawablesWithIntrinsicBounds(
						null, AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_add_circle_outline_black_48dp, R.color.blue_button), null, null);
			}
		}
	}
	
	/**
	 * Removing the only remaining lens abandons the whole entry: the back stack is cleared, the
	 * first selected prescription is unmarked, this cart patient is dropped from
	 * App.cartPatientList, and the app returns to HomeFragment. Removing one of two lenses clears
	 * that lens and refetches quantities for the other.
	 */
	private void removeEye(EyePosition eyePosition) {
		switch(eyePosition) {
			case LEFT:
				if(App.newPrescription.rightEyeLens == null) {
					App.backStack.clear();
					if(App.cartPatient != null) {
						if(App.cartPatient.selectedPrescriptionList != null && App.cartPatient.selectedPrescriptionList.size() > 0) {
							App.cartPatient.selectedPrescriptionList.get(0).isSelected = false;
						}
						if(App.cartPatientList != null) {
							App.cartPatientList.remove(App.cartPatient);
						}
					}

					FragmentNavigationManager.navigateToFragment(getActivity(), HomeFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
				} else {
					App.newPrescription.leftEyeLens = null;
					resetQuantity();
				}
				break;
			case RIGHT:
				if(App.newPrescription.leftEyeLens == null) {
					App.backStack.clear();
					if(App.cartPatient != null) {
						if(App.cartPatient.selectedPrescriptionList != null && App.cartPatient.selectedPrescriptionList.size() > 0) {
							App.cartPatient.selectedPrescriptionList.get(0).isSelected = false;
						}
						if(App.cartPatientList != null) {
							App.cartPatientList.remove(App.cartPatient);
						}
					}
					FragmentNavigationManager.navigateToFragment(getActivity(), HomeFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
				} else {
					App.newPrescription.rightEyeLens = null;
					resetQuantity();
				}
				break;
		}
		
		// Runs in both cases, so the eye panels also redraw after navigation to HomeFragment has
		// been started.
		resetView();
	}
	
	/**
	 * Opens the product search screen for the given eye with a forward animation, passing the same
	 * arguments as the add-eye handlers.
	 */
	private void changeBrand(EyePosition eyePosition) {
		ChooseProductSearchOptionDialogFragment searchDialog = new ChooseProductSearchOptionDialogFragment();
		Bundle args = new Bundle();
		args.putInt("EyePosition", eyePosition.getAsInt());
		if(!ScreenUtils.isLargeScreen(getActivity())) {
			args.putString("ActionBarColor", "blue");
			args.putString("ActionBarIcon", "back");
		}
		searchDialog.setArguments(args);
		FragmentNavigationManager.navigateToFragment(getActivity(), searchDialog, true, FragmentNavigationManager.NavAnimDirection.FORWARD);
	}
	
	/**
	 * Swaps the two lenses and keeps the chosen quantity and every option view in step, so left
	 * and right counts follow their lens. A null lens simply moves to the other side.
	 */
	private void swapEyes() {
		Lens temp = App.newPrescription.leftEyeLens;
		App.newPrescription.leftEyeLens = App.newPrescription.rightEyeLens;
		App.newPrescription.rightEyeLens = temp;

		if(App.cartPatient != null && App.cartPatient.selectedQuantity != null) {
			App.cartPatient.selectedQuantity.swapEyes();
		}

		// Views are swapped in place rather than rebuilt, so the current selection is kept.
		for (QuantityView recommendedQtyView : recommendedQuantityViews) {
			recommendedQtyView.swapEyes();
		}

		resetView();
	}

	/**
	 * Drops every option view and the chosen quantity, hides the content, and fetches promotions
	 * for the lenses now present. Because selectedQuantity is null, updatePromotions then
	 * preselects the first option.
	 */
	private void resetQuantity() {
		setContentShown(false);
		mQuantitiesLayout.removeAllViews();
		App.cartPatient.selectedQuantity = null;

		String leftBrandId = null;
		if (App.newPrescription.leftEyeLens != null) {
			leftBrandId = App.newPrescription.leftEyeLens.brandId;
		}
		String rightBrandId = null;
		if (App.newPrescription.rightEyeLens != null) {
			rightBrandId = App.newPrescription.rightEyeLens.brandId;
		}

		getPrescriptionPromotions(leftBrandId, rightBrandId);
	}

	void continueButtonClicked() {
		// When no quantity has been chosen, nothing happens beyond the dialog shown by
		// isFormComplete.
		if (isFormComplete()) {
			// The breadcrumb names the chosen quantity. In custom mode it adds the count for each
			// eye that has a brand, e.g. "<description> Selected RightQty: 3 LeftQty: 2".
			String qtyBreadcrumb = App.cartPatient.selectedQuantity.commonQuantityDescription + " Selected";
			if (App.cartPatient.selectedQuantity.isCustomQuantityMode) {
				if (App.cartPatient.selectedQuantity.rightBrandName != null) {
					qtyBreadcrumb += " RightQty: " + String.valueOf(App.cartPatient.selectedQuantity.rightQuantity);
				}
				if (App.cartPatient.selectedQuantity.leftBrandName != null) {
					qtyBreadcrumb += " LeftQty: " + String.valueOf(App.cartPatient.selectedQuantity.leftQuantity);
				}
			}

			MMLogger.leaveBreadcrumb(qtyBreadcrumb);
			((MyActivity) getActivity()).dismissKeyboard(mContentView);
			// Outside the edit-from-cart path, the route depends on the names. A missing last
			// name, or a missing first name when showPatientName is set, goes to AddNameFragment.
			// A missing first name alone goes to CreateCustomerFragment. With both names present,
			// the prescription is saved with its own doctor.
			if (!isEditFromCart()) {
				if ((App.newPrescription.showPatientName && StringUtils.isEmpty(App.newPrescription.firstName)) || StringUtils.isEmpty(App.newPrescription.lastName)) {
					Bundle args = new Bundle();

					// Forwards the edit id only when one exists, along with the Edit and
					// FromRxWallet flags.
					if (getEditingPrescriptionId() != null) {
						args.putString("EditingPrescriptionId", getEditingPrescriptionId());
					}
					args.putBoolean("Edit", isEdit());
					args.putBoolean("FromRxWallet", isFromRxWallet());

					FragmentNavigationManager.navigateToFragment(getActivity(), AddNameFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
				} else if (StringUtils.isEmpty(App.newPrescription.firstName)) {
					FragmentNavigationManager.navigateToFragment(getActivity(), CreateCustomerFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
				} else {
					setContentShown(false);
					RestSingleton.getInstance().savePrescription(App.newPrescription, App.newPrescription.doctor, false);
				}
			} else {
				// Editing from the cart saves at once, taking the doctor from the first selected
				// cart prescription, so that list must be non-empty here.
				setContentShown(false);
				RestSingleton.getInstance().savePrescription(App.newPrescription, App.cartPatient.selectedPrescriptionList.get(0).doctor, false);
			}
		}
	}

	/**
	 * Returns true only when a quantity has been chosen; otherwise it shows a dialog asking for
	 * one and returns false.
	 */
	protected boolean isFormComplete() {
		boolean formCompleted = false;
		if (App.cartPatient.selectedQuantity == null && !formCompleted) {
			AlertDialog alert = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.select_a_quantity)
				.setMessage(R.string.select_a_quantity_to_continue)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
			alert.show();
		} else if (!formCompleted){
			formCompleted = true;
		}

		return formCompleted;
	}

	@Override
	public void onQuantityChanged(DefaultQuantity selectedQuantity, int reorderPeriodInDays) {
		InputUtils.dismissSoftKeyboard(getActivity(), getView());
		App.cartPatient.selectedQuantity = selectedQuantity;
		App.cartPatient.reorderPeriodInDays = reorderPeriodInDays;
	}

	@Override
	public void onContinueClicked() {
		continueButtonClicked();
	}

	/**
	 * Both brand ids may be null when an eye has no lens. The callback may arrive after
	 * onDestroyView has cleared mQuantitiesLayout, so the options are only built while the layout
	 * exists. On failure the options are built without promotions.
	 */
	public void getPrescriptionPromotions(String leftBrandId, String rightBrandId) {
		ContactsService service = RestSingleton.getInstance().getService();
		service.getPrescriptionPromotions(leftBrandId, rightBrandId, new Callback<DataResult<ArrayList<Promotion>>>() {
			@Override
			public void success(DataResult<ArrayList<Promotion>> dataResult, Response response) {
				// The list is kept for updatePromotions; when the view is already gone it is
				// stored but no views are built.
				brandPromotions = dataResult.result;
				if(mQuantitiesLayout != null) {
					updatePromotions();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				error.printStackTrace();
				brandPromotions = new ArrayList<>();
				if(mQuantitiesLayout != null) {
					updatePromotions();
				}
			}
		});
	}

	/**
	 * Rebuilds the options from the current lenses and brandPromotions, then restores the previous
	 * choice. The flag given to getDefaultQuantityDataList is whether no quantity has been chosen
	 * yet. Views are only appended, so mQuantitiesLayout must exist and be empty.
	 */
	public void updatePromotions() {
		Brand leftBrand = null;
		if(App.newPrescription.leftEyeLens != null) {
			leftBrand = BrandHelper.getBrandById(App.newPrescription.leftEyeLens.brandId);
		}

		Brand rightBrand = null;
		if(App.newPrescription.rightEyeLens != null) {
			rightBrand = BrandHelper.getBrandById(App.newPrescription.rightEyeLens.brandId);
		}

		DefaultQuantityDataHelper defaultQuantityDataHelper = new DefaultQuantityDataHelper(leftBrand, rightBrand, brandPromotions);
		App.cartPatient.defaultQuantityDataList = defaultQuantityDataHelper.getDefaultQuantityDataList((App.cartPatient.selectedQuantity == null));
		List<DefaultQuantity> defaultQuantities = App.cartPatient.defaultQuantityDataList;

		// With three default quantities, views 0 to 2 are RecommendedQuantityView, with only index
		// 0 flagged as first, and view 3 is the CustomQuantityView, which receives the same list.
		recommendedQuantityViews = new ArrayList<>();
		QuantityView recommendedQtyView;
		for(int i = 0; i < defaultQuantities.size(); i++) {
			recommendedQtyView = new RecommendedQuantityView(getActivity(), this, mContentView);
			recommendedQuantityViews.add(recommendedQtyView);
			((RecommendedQuantityView)recommendedQtyView).setDefaultQuantity(defaultQuantities.get(i), (i == 0));
		}
		recommendedQtyView = new CustomQuantityView(getActivity(), this);
		((CustomQuantityView)recommendedQtyView).setDefaultQuantities(defaultQuantities);
		recommendedQuantityViews.add(recommendedQtyView);

		for(int i = 0; i < recommendedQuantityViews.size(); i++) {
			recommendedQtyView = recommendedQuantityViews.get(i);
			// Each view selects itself on click, with animation.
			recommendedQtyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setSelectedView((QuantityView) view, true);
				}
			});
			mQuantitiesLayout.addView(recommendedQtyView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		// To restore a choice, a default quantity equal to the saved one selects its view. If none
		// matches, the saved left and right counts are loaded into the custom view and it is
		// selected. recommendedQtyView still holds the last view from the loop above, which is the
		// custom view.
		boolean preSelectedFirst = true;
		if(App.cartPatient.selectedQuantity != null) {
			boolean setCustom = true;

			for (int i = 0; i < defaultQuantities.size(); i++) {
				if (defaultQuantities.get(i).equals(App.cartPatient.selectedQuantity)) {
					setSelectedView(recommendedQuantityViews.get(i), false);
					setCustom = false;
				}
			}

			if (setCustom) {
				CustomQuantityView customQtyView = (CustomQuantityView) recommendedQuantityViews.get(recommendedQuantityViews.size() - 1);
				customQtyView.setCurrentQuantity(App.cartPatient.selectedQuantity.leftQuantity, App.cartPatient.selectedQuantity.rightQuantity);
				setSelectedView(recommendedQtyView, false);
			}

			preSelectedFirst = false;

		}

		// With nothing chosen, the first option is selected without animation; if there are no
		// default quantities, that is the custom view.
		if(preSelectedFirst) {
			setSelectedView(recommendedQuantityViews.get(0), false);
		}

		// Content hidden since onViewCreated or resetQuantity is shown again here.
		setContentShown(true);
	}

	/**
	 * Selecting an already-selected view does nothing. Otherwise the view is selected and all
	 * others are deselected. On large tablets its details view is also moved into
	 * mQuantityDetailsLayout, after being detached from a LinearLayout parent, because Android
	 * refuses to add a view that already has a parent.
	 */
	@Override
	public void setSelectedView(QuantityView selectedView, boolean animated) {
		// dismiss the keyboard
		InputUtils.dismissSoftKeyboard(getActivity(), mContentView);

		if(!selectedView.isSelected()) {
			selectedView.setSelected(true, animated);

			int selectedIndex = recommendedQuantityViews.indexOf(selectedView);
			deselectOtherViews(selectedIndex, animated);

			if(ScreenUtils.isLargeTablet(getActivity())) {
				mQuantityDetailsLayout.removeAllViews();
				View detailsView = selectedView.getDetailsView();
				if(detailsView.getParent() instanceof LinearLayout) {
					((LinearLayout) detailsView.getParent()).removeView(detailsView);
				}
				mQuantityDetailsLayout.addView(detailsView);
				mQuantityDetailsLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_selected));
			}
		}
	}

	/**
	 * A direct EditFromCart argument wins; otherwise the flag is read from the SaveState JSON
	 * string. Missing keys or malformed JSON give false. For example, SaveState
	 * {"EditFromCart":true} with no direct key gives true.
	 */
	public boolean isEditFromCart() {
		boolean isEditFromCart = false;
		Bundle arguments = getArguments();
		if (arguments != null && arguments.containsKey("EditFromCart")) {
			isEditFromCart = arguments.getBoolean("EditFromCart", false);
		}
		else if (getArguments() != null && getArguments().containsKey("SaveState")) {
			String saveState = getArguments().getString("SaveState");
			if(saveState != null) {
				try {
					JSONObject saveStateJSON = new JSONObject(saveState);
					if(saveStateJSON.has("EditFromCart")) {
						isEditFromCart = saveStateJSON.getBoolean("EditFromCart");
					}
				} catch (JSONException e) {
					// malformed save state is ignored
				}
			}
		}

		return isEditFromCart;
	}

	/**
	 * Same lookup order as isEditFromCart: the direct argument first, then the SaveState JSON. The
	 * result is null when neither holds the id or when the JSON is malformed.
	 */
	public String getEditingPrescriptionId() {
		String editingPrescriptionId = null;
		Bundle arguments = getArguments();
		if (arguments != null && arguments.containsKey("EditingPrescriptionId")) {
			editingPrescriptionId = arguments.getString("EditingPrescriptionId", null);
		}
		else if (getArguments() != null && getArguments().containsKey("SaveState")) {
			String saveState = getArguments().getString("SaveState");
			if(saveState != null) {
				try {
					JSONObject saveStateJSON = new JSONObject(saveState);
					if(saveStateJSON.has("EditingPrescriptionId")) {
						editingPrescriptionId = saveStateJSON.getString("EditingPrescriptionId");
					}
				} catch (JSONException e) {
					// malformed save state is ignored
				}
			}
		}

		return editingPrescriptionId;
	}

	@Subscribe
	public void handleSavePrescriptionReply(SavePrescriptionReply savePrescriptionReply) {

		PrescriptionUtils.handleSavePrescriptionReply(savePrescriptionReply, this, getEditingPrescriptionId(), isFromRxWallet(), isEditFromCart());
	}

	@Subscribe
	public void handleDeletePrescriptionReply(DeletePrescriptionReply deletePrescriptionReply) {
		if (deletePrescriptionReply.success) {
			PrescriptionUtils.removePrescriptionFromCache((MyActivity)getActivity(), deletePrescriptionReply.prescriptionId);

			if(!deletePrescriptionReply.wasEdited) {
				App.backStack.clear();
				FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
			}
		}
		else {
			setContentShown(true);
		}

		if(deletePrescriptionReply.wasEdited) {
			App.backStack.clear();
			Bundle args = new Bundle();
			args.putBoolean("TrackFirstPageView", false);
			FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.NONE);
			Bundle cartFragmentArgs = new Bundle();
			cartFragmentArgs.putBoolean("IsPrescriptionUpdated", true);
			FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, cartFragmentArgs, FragmentNavigationManager.NavAnimDirection.FORWARD);
		}
	}

	@Subscribe
	public void handleDeletePatientResponse(DeletePatientResponse deletePatientResponse) {
		if(deletePatientResponse.success) {
			if(App.cartPatientList != null) {
				// Matches are collected first and removed afterwards, so App.cartPatientList is
				// not modified while it is being iterated.
				List<CartPatient> patientsToRemove = new ArrayList<>();
				for (CartPatient p : App.cartPatientList) {
					if(p.getPatient().patientId.equals(patientToDelete.patientId)) {
						patientsToRemove.add(p);
					}
				}
				App.cartPatientList.removeAll(patientsToRemove);
			}

			if(App.currentPatient != null && App.currentPatient.equals(patientToDelete)) {
				App.currentPatient = null;
			}

			App.customer.patients.remove(patientToDelete);

			App.backStack.clear();
			FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);

			Bundle cartFragmentArgs = new Bundle();
			cartFragmentArgs.putBoolean("IsPrescriptionUpdated", true);
			FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, cartFragmentArgs, FragmentNavigationManager.NavAnimDirection.FORWARD);
		}
	}

	@Subscribe
	public void handleError(final com.welmedex.ecomapp.model.Error error) {
		// Only error codes 11168 and 11169 are acted on; any other error is ignored here.
		if(error.code != null && error.code.equals("11168")) {
			// For 11168 on an edited prescription, the only button is OK, which calls
			// deletePrescription for the id being edited. Otherwise the error text is shown with
			// Remove, which deletes App.selectedPrescriptionId, and Cancel, which shows the
			// content again.
			if(error.result != null && error.result.result != null && error.result.result instanceof DeletePrescriptionReply && ((DeletePrescriptionReply)error.result.result).wasEdited) {
				AlertDialog warningDialog = new AlertDialog.Builder(getActivity())
						.setMessage(getString(R.string.editing_rx_force_delete))
						.setPositiveButton(getResources().getString(R.string.ok),
										   new DialogInterface.OnClickListener() {
											   public void onClick(DialogInterface dialog, int which) {
												   setContentShown(false);
												   RestSingleton.getInstance().deletePrescription(getEditingPrescriptionId(), true, true, null);
												   dialog.cancel();
												   setContentShown(true);
											   }
										   }).create();
				// Dismissing the warning in any way leaves the content hidden.
				warningDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						setContentShown(false);
					}
				});
				warningDialog.show();
			} else {
				new AlertDialog.Builder(getActivity())
						.setMessage(error.description)
						.setPositiveButton(getResources().getString(R.string.remove),
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													setContentShown(false);
													RestSingleton.getInstance().deletePrescription(App.selectedPrescriptionId, true, false, null);
												}
											})
						.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													dialog.cancel();
													setContentShown(true);
												}
											}).create().show();
			}
		} else if(error.code != null && error.code.equals("11169")) {

			// For 11169, Remove calls deletePatient for patientToDelete. Cancel clears the back
			// stack and opens the home tabs and then the cart.
			new android.app.AlertDialog.Builder(getActivity())
					.setMessage(error.description)
					.setPositiveButton(getResources().getString(R.string.remove),
									   new DialogInterface.OnClickListener() {
										   public void onClick(DialogInterface dialog, int which) {
											   setContentShown(false);
											   RestSingleton.getInstance().deletePatient(patientToDelete.patientId, true);
										   }
									   })
					.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

							App.backStack.clear();
							FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);

							Bundle cartFragmentArgs = new Bundle();
							cartFragmentArgs.putBoolean("IsPrescriptionUpdated", true);
							FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, cartFragmentArgs, FragmentNavigationManager.NavAnimDirection.FORWARD);
						}
					}).create().show();
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int[] newxy = new int[2];
		view.getLocationOnScreen(newxy);
		x = newxy[0] + event.getX();
		y = newxy[1];
		return false;
	}

	/**
	 * False when there are no arguments or no Edit key; unlike isEditFromCart, SaveState is not
	 * consulted.
	 */
	public boolean isEdit() {
		boolean isEdit = false;
		Bundle arguments = getArguments();
		if (arguments != null) {
			isEdit = arguments.getBoolean("Edit", false);
		}
		return isEdit;
	}

	/**
	 * Reads only the direct FromRxWallet argument, defaulting to false.
	 */
	public boolean isFromRxWallet() {
		boolean isFromRxWallet = false;
		Bundle arguments = getArguments();
		if (arguments != null) {
			isFromRxWallet = arguments.getBoolean("FromRxWallet", false);
		}
		return isFromRxWallet;
	}

	@Override
	public void setPatientToDelete(Patient patientToDelete) {
		this.patientToDelete = patientToDelete;
	}

	@Override
	public void patientIsSaved(SavePrescriptionReply savePrescriptionReply) {
		App.backStack = new TreeMap<>();
		Bundle args = new Bundle();
		args.putBoolean("TrackFirstPageView", false);
		FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.NONE);
		FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
	}

	@Subscribe
	public void handleCachedRxEvent(CachedRxEvent cachedRxEvent) {
		App.backStack = new TreeMap<>();
		Bundle args = new Bundle();
		args.putBoolean("TrackFirstPageView", false);
		FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.NONE);
		FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		mContentView = null;
		continueButton = null;
		leftEyeImageView = null;
		leftEyeProductNameTextView = null;
		leftEyeAddTextView = null;
		rightEyeImageView = null;
		rightEyeProductNameTextView = null;
		rightEyeAddTextView = null;
		leftEyeLayout = null;
		addLeftEyeLayout = null;
		rightEyeLayout = null;
		addRightEyeLayout = null;
		editLeftEyeButton = null;
		editRightEyeButton = null;
		mQuantitiesLayout = null;
		recommendedQuantityViews = null;
		mQuantityDetailsLayout = null;
	}
}
