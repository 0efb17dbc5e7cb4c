/*
 * Renders one patient's row in the cart and edits that patient's order in place. updateView binds
 * a CartPatient: name, the lens brand and parameters for each eye, the doctor line, the insurance
 * buttons, the embedded DefaultQuantityView, the subtotal, the auto-reorder controls and any
 * scheduled reorder date. Taps on an eye row, the reorder toggle or the spinner write straight
 * into mCartPatient (selectedQuantity, reorderPeriodInDays), then notify the fragment's
 * CartEventHandler. Other taps forward to the handler or open a fragment. The view registers on
 * App.bus while attached so it can receive the reorder info image reply that onAttachedToWindow
 * requests.
 */
package com.welmedex.ecomapp.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.ContentKey;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.fragment.AutoReorderMoreInfoFragment;
import com.welmedex.ecomapp.fragment.CartFragment;
import com.welmedex.ecomapp.fragment.ChooseLensColorFragment;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.ContentReply;
import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.model.Doctor;
import com.welmedex.ecomapp.model.Parameter;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.DiscountHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.ReorderHelper;
import com.squareup.otto.Subscribe;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * One instance may be rebound to different patients. Every click listener dereferences
 * mCartPatient, so updateView or setSelectedPatientDetail must run before the row can be tapped.
 */
public class CartListItem extends LinearLayout {
  /**
   * The model currently shown. Quantity and reorder edits are written into this object, not into a
   * copy, so the handler sees them when it is notified.
   */
  public CartPatient mCartPatient;
  private TextView nameTextView;
  private ViewGroup supplyDurationLinearLayout;
  private ViewGroup headerRL;
  private Button insuranceButton;
  private Button removeInsuranceButton;
  private LinearOpacityView leftEyeLinearLayout;
  private ImageView leftEyeEditImageView;
  private ImageView rightEyeEditImageView;
  private ImageView leftEyeProductImageView;
  private TextView leftEyeProductNameTextView;
  private LinearOpacityView rightEyeLinearLayout;
  private ImageView rightEyeProductImageView;
  private TextView rightEyeProductNameTextView;
  private TextView doctorNameTextView;
  private View leftRightEyeDivider;
  private TextView subtotalTextView;
  /**
   * Built once in the constructor and added to supplyDurationLinearLayout at most once. It
   * receives a CartListItemHandler so that quantity changes made inside it call back into this
   * row.
   */
  private DefaultQuantityView defaultQuantityView;
  private Button removeButton;

  private final View cartReorderLayout;
  private ImageView mReorderImageView;
  private final LinearOpacityView mReorderImageOpacity;
  private final LinearOpacityView mReorderInfoOpacity;
  private final CheckBox reorderCheckbox;
  private Spinner reorderPeriod;
  private ArrayAdapter<String> reorderAdapter;
  private final View mColorLensDivider;
  private final TextView mColorLensTextView;
  /**
   * The first selected prescription, set by updateEyeBrandAndPrescriptionInfo, or null when there
   * is none. It is passed to the edit, doctor and lens colour actions.
   */
  private Prescription mSelectedPrescription;

  private final CartFragment.CartEventHandler mHandler;
  /**
   * Replaced only when the patient's list is non-empty, so an empty list keeps the previous
   * patient's values for pricing.
   */
  private List<DefaultQuantity> defaultQuantityDataList;
  /**
   * Holds the first default quantity. It is passed to updatePrice by updateView.
   */
  private DefaultQuantity annualSupply;
  private final TextView scheduledAutoReorderTextView;
  private final LinearLayout scheduledAutoReorderLinearLayout;
  private TextView scheduledAutoReorderIcon;

  /**
   * These values serve both as display types for setPatientEyeLinearLayoutToDisplay and as the eye
   * selector for updateEyeBrandAndPrescriptionInfo.
   */
  public static final int SHOW_LEFT_EYE = 0;
  public static final int SHOW_RIGHT_EYE = 1;
  public static final int SHOW_BOTH_EYES = 2;
  public static final int SHOW_NO_EYES = 3;

