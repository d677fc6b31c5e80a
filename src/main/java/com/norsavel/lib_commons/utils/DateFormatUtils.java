package com.norsavel.lib_commons.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates between the server's ("CN") forms and the English forms shown on screen.
 * CN forms: "yyyy-MM-dd HH:mm:ss" (date and time), "yyyy-MM-dd" (date), "yyyy-MM" (month).
 * English forms: "dd MMM yyyy HH:mm:ss", "dd MMM yyyy" and "MMMM yyyy" (e.g. "05 Jan 2024",
 * "January 2024").
 * A text that can't be read is handed back unchanged by the String converters; the parsers then
 * give null.
 */
public class DateFormatUtils {
    private static final String CN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String CN_DATE = "yyyy-MM-dd";
    private static final String CN_MONTH = "yyyy-MM";
    private static final String EN_DATE_TIME = "dd MMM yyyy HH:mm:ss";
    private static final String EN_DATE = "dd MMM yyyy";
    private static final String EN_MONTH = "MMMM yyyy";

    private static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /** Reads the text with the pattern from its start; trailing text is ignored. Null if it can't. */
    private static Date parse(String text, String pattern) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** True when the CN text carries a time after its date ("yyyy-MM-dd HH:mm..."). */
    private static boolean hasTime(String text) {
        return text != null && text.trim().length() > 10 && text.trim().charAt(10) == ' ';
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" (a "HH:mm" or missing time is read too) to "dd MMM yyyy HH:mm:ss".
     */
    public static String CNStr2ENStr(String cnStr) {
        Date date = CN2Date(cnStr);
        return date == null ? cnStr : format(date, EN_DATE_TIME);
    }

    /**
     * "yyyy-MM-dd" (any time after it is dropped) to "dd MMM yyyy".
     */
    public static String CNStr2ENStrNoTime(String cnStr) {
        Date date = parse(cnStr, CN_DATE);
        return date == null ? cnStr : format(date, EN_DATE);
    }

    /**
     * A CN date, with or without time, to the English form of the same kind: "2024-01-05 08:30:00"
     * gives "05 Jan 2024 08:30:00", "2024-01-05" gives "05 Jan 2024".
     */
    public static String CnStr2EnStr(String cnStr) {
        return hasTime(cnStr) ? CNStr2ENStr(cnStr) : CNStr2ENStrNoTime(cnStr);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to a Date; a shorter time ("HH:mm") or a date alone is read too.
     */
    public static Date CN2Date(String cnStr) {
        Date date = parse(cnStr, CN_DATE_TIME);
        if (date == null) {
            date = parse(cnStr, "yyyy-MM-dd HH:mm");
        }
        if (date == null) {
            date = parse(cnStr, CN_DATE);
        }
        return date;
    }

    /**
     * "yyyy-MM" (anything after it is ignored) to the first day of that month.
     */
    public static Date CN2DateYYMM(String cnStr) {
        return parse(cnStr, CN_MONTH);
    }

    /** A Date as "yyyy-MM-dd HH:mm:ss". */
    public static String Date2CNStr(Date date) {
        return format(date, CN_DATE_TIME);
    }

    /** A Date as "yyyy-MM-dd HH:mm:ss", the form the date pickers store and send. */
    public static String DatetoCNDate(Date date) {
        return format(date, CN_DATE_TIME);
    }

    /** A Date's month as "yyyy-MM". */
    public static String Date2CNStrYYMM(Date date) {
        return format(date, CN_MONTH);
    }

    /** A Date's month as "yyyy-MM". */
    public static String DatetoCnDateYYMM(Date date) {
        return format(date, CN_MONTH);
    }

    /** A Date's month in English, "MMMM yyyy" (e.g. "January 2024"). */
    public static String DatetoEnDateYYMM(Date date) {
        return format(date, EN_MONTH);
    }

    /** A Date in English without time, "dd MMM yyyy". */
    public static String DatetoEnDateNo(Date date) {
        return format(date, EN_DATE);
    }

    /** A Date in English with time, "dd MMM yyyy HH:mm:ss" (the photo time stamp). */
    public static String CNDateStrTOENDate(Date date) {
        return format(date, EN_DATE_TIME);
    }

    /**
     * A server date ("yyyy-MM-dd", with or without time) in English without time, "dd MMM yyyy";
     * "" for an empty one.
     */
    public static String FormatDate(String cnStr) {
        if (cnStr == null || cnStr.trim().isEmpty()) {
            return "";
        }
        return CNStr2ENStrNoTime(cnStr);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" (device time zone) to ISO 8601 with the zone offset, e.g.
     * "2023-01-04T16:05:14+08:00".
     */
    public static String getISO8601Timestamp(String cnStr) {
        Date date = CN2Date(cnStr);
        return date == null ? cnStr : format(date, "yyyy-MM-dd'T'HH:mm:ssXXX");
    }

    /** The date part, "yyyy-MM-dd", of "yyyy-MM-dd HH:mm:ss". */
    public static String getYYMMDD(String cnStr) {
        Date date = CN2Date(cnStr);
        return date == null ? cnStr : format(date, CN_DATE);
    }

    /** The time part, "HH:mm:ss", of "yyyy-MM-dd HH:mm:ss". */
    public static String getHHMMSS(String cnStr) {
        Date date = CN2Date(cnStr);
        return date == null ? cnStr : format(date, "HH:mm:ss");
    }
}
