/*
 * Wraps one tab or menu entry's JSON and turns it into a Fragment whose arguments carry the title,
 * the data string and the display flags. Most of the flags are read from a nested "settings"
 * object. getFragment chooses the fragment class by the "fragment" name.
 */
package com.jalvivo.minecraft.modsandmaps.json;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jalvivo.minecraft.modsandmaps.fragment.FragmentMenu;
import com.jalvivo.minecraft.modsandmaps.fragment.FragmentViewPager;
import com.jalvivo.minecraft.modsandmaps.util.JsonHelper;

import org.json.JSONObject;

public class JsonItemFragment extends JsonItem {

    public JsonItemFragment(JSONObject object) {
        super(object);
    }

    public String getTitle() {
        return mJSONObject.optString("title");
    }

    public String getData() {
        return mJSONObject.optString("data");
    }

    /**
     * Requires a "settings" object, because optJSONObject returns null without it and these
     * getters then throw. getFragment calls all five, so it needs one too.
     */
    public int getColumn() {
        return mJSONObject.optJSONObject("settings").optInt("column");
    }

    public boolean isInterstitial() {
        return mJSONObject.optJSONObject("settings").optBoolean("interstitial");
    }

    public boolean isBanner() {
        return mJSONObject.optJSONObject("settings").optBoolean("banner");
    }

    public boolean isShuffle() {
        return mJSONObject.optJSONObject("settings").optBoolean("shuffle");
    }

    public String getTranslateTitle() {
        return JsonHelper.checkLocaleJsonObject(mJSONObject, "title");
    }

    public boolean hasPremium() {
        return mJSONObject.optBoolean("premium");
    }

    public boolean hasNative() {
        return mJSONObject.optJSONObject("settings").optBoolean("native");
    }

    /**
     * A new instance is built on each call, so callers never share a fragment.
     */
    public Fragment getFragment() {
        String mFragment = mJSONObject.optString("fragment");

        Fragment mFragment0 = new Fragment();

        // "FragmentHolidays" and unknown names keep the plain Fragment
        switch (mFragment) {
            case "FragmentContent":
                mFragment0 = new FragmentViewPager();
                break;
            case "FragmentMenu":
                mFragment0 = new FragmentMenu();
                break;
        }

        // FRAGMENT_TITLE holds the raw title, FRAGMENT_NAME the localized one from JsonHelper, and
        // FRAGMENT_JSON the "data" string.
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT_TITLE", getTitle());
        bundle.putString("FRAGMENT_NAME", getTranslateTitle());
        bundle.putString("FRAGMENT_JSON", getData());
        bundle.putBoolean("FRAGMENT_BANNER", isBanner());
        bundle.putBoolean("FRAGMENT_INTERSTITIAL", isInterstitial());
        bundle.putBoolean("FRAGMENT_SHUFFLE", isShuffle());
        bundle.putInt("FRAGMENT_COLUMN", getColumn());
        bundle.putBoolean("FRAGMENT_PREMIUM", hasPremium());
        bundle.putBoolean("FRAGMENT_NATIVE", hasNative());
        mFragment0.setArguments(bundle);

        return mFragment0;
    }


}
