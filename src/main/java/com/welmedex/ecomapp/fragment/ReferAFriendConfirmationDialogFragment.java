/*
 * Shows the refer-a-friend confirmation screen as a dialog fragment with its own toolbar. Tapping
 * the FAQ view only shows a short toast. The toolbar's back icon hides the soft keyboard before
 * leaving through goBack from BaseDialogFragment. Each resume reports a page view to
 * TrackingHelper.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;

public class ReferAFriendConfirmationDialogFragment extends BaseDialogFragment {

    private View mViewFAQLink;
    private View mContentView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContentView = inflater.inflate(R.layout.refer_a_friend_confirmation, null, false);

        mViewFAQLink = mContentView.findViewById(R.id.refer_a_friend_faq_link);
        mViewFAQLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "You ask too many questions!", Toast.LENGTH_SHORT).show();
            }
        });

        Toolbar toolbar = (Toolbar)mContentView.findViewById(R.id.refer_a_friend_confirmation_layout_toolbar);
        toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, R.color.text_primary));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is dismissed first, while the content view is still attached, so it
                // does not stay open over the previous screen.
                InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
                goBack();
            }
        });


        ((MyActivity)getActivity()).initToolbarMenu(toolbar, null);

        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackingHelper.trackPage("Refer A Friend Confirmation");
    }
}
