/*
 * Checks that liking an item through FavoriteViewModel is seen by FavoriteManager and that liking
 * it again undoes it. Each check parses CASTLE afresh, so a match rests on the entry's content
 * rather than on one object; a copy with another name does not match. Because the change completes
 * asynchronously, waitFor polls the condition, idling the main looper between tries, before the
 * counts are read.
 */
package com.jalvivo.minecraft.modsandmaps.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.viewmodel.FavoriteViewModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FavoriteManagerTest {

    /**
     * Its id is the same text as the prefix of the "Maps_fav_unseen" count read below.
     */
    private static final String CASTLE = "{\"id\":\"Maps\",\"name\":\"Castle\",\"file_link\":\"/maps/files/castle.zip\"}";

    @Test
    public void aLikedItemMatchesAFreshCopyOfItsEntryUntilUnliked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FavoriteViewModel model = new FavoriteViewModel(app, item(CASTLE));

        model.setLikedLiveData();
        waitFor(() -> FavoriteManager.isLikedContent(app, item(CASTLE)));
        // A copy differing only in name is not liked.
        assertFalse(FavoriteManager.isLikedContent(app, item(CASTLE.replace("Castle", "Tower"))));
        assertFalse(FavoriteManager.isMyFilesContent(app, item(CASTLE)));
        // One liked item raises the unseen count from 0 to 1; unliking brings it back to 0.
        assertEquals(1, SharedPreferenceManager.getInstance().getInt("Maps_fav_unseen", 0));

        model.setLikedLiveData();
        waitFor(() -> !FavoriteManager.isLikedContent(app, item(CASTLE)));
        assertEquals(0, SharedPreferenceManager.getInstance().getInt("Maps_fav_unseen", 0));
    }

    private static JsonItemContent item(String json) {
        try {
            return new JsonItemContent(new JSONObject(json));
        } catch (Exception e) {
            // The checked JSON exception becomes an AssertionError, so item can be called inside
            // the lambdas.
            throw new AssertionError(e);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 tries 20 ms apart, about 5 s; the final assertion fails if the condition
        // never holds.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
