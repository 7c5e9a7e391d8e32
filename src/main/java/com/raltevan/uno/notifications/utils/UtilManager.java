/*
 * Static helpers that turn null-like strings into empty strings and convert between epoch
 * milliseconds, the yyyy-MM-dd HH:mm:ss text form and the dd-MM-yyyy display form.
 */
package com.raltevan.uno.notifications.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This class is to operate with util methods.
 */
public class UtilManager {


    /**
     * Parses milliSeconds as a decimal epoch value and returns it as a Date. Null or non-numeric
     * input throws NumberFormatException.
     */
    public static Date ConvertMilliSecondsToFormattedDate(String milliSeconds) {

        // Create a calendar object that will convert the date and time value in
        // milliseconds to some other format
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(milliSeconds));
        return calendar.getTime();

    }

    /**
     * @param data - string data
     * @return null /""/"null"/"" will returns ""
     * @description used to checkNull values
     */
    public static String chckStringNull(String data) {
        String temp = "";
        try {

            // The check ignores case, so "NULL" and "Null" also become an empty string.
            if (data == null || data.equalsIgnoreCase("null")
                    || data.equalsIgnoreCase("")) {
                return temp;
            }

            temp = data;
        } catch (Exception e) {
            temp = "";
        }
        return temp;
    }

    @SuppressLint("SimpleDateFormat")
    public static String convertLongDateToDateString(long millSeconds) throws NullPointerException {
        // Formats as dd-MM-yyyy in the English locale and the device time zone.
        Date conVertedDate = new Date(millSeconds);
        SimpleDateFormat formatter = new SimpleDateFormat(
                FROMDATEFORMAT, Locale.ENGLISH);
        return formatter.format(conVertedDate);
    }

    private static final String FROMDATEFORMAT = "dd-MM-yyyy";
    private final static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static Date convertStringToDate(String dateString)
            throws NullPointerException, ParseException {
        // Uses the default locale and time zone. Throws ParseException when the text does not
        // start with a value in this pattern.
        SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());

        Date d = f.parse(dateString);
        return d;

    }

    /**
     * Reformats a yyyy-MM-dd HH:mm:ss string as dd-MM-yyyy and drops the time.
     * NotificationFragment checks the form first with isValidDate.
     */
    public static String getDateTime(String departureDate) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date dateFromString = null;

        try {
            dateFromString = convertStringToDate(departureDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return format.format(dateFromString);
    }
}
