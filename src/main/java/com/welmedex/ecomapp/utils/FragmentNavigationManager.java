/*
 * Swaps screens into the single main container and keeps the app-wide navigation record in App
 * (backStack, backstackId) in step with FragmentManager transactions. Both navigateToFragment
 * overloads run similar steps before any transaction: QA panel dismissal, redirecting HomeFragment
 * to HomeTabsFragment for a signed-in customer, a duplicate check against the last App.backStack
 * entry, and clearing that record for home screens. They then dismiss the snackbar, try to show
 * promo text, and commit a replace tagged with the simple class name plus a counter. After a
 * commit, the hamburger menu is enabled unless backStackContainsExpressExam finds an exam or
 * brandchoice screen. The activity passed in must be a MyActivity, because several steps cast it.
 */
package com.welmedex.ecomapp.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.ActiveTabEvent;
import com.welmedex.ecomapp.fragment.AnimateBack;
import com.welmedex.ecomapp.fragment.HomeFragment;
import com.welmedex.ecomapp.fragment.HomeTabsFragment;
import com.welmedex.ecomapp.fragment.QATesterClass;
import com.welmedex.ecomapp.notification.NotificationUtil;

import java.util.Calendar;

public class FragmentNavigationManager {

    /**
     * Every transaction here replaces into this container, and the promo text is shown on the view
     * found under this id.
     */
    public static final int MAIN_FRAGMENT_ID = R.id.fragmentMainBody;

