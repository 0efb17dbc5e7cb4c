/*
 * Checks three separate app behaviours: how a data-only push message becomes a notification, how a
 * sign-in link that cannot sign in is handled, and how the chat SDK draws its tab. Each test gets
 * a fresh BackendServer whose URL is saved into RestSingleton before anything launches. linkLaunch
 * is set only by the link test and torn down in the After method. The chat test also runs its own
 * ChatServer over TLS and checks the drawn pixels.
 */
package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evdedex.mobile.android.LPMobileProperties;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.chat.VerticalTabTextView;
import com.google.firebase.messaging.RemoteMessage;
import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.service.MyFirebaseMessagingService;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import javax.net.ssl.HttpsURLConnection;

import standin.backend.BackendServer;
import standin.chat.ChatServer;

/** A push without a channel, a used sign-in link, the chat tab's word. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the chat tab is drawn
@ConscryptMode(ConscryptMode.Mode.OFF) // the chat stand-in's TLS runs on the JDK's provider
public class PushSignInLinkAndChatJobsTest {

    private BackendServer backend;
    /**
     * Only the sign-in link test assigns it; it stays null elsewhere, hence the check in
     * stopBackend.
     */
    private ActivityController<MyActivity> linkLaunch;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        if (linkLaunch != null) {
            linkLaunch.pause().stop().destroy();
        }
        AppStart.finish();
        backend.stop();
    }

    /** A push with a body but no channel is posted on the "promo" channel. */
    @Test
    public void pushWithoutChannelIsPostedOnPromo() throws Exception {
        AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        // The service is created by Robolectric and its handler called directly; the message
        // carries "notification" and "data" as JSON strings and has no channel field.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app@fcm.example")
                        .addData("notification", "{\"title\":\"Sale\",\"body\":\"20% off today\"}")
                        .addData("data", "{\"actionUrl\":\"https://www.internal.example/?action=cart\"}")
                        .build());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the first posted notification; it must be on promo and show the body from the
        // notification JSON as its text.
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("promo", posted.getChannelId());
        assertEquals("20% off today", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** A used sign-in link says it can't sign in and leaves the user on the signed-out home. */
    @Test
    @SuppressWarnings("unchecked")
    public void usedSignInLinkSaysSoAndShowsHome() throws Exception {
        // An ACTION_VIEW link with the browsable category, as a browser would send it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.lensshop.example/signin?token=0b7f3c2e-9a41-4d8e-b6c5-2f1e8d7a9c30"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The package manager finds the activity the manifest routes this link to, and that exact
        // class is launched.
        ResolveInfo opener = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(opener.activityInfo.packageName, opener.activityInfo.name);
        // Class.forName loads the resolved activity and the cast to MyActivity is unchecked, hence
        // the suppression.
        linkLaunch = Robolectric.buildActivity((Class<MyActivity>) Class.forName(opener.activityInfo.name), intent).setup();
        // Waits for both the home screen and a dialog, since the message is shown over home.
        AppStart.runUntil(() -> "HomeFragment".equals(FragmentNavigationManager.getCurrentFragmentName())
                && ShadowDialog.getLatestDialog() != null, 10000);
        assertEquals("HomeFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertEquals("This link couldn't sign you in. Please sign in with your email address and password.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The global progress indicator must not be left visible once the failure message is up.
        assertTrue(linkLaunch.get().findViewById(com.welmedex.ecomapp.R.id.global_progress).getVisibility() != View.VISIBLE);
    }

    /** The chat tab, shown when an agent is available, draws its word in its text colour. */
    @Test
    public void chatTabDrawsItsWordInItsTextColour() throws Exception {
        ChatServer chat = new ChatServer();
        chat.start(0);
        try {
            // Connections made through HttpsURLConnection now use the chat server's client SSL
            // context, so its certificate is accepted.
            HttpsURLConnection.setDefaultSSLSocketFactory(chat.clientContext().getSocketFactory());
            // Both domain settings point at the local chat server.
            LPMobileProperties.setDomains(chat.domain(), chat.domain());
            // Registered before any activity is built, so the handler sees the lifecycle of the
            // activity built next.
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ApplicationLifecycleHandler());
            Robolectric.buildActivity(Activity.class).setup();
            Robolectric.buildService(VisitService.class).create();
            // One-element array so the polling lambda can store the tab it finds.
            VerticalTabTextView[] tab = new VerticalTabTextView[1];
            // Polls up to 30000 ms for a Chat tab that has been laid out with a nonzero width,
            // since drawing needs a real size.
            AppStart.runUntil(() -> (tab[0] = shownTab()) != null && tab[0].getWidth() > 0, 30000);

            Bitmap drawn = Bitmap.createBitmap(tab[0].getWidth(), tab[0].getHeight(), Bitmap.Config.ARGB_8888);
            // The tab is drawn into an ARGB_8888 bitmap of its own size.
            tab[0].draw(new Canvas(drawn));
            int inTextColour = 0;
            // Counts pixels exactly equal to the current text colour; blended edge pixels do not
            // count.
            for (int x = 0; x < drawn.getWidth(); x++) {
                for (int y = 0; y < drawn.getHeight(); y++) {
                    inTextColour += drawn.getPixel(x, y) == tab[0].getCurrentTextColor() ? 1 : 0;
                }
            }
            assertEquals("Chat", tab[0].getText().toString());
            // More than 10 such pixels means the word was drawn in that colour.
            assertTrue("no pixel of the word in the text colour", inTextColour > 10);
        } finally {
            // Stopped in finally so the server goes down even when an assert fails.
            chat.stop();
        }
    }

    private static VerticalTabTextView shownTab() {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Walks the root view of every window the window manager holds, not only an activity's, so
        // the tab is found whichever window it was added to.
        for (View window : ((ShadowWindowManagerImpl) shadowOf(windows)).getViews()) {
            View shown = AppStart.shownWithText(window, "Chat");
            // A shown "Chat" view of another type is skipped; null comes back when none match, so
            // the poll tries again.
            if (shown instanceof VerticalTabTextView) {
                return (VerticalTabTextView) shown;
            }
        }
        return null;
    }
}
