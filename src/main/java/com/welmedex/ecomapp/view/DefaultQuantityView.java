/*
 * Builds a quantity picker with a row of preset options and a custom-quantity section holding one
 * CustomQuantityItemView per eye. Many steps branch on the runtime type of the handler. A
 * CartFragment.CartEventHandler works from the selected CartPatient, and a
 * ProductDetailsFragment.PatientProductEventHandler works from this view's own selectedQuantity.
 * updateView is the main entry point: it builds the option views and attaches the eye views when
 * the option count changes, and otherwise refreshes the existing option views in place. Change
 * notifications come back through QuantityChangedHandler into handleQuantityChanged.
 */
package com.welmedex.ecomapp.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.fragment.CartFragment;
import com.welmedex.ecomapp.fragment.ProductDetailsFragment;
import com.welmedex.ecomapp.handler.BaseHandler;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.utils.DefaultQuantityDataHelper;
import com.welmedex.ecomapp.utils.ScreenUtils;

import java.util.List;

public class DefaultQuantityView extends LinearLayout {
    /**
     * Its concrete type selects the cart branch or the product-details branch; a handler of any
     * other type skips both.
     */
    protected BaseHandler mHandler;
    /**
     * Read by inflate in init, so setlayoutId must assign it first; subclasses can override
     * setlayoutId to inflate a different layout.
     */
    protected int layoutId;
    /**
     * Product-details working value; setSelectedQuantity replaces it with a new DefaultQuantity
     * built from the caller's object.
     */
    protected DefaultQuantity selectedQuantity;
    //Custom Quantity Container
    protected TextView mDefaultQuantityCustomQuantityTextView;
    /**
     * Both eye views are created once in init and re-parented each time addCustomQuantityInfo
     * runs.
     */
    protected CustomQuantityItemView leftCustomQuantityView;
    protected CustomQuantityItemView rightCustomQuantityView;
    private TextView mDefaultQuantityHeaderTextView;
    private LinearLayout mDefaultQuantityLinearLayout;
    private ViewGroup customQuantityContainer;
    private RadioButton mCustomQuantityRadioButton;
    private LinearLayout mCustomQuantityLinearLayout;
    private LinearLayout mCustomQuantityEyeQuantitiesLinearLayout;
    private CartPatient selectedPatient;
    /**
     * First element of the latest non-empty list; updatedCustomQuantityInfo does nothing while
     * this is still null.
     */
    private DefaultQuantity annualSupply;
    private List<DefaultQuantity> defaultQuantityDataList;
    /**
     * Keeps the supply, list and max-value setup in updateView to a single run per view.
     */
    private boolean customQuantityInitialized = false;
    private Activity mActivity;
    /**
     * Only the three-argument constructor sets this, and handleQuantityChanged calls it whenever
     * mHandler is a CartEventHandler.
     */
    private com.welmedex.ecomapp.view.CartListItem.CartListItemHandler cartListItemHandler;

    /**
     * Leaves cartListItemHandler null, so this constructor fits handlers other than
     * CartFragment.CartEventHandler.
     */
    public DefaultQuantityView (Activity context, BaseHandler mHandler) {
        super(context);
        init(context, mHandler);
    }

    public DefaultQuantityView (Activity context, BaseHandler defaultQuantityHandler, com.welmedex.ecomapp.view.CartListItem.CartListItemHandler cartListItemHandler) {
        super(context);
        this.cartListItemHandler = cartListItemHandler;
        init(context, defaultQuantityHandler);
    }

