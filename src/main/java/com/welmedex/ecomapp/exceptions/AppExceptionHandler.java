/*
 * On an uncaught exception, leaves diagnostic breadcrumbs, then either passes the crash to the two
 * delegate handlers or, in production builds, schedules MyActivity to relaunch and exits. A
 * lifecycle callback registered by the constructor keeps mLastStartedActivity pointing at the
 * latest started activity, and the relaunch path needs one. The relaunch intent carries a
 * restarted flag and the exception. When a relaunched activity hits a matching exception, the
 * system handler runs and the process is killed instead of relaunching again, which stops a crash
 * loop.
 */
package com.welmedex.ecomapp.exceptions;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.MMPrefs;
import com.welmedex.ecomapp.utils.MMType;

public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final String RESTARTED = "appExceptionHandler_restarted";
	private final String LAST_EXCEPTION = "appExceptionHandler_lastException";
	/**
	 * Fixed at construction: only a PRODUCTION build state allows the relaunch path.
	 */
	private final boolean SHOULD_STATE_RESTORE_AFTER_CRASH;
	private Thread.UncaughtExceptionHandler mSystemHandler;
	private Thread.UncaughtExceptionHandler mFabricExceptionHandler;
	private Activity mLastStartedActivity;

	public AppExceptionHandler(@NonNull Thread.UncaughtExceptionHandler systemExceptionHandler, @NonNull Thread.UncaughtExceptionHandler fabricExceptionHandler, App app) {
		SHOULD_STATE_RESTORE_AFTER_CRASH = MMPrefs.BUILD_STATE == MMType.PRODUCTION;
		mSystemHandler = systemExceptionHandler;
		mFabricExceptionHandler = fabricExceptionHandler;
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
				mLastStartedActivity = activity;
			}

			@Override
			public void onActivityResumed(Activity activity) {

			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityStopped(Activity activity) {
				// Clears the field only if no newer activity has started. The next activity's
				// onActivityStarted usually runs before the previous activity's onActivityStopped,
				// so an unconditional clear would drop the newer activity.
				if (mLastStartedActivity == activity) {
					mLastStartedActivity = null;
				}
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {

			}
		});
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		MMLogger.leaveBreadcrumb("GLOBAL EXCEPTION HANDLER: App.java contents: " + App.dump());
		if (App.customer != null) {
			MMLogger.leaveBreadcrumb("CustomerToken: " + App.customer.customerToken);
			MMLogger.leaveBreadcrumb(CampaignHelper.logActiveCampaigns());
		}
		if (mLastStartedActivity != null && SHOULD_STATE_RESTORE_AFTER_CRASH) {
			boolean restarted = mLastStartedActivity.getIntent().getBooleanExtra(RESTARTED, false);
			Throwable lastException = (Throwable) mLastStartedActivity.getIntent().getSerializableExtra(LAST_EXCEPTION);
			// A second matching crash under a relaunched activity goes to the system handler
			// instead of scheduling another relaunch.
			if (restarted && isSameException(e, lastException)) {
				Log.d("Exception", "The system exception handler will handle the caught exception.");
				mSystemHandler.uncaughtException(t, e);
				killThisProcess();
			} else {
				mFabricExceptionHandler.uncaughtException(t, e);
				MMLogger.logError("Contacts1800", e.getMessage());
				MyActivity.saveState();
				// Schedule a relaunch shortly after this process exits
				PendingIntent restartIntent = PendingIntent.getActivity(mLastStartedActivity, 0,
					new Intent(mLastStartedActivity, MyActivity.class)
						.putExtra(RESTARTED, true)
						.putExtra(LAST_EXCEPTION, e), PendingIntent.FLAG_CANCEL_CURRENT);
				((AlarmManager) mLastStartedActivity.getSystemService(Context.ALARM_SERVICE))
					.set(AlarmManager.RTC, System.currentTimeMillis() + 100L, restartIntent);
				// Exits right after arming the alarm, and AlarmManager fires the relaunch about
				// 100 ms later.
				System.exit(0);
			}
		} else {
			// With no started activity, or outside production, nothing is relaunched, and
			// fabricExceptionHandler runs before the system handler.
			mFabricExceptionHandler.uncaughtException(t, e);
			mSystemHandler.uncaughtException(t, e);
		}
	}

	/**
	 * Treats two throwables as the same when their class, top stack frame and message all match.
	 * For example, two NullPointerExceptions with null messages thrown from the same frame compare
	 * equal, while a missing earlier exception or an empty trace gives false.
	 */
	private boolean isSameException(@NonNull Throwable newThrowable, @Nullable Throwable otherThrowable) {
		if (otherThrowable == null) {
			return false;
		}
		// The length checks guard both traces; null messages are compared safely.
		return newThrowable.getClass().equals(otherThrowable.getClass())
			&& otherThrowable.getStackTrace().length > 0
			&& newThrowable.getStackTrace().length > 0
			&& newThrowable.getStackTrace()[0].equals(otherThrowable.getStackTrace()[0])
			&& (newThrowable.getMessage() == null
				? otherThrowable.getMessage() == null
				: newThrowable.getMessage().equals(otherThrowable.getMessage()));
	}

	private void killThisProcess() {
		// Kills the process by its own pid, and System.exit(10) follows in case the kill call
		// returns.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}

}