    /**
     * Navigates to an already built fragment. Null activity or fragment returns quietly; unlike
     * the class overload, a commit failure here is not caught or retried.
     */
    public static void navigateToFragment(FragmentActivity activity, Fragment fragment, boolean addToBackStack, NavAnimDirection navDirection) {
        if (fragment == null || activity == null) {
            return;
        }
        // Runs before the duplicate check, so the QA panel is dismissed even when the navigation
        // is then dropped.
        dismissQaTesterPanelIfNeeded(activity, fragment);
        // Only back-stack navigations are blocked as duplicates; a non-back-stack navigation to
        // the current screen goes ahead.
        if (isDuplicateNavigation(fragment.getClass()) && addToBackStack) {
            Log.e("DuplicateNavigation", "Attempting to navigate to " + fragment.getClass().getSimpleName() + ", but we're already there");
            return;
        }
        // The redirect goes through the class overload, so the given HomeFragment instance and its
        // arguments are dropped and a new HomeTabsFragment is built with a null bundle.
        if (isTryingToGoHomeWhenSignedIn(fragment)) {
            navigateToFragment(activity, HomeTabsFragment.class, addToBackStack, null, navDirection);
            return;
        }
        // Resets the App.backStack record so the new home screen becomes its only entry;
        // clearBackStack does not touch the FragmentManager's own back stack.
        if ((fragment instanceof HomeTabsFragment || fragment instanceof HomeFragment) && addToBackStack) {
            clearBackStack("FragmentNavManager.NavToFragA()");
        }

        // Logged before the push, so the "backstack before navigating" line shows the record
        // without this fragment.
        logNavigation(fragment);

        NotificationUtil.dismissSnackBarIfShown();
        if (App.adobeTrackerEnabled) {
            App.adobeTrackerData.add(new TrackingEvent("NAVIGATION", "", null, Calendar.getInstance(), ""));
        }

        FragmentTransaction fragmentTransaction;
        // Any exception from the promo text, for example when the container view is not found, is
        // swallowed so navigation still proceeds.
        try {
            NotificationUtil.showPromoLaunchTextIfNeeded(activity.getWindow().getDecorView().findViewById(MAIN_FRAGMENT_ID), R.color.success_green, R.color.white);
        } catch (Exception ignook) {
        }
        fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        // Post-increment: with App.backstackId at 7, this navigation gets 7 and the counter
        // becomes 8, so consecutive tags differ even for the same class.
        int backstackId = App.backstackId++;
        // A fragment that already has a tag keeps it; otherwise the tag is e.g.
        // "HomeTabsFragment7". The same string names the back-stack entry.
        String tag = fragment.getTag() != null ? fragment.getTag() : fragment.getClass().getSimpleName() + backstackId;
        // FORWARD always slides; BACK slides the other way only for fragments implementing
        // AnimateBack; NONE or null keeps the default transition. The pop pair mirrors the enter
        // pair, so popping reverses the slide.
        if (navDirection == NavAnimDirection.FORWARD) {
            fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
        } else if (navDirection == NavAnimDirection.BACK && (fragment instanceof AnimateBack)) {
            fragmentTransaction.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right, R.anim.in_from_right, R.anim.out_to_left);
        }
        fragmentTransaction.replace(MAIN_FRAGMENT_ID, fragment, tag);

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(tag);
            // In this overload the App record is updated before commit(), so the entry stays even
            // if commit() throws.
            App.addToBackStack(fragment);
        }
        // commit() is asynchronous and throws IllegalStateException if the activity state was
        // already saved; nothing here catches it.
        fragmentTransaction.commit();
        ((MyActivity) activity).enableHamburgerMenu(!backStackContainsExpressExam());
    }

    /**
     * Only in non-production builds; navigating to a QATesterClass screen keeps the panel as it
     * is.
     */
    private static void dismissQaTesterPanelIfNeeded(Activity activity, Fragment fragment) {
        if (MMPrefs.BUILD_STATE != MMType.PRODUCTION && !(fragment instanceof QATesterClass)) {
            ((MyActivity) activity).updateQaTesterPanel(null, true);
        }
    }

    /**
     * Builds the target fragment from its class and attaches bundle as its arguments. A commit
     * failure is retried once with commitAllowingStateLoss.
     */
    public static <T> void navigateToFragment(FragmentActivity activity, Class<T> c, boolean addToBackStack, Bundle bundle, NavAnimDirection navDirection) {
        if (activity == null) {
            Log.e("FailedNavigation", "Attempting to navigate to " + c.getSimpleName() + ", but activity is null");
            return;
        }
        // Unlike the fragment overload, the redirect keeps the caller's bundle.
        if (isTryingToGoHomeWhenSignedIn(c)) {
            navigateToFragment(activity, HomeTabsFragment.class, addToBackStack, bundle, navDirection);
            return;
        }
        if (isDuplicateNavigation(c) && addToBackStack) {
            // Instead of a second HomeTabsFragment, an "activeTab" argument is turned into an
            // ActiveTabEvent, stored in App.activeTabEvent and posted on App.bus for the screen
            // already shown.
            if (c == HomeTabsFragment.class && bundle != null && bundle.containsKey("activeTab")) {
                App.activeTabEvent = new ActiveTabEvent(bundle.getInt("activeTab"));
                App.bus.post(App.activeTabEvent);
            }
            Log.e("DuplicateNavigation", "Attempting to navigate to " + c.getSimpleName() + ", but we're already there");
            return;
        }
        if ((c == HomeTabsFragment.class || c == HomeFragment.class) && addToBackStack) {
            clearBackStack("FragmentNavManager.NavToFragB()");
        }

        NotificationUtil.dismissSnackBarIfShown();

        FragmentTransaction fragmentTransaction;
        try {
            NotificationUtil.showPromoLaunchTextIfNeeded(activity.getWindow().getDecorView().findViewById(MAIN_FRAGMENT_ID), R.color.success_green, R.color.white);
        } catch (Exception ignook) {
        }
        // A freshly instantiated fragment has no tag yet, so the tag below is always the class
        // name plus the counter.
        Fragment fragment = Fragment.instantiate(activity, c.getName());
        // Needs the instance for its instanceof check, so it runs only after instantiation.
        dismissQaTesterPanelIfNeeded(activity, fragment);
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        logNavigation(fragment);
        fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        int backstackId = App.backstackId++;
        String tag = fragment.getTag() != null ? fragment.getTag() : fragment.getClass().getSimpleName() + backstackId;
        if (navDirection == NavAnimDirection.FORWARD) {
            fragmentTransaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
        } else if (navDirection == NavAnimDirection.BACK && (fragment instanceof AnimateBack)) {
            fragmentTransaction.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right, R.anim.in_from_right, R.anim.out_to_left);
        }
        fragmentTransaction.replace(MAIN_FRAGMENT_ID, fragment, tag);

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(tag);
        }
        if (App.adobeTrackerEnabled) {
            App.adobeTrackerData.add(new TrackingEvent("NAVIGATION", "", null, Calendar.getInstance(), ""));
        }
        try {
            // App.addToBackStack runs only when commit() returns without throwing, so a failed
            // first attempt leaves no record entry.
            fragmentTransaction.commit();
            if (addToBackStack) {
                App.addToBackStack(fragment);
            }
            ((MyActivity) activity).enableHamburgerMenu(!backStackContainsExpressExam());
        } catch (Exception e) {
            try {
                // If commit() fails, retry the navigation with commitAllowingStateLoss()
                fragment = Fragment.instantiate(activity, c.getName());
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                backstackId = App.backstackId++;
                tag = fragment.getTag() != null ? fragment.getTag() : fragment.getClass().getSimpleName() + backstackId;
                fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(MAIN_FRAGMENT_ID, fragment, tag);
                if (addToBackStack) {
                    fragmentTransaction.addToBackStack(tag);
                    // The first attempt pushes onto App.backStack only after commit() succeeds,
                    // so this is the only entry for this navigation.
                    App.addToBackStack(fragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                ((MyActivity) activity).enableHamburgerMenu(!backStackContainsExpressExam());
            } catch (Exception oops) {
                // A failure in the retry is logged here, and the first exception is logged
                // afterwards whether the retry worked or not.
                MMLogger.logError("EcomApp", "Exception occurred", oops);
            }
            MMLogger.logError("EcomApp", "Exception occurred", e);
        }
    }

    /**
     * Writes debug logs and an exam breadcrumb only; it changes no navigation state.
     */
    public static void logNavigation(Fragment fragment) {
        TrackingHelper.Companion.leaveExamTypeBreadCrumb();
        // The "from" name is read at key size()-1 of App.backStack; an absent or empty record logs
        // "empty".
        Log.d("Navigation", "navigate from: " + (App.backStack != null && App.backStack.size() > 0 ? App.backStack.get(App.backStack.size() - 1).getClass().getSimpleName() : "empty") + " to: " + fragment.getClass().getSimpleName());
        Log.d("Navigation", "fragment bundle: " + (fragment.getArguments() != null ? fragment.getArguments().toString() : "null"));
        Log.d("Navigation", "backstack before navigating: " + getBackStackAsString());
        // The express exam line is written only when eligibility info exists, which is why it
        // prints isInExpressExam as true.
        if (App.expressExamEligibilityInfo != null) {
            Log.d("EEInfo", "currentFragment: " + fragment.getClass().getSimpleName() + ", isInExpressExam: true, isRecapture: " + ExpressExamHelper.isRecapture() + ", voucherToken: " + ExpressExamHelper.getExpressExamVoucherToken() + ", orderNumber: " + App.expressExamEligibilityInfo.getEligibilityCheckRequest().getOrderNumber());
        }
    }

    /**
     * Joins simple names in key order, each followed by ", ", e.g. "HomeTabsFragment,
     * ProductSearchListFragment, "; returns "" for a null or empty record.
     */
    public static String getBackStackAsString() {
        String backstackAsString = "";
        if (App.backStack != null && App.backStack.size() > 0) {
            //output backstack items
            for (Integer backstackKey : App.backStack.keySet()) {
                backstackAsString += App.backStack.get(backstackKey).getClass().getSimpleName() + ", ";
            }
        }
        return backstackAsString;
    }

    /**
     * Signed in means App.customer is non-null; any other class returns false.
     */
    private static <T> boolean isTryingToGoHomeWhenSignedIn(Class<T> c) {
        return c == HomeFragment.class && (App.customer != null);
    }

    /**
     * Same rule for an instance, checked with instanceof, so HomeFragment subclasses also match.
     */
    private static <T> boolean isTryingToGoHomeWhenSignedIn(Fragment f) {
        return f instanceof HomeFragment && (App.customer != null);
    }

    /**
     * Navigates back to the given fragments
     *
     * @param activity   - MyActivity instance from a fragment
     * @param fragClassA - Fragments to navigate back to (example, Fragment2.class, Fragment1.class)
     */
    public static void navigateBackToFragment(MyActivity activity, Class... fragClassA) {
        // The popping itself is done by MyActivity.goBackToFragment; this only handles the
        // snackbar and promo text first. activity is used without a null check.
        NotificationUtil.dismissSnackBarIfShown();
        try {
            NotificationUtil.showPromoLaunchTextIfNeeded(activity.getWindow().getDecorView().findViewById(MAIN_FRAGMENT_ID), R.color.success_green, R.color.white);
        } catch (Exception ignook) {
        }
        activity.goBackToFragment(fragClassA);
    }

    /**
     * Compares simple names case-insensitively with the last App.backStack entry, so it expects
     * App.backStack to be non-null. ProductSearchListFragment is never a duplicate, so several
     * searches can stack.
     */
    private static boolean isDuplicateNavigation(Class fragmentClass) {
        //allowing multiple product searches to be all in the back stack
        if (fragmentClass.getSimpleName().equalsIgnoreCase("ProductSearchListFragment")) {
            return false;
        }
        if (App.backStack.size() > 0) {
            String lastFragmentName = App.backStack.get(App.backStack.lastKey()).getClass().getSimpleName();
            if (lastFragmentName.equalsIgnoreCase(fragmentClass.getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles classes in the given order, passing the same bundle to each.
     */
    public static void addFragmentsToBackstack(FragmentActivity activity, Bundle bundle, boolean addToBackStack, Class... opt) {
        for (Class c : opt) {
            addFragmentToBackstack(activity, c, bundle, addToBackStack);
        }
    }

    /**
     * The transaction holds only a named back-stack entry and no add or replace, so the container
     * is not changed; the instance goes into App's record. Home classes clear that record first,
     * whatever addToBackStack is.
     */
    public static void addFragmentToBackstack(FragmentActivity activity, Class c, Bundle bundle, boolean addToBackStack) {
        if (activity == null) {
            Log.e("FailedNavigation", "Attempting to navigate to " + c.getSimpleName() + ", but activity is null");
            return;
        }
        if (isDuplicateNavigation(c) && !addToBackStack) {
            Log.e("DuplicateNavigation", "Attempting to navigate to " + c.getSimpleName() + ", but we're already there");
            return;
        }
        if (c == HomeTabsFragment.class || c == HomeFragment.class) {
            clearBackStack("FragmentNavManager.NavToFragC()");
        }

        FragmentTransaction fragmentTransaction;
        Fragment fragment = Fragment.instantiate(activity, c.getName());
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        logNavigation(fragment);
        fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        int backstackId = App.backstackId++;
        String tag = fragment.getTag() != null ? fragment.getTag() : fragment.getClass().getSimpleName() + backstackId;
        fragmentTransaction.addToBackStack(tag);
        if (App.adobeTrackerEnabled) {
            App.adobeTrackerData.add(new TrackingEvent("NAVIGATION", "", null, Calendar.getInstance(), ""));
        }
        try {
            fragmentTransaction.commit();
            // Recorded only after commit() returns; the retry below records before
            // commitAllowingStateLoss.
            App.addToBackStack(fragment);
            ((MyActivity) activity).enableHamburgerMenu(!backStackContainsExpressExam());
        } catch (Exception e) {
            try {
                // If commit() fails, retry with commitAllowingStateLoss()
                fragment = Fragment.instantiate(activity, c.getName());
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                backstackId = App.backstackId++;
                tag = fragment.getTag() != null ? fragment.getTag() : fragment.getClass().getSimpleName() + backstackId;
                fragmentTransaction.addToBackStack(tag);
                App.addToBackStack(fragment);
                fragmentTransaction.commitAllowingStateLoss();
                ((MyActivity) activity).enableHamburgerMenu(!backStackContainsExpressExam());
            } catch (Exception oops) {
                MMLogger.logError("EcomApp", "Exception occurred", oops);
            }
            // Logged after the retry attempt, whichever way the retry ended.
            MMLogger.logError("EcomApp", "Exception occurred", e);
        }
    }

    /**
     * Scans every entry of App.backStack; a simple name such as "ExpressExamFragment" or
     * "BrandChoiceFragment" contains the word in lower case and returns true, and callers then
     * disable the hamburger menu.
     */
    public static boolean backStackContainsExpressExam() {
        //check to see if any fragment contains an express exam fragment on the backstack
        if (App.backStack != null) {
            for (Integer index : App.backStack.keySet()) {
                if (App.backStack.get(index).getClass().getSimpleName().toLowerCase().contains("exam") ||
                        App.backStack.get(index).getClass().getSimpleName().toLowerCase().contains("brandchoice")) {//any fragment containing the word exam or brandchoice, will lock the hamburger menu
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the entry at the greatest key; "" when the record is null or empty.
     */
    public static String getCurrentFragmentName() {
        if (App.backStack != null && App.backStack.size() > 0) {
            int lastKey = App.backStack.lastKey();
            return App.backStack.get(lastKey).getClass().getSimpleName();
        }
        return "";
    }

    /**
     * Same lookup as getCurrentFragmentName but returns the instance, or null when there is none.
     */
    public static Fragment getCurrentFragment() {
        if (App.backStack != null && App.backStack.size() > 0) {
            int lastKey = App.backStack.lastKey();
            return App.backStack.get(lastKey);
        }
        return null;
    }

    public static void clearBackStack(String caller) {
        // The previous screen comes from App.getCurrentFragment before clearing, so the breadcrumb
        // can name it.
        Fragment prevFragment = App.getCurrentFragment();
        final String message;
        if (prevFragment != null) {
            message = "Backstack cleared from prevFragment: " + prevFragment.getClass().getSimpleName();
        } else {
            message = "Backstack cleared";
        }
        // A caller is appended only when StringUtils.isNotBlank accepts it, e.g. "Backstack
        // cleared calledBy: FragmentNavManager.NavToFragB()".
        MMLogger.leaveBreadcrumb(StringUtils.isNotBlank(caller) ? message + " calledBy: " + caller : message);
        // Only the App record is emptied; it must be non-null, and FragmentManager entries stay.
        App.backStack.clear();
    }

    /**
     * NONE and BACK on a fragment without AnimateBack both leave the transaction without custom
     * animations.
     */
    public enum NavAnimDirection {
        NONE,
        FORWARD,
        BACK
    }
}
