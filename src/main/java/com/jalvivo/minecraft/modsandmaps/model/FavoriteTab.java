/*
 * Immutable value for one favorites tab, holding a title string resource id, an id string and a
 * count of unseen entries, all set once in the constructor.
 */
package com.jalvivo.minecraft.modsandmaps.model;

public class FavoriteTab {
    private final int titleResId;
    private final String id;
    private final int unseenCount;

    public FavoriteTab(int titleResId, String id, int unseenCount) {
        this.titleResId = titleResId;
        this.id = id;
        this.unseenCount = unseenCount;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public String getId() {
        return id;
    }

    public int getUnseenCount() {
        return unseenCount;
    }
}
