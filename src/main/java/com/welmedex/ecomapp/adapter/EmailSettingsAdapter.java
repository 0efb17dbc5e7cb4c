/*
 * Backs a list of email preference rows, each drawn by an EmailSettingsItemView from the public
 * emailPreferences list, which callers fill and then refresh. Every row reports itself as
 * disabled, so the list does not treat rows as clickable.
 */
package com.welmedex.ecomapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welmedex.ecomapp.model.EmailPreference;
import com.welmedex.ecomapp.view.EmailSettingsItemView;

import java.util.ArrayList;
import java.util.List;

public class EmailSettingsAdapter extends BaseAdapter {

    public List<EmailPreference> emailPreferences = new ArrayList<>();
    private final Activity mActivity;

    public EmailSettingsAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return emailPreferences.size();
    }

    @Override
    public Object getItem(int position) {
        return emailPreferences.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the preference's hashCode, so two equal preferences share the same id.
        return getItem(position).hashCode();
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        EmailSettingsItemView returnView;

        // A recycled view is reused only when it is an item view; anything else is replaced by a
        // new view built with the activity.
        if (convertView != null && convertView instanceof EmailSettingsItemView) {
            returnView = (EmailSettingsItemView)convertView;
        } else {
            returnView = new EmailSettingsItemView(mActivity);
        }

        returnView.updateView(emailPreferences.get(position));

        return returnView;
    }
}
