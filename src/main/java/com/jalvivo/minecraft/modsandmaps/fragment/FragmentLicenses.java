/*
 * Builds a preference screen that lists libraries from three parallel string arrays, one row per
 * name with the author as title; tapping a row opens its link in ActivityWebView.
 */
package com.jalvivo.minecraft.modsandmaps.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.ActivityWebView;
import com.jalvivo.minecraft.modsandmaps.ui.ToolbarUtil;

public class FragmentLicenses extends PreferenceFragmentCompat {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar call applies only when the host is an AppCompatActivity.
        if(getActivity() instanceof AppCompatActivity){
            ToolbarUtil.disableScrollToolbar((AppCompatActivity)getActivity());
        }
        // The XML supplies the base screen and the rows below are appended to it, so it has to
        // load first.
        addPreferencesFromResource(R.xml.preference_licenses);

        String[] names = getResources().getStringArray(R.array.library_names);
        String[] authors = getResources().getStringArray(R.array.library_authors);
        String[] links = getResources().getStringArray(R.array.library_links);

        // Loops over names and reads authors and links at the same i, so those arrays must be at
        // least as long as names or an ArrayIndexOutOfBoundsException is thrown.
        for(int i = 0; i < names.length; i++){
            Preference preference = new Preference(getActivity());
            preference.setLayoutResource(R.layout.preference_license);
            preference.setSummary(names[i]);
            preference.setTitle(authors[i]);
            Intent intent = new Intent(getActivity(), ActivityWebView.class);
            // The link is passed under the "EXTRA" key.
            intent.putExtra("EXTRA", links[i]);
            preference.setIntent(intent);
            getPreferenceScreen().addPreference(preference);
        }
    }

    /**
     * Left empty because the screen is built in onCreate.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }
}
