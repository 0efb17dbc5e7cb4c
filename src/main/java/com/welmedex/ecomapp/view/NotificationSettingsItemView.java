/*
 * Binds one notification setting to a row with a category header, a display name and an on/off
 * switch. updateView copies the setting's fields into the widgets and keeps a reference to it. The
 * switch listener then writes every change straight back into that same object, so the model
 * itself holds the user's choice. Tapping anywhere on the row toggles the switch, which goes
 * through the same listener.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.NotificationSetting;

/**
 * NotificationSettingsItemView.java
 *
 *         Custom view class implementing a view that maintains the properties of a NotificationSetting object.
 */
public class NotificationSettingsItemView extends LinearLayout {

    /**
     * A notification setting associated with this view.
     */
    public NotificationSetting notificationSetting;

    private TextView category, name;
    private SwitchCompat receive;
    private View row;

    public NotificationSettingsItemView(Context context) {
        super(context);
        final View topView = inflate(context, R.layout.notification_settings_item, this);

        category = (TextView) topView.findViewById(R.id.notification_settings_category);
        name = (TextView) topView.findViewById(R.id.notification_display_name);

        receive = (SwitchCompat) topView.findViewById(R.id.notification_receive_notifications);
        // Writes to whichever setting updateView bound last, so the setting must be bound before
        // the switch can change.
        receive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                notificationSetting.receiveNotifications = isChecked;

            }
        });

        row = topView.findViewById(R.id.notification_switch_row);
        // Lets the whole row act as the switch; toggle() fires the checked-change listener above.
        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                receive.toggle();
            }
        });

    }

    /**
     * Update the current notification setting associated with this view.
     *
     * @param data  NotificationSetting to update.
     */
    public void updateView(NotificationSetting data) {
        notificationSetting = data;
        category.setText(notificationSetting.category);
        name.setText(notificationSetting.displayName);
        // This runs after notificationSetting is reassigned, so any checked-change callback it
        // triggers writes to the new setting, not the previous one.
        receive.setChecked(notificationSetting.receiveNotifications);

        // GONE removes the header's space entirely, so consecutive settings in one category show a
        // single header.
        if (data.showCategory) {
            category.setVisibility(View.VISIBLE);
        } else {
            category.setVisibility(View.GONE);
        }
    }
}
