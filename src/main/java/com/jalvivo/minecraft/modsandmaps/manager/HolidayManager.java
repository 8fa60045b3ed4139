/*
 * Normalizes the remote holiday name by lower-casing and trimming it, then maps it to one of four
 * known names or to a layout type.
 */
package com.jalvivo.minecraft.modsandmaps.manager;

import com.jalvivo.minecraft.modsandmaps.util.HolidayType;

public class HolidayManager {
    static String CHRISTMAS = "christmas";
    static String HALLOWEEN = "halloween";
    static String EASTER = "easter";
    static String SUMMER = "summer";
    public static String holiday = "";
    public static String getHoliday(){
        // Also stores the normalized remote value in the public field, even when it is not a known
        // name. For example, " Easter " becomes "easter" and is returned, while an unknown name
        // returns "".
        holiday = FirebaseRemoteConfigManager.getInstance().getHoliday().toLowerCase().trim();
        if (holiday.equals(CHRISTMAS)) return CHRISTMAS;
        else if (holiday.equals(EASTER)) return EASTER;
        else if (holiday.equals(HALLOWEEN)) return HALLOWEEN;
        else if (holiday.equals(SUMMER)) return SUMMER;
        return "";
    };

    public static HolidayType getHolidayLayout(){
        HolidayType holidayType = HolidayType.fromString(FirebaseRemoteConfigManager.getInstance().getHoliday().toLowerCase().trim());
        return holidayType;
    }
}
