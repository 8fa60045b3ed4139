/*
 * Robolectric tests of the shop tab's survey row, its watch-an-ad row and a category page with
 * banner and native rows, each starting from ActivityLoading while ads never fill. setUp marks
 * consent answered, clears PurchaseManager's balance field and turns ads on before each test; the
 * tests then expect 0 coins until a reward is paid. Waiting uses CatalogueTest's idle and waitFor
 * helpers. The survey dialogs and the reward dialog are framework fragments, so they are looked up
 * through getFragmentManager, not the support manager.
 */
package com.jalvivo.minecraft.modsandmaps.activity;

import static com.jalvivo.minecraft.modsandmaps.catalogue.CatalogueTest.idle;
import static com.jalvivo.minecraft.modsandmaps.catalogue.CatalogueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivo.minecraft.modsandmaps.Config;
import com.jalvivo.minecraft.modsandmaps.ContentHosts;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;
import com.jalvivo.minecraft.modsandmaps.manager.SurveyManager;
import com.jalvivo.minecraft.modsandmaps.manager.billing.PurchaseManager;
import com.jalvivo.minecraft.modsandmaps.util.FragmentUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


/**
 * The shop tab's survey and watch-an-ad rows, and a banner screen, from the app's start; ads never
 * fill here.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopAndAdsJobsTest {

    @Before
    public void setUp() {
        // Skips the consent question in ActivityLoading.
        SharedPreferenceManager.getInstance().putBoolean("azur_answered", true);
        // Clears the stored balance field so each test expects to start at 0 coins.
        PurchaseManager.balance = null;
        // Ads stay enabled so the ad code paths run.
        Config.REMOVE_ADS = false;
    }

    @After
    public void tearDown() {
        // The category test points the storage root at the content folder; clearing it keeps later
        // tests from reading it.
        System.clearProperty("firebase.storage.root");
    }

    @Test
    public void aCompletedSurveyFromTheShopTabPaysTheSurveyReward() throws Exception {
        ActivityMain main = startMain();
        // The row's button opens the dialogSurvey confirmation, whose own button starts the
        // survey.
        shopRow(main, R.layout.survey).findViewById(R.id.btnSurvey).performClick();
        idle();
        dialog(main, "dialogSurvey").findViewById(R.id.btnSurvey).performClick();
        ShadowActivity.IntentForResult survey = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivityWebViewSurvey.class.getName(), survey.intent.getComponent().getClassName());

        // A RESULT_OK with COMPLETE_KEY true stands for a finished survey.
        shadowOf(main).receiveResult(survey.intent, Activity.RESULT_OK, new Intent().putExtra(ActivityWebViewSurvey.COMPLETE_KEY, true));
        idle();
        // Nothing is paid until the success dialog's reward button is pressed.
        assertEquals(0, PurchaseManager.getCoins());
        dialog(main, "dialogSurveySuccess").findViewById(R.id.btnReward).performClick();
        idle();

        // From 0, the balance equals exactly one survey reward.
        assertEquals(Config.SURVEY_REWARD, PurchaseManager.getCoins());
        assertNotNull(main.getFragmentManager().findFragmentByTag("reward"));
        // The survey is recorded as complete.
        assertTrue(SurveyManager.getInstance().isCurrentSurveyComplete());
    }

    @Test
    public void theWatchAnAdRowWithNoFillStopsItsProgressAndPaysNothing() throws Exception {
        View row = shopRow(startMain(), R.layout.rs_item_shop_coin_ads);
        // The click starts an ad load and shows its progress.
        row.performClick();
        assertTrue(row.findViewById(R.id.adsProgress).isShown());

        // With no fill the load fails and the progress hides.
        waitFor(() -> !row.findViewById(R.id.adsProgress).isShown());

        // The price label returns and nothing is paid.
        assertTrue(row.findViewById(R.id.tvPrice).isShown());
        assertEquals(0, PurchaseManager.getCoins());
    }

    @Test
    public void aCategoryWithBannersAndNativeRowsGoesOnWithoutFill() throws Exception {
        // Lets the category list load from the test content folder.
        System.setProperty("firebase.storage.root", ContentHosts.CONTENT.getPath());
        ActivityMain main = startMain();
        ((RecyclerView) main.findViewById(R.id.rvMainMenu)).getChildAt(2).findViewById(R.id.layoutItem).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        ActivityCategory maps = Robolectric.buildActivity(ActivityCategory.class, next).setup().get();
        ViewGroup banner = maps.findViewById(R.id.bannerLayout);

        // the bottom banner and the tab banners each placed their ad view, and none showed
        waitFor(() -> banner.getChildCount() > 1 && maps.findViewById(R.id.tab_layout).isShown());
        // No ad filled, so the banner layout stays hidden while the page stays open.
        assertFalse(banner.isShown());
        assertFalse(maps.isFinishing());
        // No spinner may be left visible anywhere in the window.
        assertFalse(progressShown(maps.getWindow().getDecorView()));
    }

    private static ActivityMain startMain() throws Exception {
        // No extras, so ActivityMain opens with no reward or item.
        ActivityLoading loading = Robolectric.buildActivity(ActivityLoading.class).setup().get();
        waitFor(loading::isFinishing);
        return Robolectric.buildActivity(ActivityMain.class, shadowOf(loading).getNextStartedActivity()).setup().get();
    }

    /** Opens the shop tab and brings its row of the given layout on screen. */
    private static View shopRow(ActivityMain main, int layout) throws Exception {
        main.findViewById(R.id.outerView3).performClick();
        idle();
        RecyclerView rows = main.getSupportFragmentManager().findFragmentByTag(FragmentUtil.FRAGMENT_TAG_SHOP).getView().findViewById(R.id.recycleView);
        int position = 0;
        while (rows.getAdapter().getItemViewType(position) != layout) position++;
        // Scrolling first is needed because findViewHolderForAdapterPosition returns null for rows
        // not laid out on screen.
        rows.scrollToPosition(position);
        idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View dialog(Activity activity, String tag) {
        // Survey dialogs are framework fragments, read from the activity's framework fragment
        // manager.
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    private static boolean progressShown(View view) {
        // Depth-first over the view tree; returns true at the first visible ProgressBar.
        if (view instanceof ProgressBar && view.isShown()) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (progressShown(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }
}
