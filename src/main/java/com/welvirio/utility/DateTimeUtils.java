/*
 * Each public method hands its pattern to format, which parses the text through parse and prints
 * it in the default locale and time zone. parse first normalises the separator, zone suffix and
 * fraction, then parses strictly against SERVER_FORMAT, falling back to a bare yyyy-MM-dd date at
 * UTC midnight. Formatters are created per call, since SimpleDateFormat is not thread-safe.
 */
package com.welvirio.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns server dates into display text in the device's time zone. The server sends UTC dates as
 * yyyy-MM-dd'T'HH:mm:ss, optionally with fractional seconds and a trailing Z or offset; a space in
 * place of the T is also accepted. Text that cannot be parsed is returned unchanged, and null
 * becomes "", so no method returns null.
 */
public class DateTimeUtils {

    private static final String SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Matches a trailing offset written as +05:30 or +0530.
     */
    private static final Pattern OFFSET = Pattern.compile("([+-])(\\d{2}):?(\\d{2})$");

    /**
     * Notification time, e.g. "03 May 2024, 09:30 AM" (callers upper-case it).
     */
    public static String convertDateNotification(String utcDate) {
        return format(utcDate, "dd MMM yyyy, hh:mm a");
    }

    /**
     * Date of a review or gallery item, e.g. "03 May 2024".
     */
    public static String convertUtcToLocal(String utcDate) {
        return format(utcDate, "dd MMM yyyy");
    }

    /**
     * Full local date and time. The result parses with "dd/MM/yy, hh:mm:ss aa" in the default
     * locale, which CountdownListActivity relies on for sorting.
     */
    public static String convertTimeUtcToLocal(String utcDate) {
        return format(utcDate, "dd/MM/yy, hh:mm:ss aa");
    }

    /**
     * Date a note was last edited, e.g. "03 May 2024, 09:30 AM".
     */
    public static String convertDate(String utcDate) {
        return format(utcDate, "dd MMM yyyy, hh:mm aa");
    }

    private static String format(String utcDate, String pattern) {
        if (utcDate == null) {
            return "";
        }
        Date date = parse(utcDate);
        if (date == null) {
            return utcDate;
        }
        SimpleDateFormat output = new SimpleDateFormat(pattern, Locale.getDefault());
        output.setTimeZone(TimeZone.getDefault());
        return output.format(date);
    }

    /**
     * Parses a server date as UTC unless it names its own offset; null when it is not a date.
     */
    private static Date parse(String value) {
        // Example: "2024-05-03 09:30:00+05:30" becomes "2024-05-03T09:30:00+05:30".
        String text = value.trim().replace(' ', 'T');
        TimeZone zone = TimeZone.getTimeZone("UTC");
        if (text.endsWith("Z") || text.endsWith("z")) {
            text = text.substring(0, text.length() - 1);
        } else if (text.length() > 19) {
            Matcher matcher = OFFSET.matcher(text);
            // Requiring the match to start at index 19 or later keeps it after the seconds. The
            // example gives zone GMT+05:30 and the text "2024-05-03T09:30:00", which is 04:00 UTC.
            if (matcher.find() && matcher.start() >= 19) {
                zone = TimeZone.getTimeZone("GMT" + matcher.group(1) + matcher.group(2) + ":" + matcher.group(3));
                text = text.substring(0, matcher.start());
            }
        }
        // Fractional seconds are dropped; SimpleDateFormat would read ".5" as 5 ms.
        text = text.replaceFirst("\\.\\d*$", "");
        SimpleDateFormat input = new SimpleDateFormat(SERVER_FORMAT, Locale.US);
        input.setTimeZone(zone);
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over.
        input.setLenient(false);
        try {
            return input.parse(text);
        } catch (ParseException e) {
            return parseDateOnly(text);
        }
    }

    private static Date parseDateOnly(String text) {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        input.setTimeZone(TimeZone.getTimeZone("UTC"));
        input.setLenient(false);
        try {
            // Only exact ten-character text is tried; anything else, such as "2024-05-03T09",
            // gives null, so format returns the input unchanged.
            return text.length() == 10 ? input.parse(text) : null;
        } catch (ParseException e) {
            return null;
        }
    }
}
