package com.jalvivo.minecraft.modsandmaps.model;

/**
 * A library name and the page holding its licence text.
 */
public class LicenseItem {
    private final String name;
    private final String url;

    public LicenseItem(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
