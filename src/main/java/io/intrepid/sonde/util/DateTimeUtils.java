/*
 * Converts between epoch milliseconds, Date, Calendar and date strings, treating stored timestamps
 * as ISO-8601 UTC text with a literal Z. Every formatter comes from createFormatter, which fixes
 * the English locale; methods that read or write UTC set the zone themselves, and the rest use the
 * device's default zone. Parse failures are mostly absorbed: depending on the method the result
 * falls back to the current time, 0 or an empty string. Among the parsers only parseDateToCalendar
 * lets ParseException escape.
 */
package io.intrepid.sonde.util;

import io.intrepid.sonde.SondeApplication;
import io.sonde.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateTimeUtils {

    private static final String UTC_ISO8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String YYYY_FORMAT = "yyyy";
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String SIMPLE_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String nowIsoUtc() {
        return formatUtc(UTC_ISO8601_FORMAT, currentTimeMillis());
    }

    /**
     * Truncates toward zero: 90 minutes gives 1, and a negative span of 90 minutes gives -1.
     */
    public static long hoursBetween(long afterMillis, long beforeMillis) {
        return TimeUnit.MILLISECONDS.toHours(afterMillis - beforeMillis);
    }

    /**
     * monthIndex indexes R.array.month_short_names from 0; an index out of range or any other
     * exception goes to m.a.a.b and yields null.
     */
    public static String getShortMonthName(int monthIndex) {
        try {
            return SondeApplication.getInstance().getApplicationContext().getResources()
                    .getStringArray(R.array.month_short_names)[monthIndex];
        } catch (Exception exc) {
            m.a.a.b("getShortMonthName : " + exc);
        }
        return null;
    }

    // format using time zone adjustments
    public static String formatLocal(String format, long timeMillis) {
        // getOffset at that instant includes daylight saving, and shifting the millis by it before
        // formatting in UTC prints local wall-clock time: 10:00 UTC with a +2 h offset (7200000
        // ms) prints 12:00.
        long offset = TimeZone.getDefault().getOffset(timeMillis);
        return formatUtc(format, timeMillis + offset);
    }

    /**
     * Reads ISO UTC text and prints it in the default zone in the given format; a ParseException
     * yields an empty string.
     */
    public static String convertUtcToLocal(String format, String dateUtc) {
        SimpleDateFormat displayFormatter = new SimpleDateFormat(format, Locale.ENGLISH);
        SimpleDateFormat isoFormatter = new SimpleDateFormat(UTC_ISO8601_FORMAT, Locale.ENGLISH);
        try {
            isoFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = isoFormatter.parse(dateUtc);
            if (d != null) {
                displayFormatter.setTimeZone(TimeZone.getDefault());
                return displayFormatter.format(d);
            }
        } catch (ParseException e) {
            m.a.a.a(e);
        }
        return "";
    }

    /**
     * month is Calendar's zero-based month and dayOfWeek a Calendar constant. Finds the first
     * matching day, then adds a week at a time until the month changes: if the first Monday of a
     * 30-day month is the 3rd, the list is 3, 10, 17, 24, and 24 plus 7 lands in the next month
     * and ends the loop.
     */
    public static ArrayList<Integer> getDayOfMonthsForWeekday(int year, int month, int dayOfWeek) {
        ArrayList<Integer> dateList = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, 1);

        // move to the first day of month that falls on the given dayOfWeek
        while (cal.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        dateList.add(cal.get(Calendar.DAY_OF_MONTH));

        while (true) {
            cal.add(Calendar.WEEK_OF_YEAR, 1);
            int currentMonth = cal.get(Calendar.MONTH);
            // break if cal is out of month
            if (currentMonth != month) {
                break;
            }
            cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
            dateList.add(cal.get(Calendar.DAY_OF_MONTH));
        }
        return dateList;
    }

    /**
     * No zone is set, so the date is read in the default zone at local midnight; a ParseException
     * reaches the caller.
     */
    public static Calendar parseDateToCalendar(String date) throws ParseException {
        SimpleDateFormat formatter = createFormatter(DATE_FORMAT);
        Date parsed = formatter.parse(date);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        return calendar;
    }

    /**
     * Carries over only the instant; the copy uses the default zone and locale whatever the source
     * used.
     */
    public static Calendar copyCalendar(Calendar calendar) {
        Calendar copy = Calendar.getInstance();
        copy.setTime(calendar.getTime());
        return copy;
    }

    /**
     * Any exception gives 0, the epoch instant itself, so callers can't tell a failure from that
     * time.
     */
    public static long parseIsoUtcToMillis(String utc) {
        SimpleDateFormat f = createFormatter(UTC_ISO8601_FORMAT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(utc).getTime();
        } catch (Exception e) {
            m.a.a.a(e);
        }
        return 0;
    }

    /**
     * Null, empty or unparseable input returns the current time rather than null.
     */
    public static Date parseIsoUtcToDate(String utcDate) {
        Date date = new Date();
        if (utcDate != null && !utcDate.isEmpty()) {
            SimpleDateFormat inputFormatter = createFormatter(UTC_ISO8601_FORMAT);
            inputFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                date = inputFormatter.parse(utcDate);
            } catch (ParseException e) {
                m.a.a.a(e);
            }
        }
        return date;
    }

    public static String formatUtc(String format, long timeMillis) {
        SimpleDateFormat f = createFormatter(format);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(timeMillis));
    }

    /**
     * A null format means SIMPLE_DATE_TIME_FORMAT; null or empty utc comes back as is. The output
     * formatter has no zone set, so it prints local time: 10:00:00Z at +2 h becomes 12:00:00, and
     * text that fails to parse prints the current time instead.
     */
    public static String reformatIsoUtc(String utc, String format) {
        if (format == null) {
            format = SIMPLE_DATE_TIME_FORMAT;
        }

        Date date = new Date();
        if (utc != null && !utc.isEmpty()) {
            // Parse UTC date
            SimpleDateFormat inputFormatter = createFormatter(UTC_ISO8601_FORMAT);
            inputFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                date = inputFormatter.parse(utc);
            } catch (ParseException e) {
                m.a.a.a(e);
            }
            utc = createFormatter(format).format(date);
        }
        return utc;
    }

    /**
     * Prints the UTC calendar date, which can differ from the local day: 01:00 local at +2 h is
     * 23:00 UTC on the previous day.
     */
    public static String formatDateUtc(Calendar calendar) {
        SimpleDateFormat f = createFormatter(DATE_FORMAT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(calendar.getTime());
    }

    /**
     * The UTC year, which around New Year's midnight can differ from the local one.
     */
    public static String currentYear() {
        return formatUtc(YYYY_FORMAT, currentTimeMillis());
    }

    public static String normalizeDateString(String dateStr) {
        if (dateStr == null) {
            return dateStr;
        }
        // Six zeros in a row make the whole string parse as an int and print again, dropping
        // leading zeros: 0000001 becomes 1; non-digits or values beyond int range throw
        // NumberFormatException.
        if (dateStr.contains("000000")) {
            dateStr = String.valueOf(Integer.parseInt(dateStr));
        } else if (dateStr.contains("-")) {
            // Keeps everything from index 6 on: abcde-fgh becomes fgh; fewer than 6 characters
            // throws StringIndexOutOfBoundsException.
            dateStr = dateStr.substring(6, dateStr.length());
        }
        return dateStr;
    }

    /**
     * Reads the text as UTC and rewrites it in the same pattern; null or empty comes back
     * unchanged, and unparseable text becomes the current time.
     */
    public static String normalizeDateTime(String dateTime) {
        Date date = new Date();
        if (dateTime != null && !dateTime.isEmpty()) {
            SimpleDateFormat inputFormatter = createFormatter(SIMPLE_DATE_TIME_FORMAT);
            inputFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                date = inputFormatter.parse(dateTime);
            } catch (ParseException e) {
                m.a.a.a(e);
            }
            // output uses the default time zone
            dateTime = createFormatter(SIMPLE_DATE_TIME_FORMAT).format(date);
        }
        return dateTime;
    }

    /**
     * The Calendar's zone is the default zone; its long name is given in English.
     */
    public static String getTimeZoneDisplayName() {
        Calendar c = Calendar.getInstance();
        TimeZone timeZone = c.getTimeZone();
        return timeZone.getDisplayName(Locale.ENGLISH);
    }

    public static String getTimeZoneId() {
        TimeZone timeZone = TimeZone.getDefault();
        String timeZoneId = timeZone.getID();
        return timeZoneId;
    }

    /**
     * Joins the first letter of each space-separated word of the default zone's long name in the
     * default locale: Central European Standard Time gives CEST.
     */
    public static String getTimeZoneInitials() {
        String timeZoneDisplayName = TimeZone.getDefault().getDisplayName();
        String[] words = timeZoneDisplayName.split(" ");

        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            sb.append(word.charAt(0));
        }
        return sb.toString();
    }

    /**
     * Locale.ENGLISH keeps month names and digits independent of the device language; a new
     * instance per call means no formatter is shared between threads. The zone stays the default
     * until a caller sets one.
     */
    public static SimpleDateFormat createFormatter(String format) {
        return new SimpleDateFormat(format, Locale.ENGLISH);
    }

}
