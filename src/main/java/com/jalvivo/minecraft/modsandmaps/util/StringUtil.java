package com.jalvivo.minecraft.modsandmaps.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StringUtil {

    /**
     * False when either string is null.
     */
    public static boolean containsIgnoreCase(String str, String search) {
        if (str == null || search == null) {
            return false;
        }
        return str.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT));
    }

    /**
     * Encodes text as one URL path segment: "My Map" gives "My%20Map".
     */
    public static String formatHttpUrl(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * The text with every case-insensitive occurrence of search coloured.
     */
    public static CharSequence highLightSearchText(String search, String text) {
        SpannableString spannable = new SpannableString(text);
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerSearch = search.toLowerCase(Locale.ROOT);
        int start = lowerText.indexOf(lowerSearch);
        while (start >= 0 && !lowerSearch.isEmpty()) {
            spannable.setSpan(new ForegroundColorSpan(Color.YELLOW), start, start + lowerSearch.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = lowerText.indexOf(lowerSearch, start + lowerSearch.length());
        }
        return spannable;
    }

    /**
     * 999 gives "999", 1250 gives "1.2K", 3400000 gives "3.4M"; null gives "0".
     */
    public static String likesToString(Integer likes) {
        if (likes == null) {
            return "0";
        }
        if (likes < 1000) {
            return String.valueOf(likes);
        }
        if (likes < 1000000) {
            return oneDecimal(likes / 1000.0) + "K";
        }
        return oneDecimal(likes / 1000000.0) + "M";
    }

    /**
     * Turns the escaped line breaks ("\n" written as two characters) of a description into real
     * ones.
     */
    public static String replaseJsonString(String text) {
        return text.replace("\\n", "\n");
    }

    /**
     * Size in kilobytes: 512 gives "512 KB", 1536 gives "1.5 MB".
     */
    public static String sizeToString(long sizeKb) {
        if (sizeKb < 1024) {
            return sizeKb + " KB";
        }
        return oneDecimal(sizeKb / 1024.0) + " MB";
    }

    /**
     * "a.png, b.png" gives {"a.png", "b.png"}; "" gives {""}.
     */
    public static String[] splitStringComma(String text) {
        return text.trim().split("\\s*,\\s*");
    }

    /**
     * Normalises a comma list of versions: "1.16,1.17 , 1.18" gives "1.16, 1.17, 1.18".
     */
    public static String versionToString(String version) {
        List<String> versions = new ArrayList<>();
        for (String part : splitStringComma(version)) {
            if (!part.isEmpty()) {
                versions.add(part);
            }
        }
        return String.join(", ", versions);
    }

    private static String oneDecimal(double value) {
        DecimalFormat format = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.DOWN);
        return format.format(value);
    }
}
