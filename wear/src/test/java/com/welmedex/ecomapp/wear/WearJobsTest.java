/*
 * Robolectric tests that drive the watch app as a wearer would: each test builds the activity,
 * service or receiver it needs, posts bus events or calls a listener directly, taps what is shown
 * by its text, and then checks LensGaugeSettings, the fragment shown or the posted notifications.
 * setUp walks the set-up pages from the first question to Start, and three tests build on it, so
 * the answers it gives are what their asserts read back. Each step that changes the screen is
 * followed by idling the main looper, because posted work such as fragment transactions and bus
 * deliveries only runs then.
 */
package com.welmedex.ecomapp.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.wearable.view.WearableListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.wear.events.LensGaugeDataUpdatedEvent;
import com.welmedex.ecomapp.wear.events.NoNodesEvent;
import com.welmedex.ecomapp.wear.fragment.DaysRemainingPagerFragment;
import com.welmedex.ecomapp.wear.fragment.OrderConfirmationFragment;
import com.welmedex.ecomapp.wear.fragment.OrderErrorFragment;
import com.welmedex.ecomapp.wear.fragment.SameChangeDateQuestionFragment;
import com.welmedex.ecomapp.wear.model.LensGaugeSettings;
import com.welmedex.ecomapp.wear.receiver.NotificationReceiver;
import com.welmedex.ecomapp.wear.service.DataLayerListenerService;
import com.welmedex.ecomapp.wear.service.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The watch app's jobs, from its launcher activity. The Wearable data layer between watch and
 * phone can't run here: the tests hand each message to the listener that would receive it.
 */
