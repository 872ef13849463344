/*
 * Parses and compares the date strings used for bookings. timeOut and timeStart take a range
 * written as "start ~ end", keep the start through getDate, and count whole hours from the current
 * minute to it. isData compares two yyyy-MM-dd dates, getStr cuts a string to its first ten
 * characters, and getData rewrites yyyy-MM-dd as dd/MM/yyyy.
 */
package com.dalnoria.pcrpa.uitls;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * 判断開始時間是否在48小時之後
     */
    public static Boolean timeOut(String date) {


        String s = getDate(date);
        Boolean ret = false;
        // Formatting now and parsing it back drops seconds and milliseconds, so both instants are
        // whole minutes in the default time zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String f = df.format(new java.util.Date());
        try {
            java.util.Date d = df.parse(f);
            long l = df.parse(s).getTime() - d.getTime();
            // Day times 24 plus the leftover hours equals l divided by 3,600,000, truncated toward
            // zero; 49h30m gives 49 and 47h59m gives 47, so only the first returns true.
            long day = l / (24 * 60 * 60 * 1000);
            long hour = (l / (60 * 60 * 1000) - day * 24);
            hour = day * 24 + hour;
            if (hour >= 48) {
                ret = true;
            } else {
                ret = false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String getStr(String str) {
        // Empty input comes back unchanged; any other string shorter than ten characters makes
        // substring throw.
        if (str.equals("")) {

        } else {

            str = str.substring(0, 10);
        }

        return str;
    }

    /**
     * 判断結束日期不早於開始日期
     */
    public static Boolean isData(String startTime, String endTime) {

        Boolean ret = true;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            java.util.Date d = df.parse(startTime);
            long l = df.parse(endTime).getTime() - d.getTime();
            // Both dates parse to midnight, so an end before the start gives a negative day count
            // and false; a parse failure keeps true.
            long day = l / (24 * 60 * 60 * 1000);
            if (day < 0) {
                ret = false;
            } else {
                ret = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 取時間區間 "~" 前的開始時間
     */
    private static String getDate(String date) {

        // Without a "~" indexOf returns -1 and substring throws.
        date = date.substring(0, date.indexOf("~"));
        date = date.trim();
        return date;
    }

    /**
     * 返回出發时间差
     *
     * @return 0： >6 1: 3~6 2: <3
     */
    public static int timeStart(String date) {

        String s = getDate(date);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String f = df.format(new java.util.Date());
        try {
            java.util.Date d = df.parse(f);
            long l = df.parse(s).getTime() - d.getTime();
            long day = l / (24 * 60 * 60 * 1000);
            long hour = (l / (60 * 60 * 1000) - day * 24);
            hour = day * 24 + hour;
            // Four hours ahead returns 1, two hours returns 2, a start already passed gives
            // negative hours and also returns 2, and seven hours returns 0.
            if (hour <= 6) {

                if (hour <= 6 && hour >= 3) {
                    return 1;
                } else {
                    return 2;
                }

            } else {
                return 0;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails, so a bad date reports the same 0 as a start more than
        // six hours away.
        return 0;
    }

    public static String getData(String str) {


        if (str.length() == 10) {

            // Characters 0-3, 5-6 and 8-9 are read as year, month and day, whatever separators sit
            // between them.
            String date = str.substring(8, 10) + "/" + str.substring(5, 7) + "/" + str.substring(0, 4);
            return date;

        } else if (str.length() >= 10) {
            // Anything after the tenth character, such as a time part, is appended unchanged after
            // the rewritten date.
            String date = str.substring(8, 10) + "/" + str.substring(5, 7) + "/" + str.substring(0, 4);
            date = date + str.substring(10);
            return date;
        } else {

            return "";
        }

    }

}
