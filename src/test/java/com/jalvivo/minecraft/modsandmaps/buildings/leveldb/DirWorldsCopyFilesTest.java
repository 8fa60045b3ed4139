/*
 * Tests DirWorldsCopyFiles' conf parsing and its zip and unzip under Robolectric, which supplies
 * the Context. Each test works in a fresh TemporaryFolder. write creates parent folders before
 * writing its text. sorted makes listings comparable, because File.list gives no fixed order.
 */
package com.jalvivo.minecraft.modsandmaps.buildings.leveldb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DirWorldsCopyFilesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    private static File write(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    @Test
    public void confGivesTheModelBounds() throws Exception {
        File dir = tmp.newFolder();
        // The bounds are 2 to 10, -5 to 20 and 0 to 7. Lengths are max minus min: 10-2=8,
        // 20-(-5)=25 and 7-0=7.
        write(dir, "conf", "xmin=2\nxmax=10\nymin=-5\nymax=20\nzmin=0\nzmax=7\n");

        DirWorldsCopyFiles.ConfModel conf = DirWorldsCopyFiles.readConf(new FileSupport(dir));

        assertEquals(8, conf.lengthX());
        assertEquals(25, conf.lengthY());
        assertEquals(7, conf.lengthZ());
        // model_mix must hold xmin (2), and model_mah must hold ymax (20).
        assertEquals(2, conf.model_mix);
        assertEquals(20, conf.model_mah);
    }

    @Test
    public void confMissingOrNotANumberGivesNull() throws Exception {
        File dir = tmp.newFolder();
        // An empty folder has no conf, and a value that is not a number also gives null rather
        // than an exception.
        assertNull(DirWorldsCopyFiles.readConf(new FileSupport(dir)));
        write(dir, "conf", "xmin=two\n");
        assertNull(DirWorldsCopyFiles.readConf(new FileSupport(dir)));
    }

    @Test
    public void zipOfAFolderUnpacksToTheSameFiles() throws Exception {
        File world = tmp.newFolder("db");
        write(world, "CURRENT", "MANIFEST-000002\n");
        write(world, "000003.log", "records");
        // A nested file shows that only the folder's top-level files go into the zip.
        write(world, "lost/ignored", "subfolders are not zipped");
        File zip = new File(tmp.getRoot(), "backup.zip");

        assertTrue(DirWorldsCopyFiles.zipFileAtPath(context, new FileSupport(world), new FileSupport(zip)));
        File restored = new File(tmp.getRoot(), "restored");
        // A file already in the target must be gone after unpacking with false.
        write(restored, "stale", "removed by the unpack");
        assertTrue(DirWorldsCopyFiles.unpackZip(context, new FileSupport(zip), new FileSupport(restored), false));

        // Only the two top-level files come back. Neither the nested file nor the stale one is
        // present.
        assertArrayEquals(new String[]{"000003.log", "CURRENT"}, sorted(restored.list()));
        assertEquals("records", new String(Files.readAllBytes(new File(restored, "000003.log").toPath())));
    }

    @Test
    public void backupUnpackKeepsOnlyDatabaseAndConfAndStaysInside() throws Exception {
        File zip = new File(tmp.getRoot(), "building.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Each entry's content is its own name. The last entry climbs out of the target with
            // "..".
            for (String name : new String[]{"db/CURRENT", "db/000005.ldb", "conf", "preview.png", "db/../../escape"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
                out.closeEntry();
            }
        }
        File model = new File(tmp.getRoot(), "model/inner");

        // The target and its parent do not exist yet, so the unpack must create them.
        assertTrue(DirWorldsCopyFiles.unpackZip(context, new FileSupport(zip), new FileSupport(model), true));

        // Entries under db/ land flat in the target beside conf, and preview.png is dropped.
        assertArrayEquals(new String[]{"000005.ldb", "CURRENT", "conf"}, sorted(model.list()));
        // The content matches its entry name, which confirms that CURRENT came from db/CURRENT.
        assertEquals("db/CURRENT", new String(Files.readAllBytes(new File(model, "CURRENT").toPath())));
        // Nothing may be written outside the target through the ".." entry.
        assertFalse(new File(tmp.getRoot(), "escape").exists());
    }

    /**
     * Sorts in place and returns the same array.
     */
    private static String[] sorted(String[] names) {
        java.util.Arrays.sort(names);
        return names;
    }
}
