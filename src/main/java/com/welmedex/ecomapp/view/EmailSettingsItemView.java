/*
 * Shows one email preference row: a switch for receiving notifications and an optional date row
 * that opens a date picker. Switch and picker changes are written straight into the
 * EmailPreference given to updateView. updateView must be called before the user touches the row,
 * because the listeners use that object.
 */
package com.welmedex.ecomapp.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.EmailPreference;

import java.util.Date;

public class EmailSettingsItemView extends LinearLayout {

    private final SwitchCompat receiveNotificationsSwitch;
    private EmailPreference emailPreference;
    private View switchRow;
    private TextView category;
    private TextView displayName;
    private View emailDateRow;
    private TextView emailDateDisplayName;
    private TextView emailStartingDate;
    private DatePickerDialog datePickerDialog;

    public EmailSettingsItemView(final Context context) {
        super(context);
        View mContentView = View.inflate(context, R.layout.email_settings_item, this);
        category = (TextView) mContentView.findViewById(R.id.email_settings_category);
        displayName = (TextView) mContentView.findViewById(R.id.email_display_name);
        receiveNotificationsSwitch = (SwitchCompat) mContentView.findViewById(R.id.email_receive_notifications);
        receiveNotificationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Also fires when updateView calls setChecked, which writes back the value just
                // read.
                emailPreference.receiveNotifications = b;
            }
        });
        switchRow = mContentView.findViewById(R.id.email_switch_row);
        switchRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere on the row toggles the switch, which in turn runs the listener
                // above.
                receiveNotificationsSwitch.toggle();
            }
        });

        emailDateRow = mContentView.findViewById(R.id.email_date_row);
        emailDateRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.show();
            }
        });

        emailDateDisplayName = (TextView) mContentView.findViewById(R.id.email_date_display_name);
        emailStartingDate = (TextView) mContentView.findViewById(R.id.email_starting_date);

        datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based, hence the +1. The stored text is
                // month/day/year with no zero padding, e.g. month index 2 and day 5 give "3/5/"
                // followed by the year.
                String date = (month + 1) + "/" + day + "/" + year;
                emailStartingDate.setText(date);
                emailPreference.startingDate = date;
            }
        }, 2020,0,1);
        if(Build.VERSION.SDK_INT >= 11){
            // Sets the earliest pickable date to the current moment, so past days cannot be
            // chosen.
            datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
        }
    }

    public void updateView(EmailPreference emailPreference) {
        this.emailPreference = emailPreference;
        category.setText(emailPreference.category);
        displayName.setText(emailPreference.displayName);
        receiveNotificationsSwitch.setChecked(emailPreference.receiveNotifications);
        emailDateDisplayName.setText(emailPreference.dateDisplayName);
        emailStartingDate.setText(emailPreference.startingDate);

        if(emailPreference.showCategory) {
            category.setVisibility(VISIBLE);
        } else {
            category.setVisibility(GONE);
        }

        // A null or empty date label hides the row and skips parsing startingDate.
        if(emailPreference.dateDisplayName == null || emailPreference.dateDisplayName.equals("")) {
            emailDateRow.setVisibility(GONE);
        } else {
            emailDateRow.setVisibility(VISIBLE);
            // Expects startingDate as month/day/year separated by slashes. Parts 0, 1 and 2 are
            // month, day and year, and the month is turned back to zero-based. Fewer parts or
            // non-numeric parts throw.
            String[] date = emailPreference.startingDate.split("/");
            datePickerDialog.updateDate(Integer.parseInt(date[2]),Integer.parseInt(date[0]) - 1, Integer.parseInt(date[1]));
        }
    }
}
