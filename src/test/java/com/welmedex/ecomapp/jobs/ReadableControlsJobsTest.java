/*
 * Checks how controls read and where they sit on signed-in screens: text contrast, staying inside
 * the screen width, vertical alignment, field order and input type. Each test calls signedIn,
 * which creates the customer on this test's BackendServer through ReorderRemindersJobsTest.signIn
 * and keeps the launched activity in the activity field that the test then reads. Positions are
 * compared in screen coordinates through top and right.
 */
package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.rest.RestSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** What a user reads on the controls: signs, descriptions, readable colours, order, toolbars. */
@RunWith(RobolectricTestRunner.class)
public class ReadableControlsJobsTest {

    private BackendServer backend;
    /**
     * Set by signedIn; each test calls it before touching any view.
     */
    private Activity activity;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        AppStart.finish();
        backend.stop();
    }

    /** Home: the wallet card's "Created" line reads against its pill, the cart button and SUBSCRIPTIONS tab lie inside the screen. */
    @Test
    public void homeShowsTheCreatedLineTheCartButtonAndEveryTab() throws Exception {
        signedIn();
        TextView created = activity.findViewById(R.id.rxWalletRxStatusTextView);
        assertTrue(created.getText().toString().startsWith("Created"));
        // The pill's colour is the default colour of its card background.
        int pill = ((CardView) activity.findViewById(R.id.rxWalletRxStatusCardView)).getCardBackgroundColor().getDefaultColor();
        // 4.5 to 1 is the usual minimum contrast for normal-size text.
        assertTrue(ColorUtils.calculateContrast(created.getCurrentTextColor(), pill) >= 4.5);
        int width = activity.getWindow().getDecorView().getWidth();
        // Right edges are measured on screen against the decor view's width; getTabAt(3) is the
        // fourth tab.
        assertTrue(right(AppStart.shownWithText(activity.getWindow().getDecorView(), "Cart")) <= width);
        assertTrue(right(((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(3).view) <= width);
    }

    /** Cart: the steppers show − and +, the bar is the primary colour and its button says Back; the lines lie above the total and Check out. */
    @Test
    public void cartShowsSignedSteppersAndItsLinesBeforeCheckOut() throws Exception {
        // Seeds come in path, body pairs: a card under /customer/payments and an address under
        // /order/shippingAddresses.
        signedIn("/customer/payments", CheckoutJobsTest.CARD, "/order/shippingAddresses", CheckoutJobsTest.ADDRESS);
        AppStart.tap(activity, "Cart");
        // Waits for both Check out and the minus sign, so the cart lines have loaded before they
        // are measured.
        AppStart.runUntil(() -> AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Check out")
                && AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("−"), 10000);
        ViewGroup lines = activity.findViewById(R.id.cartLineItemContainer);
        // Each pair is a sign and the button it belongs to; their vertical centres must match
        // exactly.
        for (String[] sign : new String[][]{{"−", "Decrease"}, {"+", "Increase"}}) {
            View word = AppStart.shownWithText(lines, sign[0]);
            View button = AppStart.shownWithText(lines, sign[1]);
            assertNotNull(sign[0], word);
            assertEquals(top(button) + button.getHeight() / 2, top(word) + word.getHeight() / 2);
        }
        // The bottom of the lines must not go past the top of the checkout card.
        assertTrue(top(lines) + lines.getHeight() <= top(activity.findViewById(R.id.upperCartCheckoutCard)));
        // 0xFF1565C0 is the fully opaque primary colour; the cast requires the bar's background to
        // be a ColorDrawable.
        assertEquals(0xFF1565C0, ((ColorDrawable) activity.findViewById(R.id.cartToolbar).getBackground()).getColor());
        AppStart.tap(activity, "Back");
        CheckoutJobsTest.waitForScreen("HomeTabsFragment");
    }

    /** Card form: the name's label keeps above the typed name as the number's does. */
    @Test
    public void cardFormLabelsLieAboveTheTypedValues() throws Exception {
        signedIn();
        AppStart.tap(activity.findViewById(R.id.toolbar_cart_button));
        AppStart.runUntil(() -> AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Continue"), 10000);
        AppStart.tap(activity, "Continue");
        CheckoutJobsTest.waitForScreen("SelectPaymentTypeFragment");
        AppStart.tap(activity, "Enter card manually");
        CheckoutJobsTest.waitForScreen("CreditCardDetailsFragment");
        EditText name = activity.findViewById(R.id.nameOnCardEditText);
        EditText number = activity.findViewById(R.id.creditCardNumberEditText);
        // Both fields are filled so their padding is compared with typed values in place.
        name.setText("Pat Lee");
        number.setText("4111111111111111");
        // Lets queued layout work from the text changes run before padding is read.
        AppStart.runUntil(() -> true, 500);
        // Equal total top padding means both labels take the same space above their values.
        assertEquals(number.getTotalPaddingTop(), name.getTotalPaddingTop());
    }

    /** UNiDAYS: email, then the hidden password, then the button. */
    @Test
    public void unidaysAsksEmailThenHiddenPasswordThenSignsIn() throws Exception {
        signedIn();
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.menu_item_unidays, 0);
        // The menu item was triggered directly, without opening the drawer.
        CheckoutJobsTest.waitForScreen("UnidaysSignInFragment");
        EditText password = activity.findViewById(R.id.unidays_password_edit_text);
        assertTrue(top(activity.findViewById(R.id.unidays_username_edit_text)) < top(password));
        assertTrue(top(password) < top(activity.findViewById(R.id.unidays_signin_button)));
        // Masking with TYPE_MASK_VARIATION drops the class and flags, leaving only the variation
        // to compare.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
    }

    private static int top(View view) {
        int[] at = new int[2];
        // Screen coordinates let views in different parents be compared with each other.
        view.getLocationOnScreen(at);
        return at[1];
    }

    private static int right(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0] + view.getWidth();
    }

    /** A signed-in customer with a prescription of brand 101 on the stand-in (and what else it is sent: path, body pairs). */
    private void signedIn(String... seeds) throws Exception {
        // The shared helper creates the signed-in customer on this test's backend and applies the
        // seeds.
        ReorderRemindersJobsTest.signIn(backend, seeds);
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
    }
}
