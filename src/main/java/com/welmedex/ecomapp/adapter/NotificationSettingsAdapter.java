/*
 * Supplies notification setting rows, each drawn by a `NotificationSettingsItemView`, reusing one
 * when the list recycles it. The public list starts empty and is assigned or filled by callers. No
 * row is enabled as a list item.
 */
package com.welmedex.ecomapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welmedex.ecomapp.model.NotificationSetting;
import com.welmedex.ecomapp.view.NotificationSettingsItemView;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingsAdapter extends BaseAdapter {

    final private Activity mActivity;

    public List<NotificationSetting> notificationSettings = new ArrayList<>();

    public NotificationSettingsAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports disabled, so the list never treats a row as a clickable item.
        return false;
    }

    @Override
    public int getCount() {
        return notificationSettings.size();
    }

    @Override
    public Object getItem(int i) {
        return notificationSettings.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids come from the setting's hashCode, so settings that compare equal share an id.
        return getItem(i).hashCode();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View returnView;
        // Reuses the recycled view only when it is already a settings row, then rebinds it to
        // position i.
        if (view != null && view instanceof NotificationSettingsItemView) {
            returnView = view;
        } else {
            returnView = new NotificationSettingsItemView(mActivity);
        }
        ((NotificationSettingsItemView)returnView).updateView(notificationSettings.get(i));
        return returnView;
    }

}
