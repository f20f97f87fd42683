/*
 * Decides whether today is one of the special days listed in the gray_white_days string array
 * resource. Each entry is either a single day written as MM.dd, which matches in any year, or two
 * yyyy.MM.dd dates joined by a hyphen, which matches every day from the first through the last.
 * Entries are checked in order against the device clock, and the method returns at the first
 * match.
 */
package com.brameria.intelligentCommunity.easemob.common.utils;

import android.content.Context;

import com.brameria.intelligentCommunity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * 判断是否是特殊日期
     * */

    public static boolean isGrayWhiteDate(Context context){
        try {
            String[] dates = context.getResources().getStringArray(R.array.gray_white_days);
            for (String date:dates) {
                // An entry containing a hyphen is a range; if it does not split into exactly two
                // parts, it is skipped without matching.
                if (date.contains("-")){
                    //一段日期
                    String[] parts = date.split("-");
                    if (parts.length == 2) {
                        String firstDate = parts[0];
                        String lastDate = parts[1];
                        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
                        Date startDate = format.parse(firstDate);
                        Date endDate = format.parse(lastDate);
                        long start = startDate.getTime();
                        long end = endDate.getTime();
                        long now = System.currentTimeMillis();
                        // Parsed dates fall at local midnight, so adding one day in milliseconds
                        // keeps the whole last day inside the range; for example, a range whose
                        // two dates are equal covers that full day.
                        if (now >= start && now < end + 24 * 60 * 60 * 1000){
                            return true;
                        }
                    }
                }else {
                    // The pattern has no year, so the parsed year plays no part and only the month
                    // and day are compared with today's local date.
                    SimpleDateFormat format = new SimpleDateFormat("MM.dd");
                    Date date2 = format.parse(date);
                    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                    int currentMonth = calendar.get(calendar.MONTH);
                    int currentDay = calendar.get(calendar.DAY_OF_MONTH);
                    calendar.setTime(date2);
                    int monthB = calendar.get(calendar.MONTH);
                    int dayB = calendar.get(calendar.DAY_OF_MONTH);
                    if (currentMonth == monthB  && currentDay == dayB){
                        return true;
                    }
                }
            }
        } catch (ParseException e) {
            // A malformed entry ends the whole scan, so later entries are never checked and the
            // method returns false.
            e.printStackTrace();
        }
        return false;
    }


    private  static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private static boolean isSameDay(long dateInMillis) {
        Calendar today = Calendar.getInstance(UTC);
        int monthNow = today.get(Calendar.MONTH);
        int dayNow = today.get(Calendar.DAY_OF_MONTH);


        Calendar input = today;
        input.setTime(new Date(dateInMillis));
        int monthIn = input.get(Calendar.MONTH);
        int dayIn = input.get(Calendar.DAY_OF_MONTH);

        if (monthNow == monthIn && dayNow == dayIn){
            return true;
        }
        return false;
    }
}
