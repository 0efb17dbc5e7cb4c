/*
 * Start screen for finding a lens product, either by scanning the box or by searching for a brand;
 * both lead to the next fragment with a bundle built from this fragment's arguments. When the
 * arguments already carry an eye position, the buttons navigate straight away. Otherwise a dialog
 * asks which eyes the product is for, stores the choice as NewEyePosition (plus AddOtherEye for
 * different boxes), clears both lens selections on App.newPrescription and then navigates. The
 * title follows the eye position or the patient's name, and the EditFromCart or FromRxWallet flag
 * is passed along.
 */
package com.welmedex.ecomapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.utils.AdXHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;

public class ChooseProductSearchOptionFragment extends Fragment  implements StateRestoreFragment {

    private View mContentView;
    
    private View mScanButton;
    private View mSearchButton;
    
    private TextView mSearchBrandsLogo;
	private TextView mScanBoxLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackingHelper.Companion.trackPage(getResources().getString(R.string.products_header_text), null, null);
        // Created if missing because the title logic and the dialog handlers read and write its
        // fields.
        if (App.newPrescription == null) {
            App.newPrescription = new NewPrescription();
        }

        EyePosition eyePosition = getEyePosition();
        // Title priority: a right or left eye position wins, then the full name when both parts
        // are non-empty, else the generic header. Example: no eye position, first name "Ann" and
        // an empty last name give the header text.
        if(eyePosition == EyePosition.RIGHT) {
            getActivity().setTitle(R.string.select_eyes_right_eye_button_text);
        } else if(eyePosition == EyePosition.LEFT) {
            getActivity().setTitle(R.string.select_eyes_left_eye_button_text);
        } else if (App.newPrescription.firstName != null && !App.newPrescription.firstName.equalsIgnoreCase("")
            && App.newPrescription.lastName != null && !App.newPrescription.lastName.equalsIgnoreCase("")) {
            getActivity().setTitle(App.newPrescription.firstName + " " + App.newPrescription.lastName);
        } else {
            getActivity().setTitle(R.string.products_header_text);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mContentView = getActivity().getLayoutInflater().inflate(R.layout.choose_product_search_option, null, false);

		// The icon box gets the FontAwesome asset font only on tablets. On phones it keeps its
		// default typeface and mScanBoxLogo stays null.
		if (ScreenUtils.isTablet(getActivity())) {
			Typeface font = Typeface.createFromAsset(getResources().getAssets(), "FontAwesome.otf");
			mScanBoxLogo = (TextView) mContentView.findViewById(R.id.scan_icon_box);
			mScanBoxLogo.setTypeface(font);
		}

        mScanButton = mContentView.findViewById(R.id.products_scan_my_box_button);
        mScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Option order matters: in the dialog handler, which 0 maps to BOTH, 1 to RIGHT
                // with AddOtherEye, 2 to RIGHT, and anything else to LEFT.
                final String[] eyePositionOptions = {getResources().getString(R.string.same_box_both_eyes),
                    getResources().getString(R.string.different_box), getResources().getString(R.string.right_only),
                    getResources().getString(R.string.left_only)};
                final Bundle bundle = getBundleForNextFragment();
                // The dialog opens only when no eye position was passed in; otherwise the scan
                // screen receives the bundle unchanged.
                if (!bundle.containsKey("EyePosition")) {
                    new AlertDialog.Builder(getActivity())
                        .setItems(eyePositionOptions, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // A fresh bundle is built so it carries the cart or wallet flag.
                                // It has no EyePosition key, because the dialog only opens when
                                // there is none. For example, choosing the different-box option
                                // (index 1) gives NewEyePosition RIGHT and AddOtherEye true.
                                Bundle bundle = getBundleForNextFragment();
                                if (which == 0) {
                                    bundle.putInt("NewEyePosition", EyePosition.BOTH.getAsInt());
                                } else if (which == 1) {
                                    bundle.putInt("NewEyePosition", EyePosition.RIGHT.getAsInt());
                                    bundle.putBoolean("AddOtherEye", true);
                                } else if(which == 2) {
                                    bundle.putInt("NewEyePosition", EyePosition.RIGHT.getAsInt());
                                } else {
                                    bundle.putInt("NewEyePosition", EyePosition.LEFT.getAsInt());
                                }
                                // Both lens choices are cleared so a product picked earlier does
                                // not carry over into the new eye choice.
                                App.newPrescription.leftEyeLens = null;
                                App.newPrescription.rightEyeLens = null;
                                FragmentNavigationManager.navigateToFragment(getActivity(), ScanBarcodeFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
                                AdXHelper.sendEvent("SearchForMyBrand");
                            }
                        }).create().show();
                } else {
                    FragmentNavigationManager.navigateToFragment(getActivity(), ScanBarcodeFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
                }
                // Sent on every click of the scan button, whether or not the dialog opens; a
                // dialog pick also sends SearchForMyBrand.
                AdXHelper.sendEvent("ScanMyBox");
            }
        });

        mSearchButton = mContentView.findViewById(R.id.products_search_for_brand_button);
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the scan button, checked through getEyePosition: a known eye
                // position goes straight to the brand list.
                if (getEyePosition() != null) {
                    FragmentNavigationManager.navigateToFragment(getActivity(), ProductSearchListFragment.class, true, getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.NONE);
                } else {
                    // These labels talk about prescriptions rather than boxes, but the index
                    // mapping below is the same as for scanning.
                    final String[] eyePositionOptions = {getResources().getString(R.string.same_prescription_both_eyes),
                        getResources().getString(R.string.different_prescription), getResources().getString(R.string.right_only), getResources().getString(R.string.left_only)};
                    new AlertDialog.Builder(getActivity())
                        .setItems(eyePositionOptions, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle bundle = getBundleForNextFragment();
                                if (which == 0) {
                                    bundle.putInt("NewEyePosition", EyePosition.BOTH.getAsInt());
                                } else if(which == 1) {
                                    bundle.putInt("NewEyePosition", EyePosition.RIGHT.getAsInt());
                                    bundle.putBoolean("AddOtherEye", true);
                                } else if(which == 2) {
                                    bundle.putInt("NewEyePosition", EyePosition.RIGHT.getAsInt());
                                } else {
                                    bundle.putInt("NewEyePosition", EyePosition.LEFT.getAsInt());
                                }
                                App.newPrescription.leftEyeLens = null;
                                App.newPrescription.rightEyeLens = null;
                                FragmentNavigationManager.navigateToFragment(getActivity(), ProductSearchListFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
                                AdXHelper.sendEvent("SearchForMyBrand");
                            }
                        }).create().show();
                }
            }
        });

        return mContentView;
    }

    /**
     * Builds the next screen's arguments: the current eye position as its int code when known, and
     * at most one origin flag, with EditFromCart taking precedence over FromRxWallet.
     */
    public Bundle getBundleForNextFragment() {
        Bundle bundle = new Bundle();
        EyePosition eyePosition = getEyePosition();
        if (eyePosition != null) {
            bundle.putInt("EyePosition", eyePosition.getAsInt());
        }
        if(isEditFromCart()) {
            bundle.putBoolean("EditFromCart", true);
        } else if (isFromRxWallet()) {
            bundle.putBoolean("FromRxWallet", true);
        }
        return bundle;
    }

    public EyePosition getEyePosition() {
        EyePosition eyePosition = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // -1 marks a missing key; null arguments or an absent key return null.
            int eyePositionInt = bundle.getInt("EyePosition", -1);
            if(eyePositionInt != -1) {
                eyePosition = EyePosition.getFromInt(eyePositionInt);
            }
        }
        return eyePosition;
    }

    public boolean isEditFromCart() {
        boolean isEditFromCart = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to false when there are no arguments or no such key.
            isEditFromCart = bundle.getBoolean("EditFromCart", false);
        }
        return isEditFromCart;
    }

    public boolean isFromRxWallet() {
        boolean isFromRxWallet = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Same false default as isEditFromCart.
            isFromRxWallet = bundle.getBoolean("FromRxWallet", false);
        }
        return isFromRxWallet;
    }

	@Override
	public Bundle saveState() {
		// Returns an empty bundle, so this screen keeps no state for restoring.
		return new Bundle();
	}
}
