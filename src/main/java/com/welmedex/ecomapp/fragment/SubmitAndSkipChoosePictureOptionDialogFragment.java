/*
 * Lets the user attach a prescription photo from the camera or the gallery, asking for Android
 * runtime permissions first when needed, and then records the result on the shared
 * App.newPrescription. When an image comes back in onActivityResult, savePrescriptionImage gives
 * the prescription a doctor with id -1, marks the affected lenses as photo-only with empty
 * parameter lists, and either moves on to product details or quantity and auto-reorder screens, or
 * saves straight away when editing from the cart. Flags such as eye position and origin are read
 * from the fragment arguments, falling back to a JSON string stored under "SaveState". The
 * fragment listens on App.bus only between onResume and onPause, which is when it can receive the
 * SavePrescriptionReply that ends in patientIsSaved.
 */
package com.welmedex.ecomapp.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appsee.Appsee;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.events.SnackBarRequest;
import com.welmedex.ecomapp.listener.BackButtonListener;
import com.welmedex.ecomapp.model.Doctor;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.ImageUtils;
import com.welmedex.ecomapp.utils.PrescriptionImageUtils;
import com.welmedex.ecomapp.utils.PrescriptionUtils;
import com.welmedex.ecomapp.utils.SavePrescriptionListener;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SavePrescriptionListener so PrescriptionUtils can call back into patientIsSaved, and
 * BackButtonListener so hardware back resets the photo-only flags.
 */
