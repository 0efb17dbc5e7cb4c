/*
 * Shows a screen where the user picks whether the image covers one side or two sides, and each
 * choice opens SubmitAndSkipChoosePictureOptionDialogFragment with a fresh bundle carrying
 * NumberOfSides plus the current flow flags. The flow flags are read from the fragment's arguments
 * first and otherwise from a JSON string under "SaveState"; saveState writes those same keys back
 * as JSON, so a fragment rebuilt from it reads the same values. While the view is built, the
 * activity's shared bitmap is drawn behind the content, and a circular reveal can grow from an x/y
 * point. That bitmap is recycled when the reveal ends or the fragment is destroyed, and all view
 * fields are nulled in onDestroyView.
 */
package com.welmedex.ecomapp.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.TrackingHelper;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * saveState is this class's override for IStateRestoreFragment; every getter below also reads the
 * keys that saveState writes.
 */
public class SubmitAndSkipChooseNumberOfPhotosDialogFragment extends BaseDialogFragment
    implements IStateRestoreFragment, AnimateBack {
  private View mTwoSidesButton;
  private View mOneSideButton;

  private View mContentView;

  private View productSearchContainer;

  /**
   * Holds the previous screen's bitmap as its background until clearBitmap makes it transparent.
   */
  private View mPreviousViewBackground;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Null means neither the arguments nor the saved state hold an eye position, so the page is
    // tracked as the new flow rather than the edit flow.
    if (getEyePosition() == null) { // new flow
      TrackingHelper.trackPage("Submit and Skip Image One or Two Sides Decision");
    } else {
      TrackingHelper.trackPage("Submit and Skip Image One or Two Sides Decision Edit");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    super.onCreateView(inflater, container, savedInstanceState);

    // Inflated without a parent; the returned view is attached by the fragment framework.
    mContentView = getActivity().getLayoutInflater().inflate(R.layout.choose_number_of_photos,
        null, false);

    // The bitmap lives on MyActivity and is shared, and this fragment recycles it and clears that
    // field in clearBitmap.
    Bitmap bitmap = ((MyActivity) getActivity()).bitmap;

    mPreviousViewBackground = mContentView.findViewById(R.id.previous_view_background);
    // A recycled bitmap cannot be drawn, so it is skipped here, which leaves the default
    // background.
    if (bitmap != null && !bitmap.isRecycled()) {
      mPreviousViewBackground.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }
    mOneSideButton = mContentView.findViewById(R.id.one_side);
    mOneSideButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MMLogger.leaveBreadcrumb("One Side Selected");

        SubmitAndSkipChoosePictureOptionDialogFragment fragment =
            new SubmitAndSkipChoosePictureOptionDialogFragment();
        // Each click builds a new bundle, so the next fragment gets a copy of the flags plus
        // NumberOfSides 1 or 2.
        Bundle bundle = getBundleForNextFragment();
        bundle.putInt("NumberOfSides", 1);
        fragment.setArguments(bundle);

        FragmentNavigationManager.navigateToFragment(getActivity(), fragment, true,
            FragmentNavigationManager.NavAnimDirection.FORWARD);
      }
    });

    mTwoSidesButton = mContentView.findViewById(R.id.two_sides);
    mTwoSidesButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MMLogger.leaveBreadcrumb("Two Sides Selected");

        SubmitAndSkipChoosePictureOptionDialogFragment fragment =
            new SubmitAndSkipChoosePictureOptionDialogFragment();
        Bundle bundle = getBundleForNextFragment();
        bundle.putInt("NumberOfSides", 2);
        fragment.setArguments(bundle);

        FragmentNavigationManager.navigateToFragment(getActivity(), fragment, true,
            FragmentNavigationManager.NavAnimDirection.FORWARD);
      }
    });

    Toolbar toolbar = (Toolbar) mContentView.findViewById(R.id.choose_number_of_photos_toolbar);
    toolbar.setNavigationIcon(
        AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_close_black_24dp, R.color.text_primary));
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goBack();
      }
    });

    // The menu resource and the item click handling both come from the hosting MyActivity.
    toolbar.inflateMenu(((MyActivity) getActivity()).getGlobalMenu());
    toolbar.setOnMenuItemClickListener((MyActivity) getActivity());

    productSearchContainer = mContentView.findViewById(R.id.product_search_container);

    // The reveal runs only when the caller passed both x and y.
    if (getArguments() != null) {
      if (getArguments().containsKey("x") && getArguments().containsKey("y")) {
        productSearchContainer.getViewTreeObserver().addOnPreDrawListener(
            new ViewTreeObserver.OnPreDrawListener() {
              @Override
              public boolean onPreDraw() {
                // The field is nulled in onDestroyView, so a pre-draw that fires after the view is
                // gone does nothing.
                if (productSearchContainer != null) {
                  // Removing the listener at once makes the reveal start on the first pre-draw
                  // only; returning true lets that frame draw.
                  productSearchContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                  // The diagonal is the farthest any point of the container can be from the
                  // origin, so the circle covers it all; for example, 300 by 400 gives a radius of
                  // 500.
                  int finalRadius = (int) Math.hypot(
                      productSearchContainer.getWidth(),
                      productSearchContainer.getHeight()
                  );

                  SupportAnimator anim = ViewAnimationUtils.createCircularReveal(
                      productSearchContainer,
                      (int)getArguments().getFloat("x",0),
                      (int)getArguments().getFloat("y",0),
                      0,
                      finalRadius
                  );
                  // Removing x and y from the arguments stops a later onCreateView with the same
                  // arguments from playing the reveal again.
                  getArguments().remove("x");
                  getArguments().remove("y");

                  anim.addListener(new SupportAnimator.AnimatorListener() {
                    @Override
                    public void onAnimationStart() {
                      // The container is opaque white while the circle grows over the previous
                      // screen's image.
                      productSearchContainer.setBackgroundColor(getResources().getColor(R.color.white));
                    }

                    @Override
                    public void onAnimationEnd() {
                      // At the end the container turns see-through again, and the old image is no
                      // longer needed, so it is cleared.
                      if (productSearchContainer != null) {
                        productSearchContainer.setBackgroundColor(
                            getResources().getColor(android.R.color.transparent));
                      }
                      clearBitmap();
                    }

                    @Override
                    public void onAnimationCancel() {
                      // On cancel the bitmap is not cleared here, which leaves that to onDestroy.
                      productSearchContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    }

                    @Override
                    public void onAnimationRepeat() {

                    }
                  });
                  anim.setDuration(400);
                  anim.setInterpolator(new AccelerateInterpolator());
                  anim.start();
                }

                return true;
              }
            });
      }
    }
    return mContentView;
  }

  /**
   * The view's background is made transparent before the bitmap is recycled, so it never draws a
   * recycled bitmap. Setting the activity field to null makes a second call, for example from
   * onDestroy after the animation end, do nothing.
   */
  private void clearBitmap() {
    if (mPreviousViewBackground != null) {
      mPreviousViewBackground.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    if (getActivity() != null && ((MyActivity) getActivity()).bitmap != null) {
      ((MyActivity) getActivity()).bitmap.recycle();
      ((MyActivity) getActivity()).bitmap = null;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the bitmap even when no reveal ran or the reveal was cancelled.
    clearBitmap();
  }

  /**
   * EditFromCart and FromRxWallet are exclusive here, and EditFromCart wins when both are true.
   * AddNewAutoReorder is always written, as false when absent; the eye position and prescription
   * id are added only when non-null.
   */
  public Bundle getBundleForNextFragment() {
    Bundle bundle = new Bundle();

    if (isEditFromCart()) {
      bundle.putBoolean("EditFromCart", true);
    } else if (isFromRxWallet()) {
      bundle.putBoolean("FromRxWallet", true);
    }

    if (isFromDoctorSearch()) {
      bundle.putBoolean("isFromDoctorSearch", true);
    }

    if (getEyePosition() != null) {
      bundle.putInt("EyePosition", getEyePosition().getAsInt());
    }

    if (getEditingPrescriptionId() != null) {
      bundle.putString("EditingPrescriptionId", getEditingPrescriptionId());
    }

    bundle.putBoolean("AddNewAutoReorder", getIsAddNewAutoReorder());
    return bundle;
  }

  /**
   * Reads only the direct arguments; this value is never taken from SaveState.
   */
  private boolean getIsAddNewAutoReorder() {
    if (getArguments() != null && getArguments().containsKey("AddNewAutoReorder")) {
      return getArguments().getBoolean("AddNewAutoReorder", false);
    }

    return false;
  }

  /**
   * With a parent fragment, the id comes from the parent's arguments, or else from this fragment's
   * own SaveState JSON, and this fragment's own EditingPrescriptionId argument is not checked.
   * Without a parent, this fragment's own arguments are checked first, then its SaveState.
   */
  public String getEditingPrescriptionId() {
    String prescriptionId = null;
    if (getParentFragment() != null) {
      Bundle args = getParentFragment().getArguments();

      if (args != null && args.containsKey("EditingPrescriptionId")) {
        // A key that is present but holds null gives null here, and SaveState is not consulted.
        prescriptionId = args.getString("EditingPrescriptionId", null);
      } else if (getArguments() != null && getArguments().containsKey("SaveState")) {
        String savedState = getArguments().getString("SaveState");
        if (savedState != null) {
          try {
            JSONObject json = new JSONObject(savedState);

            if (json.has("EditingPrescriptionId")) {
              prescriptionId = json.getString("EditingPrescriptionId");
            }
          } catch (JSONException e) {
            //Issue with the save state being returned, don't restore from it.
          }
        }
      }
    } else {
      Bundle args = getArguments();
      if (args != null && args.containsKey("EditingPrescriptionId")) {
        prescriptionId = args.getString("EditingPrescriptionId", null);
      } else if (getArguments() != null && getArguments().containsKey("SaveState")) {
        String savedState = getArguments().getString("SaveState");
        if (savedState != null) {
          try {
            JSONObject json = new JSONObject(savedState);

            if (json.has("EditingPrescriptionId")) {
              prescriptionId = json.getString("EditingPrescriptionId");
            }
          } catch (JSONException e) {
            //Issue with the save state being returned, don't restore from it.
          }
        }
      }
    }

    return prescriptionId;
  }

  /**
   * A direct argument wins even when it is false, because SaveState is read only when the key is
   * absent. Missing keys, a null string or unparsable JSON all give false.
   */
  public boolean isEditFromCart() {
    boolean isEditFromCart = false;
    Bundle args = getArguments();

    if (args != null && args.containsKey("EditFromCart")) {
      isEditFromCart = args.getBoolean("EditFromCart", false);
    } else if (getArguments() != null && getArguments().containsKey("SaveState")) {
      String savedState = getArguments().getString("SaveState");
      if (savedState != null) {
        try {
          JSONObject json = new JSONObject(savedState);

          if (json.has("EditFromCart")) {
            isEditFromCart = json.getBoolean("EditFromCart");
          }
        } catch (JSONException e) {
          //Issue with the save state being returned, don't restore from it.
        }
      }
    }

    return isEditFromCart;
  }

  /**
   * Uses the same lookup order as isEditFromCart: direct argument first, then SaveState, else
   * false.
   */
  public boolean isFromRxWallet() {
    boolean isFromRxWallet = false;
    Bundle args = getArguments();

    if (args != null && args.containsKey("FromRxWallet")) {
      isFromRxWallet = args.getBoolean("FromRxWallet", false);
    } else if (getArguments() != null && getArguments().containsKey("SaveState")) {
      String savedState = getArguments().getString("SaveState");
      if (savedState != null) {
        try {
          JSONObject json = new JSONObject(savedState);

          if (json.has("FromRxWallet")) {
            isFromRxWallet = json.getBoolean("FromRxWallet");
          }
        } catch (JSONException e) {
          //Issue with the save state being returned, don't restore from it.
        }
      }
    }

    return isFromRxWallet;
  }

  /**
   * Same lookup order as isEditFromCart, but the key is "isFromDoctorSearch", matching what
   * getBundleForNextFragment and saveState write.
   */
  public boolean isFromDoctorSearch() {
    boolean isFromDoctorSearch = false;
    Bundle args = getArguments();

    if (args != null && args.containsKey("isFromDoctorSearch")) {
      isFromDoctorSearch = args.getBoolean("isFromDoctorSearch", false);
    } else if (getArguments() != null && getArguments().containsKey("SaveState")) {
      String savedState = getArguments().getString("SaveState");
      if (savedState != null) {
        try {
          JSONObject json = new JSONObject(savedState);

          if (json.has("isFromDoctorSearch")) {
            isFromDoctorSearch = json.getBoolean("isFromDoctorSearch");
          }
        } catch (JSONException e) {
          //Issue with the save state being returned, don't restore from it.
        }
      }
    }

    return isFromDoctorSearch;
  }

  /**
   * The value is stored as an int; EyePosition.getFromInt turns it into the enum, and getAsInt
   * turns it back.
   */
  public EyePosition getEyePosition() {
    EyePosition eyePosition = null;
    Bundle args = getArguments();

    if (args != null && args.containsKey("EyePosition")) {
      int eyeInt = args.getInt("EyePosition", -1);
      // -1 is the default for a key present without an int value, and gives null rather than a
      // lookup.
      if (eyeInt != -1) {
        eyePosition = EyePosition.getFromInt(eyeInt);
      }
    } else if (getArguments() != null && getArguments().containsKey("SaveState")) {
      String savedState = getArguments().getString("SaveState");
      if (savedState != null) {
        try {
          JSONObject json = new JSONObject(savedState);

          if (json.has("EyePosition")) {
            // Unlike the arguments branch, there is no -1 check here; a missing or non-int value
            // makes getInt throw, and the exception is swallowed.
            eyePosition = EyePosition.getFromInt(json.getInt("EyePosition"));
          }
        } catch (JSONException e) {
          //Issue with the save state being returned, don't restore from it.
        }
      }
    }

    return eyePosition;
  }

  @Override
  public String saveState() {
    JSONObject json = new JSONObject();
    try {
      if (getEyePosition() != null) {
        json.put("EyePosition", getEyePosition().getAsInt());
      }

      json.put("EditFromCart", isEditFromCart());
      json.put("FromRxWallet", isFromRxWallet());
      json.put("isFromDoctorSearch", isFromDoctorSearch());

      if (getEditingPrescriptionId() != null) {
        json.put("EditingPrescriptionId", getEditingPrescriptionId());
      }
    } catch (JSONException e) {
      // Values that could not be written are left out of the saved state.
    }

    return json.toString();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the view references lets the views be collected; the pre-draw and animation-end
    // callbacks check these fields for null.
    mContentView = null;
    mOneSideButton = null;
    mTwoSidesButton = null;
    productSearchContainer = null;
    mPreviousViewBackground = null;
  }
}
