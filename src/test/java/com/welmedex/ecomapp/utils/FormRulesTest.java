/*
 * Checks, under Robolectric because the views and spans need Android classes, how screens format
 * values: DateFormatHelper's display patterns, its round trip through the server's /Date(...)/
 * string and its whole-day difference, the negative dollar strings of the discount and credit
 * rows, and InputUtils' error styling and URL encoding.
 */
package com.welmedex.ecomapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.Credit;
import com.welmedex.ecomapp.model.DayMonthYear;
import com.welmedex.ecomapp.model.Promotion;
import com.welmedex.ecomapp.utils.DateFormatHelper.DateFormatString;
import com.welmedex.ecomapp.view.CreditItemView;
import com.welmedex.ecomapp.view.DiscountItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The date, price and form-error rules the screens show their values with. */
@RunWith(RobolectricTestRunner.class)
public class FormRulesTest {

    /**
     * Month is one-based here, as "Mar" for 3 below shows, unlike the zero-based Calendar
     * constants used for the birthday.
     */
    private static DayMonthYear date(int year, int month, int day) {
        DayMonthYear date = new DayMonthYear();
        date.year = year;
        date.month = month;
        date.day = day;
        return date;
    }

    @Test
    public void datesShowInTheScreensPatterns() {
        // Date of birth field: fixed positions MM/DD/YYYY, read back with subSequence(6, 10).
        Calendar birthday = Calendar.getInstance();
        birthday.set(1990, Calendar.JULY, 4);
        String dob = DateFormatHelper.getFormattedDateFromDayMonthYear(new DayMonthYear(birthday), DateFormatString.DAY_MONTH_YEAR_WITH_SLASHES);
        assertEquals("07/04/1990", dob);
        // Zero-padded month and day keep the year at indexes 6 to 9 of 07/04/1990.
        assertEquals("1990", dob.substring(6, 10));
        // Next reorder date and subscription list.
        assertEquals("Mar 5, 2024", DateFormatHelper.getFormattedDateFromDayMonthYear(date(2024, 3, 5), DateFormatString.DAY_MONTH_YEAR_NO_SLASHES));
        assertEquals("Tuesday, Mar 5, 2024", DateFormatHelper.getFormattedDateFromDayMonthYear(date(2024, 3, 5), DateFormatString.DAY_OF_WEEK_NAME_MONTH_ABBREV_DAY_YEAR));
        // Snoozing adds days to the day field: April 28 + 7 days shows as May 5.
        assertEquals("May 5", DateFormatHelper.getFormattedDateFromDayMonthYear(date(2024, 4, 28 + 7), DateFormatString.DAY_MONTH_NO_SLASHES));
    }

    @Test
    public void cardExpiryRoundTripsThroughTheServersDateString() {
        // The add-card screen sends month 3 of 2027; checkout shows it back as MM/yyyy.
        String sent = DateFormatHelper.buildEpochDateString(3, 1, 2027);
        // Only the wrapper and its fixed suffix are checked here; the parses below check the value
        // itself by reading month and year back.
        assertTrue(sent.startsWith("/Date(") && sent.endsWith("-0600)/"));
        assertEquals("03/2027", DateFormatHelper.parseDateFromEpoch(sent, "MM/yyyy"));
        assertEquals("Mar, 2027", DateFormatHelper.parseDateFromEpoch(sent, "MMM, yyyy"));
        assertEquals(3, DateFormatHelper.convertMonthTextToDigit("Mar"));
        assertEquals("03", DateFormatHelper.getMonthFormattedString("3"));
        assertTrue(DateFormatHelper.isDateValid(sent));
        // A value in the right wrapper can still be rejected, and so can the empty string.
        assertFalse(DateFormatHelper.isDateValid("/Date(-62135596800000)/"));
        assertFalse(DateFormatHelper.isDateValid(""));
    }

    @Test
    public void daysBetweenCountsWholeDaysFromTheSecondToTheFirst() {
        long day = 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        // The extra second makes the gap a little over 14 days and still gives 14; half a day
        // gives 0 and three days back gives -3, so partial days are dropped and the sign follows
        // first minus second.
        assertEquals(14, DateFormatHelper.getDaysBetween(now + 14 * day + 1000, now));
        assertEquals(0, DateFormatHelper.getDaysBetween(now + day / 2, now));
        assertEquals(-3, DateFormatHelper.getDaysBetween(now - 3 * day, now));
    }

    @Test
    public void discountsAndCreditsShowAsNegativeDollars() {
        Context context = RuntimeEnvironment.getApplication();
        // The item views are built from this context, so its theme is set before they are created.
        context.setTheme(R.style.Theme_Contacts);

        Promotion promotion = new Promotion();
        promotion.description = "Spring Sale";
        promotion.discountAmount = 12.5;
        DiscountItemView discount = new DiscountItemView(context);
        discount.updateView(promotion);
        assertEquals("Spring Sale:", ((TextView) discount.findViewById(R.id.pricing_table_label_text_view)).getText().toString());
        assertEquals("-$12.50", ((TextView) discount.findViewById(R.id.pricing_table_value_text_view)).getText().toString());

        Credit credit = new Credit();
        credit.description = "Store credit";
        credit.creditAmount = -1234.5;
        CreditItemView creditView = new CreditItemView(context);
        creditView.updateView(credit);
        assertEquals("Store credit:", ((TextView) creditView.findViewById(R.id.creditItemNameTextView)).getText().toString());
        // The discount is stored positive and the credit negative, yet both show one leading
        // minus; the credit also gets a thousands separator.
        assertEquals("-$1,234.50", ((TextView) creditView.findViewById(R.id.creditItemPriceTextView)).getText().toString());
    }

    @Test
    public void formErrorsKeepTheirTextAndSearchTextIsUrlEncoded() {
        CharSequence error = InputUtils.formatError("Enter a 5-digit zip code");
        assertEquals("Enter a 5-digit zip code", error.toString());
        // The text is kept as given and exactly one ForegroundColorSpan is added to it.
        assertEquals(1, ((Spanned) error).getSpans(0, error.length(), ForegroundColorSpan.class).length);
        // Doctor search: the clinic name typed by the user goes into the query string.
        assertEquals("Eye+Care+%26+Co.", InputUtils.urlEncode("Eye Care & Co."));
        assertEquals("", InputUtils.urlEncode(null));
    }
}
