/*
 * Shows one recent order in the drawer as a single styled text. The first line is bold and holds
 * the order date and total, with the total formatted as US currency. An optional italic product
 * line follows, then the order status. The whole text turns gray once the order has been viewed.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.Order;
import com.welmedex.ecomapp.utils.DateFormatHelper;
import com.squareup.phrase.Phrase;

import java.text.NumberFormat;
import java.util.Locale;

public class DrawerRecentOrderListItemView extends RelativeLayout {
    private TextView mOrderHistoryDrawerText;
    public Order order;

    public DrawerRecentOrderListItemView(Context context) {
        super(context);
        inflate(context, R.layout.drawer_order_history_list_item, this);
        mOrderHistoryDrawerText = (TextView) findViewById(R.id.orderHistoryDrawerText);
    }

    public void updateView(Order order) {
        this.order = order;
        NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.US);
        String line1 = Phrase.from(this, R.string.recent_order_title)
                .put("date", DateFormatHelper.parseDateFromEpoch(order.orderDate, "MMM d, yyyy"))
                .put("price", formatter.format(order.orderTotal)).format().toString();
        String displayText;
        String line2 = order.productsToStr();
        // With no product text the display has two lines; otherwise three.
        if (line2 == null || line2.length() <= 0) {
            displayText = String.format("%s\n%s", line1, order.orderStatus);
        } else {
            displayText = String.format("%s\n%s\n%s", line1, line2, order.orderStatus);
        }

        Spannable sb = new SpannableStringBuilder(displayText);
        StyleSpan bold = new StyleSpan(Typeface.BOLD); // Span to make text bold
        StyleSpan italic = new StyleSpan(Typeface.ITALIC); // Span to make text italic
        sb.setSpan(bold, 0, line1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (line2 != null && line2.length() > 0) {
            // The italic span starts at the newline after line1 and covers it plus line2. For
            // example, with a 10-character line1 and a 5-character line2, it spans 10 to 16.
            sb.setSpan(italic, line1.length(), line1.length() + line2.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (order.hasBeenViewed) {
            // Applied over the full text, on top of the bold and italic spans.
            sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mOrderHistoryDrawerText.setText(sb);


    }
}
