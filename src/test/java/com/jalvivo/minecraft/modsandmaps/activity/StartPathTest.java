/*
 * Drives the start under Robolectric. The first test waits for the consent dialog on the loading
 * activity and accepts it. It then continues once the container view shows and checks the intent
 * passed to the main activity. It clicks each of the four tab views and checks that only the
 * matching fragment is not hidden, printing what that fragment shows. The second test marks
 * consent as answered in shared preferences, so the loading activity finishes by itself. Both
 * tests rely on idleUntil, which pumps the main looper until a condition holds or 20 seconds pass.
 */
package com.jalvivo.minecraft.modsandmaps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.dialogs.DialogAzurGDPR;
import com.jalvivo.minecraft.modsandmaps.util.FragmentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start as a phone runs it: splash, consent on the first start, the age question, then the main
 * screen with its four tabs. Prints what each tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void firstStartGoesThroughConsentAndAgeToTheMainScreenTabs() throws Exception {
        // The "campaign" extra is checked later, once it reaches the main activity's intent.
        ActivityLoading loading = Robolectric.buildActivity(ActivityLoading.class,
                new Intent().putExtra("campaign", "spring")).setup().get();
        // remote config can't be reached here: the failed fetch lets the start go on with the defaults
        idleUntil(() -> loading.getSupportFragmentManager().findFragmentByTag("dialogAzur") != null);
        // The button is looked up in the dialog's own window, not in the activity's view tree.
        DialogFragment consent = (DialogFragment) loading.getSupportFragmentManager().findFragmentByTag("dialogAzur");
        consent.getDialog().findViewById(R.id.btnAccept).performClick();
        // isShown is true only when the container and all its ancestors are visible, so this waits
        // for the screen that follows consent.
        idleUntil(() -> loading.findViewById(R.id.container).isShown());
        assertTrue(DialogAzurGDPR.answered());

        // Continue must start the main activity with the extra carried over and must finish the
        // loading activity.
        loading.findViewById(R.id.btnContinue).performClick();
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertEquals("spring", next.getStringExtra("campaign"));
        assertTrue(loading.isFinishing());

        // The recorded intent is replayed to build the main activity, as the system would launch
        // it.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
        // tags and tabs are parallel arrays: clicking tabs[i] must show tags[i] and hide the other
        // three.
        String[] tags = {FragmentUtil.FRAGMENT_TAG_MENU, FragmentUtil.FRAGMENT_TAG_FAVORITE,
                FragmentUtil.FRAGMENT_TAG_SHOP, FragmentUtil.FRAGMENT_TAG_HELP};
        int[] tabs = {R.id.outerView1, R.id.outerView2, R.id.outerView3, R.id.outerView4};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Every fragment must exist after each click, and only the one where i == j may be
            // visible. The tag is passed as the message so a failure names the fragment.
            for (int j = 0; j < tags.length; j++) {
                Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tags[j]);
                assertNotNull(tags[j], fragment);
                assertEquals(tags[j], i == j, !fragment.isHidden());
            }
            View shown = main.getSupportFragmentManager().findFragmentByTag(tags[i]).getView();
            // The texts are printed, not asserted, so each tab's content can be read in the test
            // output.
            System.out.println("[" + tags[i] + "] " + String.join(" | ", texts(shown, new ArrayList<>())));
        }

        // switchToShop must reach the same state as clicking the third tab.
        main.switchToShop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(FragmentUtil.FRAGMENT_TAG_SHOP).isHidden());
    }

    @Test
    public void laterStartsSkipConsentAndGoStraightToTheMainScreen() throws Exception {
        // Setting the flag before the activity is created is what lets it skip the consent dialog.
        com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager.getInstance().putBoolean("azur_answered", true);
        ActivityLoading loading = Robolectric.buildActivity(ActivityLoading.class).setup().get();
        // The loading activity must finish without any click.
        idleUntil(loading::isFinishing);
        assertEquals(ActivityMain.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        assertFalse(loading.findViewById(R.id.container).isShown());
    }

    /**
     * Collects non-empty text from visible views, depth first. A view that is not shown stops the
     * walk for its whole subtree. The same list is returned so the results build up across the
     * recursive calls.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view == null || !view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Sleeps 20 ms between rounds so work on other threads can post back to the main looper. After
     * 20 seconds of wall time it throws an AssertionError.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
