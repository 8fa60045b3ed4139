/*
 * Keeps the user's virtual coin balance and unlocked items in shared preferences, and builds the
 * catalogue of coin packs offered for purchase. Every balance read falls back to the remote-config
 * initial balance when nothing is stored. getBalance lazily creates a LiveData, and addCoins and
 * onItemsBought push new values into it only after it exists. Bought items live as a JSON array
 * string under ITEMS_PREF: onItemsBought checks the balance, appends the item, records spend
 * analytics and totals, then deducts the price. Products sit in an insertion-ordered map keyed by
 * SKU, rebuilt on every getProducts call and built lazily elsewhere.
 */
package com.jalvivo.minecraft.modsandmaps.manager.billing;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalvivo.minecraft.modsandmaps.App;
import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.json.JsonItem;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.manager.FirebaseRemoteConfigManager;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseManager {

    public static final String TAG = "PurchaseManager";

    public static final String PRODUCT_TEST = "android.test.purchased";

    //in-app
    public static final String PRODUCT_100_COINS = "coin_pack_1";
    public static final String PRODUCT_500_COINS = "coin_pack_2";
    public static final String PRODUCT_2000_COINS = "coin_pack_3";
    public static final String PRODUCT_6000_COINS = "coin_pack_4";
    public static final String PRODUCT_20000_COINS = "coin_pack_5";
    public static final String PRODUCT_50000_COINS = "coin_pack_6";
    public static final String PRODUCT_NO_ADS = "no_ads";
    public static final String PRODUCT_WATCH_ADS = "watchads";

    //subscriptions
    public static final String SUBSCRIPTION_SPECIAL = "subscription_special";

    public static final String COINS_PREF = "coins_pref";
    public static final String ITEMS_PREF = "items_pref";
    public static final String AVATARS_PREF = "avatars_pref";
    public static final String SURVEY = "survey";
    public static final String OFFER_SPECIAL = "offer_special";

    /**
     * Null until getBalance first runs, so writes made before then go only to preferences;
     * getBalance later seeds itself from that stored value, which keeps the two consistent.
     */
    public static MutableLiveData<Integer> balance;

    /**
     * Null until createProducts runs; a LinkedHashMap keeps the insertion order, so listings come
     * out as no-ads, the coin packs, then watch-ads.
     */
    private static Map<String, Product> productMap;

    public static LiveData<Integer> getBalance() {
        if (balance == null) {
            balance = new MutableLiveData<>();
            int defBalance = FirebaseRemoteConfigManager.getInstance().getInitialBalance();
            int userBalance = SharedPreferenceManager.getInstance().getInt(COINS_PREF, defBalance);
            balance.setValue(userBalance);
        }

        return balance;
    }

    /**
     * Matches on name concatenated with id, ignoring case, so an entry with name "Castle" and id
     * "12" matches a query whose key is "castle12". A JSONException, such as a missing "name" or
     * "id", ends the scan and keeps whatever match was found before it.
     */
    public static boolean isItemBought(JSONObject json) {
        String arrStr = SharedPreferenceManager.getInstance().getString(ITEMS_PREF, "");
        boolean isBought = false;

        // An empty or "[]" preference skips parsing and leaves isBought false.
        if (!arrStr.equals("[]") && !arrStr.equals("")) {
            try {
                JSONArray jsonArray = new JSONArray(arrStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    String mapKey = json.getString("name") + json.getString("id");
                    String arrKey = object.getString("name") + object.getString("id");

                    if (!mapKey.isEmpty() && !arrKey.isEmpty()) {
                        if (mapKey.equalsIgnoreCase(arrKey)) {
                            isBought = true;
                        }
                    }
                }
            } catch (JSONException e) {
                // keep whatever was found before the malformed entry
            }
        }

        // Config.FREE_CONTENT forces true even when no stored entry matched.
        if (!isBought && !Config.FREE_CONTENT) {
            isBought = false;
        } else {
            isBought = true;
        }

        return isBought;

    }

    /**
     * Reads the preference directly rather than the LiveData, so it is correct even before
     * getBalance has been called.
     */
    public static int getCoins() {
        int defBalance = FirebaseRemoteConfigManager.getInstance().getInitialBalance();
        return SharedPreferenceManager.getInstance().getInt(COINS_PREF, defBalance);
    }

    /**
     * A negative amount subtracts without any lower bound, so a balance of 300 with addCoins(-50)
     * stores and returns 250.
     */
    public static int addCoins(int amount) {
        int defBalance = FirebaseRemoteConfigManager.getInstance().getInitialBalance();
        int currentBalance = SharedPreferenceManager.getInstance().getInt(COINS_PREF, defBalance);
        currentBalance += amount;
        SharedPreferenceManager.getInstance().putInt(COINS_PREF, currentBalance);

        if (balance != null) {
            balance.setValue(currentBalance);
        }

        return currentBalance;
    }

    /**
     * Returns false with nothing changed when the balance is below the price; an equal balance is
     * allowed, so 100 coins for a 100-coin item leaves 0. No check against already-bought items is
     * made here, so each successful call appends another entry and deducts again.
     */
    public static boolean onItemsBought(JsonItemContent item) {
        int defBalance = FirebaseRemoteConfigManager.getInstance().getInitialBalance();
        int userBalance = SharedPreferenceManager.getInstance().getInt(COINS_PREF, defBalance);
        int amount = item.getPrice();

        if (userBalance < amount) {
            return false;
        }

        boolean isAdded = addJsonToArray(item, ITEMS_PREF);

        if (isAdded) {
            // Zero-price items are recorded without an analytics event or a change to the spend
            // total.
            if (amount > 0) {
                FirebaseAnalyticsHelper.sendSpendVirtualCurrencyEvent(App.getContext(), item.getName(), "coins", amount);
                updateSpendCoins(amount);
            }

            //updating user balance
            userBalance -= amount;
            SharedPreferenceManager.getInstance().putInt(COINS_PREF, userBalance);
            if (balance != null) {
                balance.setValue(userBalance);
            }
        }

        return isAdded;
    }

    /**
     * Returns an empty array when nothing is stored, but null when the stored string is not a
     * valid JSON array.
     */
    public static JSONArray getBoughtItems() {
        String arrStr = SharedPreferenceManager.getInstance().getString(ITEMS_PREF, "[]");
        JSONArray jsonArray = null;

        try {
            jsonArray = new JSONArray(arrStr);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return jsonArray;
    }

    public static String getDefaultProductId() {
        return "coin_pack_1";
    }

    /**
     * Rebuilds the map on every call, so the no-ads entry reflects the current "remove_ads" flag.
     */
    public static List<Product> getProducts() {
        createProducts();
        return new ArrayList<>(productMap.values());
    }

    /**
     * Reuses an existing map, which may still hold the no-ads entry if "remove_ads" changed after
     * it was built.
     */
    public static Product getProduct(String productId) {
        if (productMap == null) {
            createProducts();
        }

        return productMap.get(productId);
    }

    /**
     * Always includes no_ads whatever the "remove_ads" flag says, and leaves out watchads, which
     * exists only in the product map.
     */
    public static List<String> getProductsSkuList() {
        List<String> products = new ArrayList<>();
        products.add(PRODUCT_NO_ADS);
        products.add(PRODUCT_100_COINS);
        products.add(PRODUCT_500_COINS);
        products.add(PRODUCT_2000_COINS);
        products.add(PRODUCT_6000_COINS);
        products.add(PRODUCT_20000_COINS);
        products.add(PRODUCT_50000_COINS);

        return products;
    }

    /**
     * The no-ads entry is added only while the "remove_ads" preference is false; the watch-ads
     * entry takes its amount and texts from the remote-config ad reward at build time.
     */
    private static void createProducts() {
        productMap = new LinkedHashMap<>();

        if (!SharedPreferenceManager.getInstance().getBoolean("remove_ads", false)) {
            productMap.put(PRODUCT_NO_ADS, new Product(PRODUCT_NO_ADS, App.getContext().getString(R.string.remove_ads), App.getContext().getString(R.string.remove_ads_desc), R.drawable.rs_ic_no_ads, 0, 0, true));
        }
        productMap.put(PRODUCT_100_COINS, new Product(PRODUCT_100_COINS, App.getContext().getString(R.string.coins_amount_format, 100), App.getContext().getString(R.string.bonus_format, 0), R.drawable.rs_ic_coins_100, 100, 0, false));
        productMap.put(PRODUCT_500_COINS, new Product(PRODUCT_500_COINS, App.getContext().getString(R.string.coins_amount_format, 500), App.getContext().getString(R.string.bonus_format, 250), R.drawable.coins_500, 500, 250, true));
        productMap.put(PRODUCT_2000_COINS, new Product(PRODUCT_2000_COINS, App.getContext().getString(R.string.coins_amount_format, 2000), App.getContext().getString(R.string.bonus_format, 1000), R.drawable.coins_2000, 2000, 1000, true));
        productMap.put(PRODUCT_6000_COINS, new Product(PRODUCT_6000_COINS, App.getContext().getString(R.string.coins_amount_format, 6000), App.getContext().getString(R.string.bonus_format, 5000), R.drawable.coins_6000, 6000, 5000, true));
        productMap.put(PRODUCT_20000_COINS, new Product(PRODUCT_20000_COINS, App.getContext().getString(R.string.coins_amount_format, 20000), App.getContext().getString(R.string.bonus_format, 17500), R.drawable.coins_20000, 20000, 17500, true));
        productMap.put(PRODUCT_50000_COINS, new Product(PRODUCT_50000_COINS, App.getContext().getString(R.string.coins_amount_format, 50000), App.getContext().getString(R.string.bonus_format, 45000), R.drawable.rs_ic_coins_biggest, 50000, 45000, true));
        productMap.put(PRODUCT_WATCH_ADS, new Product(PRODUCT_WATCH_ADS, App.getContext().getString(R.string.coins_amount_format, FirebaseRemoteConfigManager.getInstance().getAdDefaultReward()), App.getContext().getString(R.string.bonus_format, 0), R.drawable.rs_ic_coins_biggest, FirebaseRemoteConfigManager.getInstance().getAdDefaultReward(), FirebaseRemoteConfigManager.getInstance().getAdDefaultReward(), false));
    }

    /**
     * Picks the product with the smallest getAmount() that is at least needsToPay and below
     * 1000000; ties keep the earliest in insertion order because the comparison is strict. With
     * amounts 100, 500 and 2000, a needsToPay of 700 returns the 2000 entry's key, and "" when
     * nothing is large enough.
     */
    public static String getSkuByItemPrice(int needsToPay) {
        if (productMap == null) {
            createProducts();
        }

        String id = "";
        int bestPrice = 1000000;

        for (String key : productMap.keySet()) {
            Product product = productMap.get(key);

            if (product.getAmount() >= needsToPay && product.getAmount() < bestPrice) {
                bestPrice = product.getAmount();
                id = key;
            }
        }

        return id;
    }

    public static List<String> getSubscriptionsSkuList() {
        List<String> subscriptions = new ArrayList<>();
        subscriptions.add(SUBSCRIPTION_SPECIAL);

        return subscriptions;
    }

    /**
     * Appends without checking for duplicates. On a parse failure it reports to Crashlytics and
     * returns false, leaving the preference as it was.
     */
    public static boolean addJsonToArray(JsonItem item, String pref) {
        String arrStr = SharedPreferenceManager.getInstance().getString(pref, "[]");
        JSONArray jsonArray = null;

        try {
            jsonArray = new JSONArray(arrStr);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        if (jsonArray != null) {
            jsonArray.put(item.getJsonObject());
            SharedPreferenceManager.getInstance().putString(pref, jsonArray.toString());
            return true;
        } else {
            return false;
        }

    }

    /**
     * Plain substring match on the serialized JSON, so a differing key order or spacing prevents a
     * match; FREE_CONTENT always yields true.
     */
    private static boolean isArrayContainsJson(JSONObject json, String pref) {
        String arrStr = SharedPreferenceManager.getInstance().getString(pref, "");
        return arrStr.contains(json.toString()) || Config.FREE_CONTENT;
    }

    /**
     * Keeps a running total of coins spent under "spend_coins", separate from the balance,
     * starting at 0.
     */
    private static void updateSpendCoins(int amount) {
        int defAmount = 0;
        int currentAmount = SharedPreferenceManager.getInstance().getInt("spend_coins", defAmount);
        currentAmount += amount;
        SharedPreferenceManager.getInstance().putInt("spend_coins", currentAmount);
    }

    public static int getSpendCoins() {
        int defAmount = 0;
        return SharedPreferenceManager.getInstance().getInt("spend_coins", defAmount);
    }

}
