/*
 * Shows a rebate explanation dialog drawn over a snapshot bitmap of the previous screen, which
 * MyActivity holds. When the arguments carry "x" and "y", the content is revealed with a circular
 * animation that grows from that point. Once the reveal ends or the fragment is destroyed, the
 * background snapshot is cleared and the shared bitmap is recycled and released.
 */
package com.welmedex.ecomapp.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

public class RebateExplanationDialogFragment extends BaseDialogFragment {


    private View mContentView;
    private View mPreviousViewBackground;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContentView = inflater.inflate(R.layout.rebate_explanation, null, false);

        //Set up Action Bar
        Toolbar toolbar = (Toolbar)mContentView.findViewById(R.id.rebate_description_toolbar);

        toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_close_black_24dp, R.color.text_primary));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
                goBack();
            }
        });
        ((MyActivity)getActivity()).initToolbarMenu(toolbar, null);


        // The snapshot is used only if it exists and has not already been recycled by another
        // screen.
        Bitmap bitmap = ((MyActivity) getActivity()).bitmap;
        mPreviousViewBackground = mContentView.findViewById(R.id.previous_view_background);
        if (bitmap != null && !bitmap.isRecycled()) {
            mPreviousViewBackground.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        final View rebateExplanationLayout = mContentView.findViewById(R.id.rebate_explanation_layout);

        if (getArguments() != null && getArguments().containsKey("x") && getArguments().containsKey("y")) {


            // The reveal needs the layout's measured size, so it waits for the first pre-draw pass
            // rather than running during onCreateView.
            rebateExplanationLayout.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {

                            // Removing the listener first makes the animation run only once, not
                            // on every later draw.
                            rebateExplanationLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                            // The diagonal of the layout covers every corner from any start point.
                            // For example, 300 by 400 pixels gives a radius of 500.
                            int finalRadius = (int) Math.hypot(rebateExplanationLayout.getWidth(), rebateExplanationLayout.getHeight());



                            SupportAnimator anim =
                                    ViewAnimationUtils.createCircularReveal(rebateExplanationLayout, (int) getArguments().getFloat("x", 0), (int) getArguments().getFloat("y", 0), 0, finalRadius);

                            // The coordinates are removed because the arguments outlive the view,
                            // and a recreated view should not replay the reveal.
                            getArguments().remove("x");
                            getArguments().remove("y");

                            anim.addListener(new SupportAnimator.AnimatorListener() {
                                @Override
                                public void onAnimationStart() {
                                    // A white background during the reveal hides the snapshot
                                    // inside the growing circle.
                                    rebateExplanationLayout.setBackgroundColor(getResources().getColor(R.color.white));
                                }

                                @Override
                                public void onAnimationEnd() {
                                    // Only a completed reveal releases the bitmap. A cancelled one
                                    // keeps it until onDestroy.
                                    rebateExplanationLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                                    clearBitmap();
                                }

                                @Override
                                public void onAnimationCancel() {
                                    rebateExplanationLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                                }

                                @Override
                                public void onAnimationRepeat() {

                                }
                            });
                            anim.setDuration(400);
                            anim.setInterpolator(new AccelerateInterpolator());
                            anim.start();

                            return true;
                        }
                    });
        }

        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackingHelper.trackPage("Rebate Description");
    }

    /**
     * The view's background is replaced before the bitmap is recycled, so it never draws a
     * recycled bitmap. The activity field is nulled so other screens see no snapshot.
     */
    private void clearBitmap() {
        if(mPreviousViewBackground != null){
            mPreviousViewBackground.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        if (((MyActivity) getActivity()).bitmap != null) {
            ((MyActivity) getActivity()).bitmap.recycle();
            ((MyActivity) getActivity()).bitmap = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearBitmap();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContentView = null;
        mPreviousViewBackground = null;
    }
}
