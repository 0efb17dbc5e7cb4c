/*
 * Offers two ways to find contact lenses, scanning a box or searching by brand, drawn over a
 * snapshot bitmap of the previous screen that the activity holds. When x and y arguments are
 * present, it can play a circular reveal from that point. Each option is resolved from the
 * arguments, falling back to a "SaveState" JSON string, and is repacked by
 * getBundleForNextFragment for the next screen. With no eye position (a first visit), both lenses
 * of the shared App.newPrescription are cleared and the flow starts at the right eye. On Android M
 * and later, scanning first asks for camera permission, and a grant re-enters scanButtonClicked.
 */
package com.welmedex.ecomapp.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import com.appsee.Appsee;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.TrackingHelper;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseProductSearchOptionDialogFragment extends BaseDialogFragment implements AnimateBack {

    /**
     * These view references point into the current content view and are nulled in onDestroyView so
     * they do not outlive it.
     */
    private View mContentView;
    private View mScanButton;
    private View mSearchButton;
    private View mPreviousViewBackground;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A missing eye position means the screen was opened fresh; a present one means a single
        // eye is being edited, and each case is tracked under its own page name.
        if (getEyePosition() == null) {
            //Search Screen
            TrackingHelper.Companion.trackPage("Find Lenses Decision", null, null);
        } else {
            TrackingHelper.Companion.trackPage("Find Lenses Decision Edit", null, null);
        }

        // The button handlers write lens fields on the shared prescription, so it must exist
        // before any of them run.
        if (App.newPrescription == null) { App.newPrescription = new NewPrescription(); }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mContentView = getActivity().getLayoutInflater().inflate(R.layout.choose_product_search_option, null, false);

        final LinearLayout productSearchContainer = (LinearLayout) mContentView.findViewById(R.id.product_search_container);

        toolbar = null;

        int navigationIconColor;

        // Only an "ActionBarColor" of "blue" gives the blue toolbar with a white icon; missing
        // arguments or any other value gives the white toolbar with a text_primary icon.
        if (getArguments() != null && getArguments().getString("ActionBarColor", "").equals("blue")) {
            toolbar = (Toolbar) getActivity().getLayoutInflater().inflate(R.layout.choose_product_search_option_toolbar_blue, productSearchContainer, false);
            navigationIconColor = R.color.white;
        } else {
            toolbar = (Toolbar) getActivity().getLayoutInflater().inflate(R.layout.choose_product_search_option_toolbar_white, productSearchContainer, false);
            navigationIconColor = R.color.text_primary;
        }

        // An "ActionBarIcon" of "back" shows an arrow, and anything else shows a close icon; both
        // use the tint chosen above.
        if (getArguments() != null && getArguments().getString("ActionBarIcon", "").equals("back")) {
            toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, navigationIconColor));
        } else {
            toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_close_black_24dp, navigationIconColor));
        }

        ((MyActivity) getActivity()).initToolbarMenu(toolbar, null);

        // Index 0 places the toolbar above every child already in the container.
        productSearchContainer.addView(toolbar, 0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        final Bitmap bitmap = ((MyActivity) getActivity()).bitmap;
        mPreviousViewBackground = mContentView.findViewById(R.id.previous_view_background);
        // The snapshot is skipped when it is absent or already recycled, because a recycled bitmap
        // cannot be drawn.
        if (bitmap != null && !bitmap.isRecycled()) { mPreviousViewBackground.setBackgroundDrawable(new BitmapDrawable(bitmap)); }

        mScanButton = mContentView.findViewById(R.id.products_scan_my_box_button);
        mScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanButtonClicked();
            }
        });

        mSearchButton = mContentView.findViewById(R.id.products_search_for_brand_button);
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Appsee.addEvent("Find Lens Decision: Product Search");
                // With an eye position, only that eye is edited and no lens is cleared.
                if (getEyePosition() != null) {
                    Bundle bundle = getBundleForNextFragment();
                    FragmentNavigationManager.navigateToFragment(getActivity(), ProductSearchListFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
                } else {
                    Bundle bundle = getBundleForNextFragment();
                    // first time: clear both lenses and start with the right eye, then add the other one
                    bundle.putInt("NewEyePosition", EyePosition.RIGHT.getAsInt());
                    bundle.putBoolean("AddOtherEye", true);
                    App.newPrescription.leftEyeLens = null;
                    App.newPrescription.rightEyeLens = null;
                    FragmentNavigationManager.navigateToFragment(getActivity(), ProductSearchListFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
                }
            }
        });

        // The reveal runs only when both coordinates were supplied.
        if (getArguments() != null && getArguments().containsKey("x") && getArguments().containsKey("y")) {
            productSearchContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself at the first pre-draw, so the reveal starts
                    // once, after the container has been measured.
                    productSearchContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                    // The diagonal reaches every corner from any origin inside the container, for
                    // example a 1080x1920 container gives hypot of about 2202.9, truncated to
                    // 2202.
                    int finalRadius = (int) Math.hypot(productSearchContainer.getWidth(), productSearchContainer.getHeight());
                    boolean isAttached = true;
                    // isAttachedToWindow exists only from API 19, so older versions assume the
                    // view is attached.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) { isAttached = productSearchContainer.isAttachedToWindow(); }
                    if (isAttached) {
                        SupportAnimator anim = ViewAnimationUtils.createCircularReveal(productSearchContainer,
                                (int) getArguments().getFloat("x", 0),
                                (int) getArguments().getFloat("y", 0),
                                0, finalRadius);

                        // Arguments survive view recreation, so removing x and y stops the reveal
                        // from replaying the next time onCreateView runs.
                        getArguments().remove("x");
                        getArguments().remove("y");

                        anim.addListener(new SupportAnimator.AnimatorListener() {
                            @Override
                            public void onAnimationStart() {
                                // The container is white while the circle grows.
                                productSearchContainer.setBackgroundColor(getResources().getColor(R.color.white));
                            }

                            @Override
                            public void onAnimationEnd() {
                                // Once the reveal has covered the screen the snapshot is no longer
                                // needed, so it is recycled here; a cancel only resets the
                                // background and leaves the bitmap for onDestroy.
                                if (productSearchContainer != null) { productSearchContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent)); }
                                clearBitmap();
                            }

                            @Override
                            public void onAnimationCancel() {
                                productSearchContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                            }

                            @Override
                            public void onAnimationRepeat() { }
                        });

                        // The reveal lasts 400 ms and speeds up toward its end.
                        anim.setDuration(400);
                        anim.setInterpolator(new AccelerateInterpolator());
                        anim.start();
                    }
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        }
        return mContentView;
    }

    /**
     * An instance is set on the activity right before the camera request, and results are acted on
     * only for that request code, 5024; other codes are ignored.
     */
    private class PermissionFragmentResultImpl implements PermissionFragmentResult {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // a cancelled request delivers no results
            if (grantResults.length == 0) {
                return;
            }
            if (requestCode == 5024 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On a grant, the scan is retried; the permission check now passes and navigation
                // proceeds.
                scanButtonClicked();
            } else if (requestCode == 5024 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ActivityUtils.getErrorDialog(getActivity(), getString(R.string.permission_denied_title), getString(R.string.permission_denied_camera)).show();
            }
        }
    }

    /**
     * The background is reset before recycling so the view stops drawing the bitmap. The
     * activity's field is then nulled, so later null checks in this method and in onCreateView
     * skip it. Calling it twice, from animation end and from onDestroy, is harmless.
     */
    private void clearBitmap() {
        if (mPreviousViewBackground != null) { mPreviousViewBackground.setBackgroundColor(getResources().getColor(android.R.color.transparent)); }
        if (((MyActivity) getActivity()).bitmap != null) {
            ((MyActivity) getActivity()).bitmap.recycle();
            ((MyActivity) getActivity()).bitmap = null;
        }
    }

    private void scanButtonClicked() {
        // Without a camera grant on M and later, this only sends the request; navigation waits for
        // the result callback.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ((MyActivity) getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
            getActivity().requestPermissions(new String[]{Manifest.permission.CAMERA}, 5024);
        } else {
            Bundle bundle = getBundleForNextFragment();
            // No "EyePosition" in the bundle marks a first visit, and only that path logs the
            // analytics event.
            if (!bundle.containsKey("EyePosition")) {

                Appsee.addEvent("Find Lens Decision: Scan Box");

                // first time: clear both lenses and start with the right eye, then add the other one
                bundle.putInt("NewEyePosition", EyePosition.RIGHT.getAsInt());
                bundle.putBoolean("AddOtherEye", true);
                App.newPrescription.leftEyeLens = null;
                App.newPrescription.rightEyeLens = null;
                FragmentNavigationManager.navigateToFragment(getActivity(), ScanBarcodeFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
            } else {
                FragmentNavigationManager.navigateToFragment(getActivity(), ScanBarcodeFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
        }
    }

    /**
     * Builds a fresh bundle from the resolved values, so values found only in "SaveState" JSON are
     * passed on as plain keys. "EditFromCart" takes precedence, so at most one of it and
     * "FromRxWallet" is set. "EditingPrescriptionId" is always written, possibly as null. The
     * auto-reorder keys are copied only when arguments exist.
     */
    public Bundle getBundleForNextFragment() {
        Bundle b = new Bundle();

        EyePosition eyePosition = getEyePosition();
        if (eyePosition != null) { b.putInt("EyePosition", eyePosition.getAsInt()); }

        if (isEditFromCart()) {
            b.putBoolean("EditFromCart", Boolean.valueOf(true));
        } else if (isFromRxWallet()) {
            b.putBoolean("FromRxWallet", true);
        }

        b.putString("EditingPrescriptionId", getEditingPrescriptionId());

        if (getArguments() != null) {
            b.putBoolean("UpdateAutoReorderRx", getArguments().getBoolean("UpdateAutoReorderRx", false));
            b.putParcelable("AutoReorderDetails", getArguments().getParcelable("AutoReorderDetails"));
        }

        b.putBoolean("AddNewAutoReorder", getIsAddNewAutoReorder());

        return b;
    }

    private boolean getIsAddNewAutoReorder() {
        // Null arguments or a missing key both yield false.
        if (getArguments() == null || !getArguments().containsKey("AddNewAutoReorder")) {
            return false;
        }

        return getArguments().getBoolean("AddNewAutoReorder", false);
    }

    /**
     * A present argument key wins even when its value is null; only when the key is absent is
     * "SaveState" parsed, and malformed JSON leaves the result null.
     */
    public String getEditingPrescriptionId() {
        String editingPrescriptionId = null;

        Bundle b = getArguments();
        if ((b != null) && b.containsKey("EditingPrescriptionId")) {
            editingPrescriptionId = b.getString("EditingPrescriptionId", null);

        } else if ((getArguments() != null) && getArguments().containsKey("SaveState")) {
            String restoredFragmentsState = getArguments().getString("SaveState");
            if (restoredFragmentsState != null) {
                try {
                    JSONObject savedJSONObject = new JSONObject(restoredFragmentsState);
                    if (savedJSONObject.has("EditingPrescriptionId")) {
                        editingPrescriptionId = savedJSONObject.getString("EditingPrescriptionId");
                    }
                } catch (JSONException e) { }
            }
        }
        return editingPrescriptionId;
    }

    /**
     * -1 is the "no position" sentinel: an argument value of -1 returns null, while a value in the
     * JSON is passed straight to getFromInt.
     */
    public EyePosition getEyePosition() {
        EyePosition eyePosition = null;
        int eyePositionInt = -1;

        Bundle b = getArguments();
        if ((b != null) && b.containsKey("EyePosition")) {
            eyePositionInt = b.getInt("EyePosition", -1);
            if (eyePositionInt != -1) {
                eyePosition = EyePosition.getFromInt(eyePositionInt);
            }

        } else if ((getArguments() != null) && getArguments().containsKey("SaveState")) {
            String restoredFragmentsState = getArguments().getString("SaveState");
            if (restoredFragmentsState != null) {
                try {
                    JSONObject savedJSONObject = new JSONObject(restoredFragmentsState);
                    if (savedJSONObject.has("EyePosition")) {
                        eyePositionInt = savedJSONObject.getInt("EyePosition");
                        eyePosition = EyePosition.getFromInt(eyePositionInt);
                    }
                } catch (JSONException e) { }
            }
        }
        return eyePosition;
    }

    /**
     * The lookup order matches the other getters: the argument key first, then "SaveState", with
     * false for absent keys or malformed JSON.
     */
    public boolean isEditFromCart() {
        boolean isEditFromCart = false;

        Bundle b = getArguments();
        if ((b != null) && b.containsKey("EditFromCart")) {
            isEditFromCart = b.getBoolean("EditFromCart", false);

        } else if ((getArguments() != null) && getArguments().containsKey("SaveState")) {
            String restoredFragmentsState = getArguments().getString("SaveState");
            if (restoredFragmentsState != null) {
                try {
                    JSONObject savedJSONObject = new JSONObject(restoredFragmentsState);
                    if (savedJSONObject.has("EditFromCart")) {
                        isEditFromCart = savedJSONObject.getBoolean("EditFromCart");
                    }
                } catch (JSONException e) { }
            }
        }
        return isEditFromCart;
    }

    /**
     * The same two-step lookup is used, and it defaults to false.
     */
    public boolean isFromRxWallet() {
        boolean isFromRxWallet = false;

        Bundle b = getArguments();
        if ((b != null) && b.containsKey("FromRxWallet")) {
            isFromRxWallet = b.getBoolean("FromRxWallet", false);

        } else if ((getArguments() != null) && getArguments().containsKey("SaveState")) {
            String restoredFragmentsState = getArguments().getString("SaveState");
            if (restoredFragmentsState != null) {
                try {
                    JSONObject savedJSONObject = new JSONObject(restoredFragmentsState);
                    if (savedJSONObject.has("FromRxWallet")) {
                        isFromRxWallet = savedJSONObject.getBoolean("FromRxWallet");
                    }
                } catch (JSONException e) { }
            }
        }
        return isFromRxWallet;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This covers the cases where the reveal never ran or was cancelled, so the snapshot is
        // still recycled.
        clearBitmap();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The fragment can outlive its view, so these references are dropped along with the view.
        mContentView = null;
        mScanButton = null;
        mSearchButton = null;
        mPreviousViewBackground = null;
        toolbar = null;
    }
}
