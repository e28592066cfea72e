package com.peltera.watchface.faceie.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date as the lines the face shows: the day of the week, then the month and day. A
 * dateFormat of 0 puts the day before the month ("17 Dec"), any other value the month first
 * ("Dec 17"). Abbreviated names are short ("Thu", "Dec"), others full ("Thursday", "December").
 */
public class DateFormatter {

    private int lines;
    private int format;
    private boolean abbreviated;

    public DateFormatter(int lines, int format, boolean abbreviated) {
        this.lines = lines;
        this.format = format;
        this.abbreviated = abbreviated;
    }

    public String[] getDateStringArray() {
        Date date = new Date();
        String dayOfWeek = new SimpleDateFormat(abbreviated ? "EEE" : "EEEE", Locale.getDefault()).format(date);
        String month = abbreviated ? "MMM" : "MMMM";
        String monthAndDay = new SimpleDateFormat(format == 0 ? "d " + month : month + " d", Locale.getDefault()).format(date);
        if (lines == 1) {
            return new String[]{dayOfWeek + " " + monthAndDay, ""};
        }
        return new String[]{dayOfWeek, monthAndDay};
    }
}
