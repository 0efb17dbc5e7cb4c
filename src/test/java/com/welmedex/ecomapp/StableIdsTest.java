/*
 * Checks that fixed numeric resource ids resolve to the expected names through the running app's
 * Resources. It also checks that the generated R constants, and one string looked up through them,
 * agree with those names.
 */
package com.welmedex.ecomapp;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ids that R.java gives keep their values in the running app. */
@RunWith(RobolectricTestRunner.class)
public class StableIdsTest {
    @Test
    public void givenIdsKeepTheirValues() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The ids are written in hex on some lines and in decimal on others; both are plain int
        // literals, and each must name exactly the resource given.
        assertEquals("com.welmedex.ecomapp:anim/fade_in", res.getResourceName(0x7f010021));
        assertEquals("com.welmedex.ecomapp:color/accent_gray_dark", res.getResourceName(0x7f060019));
        assertEquals("com.welmedex.ecomapp:drawable/guarantee_banner_rounded", res.getResourceName(2131230972));
        assertEquals("com.welmedex.ecomapp:id/accessoryQuantityStepperContainer", res.getResourceName(0x7f0a0057));
        assertEquals("com.welmedex.ecomapp:string/sign_in", res.getResourceName(2131952700));
        assertEquals("com.welmedex.ecomapp:style/Theme.Contacts", res.getResourceName(2132017765));
        // This repeats the literal from the fade_in lookup above, so the generated constant and
        // the runtime name must match the same number.
        assertEquals(0x7f010021, R.anim.fade_in);
        assertEquals("Sign in", res.getString(R.string.sign_in));
    }
}
