/*
 * Fills a TableLayout with a prescription's lens parameters and builds the name-to-value data used
 * by prescription cards. buildParamsTableLayout clears the table, then takes one of two paths. If
 * the lens is flagged photo-only and a local image exists, it shows a single "photo rx" cell.
 * Otherwise it builds a header row of abbreviated names and one value row per eye, with thin
 * dividers between cells, and hands them to addRowsToTable. abbrevParameterName and
 * extractColorAbbreviationWITHSCIENCE are static so the table path and buildParamDisplayMap
 * shorten names and colors the same way.
 */
package com.welmedex.ecomapp.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.AdminError;
import com.welmedex.ecomapp.model.DisplayParamPair;
import com.welmedex.ecomapp.model.Lens;
import com.welmedex.ecomapp.model.Parameter;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.TypefaceRequest;
import com.welmedex.ecomapp.model.rest.RestSingleton;

import java.util.HashMap;

public class RxParamsHelper {

    /**
     * Used to create every TextView, TableRow and divider and to resolve the styles, dimensions
     * and colors they use.
     */
    private Context mContext;

    public RxParamsHelper(Context context) {
        mContext = context;
    }

    /**
     * A paramsEyeSide of "BOTH EYES" (any case) produces three rows: names, R values and L values.
     * "LEFT EYE" selects the left lens and any other value selects the right lens; both produce
     * two rows. Each row starts with a label column: a blank header cell over "R"/"L".
     */
    public void buildParamsTableLayout(Prescription prescription, TableLayout tableLayout, String paramsEyeSide ) {
        // Clearing first means a repeated call replaces the earlier rows instead of stacking new
        // rows under them.
        tableLayout.removeAllViews();
        Lens lensObj;

        if(paramsEyeSide.equalsIgnoreCase("BOTH EYES")) {
            TableRow photoOnlyRowRight =  new TableRow(mContext);
            //if doing BOTH EYES, photoOnlyParams would have been set in right Lens object as well.
            if(prescription.rightLens.photoOnlyParams) {
                //photo rx is only shown if the local rx image for this prescription exists
                if (prescription.rxImageUrls != null && ImageUtils.doesImageExistOnDisk(prescription.prescriptionId)) {
                    // On the photo-only path the method returns whether or not the image exists. A
                    // photo-only lens with no image on disk therefore leaves the table empty and
                    // its visibility unchanged.
                    photoOnlyRowRight.addView(createPhotoOnlyRxSpannableString());
                    tableLayout.addView(photoOnlyRowRight);
                    tableLayout.setVisibility(View.VISIBLE);
                }
                return;
            }

            TableRow eyeSideParamNamesRowRight =  new TableRow(mContext);
            TableRow rightEyeValuesRow =  new TableRow(mContext);
            TableRow leftEyeValuesRow =  new TableRow(mContext);
            // The blank cell plus divider here mirrors the "R"/"L" label plus divider at the start
            // of each value row, so each name sits above its values.
            addHeaderBlankSpace(eyeSideParamNamesRowRight);

                //add the parameter names numerator
                for( int i = 0 ; i < prescription.rightLens.parameters.size() ; i++)  {
                    // Dividers go only between cells; with three parameters the row gets name,
                    // divider, name, divider, name.
                    Boolean lastEyeParamName = false;
                    if(i == prescription.rightLens.parameters.size() - 1)
                        lastEyeParamName = true;
                    String abbrevParamName = abbrevParameterName(prescription.rightLens.parameters.get(i).name);
                    eyeSideParamNamesRowRight.addView(createParameterSpannableString( abbrevParamName, true));
                    if(!lastEyeParamName)
                        eyeSideParamNamesRowRight.addView(getVerticalDivider());
                }

                //now add Right/Left eye labels on second row (next to header value cells which contain the name of params. when doing this for both eyes)
                rightEyeValuesRow.addView(createParameterSpannableString("R",false));
                leftEyeValuesRow.addView(createParameterSpannableString("L",false));
                rightEyeValuesRow.addView(getVerticalDivider());
                leftEyeValuesRow.addView(getVerticalDivider());


                // A missing parameter list is reported through sendAdminError, but the table is
                // still built after the report.
                if(prescription.rightLens == null || prescription.rightLens.parameters == null || prescription.rightLens.parameters.size() == 0){
                    RestSingleton.getInstance().sendAdminError(new AdminError("BothEyesRxParamsMissing", "brandId:" + prescription.rightLens.brandId + " RIGHT params missing") );
                }
                if(prescription.leftLens == null || prescription.leftLens.parameters == null  || prescription.leftLens.parameters.size() == 0){
                    RestSingleton.getInstance().sendAdminError(new AdminError("BothEyesRxParamsMissing", "brandId:" + (prescription.leftLens != null ? prescription.leftLens.brandId : null) + " LEFT params missing") );
                }

                //assumes both eyes have the same parameters in the same order
                for( int i = 0 ; i < prescription.rightLens.parameters.size() ; i++)  {
                    Boolean lastEyeParamValue = false;
                    if(i == prescription.rightLens.parameters.size() - 1)
                        lastEyeParamValue = true;
                    //first check if this param is of type color. if so, shorten it (i.e. take first word and shorten it (adding some science in it) ).
                    if(prescription.rightLens.parameters.get(i).name.equalsIgnoreCase("color")){
                        // Only the right value is shortened here; the left value at the same index
                        // is shown as stored.
                        String shortRightColorName = extractColorAbbreviationWITHSCIENCE(prescription.rightLens.parameters.get(i).value);
                        rightEyeValuesRow.addView(createParameterSpannableString(shortRightColorName, false));
                    }
                    else{
                        rightEyeValuesRow.addView(createParameterSpannableString(prescription.rightLens.parameters.get(i).value, false));
                    }

                    //only if left lens available
                    if(prescription.leftLens != null && prescription.leftLens.parameters != null && prescription.leftLens.parameters.size()>0){
                        leftEyeValuesRow.addView(createParameterSpannableString(prescription.leftLens.parameters.get(i).value, false));
                    }
                    else{
                        // With no left parameters, each column gets "-" so the L row has as many
                        // cells as the header row.
                        leftEyeValuesRow.addView(createParameterSpannableString("-", false));

                    }
                    if(!lastEyeParamValue){
                        rightEyeValuesRow.addView(getVerticalDivider());
                        leftEyeValuesRow.addView(getVerticalDivider());
                    }


                }

            addRowsToTable(tableLayout,eyeSideParamNamesRowRight,rightEyeValuesRow,leftEyeValuesRow);
        }
        else {

            //RX params click on left eye
            if(paramsEyeSide.equalsIgnoreCase("LEFT EYE"))
                lensObj = prescription.leftLens;
            else
                lensObj =  prescription.rightLens;

            // The single-eye photo-only check mirrors the both-eyes one, but it reads the flag
            // from the selected lens rather than always from the right lens.
            TableRow photoOnlyRow =  new TableRow(mContext);
            //if doing RIGHT/LEFT EYE, photoOnlyParams would have been set in correct Lens object
            if(lensObj.photoOnlyParams) {

                //photo rx is only shown if the local rx image for this prescription exists
                if (prescription.rxImageUrls != null && ImageUtils.doesImageExistOnDisk(prescription.prescriptionId)) {
                    photoOnlyRow.addView(createPhotoOnlyRxSpannableString());
                    tableLayout.addView(photoOnlyRow);
                    tableLayout.setVisibility(View.VISIBLE);
                }
                return;
            }

            TableRow paramNamesRow =  new TableRow(mContext);
            TableRow valuesRow =  new TableRow(mContext);
            addHeaderBlankSpace(paramNamesRow);
            // The value row's first cell names the eye, lining up under the blank cell that
            // addHeaderBlankSpace just added.
            if(paramsEyeSide.equalsIgnoreCase("LEFT EYE"))
                valuesRow.addView(createParameterSpannableString("L",false));
            else
                valuesRow.addView(createParameterSpannableString("R",false));
            valuesRow.addView(getVerticalDivider());

            //single rx params
            for( int i = 0 ; i < lensObj.parameters.size() ; i++)  {
                Boolean lastEyeParam = false;
                if(i == lensObj.parameters.size() - 1)
                    lastEyeParam = true;
                String abbrevParamName = abbrevParameterName(lensObj.parameters.get(i).name);
                paramNamesRow.addView(createParameterSpannableString( abbrevParamName, true));
                valuesRow.addView(createParameterSpannableString(lensObj.parameters.get(i).value, false));
                if(!lastEyeParam){
                    paramNamesRow.addView(getVerticalDivider());
                    valuesRow.addView(getVerticalDivider());
                }
            }
            // Passing null as the bottom row makes addRowsToTable add only the two rows.
            addRowsToTable(tableLayout, paramNamesRow, valuesRow, null);
        }
    }


