/*
 * Holds screen helpers that work from an Activity or Context. Tablet and large-tablet checks
 * compare the shorter screen side, converted to dp by getScreenWidthInDp, against 600 and 720, so
 * rotation does not change the answer. The other helpers strip an image-width query parameter on
 * tablets, snapshot a view into MyActivity.bitmap, read the status bar height, and post an event
 * to hide the global spinner.
 */
package com.welmedex.ecomapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.ProgressEvent;

@SuppressWarnings("deprecation")
public class ScreenUtils {


	/**
	 * A shorter side of 600dp or more counts as a tablet; isPhone is simply the negation.
	 */
	public static boolean isTablet(Activity activity) {
		float scrWidthDp = getScreenWidthInDp(activity);
		
		return scrWidthDp >= 600;
		
	}

	/**
	 * A large tablet: 720dp or more on the shorter screen side.
	 */
	public static boolean isLargeTablet(Activity activity) {
		return getScreenWidthInDp(activity) >= 720;
	}

	public static boolean isPhone(Activity activity) {
		return ! isTablet(activity);
	}


	public static float getScreenWidthInDp(Activity activity) {
		DisplayMetrics display = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(display);
		// Taking the smaller of width and height means the value is the same in portrait and
		// landscape; AndroidUtils does the pixel-to-dp conversion.
		return AndroidUtils.INSTANCE.convertPixelsToDp(Math.min(display.widthPixels, display.heightPixels), activity);
	}

	public static float getScreenWidthInPixels(Activity activity) {
		DisplayMetrics display = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(display);
		return Math.min(display.widthPixels, display.heightPixels);
	}

	public static String AdjustImageSizeForTablet(String imageUrl, Activity activity) {

		// Only the exact substring "&wid=640" is removed, and only on tablets. Other URLs and all
		// phone calls return the input unchanged.
		if(isTablet(activity)) {
			//tablets drop the width limit from the image url
			return imageUrl.replace("&wid=640", "");

		} else {

			return imageUrl;
		}
	}

	public static boolean isLargeScreen(Context context) {

		// This uses the configuration's screen-size bucket (large or xlarge), not the dp width
		// that isTablet uses.
		int screenLayoutSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
				screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;

	}


	public static void createBitmapForView(View view, MyActivity activity) {
		try {
			Point point = new Point();
			activity.getWindowManager().getDefaultDisplay().getSize(point);
			// The bitmap is as wide as the view and as tall as the display minus the status bar.
			// It is filled white first so transparent parts of the view are not left empty.
			Bitmap b = Bitmap.createBitmap(view.getWidth(), point.y - ScreenUtils.getStatusBarHeight(activity), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			Paint p = new Paint();
			p.setColor(activity.getResources().getColor(R.color.white));
			c.drawRect(0, 0, c.getWidth(), c.getHeight(), p);
			view.draw(c);
			// If allocation throws OutOfMemoryError, the error is swallowed and activity.bitmap
			// keeps its previous value.
			activity.bitmap = b;
		} catch (OutOfMemoryError ignore) {

		}
	}


	public static int getStatusBarHeight(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// On API 30 and above, the height is the top status-bar inset of the decor view's root
			// window insets.
			return activity.getWindow().getDecorView().getRootWindowInsets().getInsets(WindowInsets.Type.statusBars()).top;
		}
		int result = 0;

		// On older versions, the height is looked up from the system dimen "status_bar_height",
		// and 0 is returned when that resource is not found.
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = activity.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}


	public static void dismissGlobalSpinnerIfVisible(Activity activity) {

		if( activity != null ){

			// The cast requires the activity to be a MyActivity; a null activity is skipped.
			View mGlobalProgressBar = ((MyActivity)activity).mGlobalProgressBar;

			if(mGlobalProgressBar != null && mGlobalProgressBar.getVisibility() == View.VISIBLE){
				// The event is posted only while the spinner is visible, so nothing is posted when
				// it is already hidden or absent.
				App.bus.post(new ProgressEvent(false));
			}
		}

	}

}
