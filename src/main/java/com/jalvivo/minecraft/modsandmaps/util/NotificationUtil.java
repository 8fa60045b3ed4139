/*
 * Handles the extras of an intent that opened an activity from a notification. A "reward" extra is
 * parsed as a coin count, added through PurchaseManager and shown in a reward dialog. An "item"
 * extra opens ActivityItem for that item name. Each extra is removed once read, so handling the
 * same intent again does not repeat the credit or the navigation.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.activity.activityItem.ActivityItem;
import com.jalvivo.minecraft.modsandmaps.dialogs.RewardDialogFragment;
import com.jalvivo.minecraft.modsandmaps.manager.billing.Product;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;
import com.safedk.android.utils.Logger;

public class NotificationUtil {
    public final static String TAG = "NotificationUtil";

    public static final String REWARD = "reward";
    public static final String ITEM = "item";

    /**
     * Both extras may be present in one intent; the reward dialog is shown first and ActivityItem
     * is started after it. A null intent, or missing or empty extras, do nothing.
     */
    public static void getIntentFromNotification(FragmentActivity activity, Intent intentData) {
        if (intentData != null) {
            String rewardStr = intentData.getStringExtra(REWARD);
            if (rewardStr != null && !rewardStr.isEmpty()) {
                // A value that is not a plain integer, such as "50 coins", makes parseInt throw
                // NumberFormatException before the extra is removed and before any coins are
                // added.
                int coins = Integer.parseInt(rewardStr);
                intentData.removeExtra(REWARD);
                PurchaseManager.addCoins(coins);
                Product product = new Product("coin_pack_1", 0, coins);
                product.setDescription(activity.getString(R.string.coins_amount_format, coins));
                RewardDialogFragment.newInstance(product).show(activity.getSupportFragmentManager(), "RewardDialog");
            }
            String itemName = intentData.getStringExtra(ITEM);
            if (itemName != null && !itemName.isEmpty()) {
                intentData.removeExtra(ITEM);
                Log.d(TAG, "getIntentFromNotification Open Item: " + itemName);
                Intent intent = new Intent(activity, ActivityItem.class);
                intent.putExtra("item_name", itemName);
                safedk_FragmentActivity_startActivity_d3edafe57f96ad3eaceffb43aee7b6ff(activity, intent);
            }
        }
    }

    /**
     * Writes a fixed line through Logger, then starts the activity; a null intent is ignored.
     */
    public static void safedk_FragmentActivity_startActivity_d3edafe57f96ad3eaceffb43aee7b6ff(FragmentActivity fragmentActivity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        fragmentActivity.startActivity(intent);
    }
}
