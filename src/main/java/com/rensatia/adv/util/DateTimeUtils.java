/*
 * Formats epoch milliseconds as date or clock text, and gates periodic work by comparing the
 * current time with a last-run time stored in preferences under a key the caller gives. The
 * 24-hour and 12-hour gates write the current time whenever they return true, so asking also
 * claims the next window; the 8-hour gate only reads the stored time. A stored -1 counts as never
 * run, and a stored time that is not earlier than now also lets the work run.
 */
package com.rensatia.adv.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.util.common.AppPreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateTimeUtils {

    /**
     * @param calendar Calendar Object
     * @return String: MM-dd-yyyy Format Formatted Date String
     */
    public static String formatDateForBrowseInfoSessionSorting(Calendar calendar) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    /**
     * @return true/false
     * Checks if it has been more than 24 hours since last App Update Check
     */
    public static boolean allowToCheckVersionUpdate(Context mContext) {
        return checkIf24HoursPassed(mContext, "Last App Update check Time");
    }

    /**
     * @return true/false
     * Checks if it has been more than 24 hours since last Prospect Refresh List Call
     */
    public static boolean allowToCheckProspectListRefresh(Context mContext) {
        return checkIf24HoursPassed(mContext, "key_last_prospect_list_refresh_time");
    }

    /**
     * @return true/false
     * Checks if it has been more than 8 hours
     */
    public static boolean allowToFetchRecommendations(Context mContext) {
        return checkIf8HoursPassed(mContext, "Last Recommendations Update Time");
    }

    /**
     * Reads the key with -1 as default. Returns false only when the saved time is earlier and at
     * most 86400 seconds old, so exactly 24 hours still blocks and 86401 seconds passes. Otherwise
     * it commits the current time synchronously and returns true.
     */
    public static boolean checkIf24HoursPassed(Context mContext, String preferenceKey) {
        long savedTimeMillis = ApplicationController.getAppWidePreferences().getLong(
                preferenceKey,
                -1);

        if (savedTimeMillis != -1) {
            Calendar lastCheckDateInfoCal = Calendar.getInstance();
            lastCheckDateInfoCal.setTimeInMillis(savedTimeMillis);

            Calendar todayCal = Calendar.getInstance();

            if (lastCheckDateInfoCal.before(todayCal)) {
                long diff = todayCal.getTimeInMillis() - lastCheckDateInfoCal.getTimeInMillis();

                if (TimeUnit.MILLISECONDS.toSeconds(diff) <= 24 * 60 * 60) {
                    return false;
                }

            }

        }

        // Save current time
        ApplicationController.getAppWidePreferences().edit().putLong(
                preferenceKey,
                Calendar.getInstance().getTimeInMillis()).commit();

        return true;
    }

    /**
     * Never saves a time. toHours truncates, so 7 h 59 min gives 7 and blocks, while exactly 8 h
     * passes.
     */
    public static boolean checkIf8HoursPassed(Context mContext, String preferenceKey) {
        long savedTimeMillis = AppPreference.getLong(mContext, preferenceKey);
        if (savedTimeMillis != -1) {
            Calendar lastCheckDateInfoCal = Calendar.getInstance();
            lastCheckDateInfoCal.setTimeInMillis(savedTimeMillis);
            Calendar todayCal = Calendar.getInstance();
            if (lastCheckDateInfoCal.before(todayCal)) {
                long diff = todayCal.getTimeInMillis() - lastCheckDateInfoCal.getTimeInMillis();
                if (TimeUnit.MILLISECONDS.toHours(diff) < 8) {
                    return false;
                }

            }
        }
        return true;
    }

    /**
     * @return true/false
     * Checks if it has been more than 12 hours since last update
     */
    public static boolean allowToProspectDownloadLinkUpdate(Context mContext) {
        return checkIfSevenDaysPassed(mContext, "last_prospect_download_link_update_time");
    }

    /**
     * Blocks while the saved time is earlier and at most 12 hours (43200 seconds) old. Otherwise
     * it stores now through AppPreference.saveNum and returns true.
     */
    public static boolean checkIfSevenDaysPassed(Context mContext, String preferenceKey) {
        long savedTimeMillis = AppPreference.getNum(mContext, preferenceKey);
        if (savedTimeMillis != -1) {
            Calendar lastCheckDateInfoCal = Calendar.getInstance();
            lastCheckDateInfoCal.setTimeInMillis(savedTimeMillis);
            Calendar todayCal = Calendar.getInstance();
            if (lastCheckDateInfoCal.before(todayCal)) {
                long diff = todayCal.getTimeInMillis() - lastCheckDateInfoCal.getTimeInMillis();
                if (TimeUnit.MILLISECONDS.toSeconds(diff) <= 12 * 60 * 60) {
                    return false;
                }

            }
        }

        // Save current time
        AppPreference.saveNum(mContext, Calendar.getInstance().getTimeInMillis(), preferenceKey);

        return true;
    }


    @SuppressLint("SimpleDateFormat")
    public static String convertTimeToDate(String milliseconds) {
        // A null argument returns the empty string, and non-numeric text makes parseLong throw
        // NumberFormatException. The output uses the device time zone, a 12-hour clock and English
        // AM/PM.
        String myDate = "";
        if (milliseconds != null) {
            long val = Long.parseLong(milliseconds);

            Date date1 = new Date(val);
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy hh:mm a",
                    Locale.ENGLISH);
            myDate = sdf.format(date1);

        }

        return myDate;

    }

    /**
     * %tT prints the value as a clock time in the default zone, and subtracting the raw offset
     * cancels that shift, so 3723000 ms shows 01:02:03. Only the time of day is printed, so 25
     * hours wraps to 01:00:00.
     */
    public static String convertTimeToHumanReadableDuration(long milliseconds) {
        return String.format(Locale.getDefault(), "%tT", milliseconds - TimeZone.getDefault().getRawOffset());
    }

    @SuppressLint("SimpleDateFormat")
    public static String convertTimeToDate(Long milliseconds, String format) {
        // The Long is turned into text and parsed back, so a null argument becomes "null" and
        // throws NumberFormatException.
        long val = Long.parseLong(milliseconds + "");

        Date date1 = new Date(val);
        SimpleDateFormat sdf = new SimpleDateFormat(format,
                Locale.ENGLISH);
        return sdf.format(date1);
    }

    public static Long getLast30DaysTimeInMilis() {

        Calendar calendar = Calendar.getInstance();
        // Subtracts 30 calendar days in the local zone and keeps the time of day, so across a
        // daylight-saving change the span is not exactly 30 times 24 hours.
        calendar.add(Calendar.DATE, -30);
        return calendar.getTimeInMillis();
    }

}