    public void init(Activity context, BaseHandler mHandler) {
        // Eye views and selectedQuantity are created before inflation, and view lookups follow it,
        // because findViewById only finds children once the layout is attached.
        mActivity=context;
        this.mHandler = mHandler;

        // A single handler instance is shared by both eye views.
        QuantityChangedHandler quantityChangedHandler = new QuantityChangedHandler();
        this.leftCustomQuantityView = new CustomQuantityItemView(context, quantityChangedHandler);
        this.leftCustomQuantityView.setEyePosition(EyePosition.LEFT);

        this.rightCustomQuantityView = new CustomQuantityItemView(context, quantityChangedHandler);
        this.rightCustomQuantityView.setEyePosition(EyePosition.RIGHT);

        this.selectedQuantity = new DefaultQuantity();
        this.setlayoutId();

        // Passing this as root attaches the inflated children directly to this LinearLayout.
        inflate(context, layoutId, this);

        mDefaultQuantityHeaderTextView = (TextView) findViewById(R.id.defaultQuantityHeaderTextView);
        mDefaultQuantityLinearLayout = (LinearLayout) findViewById(R.id.defaultQuantityLinearLayout);

        //Custom Quantity Container View
        customQuantityContainer = (ViewGroup)findViewById(R.id.custom_quanity_text_container);
        mDefaultQuantityCustomQuantityTextView = (TextView) findViewById(R.id.defaultQuantityCustomQuantityTextView);
        mCustomQuantityRadioButton = (RadioButton) findViewById(R.id.customQuantityRadioButton);
        mCustomQuantityLinearLayout = (LinearLayout) findViewById(R.id.customQuantityLinearLayout);
        mCustomQuantityEyeQuantitiesLinearLayout = (LinearLayout) findViewById(R.id.custom_quantity_eye_quantities_linear_layout);

        // A tap on the custom row switches the panel into custom-quantity mode.
        customQuantityContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enableCustomQuantityContainer();
            }
        });

        mCustomQuantityRadioButton.setChecked(false);
    }

    /**
     * this can be used to enabled and set values for custom quantities
     */
    public void enableCustomQuantityContainer() {

        // Checks the radio button and highlights the row before notifying the handler. The cart
        // handler receives the patient, and the product handler receives the working quantity.
        enableCheckBox(true);

        if(mHandler instanceof CartFragment.CartEventHandler){
            ((CartFragment.CartEventHandler)mHandler).chooseCustomQuantity(selectedPatient);
            // Disabling clicks stops repeated taps from re-notifying; only
            // displayCustomQuantityValues(false) makes the row clickable again.
            customQuantityContainer.setClickable(false);

        } else
        if(mHandler instanceof ProductDetailsFragment.PatientProductEventHandler){
            ((ProductDetailsFragment.PatientProductEventHandler)mHandler).chooseCustomQuantity(selectedQuantity);
            customQuantityContainer.setClickable(false);
        }
        displayCustomQuantityValues(true);

    }

    /**
     * Acts only in cart mode. It notifies the cart list item, then the base handler, then
     * refreshes box quantity and price for each eye whose brand exists on the patient; in
     * product-details mode it does nothing.
     */
    public void handleQuantityChanged(){
        if(mHandler instanceof CartFragment.CartEventHandler){

            cartListItemHandler.handleQuantityChanged();
            mHandler.quantityChanged();

            // Each eye is checked on its own, so a patient with only a right brand updates only
            // the right view.
            if(selectedPatient!=null  && selectedPatient.getLeftBrand() !=null){
                leftCustomQuantityView.updateBoxQuantityAndPrice(selectedPatient.getLeftBrand().brandId);
            }
            if(selectedPatient!=null  && selectedPatient.getRightBrand()!=null) {
                rightCustomQuantityView.updateBoxQuantityAndPrice(selectedPatient.getRightBrand().brandId);
            }
        }
    }


    protected void setlayoutId() {
        layoutId = R.layout.default_quantity;
    }


    /**
     * Pushes the patient to both eye views immediately; option views receive it only when
     * updateView builds or refreshes them.
     */
    public void setSelectedPatient(CartPatient mData) {
        selectedPatient = mData;
        leftCustomQuantityView.setSelectedPatient(selectedPatient);
        rightCustomQuantityView.setSelectedPatient(selectedPatient);
    }

    /**
     * Both eyes write to the same subtotal TextView.
     */
    public void setSubTotalTextView(TextView subTotal) {
        leftCustomQuantityView.setSubTotalTextView(subTotal);
        rightCustomQuantityView.setSubTotalTextView(subTotal);
    }

    /**
     * Returns the stored copy so the caller can hold the exact instance this view works on.
     */
    public DefaultQuantity setSelectedQuantity(DefaultQuantity selectedQuantity) {
        this.selectedQuantity = new DefaultQuantity(selectedQuantity);
        return this.selectedQuantity;
    }


    /**
     * Refreshes option views by index without recreating them; getChildAt returns null past the
     * last child, so extra list entries are skipped, and a null or empty list leaves everything
     * unchanged.
     */
    private void updateDefaultQuantities(List<DefaultQuantity> quantities){

        if(quantities!=null && quantities.size()>0){

            annualSupply = quantities.get(0);
            defaultQuantityDataList = quantities;

            for(int i = 0; i < quantities.size(); i++) {
                DefaultQuantityItemView itemView = (DefaultQuantityItemView) mDefaultQuantityLinearLayout.getChildAt(i);

                if (itemView != null) {
                    itemView.setSelectedPatient(selectedPatient);
                    itemView.updateView(quantities.get(i));
                }
            }
        }
    }


    private void setMaxSelectableValues(){

        // In cart mode selectedPatient is dereferenced, so setSelectedPatient must run before the
        // first updateView; both eyes then share the patient's selectedQuantity object.
        if(mHandler instanceof CartFragment.CartEventHandler){
            leftCustomQuantityView.setSelectedPatient(selectedPatient);
            rightCustomQuantityView.setSelectedPatient(selectedPatient);
            leftCustomQuantityView.setSelectedQuantity(selectedPatient.selectedQuantity);
            rightCustomQuantityView.setSelectedQuantity(selectedPatient.selectedQuantity);
        } else
        if(mHandler instanceof ProductDetailsFragment.PatientProductEventHandler){
            leftCustomQuantityView.setSelectedQuantity(selectedQuantity);
            rightCustomQuantityView.setSelectedQuantity(selectedQuantity);
        }

        // Runs after the selected quantity is assigned, since the max value is computed from it.
        leftCustomQuantityView.setMaxQuantityValue();
        rightCustomQuantityView.setMaxQuantityValue();
    }


    /**
     * Used to calculate and set the default values for the spinner
     * based on default values
     */
    private void selectDefaultSpinnerValues(){
        int[] values;

        if(mHandler instanceof ProductDetailsFragment.PatientProductEventHandler){
            values = DefaultQuantityDataHelper.calculateDefaultSelectedValues(selectedQuantity);
            selectedQuantity.leftQuantity =  values[0];
            selectedQuantity.rightQuantity = values[1];
        } else
        if(mHandler instanceof CartFragment.CartEventHandler) {
            if(selectedPatient.selectedQuantity!=null){
                values = DefaultQuantityDataHelper
                        .calculateDefaultSelectedValues(selectedPatient.selectedQuantity);

                selectedPatient.selectedQuantity.leftQuantity = values[0];
                selectedPatient.selectedQuantity.rightQuantity = values[1];
            }
        }

    }


    /**
     * Display the Default Quantities in our layout.
     * @param quantities  default Quantity list with default quantity values
     */
    private void addDefaultQuantitiesToView(List<DefaultQuantity> quantities) {

        // Creates one DefaultQuantityItemView per entry, all sharing one new
        // QuantityChangedHandler. Each view receives the patient before updateView so it can
        // render with it.
        if(quantities!=null && quantities.size()>0){

            annualSupply = quantities.get(0);
            defaultQuantityDataList = quantities;

            //Only add the item views if none have been added yet.
            if (mDefaultQuantityLinearLayout.getChildCount() <= 0) {

                QuantityChangedHandler quantityChangedHandler = new QuantityChangedHandler();

                for (int i = 0; i < quantities.size(); i++) {

                    DefaultQuantityItemView tempDefaultQuantityItemView = new DefaultQuantityItemView(getContext(), mHandler, quantityChangedHandler);
                    tempDefaultQuantityItemView.setSelectedPatient(selectedPatient);
                    tempDefaultQuantityItemView.updateView(quantities.get(i));
                    tempDefaultQuantityItemView.setSelectedQuantity(quantities.get(i));
                    mDefaultQuantityLinearLayout.addView(tempDefaultQuantityItemView);
                }


            }
        }


    }

    /**
     * GONE removes the header from layout, not just from sight.
     */
    public void disableHeader(boolean disabled) {
        if (disabled) {
            mDefaultQuantityHeaderTextView.setVisibility(View.GONE);
        } else {
            mDefaultQuantityHeaderTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The radio state and the row background are always switched together.
     */
    public void enableCheckBox(boolean enabled) {
        if (enabled) {
            mCustomQuantityRadioButton.setChecked(true);
            customQuantityContainer.setBackgroundResource(R.drawable.list_state_secondary);
        } else {
            mCustomQuantityRadioButton.setChecked(false);
            customQuantityContainer.setBackgroundResource(R.drawable.list_state_transparent);
        }
    }


    /**
     * Add the CustomQuantity information
     */
    private void addCustomQuantityInfo() {

        // A View may have only one parent, and addView throws IllegalStateException otherwise, so
        // each eye view is detached from its previous parent first.
        if(leftCustomQuantityView.getParent()!=null){
            ViewParent mParent = leftCustomQuantityView.getParent();
            if(mParent instanceof ViewGroup){
                ((ViewGroup)mParent).removeView(leftCustomQuantityView);
            }
        }
        if(rightCustomQuantityView.getParent()!=null){
            ViewParent mParent = rightCustomQuantityView.getParent();
            if(mParent instanceof ViewGroup){
                ((ViewGroup)mParent).removeView(rightCustomQuantityView);
            }
        }

        // On tablets the eyes sit side by side, each at width 0 with weight 1, so they split the
        // row evenly; on phones they stack in the custom layout. In both cases right is added
        // before left.
        if(ScreenUtils.isTablet(mActivity)){
            mCustomQuantityEyeQuantitiesLinearLayout.addView(rightCustomQuantityView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mCustomQuantityEyeQuantitiesLinearLayout.addView(leftCustomQuantityView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        } else {
            mCustomQuantityLinearLayout.addView(rightCustomQuantityView);
            mCustomQuantityLinearLayout.addView(leftCustomQuantityView);
        }


        // The starting mode comes from the global App.selectedCartPatient flag, not from this
        // view's selectedPatient.
        if(App.selectedCartPatient !=null
                && App.selectedCartPatient.selectedQuantity!=null
                && App.selectedCartPatient.selectedQuantity.isCustomQuantityMode){
            displayCustomQuantityValues(true);
        } else {
            displayCustomQuantityValues(false);
        }
    }

    /**
     * Update the respective CustomQuantity fields with values
     * @param selectedQuantity object holding the Patient's default quantity
     * @param leftBrandId BrandID for the left eye
     * @param rightBrandId BrandID for the right eye
     */
    public void updatedCustomQuantityInfo(DefaultQuantity selectedQuantity,String leftBrandId, String rightBrandId) {

        // Resends the current supply and list before each eye's updateView, so each eye renders
        // with the latest data and its own brand id.
        if(selectedQuantity!=null
                && annualSupply!=null
                ){

            leftCustomQuantityView.setAnnualSupply(annualSupply);
            leftCustomQuantityView.setDefaultQuantityDataList(defaultQuantityDataList);

            rightCustomQuantityView.setAnnualSupply(annualSupply);
            rightCustomQuantityView.setDefaultQuantityDataList(defaultQuantityDataList);

            leftCustomQuantityView.updateView(selectedQuantity, leftBrandId);
            rightCustomQuantityView.updateView(selectedQuantity, rightBrandId);
        }
    }


    /**
     * Showing highlights the row, blocks clicks and reveals the eye row. Hiding clears the
     * highlight, collapses the eye row and makes the row clickable again, so a tap can re-enter
     * custom mode.
     */
    public void displayCustomQuantityValues(boolean show) {
        leftCustomQuantityView.showCustomQuantityItem(show);
        rightCustomQuantityView.showCustomQuantityItem(show);

        if(show){
            customQuantityContainer.setBackgroundResource(R.color.contacts_list_item_background_selected);
            customQuantityContainer.setClickable(false);
            mCustomQuantityLinearLayout.setBackgroundColor(getResources().getColor(R.color.contacts_list_item_background_selected));
            mCustomQuantityEyeQuantitiesLinearLayout.setVisibility(VISIBLE);
        } else {
            customQuantityContainer.setBackgroundResource(R.drawable.list_state_transparent);
            mCustomQuantityEyeQuantitiesLinearLayout.setVisibility(GONE);
            customQuantityContainer.setClickable(true);
        }
    }


    /**
     * Example with 3 quantities: the first call finds 0 children, builds 3 option views and
     * attaches the eye views, and a later call with 3 only refreshes them. A call with 4 clears
     * and rebuilds the option views. An empty list keeps the old annualSupply, clears the option
     * views and re-attaches only the eye views.
     */
    public void updateView(List<DefaultQuantity> defaultQuantities) {

        if (defaultQuantities != null) {

            // initialize values if they don't exist
            if(defaultQuantities.size()>0) {
                this.annualSupply = defaultQuantities.get(0);
                this.defaultQuantityDataList = defaultQuantities;
            }

            // Each eye view is shown only when the first entry carries a brand name for that eye.
            if (annualSupply != null) {

                // if right or left brandname doesn't exist don't show them.
                if (annualSupply.rightBrandName == null) {
                    rightCustomQuantityView.setVisibility(GONE);
                } else {
                    rightCustomQuantityView.setVisibility(VISIBLE);
                }


                if (annualSupply.leftBrandName == null) {
                    leftCustomQuantityView.setVisibility(GONE);
                } else {
                    leftCustomQuantityView.setVisibility(VISIBLE);
                }
            }


            // Initialize the CustomQuantityItemViews once since they get reused in the same fragment.
            if (!customQuantityInitialized) {
                // This block runs on the first non-null list even if it is empty, in which case
                // the eye views receive a null supply and a null list.
                customQuantityInitialized = true;

                leftCustomQuantityView.setAnnualSupply(annualSupply);
                leftCustomQuantityView.setDefaultQuantityDataList(defaultQuantityDataList);


                rightCustomQuantityView.setAnnualSupply(annualSupply);
                rightCustomQuantityView.setDefaultQuantityDataList(defaultQuantityDataList);

                setMaxSelectableValues();
            }

            if (mDefaultQuantityLinearLayout.getChildCount() != defaultQuantities.size()) {

                // Clears the option views so the branch below rebuilds them to match the new
                // count.
                mDefaultQuantityLinearLayout.removeAllViewsInLayout();
            }


            if (mDefaultQuantityLinearLayout.getChildCount() < 1) {
                //First Run handling

                // add created view to linear layout and add to screen
                addDefaultQuantitiesToView(defaultQuantities);

                // add custom quantity info; create a new customQuantityItemView only if it doesn't exist
                addCustomQuantityInfo();

            } else {

                //Update the views

                // set the appropriate values for the spinner list items.
                updateDefaultQuantities(defaultQuantities);
            }

        }


    }

    /**
     * An inner class so quantityChanged can reach this view's handleQuantityChanged; init and
     * addDefaultQuantitiesToView each create one instance.
     */
    public class QuantityChangedHandler {


        public void quantityChanged() {
            handleQuantityChanged();

        }

    }

}
