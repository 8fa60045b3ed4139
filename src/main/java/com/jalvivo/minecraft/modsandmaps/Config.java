package com.jalvivo.minecraft.modsandmaps;

/**
 * App-wide switches. REMOVE_ADS is restored from the "remove_ads" preference in App.onCreate and
 * set by the billing code; FREE_CONTENT stays false. The hosts come from the system properties
 * static.server and likes.server.
 */
public class Config {
    public static boolean REMOVE_ADS = false;
    public static boolean FREE_CONTENT = false;
    public static int SURVEY_REWARD = 100;
    public static int ITEM_COLUMNS = 2;
    public static boolean SORT_BY_PAID = false;
    public static boolean SORT_BY_VERSION = false;
    public static boolean USE_STATIC_SERVER = true;
    public static String STATIC_SERVER = System.getProperty("static.server", "https://static-content.example");
    public static String LIKES_SERVER = System.getProperty("likes.server", "https://likes-api.example");
}
