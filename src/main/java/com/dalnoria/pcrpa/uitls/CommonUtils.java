/*
 * Collects static helpers for IDs, date text, SHA-1 hashing, dp conversion and decoding invoice
 * text. Each date helper builds a new SimpleDateFormat per call, which uses the default locale and
 * time zone. Most of them catch ParseException, print it and return null or a fallback.
 * getDateTimeStamp instead lets ParseException reach its caller.
 */
package com.dalnoria.pcrpa.uitls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * 工具类
 */
public class CommonUtils {


    /**
     * 获取简单的uuid
     *
     * @return UUID(去掉'-')
     */
    public static String getSimpleUUID() {
        UUID uuid = UUID.randomUUID();
        // Removes the four hyphens from the 36-character canonical form, leaving 32 lowercase hex
        // characters.
        String simpleUuid = uuid.toString().replace("-", "");
        return simpleUuid;
    }



    /**
     * 修改时间格式
     */
    @SuppressLint("SimpleDateFormat")
    public static String changeDateFormat(String date, String beforeFomat, String afterFomat) {
        // 格式化前的格式
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(beforeFomat);
        // 格式化后的格式
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(afterFomat);
        String format = null;
        try {
            // Parses with the first pattern and formats with the second, so text matching
            // yyyy-MM-dd comes back in yyyy/MM/dd form. On a parse failure, format stays null.
            format = simpleDateFormat2.format(simpleDateFormat1.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format;
    }
    /**
     * 获取当前时间 yyyy-MM-dd HH:mm:ss yyyy-MM-dd yyyyMMdd
     *
     * @param dataFormat 时间格式
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDateTime(String dataFormat) {

        SimpleDateFormat format = new SimpleDateFormat(dataFormat);
        String date = format.format(new Date(System.currentTimeMillis()));
        return date;
    }

    /**
     * Public and not final, so any caller can reassign it and change what getDateTimeStamp
     * accepts.
     */
    public static String DEFAULT_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getDateTimeStamp(String date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATETIME_FORMAT);
        // Returns epoch milliseconds as decimal text. Input that does not match
        // DEFAULT_DATETIME_FORMAT throws ParseException to the caller.
        long t = sdf.parse(date).getTime();
        return String.valueOf(t);
    }

    public static String DEFAULT_DATE_FORMAT = "yyyy/MM/dd";

    public static String DEFAULT_DATE_SERVER_FORMAT = "yyyy-MM-dd";

    /**
     * 当前时间加上指定分钟数后是否晚于现在
     *
     * @param dateMillis 未使用
     * @param dateSpace  分钟数
     */
    public static boolean compareWithMinutes(long dateMillis, int dateSpace) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, dateSpace);
        // Adds dateSpace minutes to one clock reading and compares the sum with a later reading. A
        // positive dateSpace gives true and a negative one gives false. Zero gives false, because
        // the later reading is never earlier than the first.
        long ts=calendar.getTimeInMillis();
        return ts > System.currentTimeMillis();
    }

    @SuppressLint("SimpleDateFormat")
    public static String getDateTime(String date, String dataFormat) {
        String result = null;
        SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat f2 = new SimpleDateFormat(dataFormat);
        try {
            // A null date formats the current time. Any other input must match yyyy-MM-dd
            // HH:mm:ss, or result stays null.
            if (date == null) {
                result = f2.format(new Date(System.currentTimeMillis()));
            } else {
                result = f2.format(f1.parse(date));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getDateEN(String date) {
        SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = "";
        try {
            // Round-trips the text through the same pattern. Default lenient parsing rolls
            // out-of-range fields over, so month 13 becomes January of the next year. Any
            // exception falls back to the current time.
            str = f1.format(f1.parse(date));
        } catch (Exception e) {
            str = f1.format(new Date());
        }
        return str;
    }

    /**
     * SHA1 加密
     */
    public static String SHA1(String strSrc) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // getBytes uses the platform default charset, so the digest of non-ASCII input depends
            // on that charset.
            md.update(strSrc.getBytes());
            byte[] digest = md.digest();
            StringBuffer strBuffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking to 0..255 stops negative bytes from sign-extending. Padding one-digit
                // values turns byte 0x0a into "0a", which keeps the 20-byte digest at 40 hex
                // characters.
                int digestInt = digest[i] & 0xff;
                String shaHex = Integer.toHexString(digestInt);
                if (shaHex.length() < 2) {
                    strBuffer.append(0);
                }
                strBuffer.append(shaHex);
            }
            return strBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returns an empty string only if the SHA-1 algorithm is unavailable.
            return "";
        }
    }


    /**
     * dp转 px
     */
    public static int dp2px(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().densityDpi;
        // Scales by densityDpi / 160 and adds 0.5 before truncating to round. For example, 10 dp
        // at 480 dpi gives 10 × 3 + 0.5, which becomes 30.
        return (int) (dp * (density / DisplayMetrics.DENSITY_DEFAULT) + 0.5f);
    }

    /**
     * 当前日期加上指定天数后是否晚于传入日期
     *
     * @param dateMillis 指定日期 毫秒时间戳
     * @param dateSpace  天数间隔
     * @return true 表示晚于
     */
    public static boolean compareDateNowAndAddDays(long dateMillis, int dateSpace) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dateSpace);
        // The second Calendar only carries dateMillis through unchanged. With dateSpace 7, the
        // result is true when dateMillis is less than seven days ahead of now.
        long ts=calendar.getTimeInMillis();
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(dateMillis));
        long tsGf=c.getTimeInMillis();
        return ts > tsGf;
    }


    /**
     * 解码 发票详细信息
     */
    public static String invoiceDetailDecode(String enCodeInvoiceDetail) {

        byte[] base64 = null;
        String invoiceDetail = "";

        try {
            //解码
            enCodeInvoiceDetail = URLDecoder.decode(enCodeInvoiceDetail, "UTF-8");
            base64 = Base64.decode(enCodeInvoiceDetail.getBytes(), Base64.DEFAULT);
            // The bytes become text in the platform default charset. Malformed Base64 makes
            // Base64.decode throw IllegalArgumentException, which the UnsupportedEncodingException
            // catch does not handle.
            invoiceDetail = new String(base64);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return invoiceDetail;
    }

    public static String dateToStamp() {
        // Current epoch milliseconds as decimal text, the same form getDateTimeStamp returns.
        return String.valueOf(System.currentTimeMillis());
    }
}