    /**
     * POWER, COLOR and AXIS in any case map to three-letter codes, and any other name is returned
     * unchanged. For example, "Axis" gives "AXS" and "BC" stays "BC". The result is also the map
     * key in buildParamDisplayMap, which is why that method tests for "clr".
     */
    public static String abbrevParameterName(String paramName) {
        String abbreviatedName = "";

        if(paramName.equalsIgnoreCase("POWER")){
            abbreviatedName = "PWR";
        }
        else if(paramName.equalsIgnoreCase("COLOR")){
            abbreviatedName = "CLR";
        }
        else if(paramName.equalsIgnoreCase("AXIS")) {
            abbreviatedName="AXS";
        }
        else{
             abbreviatedName = paramName;
        }

        return abbreviatedName;
    }

    /**
     * Adds an empty cell with the same bottom-line background as the name cells, followed by a
     * divider, so the header's underline spans the label column too. The 6sp text size applies to
     * this empty cell only.
     */
    private void addHeaderBlankSpace(TableRow eyeSideParamNamesRowRight) {
        TableRow.LayoutParams spaceBetweenTextLine = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        TextView spaceBetweenTextLineTextView = new TextView(mContext);
        spaceBetweenTextLineTextView.setLayoutParams(spaceBetweenTextLine);
        spaceBetweenTextLineTextView.setBackgroundResource(R.drawable.home_screen_param_bottom);
        spaceBetweenTextLineTextView.setTextSize(6);
        eyeSideParamNamesRowRight.addView(spaceBetweenTextLineTextView);
        eyeSideParamNamesRowRight.addView(getVerticalDivider());
    }

