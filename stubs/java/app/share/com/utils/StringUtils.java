/*
 * Stand-in for app.share.com.utils.StringUtils of the shared app.share.com library (not available).
 */
package app.share.com.utils;

import java.util.Locale;

public class StringUtils {

    /** True for null or an object whose text is empty. */
    public static boolean isEmptyString(Object obj) {
        return obj == null || obj.toString().length() == 0;
    }

    /** The number with thousands commas: 12345 gives "12,345". */
    public static String getCommaNumber(int number) {
        return String.format(Locale.US, "%,d", number);
    }
}
