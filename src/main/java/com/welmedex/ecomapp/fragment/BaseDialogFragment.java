/*
 * Base dialog with a transparent themed window. On large and xlarge screens it widens the window
 * to at least 75% of the screen width and slides it in. It cannot be cancelled by back or outside
 * touch. A cancel removes the last back-stack entry, and every dismissal posts a
 * DialogDismissedEvent on the bus.
 */
package com.welmedex.ecomapp.fragment;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.support.v4.app.ReusableDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.DialogDismissedEvent;

public class BaseDialogFragment extends ReusableDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Contacts_Transparent);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Resize window width to 75% of screen pixel width.
            // Do it only for large or xlarge devices.
            if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
                    || ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                int screen_width = getResources().getDisplayMetrics().widthPixels;
                // Example: a 1200 px wide screen gives 900 px.
                int new_window_width = screen_width * 75 / 100;

                WindowManager.LayoutParams layout = getDialog().getWindow().getAttributes();
                // Math.max keeps a larger width already set. Special negative values such as
                // match_parent or wrap_content lose to the computed width.
                layout.width = Math.max(layout.width, new_window_width);
                getDialog().getWindow().setAttributes(layout);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clear any touch listener on the root view.
        if (getView() != null) {
            // Done only once the view exists, since getView can be null for a dialog without a
            // content view.
            getView().setOnTouchListener(null);
        }

        if (getDialog() != null) {
            if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
                    || ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                getDialog().getWindow().setWindowAnimations(R.style.DialogSlideAnimation);
            }
            // Back press and outside touches no longer cancel the dialog.
            getDialog().setCancelable(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Make the dialog window background transparent.
        if (getDialog() != null) {
            // The transparent window background lets the themed content define the visible shape.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The back-stack entry is removed before the base cancel handling runs.
        App.removeLastEntryFromBackstack();
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissals that follow a cancel also post this event.
        App.bus.post(new DialogDismissedEvent());
    }
}
