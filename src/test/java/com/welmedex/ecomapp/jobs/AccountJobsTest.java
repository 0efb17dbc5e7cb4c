/*
 * Drives the app's account flows end to end under Robolectric. Each test starts a local back-end
 * server and points the app's REST client at it. It then launches the app, or opens it from a
 * link, and taps, types and waits screen by screen, checking the current fragment's name and the
 * static App.customer and App.account. Accounts are created directly on the server over HTTP, and
 * codes and links the server records as sent are read back with lastSentTo. The activity field is
 * what the helpers act on; closeApp ends a link launch and the AppStart launch between launches
 * and in teardown. Views are found by id in the current fragment, or through Compose semantics on
 * Compose screens.
 */
package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import standin.backend.BackendServer;

/** Sign in, create an account, reset a password, account settings, delete the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * These are the credentials most tests create on the server and sign in with; the password and
     * email change tests try them again to show the old ones are refused.
     */
    private static final String EMAIL = "pat@example.com";
    private static final String PASSWORD = "Secret-123";

    private BackendServer backend;
    /**
     * This is reassigned by openSignIn, openLink and direct launches, so tap and signIn act on the
     * most recent launch.
     */
    private Activity activity;
    /**
     * This holds the controller of an activity built by openLink, kept so closeApp can take it
     * through its lifecycle; it is null when the app was opened through AppStart.launch.
     */
    private ActivityController<MyActivity> linkLaunch;

    @Before
    public void startBackend() throws Exception {
        // The server is started and the REST client redirected before any test step, so every
        // account the test creates lives on this server.
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        // The app is closed before the server stops.
        closeApp();
        // These static fields on App can be left set by a flow, and static state is not cleared by
        // closing activities, so they are reset here for the next test.
        App.waitingSignInForExamInsurance = false;
        App.expressExamEligibilityInfo = null;
        backend.stop();
    }

    // Sign in with email and password

    @Test
    public void signInWithEmailAndPasswordLandsOnHomeTabs() throws Exception {
        // The account must exist on the server before sign-in, because the app is only given the
        // email and password.
        createAccountOnBackend(EMAIL, PASSWORD);
        openSignIn();
        signIn(EMAIL, PASSWORD);
        assertEquals("HomeTabsFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertEquals(EMAIL, App.customer.emailAddress);
    }

    /**
     * A prescription begun while signed out and left at the doctor search; back to the landing, I have
     * an account, sign in: the signed-in home, the half-entered prescription not saved to the account.
     */
    @Test
    public void signInAfterAPrescriptionBegunSignedOutLandsOnHomeTabs() throws Exception {
        createAccountOnBackend(EMAIL, PASSWORD);
        // This reuses FindLensJobsTest's navigation to the parameter entry screen for "aquaweek".
        activity = FindLensJobsTest.openParameterEntry("aquaweek");
        AppStart.choose(activity, "RIGHT Power", "-3.00");
        AppStart.choose(activity, "RIGHT BaseCurve", "8.4");
        AppStart.choose(activity, "LEFT Power", "-1.00");
        AppStart.choose(activity, "LEFT BaseCurve", "8.8");
        tap("Continue");
        waitFor("DoctorSearchFragment");
        // Presses back at most 10 times and stops as soon as HomeFragment is current; the cap ends
        // the loop if the landing is never reached, and waitFor then reports where the app is.
        for (int i = 0; i < 10 && !"HomeFragment".equals(FragmentNavigationManager.getCurrentFragmentName()); i++) {
            activity.onBackPressed();
            AppStart.runUntil(() -> true, 500);
        }
        waitFor("HomeFragment");
        // This checks the entered lens is still in App.newPrescription before sign-in, so the
        // later patients check means something.
        assertNotNull("the prescription begun is still held", App.newPrescription.rightEyeLens);
        tap("I have an account");
        waitFor("CustomerDecisionFragment");
        tap("Sign in");
        waitFor("SignInFragment");
        signIn(EMAIL, PASSWORD);
        waitFor("HomeTabsFragment");
        assertEquals(EMAIL, App.customer.emailAddress);
        // A null patients list and an empty one both count as nothing saved.
        assertTrue(App.customer.patients == null || App.customer.patients.isEmpty());
    }

    @Test
    public void signInWithWrongPasswordShowsTheError() throws Exception {
        createAccountOnBackend(EMAIL, PASSWORD);
        openSignIn();
        signIn(EMAIL, "Wrong-999");
        assertEquals("SignInFragment", FragmentNavigationManager.getCurrentFragmentName());
        // A refused password is shown as the error of the password field's TextInputLayout, and is
        // matched by the substring "incorrect", not by the full text.
        CharSequence error = ((TextInputLayout) activity.findViewById(R.id.signInPasswordFloatLabel)).getError();
        assertNotNull(error);
        assertTrue(error.toString(), error.toString().contains("incorrect"));
        // App.customer is still null after the refusal.
        assertNull(App.customer);
    }

    @Test
    public void signInWithEmptyPasswordIsRefusedByTheScreen() throws Exception {
        // No account is created here: the expected error is the screen's own error_enter_password
        // string, compared in full.
        openSignIn();
        signIn(EMAIL, "");
        assertEquals("SignInFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertEquals(activity.getString(R.string.error_enter_password),
                ((TextInputLayout) activity.findViewById(R.id.signInPasswordFloatLabel)).getError().toString());
    }

    // Sign in with a code sent by email

    @Test
    public void signInWithCodeSentByEmail() throws Exception {
        createAccountOnBackend(EMAIL, PASSWORD);
        openSignIn();
        // Only the email is typed; without a campaign set on the server, "Help me sign in" leads
        // to the code lookup.
        type(R.id.signInEmailAddressEditText, EMAIL);
        tap("Help me sign in");
        waitFor("SignInCodeLookupFragment");
        tap("Find my account");
        typeTheCodeSentTo(EMAIL);
        waitFor("HomeTabsFragment");
        assertEquals(EMAIL, App.customer.emailAddress);
    }

    // Sign in by a link sent by email

    @Test
    public void signInByTheLinkSentByEmail() throws Exception {
        // With PIN_TO_LOGIN put in CONTROL_GROUP on the server, the same "Help me sign in" tap
        // reaches MagicLinksAccountLookupFragment instead of the code lookup.
        backend.runCampaign(CampaignHelper.PIN_TO_LOGIN, CampaignHelper.CONTROL_GROUP);
        createAccountOnBackend(EMAIL, PASSWORD);
        openSignIn();
        type(R.id.signInEmailAddressEditText, EMAIL);
        tap("Help me sign in");
        waitFor("MagicLinksAccountLookupFragment");
        tap("Send me a sign-in link");
        waitFor("MagicLinksSendLinkFragment");
        // The first radio button found depth-first on the screen is chosen as the way to send the
        // link.
        AppStart.tap(firstRadioButton((ViewGroup) FragmentNavigationManager.getCurrentFragment().requireView()));
        tap("Send me a sign-in link");
        // The test waits until the server has recorded something sent to EMAIL; here that value is
        // opened as a URL, whereas typeTheCodeSentTo types it as a code.
        AppStart.runUntil(() -> backend.lastSentTo(EMAIL) != null, 5000);
        openLink(backend.lastSentTo(EMAIL));
        waitFor("HomeTabsFragment");
        assertEquals(EMAIL, App.customer.emailAddress);
    }

    // Social sign-in

    @Test
    public void socialSignInThatTheProviderRefusesLeavesTheFormSignedOut() throws Exception {
        // No account and no prior launch: the app is opened only through this link, which lands on
        // SignInFragment.
        openLink("https://link.lensshop.example/examinsurance");
        waitFor("SignInFragment");
        tap("Create an account");
        waitFor("CreateAccountFragment");
        tap("Sign in with social account 1");
        // Waits until the continue button shows, then checks that the screen stayed on
        // CreateAccountFragment and that no App.account was set.
        AppStart.runUntil(() -> activity.findViewById(R.id.customer_continue_button).isShown(), 5000);
        assertEquals("CreateAccountFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertTrue(activity.findViewById(R.id.customer_continue_button).isShown());
        assertNull(App.account);
    }

    // Create an account

    @Test
    public void accountCreatedWithAPrescriptionSignsInWithACode() throws Exception {
        // The doctor search is reached through FindLensJobsTest; searching by clinic phone must
        // yield exactly one row.
        activity = FindLensJobsTest.openDoctorSearch();
        type(R.id.doctor_clinic_phone_edittext, "8015550101");
        click(R.id.search_button);
        RecyclerView doctors = activity.findViewById(R.id.doctor_recyclerview);
        // childCount counts the rows the RecyclerView has laid out, so the wait ends when exactly
        // one is shown.
        AppStart.runUntil(() -> doctors.getChildCount() == 1, 10000);
        AppStart.tap(doctors.getChildAt(0).findViewById(R.id.doctor_list_item_container));
        waitFor("QuantitySelectFragment");
        ViewGroup right = activity.findViewById(R.id.right_eye_stepper);
        // The right-eye stepper fills its children after the screen shows, so its add button is
        // looked up only once it has any.
        AppStart.runUntil(() -> right.getChildCount() > 0, 10000);
        // One step is added to the right eye's quantity before continuing.
        AppStart.tap(right.findViewById(R.id.quantity_stepper_add_button));
        click(R.id.quantity_select_continue_button);
        waitFor("AddNameFragment");
        type(R.id.first_name_edit_text, "Pat");
        type(R.id.last_name_edit_text, "Lee");
        type(R.id.email_edit_text, EMAIL);
        click(R.id.customer_continue_button);
        waitFor("CartFragment");
        // The app is closed so the sign-in below starts from a new launch.
        closeApp();

        // The new account has no password: it signs in with a code sent to its address.
        openSignIn();
        // The same email given on the add-name screen is used to look up the account.
        type(R.id.signInEmailAddressEditText, EMAIL);
        tap("Help me sign in");
        waitFor("SignInCodeLookupFragment");
        tap("Find my account");
        typeTheCodeSentTo(EMAIL);
        waitFor("HomeTabsFragment");
        // "Lee" was typed on the add-name screen, so the first patient on the signed-in account
        // comes from that flow.
        assertEquals("Lee", App.customer.patients.get(0).lastName);
    }

    // Reset a password

    @Test
    public void resetPasswordByTheMailedLinkReplacesTheOldOne() throws Exception {
        createAccountOnBackend(EMAIL, PASSWORD);
        openSignIn();
        signIn(EMAIL, PASSWORD);
        openSettings();
        // The reset-password entry is reached through the fingerprint setup screen.
        tap("Fingerprint sign-in");
        waitFor("BiometricSetupFragment");
        tap("Reset password");
        waitFor("ResetPasswordRequestFragment");
        tap("Continue");
        waitFor("ResetPasswordConfirmationFragment");
        // The last thing the server sent to EMAIL is opened as a link; openLink closes the current
        // app first.
        openLink(backend.lastSentTo(EMAIL));
        waitFor("ResetPasswordFragment");
        type(R.id.new_password_edit_text, "Better-456");
        tap("Save new password");
        waitFor("HomeTabsFragment");
        closeApp();

        openSignIn();
        // signIn returns either on leaving SignInFragment or when the password error shows, so the
        // assertion after it tells which happened.
        signIn(EMAIL, PASSWORD);
        assertEquals("the old password no longer signs in", "SignInFragment", FragmentNavigationManager.getCurrentFragmentName());
        signIn(EMAIL, "Better-456");
        assertEquals("HomeTabsFragment", FragmentNavigationManager.getCurrentFragmentName());
    }

    // Account settings and sign out

    @Test
    public void signOutFromSettingsReturnsToTheSignedOutLanding() throws Exception {
        createAccountOnBackend(EMAIL, PASSWORD);
        openSignIn();
        signIn(EMAIL, PASSWORD);
        openSettings();
        tap("Sign out");
        // Sign out asks for confirmation in a dialog; the test waits for it (limit 2000) and
        // presses its positive button.
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("HomeFragment");
        assertNull(App.customer);
        tap("I have an account");
    }

    @Test
    public void changedEmailAddressSignsIn() throws Exception {
        createAccountOnBackend(EMAIL, PASSWORD);
        openSignIn();
        signIn(EMAIL, PASSWORD);
        openSettings();
        tap("Email address");
        waitFor("ChangeEmailAddressFragment");
        // The current password goes in a field that reuses the signInPasswordEditText id.
        type(R.id.new_email_edit_text, "sam@example.com");
        type(R.id.signInPasswordEditText, PASSWORD);
        tap("Save email address");
        waitFor("SettingsFragment");
        // No link launch is open here, so this has the same effect as closeApp.
        AppStart.finish();

        openSignIn();
        signIn(EMAIL, PASSWORD);
        assertEquals("the old address no longer signs in", "SignInFragment", FragmentNavigationManager.getCurrentFragmentName());
        signIn("sam@example.com", PASSWORD);
        assertEquals("HomeTabsFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertEquals("sam@example.com", App.customer.emailAddress);
    }

    @Test
    public void biometricSetupConfirmsThePasswordAndKeepsTheDevicesCredentials() throws Exception {
        createAccountOnBackend(EMAIL, PASSWORD);
        openSignIn();
        signIn(EMAIL, PASSWORD);
        openSettings();
        tap("Fingerprint sign-in");
        waitFor("BiometricSetupFragment");
        // Turning on fingerprint sign-in first asks for the account's password.
        type(R.id.biometric_password_edit_text, PASSWORD);
        tap("Turn on fingerprint sign-in");
        waitFor("SettingsFragment");
        // Secure preferences keep the username under thumbPrintUsername and the account's
        // secureAccessToken, not the typed password, under thumbPrintPassword.
        assertEquals(EMAIL, SharedPrefsHelper.Companion.getSecureSharedPrefs().getString("thumbPrintUsername", null));
        assertEquals(App.account.secureAccessToken, SharedPrefsHelper.Companion.getSecureSharedPrefs().getString("thumbPrintPassword", null));
    }

    @Test
    public void passwordAddedToAnAccountMadeOnThisDeviceSignsIn() throws Exception {
        // The account is created with no password, only the SecureAccessToken "device-1".
        String reply = call("POST", "/account", "{\"EmailAddress\":\"" + EMAIL + "\",\"SecureAccessToken\":\"device-1\"}", null);
        String session = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("Result").get("SessionToken").getAsString();
        // The session token and "device-1" are stored as if this device had signed in, so the
        // launch below opens straight to HomeTabsFragment.
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor().putString("username", EMAIL).putString("sessionToken", session)
                .putString("secureAccessToken", "device-1").commit();
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        waitFor("HomeTabsFragment");
        openSettings();
        tap("Add password");
        waitFor("AddPasswordFragment");
        // AddPasswordFragment is drawn with Compose, so text is entered by invoking the SetText
        // action found through its semantics; the two empty lists are the AnnotatedString's span
        // and paragraph styles.
        semantics(SemanticsActions.INSTANCE.getSetText()).getAction()
                .invoke(new AnnotatedString(PASSWORD, Collections.emptyList(), Collections.emptyList()));
        AppStart.runUntil(() -> true, 1000);
        // The OnClick action is looked up after the text is set and the app has run, then invoked
        // to save.
        semantics(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        waitFor("SettingsFragment");
        closeApp();

        openSignIn();
        signIn(EMAIL, PASSWORD);
        assertEquals("HomeTabsFragment", FragmentNavigationManager.getCurrentFragmentName());
    }

    // Delete the account

    @Test
    public void deletedAccountCanNoLongerSignIn() throws Exception {
        createAccountOnBackend(EMAIL, PASSWORD);
        openSignIn();
        signIn(EMAIL, PASSWORD);
        openSettings();
        // "Delete account" is tapped twice: first the settings row, then the button of the same
        // label on DeleteAccountFragment.
        tap("Delete account");
        waitFor("DeleteAccountFragment");
        tap("Delete account");
        waitFor("DeleteAccountReasonsFragment");
        // With no reason chosen, the overlay over the delete button asks for one.
        AppStart.tap(activity.findViewById(R.id.invisibleDeleteMyAccountButton));
        // The dialog asking for a reason is dismissed with its positive button, and a reason is
        // chosen after it.
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        tap("No longer wear contacts");
        tap("Delete my account");
        // Deletion is confirmed with a code sent to EMAIL, through the same send-code and verify
        // screens as the code sign-in.
        typeTheCodeSentTo(EMAIL);
        waitFor("DeleteAccountReadyFragment");
        tap("Yes, delete my account");
        waitFor("DeleteAccountConfirmationFragment");
        AppStart.finish();

        openSignIn();
        signIn(EMAIL, PASSWORD);
        // After deletion the old credentials leave the app on SignInFragment, with App.customer
        // null.
        assertEquals("SignInFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertNull(App.customer);
    }

    // Helpers

    /** The app opened from a link as the system opens a mail's link: the VIEW intent resolved to the app's activity, a fresh launch. */
    @SuppressWarnings("unchecked")
    private void openLink(String url) throws Exception {
        // Any open app is closed first, so the link always starts a new launch.
        closeApp();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolves which activity answers a VIEW intent in the BROWSABLE category for this URL;
        // null means no manifest filter matches, and the assertion names the URL.
        ResolveInfo opener = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity opens " + url, opener);
        intent.setClassName(opener.activityInfo.packageName, opener.activityInfo.name);
        // The resolved class is built directly with the intent, and setup takes it through create,
        // start and resume; the controller is kept for closeApp.
        linkLaunch = Robolectric.buildActivity((Class<MyActivity>) Class.forName(opener.activityInfo.name), intent).setup();
        activity = linkLaunch.get();
        // Waits until any fragment is current, with a longer limit (30000) than the other waits.
        AppStart.runUntil(() -> FragmentNavigationManager.getCurrentFragmentName() != null, 30000);
    }

    private void closeApp() {
        if (linkLaunch != null) {
            // The activity is paused, stopped and destroyed in lifecycle order, then the field is
            // cleared so a later closeApp skips it.
            linkLaunch.pause().stop().destroy();
            linkLaunch = null;
        }
        // AppStart.finish runs in every case, covering apps opened through AppStart.launch.
        AppStart.finish();
    }

    /** Taps a control of another screen's layout by its id, once it shows with a size. */
    private static void click(int id) throws Exception {
        // The id is looked up only in the current fragment's view; requireView throws
        // IllegalStateException if that fragment has no view.
        AppStart.tap(FragmentNavigationManager.getCurrentFragment().requireView().findViewById(id));
    }

    private void tap(String text) throws Exception {
        // Taps the control showing this text within the activity field.
        AppStart.tap(activity, text);
    }

    private static void type(int id, String text) throws Exception {
        // If the id is not in the current fragment's view, findViewById gives null and the helper
        // fails rather than typing elsewhere.
        EditText field = FragmentNavigationManager.getCurrentFragment().requireView().findViewById(id);
        // The field is tapped first, as a user would, and then its text is set directly.
        AppStart.tap(field);
        field.setText(text);
    }

    /** Send-code screen: the email option; then the verification screen: the code the back end sent. */
    private void typeTheCodeSentTo(String email) throws Exception {
        waitFor("SignInSendCodeFragment");
        AppStart.tap(firstRadioButton((ViewGroup) FragmentNavigationManager.getCurrentFragment().requireView()));
        tap("Send me a code");
        waitFor("SignInCodeVerificationFragment");
        // lastSentTo is read only once the verification screen shows, after "Send me a code" was
        // tapped, so the code just sent is typed.
        type(R.id.pinEditText, backend.lastSentTo(email));
        tap("Verify code");
    }

    private static RadioButton firstRadioButton(ViewGroup group) {
        // Searches depth-first in child order and returns the first match, or null if the group
        // has none; for children [LinearLayout[TextView, radio A], radio B] it returns A.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            RadioButton found = child instanceof RadioButton ? (RadioButton) child
                    : child instanceof ViewGroup ? firstRadioButton((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The Compose host view inside the ComposeView. */
    private static View composeRoot(View view) {
        // Checks the view itself before its children; only ViewGroups are descended into, so any
        // other view without the interface gives null.
        if (view instanceof ViewRootForTest) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = composeRoot(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** On the Compose screen showing, the last node offering the action: the text field's SetText, the button's OnClick. */
    private <T> T semantics(SemanticsPropertyKey<T> action) {
        // The cast assumes a Compose host was found under the current fragment's view; if none is
        // found, host is null and the call fails.
        View host = composeRoot(FragmentNavigationManager.getCurrentFragment().requireView());
        // The search starts from the unmerged root, so each node's own configuration is checked,
        // not one merged from its children.
        return semantics(((ViewRootForTest) host).getSemanticsOwner().getUnmergedRootSemanticsNode(), action);
    }

    private static <T> T semantics(SemanticsNode node, SemanticsPropertyKey<T> action) {
        // The node's own value is taken first, and any child's match replaces it, so the last
        // match in pre-order wins; for a button offering OnClick inside a container also offering
        // it, the button's action is returned.
        T found = node.getConfig().contains(action) ? node.getConfig().get(action) : null;
        for (SemanticsNode child : node.getChildren()) {
            T inChild = semantics(child, action);
            found = inChild != null ? inChild : found;
        }
        return found;
    }

    /** The drawer (the toolbar's menu button), its Settings item. */
    private void openSettings() throws Exception {
        // Settings is reached through the drawer opened from the toolbar's menu button, then the
        // test waits for its fragment.
        AppStart.tapInDrawer(activity, "Settings");
        waitFor("SettingsFragment");
    }

    /** Landing → Returning → customer decision → Sign in. */
    private void openSignIn() throws Exception {
        // Each call is a new launch by package name, and activity is replaced with it.
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        tap("I have an account");
        waitFor("CustomerDecisionFragment");
        tap("Sign in");
        waitFor("SignInFragment");
    }

    private void signIn(String email, String password) throws Exception {
        // The screen is captured before the tap, so the error check below reads this sign-in
        // screen's field even once another fragment is current.
        View screen = FragmentNavigationManager.getCurrentFragment().requireView();
        type(R.id.signInEmailAddressEditText, email);
        type(R.id.signInPasswordEditText, password);
        AppStart.tap(activity.findViewById(R.id.signInButton)); // the screen's title says Sign in too
        // Stops when the app leaves SignInFragment (accepted) or the password error is set
        // (refused), with a limit of 10000.
        AppStart.runUntil(() -> !"SignInFragment".equals(FragmentNavigationManager.getCurrentFragmentName())
                || ((TextInputLayout) screen.findViewById(R.id.signInPasswordFloatLabel)).getError() != null, 10000);
        // Only a dialog still showing is closed, since the latest dialog may be one dismissed
        // earlier in the test.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            // A refused sign-in's message: the user closes it.
            AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        }
    }

    private void waitFor(String fragmentName) throws Exception {
        // Runs the app until the named fragment is current (limit 5000); the assertion reports the
        // fragment actually reached if the wait ends without it.
        AppStart.runUntil(() -> fragmentName.equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertEquals(fragmentName, FragmentNavigationManager.getCurrentFragmentName());
    }

    private String createAccountOnBackend(String email, String password) throws Exception {
        // The values go into the JSON unescaped, so an email or password containing a quote or
        // backslash would break the body.
        String json = "{\"EmailAddress\":\"" + email + "\",\"UserName\":\"" + email + "\",\"Password\":\"" + password + "\"}";
        return call("POST", "/account", json, null);
    }

    private String call(String method, String path, String json, String sessionToken) throws Exception {
        // The arguments are reordered for AppStart.call, which takes the URL, method, session
        // token, then body; a null token makes the call without a session.
        return AppStart.call(backend.getUrl() + path, method, sessionToken, json);
    }
}
