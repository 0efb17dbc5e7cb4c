/*
 * Navigation drawer header row. The constructor inflates the layout and caches the title TextView
 * once, and update copies the header's title into it.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.SectionHeader;

/**
 * View corresponding to a {@link com.welmedex.ecomapp.model.SectionHeader}.
 * */
public class NavigationDrawerHeaderView extends RelativeLayout {
	TextView drawerHeaderName;
	
	public NavigationDrawerHeaderView(Context context) {
        super(context);
        View.inflate(context, R.layout.drawer_header_item, this);
        drawerHeaderName = (TextView) findViewById(R.id.drawer_header_name);
    }

    /**
     * The item must be non-null, since its title field is read directly.
     */
    public void update(SectionHeader item) {
    	drawerHeaderName.setText(item.title);
    }
}