public class SubmitAndSkipChoosePictureOptionDialogFragment extends ProgressDialogFragment implements AnimateBack,
        SavePrescriptionListener, BackButtonListener {

    private View mContentView;
    private View mTakePictureButton;
    private View mChoosePictureButton;

    /**
     * Stays true until RestructureBackStackIfNeeded clears it; while true, goBack resets
     * photoOnlyParams on both lenses, and once false, later goBack calls on this instance leave
     * the photo-only state set by savePrescriptionImage.
     */
    private boolean shouldWipePhotoOnlyParams = true;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Registration here and unregistration in onPause mean save replies are only handled while the
     * fragment is resumed. A null eye position (no eye chosen) is tracked as the plain page, any
     * chosen eye as the edit page.
     */
    @Override
    public void onResume() {
        super.onResume();
        App.bus.register(this);

        if (getEyePosition() == null) {
            TrackingHelper.trackPage("Submit and Skip Image Source Decision");
        } else {
            TrackingHelper.trackPage("Submit and Skip Image Source Decision Edit");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    /**
     * Builds the two option buttons and the toolbar; each button tracks its page before starting
     * its permission check and launch.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent view, so the layout is attached only through the returned
        // view.
        mContentView = getActivity().getLayoutInflater().inflate(R.layout.choose_picture_option, null, false);

        mTakePictureButton = mContentView.findViewById(R.id.take_picture_button);
        mTakePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.trackPage("Submit and Skip Image Source Camera");
                takePicture();
            }
        });

        mChoosePictureButton = mContentView.findViewById(R.id.choose_picture_button);
        mChoosePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackingHelper.trackPage("Submit and Skip Image Source Gallery");
                getImageFromGallery();
            }
        });

        // The back arrow is tinted with the primary text color and routes to goBack, so the
        // toolbar path clears photo-only flags only while shouldWipePhotoOnlyParams is true.
        Toolbar toolbar = (Toolbar) mContentView.findViewById(R.id.choose_picture_option_toolbar);
        toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, R.color.text_primary));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        ((MyActivity) getActivity()).initToolbarMenu(toolbar, null);

        return mContentView;
    }

    /**
     * On API 23 and above without storage permission, registers a result handler on the activity
     * and requests it under code 5033; the handler calls this method again once the permission is
     * granted, which then reaches the gallery launch.
     */
    private void getImageFromGallery() {

        if (Build.VERSION.SDK_INT >= 23 && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ((MyActivity) getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
            getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5033);
        } else {
            // Dialog display is turned off just before control passes to the gallery picker.
            setShowsDialog(false);
            ImageUtils.grabImageFromGallery(this);
        }
    }

    /**
     * Asks for whatever of camera and storage permission is missing before starting the camera;
     * the permission handler calls takePicture again after a grant so the checks repeat until the
     * camera can start.
     */
    private void takePicture() {
        // The first branch is taken only when both permissions are missing and requests both under
        // 5031; otherwise a missing camera permission alone or a missing storage permission alone
        // is each requested under 5032.
        if (Build.VERSION.SDK_INT >= 23
                && getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ((MyActivity) getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
            getActivity().requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5031);
        } else if (Build.VERSION.SDK_INT >= 23
                && getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ((MyActivity) getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
            getActivity().requestPermissions(new String[]{Manifest.permission.CAMERA}, 5032);
        } else if (Build.VERSION.SDK_INT >= 23
                && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ((MyActivity) getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
            getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5032);
        } else {
            // The editing prescription id, possibly null, is passed to the camera launch.
            setShowsDialog(false);
            ImageUtils.startCameraActivity(this, getEditingPrescriptionId());
        }
    }

    /**
     * Receives the permission outcome through the activity; it only looks at the first entry of
     * grantResults, so for the two-permission request 5031 the decision rests on the camera
     * result.
     */
    private class PermissionFragmentResultImpl implements PermissionFragmentResult {

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // A grant under 5031 or 5032 retries takePicture; a denial under 5032 shows the camera
            // message, a denial under 5031 the camera-and-storage message, and 5033 retries the
            // gallery or shows the storage message.
            if ((requestCode == 5032 ||
                    requestCode == 5031 ||
                    requestCode == 5032) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else if (requestCode == 5032 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ActivityUtils.getErrorDialog(getActivity(), getString(R.string.permission_denied_title), getString(R.string.permission_denied_camera)).show();
            } else if (requestCode == 5031 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ActivityUtils.getErrorDialog(getActivity(), getString(R.string.permission_denied_title), getString(R.string.permission_denied_camera_storage)).show();
            } else if (requestCode == 5032 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ActivityUtils.getErrorDialog(getActivity(), getString(R.string.permission_denied_title), getString(R.string.permission_denied_storage)).show();
            } else if (requestCode == 5033 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                getImageFromGallery();
            } else if (requestCode == 5033 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ActivityUtils.getErrorDialog(getActivity(), getString(R.string.permission_denied_title), getString(R.string.permission_denied_storage)).show();
            }
        }
    }

    /**
     * Shows the content immediately without the progress animation.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentShownNoAnimation(true);
    }

    /**
     * Runs after an image has been received; it shows feedback, updates the shared prescription
     * and then picks the next screen or saves directly.
     */
    private void savePrescriptionImage(){

        // Hides the content behind the progress view only while attached, since the result may
        // arrive when the fragment is not added.
        if(isAdded())
        {
            setContentShown(false);
        }

        App.bus.post(new SnackBarRequest(getResources().getString(R.string.photo_attached), 3000, R.color.blue_button_pressed, R.color.white));
        TrackingHelper.trackEvent("Submit and Skip Success");

        // Save the prescription details here
        Doctor doc = new Doctor();
        doc.doctorId = -1;

        App.newPrescription.doctorId = doc.doctorId;
        App.newPrescription.doctor = doc;

        // When not coming from doctor search, the chosen eye decides which lenses become
        // photo-only: LEFT or RIGHT affects that lens, and a null position affects both; each lens
        // is skipped if it is null.
        if(!isFromDoctorSearch()){

            if(getEyePosition() == EyePosition.LEFT){
                if(App.newPrescription != null && App.newPrescription.leftEyeLens != null){
                    App.newPrescription.leftEyeLens.photoOnlyParams = true;
                    App.newPrescription.leftEyeLens.parameters = new ArrayList<>();
                }
            }
            else if(getEyePosition() == EyePosition.RIGHT){
                if(App.newPrescription != null && App.newPrescription.rightEyeLens != null){
                    App.newPrescription.rightEyeLens.photoOnlyParams = true;
                    App.newPrescription.rightEyeLens.parameters = new ArrayList<>();
                }
            }
            else{
                if(App.newPrescription != null && App.newPrescription.leftEyeLens != null){
                    App.newPrescription.leftEyeLens.photoOnlyParams = true;
                    App.newPrescription.leftEyeLens.parameters = new ArrayList<>();
                }

                if(App.newPrescription != null && App.newPrescription.rightEyeLens != null){
                    App.newPrescription.rightEyeLens.photoOnlyParams = true;
                    App.newPrescription.rightEyeLens.parameters = new ArrayList<>();
                }
            }
        }

        // The doctor search check only guards the left lens; the right lens is tested for color
        // options whatever the origin. For example, from doctor search with a right lens whose
        // brand has color options, the flow still goes to product details.
        if ((!isFromDoctorSearch() && App.newPrescription.leftEyeLens != null && BrandHelper.getBrandById(App.newPrescription.leftEyeLens.brandId).hasColorOptions)
                || (App.newPrescription.rightEyeLens != null && BrandHelper.getBrandById(App.newPrescription.rightEyeLens.brandId).hasColorOptions)){
            // go to product details

            RestructureBackStackIfNeeded();

            FragmentNavigationManager.navigateToFragment(getActivity(), ProductDetailsFragment.class, true,
                    getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.FORWARD);

        } else {

            // Editing from the cart saves the prescription directly without navigating; the reply
            // comes back through handleSavePrescriptionReply.
            if (isEditFromCart()) {

                RestSingleton.getInstance().savePrescription(App.newPrescription, doc, false);

            } else {

                RestructureBackStackIfNeeded();

                // Either of the two campaign settings sends the user to quantity selection;
                // otherwise the UpdateAutoReorderRx argument chooses between the auto-reorder
                // quantity screen and the auto-reorder choice screen.
                if(CampaignHelper.isNoAutoReorderDecisionOneTimeDefault() || CampaignHelper.isNoAutoReorderDecisionAutoReorderDefault()) {
                    FragmentNavigationManager.navigateToFragment(getActivity(), QuantitySelectionFragment.class, true,
                            getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.FORWARD);
                } else {
                    if (getIsUpdateAutoReorderRx()) {
                        FragmentNavigationManager.navigateToFragment(getActivity(), AutoReorderQuantityFragment.class, true,
                                getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.FORWARD);
                    } else {
                        FragmentNavigationManager.navigateToFragment(getActivity(), ChooseAutoReorderFragment.class, true,
                                getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.FORWARD);
                    }
                }

            }
        }
    }

    /**
     * Reads only the direct arguments, not SaveState; a missing key or null arguments yields
     * false.
     */
    private boolean getIsUpdateAutoReorderRx() {
        boolean AutoReorderRx = false;

        // want to update AutoReorderRx
        if (getArguments() != null && getArguments().containsKey("UpdateAutoReorderRx")) {
            AutoReorderRx = getArguments().getBoolean("UpdateAutoReorderRx", false);
        }

        return AutoReorderRx;
    }

    /**
     * Cart edits and Rx wallet flows keep the back stack as is; other flows first pop back to the
     * doctor search map or the submit-and-skip decision screen before the next fragment is pushed
     * on top.
     */
    private void RestructureBackStackIfNeeded() {
        if (isEditFromCart() || isFromRxWallet()) {
            // No back stack restructuring needed
        } else {
            shouldWipePhotoOnlyParams = false;
            if (this.isFromDoctorSearch()) {
                FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), DoctorSearchMapFragment.class);
            } else {
                FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), SubmitAndSkipDecisionFragment.class);
            }
        }
    }

    /**
     * Bus subscriber, active only between onResume and onPause; passes this fragment as the
     * listener so a successful save reaches patientIsSaved.
     */
    @Subscribe
    public void handleSavePrescriptionReply(SavePrescriptionReply reply) {
        PrescriptionUtils.handleSavePrescriptionReply(reply, this, null, isFromRxWallet(), isEditFromCart(), false);
    }

    /**
     * Carries the flow flags on to the next screen. EditFromCart takes precedence: if both it and
     * FromRxWallet are true, only EditFromCart is put. Absent flags are simply not added.
     */
    public Bundle getBundleForNextFragment() {
        Bundle nextFragmentBundle = new Bundle();

        if (isEditFromCart()) {
            nextFragmentBundle.putBoolean("EditFromCart", true);
        } else if (isFromRxWallet()) {
            nextFragmentBundle.putBoolean("FromRxWallet", true);
        }

        if (getEditingPrescriptionId() != null) {
            nextFragmentBundle.putString("EditingPrescriptionId", getEditingPrescriptionId());
        }

        // Whenever arguments exist, UpdateAutoReorderRx is always written (false if missing) and
        // AutoReorderDetails is copied even when null.
        if (getArguments() != null) {
            nextFragmentBundle.putBoolean("UpdateAutoReorderRx", getArguments().getBoolean("UpdateAutoReorderRx", false));
            nextFragmentBundle.putParcelable("AutoReorderDetails", getArguments().getParcelable("AutoReorderDetails"));
        }

        nextFragmentBundle.putBoolean("AddNewAutoReorder", getIsAddNewAutoReorder());

        return nextFragmentBundle;
    }

    /**
     * Like getIsUpdateAutoReorderRx, this reads only the direct arguments and defaults to false.
     */
    private boolean getIsAddNewAutoReorder() {
        boolean addNewAutoReorder = false;

        if (getArguments() != null && getArguments().containsKey("AddNewAutoReorder")) {
            addNewAutoReorder = getArguments().getBoolean("AddNewAutoReorder", false);
        }

        return addNewAutoReorder;
    }

    /**
     * With a parent fragment, the id comes from the parent's arguments, and SaveState is then read
     * from this fragment's own arguments; without a parent, both come from this fragment's
     * arguments. Malformed SaveState JSON is ignored and the method returns null.
     */
    public String getEditingPrescriptionId() {
        String rxId = null;

        if (this.getParentFragment() != null) {
            Bundle bundle = getParentFragment().getArguments();
            if (bundle != null && bundle.containsKey("EditingPrescriptionId")) {
                rxId = bundle.getString("EditingPrescriptionId", null);
            } else if (getArguments() != null && getArguments().containsKey("SaveState")) {
                String savedState = getArguments().getString("SaveState");
                if (savedState != null) {
                    try {
                        JSONObject json = new JSONObject(savedState);
                        if (json.has("EditingPrescriptionId")) {
                            rxId = json.getString("EditingPrescriptionId");
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        } else {
            Bundle bundle = getArguments();
            if (bundle != null && bundle.containsKey("EditingPrescriptionId")) {
                rxId = bundle.getString("EditingPrescriptionId", null);
            } else if (getArguments() != null && getArguments().containsKey("SaveState")) {
                String savedState = getArguments().getString("SaveState");
                if (savedState != null) {
                    try {
                        JSONObject json = new JSONObject(savedState);
                        if (json.has("EditingPrescriptionId")) {
                            rxId = json.getString("EditingPrescriptionId");
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }
        return rxId;
    }

    /**
     * A key in the arguments always wins over SaveState, even when false. For example, arguments
     * holding isFromDoctorSearch=false and SaveState {"isFromDoctorSearch":true} yield false;
     * without the key, the same SaveState yields true.
     */
    public boolean isFromDoctorSearch() {
        boolean fromDoctorSearch = false;

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("isFromDoctorSearch")) {
            fromDoctorSearch = bundle.getBoolean("isFromDoctorSearch", false);
        } else if (getArguments() != null && getArguments().containsKey("SaveState")) {
            String savedState = getArguments().getString("SaveState");
            if (savedState != null) {
                try {
                    JSONObject json = new JSONObject(savedState);
                    if (json.has("isFromDoctorSearch")) {
                        fromDoctorSearch = json.getBoolean("isFromDoctorSearch");
                    }
                } catch (JSONException e) {
                }
            }
        }
        return fromDoctorSearch;
    }

    /**
     * Same lookup order as isFromDoctorSearch: the EditFromCart argument first, then SaveState
     * JSON, and false on a missing key or unparsable JSON.
     */
    public boolean isEditFromCart() {
        boolean editFromCart = false;
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("EditFromCart")) {
            editFromCart = bundle.getBoolean("EditFromCart", false);
        } else if (getArguments() != null && getArguments().containsKey("SaveState")) {
            String savedState = getArguments().getString("SaveState");
            if (savedState != null) {
                try {
                    JSONObject json = new JSONObject(savedState);
                    if (json.has("EditFromCart")) {
                        editFromCart = json.getBoolean("EditFromCart");
                    }
                } catch (JSONException e) {
                }
            }
        }
        return editFromCart;
    }

    /**
     * Same lookup order for FromRxWallet; this flag and EditFromCart decide whether the back stack
     * is restructured and which flag is forwarded.
     */
    public boolean isFromRxWallet() {
        boolean fromRxWallet = false;
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("FromRxWallet")) {
            fromRxWallet = bundle.getBoolean("FromRxWallet", false);
        } else if (getArguments() != null && getArguments().containsKey("SaveState")) {
            String savedState = getArguments().getString("SaveState");
            if (savedState != null) {
                try {
                    JSONObject json = new JSONObject(savedState);
                    if (json.has("FromRxWallet")) {
                        fromRxWallet = json.getBoolean("FromRxWallet");
                    }
                } catch (JSONException e) {
                }
            }
        }
        return fromRxWallet;
    }

    /**
     * Returns null when no eye is chosen, which savePrescriptionImage treats as both eyes.
     */
    public EyePosition getEyePosition() {
        EyePosition eyePosition = null;
        Bundle b = getArguments();
        if (b != null && b.containsKey("EyePosition")) {
            // An argument of -1 maps to null and SaveState is not consulted, because the key
            // exists. Without the key, SaveState {"EyePosition":0} gives
            // EyePosition.getFromInt(0).
            int rawEye = b.getInt("EyePosition", -1);
            if (rawEye != -1) {
                eyePosition = EyePosition.getFromInt(rawEye);
            }
        } else if (getArguments() != null && getArguments().containsKey("SaveState")) {
            String savedState = getArguments().getString("SaveState");
            if (savedState != null) {
                try {
                    JSONObject json = new JSONObject(savedState);
                    if (json.has("EyePosition")) {
                        eyePosition = EyePosition.getFromInt(json.getInt("EyePosition"));
                    }
                } catch (JSONException e) {
                }
            }
        }
        return eyePosition;
    }

    /**
     * Left empty; this fragment has no patient to delete.
     */
    @Override
    public void setPatientToDelete(Patient patient) {

    }

    /**
     * Called after a successful save: hides the progress view, replaces App.backStack with an
     * empty map, and rebuilds navigation as the home tabs with the cart on top.
     */
    @Override
    public void patientIsSaved(SavePrescriptionReply reply) {
        setContentShown(true);

        App.backStack = new TreeMap<>();

        Bundle bundle = new Bundle();
        // The home tabs are opened with TrackFirstPageView set to false, and no animation is used
        // because the cart is pushed immediately after.
        bundle.putBoolean("TrackFirstPageView",false);

        FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
        FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    /**
     * Resets photo-only flags on both lenses regardless of shouldWipePhotoOnlyParams, then returns
     * false so the back press is not treated as consumed here.
     */
    @Override
    public boolean onBackPressed() {
        if(App.newPrescription != null && App.newPrescription.leftEyeLens != null){
            App.newPrescription.leftEyeLens.photoOnlyParams = false;
        }
        if(App.newPrescription != null && App.newPrescription.rightEyeLens != null){
            App.newPrescription.rightEyeLens.photoOnlyParams = false;
        }

        return false;
    }

    /**
     * Unlike onBackPressed, this resets the flags only while shouldWipePhotoOnlyParams is true,
     * then delegates to the parent class navigation.
     */
    @Override
    public void goBack() {
        if(App.newPrescription != null && App.newPrescription.leftEyeLens != null && shouldWipePhotoOnlyParams){
            App.newPrescription.leftEyeLens.photoOnlyParams = false;
        }
        if(App.newPrescription != null && App.newPrescription.rightEyeLens != null && shouldWipePhotoOnlyParams){
            App.newPrescription.rightEyeLens.photoOnlyParams = false;
        }

        super.goBack();
    }

    /**
     * Only successful results are handled; a cancelled pick or capture leaves the prescription and
     * screen unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Appsee is resumed here on every result, including cancelled ones.
        Appsee.resume();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // This branch reads the image from App.candidateCachedRxImageUri instead of the
                // returned intent, then clears that field so a stale URI is not reused by a later
                // result.
                case 5005:
                    PrescriptionImageUtils.handleImageReceived(getActivity(), App.candidateCachedRxImageUri, getEditingPrescriptionId(), true);
                    App.candidateCachedRxImageUri = null;
                    savePrescriptionImage();
                    break;

                // This branch takes the image URI from the returned intent's data, with the last
                // argument false instead of true.
                case 5007:
                    PrescriptionImageUtils.handleImageReceived(getActivity(), data.getData(), getEditingPrescriptionId(), false);
                    savePrescriptionImage();
                    break;

                // Any other request code goes to the parent class, and no prescription image is
                // saved.
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }
}
