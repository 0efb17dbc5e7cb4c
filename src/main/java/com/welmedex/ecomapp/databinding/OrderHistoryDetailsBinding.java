/*
 * Holds typed references to a fixed set of views in the order_history_details layout, so callers
 * can reach them as fields instead of calling findViewById. The two inflate methods build the
 * layout from R.layout.order_history_details and pass its root to bind. bind resolves each
 * required child id once, in a fixed order, and stops at the first one it cannot find. Only when
 * all of them resolve does bind call the private constructor, so any binding it returns has every
 * field set. The root must be a FrameLayout, because bind casts it to that type and getRoot
 * returns it as one.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;

/**
 * Each public field is final and is assigned once by the private constructor, so a binding keeps
 * the same view objects for its whole lifetime. Inflating again produces a new binding rather than
 * updating this one.
 */
public final class OrderHistoryDetailsBinding implements ViewBinding {
  /**
   * The inflated layout's top view, kept private and exposed only through getRoot. bind casts the
   * passed View to FrameLayout only when it builds the binding, so a layout whose root is another
   * type fails there with ClassCastException, after every child lookup has already succeeded.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as plain View, so only View members such as visibility, alpha and click listeners are
   * available without a cast. bind accepts whatever view class the layout uses for this id.
   */
  @NonNull
  public final View bottomSheetTransparency;

  @NonNull
  public final Button cancelOrderButton;

  /**
   * Typed with a Material Components class. bind assigns the found view to MaterialButton, so the
   * layout element for this id must be a MaterialButton or a subclass, or binding throws
   * ClassCastException.
   */
  @NonNull
  public final MaterialButton contactUsOhdButton;

  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final LinearLayout expressExamOptInLayout;

  @NonNull
  public final TextView expressExamOptInTitle;

  @NonNull
  public final LinearLayout expressexamBottomSheet;

  @NonNull
  public final Button expressexamBottomSheetTakeExamButton;

  @NonNull
  public final TextView expressexamBottomSheetTitle;

  /**
   * Typed as TextView, so only TextView members are available here without a cast. Any TextView
   * subclass in the layout satisfies the lookup in bind, including a Button.
   */
  @NonNull
  public final TextView expressexamBottomSheetUploadRxButton;

  @NonNull
  public final ImageView gajillionImageOhd;

  @NonNull
  public final TextView mainToolbarTitle;

  @NonNull
  public final TextView orderCustomerNoTextView;

  @NonNull
  public final TextView orderHistoryDetailCustomerNumberLabel;

  @NonNull
  public final TextView orderHistoryDetailExamStatusDescription;

  @NonNull
  public final TextView orderHistoryDetailOrderDateLabel;

  @NonNull
  public final TextView orderHistoryDetailOrderDateTextView;

  @NonNull
  public final TextView orderHistoryDetailOrderNumberTextView;

  @NonNull
  public final TextView orderHistoryDetailOrderStatusLabel;

  @NonNull
  public final TableLayout orderHistoryDetailOrderStatusTableLayout;

  @NonNull
  public final TextView orderHistoryDetailOrderStatusTextView;

  /**
   * CardView here is the androidx.cardview class. As with every field, the class of the layout
   * element must be assignable to the declared type, because bind assigns the found view to a
   * local of that type.
   */
  @NonNull
  public final CardView orderHistoryDetailPaymentCard;

  @NonNull
  public final TextView orderHistoryDetailPaymentHeader;

  @NonNull
  public final TableLayout orderHistoryDetailRabateLayout;

  @NonNull
  public final TextView orderHistoryDetailRebateInfoLabel;

  @NonNull
  public final Button orderHistoryDetailRedeemRebateButton;

  /**
   * Exposing the TableRow itself lets a caller change the visibility of the whole row, children
   * included, with one call instead of touching each child view.
   */
  @NonNull
  public final TableRow orderHistoryDetailShippingAddressDivider;

  @NonNull
  public final TextView orderHistoryDetailShippingAddressLabel;

  @NonNull
  public final TableRow orderHistoryDetailShippingAddressRow;

  @NonNull
  public final TableRow orderHistoryDetailShippingMethodDivider;

  @NonNull
  public final TextView orderHistoryDetailShippingMethodLabel;

  @NonNull
  public final TableRow orderHistoryDetailShippingMethodTableRow;

  @NonNull
  public final Button orderHistoryDetailTakeExamButton;

  @NonNull
  public final TableRow orderHistoryDetailTrackOrderButtonTableRow;

  @NonNull
  public final TableRow orderHistoryDetailTrackingInfoTableRow;

  @NonNull
  public final TextView orderHistoryDetailTrackingNumberLabel;

  @NonNull
  public final TextView orderHistoryDetailTrackingNumberTextView;

