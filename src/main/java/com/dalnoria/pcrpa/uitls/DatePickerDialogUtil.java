/*
 * Shows a themed date picker seeded from a Calendar. It hands the chosen day to a DatePickerClak
 * callback as a zero-padded yyyy-MM-dd string.
 */
package com.dalnoria.pcrpa.uitls;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dalnoria.pcrpa.R;

import java.util.Calendar;

public class DatePickerDialogUtil {

    /**
     * Called once with the formatted date when the user sets a date in the dialog.
     */
    public interface  DatePickerClak{
        void getdate(String date);
    }

    /**
     * The Calendar's MONTH is passed as is, because the Calendar and the picker both count months
     * from 0.
     */
    public static void showDatePickerDialog(Activity activity, final DatePickerClak pickerClak, Calendar calendar) {
        // 直接创建一个DatePickerDialog对话框实例，并将它显示出来

        new DatePickerDialog(activity,R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker startDatePicker, int year,
                                  int monthOfYear, int dayOfMonth) {
                // 此处得到选择的时间，拼成 yyyy-MM-dd
                int month = monthOfYear + 1;
                String ys = year + "";
                // The picker's month is 0-based, hence the +1, and single digits get a leading
                // zero. For example, monthOfYear 2 and dayOfMonth 7 give "-03-07".
                String ms = (month < 10) ? "0" + month + "" : month + "";
                String ds = (dayOfMonth < 10) ? "0" + dayOfMonth + "" : dayOfMonth
                        + "";
                String chooseDate = ys + "-" + ms + "-" + ds;
                pickerClak.getdate(chooseDate);
            }
        }
                // 设置初始日期
                , calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

}
