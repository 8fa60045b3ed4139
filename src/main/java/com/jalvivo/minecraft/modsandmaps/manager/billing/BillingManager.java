/*
 * Wraps the Play Billing client in a lazily created singleton: construction builds the client and
 * starts a connection. Once setup finishes, the manager loads product and subscription SKU details
 * into a shared map and replays purchases the user already owns. A purchase can only be launched
 * after its details are in that map. Every purchase update first goes through handlePurchase,
 * which separates subscriptions from one-time products, grants coins or ad removal, and reports
 * the price to attribution and analytics helpers. It then forwards the update to the listener set
 * by the latest queryPurchase call. Purchases are afterwards consumed or acknowledged through the
 * client.
 */
package com.jalvivo.minecraft.modsandmaps.manager.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.jalvivo.minecraft.modsandmaps.App;
import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.manager.AppsFlyerManager;
import com.jalvivo.minecraft.modsandmaps.manager.FacebookManager;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.jalvivo.minecraft.modsandmaps.manager.SubscriptionManager;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;
import com.jalvivo.minecraft.modsandmaps.util.FormatTextUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingManager {

    private static final String TAG = BillingManager.class.getSimpleName();

    private static BillingManager instance;

    private BillingClient mBillingClient;
    private PurchasesUpdatedListener mPurchaseListener;
    /**
     * Maps SKU id to details and is filled asynchronously by the two detail queries; it stays
     * empty until billing setup completes.
     */
    private Map<String, SkuDetails> mSkuDetailsMap = new HashMap<>();

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * Public, though getInstance also calls it; every new instance opens its own billing
     * connection.
     */
    public BillingManager() {
        initBilling();
        connectBilling();
    }

    private void initBilling() {
        Log.d(TAG,"initBilling()");
        mBillingClient = BillingClient.newBuilder(App.getContext())
                .setListener((billingResult, list) -> {
                    Log.d(TAG,"initBilling - onPurchasesUpdated()");
                    handlePurchase(billingResult, list);
                    if (mPurchaseListener != null) {
                        mPurchaseListener.onPurchasesUpdated(billingResult, list);
                    }
                })
                .enablePendingPurchases()
                .build();
    }

    private void connectBilling() {
        Log.d(TAG,"connectBilling()");
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG,"connectBilling - onBillingSetupFinished()");
                // Details and owned purchases are fetched only here, because the client rejects
                // calls made before setup has finished.
                queryProductsSkuDetails();
                querySubsSkuDetails();
                queryPurchases();
                querySubscriptions();
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG,"connectBilling - onBillingServiceDisconnected()");
            }
        });
    }

    public void queryPurchase(Activity activity, PurchasesUpdatedListener purchaseListener, String productId) {
        Log.d(TAG,"queryPurchase()");
        try {
            // Replaces any earlier listener, so only the caller of the most recent queryPurchase
            // receives updates.
            mPurchaseListener = purchaseListener;
        } catch (Exception e) {
            Log.d(TAG,"Activity or Fragment not implement PurchasesUpdatedListener.");
        }
        // If the product's details have not loaded yet, no flow is launched and the listener gets
        // no callback.
        if (mSkuDetailsMap.containsKey(productId)) {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(mSkuDetailsMap.get(productId))
                    .build();

            mBillingClient.launchBillingFlow(activity, flowParams);
        }
    }

    private void handlePurchase(BillingResult billingResult, List<Purchase> purchases) {
        Log.d(TAG, "handlePurchase()");
        // Non-OK results, such as a user cancel, and null lists are ignored.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Only the first SKU decides between subscription handling and one-time
                    // handling.
                    if (PurchaseManager.getSubscriptionsSkuList().contains(purchase.getSkus().get(0))) {
                        handleSubscription(purchase);
                    } else {
                        handlePurchase(purchase);
                    }
                    for (String id : purchase.getSkus()) {
                        SkuDetails skuDetails = getSkuDetails(id);
                        if (skuDetails == null) {
                            continue;
                        }
                        // Converts micros to currency units with two decimals: 1,990,000 micros
                        // divided by 10000 gives 199 by long division, and 199 / 100 gives 1.99.
                        double price = (Math.ceil(skuDetails.getPriceAmountMicros() / 10000) / 100);

                        String currency = skuDetails.getPriceCurrencyCode();
                        float priceNumber = (float) price;
                        String priceString = FormatTextUtil.priceToString(priceNumber);

                        // Reported once for each SKU in the purchase, after the item has been
                        // granted above.
                        AppsFlyerManager.logPurchase(currency, priceString, id);
                        FacebookManager.getInstance().sendPurchaseManual(App.getContext(), currency, priceString, id);
                    }
                }
            }
        }
    }

    public void onProductBought(String productId) {
        // The product is looked up before branching but used only for coin packs; the coins
        // granted equal amount plus bonus, e.g. 100 plus 20 gives 120.
        Product product = PurchaseManager.getProduct(productId);
        if (productId.equals("no_ads")) {
            onRemoveAds();
        } else {
            if (productId.equals("coin_pack_1")
                    || productId.equals("coin_pack_2")
                    || productId.equals("coin_pack_3")
                    || productId.equals("coin_pack_4")
                    || productId.equals("coin_pack_5")
                    || productId.equals("coin_pack_6")) {

                PurchaseManager.addCoins(product.getAmount() + product.getBonus());

                FirebaseAnalyticsHelper.sendEarnVirtualCurrencyEvent(App.getContext(), "coins",
                        product.getAmount() + product.getBonus(), "Buying");
            }

            // Packs 2 to 6 also remove ads, while pack 1 only grants coins.
            if (isNoAdsBonusAvailable(productId)) {
                onRemoveAds();
            }
        }
    }

    private boolean isNoAdsBonusAvailable(String productId) {
        return productId.equals("coin_pack_2")
                || productId.equals("coin_pack_3")
                || productId.equals("coin_pack_4")
                || productId.equals("coin_pack_5")
                || productId.equals("coin_pack_6");
    }

    public static void onRemoveAds() {
        // Sets the runtime flag and persists it, which is what isAdsRemoved needs to return true.
        Config.REMOVE_ADS = true;
        SharedPreferenceManager.getInstance().putBoolean("remove_ads", true);
    }

    public static void onRemoveAdsByRemoteConfig() {
        // Sets only the runtime flag; without the stored "remove_ads" flag, isAdsRemoved still
        // returns false.
        Config.REMOVE_ADS = true;
    }

    public static boolean isAdsRemoved() {
        // True only when the runtime flag and the stored flag are both set.
        return Config.REMOVE_ADS && SharedPreferenceManager.getInstance()
                .getBoolean("remove_ads", false);
    }

    private void consumePurchase(Purchase purchase) {
        // Only purchased items that are not yet acknowledged get consumed; consuming also counts
        // as acknowledging them.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            // Only logs the outcome; failure codes other than DEVELOPER_ERROR are not logged.
            ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "onConsumeResponse()");
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                    Log.d(TAG, "onDeveloperError()");
                }
            };

            mBillingClient.consumeAsync(consumeParams, listener);
        }
    }

    void consumeSubscription(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            // Subscriptions are acknowledged rather than consumed, so the user keeps owning them.
            mBillingClient.acknowledgePurchase(params, ackListener);
        }
    }

    AcknowledgePurchaseResponseListener ackListener = billingResult -> {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.d(TAG, "onConsumeResponse()");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
            Log.d(TAG, "onDeveloperError()");
        }
    };

    private void queryProductsSkuDetails() {
        Log.d(TAG, "querySkuDetails()");
        SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
        skuDetailsParams
                .setSkusList(PurchaseManager.getProductsSkuList()).setType(BillingClient.SkuType.INAPP);

        mBillingClient.querySkuDetailsAsync(skuDetailsParams.build(),
                (billingResult, skuDetailsList) -> {
                    Log.d(TAG, "querySkuDetails() billingResult.getResponseCode: " + billingResult.getResponseCode());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        for (SkuDetails sku : skuDetailsList) {
                            mSkuDetailsMap.put(sku.getSku(), sku);
                            Log.d(TAG, "querySkuDetails: " + sku.getTitle());
                        }
                    }
                });
    }

    private void querySubsSkuDetails() {
        SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
        // Both queries write into one map, so an id present in both lists keeps whichever details
        // arrive last.
        skuDetailsParams.setSkusList(PurchaseManager.getSubscriptionsSkuList()).setType(BillingClient.SkuType.SUBS);

        mBillingClient.querySkuDetailsAsync(skuDetailsParams.build(),
                (billingResult, skuDetailsList) -> {
                    Log.d(TAG, "querySkuDetails() billingResult.getResponseCode: " + billingResult.getResponseCode());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        for (SkuDetails sku : skuDetailsList) {
                            mSkuDetailsMap.put(sku.getSku(), sku);
                            Log.d(TAG, "querySkuDetails: " + sku.getTitle());
                        }
                    }
                });
    }

    private void queryPurchases() {
        Log.d(TAG, "queryPurchases()");
        // Grants owned one-time purchases that are still unacknowledged, so items whose earlier
        // handling did not complete are granted on a later start.
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        for (Purchase purchase : purchases) {
                            // Acknowledged purchases are skipped, so a purchase is not granted
                            // again on every start.
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                                handlePurchase(purchase);
                            }
                        }
                    }
                });
    }

    public void querySubscriptions() {
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        boolean result = false;
                        for (Purchase purchase : purchases) {
                            // Matches on the text of the SKU list, so any id that contains
                            // "subscription_special" counts.
                            if (purchase.getSkus().toString().contains("subscription_special")){
                                if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                                    handleSubscription(purchase);
                                    result = true;
                                }
                            }
                        }
                        if (!result) {
                            SharedPreferenceManager.getInstance().getBoolean("subscription_activated_offer_special", false);
                        }
                    }
                });
    }

    void handleSubscription(Purchase purchase) {
        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
            // acknowledgePurchase is asynchronous, so the activation flags are stored even if the
            // acknowledgement later fails.
            consumeSubscription(purchase);
            SharedPreferenceManager.getInstance().putBoolean("subscription_activated", true);
            SubscriptionManager.setSubscriptionActivated(true);
        }
    }

    void handlePurchase(Purchase purchase) {
        // "no_ads" is consumed and removes ads, "offer_special" sets the subscription flags
        // without being consumed or acknowledged, and every other SKU is granted by its first id
        // and then consumed.
        if (purchase.getSkus().contains("no_ads")) {
            consumePurchase(purchase);
            onRemoveAds();
        } else if (purchase.getSkus().contains("offer_special")) {
            SharedPreferenceManager.getInstance().putBoolean("subscription_activated", true);
            SharedPreferenceManager.getInstance().putBoolean("subscription_activated_offer_special", true);
            SubscriptionManager.setSubscriptionActivated(true);
        } else {
            // onProductBought grants the item synchronously first; consumeAsync then clears the
            // purchase so the product can be bought again.
            onProductBought(purchase.getSkus().get(0));
            consumePurchase(purchase);
        }
    }

    public SkuDetails getSkuDetails(String purchaseId) {
        Log.d(TAG, "getSkuDetail() productId: " + purchaseId);
        // Returns null for ids whose details have not loaded yet or were never queried.
        if (mSkuDetailsMap.containsKey(purchaseId)) {
            return mSkuDetailsMap.get(purchaseId);
        }
        return null;
    }
}