  /**
   * This is the AppCompat Toolbar from androidx.appcompat.widget, not android.widget.Toolbar. That
   * is the type AppCompatActivity.setSupportActionBar expects, and the layout must declare a class
   * assignable to it for the assignment in bind to hold.
   */
  @NonNull
  public final Toolbar orderHistoryDetailsToolbar;

  @NonNull
  public final TableRow orderHistoryDetailsTrackingDivider;

  @NonNull
  public final TextView orderHistoryPaymentTypeLabel;

  @NonNull
  public final TextView orderHistoryPaymentTypeTextView;

  @NonNull
  public final TableLayout orderHistoryProductInfoCard;

  @NonNull
  public final TextView orderHistoryRebateHeader;

  @NonNull
  public final TableRow orderHistoryRebateMessageTableRow;

  @NonNull
  public final TableRow orderHistoryRebateRebateStatusTableRow;

  @NonNull
  public final TableRow orderHistoryRebateRedemptionButtonTableRow;

  /**
   * Typed as ProgressBar, so its progress or indeterminate state can be set directly. bind
   * requires the layout view for this id to be a ProgressBar or a subclass.
   */
  @NonNull
  public final ProgressBar orderHistoryRxUploadingSpinner;

  @NonNull
  public final TextView orderHistoryShippingAddressText;

  @NonNull
  public final TextView orderShippingMethodTextView;

  @NonNull
  public final ImageView orderStatusImage;

  @NonNull
  public final Button orderTakePictureOfRxButton;

  @NonNull
  public final TableLayout paymentAndShippingTableLayout;

  @NonNull
  public final TableRow photoRxDisclaimerTableRow;

  @NonNull
  public final TableRow photoRxDivider;

  @NonNull
  public final TableRow photoRxTakePictureButtonTableRow;

  @NonNull
  public final CardView pizzaTrackerCardview;

  @NonNull
  public final LinearLayout postOrderBottomSheet;

  @NonNull
  public final Button postOrderBottomSheetManualButton;

  @NonNull
  public final Button postOrderBottomSheetScanButton;

  @NonNull
  public final TextView postOrderBottomSheetTitle;

  @NonNull
  public final Button postOrderBottomSheetUploadButton;

  @NonNull
  public final TableLayout pricingTableLayout;

  /**
   * Typed as TextView, so a click listener or visibility change works directly on it, but members
   * that exist only on Button need a cast. The layout may use any TextView subclass for this id.
   */
  @NonNull
  public final TextView printInvoiceButton;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView rebateMessageTextView;

  @NonNull
  public final TextView rebateStatusTextView;

  @NonNull
  public final Button reorderRxButton;

  @NonNull
  public final TextView rxVerificationDisclaimer;

  @NonNull
  public final LinearLayout smsOptInBannerContainer;

  /**
   * Space here comes from androidx.legacy.widget, not android.widget. bind casts the found view to
   * this class, so the layout must declare a view assignable to it.
   */
  @NonNull
  public final Space smsOptInBannerPadding;

  @NonNull
  public final Button trackPackageButton;

  /**
   * Last field in declaration order. The constructor parameters, the assignments and the lookups
   * in bind all follow this same order. Adding a view means adding it at the matching position in
   * each of them.
   */
  @NonNull
  public final LinearLayout uploadingProgressLayout;

