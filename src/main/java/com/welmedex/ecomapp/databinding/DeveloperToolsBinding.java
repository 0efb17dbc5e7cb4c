/*
 * Wraps the developer_tools layout: its FrameLayout root and 41 required child views become public
 * final fields, among them cards, buttons, text inputs, radio buttons, a radio group, a recycler
 * and a toolbar. inflate builds the view tree and hands it to bind. bind resolves each child by
 * resource id in a fixed order and calls the private constructor only once all 41 are found;
 * otherwise it throws, naming the first missing id. Nothing here sets listeners, adapters or text;
 * the object only holds references fixed at construction.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Built only through bind because the constructor is private, so any instance has all 41 child
 * references non-null, and none is reassigned later.
 */
public final class DeveloperToolsBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot; bind casts whatever root it receives to
     * FrameLayout before storing it.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * The only field starting with a capital letter, and also the first lookup in bind. The checks
     * follow the ASCII order of the field names, where uppercase sorts before lowercase.
     */
    @NonNull
    public final CardView PCAGroupsTile;

    @NonNull
    public final CardView adobeAssuranceCardView;

    @NonNull
    public final MaterialButton adobeAssuranceConnectButton;

    @NonNull
    public final MaterialButton adobeAssuranceDisconnectButton;

    @NonNull
    public final TextInputEditText adobeAssuranceIdEditText;

    @NonNull
    public final TextInputLayout adobeAssuranceIdInputLayout;

    @NonNull
    public final LinearLayout adobeAssurancePopUpContainer;

    @NonNull
    public final TextView adobeAssuranceStatusTextView;

    @NonNull
    public final CardView adobeAssuranceTile;

    /**
     * This and the next two radio buttons are bound one by one, apart from pushChannelRadioGroup;
     * bind does not check that they sit inside that group. Each is required, so removing any one
     * from the layout makes the whole binding throw.
     */
    @NonNull
    public final RadioButton channelOrderUpdatesRadioButton;

    @NonNull
    public final RadioButton channelPromoRadioButton;

    @NonNull
    public final RadioButton channelReorderRemindersRadioButton;

    @NonNull
    public final CardView cmsCampaignsCard;

    @NonNull
    public final CardView connectionSettingsCard;

    @NonNull
    public final MaterialButton customerGroupClearButton;

    @NonNull
    public final TextView customerGroupContainerTitle;

    @NonNull
    public final MaterialButton customerGroupEnableButton;

    /**
     * Only the reference is stored; no adapter or layout manager is attached here, so the list
     * shows nothing until other code supplies them.
     */
    @NonNull
    public final RecyclerView customerGroupRecyclerView;

    @NonNull
    public final CardView customerGroupsCardView;

    @NonNull
    public final LinearLayout customerGroupsContainer;

    @NonNull
    public final CardView deepLinksTile;

    /**
     * Typed as the AppCompat Toolbar, so the view under this id must be that class or a subclass.
     * A framework android.widget.Toolbar would throw ClassCastException during bind.
     */
    @NonNull
    public final Toolbar developerToolbar;

    @NonNull
    public final TextView fakeCustGroupsOnOffText;

    @NonNull
    public final CardView fakeCustGroupsTile;

    /**
     * The field name differs from its id: bind looks it up by R.id.main_toolbarTitle, and that
     * underscore name is what a missing-view error would report.
     */
    @NonNull
    public final TextView mainToolbarTitle;

    @NonNull
    public final CardView marketingToolsCard;

    @NonNull
    public final TextView narVarOnOffText;

    @NonNull
    public final CardView overrides;

    /**
     * Bound independently of the three radio buttons; keeping the group and the buttons together
     * is left to the layout.
     */
    @NonNull
    public final RadioGroup pushChannelRadioGroup;

    @NonNull
    public final TextView qaTesterMethodsOnOffText;

    @NonNull
    public final CardView qaTesterToolTile;

    @NonNull
    public final CardView testNarVarTile;

    @NonNull
    public final MaterialButton testPushButton;

    @NonNull
    public final CardView testPushCardView;

    @NonNull
    public final LinearLayout testPushContainer;

    @NonNull
    public final CardView testPushTile;

    @NonNull
    public final TextInputEditText testPushUrlEditText;

    @NonNull
    public final TextInputLayout testPushUrlInputLayout;

    @NonNull
    public final TextView trackingLoggerOnOffText;

    @NonNull
    public final CardView trackingLoggerTile;

    @NonNull
    public final CardView uhcInsuranceExamTile;

    /**
     * Parameters come in the same order as the lookups in bind. Many share a type (CardView,
     * TextView, MaterialButton), so swapping two positions here or at the call in bind would still
     * compile while storing views in the wrong fields. The two lists must stay aligned position by
     * position.
     */
    private DeveloperToolsBinding(@NonNull FrameLayout rootView, @NonNull CardView PCAGroupsTile,
            @NonNull CardView adobeAssuranceCardView,
            @NonNull MaterialButton adobeAssuranceConnectButton,
            @NonNull MaterialButton adobeAssuranceDisconnectButton,
            @NonNull TextInputEditText adobeAssuranceIdEditText,
            @NonNull TextInputLayout adobeAssuranceIdInputLayout,
            @NonNull LinearLayout adobeAssurancePopUpContainer,
            @NonNull TextView adobeAssuranceStatusTextView, @NonNull CardView adobeAssuranceTile,
            @NonNull RadioButton channelOrderUpdatesRadioButton,
            @NonNull RadioButton channelPromoRadioButton,
            @NonNull RadioButton channelReorderRemindersRadioButton,
            @NonNull CardView cmsCampaignsCard, @NonNull CardView connectionSettingsCard,
            @NonNull MaterialButton customerGroupClearButton,
            @NonNull TextView customerGroupContainerTitle,
            @NonNull MaterialButton customerGroupEnableButton,
            @NonNull RecyclerView customerGroupRecyclerView,
            @NonNull CardView customerGroupsCardView, @NonNull LinearLayout customerGroupsContainer,
            @NonNull CardView deepLinksTile, @NonNull Toolbar developerToolbar,
            @NonNull TextView fakeCustGroupsOnOffText, @NonNull CardView fakeCustGroupsTile,
            @NonNull TextView mainToolbarTitle, @NonNull CardView marketingToolsCard,
            @NonNull TextView narVarOnOffText, @NonNull CardView overrides,
            @NonNull RadioGroup pushChannelRadioGroup,
            @NonNull TextView qaTesterMethodsOnOffText, @NonNull CardView qaTesterToolTile,
            @NonNull CardView testNarVarTile, @NonNull MaterialButton testPushButton,
            @NonNull CardView testPushCardView, @NonNull LinearLayout testPushContainer,
            @NonNull CardView testPushTile, @NonNull TextInputEditText testPushUrlEditText,
            @NonNull TextInputLayout testPushUrlInputLayout,
            @NonNull TextView trackingLoggerOnOffText, @NonNull CardView trackingLoggerTile,
            @NonNull CardView uhcInsuranceExamTile) {
        this.rootView = rootView;
        this.PCAGroupsTile = PCAGroupsTile;
        this.adobeAssuranceCardView = adobeAssuranceCardView;
        this.adobeAssuranceConnectButton = adobeAssuranceConnectButton;
        this.adobeAssuranceDisconnectButton = adobeAssuranceDisconnectButton;
        this.adobeAssuranceIdEditText = adobeAssuranceIdEditText;
        this.adobeAssuranceIdInputLayout = adobeAssuranceIdInputLayout;
        this.adobeAssurancePopUpContainer = adobeAssurancePopUpContainer;
        this.adobeAssuranceStatusTextView = adobeAssuranceStatusTextView;
        this.adobeAssuranceTile = adobeAssuranceTile;
        this.channelOrderUpdatesRadioButton = channelOrderUpdatesRadioButton;
        this.channelPromoRadioButton = channelPromoRadioButton;
        this.channelReorderRemindersRadioButton = channelReorderRemindersRadioButton;
        this.cmsCampaignsCard = cmsCampaignsCard;
        this.connectionSettingsCard = connectionSettingsCard;
        this.customerGroupClearButton = customerGroupClearButton;
        this.customerGroupContainerTitle = customerGroupContainerTitle;
        this.customerGroupEnableButton = customerGroupEnableButton;
        this.customerGroupRecyclerView = customerGroupRecyclerView;
        this.customerGroupsCardView = customerGroupsCardView;
        this.customerGroupsContainer = customerGroupsContainer;
        this.deepLinksTile = deepLinksTile;
        this.developerToolbar = developerToolbar;
        this.fakeCustGroupsOnOffText = fakeCustGroupsOnOffText;
        this.fakeCustGroupsTile = fakeCustGroupsTile;
        this.mainToolbarTitle = mainToolbarTitle;
        this.marketingToolsCard = marketingToolsCard;
        this.narVarOnOffText = narVarOnOffText;
        this.overrides = overrides;
        this.pushChannelRadioGroup = pushChannelRadioGroup;
        this.qaTesterMethodsOnOffText = qaTesterMethodsOnOffText;
        this.qaTesterToolTile = qaTesterToolTile;
        this.testNarVarTile = testNarVarTile;
        this.testPushButton = testPushButton;
        this.testPushCardView = testPushCardView;
        this.testPushContainer = testPushContainer;
        this.testPushTile = testPushTile;
        this.testPushUrlEditText = testPushUrlEditText;
        this.testPushUrlInputLayout = testPushUrlInputLayout;
        this.trackingLoggerOnOffText = trackingLoggerOnOffText;
        this.trackingLoggerTile = trackingLoggerTile;
        this.uhcInsuranceExamTile = uhcInsuranceExamTile;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same FrameLayout that bind cast from its argument.
        return rootView;
    }

    @NonNull
    public static DeveloperToolsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes produce no layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeveloperToolsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the call returns the layout root itself; parent only
        // shapes its layout params. When attachToParent is true, parent must be non-null or
        // addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.developer_tools, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also usable on a view tree not made by inflate, as long as its root is a FrameLayout and
     * every one of the 41 ids appears below it.
     */
    @NonNull
    public static DeveloperToolsBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup; declared outside the labeled block so the throw
        // after a break can still read it.
        int id;
        // Each step assigns id, searches, and breaks out on null. A view found with an
        // incompatible class throws ClassCastException at the assignment instead, because the
        // generic result is cast to the local's declared type there.
        missingId: {
            id = R.id.PCAGroupsTile;
            // findChildViewById searches the children of rootView and their subtrees, not rootView
            // itself. A root that is not a ViewGroup therefore fails this first lookup, and the
            // error names PCAGroupsTile. With duplicate ids, the first child subtree holding a
            // match wins.
            CardView PCAGroupsTile = ViewBindings.findChildViewById(rootView, id);
            if (PCAGroupsTile == null) {
                break missingId;
            }

            id = R.id.adobeAssuranceCardView;
            CardView adobeAssuranceCardView = ViewBindings.findChildViewById(rootView, id);
            if (adobeAssuranceCardView == null) {
                break missingId;
            }

            id = R.id.adobeAssuranceConnectButton;
            MaterialButton adobeAssuranceConnectButton = ViewBindings.findChildViewById(rootView, id);
            if (adobeAssuranceConnectButton == null) {
                break missingId;
            }

            id = R.id.adobeAssuranceDisconnectButton;
            MaterialButton adobeAssuranceDisconnectButton = ViewBindings.findChildViewById(rootView, id);
            if (adobeAssuranceDisconnectButton == null) {
                break missingId;
            }

            id = R.id.adobeAssuranceIdEditText;
            TextInputEditText adobeAssuranceIdEditText = ViewBindings.findChildViewById(rootView, id);
            if (adobeAssuranceIdEditText == null) {
                break missingId;
            }

            id = R.id.adobeAssuranceIdInputLayout;
            TextInputLayout adobeAssuranceIdInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (adobeAssuranceIdInputLayout == null) {
                break missingId;
            }

            id = R.id.adobeAssurancePopUpContainer;
            LinearLayout adobeAssurancePopUpContainer = ViewBindings.findChildViewById(rootView, id);
            if (adobeAssurancePopUpContainer == null) {
                break missingId;
            }

            id = R.id.adobeAssuranceStatusTextView;
            TextView adobeAssuranceStatusTextView = ViewBindings.findChildViewById(rootView, id);
            if (adobeAssuranceStatusTextView == null) {
                break missingId;
            }

            id = R.id.adobeAssuranceTile;
            CardView adobeAssuranceTile = ViewBindings.findChildViewById(rootView, id);
            if (adobeAssuranceTile == null) {
                break missingId;
            }

            // The three radio-button lookups sit next to each other only because of the
            // alphabetical order; no grouping logic ties them together.
            id = R.id.channelOrderUpdatesRadioButton;
            RadioButton channelOrderUpdatesRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (channelOrderUpdatesRadioButton == null) {
                break missingId;
            }

            id = R.id.channelPromoRadioButton;
            RadioButton channelPromoRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (channelPromoRadioButton == null) {
                break missingId;
            }

            id = R.id.channelReorderRemindersRadioButton;
            RadioButton channelReorderRemindersRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (channelReorderRemindersRadioButton == null) {
                break missingId;
            }

            id = R.id.cmsCampaignsCard;
            CardView cmsCampaignsCard = ViewBindings.findChildViewById(rootView, id);
            if (cmsCampaignsCard == null) {
                break missingId;
            }

            id = R.id.connectionSettingsCard;
            CardView connectionSettingsCard = ViewBindings.findChildViewById(rootView, id);
            if (connectionSettingsCard == null) {
                break missingId;
            }

            id = R.id.customerGroupClearButton;
            MaterialButton customerGroupClearButton = ViewBindings.findChildViewById(rootView, id);
            if (customerGroupClearButton == null) {
                break missingId;
            }

            id = R.id.customerGroupContainerTitle;
            TextView customerGroupContainerTitle = ViewBindings.findChildViewById(rootView, id);
            if (customerGroupContainerTitle == null) {
                break missingId;
            }

            id = R.id.customerGroupEnableButton;
            MaterialButton customerGroupEnableButton = ViewBindings.findChildViewById(rootView, id);
            if (customerGroupEnableButton == null) {
                break missingId;
            }

            // Any RecyclerView subclass under this id satisfies the assignment.
            id = R.id.customerGroupRecyclerView;
            RecyclerView customerGroupRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (customerGroupRecyclerView == null) {
                break missingId;
            }

            id = R.id.customerGroupsCardView;
            CardView customerGroupsCardView = ViewBindings.findChildViewById(rootView, id);
            if (customerGroupsCardView == null) {
                break missingId;
            }

            id = R.id.customerGroupsContainer;
            LinearLayout customerGroupsContainer = ViewBindings.findChildViewById(rootView, id);
            if (customerGroupsContainer == null) {
                break missingId;
            }

            id = R.id.deepLinksTile;
            CardView deepLinksTile = ViewBindings.findChildViewById(rootView, id);
            if (deepLinksTile == null) {
                break missingId;
            }

            // Checked after deepLinksTile and before the fakeCustGroups views; with several views
            // missing, the one earliest in this sequence is the one reported.
            id = R.id.developerToolbar;
            Toolbar developerToolbar = ViewBindings.findChildViewById(rootView, id);
            if (developerToolbar == null) {
                break missingId;
            }

            id = R.id.fakeCustGroupsOnOffText;
            TextView fakeCustGroupsOnOffText = ViewBindings.findChildViewById(rootView, id);
            if (fakeCustGroupsOnOffText == null) {
                break missingId;
            }

            id = R.id.fakeCustGroupsTile;
            CardView fakeCustGroupsTile = ViewBindings.findChildViewById(rootView, id);
            if (fakeCustGroupsTile == null) {
                break missingId;
            }

            // Ids are compile-time constants from R, so renaming main_toolbarTitle in the XML
            // alone stops this line compiling rather than failing at run time.
            id = R.id.main_toolbarTitle;
            TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (mainToolbarTitle == null) {
                break missingId;
            }

            id = R.id.marketingToolsCard;
            CardView marketingToolsCard = ViewBindings.findChildViewById(rootView, id);
            if (marketingToolsCard == null) {
                break missingId;
            }

            id = R.id.narVarOnOffText;
            TextView narVarOnOffText = ViewBindings.findChildViewById(rootView, id);
            if (narVarOnOffText == null) {
                break missingId;
            }

            id = R.id.overrides;
            CardView overrides = ViewBindings.findChildViewById(rootView, id);
            if (overrides == null) {
                break missingId;
            }

            // The group must be a RadioGroup or subclass, or the assignment throws
            // ClassCastException before the remaining lookups run.
            id = R.id.pushChannelRadioGroup;
            RadioGroup pushChannelRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (pushChannelRadioGroup == null) {
                break missingId;
            }

            id = R.id.qaTesterMethodsOnOffText;
            TextView qaTesterMethodsOnOffText = ViewBindings.findChildViewById(rootView, id);
            if (qaTesterMethodsOnOffText == null) {
                break missingId;
            }

            id = R.id.qaTesterToolTile;
            CardView qaTesterToolTile = ViewBindings.findChildViewById(rootView, id);
            if (qaTesterToolTile == null) {
                break missingId;
            }

            id = R.id.testNarVarTile;
            CardView testNarVarTile = ViewBindings.findChildViewById(rootView, id);
            if (testNarVarTile == null) {
                break missingId;
            }

            id = R.id.testPushButton;
            MaterialButton testPushButton = ViewBindings.findChildViewById(rootView, id);
            if (testPushButton == null) {
                break missingId;
            }

            id = R.id.testPushCardView;
            CardView testPushCardView = ViewBindings.findChildViewById(rootView, id);
            if (testPushCardView == null) {
                break missingId;
            }

            id = R.id.testPushContainer;
            LinearLayout testPushContainer = ViewBindings.findChildViewById(rootView, id);
            if (testPushContainer == null) {
                break missingId;
            }

            id = R.id.testPushTile;
            CardView testPushTile = ViewBindings.findChildViewById(rootView, id);
            if (testPushTile == null) {
                break missingId;
            }

            id = R.id.testPushUrlEditText;
            TextInputEditText testPushUrlEditText = ViewBindings.findChildViewById(rootView, id);
            if (testPushUrlEditText == null) {
                break missingId;
            }

            // The input layout and its text field are looked up separately by id. bind does not
            // check that one contains the other.
            id = R.id.testPushUrlInputLayout;
            TextInputLayout testPushUrlInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (testPushUrlInputLayout == null) {
                break missingId;
            }

            id = R.id.trackingLoggerOnOffText;
            TextView trackingLoggerOnOffText = ViewBindings.findChildViewById(rootView, id);
            if (trackingLoggerOnOffText == null) {
                break missingId;
            }

            id = R.id.trackingLoggerTile;
            CardView trackingLoggerTile = ViewBindings.findChildViewById(rootView, id);
            if (trackingLoggerTile == null) {
                break missingId;
            }

            // Last check: only when this returns non-null does control reach the constructor call
            // below, so a return from bind always has all 41 views.
            id = R.id.uhcInsuranceExamTile;
            CardView uhcInsuranceExamTile = ViewBindings.findChildViewById(rootView, id);
            if (uhcInsuranceExamTile == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter list exactly. The cast assumes
            // the layout root is a FrameLayout, since rootView was never checked.
            return new DeveloperToolsBinding((FrameLayout) rootView, PCAGroupsTile,
                    adobeAssuranceCardView, adobeAssuranceConnectButton,
                    adobeAssuranceDisconnectButton, adobeAssuranceIdEditText,
                    adobeAssuranceIdInputLayout, adobeAssurancePopUpContainer,
                    adobeAssuranceStatusTextView, adobeAssuranceTile, channelOrderUpdatesRadioButton,
                    channelPromoRadioButton, channelReorderRemindersRadioButton, cmsCampaignsCard,
                    connectionSettingsCard, customerGroupClearButton, customerGroupContainerTitle,
                    customerGroupEnableButton, customerGroupRecyclerView, customerGroupsCardView,
                    customerGroupsContainer, deepLinksTile, developerToolbar,
                    fakeCustGroupsOnOffText, fakeCustGroupsTile, mainToolbarTitle, marketingToolsCard,
                    narVarOnOffText, overrides, pushChannelRadioGroup, qaTesterMethodsOnOffText,
                    qaTesterToolTile, testNarVarTile, testPushButton, testPushCardView,
                    testPushContainer, testPushTile, testPushUrlEditText, testPushUrlInputLayout,
                    trackingLoggerOnOffText, trackingLoggerTile, uhcInsuranceExamTile);
        }
        // Example: if every lookup through customerGroupsContainer succeeds but deepLinksTile is
        // absent, id equals R.id.deepLinksTile at the break, and getResourceName yields the
        // package:id/deepLinksTile form.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null means callers never receive a partly bound
        // object. The message carries the XML id name, which can differ from the field name, as
        // with main_toolbarTitle.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
