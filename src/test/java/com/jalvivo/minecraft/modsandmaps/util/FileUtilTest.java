/*
 * Checks where FileUtil places a catalogue item's download, how file names are cut from paths and
 * URLs, and MemoryManager's check for room.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemFactory;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void downloadedItemIsFoundUnderItsSectionFolder() throws Exception {
        // Both the "?v=2" query and the section file name "maps.json" shape the item's path.
        JsonItemContent item = JsonItemFactory.jsonArrayToItemList(
                new JSONArray("[{\"name\":\"Castle\",\"file_link\":\"castle.mcworld?v=2\"}]"), "maps.json").get(0);

        // The query is dropped, and maps.json puts the file under /mastermcpe/Maps.
        assertEquals("/mastermcpe/Maps/castle.mcworld", item.getPath());
        assertFalse(FileUtil.isFileExists(context, item));

        File file = FileUtil.getFile(context, item);
        // The parent folders are created here before the file is written.
        file.getParentFile().mkdirs();
        FileUtil.createFileWithString(file, "data");
        assertTrue(FileUtil.isFileExists(context, item));
        // The relative path resolves under the app's external files folder.
        assertEquals(new File(context.getExternalFilesDir(null), "mastermcpe/Maps/castle.mcworld"), file);
    }

    @Test
    public void fileNameIsTheLastPathSegment() {
        assertEquals("a.zip", FileUtil.getFileName("/mods/files/a.zip"));
        assertEquals("a.zip", UrlHelper.getFileNameUrl("http://host.example/mods/a.zip?alt=media"));
    }

    @Test
    public void memoryCheckNeedsRoomForTheFile() {
        // Passes only when the first value is below the second: 10 against 11 passes, 11 against
        // 11 fails, and a negative first value also passes.
        assertTrue(MemoryManager.getEnoughMemory(10, 11));
        assertFalse(MemoryManager.getEnoughMemory(11, 11));
        assertTrue(MemoryManager.getEnoughMemory(-1, 11));
    }
}