@RunWith(RobolectricTestRunner.class)
public class WearJobsTest {
    /**
     * The application and the settings object are the ones the app itself reads and writes, so a
     * value the app stores is visible to the asserts here.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final LensGaugeSettings settings = LensGaugeSettings.getInstance();

    /**
     * Runs everything queued on the main looper, so that work posted by the previous step has
     * finished before the next assert.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * MainActivity and ReorderActivity are both checked through the fragment in this container.
     */
    private static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Scrolls the answer list of the set-up page that asks the given question. */
    private void answer(ViewPager pager, int page, int question, int choice) {
        // Jumps to the page without animation, then idles so the pager lays out its pages. The
        // pager keeps only some pages as children, in no fixed order, so the page is found by its
        // question text rather than by child index.
        pager.setCurrentItem(page, false);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            TextView asked = child.findViewById(R.id.question);
            if (asked != null && asked.getText().toString().equals(context.getString(question))) {
                ((WearableListView) child.findViewById(R.id.change_date_list)).scrollToPosition(choice);
                return;
            }
        }
        // Also reached when the wanted page is not among the pager's children yet.
        throw new AssertionError("no page asks " + context.getString(question));
    }

    /**
     * Builds MainActivity and answers every set-up question. sameLength picks Yes or No on the
     * first question; every caller here passes true.
     */
    private MainActivity setUp(boolean sameLength) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        App.busAnyThread.post(new NoNodesEvent()); // what SendToDataLayerThread posts when no phone answers
        idle();
        assertTrue(shown(activity) instanceof SameChangeDateQuestionFragment);
        tap(activity, sameLength ? "Yes" : "No");
        ViewPager pager = activity.findViewById(R.id.pager);
        // Position 3 on the change-date list; with 14 days of wear this leaves the 11 days
        // asserted below.
        answer(pager, 0, R.string.change_date_question, 3);
        // So position 13 is 14 days, the value asserted for both eyes.
        answer(pager, 1, R.string.change_wear_length_question, 13); // the list starts at 1 day
        // Positions 20 and 30 come back as the lens counts 20 and 30 asserted in
        // settingUpTheLensTrackerStoresTheAnswers.
        answer(pager, 2, R.string.qty_remaining_question_left, 20);
        answer(pager, 3, R.string.qty_remaining_question_right, 30);
        // Page 4 holds the Start button, which is tapped by its text.
        pager.setCurrentItem(4, false);
        idle();
        tap(activity, "Start");
        return activity;
    }

    @Test
    public void settingUpTheLensTrackerStoresTheAnswers() {
        MainActivity activity = setUp(true);
        assertTrue(settings.isEnabled(context));
        // Both eyes get 14 because the lengths were declared the same and only one length was
        // answered.
        assertEquals(14, settings.getLeftWearLengthInDays(context));
        assertEquals(14, settings.getRightWearLengthInDays(context));
        assertEquals(20, settings.getLeftNumberOfLensesRemaining(context));
        assertEquals(30, settings.getRightNumberOfLensesRemaining(context));
        // The 1.0 delta accepts 10 to 12 days, around the expected 14 - 3 = 11.
        assertEquals(11, settings.getLeftDaysRemaining(context), 1.0); // 14 days worn from 3 days ago
        assertTrue(shown(activity) instanceof DaysRemainingPagerFragment);
    }

    @Test
    public void plusAndMinusChangeTheDaysAndLensesLeftAndResetClearsTheSettings() {
        MainActivity activity = setUp(true);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Read before the taps: one add and two removes give days + 1 - 2 = days - 1.
        int days = settings.getLeftDaysRemaining(context);
        pager.setCurrentItem(1, false);
        idle();
        // Searched by button id, because the pager holds the neighbouring pages too.
        View page = pageWith(pager, R.id.add_day_button);
        tap(page.findViewById(R.id.add_day_button));
        assertEquals(days + 1, settings.getLeftDaysRemaining(context));
        tap(page.findViewById(R.id.remove_day_button));
        tap(page.findViewById(R.id.remove_day_button));
        assertEquals(days - 1, settings.getLeftDaysRemaining(context));

        int lenses = settings.getLeftNumberOfLensesRemaining(context) + settings.getRightNumberOfLensesRemaining(context);
        // The test takes the second-to-last page to hold the lens decrement button and the last
        // page to hold Reset.
        pager.setCurrentItem(pager.getAdapter().getCount() - 2, false);
        idle();
        View lensesPage = pageWith(pager, R.id.decrement_lens_button);
        tap(lensesPage.findViewById(R.id.decrement_lens_button));
        // The two eyes are summed, so the decrement may come from either eye.
        assertEquals(lenses - 1, settings.getLeftNumberOfLensesRemaining(context) + settings.getRightNumberOfLensesRemaining(context));

        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idle();
        tap(activity, "Reset");
        assertFalse(settings.isEnabled(context));
        assertTrue(shown(activity) instanceof SameChangeDateQuestionFragment);
    }

    /**
     * Prefers the child whose left edge equals the pager's scroll offset, the page scrolled into
     * view; otherwise it takes the first child holding the id.
     */
    private static View pageWith(ViewPager pager, int id) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.findViewById(id) != null && child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(id) != null) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page holds " + id);
    }

    @Test
    public void theLensChangeAlarmPostsTheReminderAndDoneStartsTheLensesAgain() {
        setUp(true);
        // Both eyes get the same end time, -1, before the alarm fires; the reminder asserted below
        // then carries the both-eyes text.
        settings.setLeftEndTime(-1, context);
        settings.setRightEndTime(-1, context);
        NotificationManager manager = context.getSystemService(NotificationManager.class);

        // Calling onReceive directly runs the receiver at once, with no broadcast to deliver.
        new NotificationReceiver().onReceive(context, new Intent(NotificationReceiver.TIME_TO_CHANGE_LENSES_NOTIFICATION));
        Notification reminder = shadowOf(manager).getNotification(NotificationReceiver.NOTIFICATION_ID_TIME_TO_CHANGE_LENSES);
        assertNotNull(reminder);
        assertEquals(context.getString(R.string.change_lenses_both_eyes), shadowOf(reminder).getContentText().toString());

        // The "done" action cancels the reminder and starts the lenses again, so the left eye is
        // back to the 14 days of wear answered in setUp, give or take one.
        new NotificationReceiver().onReceive(context, new Intent("done"));
        assertNull(shadowOf(manager).getNotification(NotificationReceiver.NOTIFICATION_ID_TIME_TO_CHANGE_LENSES));
        assertEquals(14, settings.getLeftDaysRemaining(context), 1.0);
    }

    /**
     * Wraps a path and a string payload as a MessageEvent from the node "phone", with request id
     * 0; the payload is encoded in the platform's default charset.
     */
    private static MessageEvent message(String path, String data) {
        return new MessageEvent() {
            @Override public int getRequestId() { return 0; }
            @Override public String getPath() { return path; }
            @Override public byte[] getData() { return data.getBytes(); }
            @Override public String getSourceNodeId() { return "phone"; }
        };
    }

    @Test
    public void aReorderFromTheWatchShowsThePhonesAnswer() {
        // setupService creates the service and runs its onCreate, as the system would before the
        // first message.
        DataLayerListenerService listener = Robolectric.setupService(DataLayerListenerService.class);
        String details = "{\"orderLineItems\":\"2 boxes of Lens A\",\"orderNumber\":\"1001\",\"orderTotal\":59.98}";
        listener.onMessageReceived(message(DataLayerListenerService.REORDER_NOTIFICATION, details));
        // The test expects the reorder notification under id 2.
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(2);
        assertEquals(context.getString(R.string.reorder_title), shadowOf(notification).getContentTitle().toString());

        // Opens ReorderActivity with the same JSON under "OrderSummaryDetails"; the asserts expect
        // line items shown as sent and orderTotal 59.98 shown as "$59.98".
        Intent open = new Intent(context, ReorderActivity.class).putExtra("OrderSummaryDetails", details);
        ReorderActivity activity = Robolectric.buildActivity(ReorderActivity.class, open).setup().get();
        idle();
        assertEquals("2 boxes of Lens A", ((TextView) activity.findViewById(R.id.line_items)).getText().toString());
        assertEquals("$59.98", ((TextView) activity.findViewById(R.id.price)).getText().toString());

        // Both answers come with an empty payload; the confirmation is checked first, then that an
        // error replaces it.
        listener.onMessageReceived(message("/order_placed", ""));
        idle();
        assertTrue(shown(activity) instanceof OrderConfirmationFragment);
        listener.onMessageReceived(message("/order_error", ""));
        idle();
        assertTrue(shown(activity) instanceof OrderErrorFragment);
    }

    /** The reorder's countdown says a tap cancels it, and a tap on it does: the Reorder button is back. */
    @Test
    public void theReorderCountdownSaysATapCancelsIt() {
        String details = "{\"orderLineItems\":\"2 boxes of Lens A\",\"orderNumber\":\"1001\",\"orderTotal\":59.98}";
        Intent open = new Intent(context, ReorderActivity.class).putExtra("OrderSummaryDetails", details);
        ReorderActivity activity = Robolectric.buildActivity(ReorderActivity.class, open).setup().get();
        idle();
        tap(activity, "Reorder");
        assertNotNull(shownWithText(activity.getWindow().getDecorView(), "Tap to cancel"));
        tap(activity, "Tap to cancel");
        assertNotNull(shownWithText(activity.getWindow().getDecorView(), "Reorder"));
        // Both checks are needed: the Reorder button alone coming back would not show that the
        // countdown text is gone.
        assertNull(shownWithText(activity.getWindow().getDecorView(), "Tap to cancel"));
    }

    /** The phone sends two patients; the wearer taps the second, whom the watch keeps and sends back as the primary user. */
    @Test
    public void theWearerIsChosenByTappingTheSecondOfTwoPatients() throws Exception {
        // Starts whatever the manifest's launcher is; the cast fails if that is not MainActivity.
        MainActivity activity = (MainActivity) WearStart.launch();
        DataMap phone = new DataMap();
        phone.putStringArrayList("PatientNameList", new java.util.ArrayList<>(java.util.Arrays.asList("Pat Lee", "Sam Lee")));
        phone.putStringArrayList("PatientIdList", new java.util.ArrayList<>(java.util.Arrays.asList("p1", "p2")));
        // What DataLayerListenerService does with the phone's settings item (a DataEventBuffer's DataHolder fails
        // Robolectric's bytecode check, so the item can't be handed to the listener itself).
        settings.setLensGaugeSettingsFromDataMap(phone, context);
        App.busAnyThread.post(new LensGaugeDataUpdatedEvent());
        idle();
        tap(activity, "Yes");
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(4, false); // swiped to "Who wears these lenses?"
        idle();
        // Sam Lee is second in the name list and p2 second in the id list, so the pick must keep
        // the two lists aligned.
        tap(activity, "Sam Lee");
        pager.setCurrentItem(5, false);
        idle();
        tap(activity, "Start");
        assertEquals("p2", settings.getPrimaryUserId(context));
        // Also checks the request the watch sends back carries PRIMARY_USER_ID p2.
        assertEquals("p2", settings.getUpdateLensGaugeSettingsRequest(context).getDataMap().getString("PRIMARY_USER_ID"));
    }

    /** Taps what a wearer sees showing this text (or content description): the view or its nearest clickable parent, shown and with a size. */
    private static void tap(Activity activity, String text) {
        // Takes the first shown match in depth-first order, then climbs to the nearest clickable
        // ancestor; if none exists the climb stops at the topmost view and that view is tapped.
        View view = shownWithText(activity.getWindow().getDecorView(), text);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue("nothing shown says " + text, view != null);
        tap(view);
    }

    /** Taps the view, asserting first that a wearer can see it: shown, with a size. */
    private static void tap(View view) {
        // isShown checks visibility up the whole parent chain, and a width and height above zero
        // mean the view was laid out.
        assertTrue("not shown or of no size: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        // Idles after the click, so the work its handler posts has run before the caller asserts.
        view.performClick();
        idle();
    }

    /**
     * Searches depth first and skips hidden subtrees. A view is checked before its children:
     * TextView text matches ignoring case, a content description only exactly.
     */
    private static View shownWithText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if ((view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString()))
                || text.equals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        // The instanceof check in the loop condition ends the search at views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void dismissingANotificationOnTheWatchAsksThePhoneToRemoveItsOwn() {
        // DELETE with NotificationId 2 should start NotificationService carrying the same id;
        // getIntExtra's default of 0 makes a missing extra fail the assert.
        new NotificationReceiver().onReceive(context, new Intent(NotificationReceiver.DELETE).putExtra("NotificationId", 2));
        // Robolectric records each service start on the application, and this reads the oldest one
        // not yet read.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        assertEquals(2, service.getIntExtra("NotificationId", 0));
    }
}
