/*
 * Turns a past Date into a localized "N units ago" string from plural resources, using the
 * whole-second difference from the current time. It picks the largest unit whose next threshold
 * has not been reached, with a month counted as four weeks and a year as twelve such months.
 */
package com.ixralia.qinxin.util;

import android.content.Context;
import android.content.res.Resources;

import com.ixralia.qinxin.R;

import java.util.Calendar;
import java.util.Date;

public class FuzzyDateTimeFormatter {
    private static final int SECONDS = 1;
    private static final int MINUTES = 60 * SECONDS;
    private static final int HOURS = 60 * MINUTES;
    private static final int DAYS = 24 * HOURS;
    private static final int WEEKS = 7 * DAYS;
    private static final int MONTHS = 4 * WEEKS;
    private static final int YEARS = 12 * MONTHS;

    public static String getTimeAgo(Context context, Date date) {
    	
        int beforeSeconds = (int) (date.getTime() / 1000); 
        int nowSeconds = (int) ( Calendar.getInstance().getTimeInMillis() / 1000 ); 
        int timeDifference = (nowSeconds - beforeSeconds);

        Resources res = context.getResources();

        // Each branch divides by its unit with integer division, e.g. 7,500 seconds is below DAYS
        // (86,400) and gives 7500 / 3600 = 2 hours; that count is both the plural selector and the
        // format argument.
        if (timeDifference < MINUTES) {
            return res.getQuantityString(R.plurals.fuzzydatetime__seconds_ago, timeDifference, timeDifference);
            
        } else if (timeDifference < HOURS) {
            return res.getQuantityString(R.plurals.fuzzydatetime__minutes_ago, timeDifference / MINUTES, timeDifference / MINUTES);
            
        } else if (timeDifference < DAYS) {
            return res.getQuantityString(R.plurals.fuzzydatetime__hours_ago, timeDifference / HOURS, timeDifference / HOURS);
            
        } else if (timeDifference < WEEKS) {
            return res.getQuantityString(R.plurals.fuzzydatetime__days_ago, timeDifference / DAYS, timeDifference / DAYS);
            
        } else if (timeDifference < MONTHS) {
            return res.getQuantityString(R.plurals.fuzzydatetime__weeks_ago, timeDifference / WEEKS, timeDifference / WEEKS);
            
        } else if (timeDifference < YEARS) {
            return res.getQuantityString(R.plurals.fuzzydatetime__months_ago, timeDifference / MONTHS, timeDifference / MONTHS);
            
        } else {
            // YEARS is 12 × 4 × 7 × 86,400 = 29,030,400 seconds, which is 336 days, so anything at
            // least 336 days old is shown in years.
            return res.getQuantityString(R.plurals.fuzzydatetime__years_ago, timeDifference / YEARS, timeDifference / YEARS);
        }
    }
}
