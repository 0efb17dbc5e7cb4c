/*
 * Checks that the texts a signed-out user sees on the first screens are written words and not view
 * ids turned into words. Each test launches the app against a local BackendServer, moves through
 * the screens by tapping labels, and calls assertPlain on every screen it reaches. assertPlain
 * waits for the named fragment and then has collectNameMade walk the whole view tree, comparing
 * each shown text, hint and description with its view's id. The second test also checks the error
 * texts under the empty sign-in fields.
 */
package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/** The words a signed-out user reads are plain words, not a view's or a resource's name. */
@RunWith(RobolectricTestRunner.class)
public class PlainWordsJobsTest {

    private BackendServer backend;
    private Activity activity;

    @Before
    public void startBackend() throws Exception {
        // Each test gets a new server, and the app's REST client is pointed at it before launch.
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        // The app is closed before the server stops.
        AppStart.finish();
        backend.stop();
    }

    @Test
    public void signedOutHomeAndSignInScreensShowNoNameMadeWords() throws Exception {
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        assertPlain("HomeFragment");
        AppStart.tap(activity, "I have an account");
        assertPlain("CustomerDecisionFragment");
        AppStart.tap(activity, "Sign in");
        assertPlain("SignInFragment");
        View title = FragmentNavigationManager.getCurrentFragment().requireView().findViewById(R.id.main_toolbarTitle);
        // The toolbar title must be exactly the one text "Sign in".
        assertEquals(List.of("Sign in"), AppStart.visibleTexts(title)); // the screen's title
        AppStart.tap(activity, "Help me sign in");
        assertPlain("SignInCodeLookupFragment");
    }

    @Test
    public void signInWithNothingTypedSaysWhatIsMissing() throws Exception {
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        AppStart.tap(activity, "I have an account");
        assertPlain("CustomerDecisionFragment");
        AppStart.tap(activity, "Sign in");
        assertPlain("SignInFragment");
        // Signing in with both fields still empty should put an error message under each field.
        AppStart.tap(activity.findViewById(R.id.signInButton));
        assertEquals("Enter a valid email address", error(R.id.signInEmailAddressFloatLabel));
        assertEquals("Enter your password", error(R.id.signInPasswordFloatLabel));
    }

    /**
     * Waits for the screen, then asserts that no shown text, hint or description of three words or more is its own
     * view's id put into words (as "Send me my pin" on send_me_my_pin_button), the plain "Terms and conditions" aside.
     */
    private void assertPlain(String fragmentName) throws Exception {
        AppStart.runUntil(() -> fragmentName.equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertEquals(fragmentName, FragmentNavigationManager.getCurrentFragmentName());
        List<String> nameMade = new ArrayList<>();
        collectNameMade(activity.getWindow().getDecorView(), nameMade);
        assertTrue(fragmentName + " shows " + nameMade, nameMade.isEmpty());
    }

    /**
     * Hidden views are skipped together with their whole subtree, because the method returns
     * before it recurses.
     */
    private static void collectNameMade(View view, List<String> found) {
        if (!view.isShown()) {
            return;
        }
        List<CharSequence> words = new ArrayList<>();
        if (view instanceof TextView) {
            words.add(((TextView) view).getText());
            words.add(((TextView) view).getHint());
        }
        if (view instanceof TextInputLayout) {
            words.add(((TextInputLayout) view).getHint());
        }
        words.add(view.getContentDescription());
        // The id name is split at lower-to-upper case changes and at underscores, then lower-cased
        // with a space at the end: signInButton becomes "sign in button ". Views without a
        // positive id get an empty string and can never match.
        String idWords = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId())
                .replaceAll("([a-z0-9])([A-Z])", "$1 $2").replace('_', ' ').toLowerCase() + " " : "";
        for (CharSequence text : words) {
            String shown = text == null ? "" : text.toString().trim().toLowerCase();
            // A text counts only with three or more words and only when it matches the start of
            // the id words up to a word boundary, so "Sign in button" on signInButton is caught
            // while the two-word "Sign in" is not.
            if (shown.split(" ").length >= 3 && !shown.equals("terms and conditions") && idWords.startsWith(shown + " ")) {
                found.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectNameMade(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private String error(int id) {
        // String.valueOf turns a missing error into "null", so the assert fails with a readable
        // value instead of throwing.
        return String.valueOf(((TextInputLayout) activity.findViewById(id)).getError());
    }
}
