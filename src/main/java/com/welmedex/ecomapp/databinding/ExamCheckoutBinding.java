/*
 * Wraps an inflated exam_checkout layout and holds typed references to twenty-four child views.
 * Both inflate overloads end in bind. bind resolves each id in field order and builds the binding
 * through the private constructor only when every view exists. The first absent id raises an
 * exception that names it. Callers reach the layout's own root through getRoot and every other
 * view through the public final fields.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;

/**
 * Generated binding for the eye exam checkout screen.
 * <p>
 * The view contains the payment summary, add-payment controls, and the submit button.
 */
public final class ExamCheckoutBinding implements ViewBinding {
    /**
     * The layout's top-level view. bind casts it to LinearLayout, so changing the root element's
     * type in the XML breaks binding with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * content_container, progress_container and progress_text are also looked up by the other exam
     * bindings, so the same ids recur across these layouts.
     */
    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final TextView editPaymentLink;

    /**
     * Every payment-detail view is a required id. A view may be hidden at runtime, but it must
     * stay in the XML or bind throws.
     */
    @NonNull
    public final TextView examCheckoutCardNumberTextview;

    @NonNull
    public final TextView examCheckoutCardTypeTextview;

    /**
     * Costs and their labels are separate required ids. Removing a label from the XML breaks bind
     * even if its cost view remains.
     */
    @NonNull
    public final TextView examCheckoutDueTodayCostTextview;

    @NonNull
    public final TextView examCheckoutDueTodayLabelTextview;

    @NonNull
    public final TextView examCheckoutExamVoucherCostTextview;

    @NonNull
    public final TextView examCheckoutExamVoucherLabelTextview;

    @NonNull
    public final TextView examCheckoutExpirationDateTextview;

    /**
     * Unlike the snake_case ids around them, this cost/label pair is looked up by camelCase ids,
     * so the XML ids must keep that exact spelling.
     */
    @NonNull
    public final TextView examCheckoutGlassesRxCostTextview;

    @NonNull
    public final TextView examCheckoutGlassesRxLabelTextview;

    @NonNull
    public final TextView examCheckoutInsuranceCostTextview;

    @NonNull
    public final TextView examCheckoutInsuranceLabelTextview;

    @NonNull
    public final TextView examCheckoutTotalTextview;

    /**
     * Also bound from a camelCase id, examCoveredByInsuranceTextView, as is
     * examTwentyCreditTextView below.
     */
    @NonNull
    public final TextView examCoveredByInsuranceTextView;

    /**
     * The add-payment button and its container are looked up independently, and each one must be
     * present.
     */
    @NonNull
    public final MaterialButton examOrderAddPaymentButton;

    @NonNull
    public final LinearLayout examOrderAddPaymentContainer;

    @NonNull
    public final TextView examTwentyCreditTextView;

    /**
     * paymentInfoContainer and paymentNeededInfoContainer are both required at once. bind does not
     * treat either one as an alternative to the other.
     */
    @NonNull
    public final LinearLayout paymentInfoContainer;

    @NonNull
    public final LinearLayout paymentNeededInfoContainer;

    @NonNull
    public final LinearLayout progressContainer;

    @NonNull
    public final TextView progressText;

    /**
     * Looked up by reskin_exam_checkout_toolbar, an id specific to this screen, unlike the shared
     * progress ids.
     */
    @NonNull
    public final Toolbar reskinExamCheckoutToolbar;

    @NonNull
    public final MaterialButton submitPaymentButton;

