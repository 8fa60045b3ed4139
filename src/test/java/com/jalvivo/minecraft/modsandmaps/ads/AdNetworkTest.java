/*
 * Checks which ad classes are chosen under the remote config defaults, and what a rewarded video
 * reports when no ad fills. The YandexAdsManager switch is singleton state, so tearDown turns it
 * off after every test. That keeps the second test from leaking into the others.
 */
package com.jalvivo.minecraft.modsandmaps.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvivo.minecraft.modsandmaps.ads.admob.AdMobVideoRewarded;
import com.jalvivo.minecraft.modsandmaps.ads.applovin.ApplovinNative;
import com.jalvivo.minecraft.modsandmaps.ads.interfaces.AbstractNative;
import com.jalvivo.minecraft.modsandmaps.ads.yandex.YandexAdsManager;
import com.jalvivo.minecraft.modsandmaps.interfaces.RewardedAdCallback;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseRemoteConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdNetworkTest {

    @After
    public void tearDown() {
        YandexAdsManager.getInstance().setYandexAdsEnabled(false);
    }

    @Test
    public void appLovinMediationServesWithTheRemoteConfigDefaults() {
        // No remote values are fetched here, so the defaults must select mediation, and
        // getInstance must then hand out an ApplovinNative.
        assertTrue(FirebaseRemoteConfigManager.getInstance().isApplovinMediation());

        assertTrue(AbstractNative.getInstance("unit") instanceof ApplovinNative);
    }

    @Test
    public void adMobServesUnlessYandexAdsAreOn() {
        assertTrue(AdMobManager.getInstance().isAdMobEnabled());

        // Turning the YandexAdsManager flag on must turn AdMobManager off.
        YandexAdsManager.getInstance().setYandexAdsEnabled(true);

        assertFalse(AdMobManager.getInstance().isAdMobEnabled());
    }

    @Test
    public void anUnfilledRewardedVideoReportsFailureAndStopsTheProgress() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Progress changes and callbacks go into one list so that their order can be asserted.
        List<String> events = new ArrayList<>();
        AdMobVideoRewarded rewarded = new AdMobVideoRewarded();
        rewarded.setProgressCallback(busy -> events.add("busy " + busy));

        rewarded.loadStandardAd(activity, new RewardedAdCallback() {
            @Override
            public void onCallback() {
                events.add("reward");
            }

            @Override
            public void onFailure() {
                events.add("failure");
            }
        });
        // Runs the posted load result. No ad fills in this environment, so the load ends in
        // failure.
        shadowOf(Looper.getMainLooper()).idle();

        // The expected order is progress shown, progress hidden, then onFailure. onCallback must
        // never run.
        assertEquals(List.of("busy true", "busy false", "failure"), events);
    }
}