    /**
     * A new View is created on every call because a View can have only one parent. Each divider is
     * 1 px wide, R.dimen.space_medium tall and medium gray.
     */
    private View getVerticalDivider() {
        View separator = new View(mContext);
        TableRow.LayoutParams tableRowParams =  new TableRow.LayoutParams(1,mContext.getResources().getDimensionPixelSize(R.dimen.space_medium));
        separator.setBackgroundColor(ContextCompat.getColor(mContext, R.color.medium_gray));
        separator.setLayoutParams(tableRowParams);
        return separator;
    }

    /**
     * Makes the table visible, then appends the rows top to bottom; bottomRow is null for a single
     * eye.
     */
    private void addRowsToTable(TableLayout tableLayout,TableRow topRow, TableRow middleRow, TableRow bottomRow) {

        tableLayout.setVisibility(View.VISIBLE);
        tableLayout.addView(topRow);
        tableLayout.addView(middleRow);
        if(bottomRow != null)
            tableLayout.addView(bottomRow);

    }


    /**
     * Returns a TextView, not a string: the whole text carries the home_screen_params appearance.
     * Padding is 4dp left and right and 2dp at the bottom. header=true adds the bottom-line
     * background used for parameter names.
     */
    private TextView createParameterSpannableString(String paramName, boolean header) {
        SpannableStringBuilder styledString = new SpannableStringBuilder(paramName);
        styledString.setSpan(new TextAppearanceSpan(mContext, R.style.home_screen_params), 0, styledString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView textView = new TextView(mContext);
        TableRow.LayoutParams layoutParams3 = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams3);

        textView.setPadding(AndroidUtils.INSTANCE.convertDpToPixel(4, mContext), 0,AndroidUtils.INSTANCE.convertDpToPixel(4, mContext),AndroidUtils.INSTANCE.convertDpToPixel(2, mContext));
        if(header)
            textView.setBackgroundResource(R.drawable.home_screen_param_bottom);

        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText(styledString);
        return textView;
    }
    private TextView createPhotoOnlyRxSpannableString() {
        // The photo_rx string is upper-cased and styled like the parameter cells, but the cell
        // gets no layout params, padding or gravity.
        String photoOnlyRX = mContext.getResources().getString(R.string.photo_rx).toUpperCase();
        SpannableStringBuilder styledString = new SpannableStringBuilder(photoOnlyRX);
        styledString.setSpan(new TextAppearanceSpan(mContext, R.style.home_screen_params), 0, styledString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView textView = new TextView(mContext);
        textView.setText(styledString);
        return textView;
    }

    /**
     * A name of two or more space-separated words has its first word cut to its upper-cased
     * initial plus a period, and the words are rejoined with single spaces. For example,
     * "brilliant blue" becomes "B. blue". One-word names come back unchanged. Because the split is
     * on a single space, a double space yields an empty word that is rejoined as an extra space.
     */
    public static String extractColorAbbreviationWITHSCIENCE(String colorName) {

        String colorAbbrv =  "";
        String splitLetters[] = colorName.split(" ");

        if(splitLetters.length > 1){
            splitLetters[0] =  splitLetters[0].substring(0,1).toUpperCase() + ".";
            for( int i = 0 ; i < splitLetters.length ; i++)  {
                colorAbbrv += splitLetters[i];
                if(i < splitLetters.length - 1)
                    colorAbbrv += " ";
            }
        }
        else{
            colorAbbrv  =  colorName;
        }
        return  colorAbbrv;
    }


    /**
     * Returns a map from abbreviated name to a pair of left and right values, and an empty map for
     * a null prescription. Left values are filled first, then right values go into the same
     * entries. A name found in only one lens gets a pair with one side set. A repeated name within
     * a lens keeps the last value.
     */
    public static HashMap<String,DisplayParamPair> buildParamDisplayMap(Prescription prescription) {

        HashMap<String, DisplayParamPair> paramToValuePairs =  new HashMap<>();
        if(prescription == null)
        	return paramToValuePairs;

        if(prescription.leftLens != null && prescription.leftLens.parameters != null && prescription.leftLens.parameters.size() > 0){

            for(Parameter param : prescription.leftLens.parameters){

            	String paramName = abbrevParameterName(param.name);

                if(!paramToValuePairs.containsKey(paramName)){
                    paramToValuePairs.put(paramName,new DisplayParamPair());
                }
                String paramValue = param.value;
                // The name is already abbreviated at this point, so COLOR is matched as "clr".
                // Only left colors are shortened; right values are stored as given.
                if(paramName.equalsIgnoreCase("clr")){
                    paramValue = extractColorAbbreviationWITHSCIENCE(paramValue);
                }
                paramToValuePairs.get(paramName).setLeftParam(paramValue);
            }
        }

        if( prescription.rightLens != null && prescription.rightLens.parameters != null && prescription.rightLens.parameters.size() > 0){

            for(Parameter param : prescription.rightLens.parameters){

            	String paramName = abbrevParameterName(param.name);

                if(!paramToValuePairs.containsKey(paramName)){
                    paramToValuePairs.put(paramName,new DisplayParamPair());
                }

                paramToValuePairs.get(paramName).setRightParam(param.value);
            }
		}

        return paramToValuePairs;
    }
    

    /**
     * Builds a card label cell. The size comes from getDimension, which already returns pixels,
     * and it is applied with COMPLEX_UNIT_PX so it is not scaled a second time. It uses the same
     * 4/4/2dp padding as the table cells, the label color, and the medium font applied through
     * TextHelper.
     */
    public static TextView getRxCardParamLabelTextView(Context mContext, String paramName) {
        TableRow.LayoutParams layoutParams3 = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.prescription_card_params));
        textView.setLayoutParams(layoutParams3);
        textView.setPadding(AndroidUtils.INSTANCE.convertDpToPixel(4, mContext),0,AndroidUtils.INSTANCE.convertDpToPixel(4, mContext),AndroidUtils.INSTANCE.convertDpToPixel(2, mContext));
        textView.setTextColor(mContext.getColor(R.color.prescription_card_param_label_color));
        TextHelper.Companion.applyTypefaceToView(mContext, new TypefaceRequest(textView, R.font.gt_walsheim_medium));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText(paramName);
        return textView;
    }

    /**
     * Builds a value cell like the label cell, but with the value color and no font change.
     * isBottomSheet is unboxed, so it must be non-null. When true, long text is ellipsized at its
     * end.
     */
    public static TextView getRxCardParamValueTextView(Context mContext, String paramValue, Boolean isBottomSheet) {
        TableRow.LayoutParams layoutParams3 = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.prescription_card_params));
        textView.setLayoutParams(layoutParams3);
        textView.setPadding(AndroidUtils.INSTANCE.convertDpToPixel(4, mContext),0,AndroidUtils.INSTANCE.convertDpToPixel(4, mContext),AndroidUtils.INSTANCE.convertDpToPixel(2, mContext));
        if(isBottomSheet){
        	textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        textView.setTextColor(mContext.getColor(R.color.prescription_card_param_value_color));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setText(paramValue);
        return textView;
    }
}
