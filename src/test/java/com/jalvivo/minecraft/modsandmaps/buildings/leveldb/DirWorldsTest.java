/*
 * Builds a small world folder on disk and checks that DirWorlds reads the player's position and
 * the display name from it, and turns away a folder that lacks level.dat. The world helper is
 * public and static, so other tests can build the same folder.
 */
package com.jalvivo.minecraft.modsandmaps.buildings.leveldb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalvivo.minecraft.modsandmaps.util.FileSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The world checks run through LeveldbLib, here the stand-in library built from stubs/leveldb.
 */
@RunWith(RobolectricTestRunner.class)
public class DirWorldsTest {

    /**
     * Gives each test a fresh folder that is deleted afterwards, so the w1 and w2 worlds never
     * meet.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A world folder whose database log holds the player at x 100.5, y 70.6, z -33.2.
     */
    public static File world(File parent, String name, String levelName) throws Exception {
        File db = new File(parent, name + "/db");
        db.mkdirs();
        Files.write(new File(db, "CURRENT").toPath(), "MANIFEST-000002\n".getBytes());
        // Little-endian puts each float's low byte first. 64 bytes covers the 13-byte key, the 14
        // fixed bytes and three 4-byte floats, 39 bytes in all.
        ByteBuffer log = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        log.put("~local_player".getBytes()).put(new byte[]{10, 0, 0, 9, 3, 0, 'P', 'o', 's', 5, 3, 0, 0, 0})
                .putFloat(100.5f).putFloat(70.6f).putFloat(-33.2f);
        // Only the 39 written bytes go into the log, so it has no trailing zeros.
        Files.write(new File(db, "000003.log").toPath(), Arrays.copyOf(log.array(), log.position()));
        Files.write(new File(parent, name + "/level.dat").toPath(), new byte[]{8, 0, 0, 0});
        Files.write(new File(parent, name + "/levelname.txt").toPath(), levelName.getBytes("UTF-8"));
        return new File(parent, name);
    }

    @Test
    public void aWorldWithDatabaseAndLevelDatGivesThePlayerPosition() throws Exception {
        // The level name carries § formatting pairs, which toString is expected to drop, giving
        // Green Hills.
        DirWorlds world = new DirWorlds(new FileSupport(world(tmp.getRoot(), "w1", "\u00a7aGreen \u00a7lHills")), false);

        assertTrue(world.checkDir(context));

        // x and z are expected floored (100.5 to 100, -33.2 to -34), and y one below its floor
        // (70.6 to 69).
        assertEquals(100, world.positionX);
        assertEquals(69, world.positionY);
        assertEquals(-34, world.positionZ);
        assertEquals("Green Hills", world.toString());
        // The working copy is emptied again after the position is read.
        assertArrayEquals(new String[0], new File(DirWorlds.getDirDB().getAbsolutePath()).list());
    }

    @Test
    public void aFolderWithoutLevelDatIsNoWorld() throws Exception {
        File folder = world(tmp.getRoot(), "w2", "Two");
        // Everything else stays in place, so level.dat alone decides the result.
        new File(folder, "level.dat").delete();

        assertFalse(new DirWorlds(new FileSupport(folder), false).checkDir(context));
    }
}
