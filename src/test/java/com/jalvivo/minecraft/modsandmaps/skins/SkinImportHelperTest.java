/*
 * Checks SkinImportHelper.generatePack, which zips a skin PNG into a .mcpack. readZip loads every
 * entry of the result into memory, and the test compares the PNG bytes and parses manifest.json
 * and skins.json to check the names, the module type, the UUIDs and the texture reference.
 */
package com.jalvivo.minecraft.modsandmaps.skins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class SkinImportHelperTest {

    /**
     * Each test gets a fresh temporary folder that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Maps each entry name to its full bytes, reading each entry in 4096-byte chunks until read
     * returns -1; a repeated name keeps the last entry's bytes.
     */
    public static Map<String, byte[]> readZip(File zip) throws Exception {
        Map<String, byte[]> entries = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
                entries.put(entry.getName(), out.toByteArray());
            }
        }
        return entries;
    }

    @Test
    public void packHoldsTheSkinItsManifestAndItsSkinList() throws Exception {
        File skin = tmp.newFile("download.png");
        // A few bytes are enough, because the test only checks that they come back unchanged
        // inside the pack.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(skin.toPath(), png);
        // The packs folder is not created by the test.
        String folder = tmp.getRoot() + "/packs/";

        File pack = SkinImportHelper.generatePack("steve.mcpack", folder, skin);

        assertEquals(new File(folder, "steve.mcpack"), pack);
        Map<String, byte[]> entries = readZip(pack);
        assertEquals(3, entries.size());
        // The source file is named download.png, but inside the pack it takes the pack's base
        // name, steve.
        assertArrayEquals(png, entries.get("steve.png"));
        JSONObject manifest = new JSONObject(new String(entries.get("manifest.json")));
        JSONObject header = manifest.getJSONObject("header");
        JSONObject module = manifest.getJSONArray("modules").getJSONObject(0);
        assertEquals("steve", header.getString("name"));
        assertEquals("skin_pack", module.getString("type"));
        // The header and the module get distinct UUIDs.
        assertNotEquals(header.getString("uuid"), module.getString("uuid"));
        JSONObject skins = new JSONObject(new String(entries.get("skins.json")));
        assertEquals("steve", skins.getString("serialize_name"));
        JSONObject entry = skins.getJSONArray("skins").getJSONObject(0);
        assertEquals("steve.png", entry.getString("texture"));
        assertEquals("geometry.humanoid.custom", entry.getString("geometry"));
        // The texture named in skins.json must be an entry of the same zip, which ties the two
        // files together.
        assertTrue(entries.containsKey(entry.getString("texture")));
    }
}
