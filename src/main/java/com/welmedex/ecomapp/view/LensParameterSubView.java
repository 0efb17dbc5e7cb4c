/*
 * Shows one lens parameter for one eye as a spinner that, when touched, opens a custom popup list
 * instead of the spinner's own dropdown. updateBrandAttributeValues loads an adapter, takes its
 * header as the parameter name and picks or restores a value. Each pick, whether from the spinner
 * or a popup row, goes to the handler as (eye, parameter, value) and is stored on the adapter as
 * the previous selection. A POWER parameter gets a two-column minus/plus popup and any other
 * parameter a one-column list. The popup window lives in a static field shared by all instances,
 * and back-press events from the app bus dismiss it.
 */
package com.welmedex.ecomapp.view;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.adapter.BaseBrandAttributeValuesAdapter;
import com.welmedex.ecomapp.adapter.BrandAttributeValuesAdapter;
import com.welmedex.ecomapp.adapter.BrandAttributeValuesAdapterColor;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.databinding.LensParameterOptionsBetterWayBinding;
import com.welmedex.ecomapp.databinding.ParameterPopupBinding;
import com.welmedex.ecomapp.databinding.PowerParameterPopupBinding;
import com.welmedex.ecomapp.events.BackPressedEvent;
import com.welmedex.ecomapp.fragment.ParameterEntryFragment;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LensParameterSubView extends LinearLayout {
    private Activity mActivity;
    private final ParameterEntryFragment.PatientProductEventHandler mHandler;
    public BaseBrandAttributeValuesAdapter mAdapter;
    private EyePosition eyePosition;
    private Spinner mLensParameterOptionsSpinner;
    /**
     * Static, so every instance shares it: each show call replaces it, and dismissPopOver, detach
     * and back-press all act on whichever popup was created last.
     */
    private static PopupWindow mPopupWindow;
    /**
     * Set from the adapter header in updateBrandAttributeValues; the touch listener and both
     * popups read it, so that method must run before the first touch.
     */
    public String eyeParameter;
    private LensParameterOptionsBetterWayBinding binding;

    public LensParameterSubView(Activity context, ParameterEntryFragment.PatientProductEventHandler handler) {
        super(context);
        mHandler = handler;
        mActivity = context;
        binding = LensParameterOptionsBetterWayBinding.inflate(LayoutInflater.from(context), this, true);
        mLensParameterOptionsSpinner = binding.lensParameterOptionsSpinner;
        // Consumes every touch event by returning true, so the native spinner dropdown never
        // opens; the pressed state is set by hand instead. A POWER parameter (ignoring case) gets
        // the two-column popup.
        mLensParameterOptionsSpinner.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Open popup window
                if (eyeParameter.equalsIgnoreCase("POWER")) {
                    showPowerParameterPopup();
                } else {
                    showParameterPopup();
                }

                mLensParameterOptionsSpinner.setPressed(false);
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                mLensParameterOptionsSpinner.setPressed(false);
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mLensParameterOptionsSpinner.setPressed(true);
            }
            return true;
        });

        mLensParameterOptionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // Reports the chosen string to the handler and records it on the adapter, so
                // popups and later reloads can highlight and restore it.
                String selection = (String) adapterView.getItemAtPosition(pos);
                mHandler.updateLensParameters(eyePosition, eyeParameter, selection);
                BaseBrandAttributeValuesAdapter adapter = (BaseBrandAttributeValuesAdapter) adapterView.getAdapter();
                adapter.setPreviouslySelected(selection);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void setEyePosition(EyePosition eyePosition) {
        this.eyePosition = eyePosition;
    }

    /**
     * Null or empty adapters are ignored and the previous adapter and selection stay in place.
     * With several values the spinner is enabled and either the first value is chosen and reported
     * or the stored selection is restored. With one value the spinner is disabled and that value
     * is reported.
     */
    public void updateBrandAttributeValues(BaseBrandAttributeValuesAdapter adapter) {
        if (adapter == null) {
            return;
        }
        if (adapter.getCount() < 1) {
            return;
        }
        mAdapter = adapter;
        eyeParameter = adapter.getHeader();
        mLensParameterOptionsSpinner.setAdapter(adapter);
        mLensParameterOptionsSpinner.setPrompt(adapter.getPrompt());
        if (adapter.getCount() > 1) {
            mLensParameterOptionsSpinner.setEnabled(true);
            if (adapter.getPreviouslySelected() == null) {
                mLensParameterOptionsSpinner.setSelection(0, true);
                mHandler.updateLensParameters(eyePosition, eyeParameter, adapter.getItem(0));
                mAdapter.setPreviouslySelected(adapter.getItem(0));
            } else {
                selectPreviousValue(adapter);
            }
        } else if (adapter.getCount() == 1) {
            mLensParameterOptionsSpinner.setSelected(true);
            mLensParameterOptionsSpinner.setEnabled(false);
            mHandler.updateLensParameters(eyePosition, eyeParameter, adapter.getItem(0));
            selectPreviousValue(adapter);
        }
        // Reads eyePosition, so setEyePosition must be called before this method.
        mLensParameterOptionsSpinner.setContentDescription(eyePosition.toString() + " " + adapter.getHeader());
    }

    /**
     * Builds one table row per adapter value. A divider is added before every row, the first
     * included, because isFirst is always false here. Values come only from the two adapter
     * subclasses; any other adapter gives an empty list.
     */
    private void showParameterPopup() {
        ParameterPopupBinding popUpBinding = ParameterPopupBinding.inflate(LayoutInflater.from(mActivity), this, false);

        final View popLeftArrow = popUpBinding.popUpLeftArrow;
        final View popRightArrow = popUpBinding.popUpRightArrow;
        final ScrollView scrollView = popUpBinding.parameterScrollView;
        final TableLayout parameterLayout = popUpBinding.parameterTableLayout;
        popUpBinding.parameterName.setText(eyeParameter); //dynamic name
        int selectedItemPos = 0;
        List<String> parameterValues = new ArrayList<>();
        if (mAdapter instanceof BrandAttributeValuesAdapter){
            parameterValues = ((BrandAttributeValuesAdapter) mAdapter).values.attributeValues;
        }else if (mAdapter instanceof BrandAttributeValuesAdapterColor){
            parameterValues = ((BrandAttributeValuesAdapterColor) mAdapter).values.attributeValues;
        }
        mPopupWindow = new PopupWindow();
        for (int i = 0; i < parameterValues.size(); ++i) {
            String parameterValue = parameterValues.get(i);
            String colorUrlImage = null;
            // Color rows get an image URL. An empty string is used when no URL exists at that
            // index, and it still selects the image row layout because only null selects the plain
            // one.
            if (eyeParameter.equalsIgnoreCase("COLOR") && mAdapter instanceof BrandAttributeValuesAdapterColor) {
                List<String> colorImages = ((BrandAttributeValuesAdapterColor) mAdapter).values.colorImageUrls;
                colorUrlImage = colorImages != null && colorImages.size() > i ? colorImages.get(i) : "";
            }
            if (addParameterRow(mPopupWindow, parameterLayout, parameterValue, false, colorUrlImage)) {
                // Turns the matching row index into the child index used for scrolling. For
                // example i=3 gives 3+max(0,2)=5.
                selectedItemPos = i + Math.max(0, i-1);
            }
        }

        popUpBinding.getRoot().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int maxHeight = AndroidUtils.INSTANCE.convertDpToPixel(450, mActivity);
        // The content is measured without limits, then the height is capped at 450dp; a taller
        // list scrolls inside the ScrollView.
        int popUpHeight = Math.min(maxHeight, popUpBinding.getRoot().getMeasuredHeight()); // set popup height not greater than maxHeight

        // use our custom layout as the drop down content
        mPopupWindow.setContentView(popUpBinding.getRoot());
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        mPopupWindow.setOutsideTouchable(true);

        Rect location = new Rect();
        mLensParameterOptionsSpinner.getGlobalVisibleRect(location);

        // showAsDropDown places the popup below the spinner, so moving it up by half the spinner
        // height plus half the popup height centres it on the spinner. For a 100px spinner and a
        // 600px popup, yPos is -(50+300) = -350.
        int yPos = (mLensParameterOptionsSpinner.getHeight() / 2 + popUpHeight / 2) * -1;
        // When the centred popup would run past the screen bottom it is raised by that overflow.
        // The arrow is pushed down by the same amount below, so it still points at the spinner.
        int discrepancyFromTranslation = getTranslationDiscrepancyOffset(popUpHeight);
        yPos -= discrepancyFromTranslation;
        int xOff;

        // The left eye's popup opens to the spinner's left (offset by minus its own width) and
        // points right. Any other eye opens it past the spinner's right edge, pointing left.
        if (eyePosition == EyePosition.LEFT) {
            // left column
            xOff = popUpBinding.getRoot().getMeasuredWidth() * -1;
            popLeftArrow.setVisibility(View.GONE);
            popRightArrow.setVisibility(View.VISIBLE);
            popRightArrow.setTranslationY(popRightArrow.getY() + discrepancyFromTranslation);
        }
        else {
            // right column
            xOff = mLensParameterOptionsSpinner.getWidth();
            popRightArrow.setVisibility(View.GONE);
            popLeftArrow.setVisibility(View.VISIBLE);
            popLeftArrow.setTranslationY(popLeftArrow.getY() + discrepancyFromTranslation);
        }

        mPopupWindow.showAsDropDown(mLensParameterOptionsSpinner,
                xOff,
                yPos);
        // Applies the measured width and capped height. Without it the PopupWindow, which was
        // created with no size, would keep its default dimensions.
        mPopupWindow.update(popUpBinding.getRoot().getMeasuredWidth(), popUpHeight);
        mHandler.showParameterPopup(this);

        // when the popup is dismissed we hide the overlay
        mPopupWindow.setOnDismissListener(() -> {
            // Hiding the overlay is posted 100ms after dismissal, not done at once.
            Handler handler = new Handler();
            handler.postDelayed(() -> mHandler.setOverlayVisibility(View.GONE), 100);
        });

        if (parameterLayout.getChildCount() > 0) {
            // If no row matched the previous selection, selectedItemPos is still 0, so the first
            // child is used.
            scrollToView(scrollView, parameterLayout.getChildAt(selectedItemPos));
        }
    }

    /**
     * Computes how far the popup's bottom edge, centred on the spinner, would extend past the
     * screen height. Returns 0 if it fits, otherwise that overflow plus a 16dp margin. Example:
     * spinner top 1500, height 100, popup 600, screen 1800 gives 1500+50+300-1800 = 50, then 50px
     * plus 16dp.
     */
    private int getTranslationDiscrepancyOffset(int popUpHeight) {
        int[] location = new int[2];
        mLensParameterOptionsSpinner.getLocationOnScreen(location);
        int locOnScreenY = location[1] + mLensParameterOptionsSpinner.getHeight() / 2 + popUpHeight / 2 - App.getScreenHeight();
        return locOnScreenY < 0 ? 0 : locOnScreenY + AndroidUtils.INSTANCE.convertDpToPixel(16, mActivity);
    }

    private void showPowerParameterPopup() {
        PowerParameterPopupBinding popUpBinding = PowerParameterPopupBinding.inflate(LayoutInflater.from(mActivity), null, false);
        View popLeftArrow = popUpBinding.popUpLeftArrow;
        View popRightArrow = popUpBinding.popUpRightArrow;
        ScrollView scrollView = popUpBinding.parameterScrollView;
        TableLayout parameterLayout = popUpBinding.parameterTableLayout;

        // The cast requires the adapter to be a BrandAttributeValuesAdapter whenever the parameter
        // is POWER.
        List<String> parameterValues = ((BrandAttributeValuesAdapter) mAdapter).values.attributeValues;

        // Starts at -1 so the list is not scrolled when nothing matches the previous selection.
        int selectedItemPos = -1;
        mPopupWindow = new PopupWindow();
        List<Pair<String, String>> powerData = getDataForPowerParameterPopUp(parameterValues);
        for (int i = 0; i < powerData.size(); i++) {
            Pair<String, String> bounds = powerData.get(i);
            // Only the first pair skips the leading divider, so the children alternate row,
            // divider, row.
            if (addPowerParameterRow(mPopupWindow, parameterLayout, bounds.first, bounds.second, i == 0)) {
                selectedItemPos = i + Math.max(0, i-1);
            }
        }

        popUpBinding.getRoot().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int maxHeight = AndroidUtils.INSTANCE.convertDpToPixel(450, mActivity);
        int popUpHeight = Math.min(maxHeight, popUpBinding.getRoot().getMeasuredHeight()); // set popup height not greater than maxHeight

        int yPos = (mLensParameterOptionsSpinner.getHeight() / 2 + popUpHeight / 2)* -1;
        int discrepancyFromTranslation = getTranslationDiscrepancyOffset(popUpHeight);
        yPos -= discrepancyFromTranslation;
        int xOff;

        if (eyePosition == EyePosition.LEFT) {
            xOff = popUpBinding.getRoot().getMeasuredWidth() * -1;
            popLeftArrow.setVisibility(View.GONE);
            popRightArrow.setTranslationY(
                    popRightArrow.getY() + discrepancyFromTranslation);
            popRightArrow.setVisibility(View.VISIBLE);
        }
        else {
            xOff = mLensParameterOptionsSpinner.getWidth();
            popRightArrow.setVisibility(View.GONE);
            popLeftArrow.setTranslationY(
                    popLeftArrow.getY() + discrepancyFromTranslation);
            popLeftArrow.setVisibility(View.VISIBLE);
        }

        mPopupWindow.setContentView(popUpBinding.getRoot());
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(mLensParameterOptionsSpinner,
                xOff,
                yPos);
        mPopupWindow.update(popUpBinding.getRoot().getMeasuredWidth(), popUpHeight);

        mHandler.showParameterPopup(this);
        // when the popup is dismissed we hide the overlay
        mPopupWindow.setOnDismissListener(() -> {
            Handler handler = new Handler();
            handler.postDelayed(() -> mHandler.setOverlayVisibility(View.GONE), 100);
        });

        if (parameterLayout.getChildCount() > 0 && selectedItemPos > -1) {
            scrollToView(scrollView, parameterLayout.getChildAt(selectedItemPos));
        }
    }

    /**
     * Expects a popup to have been created by one of the show methods.
     */
    public static void dismissPopOver() {
        mPopupWindow.dismiss();
    }

    /**
     * getLocalVisibleRect overwrites the rect filled by getHitRect and reports whether any part of
     * the view is visible. If none is, the scroll is posted so it runs after the popup has been
     * laid out, scrolling to the view's top within its parent.
     */
    public static void scrollToView(ScrollView scrollViewParent, final View view) {
        // Scroll to the child if it isn't visible
        view.requestFocus();
        Rect rect = new Rect();
        scrollViewParent.getHitRect(rect);
        boolean locVisible = view.getLocalVisibleRect(rect);

        if (!locVisible) {
            new Handler()
                    .post(() -> scrollViewParent.scrollTo(0, view.getTop()));
        }
    }

    /**
     * Splits values by their leading sign and strips the sign. Unsigned values come first as
     * (value, null) pairs. Signed values are then merged into (minus, plus) pairs, so equal
     * magnitudes share a row.
     */
    private List<Pair<String, String>> getDataForPowerParameterPopUp(List<String> parameterValues) {
        List<Pair<String, String>> result = new ArrayList<>();
        List<String> negatives = new ArrayList<>();
        List<String> positives = new ArrayList<>();
        for (String s : parameterValues) {
            if (s.startsWith("-")) {
                negatives.add(s.substring(1));
            } else if (s.startsWith("+")) {
                positives.add(s.substring(1));
            } else {
                result.add(new Pair<>(s, null));
            }
        }
        // Each list is assumed to be ordered already. If its first two entries are descending the
        // whole list is reversed to ascending; the check compares parsed floats.
        if (positives.size() > 1 && Float.parseFloat(positives.get(0)) > Float.parseFloat(positives.get(1))) {
            Collections.reverse(positives);
        }

        if (negatives.size() > 1 && Float.parseFloat(negatives.get(0)) > Float.parseFloat(negatives.get(1))) {
            Collections.reverse(negatives);
        }

        int len = Math.max(positives.size(), negatives.size());

        // A two-pointer merge by string comparison, not numeric. Equal magnitudes pair up,
        // otherwise the smaller side goes out alone. Example: minus [0.25, 0.50], plus [0.25,
        // 0.75] gives (-0.25,+0.25), (-0.50,null), (null,+0.75).
        for (int i = 0, j = 0; i < negatives.size() || j < positives.size(); ) {
            String minus = i < negatives.size() ? negatives.get(i) : null;
            String plus = j < positives.size() ? positives.get(j) : null;
            if (plus != null && (minus == null || minus.compareTo(plus) >= 0)) {
                if (minus != null && (minus == null || minus.compareTo(plus) <= 0)) {
                    // The sign is put back, so the texts equal the adapter's original value
                    // strings and can be used to look up positions.
                    minus = "-" + minus;
                    ++i;
                } else {
                    minus = null;
                }
                plus = "+" + plus;
                ++j;
            } else {
                minus = "-" + minus;
                ++i;
                plus = null;
            }
            result.add(new Pair<>(minus, plus));
        }
        return result;
    }

    /**
     * This method adds parameter row to pop over layout
     *
     * @param minusText PotentialParameterValue or   minus value
     * @param plusText  Right or plus value (Only for Power Parameter)
     * @return true if the itemText matches one of the previous selections and false otherwise
     */
    private boolean addPowerParameterRow(PopupWindow popupWindow, TableLayout parameterLayout, String minusText, final String plusText, boolean isFirst) {
        // Rows are divided only between entries, never before the first.
        boolean itemTextMatchesPreviouslySelected = false;
        if (!isFirst) {
            parameterLayout.addView((TableRow) LayoutInflater.from(mActivity).inflate(R.layout.power_parameter_divider, null, false));
        }
        TableRow newRow;
        // The zero row layout is used for a lone "0" in the plus column or a lone value starting
        // with "0" in the minus column, which is how unsigned values arrive.
        if ((minusText == null && "0".equals(plusText))
                ||
                (minusText != null && minusText.startsWith("0") && plusText == null)) {
            newRow = (TableRow) LayoutInflater.from(mActivity).inflate(R.layout.power_parameter_row_zero, null, false);
        } else {
            newRow = (TableRow) LayoutInflater.from(mActivity).inflate(R.layout.power_parameter_row, null, false);
        }

        if (minusText != null) {
            TextView minusTextView = newRow.findViewById(R.id.minus);
            // A value starting with "0" is shown with " or Plano" added, but the click and the
            // match still use the bare value.
            if (!minusText.startsWith("0")) {
                minusTextView.setText(minusText);
            } else {
                minusTextView.setText(minusText + " or Plano");
            }
            if (minusText.equals(mAdapter.getPreviouslySelected())) {
                minusTextView.setBackgroundColor(getResources().getColor(R.color.default_pressed));
            }

            // Each column is clickable on its own. A click updates the spinner position, the
            // handler and the stored selection, then closes the popup.
            minusTextView.setOnClickListener(view -> {
                mLensParameterOptionsSpinner.setSelection(mAdapter.getPosition(minusText));
                mHandler.updateLensParameters(eyePosition, eyeParameter, minusText);
                mAdapter.setPreviouslySelected(minusText);
                popupWindow.dismiss();
            });
        }
        if (plusText != null) {
            TextView rightTextView = newRow.findViewById(R.id.plus);
            rightTextView.setText(plusText);
            if (plusText.equals(mAdapter.getPreviouslySelected())) {
                rightTextView.setBackgroundColor(getResources().getColor(R.color.default_pressed));
            }
            rightTextView.setOnClickListener(view -> {
                mLensParameterOptionsSpinner.setSelection(mAdapter.getPosition(plusText));
                mHandler.updateLensParameters(eyePosition, eyeParameter, plusText);
                mAdapter.setPreviouslySelected(plusText);
                popupWindow.dismiss();
            });
        }
        parameterLayout.addView(newRow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The row counts as selected if either column equals the stored selection.
        if (mAdapter.getPreviouslySelected() != null && (mAdapter.getPreviouslySelected().equals(minusText) || mAdapter.getPreviouslySelected().equals(plusText))) {
            itemTextMatchesPreviouslySelected = true;
        }
        return itemTextMatchesPreviouslySelected;
    }

    /**
     * This method adds parameter row to pop over layout
     *
     * @param itemText Parameter value
     * @return true if the itemText matches one of the previous selections and false otherwise
     */
    private boolean addParameterRow(PopupWindow popupWindow, TableLayout parameterLayout, final String itemText, boolean isFirst, String colorImageUrl) {
        boolean itemTextMatchesPreviouslySelected = false;
        if (!isFirst) {
            parameterLayout.addView((TableRow) LayoutInflater.from(mActivity).inflate(R.layout.power_parameter_divider, null, false));
        }
        TableRow newRow;
        // Any non-null URL, even an empty one, selects the image row layout.
        if (colorImageUrl == null) {
            newRow = (TableRow) LayoutInflater.from(mActivity).inflate(R.layout.parameter_row, null, false);
        } else {
            newRow = (TableRow) LayoutInflater.from(mActivity).inflate(R.layout.parameter_row_image, null, false);
        }

        if (itemText != null) {
            final TextView textView = newRow.findViewById(R.id.value);
            // Keeps value cells at least as wide, in ems, as the parameter name has characters.
            textView.setMinEms(eyeParameter.length());
            textView.setText(itemText);
            if (itemText.equals(mAdapter.getPreviouslySelected())) {
                textView.setBackgroundColor(getResources().getColor(R.color.default_pressed));
            }

            // Here the whole row is clickable, unlike the power popup's separate columns.
            newRow.setOnClickListener(view -> {
                mLensParameterOptionsSpinner.setSelection(mAdapter.getPosition(itemText));
                mHandler.updateLensParameters(eyePosition, eyeParameter, itemText);
                mAdapter.setPreviouslySelected(itemText);
                popupWindow.dismiss();
            });
            if (colorImageUrl != null) {
                // The requested image size is 20% of the screen width, added as query parameters;
                // on a 1080px-wide screen that is "?wid=216&w=216".
                int postSize = (int)(App.getScreenWidth() * 0.2f);
                ImageView colorImageView = newRow.findViewById(R.id.parameter_image);
                colorImageView.setVisibility(View.VISIBLE);
                Picasso.with(getContext())
                    .load(colorImageUrl + "?wid=" + postSize + "&w=" + postSize)
                    .placeholder(R.drawable.brand_placeholder)
                    .into(colorImageView);
            }
        }
        parameterLayout.addView(newRow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (mAdapter.getPreviouslySelected() != null && mAdapter.getPreviouslySelected().equals(itemText)) {
            itemTextMatchesPreviouslySelected = true;
        }
        return itemTextMatchesPreviouslySelected;
    }

    /**
     * Restores the stored selection. If it is not found and ends in "0", the trailing zero is
     * removed and the lookup tried again, so "-1.50" can match "-1.5". The position found, even
     * -1, is passed to the spinner.
     */
    private void selectPreviousValue(BaseBrandAttributeValuesAdapter adapter) {
        if (adapter.getPreviouslySelected() != null) {
            String prevSelected = adapter.getPreviouslySelected();
            int position = adapter.getPosition(prevSelected);
            if (position == -1) {
                String trimmedPrevSelected = prevSelected;
                if (prevSelected.endsWith("0")) {
                    trimmedPrevSelected = prevSelected.substring(0, prevSelected.length() - 1);
                    position = adapter.getPosition(trimmedPrevSelected);
                }
            }
            mLensParameterOptionsSpinner.setSelection(position, true);
        }
    }

    public void focusOnParameter() {
        mLensParameterOptionsSpinner.requestFocusFromTouch();
        // Dispatches a synthetic ACTION_UP at (0,0), which the touch listener treats as a tap and
        // so opens the popup.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, 0, 0, 0);
        mLensParameterOptionsSpinner.dispatchTouchEvent(event);
    }

    public void setSpinnerEnabled(boolean enabled) {
        int count = mLensParameterOptionsSpinner.getAdapter().getCount();
        // Single-value spinners stay disabled, as set in updateBrandAttributeValues. This expects
        // an adapter to be set.
        if (count > 1) {
            mLensParameterOptionsSpinner.setEnabled(enabled);
        }
    }

    public boolean isSpinnerEnabled() {
        return mLensParameterOptionsSpinner.isEnabled();
    }

    public void setParameterValue(String paramValue) {
        // Selects by the adapter's position for the value and does not call the handler directly.
        int position = ((BaseBrandAttributeValuesAdapter) mLensParameterOptionsSpinner.getAdapter()).getPosition(paramValue);
        mLensParameterOptionsSpinner.setSelection(position);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with unregistering on detach, so only attached views receive
        // bus events.
        App.bus.register(this);
    }

    @Override
    public void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        App.bus.unregister(this);
        // Because the popup is static, detaching any instance closes the shared popup, even one
        // opened by another instance.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Subscribe
    public void handleBackPressedEvent(BackPressedEvent event){
        // Every attached instance gets this event. The first one to run closes the shared popup,
        // and for the rest isShowing is already false.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
