/*
 * Records each completed survey by adding its link to a persisted string set, and reports whether
 * the link now served by remote config is in that set.
 */
package com.jalvivo.minecraft.modsandmaps.manager;

import java.util.HashSet;
import java.util.Set;

public class SurveyManager {

    public static final String COMPLETED_SURVEYS = "COMPLETED_SURVEYS";

    private static SurveyManager instance;

    public static SurveyManager getInstance() {
        // Created on first use; the instance has no fields, so every call reads the stored set
        // afresh.
        if (instance == null) {
            instance = new SurveyManager();
        }
        return instance;
    }

    public boolean isCurrentSurveyComplete() {
        String currentSurveyLink = FirebaseRemoteConfigManager.getInstance().getSurveyLink();
        Set<String> completedSurveys = SharedPreferenceManager.getInstance().getStringSet(COMPLETED_SURVEYS);
        // When nothing is stored the set is empty, so this returns false.
        if (completedSurveys.contains(currentSurveyLink)) {
            return true;
        }
        return false;
    }

    public void surveyComplete() {
        // Copy the stored set; the instance returned by SharedPreferences must not be modified
        Set<String> completedSurveys = new HashSet<String>();
        completedSurveys.addAll(SharedPreferenceManager.getInstance().getStringSet(COMPLETED_SURVEYS));
        // Adding a link that is already present leaves the set unchanged.
        completedSurveys.add(FirebaseRemoteConfigManager.getInstance().getSurveyLink());
        SharedPreferenceManager.getInstance().putStringSet(COMPLETED_SURVEYS, completedSurveys);
    }
}
