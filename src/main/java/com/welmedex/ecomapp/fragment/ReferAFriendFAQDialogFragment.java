/*
 * Builds a full-screen FAQ view for the refer-a-friend feature. It picks a white or blue toolbar
 * and a back or close icon from the arguments, then puts that toolbar at the top of the inflated
 * layout. When the arguments carry "x" and "y" coordinates, it plays a circular reveal from that
 * point. The reveal draws over a snapshot bitmap held in the activity's shared bitmap field. When
 * the reveal ends, clearBitmap recycles that bitmap and sets the field to null.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.InputUtils;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.util.ArrayList;

public class ReferAFriendFAQDialogFragment extends BaseDialogFragment {

	private View mContentView;
	private View mReferAFriendLayout;
	private View mPreviousViewBackground;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// The view is inflated without a parent and kept in mContentView, which the reveal code
		// and the keyboard dismissal both use later.
		mContentView = inflater.inflate(R.layout.refer_a_friend_faq, null, false);
		mReferAFriendLayout = mContentView.findViewById(R.id.refer_a_friend_layout);
		Toolbar toolbar;
		// This holds a color resource id, not a color value; getTintedDrawable uses it so the icon
		// contrasts with the toolbar, text_primary on white and white on blue.
		int iconColor;
		// Default to blue toolbar
		if (getArguments() != null && getArguments().getBoolean("IsWhiteActionBar")) {
			toolbar = (Toolbar) getActivity().getLayoutInflater().inflate(R.layout.sign_in_toolbar_white, null, false);
			iconColor = R.color.text_primary;
		} else {
			toolbar = (Toolbar) getActivity().getLayoutInflater().inflate(R.layout.sign_in_toolbar_blue, null, false);
			iconColor = R.color.white;
		}
		// A missing bundle or a false flag falls through to the close icon.
		if (getArguments() != null && getArguments().getBoolean("ShowBackArrow")) {
			toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, iconColor));
		} else {
			toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_close_black_24dp, iconColor));
		}
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before goBack so it doesn't stay open over the screen
				// being returned to.
				InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
				goBack();
			}
		});

		// initToolbarMenu removes these ids from the toolbar menu, so sign-in and rewards entries
		// don't show on this screen.
		final ArrayList<Integer> menuItemsToRemove = new ArrayList<>();
		menuItemsToRemove.add(R.id.menu_item_sign_in);
		menuItemsToRemove.add(R.id.menu_item_rewards);
		((MyActivity) getActivity()).initToolbarMenu(toolbar, menuItemsToRemove);

		final TextView titleTextView = (TextView) toolbar.findViewById(R.id.main_toolbarTitle);
		titleTextView.setText(R.string.invite_friends_faq_title);

		final LinearLayout mainLayout = ((LinearLayout) mContentView.findViewById(R.id.refer_a_friend_layout));
		// Index 0 makes the toolbar the first child of the layout, ahead of the FAQ content.
		mainLayout.addView(toolbar, 0);
		handleCircularReveal();

		return mContentView;
	}

	private void handleCircularReveal() {
		// The reveal runs only when both coordinates are present; a bundle with just one of them
		// shows the screen without animation.
		if (getArguments() != null && getArguments().containsKey("x") && getArguments().containsKey("y")) {
			final Bitmap bitmap = ((MyActivity) getActivity()).bitmap;

			mPreviousViewBackground = mContentView.findViewById(R.id.previous_view_background);

			// The snapshot sits behind the layout so the circle seems to grow over the previous
			// screen; a recycled bitmap can't be drawn, so it is skipped.
			if (bitmap != null && !bitmap.isRecycled()) {
				mPreviousViewBackground.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}

			// The layout has zero width and height until it is measured, so the radius is computed
			// in a pre-draw callback rather than right away.
			mReferAFriendLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if (mReferAFriendLayout != null) {
						// Removing the listener on its first call makes the reveal start only
						// once, not on every frame.
						mReferAFriendLayout.getViewTreeObserver().removeOnPreDrawListener(this);
					} else {
						return true;
					}

					// The diagonal covers the whole layout even when the circle starts at a
					// corner; for example, 1080 by 1920 gives hypot 2202.9, truncated to 2202.
					int finalRadius = (int) Math.hypot(mReferAFriendLayout.getWidth(), mReferAFriendLayout.getHeight());

					SupportAnimator anim = ViewAnimationUtils
							.createCircularReveal(mReferAFriendLayout, (int) getArguments().getFloat("x", 0),
									(int) getArguments().getFloat("y", 0), 0, finalRadius);

					// The coordinates are removed so a later call to handleCircularReveal on the
					// same arguments finds no "x" and "y" and skips the reveal.
					getArguments().remove("x");
					getArguments().remove("y");

					anim.addListener(new SupportAnimator.AnimatorListener() {
						@Override
						public void onAnimationStart() {
							// A white background inside the growing circle hides the snapshot
							// behind the revealed part.
							mReferAFriendLayout.setBackgroundColor(getResources().getColor(R.color.white));
						}

						@Override
						public void onAnimationEnd() {
							if (mReferAFriendLayout != null) {
								// Once the reveal is complete, the layout goes transparent and
								// clearBitmap frees the snapshot, which is no longer needed.
								mReferAFriendLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
							}
							clearBitmap();
						}

						@Override
						public void onAnimationCancel() {
							mReferAFriendLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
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
	}

	/**
	 * clearBitmap clears the snapshot from the background view before recycling it, then nulls the
	 * shared field so a second call finds nothing to recycle.
	 */
	private void clearBitmap() {
		if (mPreviousViewBackground != null) {
			mPreviousViewBackground.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		}

		if (((MyActivity) getActivity()).bitmap != null) {
			((MyActivity) getActivity()).bitmap.recycle();
			((MyActivity) getActivity()).bitmap = null;
		}
	}
}
