/* Stand-in for the web framework's date helper (SimpleDateFormat patterns). */
package jspeed.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHelper {
    public static String format(Date d, String pattern) {
        return new SimpleDateFormat(pattern).format(d);
    }

    public static String format(String date, String fromPattern, String toPattern) throws Exception {
        return format(new SimpleDateFormat(fromPattern).parse(date), toPattern);
    }

    public static String currentTime(String pattern) {
        return format(new Date(), pattern);
    }
}