  /**
   * Private, so bind is the only way to get an instance. It receives the already-found views by
   * position. Because many parameters share a type, such as TextView and TableRow, an argument
   * placed in the wrong position in bind still compiles but ties a field to the wrong view.
   */
  private OrderHistoryDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull View bottomSheetTransparency, @NonNull Button cancelOrderButton,
      @NonNull MaterialButton contactUsOhdButton, @NonNull ScrollView contentContainer,
      @NonNull LinearLayout expressExamOptInLayout, @NonNull TextView expressExamOptInTitle,
      @NonNull LinearLayout expressexamBottomSheet,
      @NonNull Button expressexamBottomSheetTakeExamButton,
      @NonNull TextView expressexamBottomSheetTitle,
      @NonNull TextView expressexamBottomSheetUploadRxButton,
      @NonNull ImageView gajillionImageOhd, @NonNull TextView mainToolbarTitle,
      @NonNull TextView orderCustomerNoTextView,
      @NonNull TextView orderHistoryDetailCustomerNumberLabel,
      @NonNull TextView orderHistoryDetailExamStatusDescription,
      @NonNull TextView orderHistoryDetailOrderDateLabel,
      @NonNull TextView orderHistoryDetailOrderDateTextView,
      @NonNull TextView orderHistoryDetailOrderNumberTextView,
      @NonNull TextView orderHistoryDetailOrderStatusLabel,
      @NonNull TableLayout orderHistoryDetailOrderStatusTableLayout,
      @NonNull TextView orderHistoryDetailOrderStatusTextView,
      @NonNull CardView orderHistoryDetailPaymentCard,
      @NonNull TextView orderHistoryDetailPaymentHeader,
      @NonNull TableLayout orderHistoryDetailRabateLayout,
      @NonNull TextView orderHistoryDetailRebateInfoLabel,
      @NonNull Button orderHistoryDetailRedeemRebateButton,
      @NonNull TableRow orderHistoryDetailShippingAddressDivider,
      @NonNull TextView orderHistoryDetailShippingAddressLabel,
      @NonNull TableRow orderHistoryDetailShippingAddressRow,
      @NonNull TableRow orderHistoryDetailShippingMethodDivider,
      @NonNull TextView orderHistoryDetailShippingMethodLabel,
      @NonNull TableRow orderHistoryDetailShippingMethodTableRow,
      @NonNull Button orderHistoryDetailTakeExamButton,
      @NonNull TableRow orderHistoryDetailTrackOrderButtonTableRow,
      @NonNull TableRow orderHistoryDetailTrackingInfoTableRow,
      @NonNull TextView orderHistoryDetailTrackingNumberLabel,
      @NonNull TextView orderHistoryDetailTrackingNumberTextView,
      @NonNull Toolbar orderHistoryDetailsToolbar,
      @NonNull TableRow orderHistoryDetailsTrackingDivider,
      @NonNull TextView orderHistoryPaymentTypeLabel,
      @NonNull TextView orderHistoryPaymentTypeTextView,
      @NonNull TableLayout orderHistoryProductInfoCard, @NonNull TextView orderHistoryRebateHeader,
      @NonNull TableRow orderHistoryRebateMessageTableRow,
      @NonNull TableRow orderHistoryRebateRebateStatusTableRow,
      @NonNull TableRow orderHistoryRebateRedemptionButtonTableRow,
      @NonNull ProgressBar orderHistoryRxUploadingSpinner,
      @NonNull TextView orderHistoryShippingAddressText,
      @NonNull TextView orderShippingMethodTextView, @NonNull ImageView orderStatusImage,
      @NonNull Button orderTakePictureOfRxButton,
      @NonNull TableLayout paymentAndShippingTableLayout,
      @NonNull TableRow photoRxDisclaimerTableRow, @NonNull TableRow photoRxDivider,
      @NonNull TableRow photoRxTakePictureButtonTableRow,
      @NonNull CardView pizzaTrackerCardview, @NonNull LinearLayout postOrderBottomSheet,
      @NonNull Button postOrderBottomSheetManualButton,
      @NonNull Button postOrderBottomSheetScanButton,
      @NonNull TextView postOrderBottomSheetTitle,
      @NonNull Button postOrderBottomSheetUploadButton,
      @NonNull TableLayout pricingTableLayout, @NonNull TextView printInvoiceButton,
      @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
      @NonNull TextView rebateMessageTextView, @NonNull TextView rebateStatusTextView,
      @NonNull Button reorderRxButton, @NonNull TextView rxVerificationDisclaimer,
      @NonNull LinearLayout smsOptInBannerContainer, @NonNull Space smsOptInBannerPadding,
      @NonNull Button trackPackageButton, @NonNull LinearLayout uploadingProgressLayout) {
    // Plain assignments with no checks. The @NonNull annotations are not enforced at runtime, so
    // the non-null guarantee comes entirely from bind having tested each lookup before calling
    // here.
    this.rootView = rootView;
    this.bottomSheetTransparency = bottomSheetTransparency;
    this.cancelOrderButton = cancelOrderButton;
    this.contactUsOhdButton = contactUsOhdButton;
    this.contentContainer = contentContainer;
    this.expressExamOptInLayout = expressExamOptInLayout;
    this.expressExamOptInTitle = expressExamOptInTitle;
    this.expressexamBottomSheet = expressexamBottomSheet;
    this.expressexamBottomSheetTakeExamButton = expressexamBottomSheetTakeExamButton;
    this.expressexamBottomSheetTitle = expressexamBottomSheetTitle;
    this.expressexamBottomSheetUploadRxButton = expressexamBottomSheetUploadRxButton;
    this.gajillionImageOhd = gajillionImageOhd;
    this.mainToolbarTitle = mainToolbarTitle;
    this.orderCustomerNoTextView = orderCustomerNoTextView;
    this.orderHistoryDetailCustomerNumberLabel = orderHistoryDetailCustomerNumberLabel;
    this.orderHistoryDetailExamStatusDescription = orderHistoryDetailExamStatusDescription;
    this.orderHistoryDetailOrderDateLabel = orderHistoryDetailOrderDateLabel;
    this.orderHistoryDetailOrderDateTextView = orderHistoryDetailOrderDateTextView;
    this.orderHistoryDetailOrderNumberTextView = orderHistoryDetailOrderNumberTextView;
    this.orderHistoryDetailOrderStatusLabel = orderHistoryDetailOrderStatusLabel;
    this.orderHistoryDetailOrderStatusTableLayout = orderHistoryDetailOrderStatusTableLayout;
    this.orderHistoryDetailOrderStatusTextView = orderHistoryDetailOrderStatusTextView;
    this.orderHistoryDetailPaymentCard = orderHistoryDetailPaymentCard;
    this.orderHistoryDetailPaymentHeader = orderHistoryDetailPaymentHeader;
    this.orderHistoryDetailRabateLayout = orderHistoryDetailRabateLayout;
    this.orderHistoryDetailRebateInfoLabel = orderHistoryDetailRebateInfoLabel;
    this.orderHistoryDetailRedeemRebateButton = orderHistoryDetailRedeemRebateButton;
    this.orderHistoryDetailShippingAddressDivider = orderHistoryDetailShippingAddressDivider;
    this.orderHistoryDetailShippingAddressLabel = orderHistoryDetailShippingAddressLabel;
    this.orderHistoryDetailShippingAddressRow = orderHistoryDetailShippingAddressRow;
    this.orderHistoryDetailShippingMethodDivider = orderHistoryDetailShippingMethodDivider;
    this.orderHistoryDetailShippingMethodLabel = orderHistoryDetailShippingMethodLabel;
    this.orderHistoryDetailShippingMethodTableRow = orderHistoryDetailShippingMethodTableRow;
    this.orderHistoryDetailTakeExamButton = orderHistoryDetailTakeExamButton;
    this.orderHistoryDetailTrackOrderButtonTableRow = orderHistoryDetailTrackOrderButtonTableRow;
    this.orderHistoryDetailTrackingInfoTableRow = orderHistoryDetailTrackingInfoTableRow;
    this.orderHistoryDetailTrackingNumberLabel = orderHistoryDetailTrackingNumberLabel;
    this.orderHistoryDetailTrackingNumberTextView = orderHistoryDetailTrackingNumberTextView;
    this.orderHistoryDetailsToolbar = orderHistoryDetailsToolbar;
    this.orderHistoryDetailsTrackingDivider = orderHistoryDetailsTrackingDivider;
    this.orderHistoryPaymentTypeLabel = orderHistoryPaymentTypeLabel;
    this.orderHistoryPaymentTypeTextView = orderHistoryPaymentTypeTextView;
    this.orderHistoryProductInfoCard = orderHistoryProductInfoCard;
    this.orderHistoryRebateHeader = orderHistoryRebateHeader;
    this.orderHistoryRebateMessageTableRow = orderHistoryRebateMessageTableRow;
    this.orderHistoryRebateRebateStatusTableRow = orderHistoryRebateRebateStatusTableRow;
    this.orderHistoryRebateRedemptionButtonTableRow = orderHistoryRebateRedemptionButtonTableRow;
    this.orderHistoryRxUploadingSpinner = orderHistoryRxUploadingSpinner;
    this.orderHistoryShippingAddressText = orderHistoryShippingAddressText;
    this.orderShippingMethodTextView = orderShippingMethodTextView;
    this.orderStatusImage = orderStatusImage;
    this.orderTakePictureOfRxButton = orderTakePictureOfRxButton;
    this.paymentAndShippingTableLayout = paymentAndShippingTableLayout;
    this.photoRxDisclaimerTableRow = photoRxDisclaimerTableRow;
    this.photoRxDivider = photoRxDivider;
    this.photoRxTakePictureButtonTableRow = photoRxTakePictureButtonTableRow;
    this.pizzaTrackerCardview = pizzaTrackerCardview;
    this.postOrderBottomSheet = postOrderBottomSheet;
    this.postOrderBottomSheetManualButton = postOrderBottomSheetManualButton;
    this.postOrderBottomSheetScanButton = postOrderBottomSheetScanButton;
    this.postOrderBottomSheetTitle = postOrderBottomSheetTitle;
    this.postOrderBottomSheetUploadButton = postOrderBottomSheetUploadButton;
    this.pricingTableLayout = pricingTableLayout;
    this.printInvoiceButton = printInvoiceButton;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.rebateMessageTextView = rebateMessageTextView;
    this.rebateStatusTextView = rebateStatusTextView;
    this.reorderRxButton = reorderRxButton;
    this.rxVerificationDisclaimer = rxVerificationDisclaimer;
    this.smsOptInBannerContainer = smsOptInBannerContainer;
    this.smsOptInBannerPadding = smsOptInBannerPadding;
    this.trackPackageButton = trackPackageButton;
    this.uploadingProgressLayout = uploadingProgressLayout;
  }

  /**
   * Satisfies ViewBinding.getRoot with the narrower FrameLayout return type, which Java allows as
   * a covariant override. Callers get the root without a cast, for example to pass to
   * setContentView or to return from a fragment's view creation.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same object on every call. The binding holds strong references to the root and
    // all listed children, so keeping the binding alive after the view is discarded keeps the
    // whole tree in memory.
    return rootView;
  }

  /**
   * Inflates with no parent. With a null parent, the layout_ attributes on the XML root cannot be
   * turned into LayoutParams, so they are dropped and the root gets default parameters when it is
   * later added somewhere.
   */
  @NonNull
  public static OrderHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent decides whether this method adds the root to parent. When it is true, parent
   * must be non-null, because parent.addView is called without a check and a null parent throws
   * NullPointerException there.
   */
  @NonNull
  public static OrderHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when parent is given. parent still supplies the
    // LayoutParams for the root, and the call returns the inflated root itself. Passing true would
    // make inflate return parent instead, and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.order_history_details, parent, false);
    // Adding the root here, after inflation, means the view handed to bind is the inflated root
    // whether or not it was attached.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing required id surfaces from bind as NullPointerException. If attachToParent was
    // true, the root has already been added to parent by that point.
    return bind(root);
  }

  /**
   * Accepts a view that is already inflated and checks the required ids before building the
   * binding. Each lookup searches the views below rootView and returns null when none has the id,
   * which is what the checks test. A view that is found but has the wrong class fails instead with
   * ClassCastException at its typed local, because the lookup's generic return value is cast
   * without a check.
   */
  @NonNull
  public static OrderHistoryDetailsBinding bind(@NonNull View rootView) {
    // Looks up every child view in turn; the first one missing breaks out with its id.
    int id;
    // The labeled block replaces a chain of nested ifs. Every failed check leaves through one
    // break and lands on the error path below, with id still holding the id being looked up.
    // Control never falls off the end of the block, because its last statement returns.
    missingId: {
      // id is reassigned before each lookup, so it always names the view being resolved. For
      // example, if this first lookup succeeds and the next one fails, id equals
      // R.id.cancelOrderButton when control reaches the error path.
      id = R.id.bottom_sheet_transparency;
      View bottomSheetTransparency = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTransparency == null) {
        break missingId;
      }

      id = R.id.cancelOrderButton;
      // Button lookups accept any Button subclass, such as AppCompatButton or MaterialButton,
      // because the check is an assignment from the generic result.
      Button cancelOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelOrderButton == null) {
        break missingId;
      }

      id = R.id.contact_us_ohd_button;
      // The target type is MaterialButton, so a plain Button in the layout under this id is found
      // but fails the cast. That failure is reported as ClassCastException rather than as the
      // missing-view message.
      MaterialButton contactUsOhdButton = ViewBindings.findChildViewById(rootView, id);
      if (contactUsOhdButton == null) {
        break missingId;
      }

      id = R.id.content_container;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.express_exam_opt_in_layout;
      LinearLayout expressExamOptInLayout = ViewBindings.findChildViewById(rootView, id);
      if (expressExamOptInLayout == null) {
        break missingId;
      }

      id = R.id.express_exam_opt_in_title;
      TextView expressExamOptInTitle = ViewBindings.findChildViewById(rootView, id);
      if (expressExamOptInTitle == null) {
        break missingId;
      }

      id = R.id.expressexam_bottom_sheet;
      LinearLayout expressexamBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (expressexamBottomSheet == null) {
        break missingId;
      }

      id = R.id.expressexam_bottom_sheet_take_exam_button;
      Button expressexamBottomSheetTakeExamButton = ViewBindings.findChildViewById(rootView, id);
      if (expressexamBottomSheetTakeExamButton == null) {
        break missingId;
      }

      id = R.id.expressexam_bottom_sheet_title;
      TextView expressexamBottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (expressexamBottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.expressexam_bottom_sheet_upload_rx_button;
      TextView expressexamBottomSheetUploadRxButton = ViewBindings.findChildViewById(rootView, id);
      if (expressexamBottomSheetUploadRxButton == null) {
        break missingId;
      }

      id = R.id.gajillion_image_ohd;
      ImageView gajillionImageOhd = ViewBindings.findChildViewById(rootView, id);
      if (gajillionImageOhd == null) {
        break missingId;
      }

      // Ids here use mixed naming styles, such as main_toolbarTitle, orderCustomerNoTextView and
      // the order_history_ names. Each R.id constant matches its layout id exactly, so renaming an
      // id in the layout changes the constant and this line stops compiling until it is updated.
      id = R.id.main_toolbarTitle;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.orderCustomerNoTextView;
      TextView orderCustomerNoTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderCustomerNoTextView == null) {
        break missingId;
      }

      id = R.id.order_history_detail_customer_number_label;
      TextView orderHistoryDetailCustomerNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailCustomerNumberLabel == null) {
        break missingId;
      }

      id = R.id.order_history_detail_exam_status_description;
      TextView orderHistoryDetailExamStatusDescription = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailExamStatusDescription == null) {
        break missingId;
      }

      id = R.id.order_history_detail_order_date_label;
      TextView orderHistoryDetailOrderDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailOrderDateLabel == null) {
        break missingId;
      }

      id = R.id.order_history_detail_order_date_text_view;
      TextView orderHistoryDetailOrderDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailOrderDateTextView == null) {
        break missingId;
      }

      id = R.id.order_history_detail_order_number_text_view;
      TextView orderHistoryDetailOrderNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailOrderNumberTextView == null) {
        break missingId;
      }

      id = R.id.order_history_detail_order_status_label;
      TextView orderHistoryDetailOrderStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailOrderStatusLabel == null) {
        break missingId;
      }

      id = R.id.order_history_detail_order_status_table_layout;
      TableLayout orderHistoryDetailOrderStatusTableLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailOrderStatusTableLayout == null) {
        break missingId;
      }

      id = R.id.order_history_detail_order_status_text_view;
      TextView orderHistoryDetailOrderStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailOrderStatusTextView == null) {
        break missingId;
      }

      id = R.id.order_history_detail_payment_card;
      CardView orderHistoryDetailPaymentCard = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailPaymentCard == null) {
        break missingId;
      }

      id = R.id.order_history_detail_payment_header;
      TextView orderHistoryDetailPaymentHeader = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailPaymentHeader == null) {
        break missingId;
      }

      id = R.id.order_history_detail_rabate_layout;
      // The R.id constant and the field both use the spelling rabate. The layout id must keep that
      // spelling for this lookup to compile and resolve.
      TableLayout orderHistoryDetailRabateLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailRabateLayout == null) {
        break missingId;
      }

      id = R.id.order_history_detail_rebate_info_label;
      TextView orderHistoryDetailRebateInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailRebateInfoLabel == null) {
        break missingId;
      }

      id = R.id.order_history_detail_redeem_rebate_button;
      Button orderHistoryDetailRedeemRebateButton = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailRedeemRebateButton == null) {
        break missingId;
      }

      id = R.id.order_history_detail_shipping_address_divider;
      TableRow orderHistoryDetailShippingAddressDivider = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailShippingAddressDivider == null) {
        break missingId;
      }

      id = R.id.order_history_detail_shipping_address_label;
      TextView orderHistoryDetailShippingAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailShippingAddressLabel == null) {
        break missingId;
      }

      id = R.id.order_history_detail_shipping_address_row;
      TableRow orderHistoryDetailShippingAddressRow = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailShippingAddressRow == null) {
        break missingId;
      }

      id = R.id.order_history_detail_shipping_method_divider;
      TableRow orderHistoryDetailShippingMethodDivider = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailShippingMethodDivider == null) {
        break missingId;
      }

      id = R.id.order_history_detail_shipping_method_label;
      TextView orderHistoryDetailShippingMethodLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailShippingMethodLabel == null) {
        break missingId;
      }

      id = R.id.order_history_detail_shipping_method_table_row;
      TableRow orderHistoryDetailShippingMethodTableRow = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailShippingMethodTableRow == null) {
        break missingId;
      }

      id = R.id.order_history_detail_take_exam_button;
      Button orderHistoryDetailTakeExamButton = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailTakeExamButton == null) {
        break missingId;
      }

      id = R.id.order_history_detail_track_order_button_table_row;
      TableRow orderHistoryDetailTrackOrderButtonTableRow = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailTrackOrderButtonTableRow == null) {
        break missingId;
      }

      id = R.id.order_history_detail_tracking_info_table_row;
      TableRow orderHistoryDetailTrackingInfoTableRow = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailTrackingInfoTableRow == null) {
        break missingId;
      }

      id = R.id.order_history_detail_tracking_number_label;
      TextView orderHistoryDetailTrackingNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailTrackingNumberLabel == null) {
        break missingId;
      }

      id = R.id.order_history_detail_tracking_number_text_view;
      TextView orderHistoryDetailTrackingNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailTrackingNumberTextView == null) {
        break missingId;
      }

      id = R.id.order_history_details_toolbar;
      Toolbar orderHistoryDetailsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailsToolbar == null) {
        break missingId;
      }

      id = R.id.order_history_details_tracking_divider;
      TableRow orderHistoryDetailsTrackingDivider = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryDetailsTrackingDivider == null) {
        break missingId;
      }

      id = R.id.order_history_payment_type_label;
      TextView orderHistoryPaymentTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryPaymentTypeLabel == null) {
        break missingId;
      }

      id = R.id.order_history_payment_type_text_view;
      TextView orderHistoryPaymentTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryPaymentTypeTextView == null) {
        break missingId;
      }

      id = R.id.order_history_product_info_card;
      TableLayout orderHistoryProductInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryProductInfoCard == null) {
        break missingId;
      }

      id = R.id.order_history_rebate_header;
      TextView orderHistoryRebateHeader = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryRebateHeader == null) {
        break missingId;
      }

      id = R.id.order_history_rebate_message_table_row;
      TableRow orderHistoryRebateMessageTableRow = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryRebateMessageTableRow == null) {
        break missingId;
      }

      id = R.id.order_history_rebate_rebate_status_table_row;
      TableRow orderHistoryRebateRebateStatusTableRow = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryRebateRebateStatusTableRow == null) {
        break missingId;
      }

      id = R.id.order_history_rebate_redemption_button_table_row;
      TableRow orderHistoryRebateRedemptionButtonTableRow = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryRebateRedemptionButtonTableRow == null) {
        break missingId;
      }

      id = R.id.order_history_rx_uploading_spinner;
      ProgressBar orderHistoryRxUploadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryRxUploadingSpinner == null) {
        break missingId;
      }

      id = R.id.order_history_shipping_address_text;
      TextView orderHistoryShippingAddressText = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryShippingAddressText == null) {
        break missingId;
      }

      id = R.id.orderShippingMethodTextView;
      TextView orderShippingMethodTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderShippingMethodTextView == null) {
        break missingId;
      }

      id = R.id.order_status_image;
      ImageView orderStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusImage == null) {
        break missingId;
      }

      id = R.id.order_take_picture_of_rx_button;
      Button orderTakePictureOfRxButton = ViewBindings.findChildViewById(rootView, id);
      if (orderTakePictureOfRxButton == null) {
        break missingId;
      }

      id = R.id.payment_and_shipping_table_layout;
      TableLayout paymentAndShippingTableLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentAndShippingTableLayout == null) {
        break missingId;
      }

      id = R.id.photo_rx_disclaimer_table_row;
      TableRow photoRxDisclaimerTableRow = ViewBindings.findChildViewById(rootView, id);
      if (photoRxDisclaimerTableRow == null) {
        break missingId;
      }

      id = R.id.photo_rx_divider;
      TableRow photoRxDivider = ViewBindings.findChildViewById(rootView, id);
      if (photoRxDivider == null) {
        break missingId;
      }

      id = R.id.photo_rx_take_picture_button_table_row;
      TableRow photoRxTakePictureButtonTableRow = ViewBindings.findChildViewById(rootView, id);
      if (photoRxTakePictureButtonTableRow == null) {
        break missingId;
      }

      id = R.id.pizza_tracker_cardview;
      CardView pizzaTrackerCardview = ViewBindings.findChildViewById(rootView, id);
      if (pizzaTrackerCardview == null) {
        break missingId;
      }

      id = R.id.post_order_bottom_sheet;
      LinearLayout postOrderBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (postOrderBottomSheet == null) {
        break missingId;
      }

      id = R.id.post_order_bottom_sheet_manual_button;
      Button postOrderBottomSheetManualButton = ViewBindings.findChildViewById(rootView, id);
      if (postOrderBottomSheetManualButton == null) {
        break missingId;
      }

      id = R.id.post_order_bottom_sheet_scan_button;
      Button postOrderBottomSheetScanButton = ViewBindings.findChildViewById(rootView, id);
      if (postOrderBottomSheetScanButton == null) {
        break missingId;
      }

      id = R.id.post_order_bottom_sheet_title;
      TextView postOrderBottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (postOrderBottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.post_order_bottom_sheet_upload_button;
      Button postOrderBottomSheetUploadButton = ViewBindings.findChildViewById(rootView, id);
      if (postOrderBottomSheetUploadButton == null) {
        break missingId;
      }

      id = R.id.pricing_table_layout;
      TableLayout pricingTableLayout = ViewBindings.findChildViewById(rootView, id);
      if (pricingTableLayout == null) {
        break missingId;
      }

      id = R.id.print_invoice_button;
      TextView printInvoiceButton = ViewBindings.findChildViewById(rootView, id);
      if (printInvoiceButton == null) {
        break missingId;
      }

      id = R.id.progress_container;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.rebateMessageTextView;
      TextView rebateMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (rebateMessageTextView == null) {
        break missingId;
      }

      id = R.id.rebateStatusTextView;
      TextView rebateStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (rebateStatusTextView == null) {
        break missingId;
      }

      id = R.id.reorderRxButton;
      Button reorderRxButton = ViewBindings.findChildViewById(rootView, id);
      if (reorderRxButton == null) {
        break missingId;
      }

      id = R.id.rx_verification_disclaimer;
      TextView rxVerificationDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (rxVerificationDisclaimer == null) {
        break missingId;
      }

      id = R.id.smsOptInBannerContainer;
      LinearLayout smsOptInBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (smsOptInBannerContainer == null) {
        break missingId;
      }

      id = R.id.smsOptInBannerPadding;
      Space smsOptInBannerPadding = ViewBindings.findChildViewById(rootView, id);
      if (smsOptInBannerPadding == null) {
        break missingId;
      }

      id = R.id.trackPackageButton;
      Button trackPackageButton = ViewBindings.findChildViewById(rootView, id);
      if (trackPackageButton == null) {
        break missingId;
      }

      id = R.id.uploading_progress_layout;
      // Last required lookup. Only after it succeeds does control reach the constructor call. The
      // order of the lookups decides which id the error names when several views are missing, but
      // not whether binding fails.
      LinearLayout uploadingProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadingProgressLayout == null) {
        break missingId;
      }

      // Every local passed here was checked for null above. The cast of rootView to FrameLayout
      // happens only here, after all lookups, and the arguments must stay in the constructor's
      // parameter order.
      return new OrderHistoryDetailsBinding((FrameLayout) rootView, bottomSheetTransparency,
          cancelOrderButton, contactUsOhdButton, contentContainer, expressExamOptInLayout,
          expressExamOptInTitle, expressexamBottomSheet, expressexamBottomSheetTakeExamButton,
          expressexamBottomSheetTitle, expressexamBottomSheetUploadRxButton, gajillionImageOhd,
          mainToolbarTitle, orderCustomerNoTextView, orderHistoryDetailCustomerNumberLabel,
          orderHistoryDetailExamStatusDescription, orderHistoryDetailOrderDateLabel,
          orderHistoryDetailOrderDateTextView, orderHistoryDetailOrderNumberTextView,
          orderHistoryDetailOrderStatusLabel, orderHistoryDetailOrderStatusTableLayout,
          orderHistoryDetailOrderStatusTextView, orderHistoryDetailPaymentCard,
          orderHistoryDetailPaymentHeader, orderHistoryDetailRabateLayout,
          orderHistoryDetailRebateInfoLabel, orderHistoryDetailRedeemRebateButton,
          orderHistoryDetailShippingAddressDivider, orderHistoryDetailShippingAddressLabel,
          orderHistoryDetailShippingAddressRow, orderHistoryDetailShippingMethodDivider,
          orderHistoryDetailShippingMethodLabel, orderHistoryDetailShippingMethodTableRow,
          orderHistoryDetailTakeExamButton, orderHistoryDetailTrackOrderButtonTableRow,
          orderHistoryDetailTrackingInfoTableRow, orderHistoryDetailTrackingNumberLabel,
          orderHistoryDetailTrackingNumberTextView, orderHistoryDetailsToolbar,
          orderHistoryDetailsTrackingDivider, orderHistoryPaymentTypeLabel,
          orderHistoryPaymentTypeTextView, orderHistoryProductInfoCard, orderHistoryRebateHeader,
          orderHistoryRebateMessageTableRow, orderHistoryRebateRebateStatusTableRow,
          orderHistoryRebateRedemptionButtonTableRow, orderHistoryRxUploadingSpinner,
          orderHistoryShippingAddressText, orderShippingMethodTextView, orderStatusImage,
          orderTakePictureOfRxButton, paymentAndShippingTableLayout, photoRxDisclaimerTableRow,
          photoRxDivider, photoRxTakePictureButtonTableRow, pizzaTrackerCardview, postOrderBottomSheet,
          postOrderBottomSheetManualButton, postOrderBottomSheetScanButton, postOrderBottomSheetTitle,
          postOrderBottomSheetUploadButton, pricingTableLayout, printInvoiceButton, progressContainer,
          progressText, rebateMessageTextView, rebateStatusTextView, reorderRxButton,
          rxVerificationDisclaimer, smsOptInBannerContainer, smsOptInBannerPadding, trackPackageButton,
          uploadingProgressLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name, for example com.welmedex.ecomapp:id/cancelOrderButton, so the
    // message names the view rather than a raw number. If the resources cannot resolve the id,
    // getResourceName throws Resources.NotFoundException instead. The local missingId is separate
    // from the block label of the same name, because Java keeps labels and variables in different
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException naming the view, so a layout edit that drops or renames a
    // required id fails at bind time instead of leaving a null field for later code to hit.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