  /**
   * Inflates the row, looks up its views and wires the click forwarding. The reorder spinner and
   * its listeners are set up only when auto reorder is available. Otherwise reorderPeriod stays
   * null, and in this file every caller that touches it sits behind the same CampaignHelper check.
   */
  public CartListItem(Activity activity, CartFragment.CartEventHandler handler) {
    super(activity);
    defaultQuantityView = new DefaultQuantityView(activity, handler, new CartListItemHandler());
    mHandler = handler;
    // The layout is attached to this LinearLayout, so the findViewById calls below search this
    // row's own children.
    ViewGroup view = (ViewGroup) inflate(activity, R.layout.cart_list_item, this);

    headerRL = (RelativeLayout) findViewById(R.id.patient_details_header);
    nameTextView = (TextView) findViewById(R.id.patientDetailsListItemNameTextView);

    // Cart Reorder layout
    this.cartReorderLayout = findViewById(R.id.cart_reorder_layout);
    this.mReorderImageView = (ImageView) findViewById(R.id.reorder_image);
    this.mReorderImageOpacity = (LinearOpacityView) findViewById(R.id.reorder_image_opacity);
    this.mReorderInfoOpacity = (LinearOpacityView) findViewById(R.id.reorder_info_opacity);
    this.reorderCheckbox = (CheckBox) findViewById(R.id.reorder_checkbox);

    this.leftEyeLinearLayout = (LinearOpacityView) findViewById(R.id.patientDetailsListItemLeftEyeTableRow);

    // Colored Lens options
    this.mColorLensDivider = findViewById(R.id.lens_color_divider);
    this.mColorLensTextView = (TextView) findViewById(R.id.lens_color_text_view);

    this.leftEyeLinearLayout = (LinearOpacityView) findViewById(R.id.patientDetailsListItemLeftEyeTableRow);
    addClickListenerToLeftEye();

    leftEyeEditImageView = (ImageView) findViewById(R.id.left_eye_edit_icon);
    leftEyeEditImageView.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View view) {
        // The prescription is read when the click happens, not when the listener is wired, so it
        // reflects the latest updateView.
        mHandler.editPrescriptionInfo(CartListItem.this.mCartPatient,
                        CartListItem.this.mSelectedPrescription, EyePosition.LEFT);
      }
    });

    rightEyeEditImageView = (ImageView) findViewById(R.id.right_eye_edit_icon);
    rightEyeEditImageView.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        mHandler.editPrescriptionInfo(CartListItem.this.mCartPatient,
                        CartListItem.this.mSelectedPrescription, EyePosition.RIGHT);
      }
    });

    leftEyeProductImageView = (ImageView) findViewById(R.id.patientDetailsListItemLeftEyeProductImageView);
    leftEyeProductNameTextView = (TextView) findViewById(R.id.patientDetailsListItemLeftEyeProductNameTextView);

    rightEyeLinearLayout = (LinearOpacityView) findViewById(R.id.patientDetailsListItemRightEyeTableRow);
    addClickListenerToRightEye();
    leftRightEyeDivider = findViewById(R.id.left_right_eye_divider);

    rightEyeProductImageView = (ImageView) findViewById(R.id.patientDetailsListItemRightEyeProductImageView);
    rightEyeProductNameTextView = (TextView) findViewById(R.id.patientDetailsListItemRightEyeProductNameTextView);

    doctorNameTextView = (TextView) findViewById(R.id.patientDetailsListItemDoctorNameTextView);
    doctorNameTextView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        mHandler.handleEditDoctor(mCartPatient, mSelectedPrescription);
      }
    });

    insuranceButton = (Button) findViewById(R.id.patientDetailsInsuranceButton);
    insuranceButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        mHandler.handleInsurance(mCartPatient);
      }
    });

    removeInsuranceButton = (Button) findViewById(R.id.patientDetailsRemoveInsuranceButton);
    removeInsuranceButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        mHandler.handleRemoveInsurance(mCartPatient);
      }
    });

    //This layout wraps the default quantity and custom quantity views. The same default quantity view
    //is kept instead of being created over and over again
    supplyDurationLinearLayout = (ViewGroup) findViewById(R.id.patientDetailsListItemSupplyDurationLinearLayout);

    removeButton = (Button) findViewById(R.id.patientDetailsListItemRemoveButton);
    removeButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The selected prescription ids are logged before the handler removes the patient.
        MMLogger.leaveBreadcrumb("Remove from cart button clicked for prescription: " + mCartPatient.selectedPrescriptionIds);
        mHandler.removePatientDetail(mCartPatient);
      }
    });

    subtotalTextView = (TextView) findViewById(R.id.patientDetailsListItemSubtotalTextView);
    scheduledAutoReorderTextView = (TextView) findViewById(R.id.scheduled_auto_reorder);
    scheduledAutoReorderLinearLayout = (LinearLayout) findViewById(R.id.scheduled_auto_reorder_linear_layout);
    scheduledAutoReorderIcon = (TextView) findViewById(R.id.scheduled_auto_reorder_icon);

    if(CampaignHelper.isAutoReorderAvailable()) {
      findViewById(R.id.cart_reorder_divider).setVisibility(VISIBLE);
      cartReorderLayout.setVisibility(View.VISIBLE);

      reorderPeriod = (Spinner) findViewById(R.id.reorder_period);
      // The row starts unchecked and dimmed, with a tap on the reorder layout wired to turn it on.
      disableAutoReorder();
      // Acts only while the checkbox is ticked. Choosing position 0 unticks it first, and the days
      // for position 0 are still stored through setReorderPeriod.
      reorderPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          if(reorderCheckbox.isChecked()) {
            if(position == 0) {
              disableAutoReorder();
            }
            setReorderPeriod(position);
          }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
      });

      mReorderImageView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          displayAutoReorderMoreInfo();
        }
      });

      // A tap on the layout while unticked turns auto reorder on and stores the days for the
      // spinner's current position. enableAutoReorder then replaces this listener with one that
      // turns it off.
      cartReorderLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          enableAutoReorder();
          setReorderPeriod(reorderPeriod.getSelectedItemPosition());
        }
      });
    }
  }

  /**
   * Opens the more-info screen with the patient and a reorder period in days. Option 0 carries no
   * explicit period, so the index is derived from the patient's shortest supply duration. For
   * example, with option 0 selected and a minimum duration whose index is k, the days for option k
   * are sent.
   */
  public void displayAutoReorderMoreInfo() {
    Bundle args = new Bundle();
    args.putParcelable("CartPatient", mCartPatient);
    int selectedReorderOption = reorderPeriod.getSelectedItemPosition();
    if(selectedReorderOption == 0) {
      int displayedDuration = mCartPatient.getMinDurationInDays();
      selectedReorderOption = ReorderHelper.getIndexForDurationInDays(displayedDuration);
    }

    args.putInt("ReorderPeriodInDays", ReorderHelper.getDaysForReorderOptionIndex(selectedReorderOption));
    // The cast assumes the row was created with a FragmentActivity.
    FragmentNavigationManager.navigateToFragment((FragmentActivity) getContext(), AutoReorderMoreInfoFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.NONE);
  }

  /**
   * Dims the reorder image and info, unticks the box, rewires a tap on the layout to turn auto
   * reorder back on, and makes the spinner and info area not clickable. The stored period is left
   * alone; the callers update it through setReorderPeriod.
   */
  private void disableAutoReorder() {
    mReorderImageOpacity.setOpacity(true);
    mReorderInfoOpacity.setOpacity(true);
    reorderCheckbox.setChecked(false);
    cartReorderLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        enableAutoReorder();
        setReorderPeriod(reorderPeriod.getSelectedItemPosition());
      }
    });

    reorderPeriod.setClickable(false);
    mReorderInfoOpacity.setClickable(false);
  }

  /**
   * Mirror of disableAutoReorder. A tap on the layout now turns auto reorder off and stores the
   * days for option 0. The info area forwards clicks to the spinner so its dropdown opens.
   */
  private void enableAutoReorder() {
    mReorderImageOpacity.setOpacity(false);
    mReorderInfoOpacity.setOpacity(false);
    reorderCheckbox.setChecked(true);
    cartReorderLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        disableAutoReorder();
        setReorderPeriod(0);
      }
    });

    reorderPeriod.setClickable(true);
    mReorderInfoOpacity.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        reorderPeriod.performClick();
      }
    });
    mReorderInfoOpacity.setClickable(true);
    mReorderInfoOpacity.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (reorderCheckbox.isChecked()) {
          if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            reorderPeriod.setPressed(true);
          } else {
            reorderPeriod.setPressed(false);
          }
        }

        /* This touch listener is just for making sure the dropdown background is correct when
         * pressed, and does not consume any touch events
         */
        return false;
      }
    });
  }

  /**
   * Otto delivers every ContentReply posted while this row is registered, and only the reorder
   * tap-info key is handled. The view width is appended as the wid parameter so the image is
   * requested at display size. If the view has not been laid out yet (width 0), loading waits for
   * the first layout change, and that listener removes itself so the image loads once.
   */
  @Subscribe
  public void bannerAvailable(ContentReply contentReply) {
    if (contentReply != null && contentReply.key.equals(ContentKey.MOBILEAPP_AUTOREORDER_TAPINFO.toString())) {
      if (mReorderImageView.getWidth() > 0) {
        Picasso.with(getContext()).load(contentReply.content + "&wid=" + mReorderImageView.getWidth()).into(mReorderImageView);
      } else {
        mReorderImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
          @Override
          public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            Picasso.with(getContext()).load(contentReply.content + "&wid=" + mReorderImageView.getWidth()).into(mReorderImageView);
            mReorderImageView.removeOnLayoutChangeListener(this);
          }
        });
      }
    }
  }

  /**
   * The subtotal and its divider are always shown or hidden together.
   */
  public void showPatientSubtotalTextView(boolean shouldShowSubtotal) {
    if (shouldShowSubtotal) {
      subtotalTextView.setVisibility(View.VISIBLE);
      findViewById(R.id.subtotal_divider).setVisibility(View.VISIBLE);
    } else {
      subtotalTextView.setVisibility(View.GONE);
      findViewById(R.id.subtotal_divider).setVisibility(View.GONE);
    }
  }

  /**
   * Converts a spinner index to days and stores it on the model before calling quantityChanged, so
   * the handler reads the new period.
   */
  private void setReorderPeriod(int reorderOptionIndex) {
    int reorderPeriodInDays = ReorderHelper.getDaysForReorderOptionIndex(reorderOptionIndex);
    mCartPatient.reorderPeriodInDays = reorderPeriodInDays;

    mHandler.quantityChanged();
  }

  private void addClickListenerToRightEye() {
    rightEyeLinearLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        handleCartListItemClicked(EyePosition.RIGHT);
      }
    });
  }

  private void addClickListenerToLeftEye() {
    leftEyeLinearLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        handleCartListItemClicked(EyePosition.LEFT);
      }
    });
  }

  /**
   * Toggles one eye's quantity. The tapped eye cannot be cleared while the other eye is zero, so
   * at least one eye keeps lenses. Example: left 2 and right 0, a tap on left returns at once with
   * nothing changed. Left 2 and right 3, a tap on left sets left to 0 and dims it. Left 0, a tap
   * on left restores the first default's left quantity, or 1 if there are no defaults.
   */
  public void handleCartListItemClicked(EyePosition side) {
    //Update the quantities that the user selects
    mCartPatient.selectedQuantity = new DefaultQuantity(mCartPatient.selectedQuantity);
    if (side == EyePosition.LEFT) {
      //If only the left eye has lenses, don't deselect it
      if (mCartPatient.selectedQuantity.leftQuantity != 0
              && mCartPatient.selectedQuantity.rightQuantity == 0) {
        return;
      }

      if (mCartPatient.selectedQuantity.leftQuantity == 0) {
        // Set to first default quantity or 1 if defaults are missing.
        if (mCartPatient.defaultQuantityDataList != null && mCartPatient.defaultQuantityDataList.size() > 0) {
          mCartPatient.selectedQuantity.leftQuantity = mCartPatient.defaultQuantityDataList.get(0).leftQuantity;
        } else {
          mCartPatient.selectedQuantity.leftQuantity = 1;
        }
        enableLeftEye();
      } else {
        mCartPatient.selectedQuantity.leftQuantity = 0;
        disableLeftEye();
      }
    } else if (side == EyePosition.RIGHT) {
      //If only the right eye has lenses, don't deselect it
      if (mCartPatient.selectedQuantity.rightQuantity != 0
              && mCartPatient.selectedQuantity.leftQuantity == 0) {
        return;
      }

      if (mCartPatient.selectedQuantity.rightQuantity == 0) {
        //Set to first default quantity or 1 if defaults are missing.
        if (mCartPatient.defaultQuantityDataList != null && mCartPatient.defaultQuantityDataList.size() > 0) {
          mCartPatient.selectedQuantity.rightQuantity = mCartPatient.defaultQuantityDataList.get(0).rightQuantity;
        } else {
          mCartPatient.selectedQuantity.rightQuantity = 1;
        }
        enableRightEye();
      } else {
        mCartPatient.selectedQuantity.rightQuantity = 0;
        disableRightEye();
      }
    }

    // Reached only when a quantity actually changed; the early returns above skip this call.
    defaultQuantityView.enableCustomQuantityContainer();
  }

  /**
   * With the left eye at zero, the right eye is the only one with lenses and
   * handleCartListItemClicked would refuse to clear it. Its click listener and pressed highlight
   * are therefore removed.
   */
  public void disableLeftEye() {
    leftEyeLinearLayout.setOpacity(true);

    //Move the highlight to the only available lens
    rightEyeLinearLayout.setOnClickListener(null);
    rightEyeLinearLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
  }

  public void disableRightEye() {
    rightEyeLinearLayout.setOpacity(true);

    //Move the highlight to the only available lens
    leftEyeLinearLayout.setOnClickListener(null);
    leftEyeLinearLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
  }

  /**
   * With the left eye back, both eyes have lenses, so the right row becomes tappable again and
   * gets its pressable background.
   */
  public void enableLeftEye() {
    leftEyeLinearLayout.setOpacity(false);
    addClickListenerToRightEye();

    // setBackground exists from API 16. Older devices use the deprecated setBackgroundDrawable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      rightEyeLinearLayout.setBackground(getResources().getDrawable(R.drawable.list_state_transparent));
    } else {
      //Keep for backwards compatibility.
      rightEyeLinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_state_transparent));
    }
  }

  public void enableRightEye() {
    rightEyeLinearLayout.setOpacity(false);
    addClickListenerToLeftEye();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      leftEyeLinearLayout.setBackground(getResources().getDrawable(R.drawable.list_state_transparent));
    } else {
      leftEyeLinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_state_transparent));
    }
  }

  /**
   * Maps the shortest supply duration in days to a spinner index. The model is written only while
   * auto reorder is ticked, but the spinner is always moved so it matches the current quantities.
   */
  public void setReorderPeriodBasedOnQuantity() {
    int displayedDuration = mCartPatient.getMinDurationInDays();

    int selectedOptionIndex = ReorderHelper.getIndexForDurationInDays(displayedDuration);
    if(reorderCheckbox.isChecked()) {
      setReorderPeriod(selectedOptionIndex);
    }
    reorderPeriod.setSelection(selectedOptionIndex);
  }

  /**
   * The order matters. mCartPatient is set first because the helpers read it. buildBrandInfo sets
   * mSelectedPrescription and the eye visibility. updateDoctorInfo also decides the insurance
   * buttons. The quantity view, price and reorder controls then follow the new data. A null
   * patient leaves the row as it was.
   */
  public void updateView(CartPatient patientDetail) {
    if (patientDetail == null) {
      return;
    }

    mCartPatient = patientDetail;

    // defaultQuantityDataList is dereferenced here, so it must not be null.
    if (patientDetail.defaultQuantityDataList.size() > 0) {
      annualSupply = patientDetail.defaultQuantityDataList.get(0);
      defaultQuantityDataList = patientDetail.defaultQuantityDataList;
    }

    updatePatientInfo(patientDetail);
    buildBrandInfo(patientDetail);
    updateDoctorInfo(patientDetail, "Rx Verification: ");

    // The shared quantity view is added only on the first bind. Both branches refresh its data.
    if (supplyDurationLinearLayout.getChildCount() < 1) {
      addDefaultQuantities();
      updateDefaultQuantities(patientDetail.defaultQuantityDataList);
    } else {
      updateDefaultQuantities(patientDetail.defaultQuantityDataList);
    }

    if(mCartPatient.selectedQuantity != null) {
      updatePrice(mCartPatient.selectedQuantity, annualSupply);
    }

    if(CampaignHelper.isAutoReorderAvailable()) {
      // The adapter is created on the first bind and kept for later rebinds of this row.
      if (reorderAdapter == null) {
        reorderAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_view, ReorderHelper.getReorderOptionNamesArray());
        reorderAdapter.setDropDownViewResource(R.layout.custom_quantity_spinner_item);
        reorderPeriod.setAdapter(reorderAdapter);
      }

      // A stored period above zero ticks the box. A stored zero does not untick it, so the box
      // keeps its earlier state.
      if (patientDetail.reorderPeriodInDays > 0) {
        enableAutoReorder();
      }

      // When ticked, the spinner shows the stored period. Otherwise it follows the duration
      // derived from the quantities.
      if(reorderCheckbox.isChecked()) {
        reorderPeriod.setSelection(ReorderHelper.getIndexOfSelectedValue(patientDetail.reorderPeriodInDays));
      } else {
        setReorderPeriodBasedOnQuantity();
      }
      setReorderNumberOfBoxes();
    }

    // Toggling an eye needs a brand on both sides. If either brand is missing, both rows lose
    // their click listener and highlight.
    if (mCartPatient.getLeftBrand() == null || mCartPatient.getRightBrand() == null) {
      rightEyeLinearLayout.setOnClickListener(null);
      rightEyeLinearLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));

      leftEyeLinearLayout.setOnClickListener(null);
      leftEyeLinearLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    // With at most one selected patient, the cart shows no per-patient subtotal. Showing it for
    // larger carts is left to showPatientSubtotalTextView.
    if (App.selectedPatients.size() <= 1) {
      subtotalTextView.setVisibility(View.GONE);
      findViewById(R.id.subtotal_divider).setVisibility(View.GONE);
    }

    List<Prescription> prescriptions = patientDetail.getSelectedPrescriptions();
    // Reads the first selected prescription, so at least one must exist here.
    if (prescriptions.get(0).scheduledAutoReorderDate != null) {
      // Show the scheduled auto reorder date
      Typeface fontAwesomeTypeface = Typeface.createFromAsset(getContext().getAssets(), "FontAwesome.otf");
      scheduledAutoReorderIcon.setTypeface(fontAwesomeTypeface);
      scheduledAutoReorderLinearLayout.setVisibility(View.VISIBLE);
      scheduledAutoReorderTextView.setText(Phrase.from(getContext(), R.string.auto_reorder_scheduled_on_date)
              .put("date", prescriptions.get(0).scheduledAutoReorderDate.toString()).format());
    } else {
      scheduledAutoReorderTextView.setVisibility(View.GONE);
      scheduledAutoReorderLinearLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Labels the reorder with the combined left and right box count. Only exactly 1 uses the
   * singular. For example, left 2 and right 1 gives "3 boxes", and 0 gives "0 boxes". The
   * formatted text is parsed as HTML so markup in the string resource renders.
   */
  private void setReorderNumberOfBoxes() {
    TextView reorderLabelTextView = (TextView) findViewById(R.id.reorder_label);

    int quantity = 0;
    String quantityString = "";
    if(mCartPatient != null && mCartPatient.selectedQuantity != null) {
      quantity = mCartPatient.selectedQuantity.rightQuantity + mCartPatient.selectedQuantity.leftQuantity;
    }

    if(quantity != 1) {
      quantityString = Phrase.from(getContext(), R.string.auto_reorder_boxes).put("boxes", quantity + " boxes").format().toString();
    } else {
      quantityString = Phrase.from(getContext(), R.string.auto_reorder_boxes).put("boxes", quantity + " box").format().toString();
    }

    reorderLabelTextView.setText(Html.fromHtml(quantityString));
  }

  /**
   * Binds the model and hands the quantity view the subtotal TextView so it can write the subtotal
   * itself.
   */
  public void setSelectedPatientDetail(CartPatient patientDetail) {
    mCartPatient = patientDetail;

    defaultQuantityView.setSelectedPatient(patientDetail);
    defaultQuantityView.setSubTotalTextView(subtotalTextView);
  }

  /**
   * The total and discount are computed against the stored defaultQuantityDataList and formatted
   * as US currency. A positive rebate prefixes the after_rebate string. For example, a total of
   * 120.5 shows "Subtotal: $120.50", and with a rebate the after_rebate text comes first,
   * separated by a space.
   */
  public void updatePrice(DefaultQuantity selectedQuant, DefaultQuantity annualSupply) {
    if (selectedQuant != null) {
      Double subTotal = DiscountHelper.calculateTotalPrice(selectedQuant, defaultQuantityDataList);
      Double rebate = DiscountHelper.calculateDiscount(selectedQuant, defaultQuantityDataList);

      subtotalTextView.setText("Subtotal: " + NumberFormat.getCurrencyInstance(Locale.US).format(subTotal));

      if (rebate > 0) {
        subtotalTextView.setText(getResources().getString(R.string.after_rebate) + " " + subtotalTextView.getText());
      }
    }
  }

  public void enableCustomQuantityView(boolean on) {
    defaultQuantityView.displayCustomQuantityValues(on);
  }

  public void enableCheckBox(boolean enabled) {
    defaultQuantityView.enableCheckBox(enabled);
  }

  /**
   * A missing brand is passed to the quantity view as a null id.
   */
  public void updateCustomQuantity(DefaultQuantity dq) {
    String leftBrandId = null;
    String rightBrandId = null;

    if (mCartPatient.getLeftBrand() != null) {
      leftBrandId = mCartPatient.getLeftBrand().brandId;
    }
    if (mCartPatient.getRightBrand() != null) {
      rightBrandId = mCartPatient.getRightBrand().brandId;
    }

    defaultQuantityView.updatedCustomQuantityInfo(dq, leftBrandId, rightBrandId);
  }

  /**
   * The header container and the name are always hidden or shown together.
   */
  public void hideHeaderInformation(boolean hide) {
    if (hide) {
      headerRL.setVisibility(View.GONE);
      nameTextView.setVisibility(View.GONE);
    } else {
      headerRL.setVisibility(View.VISIBLE);
      nameTextView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Decides whether the left eye information and/or the right eye information will be
   * displayed in the view.
   *
   * @param displayType Integer that tells the method which eyes to display.
   */
  private void setPatientEyeLinearLayoutToDisplay(int displayType) {
    switch (displayType) {
      case SHOW_LEFT_EYE:
        leftEyeLinearLayout.setVisibility(View.VISIBLE);
        rightEyeLinearLayout.setVisibility(View.GONE);
        leftRightEyeDivider.setVisibility(View.GONE);
        break;
      case SHOW_RIGHT_EYE:
        leftEyeLinearLayout.setVisibility(View.GONE);
        rightEyeLinearLayout.setVisibility(View.VISIBLE);
        leftRightEyeDivider.setVisibility(View.GONE);
        break;
      case SHOW_BOTH_EYES:
        leftEyeLinearLayout.setVisibility(View.VISIBLE);
        rightEyeLinearLayout.setVisibility(View.VISIBLE);
        leftRightEyeDivider.setVisibility(View.VISIBLE);
        break;
      // SHOW_NO_EYES and any unknown value both hide the two rows and the divider.
      case SHOW_NO_EYES:
      default:
        leftEyeLinearLayout.setVisibility(View.GONE);
        rightEyeLinearLayout.setVisibility(View.GONE);
        leftRightEyeDivider.setVisibility(View.GONE);
        break;
    }
  }

  /**
   * Wrapper function to call the setPatientEyeLinearLayoutToDisplay(int) method for prescriptions.
   *
   * @param prescription The Prescription used to build the UI.
   */
  private void setPatientEyeLinearLayoutToDisplayByPrescription(Prescription prescription) {
    // A prescription with neither lens leaves the visibility unchanged. buildBrandInfo sets the
    // final visibility afterwards in any case.
    if (prescription.leftLens != null && prescription.rightLens != null) {
      setPatientEyeLinearLayoutToDisplay(SHOW_BOTH_EYES);
    } else if (prescription.leftLens != null) {
      setPatientEyeLinearLayoutToDisplay(SHOW_LEFT_EYE);
    } else if (prescription.rightLens != null) {
      setPatientEyeLinearLayoutToDisplay(SHOW_RIGHT_EYE);
    }
  }

  /**
   * Gets the brand based on the position.
   */
  private Brand updateEyeBrandAndPrescriptionInfo(CartPatient cartPatient, int eyePosition) {
    // Called once per eye. Each call picks the first selected prescription again, stores it in
    // mSelectedPrescription and refreshes the colour row. It returns that eye's brand only when
    // the prescription has a lens for it, and null otherwise.
    Brand brand = null;
    String imageUrl;

    Prescription prescription = null;
    if (hasPrescriptions(cartPatient)) {
      prescription = cartPatient.getSelectedPrescriptions().get(0);
    }

    mSelectedPrescription = prescription;
    if (prescription != null) {
      //Shows the eyes appropriately for this prescriptions
      setPatientEyeLinearLayoutToDisplayByPrescription(prescription);

      switch (eyePosition) {
        case SHOW_LEFT_EYE:
          if (prescription.leftLens != null) {
            brand = cartPatient.getLeftBrand();
            try {
              imageUrl = brand.getImageUrl();
              Picasso.with(getContext()).load(imageUrl).into(leftEyeProductImageView);
            } catch (NullPointerException e) {
              // No op
            }
            // The text is the brand name in bold, then a newline and the lens parameters in the
            // prescription style. Example: "Abc" with parameters "-1.00" gives length 9. Bold
            // covers 0 to 3 and the style covers 4 to 9, so the newline itself is not styled.
            SpannableStringBuilder productSpan = new SpannableStringBuilder(brand.brandName);
            String paramsText = prescription.leftLens.getParamsText();
            productSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, brand.brandName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            productSpan.append("\n" + paramsText);
            productSpan.setSpan(
                    new TextAppearanceSpan(getContext(), R.style.patient_prescription_text),
                    productSpan.length() - paramsText.length(),
                    productSpan.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftEyeProductNameTextView.setText(productSpan);
          }
          break;
        case SHOW_RIGHT_EYE:
          if (prescription.rightLens != null) {
            brand = cartPatient.getRightBrand();
            try {
              imageUrl = brand.getImageUrl();
              Picasso.with(getContext()).load(imageUrl).into(rightEyeProductImageView);
            } catch (NullPointerException e) {
              // No op
            }
            SpannableStringBuilder productSpan = new SpannableStringBuilder(brand.brandName);
            String paramsText = prescription.rightLens.getParamsText();
            productSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, brand.brandName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            productSpan.append("\n" + paramsText);
            productSpan.setSpan(
                    new TextAppearanceSpan(getContext(), R.style.patient_prescription_text),
                    productSpan.length() - paramsText.length(),
                    productSpan.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            rightEyeProductNameTextView.setText(productSpan);
          }
          break;
        default:
          break;
      }
      displayColorSelection();
    }

    return brand;
  }

  /**
   * Returns true when a lens is photo-only, its brand offers colours, and none of its parameters
   * is named COLOR. The right lens is checked first, and the first lens that qualifies returns at
   * once.
   */
  private boolean needsColorParam() {
    //A photo only lens of a brand with color options needs a COLOR parameter
    boolean hasColor = false;

    if(mSelectedPrescription.rightLens != null && mSelectedPrescription.rightLens.photoOnlyParams) {
      if (BrandHelper.getBrandById(mSelectedPrescription.rightLens.brandId).hasColorOptions) {
        hasColor = false;
        for(Parameter param : mSelectedPrescription.rightLens.parameters) {
          if(param.name.equals("COLOR")) {
            hasColor = true;
          }
        }

        if(!hasColor) {
          return true;
        }
      }
    }

    if(mSelectedPrescription.leftLens != null && mSelectedPrescription.leftLens.photoOnlyParams) {
      if (BrandHelper.getBrandById(mSelectedPrescription.leftLens.brandId).hasColorOptions) {
        hasColor = false;
        for(Parameter param : mSelectedPrescription.leftLens.parameters) {
          if(param.name.equals("COLOR")) {
            hasColor = true;
          }
        }

        if(!hasColor) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * The colour row appears when either lens's brand offers colours. Its text is red while a colour
   * still has to be chosen, otherwise black, and a tap opens the colour chooser. Without colour
   * options the row and its divider are hidden.
   */
  private void displayColorSelection() {
    boolean hasColors = false;
    if (mSelectedPrescription.leftLens != null && BrandHelper.getBrandById(mSelectedPrescription.leftLens.brandId).hasColorOptions) {
      hasColors = true;
    }
    if (mSelectedPrescription.rightLens != null && BrandHelper.getBrandById(mSelectedPrescription.rightLens.brandId).hasColorOptions) {
      hasColors = true;
    }
    if (hasColors) {
      if(needsColorParam()) {
        mColorLensTextView.setTextColor(getResources().getColor(R.color.red));
      } else {
        mColorLensTextView.setTextColor(getResources().getColor(R.color.contacts_black));
      }

      mColorLensDivider.setVisibility(View.VISIBLE);
      mColorLensTextView.setVisibility(View.VISIBLE);
      mColorLensTextView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          handleSelectLensColorClicked();
        }
      });
    } else {
      mColorLensDivider.setVisibility(View.GONE);
      mColorLensTextView.setVisibility(View.GONE);
    }
  }

  /**
   * Passes the prescription and the patient as parcelables. The cast assumes the host is a
   * FragmentActivity.
   */
  private void handleSelectLensColorClicked() {
    Bundle args = new Bundle();
    args.putParcelable("prescription", mSelectedPrescription);
    args.putParcelable("patient", mCartPatient);
    FragmentNavigationManager.navigateToFragment((FragmentActivity) getContext(), ChooseLensColorFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.NONE);
  }

  /**
   * Runs only when the patient has selected prescriptions, and the insurance buttons are decided
   * only then. The style is reset to doctor_text on every bind so a reused row does not keep the
   * error style. With no doctor, a captured prescription picture shows the prefix and
   * picture_captured; otherwise the doctor_info_missing message appears in error style.
   */
  private void updateDoctorInfo(CartPatient patientDetail, String prefix) {
    if (hasPrescriptions(patientDetail)) {
      Doctor doc = patientDetail.getSelectedPrescriptions().get(0).doctor;

      doctorNameTextView.setTextAppearance(getContext(), R.style.doctor_text);

      String doctorString;

      // A doctor id of -1 means no doctor is set
      if (doc.doctorId == -1) {
        if (patientDetail.hasPrescriptionImage()) {
          doctorString = prefix + getContext().getString(R.string.picture_captured);
        } else {
          doctorString = getContext().getString(R.string.doctor_info_missing);
          doctorNameTextView.setTextAppearance(getContext(), R.style.error_text);
        }
      } else {
        doctorString = prefix + doc.getName();
      }
      doctorNameTextView.setText(doctorString);

      determineShouldShowInsurance();
    }
  }

  private boolean hasPrescriptions(CartPatient patientDetail) {
    return patientDetail.getSelectedPrescriptions() != null && !patientDetail.getSelectedPrescriptions().isEmpty();
  }

  /**
   * The insurance button shows only when App.hasInsurance() is true and the patient has no
   * matchId. When a matchId exists, the remove-insurance button shows instead and the insurance
   * button is hidden.
   */
  private void determineShouldShowInsurance() {
    boolean shouldShowInsurance = App.hasInsurance();

    if (mCartPatient.getPatient().matchId == null) {
      removeInsuranceButton.setVisibility(GONE);
    } else {
      shouldShowInsurance = false;
      removeInsuranceButton.setVisibility(VISIBLE);
    }

    if (shouldShowInsurance) {
      insuranceButton.setVisibility(VISIBLE);
    } else {
      insuranceButton.setVisibility(GONE);
    }
  }

  /**
   * The final eye visibility comes from the returned brands and overrides the one chosen per
   * prescription. For example, a left brand with no right brand shows only the left row, and no
   * brands hides both.
   */
  private void buildBrandInfo(CartPatient patientDetail) {
    Brand leftBrand = updateEyeBrandAndPrescriptionInfo(patientDetail, SHOW_LEFT_EYE);
    Brand rightBrand = updateEyeBrandAndPrescriptionInfo(patientDetail, SHOW_RIGHT_EYE);
    if (leftBrand != null && rightBrand != null) {
      setPatientEyeLinearLayoutToDisplay(SHOW_BOTH_EYES);
    } else if (leftBrand != null) {
      setPatientEyeLinearLayoutToDisplay(SHOW_LEFT_EYE);
    } else if (rightBrand != null) {
      setPatientEyeLinearLayoutToDisplay(SHOW_RIGHT_EYE);
    } else {
      setPatientEyeLinearLayoutToDisplay(SHOW_NO_EYES);
    }
  }

  /**
   * The name is set only when the patient and both names are present. Otherwise the previous text
   * stays.
   */
  private void updatePatientInfo(CartPatient patientDetail) {
    if (hasPatient(patientDetail)) {
      nameTextView.setText(patientDetail.getPatient().firstName + " " + patientDetail.getPatient().lastName);
    }
  }

  private boolean hasPatient(CartPatient patientDetail) {
    return patientDetail.getPatient() != null && patientDetail.getPatient().firstName != null && patientDetail.getPatient().lastName != null;
  }

  /**
   * The child-count check keeps the shared quantity view from being added twice.
   */
  private void addDefaultQuantities() {
    defaultQuantityView.disableHeader(true);

    if (supplyDurationLinearLayout.getChildCount() <= 0) {
      supplyDurationLinearLayout.addView(defaultQuantityView);
    }
  }

  private void updateDefaultQuantities(List<DefaultQuantity> dq) {
    defaultQuantityView.updateView(dq);
  }

  /**
   * The row registers on the bus before requesting the content, so the reply can reach
   * bannerAvailable.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    App.bus.register(this);

    if(CampaignHelper.isAutoReorderAvailable()) {
      RestSingleton.getInstance().getContent(ContentKey.MOBILEAPP_AUTOREORDER_TAPINFO);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    App.bus.unregister(this);
    super.onDetachedFromWindow();
  }

  /**
   * Called by the DefaultQuantityView after a quantity change. It makes each eye's dimming and
   * clickability match zero or non-zero quantities, then refreshes the reorder period and box
   * label. Example: with left 0 and right 2, disableLeftEye removes the right row's listener and
   * enableRightEye re-arms the left one. The dimmed left row can then be tapped to add lenses, and
   * the right row, the only eye with lenses, cannot be tapped.
   */
  public class CartListItemHandler {
    public void handleQuantityChanged() {
      if (mCartPatient.selectedQuantity.leftQuantity == 0) {
        disableLeftEye();
      } else {
        enableLeftEye();
      }

      if (mCartPatient.selectedQuantity.rightQuantity == 0) {
        disableRightEye();
      } else {
        enableRightEye();
      }

      if(CampaignHelper.isAutoReorderAvailable()) {
        setReorderPeriodBasedOnQuantity();
        setReorderNumberOfBoxes();
      }
    }
  }
}
