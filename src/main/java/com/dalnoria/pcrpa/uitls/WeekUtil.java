/*
 * Maps a yyyy-MM-dd string to a Chinese weekday label, returning "未知" when the text cannot be
 * parsed.
 */
package com.dalnoria.pcrpa.uitls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeekUtil {

    public static String dateToWeek(String datetime) {

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");

        String[] weekDays = {"週日", "週一","週二", "週三", "週四", "週五" ,"週六"};

        Calendar cal = Calendar.getInstance(); // 獲得一个日历

        Date datet = null;
        try {
            datet = f.parse(datetime);
            cal.setTime(datet);
        } catch (ParseException e) {
            e.printStackTrace();
            return "未知";
        }

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
        // weekDays directly and Sunday gives 0.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。

        if (w < 0)
            w = 0;

        return weekDays[w];
    }

}
