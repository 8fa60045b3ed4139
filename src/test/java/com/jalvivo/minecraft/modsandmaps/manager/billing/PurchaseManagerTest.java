/*
 * Exercises PurchaseManager's coin ledger and shop list: adding coins, spending them on a
 * catalogue item, the record of bought items, and the product table with its amounts and bonuses.
 * Static state is reset before each test, so each one starts from zero coins and ads shown.
 */
package com.jalvivo.minecraft.modsandmaps.manager.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {

    @Before
    public void setUp() {
        PurchaseManager.balance = null;
        Config.REMOVE_ADS = false;
    }

    /**
     * Wraps a name, section id and price in the JsonItemContent that the purchase calls take.
     */
    private static JsonItemContent item(String name, String id, int price) throws Exception {
        return new JsonItemContent(new JSONObject().put("name", name).put("id", id).put("price", price));
    }

    @Test
    public void buyingAnItemSpendsItsPriceAndRecordsIt() throws Exception {
        // addCoins returns the new balance, here 0 + 500.
        assertEquals(500, PurchaseManager.addCoins(500));

        // 500 - 300 leaves 200; the LiveData from getBalance carries the same value, and
        // getSpendCoins holds the 300 spent.
        assertTrue(PurchaseManager.onItemsBought(item("Castle", "Maps", 300)));

        assertEquals(200, PurchaseManager.getCoins());
        assertEquals(Integer.valueOf(200), PurchaseManager.getBalance().getValue());
        assertEquals(300, PurchaseManager.getSpendCoins());
        // name + id match ignoring case
        assertTrue(PurchaseManager.isItemBought(item("castle", "MAPS", 300).getJsonObject()));
        // The same name under another id is not a match.
        assertFalse(PurchaseManager.isItemBought(item("Castle", "Mods", 300).getJsonObject()));
    }

    @Test
    public void anItemDearerThanTheBalanceIsRefused() throws Exception {
        PurchaseManager.addCoins(100);
        JsonItemContent map = item("Castle", "Maps", 300);

        // A price of 300 against a balance of 100 is refused, leaving the balance, the bought flag
        // and the bought list untouched.
        assertFalse(PurchaseManager.onItemsBought(map));

        assertEquals(100, PurchaseManager.getCoins());
        assertFalse(PurchaseManager.isItemBought(map.getJsonObject()));
        assertEquals(0, PurchaseManager.getBoughtItems().length());
    }

    @Test
    public void theShopListsTheCoinPacksWithTheirAmountsAndBonuses() {
        String[] ids = {"no_ads", "coin_pack_1", "coin_pack_2", "coin_pack_3", "coin_pack_4", "coin_pack_5", "coin_pack_6", "watchads"};
        int[][] amountAndBonus = {{0, 0}, {100, 0}, {500, 250}, {2000, 1000}, {6000, 5000}, {20000, 17500}, {50000, 45000}, {25, 25}};

        List<Product> products = PurchaseManager.getProducts();

        assertEquals(ids.length, products.size());
        for (int i = 0; i < ids.length; i++) {
            Product product = products.get(i);
            assertEquals(ids[i], product.getId());
            assertEquals(amountAndBonus[i][0], product.getAmount());
            assertEquals(amountAndBonus[i][1], product.getBonus());
        }
        // 700 picks coin_pack_3, not coin_pack_2, even though 500 + 250 = 750 would cover it; this
        // matches choosing by amount alone (500 < 700 <= 2000). 60000 exceeds the largest amount,
        // 50000, and gets an empty string.
        assertEquals("coin_pack_3", PurchaseManager.getSkuByItemPrice(700));
        assertEquals("", PurchaseManager.getSkuByItemPrice(60000));
    }

    @Test
    public void removingAdsTakesNoAdsOutOfTheShop() {
        // onRemoveAds sets the shared flag, after which getProducts leaves out no_ads but keeps
        // the coin packs.
        BillingManager.onRemoveAds();

        assertTrue(Config.REMOVE_ADS);
        assertTrue(BillingManager.isAdsRemoved());
        List<String> ids = new ArrayList<>();
        for (Product product : PurchaseManager.getProducts()) ids.add(product.getId());
        assertFalse(ids.contains("no_ads"));
        assertTrue(ids.contains("coin_pack_1"));
    }
}
