/*
 * Checks the date helpers in DateUtils2 and DateTimeUtils: age around a birthday, local formatting
 * in a fixed zone, the month days falling on a weekday, and ordinal suffixes.
 */
package io.intrepid.sonde.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // SondeApplication is not in the build yet
public class DateUtils2Test {

    @Test
    public void ageDropsByOneUntilThisYearsBirthday() {
        // A birthday tomorrow has not yet been reached this year, while one yesterday has, so the
        // two ages differ by one.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        int year = Calendar.getInstance().get(Calendar.YEAR) - 30;

        // Adding the year difference keeps the thirty-year gap across a year boundary; on 31
        // December, for example, tomorrow is next year, so the birth year moves up by one as well.
        assertEquals(29, DateUtils2.calculateAge(year + (tomorrow.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR)),
                tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH)));
        assertEquals(30, DateUtils2.calculateAge(year + (yesterday.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR)),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void localTimeTakesTheZonesOffsetOnThatDayAndWeekdaysStartAtTheFirstOfTheMonth() {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        // The default zone and locale are JVM-wide, so they are restored in finally even if an
        // assertion fails.
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            Locale.setDefault(Locale.UK);
            // 1610712000000 ms is 2021-01-15 12:00 UTC; New York is UTC−5 in January, which gives
            // 07:00.
            assertEquals("2021-01-15 07:00", DateTimeUtils.formatLocal("yyyy-MM-dd HH:mm", 1610712000000L));
            // 1 January 2021 was a Friday, so the first Sunday is the 3rd and the rest follow
            // every 7 days up to the 31st.
            assertEquals(Arrays.asList(3, 10, 17, 24, 31), DateTimeUtils.getDayOfMonthsForWeekday(2021, Calendar.JANUARY, Calendar.SUNDAY));
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }

    @Test
    public void teensTakeThButOtherDaysFollowTheirLastDigit() {
        assertEquals("st", DateUtils2.getOrdinalSuffix(21));
        // 11 and 12 end in 1 and 2 but take th, while 21 and 23 follow their last digit.
        assertEquals("th", DateUtils2.getOrdinalSuffix(11));
        assertEquals("th", DateUtils2.getOrdinalSuffix(12));
        assertEquals("rd", DateUtils2.getOrdinalSuffix(23));
        assertEquals("th", DateUtils2.getOrdinalSuffix(30));
    }
}
