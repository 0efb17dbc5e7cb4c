/*
 * Feeds a list with push inbox messages, using one placeholder row when there are none. Callers
 * assign `messages` directly. The count, item, id and enabled methods all treat null and empty
 * alike, and `getView` draws either the placeholder or a reused `InboxItemView`.
 */
package com.welmedex.ecomapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.view.InboxItemView;
import com.urbanairship.richpush.RichPushMessage;

import java.util.List;

public class InboxAdapter extends BaseAdapter {

    public List<RichPushMessage> messages;
    final private Context mContext;

    public InboxAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Reports 1 rather than 0 for a null or empty list, so the placeholder row still appears
        // at position 0.
        return (messages == null || messages.size() == 0 ? 1 : messages.size());
    }

    @Override
    public Object getItem(int i) {
        return (messages == null || messages.size() == 0 ? null : messages.get(i));
    }

    @Override
    public long getItemId(int i) {
        // Message rows take their id from the message's hashCode. The placeholder row uses 0.
        return (messages == null || messages.size() == 0 ? 0 : messages.get(i).hashCode());
    }

    @Override
    public boolean isEnabled(int position) {
        // Disables the placeholder row, whose item is null, so it cannot be selected like a
        // message.
        return (getItem(position) != null);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View returnView;
        // With no messages only position 0 exists, so this branch draws the single placeholder.
        if (i == 0 && getItem(i) == null) {
            returnView = getEmptyView();
        } else {
            // A recycled placeholder is not an `InboxItemView`, so it is replaced rather than
            // reused for a message row.
            if (view != null && view instanceof InboxItemView) {
                returnView = view;
            } else {
                returnView = new InboxItemView(mContext);
            }
            if(messages != null) {
                ((InboxItemView) returnView).updateView(messages.get(i));
            }
        }
        return returnView;
    }

    public View getEmptyView() {
        // Inflates a new view on every call with no parent, so placeholder views are never reused.
        View returnView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        ((TextView) returnView.findViewById(R.id.empty_text_view)).setText(R.string.inbox_empty);
        return returnView;
    }
}
