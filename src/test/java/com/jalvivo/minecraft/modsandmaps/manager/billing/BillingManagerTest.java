/*
 * Checks what BillingManager.handlePurchase grants for a purchase: coins credited to
 * PurchaseManager's static balance and ads removed, depending on the product id. Each test builds
 * a Purchase from JSON, hands it over, then reads the static coin count and the ad flag.
 */
package com.jalvivo.minecraft.modsandmaps.manager.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.jalvivo.minecraft.modsandmaps.Config;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    private BillingManager billing;

    @Before
    public void setUp() {
        // PurchaseManager.balance and Config.REMOVE_ADS are static, so they are reset before every
        // test; otherwise coins and the ad flag would carry over from an earlier purchase.
        PurchaseManager.balance = null;
        Config.REMOVE_ADS = false;
        billing = new BillingManager();
        // Runs whatever the constructor queued on the main looper before a test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an unacknowledged purchase for sku whose token is "token-" plus the sku, so each
     * product gets its own token.
     */
    private static Purchase purchased(String sku) throws Exception {
        JSONObject json = new JSONObject().put("orderId", "GPA.0").put("productId", sku)
                .put("purchaseState", 0).put("purchaseToken", "token-" + sku).put("acknowledged", false);
        return new Purchase(json.toString(), "");
    }

    @Test
    public void aBoughtCoinPackPaysAmountAndBonusAndRemovesAds() throws Exception {
        // 3000 is coin_pack_3's amount 2000 plus its bonus 1000, as listed in PurchaseManagerTest.
        billing.handlePurchase(purchased("coin_pack_3"));

        assertEquals(3000, PurchaseManager.getCoins());
        assertTrue(BillingManager.isAdsRemoved());
    }

    @Test
    public void theSmallestPackPaysCoinsAndKeepsAds() throws Exception {
        billing.handlePurchase(purchased("coin_pack_1"));

        assertEquals(100, PurchaseManager.getCoins());
        assertFalse(Config.REMOVE_ADS);
    }

    @Test
    public void noAdsRemovesAdsWithoutCoins() throws Exception {
        billing.handlePurchase(purchased("no_ads"));

        assertEquals(0, PurchaseManager.getCoins());
        assertTrue(BillingManager.isAdsRemoved());
    }
}
