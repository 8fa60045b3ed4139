/*
 * Keeps the profile's badge flags and its last achievement text in SharedPreferenceManager under
 * fixed keys, reached through one lazily created instance. Each badge getter reads one flag and
 * each setter writes one. getProfileBadge is true when any of the four flags is set. checkAvatars
 * sets the avatars flag from the result of FirebaseStorageManager's cache check for avatars.json.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import android.content.Context;

import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;

public class ProfileManager {
    private static ProfileManager instance;

    /**
     * These strings are the stored preference keys. Changing a value loses flags saved under the
     * old key, so FAVOURITES_UPDATED must keep the spelling "favorites_updated".
     */
    final String MY_FILES_UPDATED = "my_files_updated";
    final String FAVOURITES_UPDATED = "favorites_updated";
    final String ACHIEVEMENTS_UPDATED = "achievements_updated";
    final String AVATARS_UPDATED = "avatars_updated";
    final String LAST_ACHIEVEMENT = "last_achievement";

    public static ProfileManager getInstance() {
        if (instance == null) {
            instance = new ProfileManager();
        }

        return instance;
    }

    public void updateStatus(String status) {
        SharedPreferenceManager.getInstance().putString(LAST_ACHIEVEMENT, status);
    }

    public String getStatus() {
        // Returns an empty string when no status has been saved.
        return SharedPreferenceManager.getInstance().getString(LAST_ACHIEVEMENT, "");
    }

    public Boolean getLikesBadge() {
        return SharedPreferenceManager.getInstance().getBoolean(FAVOURITES_UPDATED, false);

    }

    public Boolean getMyFilesBadge() {
        return SharedPreferenceManager.getInstance().getBoolean(MY_FILES_UPDATED, false);
    }

    public Boolean getAchievementsBadge() {
        return SharedPreferenceManager.getInstance().getBoolean(ACHIEVEMENTS_UPDATED, false);
    }

    public Boolean getAvatarsBadge() {
        // Defaults to true, unlike the other flags, so the avatars badge shows until
        // setAvatarsUpdated(false) is called.
        return SharedPreferenceManager.getInstance().getBoolean(AVATARS_UPDATED, true);
    }

    public Boolean getProfileBadge() {
        // Evaluated in this order with short-circuiting: when achievements is true, the other
        // three flags are not read.
        return getAchievementsBadge()
                || getMyFilesBadge()
                || getAvatarsBadge()
                || getLikesBadge();
    }

    public void setLikesUpdated(boolean likesUpdated) {
        SharedPreferenceManager.getInstance().putBoolean(FAVOURITES_UPDATED, likesUpdated);
    }

    public void setMyFilesUpdated(boolean myFilesUpdated) {
        SharedPreferenceManager.getInstance().putBoolean(MY_FILES_UPDATED, myFilesUpdated);
    }

    public void setAchievementsUpdated(boolean achievementsUpdated) {
        SharedPreferenceManager.getInstance().putBoolean(ACHIEVEMENTS_UPDATED, achievementsUpdated);
    }

    public void setAvatarsUpdated(boolean avatarsUpdated) {
        SharedPreferenceManager.getInstance().putBoolean(AVATARS_UPDATED, avatarsUpdated);
    }

    public void checkAvatars(Context context) {
        FirebaseStorageManager.checkCachedData(context, "avatars.json", aBoolean -> {
            // Only a false result sets the flag; a true result leaves the stored value unchanged.
            if (!aBoolean) {
                setAvatarsUpdated(true);
            }
        });
    }
}
