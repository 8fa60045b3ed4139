package com.jalvivo.minecraft.modsandmaps.util;

public class UrlHelper {

    /**
     * The file name a link names: the part after the last "/" without any query, e.g.
     * "/skins/files/boy.png" gives "boy.png" and "http://host/a/b.png?x=1" gives "b.png".
     */
    public static String getFileNameUrl(String url) {
        int query = url.indexOf('?');
        if (query >= 0) {
            url = url.substring(0, query);
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
