/*
 * Navigation drawer entry row. The constructor inflates the layout and caches its label and icon
 * views, and update fills them from a DrawerItem.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.DrawerItem;

public class NavigationDrawerItemView extends RelativeLayout {
    TextView drawerItemName;
    ImageView image;

    public NavigationDrawerItemView(Context context) {
        super(context);
        View.inflate(context, R.layout.drawer_list_item, this);
        drawerItemName = (TextView) findViewById(R.id.drawer_item_name);
        image = (ImageView) findViewById(R.id.drawer_item_image);
    }

    public void update(DrawerItem item) {
        drawerItemName.setText(item.name);
        // An imageResource of 0 leaves the ImageView unchanged, so it keeps showing whatever icon
        // it had before.
        if (item.imageResource != 0) {
            image.setImageResource(item.imageResource);
        }
    }
}
