/*
 * Turns a saved skin image into a skin-pack archive and hands it to the game's import.
 * onImportMinecraft picks a local copy of the skin, and generatePack writes a zip with the image,
 * manifest.json and skins.json. Only a pack file that exists on disk is passed to
 * MinecraftHelper.onImportMCPE. A missing image or a failed pack ends with a toast and an error
 * log instead.
 */
package com.jalvivo.minecraft.modsandmaps.skins;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.util.MinecraftHelper;
import com.jalvivo.minecraft.modsandmaps.util.SkinUtil;
import com.jalvivo.minecraft.modsandmaps.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinImportHelper {
    public static final String TAG = "SkinImportHelper";

    public static void onImportMinecraft(Activity activity, JsonItemContent item) {
        File temporaryFile = new File(SkinUtil.getTemporaryFilePath(activity, item));
        File filePathGalery = SkinUtil.getFilePathGalery(activity, item);
        File filePathInsideApp = SkinUtil.getFilePathInsideApp(activity, item);
        // Later checks override earlier ones, so the in-app file wins over the gallery copy, which
        // wins over the temporary file; e.g. with both a temporary and a gallery file present, the
        // gallery path is used.
        String s1 = temporaryFile.exists() ? temporaryFile.toString() : "";
        if (filePathGalery.exists()) s1 = filePathGalery.toString();
        // isFile rejects a directory at that path, while the other two checks accept anything that
        // exists.
        if (filePathInsideApp.isFile()) s1 = filePathInsideApp.toString();

        if (s1.isEmpty()) {
            ToastUtil.show(activity, "Cannot found skin image, try to download skin again");
            Log.e(TAG, "Error found skin image");
            return;
        }


        File file = generatePack(
                SkinUtil.getMcpackFilename(item),
                SkinUtil.getMcpackFilepath(activity, item),
                new File(s1)
        );


        // generatePack deletes the file when writing fails, and returns new File("") on a JSON
        // error, so existence is the only success check here.
        if (!file.exists()) {
            ToastUtil.show(activity, "Error generate mcpack file, try to download skin again");
            Log.e(TAG, "Error generate mcpack file");
            return;
        }

        MinecraftHelper.onImportMCPE(activity, item.getName(), "import", Uri.parse(file.toString()));
    }

    /**
     * The pack path is filePath + fileName by plain concatenation, so filePath must end with a
     * separator; e.g. "/packs/" and "Steve.mcpack" give "/packs/Steve.mcpack" and the pack name
     * "Steve".
     */
    public static File generatePack(String fileName, String filePath, File skin) {
        try {
            String folder = filePath;

            String mcpackFilePath = folder + fileName;
            // replace removes every ".mcpack" occurrence, not only a trailing one.
            String skinPackName = fileName.replace(".mcpack", "");
            Log.d("TAG", "MCPACK NAME = " + skinPackName);
            // manifest.json
            JSONObject manifest = new JSONObject();
            manifest.putOpt("format_version", 1);
            JSONObject header = new JSONObject();
            header.putOpt("name", skinPackName);
            // Fresh random UUIDs for the header and the module on every call make each generated
            // pack distinct, even for the same skin.
            header.putOpt("uuid", UUID.randomUUID().toString());
            header.putOpt("version", new JSONArray(new int[]{1, 0, 0}));
            JSONArray modules = new JSONArray();
            JSONObject module = new JSONObject();
            module.putOpt("type", "skin_pack");
            module.putOpt("uuid", UUID.randomUUID().toString());
            module.putOpt("version", new JSONArray(new int[]{1, 0, 0}));
            modules.put(module);
            manifest.putOpt("header", header);
            manifest.putOpt("modules", modules);

            // skins.json
            JSONObject skinsjson = new JSONObject();
            skinsjson.putOpt("geometry", "skinpacks/skins.json");
            skinsjson.putOpt("serialize_name", skinPackName);
            skinsjson.putOpt("localization_name", skinPackName);
            JSONArray skins = new JSONArray();
            JSONObject skinData = new JSONObject();
            skinData.putOpt("localization_name", "current");
            skinData.putOpt("geometry", "geometry.humanoid.custom");
            // The texture name must equal the zip entry written below, since both are skinPackName
            // plus ".png".
            skinData.putOpt("texture", skinPackName+".png");
            skinData.putOpt("type", "free");
            skins.put(skinData);
            skinsjson.putOpt("skins", skins);

            File dir = new File(folder);
            // If the folder cannot be created, opening the output stream fails and the catch below
            // handles it.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(mcpackFilePath);

            // Try-with-resources closes both streams before the catch runs, so the delete there
            // acts on a closed file, and on success the zip is complete by the time it is
            // returned.
            try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(file));
                 FileInputStream fileInputStream = new FileInputStream(skin)) {

                // Entries are written flat at the archive root: the skin image first, then the two
                // JSON files.
                zipOutputStream.putNextEntry(new ZipEntry(skinPackName+".png"));
                byte[] bytes = new byte[fileInputStream.available()];
                fileInputStream.read(bytes);
                zipOutputStream.write(bytes);
                zipOutputStream.closeEntry();

                zipOutputStream.putNextEntry(new ZipEntry("manifest.json"));
                zipOutputStream.write(manifest.toString().getBytes());
                zipOutputStream.closeEntry();

                zipOutputStream.putNextEntry(new ZipEntry("skins.json"));
                zipOutputStream.write(skinsjson.toString().getBytes());
                zipOutputStream.closeEntry();
            } catch (Exception e) {
                // On a write error the partly written file is removed, so the returned file does not exist.
                System.out.println(e.getMessage());
                file.delete();
            }
            return file;
        } catch (JSONException e) {
            e.printStackTrace();
            return new File("");
        }
    }
}
