/*
 * Row view for one auto reorder entry. The constructor inflates the layout and caches its five
 * text views, and updateView fills them from an AutoReorder and styles the status text by whether
 * user intervention is required.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.AutoReorder;
import com.squareup.phrase.Phrase;

public class AutoReorderListItemView extends RelativeLayout {
	private TextView mReorderDate;
	private TextView mReorderPeriod;
	private TextView mReorderDisplayName;
	private TextView mReorderStatus;
	private TextView mReorderPatientName;

	public AutoReorderListItemView(Context context) {
		super(context);

		inflate(context, R.layout.auto_reorder_list_item, this);

        mReorderDate = (TextView) findViewById(R.id.reorder_date);
        mReorderPeriod = (TextView) findViewById(R.id.reorder_period);
        mReorderDisplayName = (TextView) findViewById(R.id.reorder_display_name);
        mReorderStatus = (TextView) findViewById(R.id.reorder_status);
   	 	mReorderPatientName = (TextView) findViewById(R.id.reorder_patient_name);
	}

	public void updateView(AutoReorder modelData) {
		mReorderDate.setText(modelData.reorderDate.toString());
		
		// The period is divided by 30 to show months, and the plural suffix is empty only for
		// exactly one month: 90 gives 3 with "s", 30 gives 1 with no suffix.
		Phrase p = Phrase.from(getContext(), R.string.reorder_period)
				.put("number_months", modelData.reorderPeriod / 30)
				.put("plural", (modelData.reorderPeriod / 30) == 1 ? "" : "s");
		mReorderPeriod.setText(p.format());
		
		mReorderDisplayName.setText(modelData.displayName);
		mReorderStatus.setText(modelData.reorderStatus);
		
   	 	mReorderPatientName.setText(modelData.firstName + " " + modelData.lastName);
		
		// Both branches set colour and typeface, so a view updated again with different data drops
		// any earlier red bold styling.
		if(modelData.userInterventionRequired) {
			mReorderStatus.setTextColor(getResources().getColor(R.color.red));
			mReorderStatus.setTypeface(null, Typeface.BOLD);
		} else {
			mReorderStatus.setTextColor(getResources().getColor(R.color.item_text_color_light));
			mReorderStatus.setTypeface(null, Typeface.NORMAL);
		}
	}
}
