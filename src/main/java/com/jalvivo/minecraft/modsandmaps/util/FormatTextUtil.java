/*
 * Formats dates, byte counts and prices as display strings.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class FormatTextUtil {
    /**
     * Abbreviated month, day and year in the device locale; time is epoch milliseconds.
     */
    public static String getFormatDate(long time) {
        SimpleDateFormat df = new SimpleDateFormat("MMM dd yyyy", Locale.getDefault());
        return df.format(time);
    }

    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Picks the 1024-based unit: 1536 gives log10(1536)/log10(1024) ≈ 1.06, so group 1 and
        // "1.5 KB".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static String priceToString(float price) {
        String s = String.valueOf(price);
        String[] str = s.split("[.]");
        // Truncates or pads the digits after the dot to two without rounding: 3.5 gives "3.50" and
        // 2.125 gives "2.12".
        String sub = str[1];

        if (sub.length() > 2)
            sub = sub.substring(0, 2);
        else if (sub.length() < 1)
            sub = "00";
        else if (sub.length() < 2)
            sub += "0";

        return str[0] + "." + sub;
    }
}
