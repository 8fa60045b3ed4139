/*
 * Opens the shop activity with no balance and ads not removed, lays its list out tall enough to
 * bind every row, and checks each row's type by its position. It then taps a coin pack and checks
 * that the coin count and the remove-ads flag have not changed.
 */
package com.jalvivo.minecraft.modsandmaps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.adapter.ShopAdapter;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;
import com.jalvivo.minecraft.modsandmaps.viewholder.ItemCoinsViewHolder;
import com.jalvivo.minecraft.modsandmaps.viewholder.ItemNoAdsViewHolder;
import com.jalvivo.minecraft.modsandmaps.viewholder.ItemSurveyViewHolder;
import com.jalvivo.minecraft.modsandmaps.viewholder.ItemWatchAdsViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shop lists remove-ads, the six coin packs, the watch-an-ad row and the survey; with billing
 * unpaid here, tapping a pack buys nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Test
    public void theShopShowsItsRowsAndStaysUnpaid() {
        // These fields are static and keep their values from test to test, so they are set before
        // the activity is created.
        PurchaseManager.balance = null;
        Config.REMOVE_ADS = false;
        ActivityShop shop = Robolectric.buildActivity(ActivityShop.class).setup().get();
        // Runs the tasks posted to the main looper so the work queued during setup is done before
        // the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = shop.findViewById(R.id.recycleView);
        // A 20000-pixel layout binds all nine rows at once. findViewHolderForAdapterPosition
        // returns null for a row that was never laid out, and the instanceof checks below would
        // then fail.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);

        // Nine rows in all: remove-ads at 0, coin packs at 1 to 6, watch-ads at 7 and the survey
        // at 8.
        assertEquals(9, list.getAdapter().getItemCount());
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof ItemNoAdsViewHolder);
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof ItemCoinsViewHolder);
        // This position is checked through the adapter's view type, which needs no bound holder.
        assertEquals(ShopAdapter.COINS_REGULAR_LAYOUT, list.getAdapter().getItemViewType(2));
        assertTrue(list.findViewHolderForAdapterPosition(7) instanceof ItemWatchAdsViewHolder);
        assertTrue(list.findViewHolderForAdapterPosition(8) instanceof ItemSurveyViewHolder);

        // Position 3 is a coin pack. Idling after the click lets any posted work run before the
        // balance is read.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, PurchaseManager.getCoins());
        assertFalse(Config.REMOVE_ADS);
    }
}
