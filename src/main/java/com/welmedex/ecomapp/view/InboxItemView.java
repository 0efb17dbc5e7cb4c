/*
 * Shows one rich push message as a drawer row. Read messages get a gray title and an opened-mail
 * icon; unread ones keep the default title color and show a closed-mail icon.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.urbanairship.richpush.RichPushMessage;

public class InboxItemView extends RelativeLayout {
    public RichPushMessage message;
    
    private TextView messageTitle;
    private final ImageView image;

    public InboxItemView(Context context) {
        super(context);
        inflate(context, R.layout.drawer_list_item_multiline, this);
        messageTitle = (TextView) findViewById(R.id.drawer_item_name);
        image = (ImageView) findViewById(R.id.drawer_item_image);
    }

    public void updateView(RichPushMessage message) {
        this.message = message;

        Spannable sb = new SpannableStringBuilder(message.getTitle());
        if(message.isRead()) {
            // The gray span covers the whole title, from 0 to its full length.
            sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            image.setImageResource(R.drawable.ic_action_content_drafts);
        } else {
            image.setImageResource(R.drawable.ic_action_content_mail);
        }
        messageTitle.setText(sb);
    }

}
