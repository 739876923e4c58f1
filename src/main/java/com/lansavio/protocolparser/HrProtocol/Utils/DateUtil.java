/*
 * Formats dates to text, and parses text back into dates, using a SimpleDateFormat pattern the
 * caller passes in.
 */
package com.lansavio.protocolparser.HrProtocol.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * 按格式输出日期
     */
    public static String formatGetDay(Date date, String format) {
        // Builds a new SimpleDateFormat on every call, so no formatter is shared between callers.
        // The default locale and time zone apply.
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * 按格式把字符串解析成日期
     */
    public static Date strFormatToDate(String str, String format) throws ParseException {
        // Throws ParseException when the start of the text does not match the pattern. Any text
        // after the matched part is ignored.
        return new SimpleDateFormat(format).parse(str);
    }
}
