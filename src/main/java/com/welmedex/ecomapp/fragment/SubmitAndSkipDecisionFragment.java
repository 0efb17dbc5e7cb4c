/*
 * Lets the user choose between typing lens parameters by hand and submitting a photo instead, for
 * the lens or lenses held in the shared App.newPrescription. Its routing context (eye position,
 * edit-from-cart, from-Rx-wallet, editing prescription id) is read from the arguments, falling
 * back to the JSON in the "SaveState" argument, which saveState produces in the same key names.
 * getBundleForNextFragment copies that context into the next screen's arguments. The photo
 * button's onTouch runs before its click handler, so the click can pass the recorded touch point
 * on. onResume backs out when there is no lens, registers on the bus and sends tracking, and
 * onPause unregisters.
 */
package com.welmedex.ecomapp.fragment;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.appsee.Appsee;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.KochavaHelper;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitAndSkipDecisionFragment extends ProgressFragment implements IStateRestoreFragment, View.OnTouchListener, AnimateBack {
    /**
     * Round-tripped through the instance-state bundle under "CURRENT_SIDE" by onSaveInstanceState
     * and onCreate.
     */
    private int mCurrentImageSide;
    private View mContentView;
    /**
     * Screen coordinates written by onTouch just before the take-picture click fires. x is the
     * touch point, but y is only the button's top edge on screen.
     */
    private float x,y;
    /**
     * Extra touch margin in dp on each side of the manual-entry button, converted to pixels in the
     * pre-draw listener.
     */
    private float TOUCH_ADDITION = 8;

    /* START Lifecycle */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bundle is null on first creation, so the saved side is restored only when the
        // fragment is re-created.
        if (savedInstanceState != null) {
            mCurrentImageSide = savedInstanceState.getInt("CURRENT_SIDE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with no parent and attachToRoot false, because the view is handed back from
        // onCreateView for the fragment to attach.
        mContentView = getActivity().getLayoutInflater().inflate(R.layout.submit_and_skip_decision, null, false);

        View enterManuallyButton = mContentView.findViewById(R.id.enter_manually);
        enterManuallyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Appsee.addEvent("Submit and Skip or Manual Decision: Manual Entry");
                // A null eye position matches neither LEFT nor RIGHT and falls to the last branch,
                // which treats it as both eyes.
                if (getEyePosition() == EyePosition.LEFT) {
                    if (App.newPrescription != null && App.newPrescription.leftEyeLens != null) {
                        App.newPrescription.leftEyeLens.photoOnlyParams = false;
                    }
                } else if (getEyePosition() == EyePosition.RIGHT) {
                    if (App.newPrescription != null && App.newPrescription.rightEyeLens != null) {
                        App.newPrescription.rightEyeLens.photoOnlyParams = false;
                    }
                } else {
                    if (App.newPrescription != null && App.newPrescription.leftEyeLens != null){
                        App.newPrescription.leftEyeLens.photoOnlyParams = false;
                    }

                    if (App.newPrescription != null && App.newPrescription.rightEyeLens != null){
                        App.newPrescription.rightEyeLens.photoOnlyParams = false;
                    }
                }
                // Both branches pass the same context bundle; large tablets get the map variant of
                // the product details screen.
                if (!ScreenUtils.isLargeTablet(getActivity())) {
                    FragmentNavigationManager.navigateToFragment(getActivity(), ProductDetailsFragment.class, true, getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.FORWARD);
                } else {
                    FragmentNavigationManager.navigateToFragment(getActivity(), ProductDetailsMapFragment.class, true, getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.FORWARD);
                }
            }
        });

        final View enterManuallyParent = enterManuallyButton;
        // Deferred to the first pre-draw, after layout, because before layout getHitRect would
        // give an empty rectangle and the delegate area would be wrong.
        enterManuallyParent.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // Only needed once, so remove this pre-draw listener
                        enterManuallyParent.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Do work to get the rectangle
                        Rect delegateArea = new Rect();
                        View delegate = enterManuallyParent;
                        // getHitRect fills the rectangle in the parent's coordinates, which is
                        // what the parent's TouchDelegate expects.
                        delegate.getHitRect(delegateArea);

                        final float scale = getActivity().getResources().getDisplayMetrics().density;

                        // Converts dp to pixels rounded to nearest: at density 2.0, 8 * 2.0 + 0.5
                        // = 16.5, truncated to 16 px added on every side.
                        int touchAddition = (int) (TOUCH_ADDITION * scale + 0.5f);
                        delegateArea.top -= touchAddition;
                        delegateArea.bottom += touchAddition;
                        delegateArea.left -= touchAddition;
                        delegateArea.right += touchAddition;

                        // A view holds a single TouchDelegate, so setting it on the parent
                        // replaces any delegate the parent already had.
                        TouchDelegate expandedArea = new TouchDelegate(delegateArea,
                                delegate);
                        // give the delegate to an ancestor of the view we're
                        // delegating the
                        // area to
                        if (View.class.isInstance(delegate.getParent())) {
                            ((View) delegate.getParent())
                                    .setTouchDelegate(expandedArea);
                        }

                        // Returning true lets the current frame draw.
                        return true;
                    }
                });

        View takePictureButton = mContentView.findViewById(R.id.take_picture);
        // The touch listener runs before the click listener and returns false, so the click is
        // still delivered with x and y already set.
        takePictureButton.setOnTouchListener(this);
        takePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Appsee.addEvent("Submit and Skip or Manual Decision: Submit and Skip");
                if (!ScreenUtils.isLargeScreen(getActivity())) {
                    // A bitmap of the content view is made only on screens that are not large.
                    ScreenUtils.createBitmapForView(mContentView, (MyActivity)getActivity());
                }
                SubmitAndSkipChoosePictureOptionDialogFragment fragment = new SubmitAndSkipChoosePictureOptionDialogFragment();
                // Only small and normal screen sizes pass the touch point; on large and xlarge the
                // dialog gets no arguments, so the context bundle is not passed to it either.
                if ((getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE && (getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    Bundle bundle = getBundleForNextFragment();
                    bundle.putFloat("x",x);
                    bundle.putFloat("y",y);
                    fragment.setArguments(bundle);
                }
                FragmentNavigationManager.navigateToFragment(getActivity(), fragment, true, FragmentNavigationManager.NavAnimDirection.NONE);

            }
        });

        Toolbar actionBar = (Toolbar)mContentView.findViewById(R.id.submit_and_skip_decision_toolbar);
        actionBar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(),R.drawable.ic_arrow_back_black_24dp,R.color.white));
        actionBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ((MyActivity) getActivity()).initToolbarMenu(actionBar, null);

        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Backs out when there is no prescription or both lenses are null. The method does not
        // return here, so bus registration and tracking still run afterwards.
        if (App.newPrescription == null || (App.newPrescription.rightEyeLens == null && App.newPrescription.leftEyeLens == null)) {
            getActivity().onBackPressed();
        }

        // Paired with unregister in onPause, so bus events reach this fragment only while it is
        // resumed.
        App.bus.register(this);

        // A null eye position means the first pass, and any set position means the edit page name.
        if(getEyePosition() == null)
            TrackingHelper.trackPage("Submit and Skip or Manual Decision");
        else
            TrackingHelper.trackPage("Submit and Skip or Manual Decision Edit");

        trackViewProductEvent();
    }

    /**
     * Sends one product-view event per lens that exists for the chosen side, so with no eye
     * position and both lenses present, two events are sent.
     */
    private void trackViewProductEvent() {
        if (getEyePosition() == EyePosition.LEFT) {
            if (App.newPrescription != null && App.newPrescription.leftEyeLens != null ) {
                KochavaHelper.trackViewProductEvent(App.newPrescription.leftEyeLens.brandId);
            }
        } else if (getEyePosition() == EyePosition.RIGHT) {
            if (App.newPrescription != null && App.newPrescription.rightEyeLens != null ) {
                KochavaHelper.trackViewProductEvent(App.newPrescription.rightEyeLens.brandId);
            }
        } else {  //BOTH
            if (App.newPrescription != null && App.newPrescription.leftEyeLens != null ) {
                KochavaHelper.trackViewProductEvent(App.newPrescription.leftEyeLens.brandId);
            }
            if (App.newPrescription != null && App.newPrescription.rightEyeLens != null ) {
                KochavaHelper.trackViewProductEvent(App.newPrescription.rightEyeLens.brandId);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentShownNoAnimation(true);
    }

    public Bundle getBundleForNextFragment() {
        Bundle bundle = new Bundle();
        // EditFromCart takes precedence, so at most one of the two origin flags is put in the
        // bundle.
        if (isEditFromCart()) {
            bundle.putBoolean("EditFromCart", true);
        } else if(isFromRxWallet()) {
            bundle.putBoolean("FromRxWallet", true);
        }
        if(getEyePosition() != null)
            bundle.putInt("EyePosition", getEyePosition().getAsInt());
        if(getEditingPrescriptionId() != null) {
            bundle.putString("EditingPrescriptionId", getEditingPrescriptionId());
        }
        // The auto-reorder keys are copied whenever arguments exist, as false and null when the
        // source lacks them.
        if (getArguments() != null) {
            bundle.putBoolean("UpdateAutoReorderRx",getArguments().getBoolean("UpdateAutoReorderRx",false));
            bundle.putParcelable("AutoReorderDetails",getArguments().getParcelable("AutoReorderDetails"));
        }
        // Always present in the bundle, false unless the arguments say otherwise.
        bundle.putBoolean("AddNewAutoReorder",getIsAddNewAutoReorder());
        return bundle;
    }

    /**
     * Returns false when there are no arguments or the key is absent.
     */
    private boolean getIsAddNewAutoReorder() {
        boolean isAddNewAutoReorder = false;
        if (getArguments() != null) {
            if(getArguments().containsKey("AddNewAutoReorder"))
                isAddNewAutoReorder = getArguments().getBoolean("AddNewAutoReorder",false);
        }
        return isAddNewAutoReorder;
    }

    public String getEditingPrescriptionId() {
        String editingPrescriptionId = null;
        Bundle bundle = getArguments();
        // A direct argument wins. SaveState is consulted only when the key is absent, and
        // malformed JSON or a missing field yields null. Each call parses the JSON again.
        if(bundle != null && bundle.containsKey("EditingPrescriptionId"))
            editingPrescriptionId = bundle.getString("EditingPrescriptionId", null);
        else if(getArguments() != null && getArguments().containsKey("SaveState")) {
            String saveStateJsonString = getArguments().getString("SaveState");
            if(saveStateJsonString != null) {
                try {
                    JSONObject json = new JSONObject(saveStateJsonString);
                    if(json.has("EditingPrescriptionId"))
                        editingPrescriptionId = json.getString("EditingPrescriptionId");
                } catch(JSONException ignored){
                }
            }
        }
        return editingPrescriptionId;
    }

    public boolean isEditFromCart() {
        boolean editFromCart = false;
        Bundle bundle = getArguments();
        // Same lookup order as getEditingPrescriptionId: the direct argument first, then the
        // SaveState JSON, with false on absence or a parse error.
        if(bundle != null && bundle.containsKey("EditFromCart"))
            editFromCart = bundle.getBoolean("EditFromCart", false);
        else if(getArguments() != null && getArguments().containsKey("SaveState")) {
            String saveStateJsonString = getArguments().getString("SaveState");
            if(saveStateJsonString != null) {
                try {
                    JSONObject json = new JSONObject(saveStateJsonString);
                    if(json.has("EditFromCart"))
                        editFromCart = json.getBoolean("EditFromCart");
                } catch(JSONException ignored){
                }
            }
        }
        return editFromCart;
    }

        public boolean isFromRxWallet() {
            boolean fromRxWallet = false;
            Bundle bundle = getArguments();
            // Same lookup order as isEditFromCart, for the Rx wallet origin.
            if(bundle != null && bundle.containsKey("FromRxWallet"))
                fromRxWallet = bundle.getBoolean("FromRxWallet", false);
            else if(getArguments() != null && getArguments().containsKey("SaveState")) {
                String saveStateJsonString = getArguments().getString("SaveState");
                if(saveStateJsonString != null) {
                    try {
                        JSONObject json = new JSONObject(saveStateJsonString);
                        if(json.has("FromRxWallet"))
                            fromRxWallet = json.getBoolean("FromRxWallet");
                    } catch(JSONException ignored){
                    }
                }
            }
            return fromRxWallet;
        }

    public EyePosition getEyePosition() {
        EyePosition eyePosition = null;
        Bundle bundle = getArguments();
        // If the key is present but holds -1, the result is null and SaveState is not consulted.
        // The fallback applies only when the key is missing.
        if(bundle != null && bundle.containsKey("EyePosition")) {
            int eyePositionInt = bundle.getInt("EyePosition", -1);
            if(eyePositionInt != -1)
                eyePosition = EyePosition.getFromInt(eyePositionInt);
        } else if(getArguments() != null && getArguments().containsKey("SaveState")) {
            String saveStateJsonString = getArguments().getString("SaveState");
            if(saveStateJsonString != null) {
                try {
                    JSONObject json = new JSONObject(saveStateJsonString);
                    if(json.has("EyePosition"))
                        eyePosition = EyePosition.getFromInt(json.getInt("EyePosition"));
                } catch(JSONException ignored){
                }
            }
        }
        return eyePosition;
    }

    /* END Lifecycle */

    /* START State Save/Restore */

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the fragment is re-created.
        outState.putInt("CURRENT_SIDE", mCurrentImageSide);
    }

    /**
     * Produces the JSON the getters read from the "SaveState" argument; for example, a left-eye
     * edit from the cart yields EyePosition as its int, EditFromCart true and FromRxWallet false.
     * EyePosition is left out when null, so it reads back as null. The auto-reorder arguments are
     * not included, so they cannot be recovered from this JSON.
     */
    @Override
    public String saveState() {
        // EditingPrescriptionId is written when set, so it survives a restore through this JSON.
        JSONObject json = new JSONObject();
        try {
            if(getEyePosition() != null)
                json.put("EyePosition", getEyePosition().getAsInt());
            json.put("EditFromCart", isEditFromCart());
            json.put("FromRxWallet", isFromRxWallet());
            json.put("EditingPrescriptionId", getEditingPrescriptionId());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /* END State Save/Restore */

    /* START Events Listeners */

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result = true;
        // The home item is handled as back and reported as consumed; every other item goes to the
        // superclass.
        if(menuItem.getItemId() == android.R.id.home)
            getActivity().onBackPressed();
        else
            result = super.onOptionsItemSelected(menuItem);
        return result;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int[] location = new int[2];
        // getLocationOnScreen gives the view's top-left corner on screen. With the view at (100,
        // 400) and a touch at (30, 20) inside it, x = 130 and y = 400.
        v.getLocationOnScreen(location);
        x = location[0] + event.getX();
        y = location[1];
        // Returning false leaves the event unconsumed, so the button's click listener still fires.
        return false;
    }

    /* END Events Listeners */

    public void onDestroyView(){
        super.onDestroyView();
        // Drops the view reference once the view is destroyed. The click handlers read
        // mContentView, so they depend on the view still existing.
        mContentView = null;
    }
}
