/*
 * Maps four holiday kinds to the item layout resource each uses, and parses a holiday name into
 * its constant.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import com.jalvivo.minecraft.modsandmaps.R;

public enum HolidayType {
    CHRISTMAS(R.layout.item_christmas),
    EASTER(R.layout.item_easter),
    HALLOWEEN(R.layout.item_halloween),
    SUMMER(R.layout.item_summer);

    private final int layoutId;

    HolidayType(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Matching ignores case, so "Easter" and "EASTER" both give EASTER; a null name fails on
     * toLowerCase and any other name throws IllegalArgumentException.
     */
    public static HolidayType fromString(String name) {
        switch (name.toLowerCase()) {
            case "christmas":
                return CHRISTMAS;
            case "easter":
                return EASTER;
            case "halloween":
                return HALLOWEEN;
            case "summer":
                return SUMMER;
            default:
                throw new IllegalArgumentException("Unknown holiday: " + name);
        }
    }
}