    /**
     * Parameters are positional and in the same order as the fields. Most of them are TextView, so
     * swapping two same-typed arguments still compiles but wires each field to the wrong view.
     */
    private ExamCheckoutBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout contentContainer, @NonNull TextView editPaymentLink,
            @NonNull TextView examCheckoutCardNumberTextview,
            @NonNull TextView examCheckoutCardTypeTextview,
            @NonNull TextView examCheckoutDueTodayCostTextview,
            @NonNull TextView examCheckoutDueTodayLabelTextview,
            @NonNull TextView examCheckoutExamVoucherCostTextview,
            @NonNull TextView examCheckoutExamVoucherLabelTextview,
            @NonNull TextView examCheckoutExpirationDateTextview,
            @NonNull TextView examCheckoutGlassesRxCostTextview,
            @NonNull TextView examCheckoutGlassesRxLabelTextview,
            @NonNull TextView examCheckoutInsuranceCostTextview,
            @NonNull TextView examCheckoutInsuranceLabelTextview,
            @NonNull TextView examCheckoutTotalTextview,
            @NonNull TextView examCoveredByInsuranceTextView,
            @NonNull MaterialButton examOrderAddPaymentButton,
            @NonNull LinearLayout examOrderAddPaymentContainer,
            @NonNull TextView examTwentyCreditTextView,
            @NonNull LinearLayout paymentInfoContainer,
            @NonNull LinearLayout paymentNeededInfoContainer,
            @NonNull LinearLayout progressContainer, @NonNull TextView progressText,
            @NonNull Toolbar reskinExamCheckoutToolbar,
            @NonNull MaterialButton submitPaymentButton) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.editPaymentLink = editPaymentLink;
        this.examCheckoutCardNumberTextview = examCheckoutCardNumberTextview;
        this.examCheckoutCardTypeTextview = examCheckoutCardTypeTextview;
        this.examCheckoutDueTodayCostTextview = examCheckoutDueTodayCostTextview;
        this.examCheckoutDueTodayLabelTextview = examCheckoutDueTodayLabelTextview;
        this.examCheckoutExamVoucherCostTextview = examCheckoutExamVoucherCostTextview;
        this.examCheckoutExamVoucherLabelTextview = examCheckoutExamVoucherLabelTextview;
        this.examCheckoutExpirationDateTextview = examCheckoutExpirationDateTextview;
        this.examCheckoutGlassesRxCostTextview = examCheckoutGlassesRxCostTextview;
        this.examCheckoutGlassesRxLabelTextview = examCheckoutGlassesRxLabelTextview;
        this.examCheckoutInsuranceCostTextview = examCheckoutInsuranceCostTextview;
        this.examCheckoutInsuranceLabelTextview = examCheckoutInsuranceLabelTextview;
        this.examCheckoutTotalTextview = examCheckoutTotalTextview;
        this.examCoveredByInsuranceTextView = examCoveredByInsuranceTextView;
        this.examOrderAddPaymentButton = examOrderAddPaymentButton;
        this.examOrderAddPaymentContainer = examOrderAddPaymentContainer;
        this.examTwentyCreditTextView = examTwentyCreditTextView;
        this.paymentInfoContainer = paymentInfoContainer;
        this.paymentNeededInfoContainer = paymentNeededInfoContainer;
        this.progressContainer = progressContainer;
        this.progressText = progressText;
        this.reskinExamCheckoutToolbar = reskinExamCheckoutToolbar;
        this.submitPaymentButton = submitPaymentButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root that was handed to bind, typed as LinearLayout rather than View.
        return rootView;
    }

    @NonNull
    public static ExamCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, leaving placement of the root to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExamCheckoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater attaches nothing here. Passing the parent only supplies layout params, and
        // the explicit addView below does any attaching. attachToParent true with a null parent
        // makes parent.addView throw NullPointerException.
        View root = inflater.inflate(R.layout.exam_checkout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExamCheckoutBinding bind(@NonNull View rootView) {
        // Reassigned before every lookup, so when the block is left early it still identifies the
        // view that could not be found.
        int id;
        // Any null result breaks out of this block past the constructor to the throw. Lookups
        // follow field order, so with both edit_payment_link and submit_payment_button missing,
        // edit_payment_link is reported because it is checked second.
        missingId: {
            id = R.id.content_container;
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.edit_payment_link;
            TextView editPaymentLink = ViewBindings.findChildViewById(rootView, id);
            if (editPaymentLink == null) {
                break missingId;
            }

            id = R.id.exam_checkout_card_number_textview;
            TextView examCheckoutCardNumberTextview = ViewBindings.findChildViewById(rootView, id);
            if (examCheckoutCardNumberTextview == null) {
                break missingId;
            }

            id = R.id.exam_checkout_card_type_textview;
            TextView examCheckoutCardTypeTextview = ViewBindings.findChildViewById(rootView, id);
            if (examCheckoutCardTypeTextview == null) {
                break missingId;
            }

            id = R.id.exam_checkout_due_today_cost_textview;
            TextView examCheckoutDueTodayCostTextview = ViewBindings.findChildViewById(rootView, id);
            if (examCheckoutDueTodayCostTextview == null) {
                break missingId;
            }

            id = R.id.exam_checkout_due_today_label_textview;
            TextView examCheckoutDueTodayLabelTextview = ViewBindings.findChildViewById(rootView, id);
            if (examCheckoutDueTodayLabelTextview == null) {
                break missingId;
            }

            id = R.id.exam_checkout_exam_voucher_cost_textview;
            TextView examCheckoutExamVoucherCostTextview = ViewBindings.findChildViewById(rootView, id);
            if (examCheckoutExamVoucherCostTextview == null) {
                break missingId;
            }

            id = R.id.exam_checkout_exam_voucher_label_textview;
            TextView examCheckoutExamVoucherLabelTextview = ViewBindings.findChildViewById(rootView, id);
            if (examCheckoutExamVoucherLabelTextview == null) {
                break missingId;
            }

            id = R.id.exam_checkout_expiration_date_textview;
            TextView examCheckoutExpirationDateTextview = ViewBindings.findChildViewById(rootView, id);
            if (examCheckoutExpirationDateTextview == null) {
                break missingId;
            }

            // The two camelCase ids are checked between the snake_case expiration and insurance
            // rows, keeping field order rather than grouping by id style.
            id = R.id.examCheckoutGlassesRxCostTextview;
            TextView examCheckoutGlassesRxCostTextview = ViewBindings.findChildViewById(rootView, id);
            if (examCheckoutGlassesRxCostTextview == null) {
                break missingId;
            }

            id = R.id.examCheckoutGlassesRxLabelTextview;
            TextView examCheckoutGlassesRxLabelTextview = ViewBindings.findChildViewById(rootView, id);
            if (examCheckoutGlassesRxLabelTextview == null) {
                break missingId;
            }

            id = R.id.exam_checkout_insurance_cost_textview;
            TextView examCheckoutInsuranceCostTextview = ViewBindings.findChildViewById(rootView, id);
            if (examCheckoutInsuranceCostTextview == null) {
                break missingId;
            }

            id = R.id.exam_checkout_insurance_label_textview;
            TextView examCheckoutInsuranceLabelTextview = ViewBindings.findChildViewById(rootView, id);
            if (examCheckoutInsuranceLabelTextview == null) {
                break missingId;
            }

            id = R.id.exam_checkout_total_textview;
            TextView examCheckoutTotalTextview = ViewBindings.findChildViewById(rootView, id);
            if (examCheckoutTotalTextview == null) {
                break missingId;
            }

            id = R.id.examCoveredByInsuranceTextView;
            TextView examCoveredByInsuranceTextView = ViewBindings.findChildViewById(rootView, id);
            if (examCoveredByInsuranceTextView == null) {
                break missingId;
            }

            id = R.id.exam_order_add_payment_button;
            MaterialButton examOrderAddPaymentButton = ViewBindings.findChildViewById(rootView, id);
            if (examOrderAddPaymentButton == null) {
                break missingId;
            }

            id = R.id.exam_order_add_payment_container;
            LinearLayout examOrderAddPaymentContainer = ViewBindings.findChildViewById(rootView, id);
            if (examOrderAddPaymentContainer == null) {
                break missingId;
            }

            id = R.id.examTwentyCreditTextView;
            TextView examTwentyCreditTextView = ViewBindings.findChildViewById(rootView, id);
            if (examTwentyCreditTextView == null) {
                break missingId;
            }

            id = R.id.payment_info_container;
            LinearLayout paymentInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (paymentInfoContainer == null) {
                break missingId;
            }

            id = R.id.payment_needed_info_container;
            LinearLayout paymentNeededInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (paymentNeededInfoContainer == null) {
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

            id = R.id.reskin_exam_checkout_toolbar;
            Toolbar reskinExamCheckoutToolbar = ViewBindings.findChildViewById(rootView, id);
            if (reskinExamCheckoutToolbar == null) {
                break missingId;
            }

            id = R.id.submit_payment_button;
            MaterialButton submitPaymentButton = ViewBindings.findChildViewById(rootView, id);
            if (submitPaymentButton == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order exactly. A new view needs a
            // lookup above, a field, a constructor parameter and an argument here, all in matching
            // positions.
            return new ExamCheckoutBinding((LinearLayout) rootView, contentContainer, editPaymentLink,
                    examCheckoutCardNumberTextview, examCheckoutCardTypeTextview,
                    examCheckoutDueTodayCostTextview, examCheckoutDueTodayLabelTextview,
                    examCheckoutExamVoucherCostTextview, examCheckoutExamVoucherLabelTextview,
                    examCheckoutExpirationDateTextview, examCheckoutGlassesRxCostTextview,
                    examCheckoutGlassesRxLabelTextview, examCheckoutInsuranceCostTextview,
                    examCheckoutInsuranceLabelTextview, examCheckoutTotalTextview,
                    examCoveredByInsuranceTextView, examOrderAddPaymentButton,
                    examOrderAddPaymentContainer, examTwentyCreditTextView, paymentInfoContainer,
                    paymentNeededInfoContainer, progressContainer, progressText,
                    reskinExamCheckoutToolbar, submitPaymentButton);
        }
        // Converts the numeric id into its resource name so the message identifies which layout
        // entry is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports a layout/binding mismatch as soon as bind runs, instead of leaving a null field
        // to fail later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
