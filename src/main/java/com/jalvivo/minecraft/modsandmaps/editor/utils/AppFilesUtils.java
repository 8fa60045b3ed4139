/*
 * Writes a libGDX texture's pixels as PNG to one of several places: the media gallery, an
 * app-private editor folder or a Minecraft skin location. It also builds the file names and paths
 * those writes use. saveTexture is the shared step: it takes a Pixmap from the texture data and
 * registers the image in MediaStore, through the content resolver on Android 10 and later or as a
 * plain file first on older versions. It then either shares the image or posts a save result,
 * depending on ActivitySkinEditor.SHOULD_SHARE. On Android 10+, saveTextureToMCPE instead writes
 * custom.png, packs it into an .mcpack and passes that to Minecraft's import.
 */
package com.jalvivo.minecraft.modsandmaps.editor.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.jalvivo.minecraft.modsandmaps.App;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventSaveResult;
import com.jalvivo.minecraft.modsandmaps.editor.settings.Settings;
import com.jalvivo.minecraft.modsandmaps.editor.ui.activity.ActivitySkinEditor;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.manager.SocialManager;
import com.jalvivo.minecraft.modsandmaps.skins.SkinImportHelper;
import com.jalvivo.minecraft.modsandmaps.util.FilesUtils;
import com.jalvivo.minecraft.modsandmaps.util.FirebaseAnalyticsHelper;
import com.jalvivo.minecraft.modsandmaps.util.MinecraftHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AppFilesUtils extends FilesUtils {

    public final static String TAG = "AppFilesUtils";

    /**
     * Name of the temporary skin file, resolved under the app folder by pathTempFile and
     * existTempFile.
     */
    public static final String TEMP_FILE_NAME = "skin_steve.png";

    public static String pathTempFile() {
        return filePath(TEMP_FILE_NAME);
    }

    public static boolean existTempFile() {
        return fileExist(TEMP_FILE_NAME);
    }

    /**
     * Saves under the first free FileN.png name in the app folder, and always runs the
     * share-or-event step of saveTexture.
     */
    public static void saveTextureToGallery(Context context, Texture texture) {
        Log.d(TAG, "saveTextureToGallery: filePath(getNewFileName()) " + filePath(getNewFileName()));
        String path = filePath(getNewFileName());
        saveTexture(context, texture, path, true);
    }
    /**
     * Writes the texture as PNG into mastermcpe/Skins/Editor under the app's external files
     * directory, named by item.getName(), replacing any previous content. An IOException is only
     * printed. If texture is null the file is still created or truncated, but it stays empty.
     */
    public static void saveTextureToAppDirectory(Context context, Texture texture, JsonItemContent item) {
        String folderPath = context.getExternalFilesDir(null).getAbsolutePath()
                + "/mastermcpe/Skins/Editor/";
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File file = new File(folderPath + item.getName());
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream truncates an existing file, so an older, longer skin leaves no
            // trailing bytes.
            try (FileOutputStream fileStream = new FileOutputStream(file)) {
            if (texture != null) {
                TextureData textureData = texture.getTextureData();
                // consumePixmap may only be called on prepared texture data, hence this check.
                if (!textureData.isPrepared()) {
                    textureData.prepare();
                }
                Pixmap pixmap = textureData.consumePixmap();
                // The buffer size hint is 1.5 bytes per pixel; a 64x64 skin gives 4096 * 1.5 =
                // 6144.
                PixmapIO.PNG writer = new PixmapIO.PNG((int) (pixmap.getWidth() * pixmap.getHeight() * 1.5f));
                // With no flip, rows are written top to bottom in the order the pixmap holds them.
                writer.setFlipY(false);
                writer.write(fileStream, pixmap);
                writer.dispose();
                pixmap.dispose();
            }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On Android 10+ with a non-null texture, writes custom.png into mastermcpe/skins/editor
     * (internal files if external is unavailable), builds an .mcpack and hands it to Minecraft's
     * import; launchGame is not used on this branch. Older versions save through saveTexture to
     * the external-storage skin path and then open the game if launchGame is set.
     */
    public static void saveTextureToMCPE(Context context, Texture texture, boolean launchGame) {
        Log.d(TAG, "saveTextureToGallery: getMinecraftPath() " + getMinecraftPath(ActivitySkinEditor.minecraftPath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (texture != null) {
                File extStorageFolder = context.getExternalFilesDir(null);
                if (extStorageFolder == null) {
                    extStorageFolder = context.getFilesDir();
                }
                String customSkinPath = extStorageFolder.toString() + "/mastermcpe/skins/editor";
                File fileFolder = new File(customSkinPath);
                if (!fileFolder.exists()) {
                    fileFolder.mkdirs();
                }
                TextureData textureData = texture.getTextureData();
                if (!textureData.isPrepared()) {
                    textureData.prepare();
                }
                Pixmap pixmap = textureData.consumePixmap();
                PixmapIO.PNG writer = new PixmapIO.PNG((int) (pixmap.getWidth() * pixmap.getHeight() * 1.5f));
                writer.setFlipY(false);
                try {
                    try (FileOutputStream customStream = new FileOutputStream(new File(fileFolder, "custom.png"))) {
                        writer.write(customStream, pixmap);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // A failed write stops here, before packing; the finally block still disposes
                    // the writer and the pixmap.
                    return;
                } finally {
                    writer.dispose();
                    pixmap.dispose();
                }
                String custom = "custom";
                String fileName = getMcpackFilename(context, "skins", custom, "editor");
                // Only the file name part of the path built by getMcpackFilename is used as the
                // pack name, e.g. custom.mcpack.
                File mcpack = SkinImportHelper.generatePack(new File(fileName).getName(), customSkinPath + File.separator, new File(fileFolder, "custom.png"));
                // Nothing is imported if no pack file was produced.
                if (!mcpack.exists()) return;
                MinecraftHelper.onImportMinecraft(context, custom, "import", Uri.parse(mcpack.getPath()));
            }
        } else {
            saveTexture(context, texture, getMinecraftPath(ActivitySkinEditor.minecraftPath), true);
            if (launchGame) MinecraftHelper.onOpenMinecraft(context);
        }
    }
    
    /**
     * Only builds the path and creates nothing. For example, ("skins", "custom", "editor") ends in
     * /mastermcpe/skins/editor/custom.mcpack, rooted at external files or, failing that, internal
     * files.
     */
    public static String getMcpackFilename(Context context, String dirs, String item, String dirName) {
        File fileFolder = context.getExternalFilesDir(null);
        if (fileFolder == null) {
            fileFolder = context.getFilesDir();
        }
        return fileFolder.toString() + "/mastermcpe/" + dirs + "/" + dirName + "/" + item + ".mcpack";
    }
    
    /**
     * Probes File1.png through File99.png in the app folder and returns the first one missing. If
     * all 99 exist, it falls back to "File" followed by the current time in milliseconds.
     */
    public static String getNewFileName() {

        String result = null;

        int index = 1;
        while (index < 100) {
            String newFileName = "File" + index + ".png";
            if (!fileExist(newFileName)) {
                result = newFileName;
                break;
            }
            index++;
        }

        return result == null ? "File" + System.currentTimeMillis() : result;
    }

    /**
     * Saves the texture as PNG, registers it in MediaStore with the last path segment as its title
     * and display name, then shares the image or posts EventSaveResult. With a null texture
     * nothing is saved, but the share-or-event step still runs with a null uri.
     */
    public static void saveTexture(Context context, Texture texture, String savePath, boolean sendEventResult) {
        Log.d("SaveSkin", "saveTexture");
        Uri uri = null;
        // The last segment is the file name, e.g. /x/y/File3.png yields File3.png.
        String[] pathPart = savePath.split(File.separator);
        if (texture != null) {
            TextureData textureData = texture.getTextureData();
            if (!textureData.isPrepared()) {
                textureData.prepare();
            }
            Pixmap pixmap = textureData.consumePixmap();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.ImageColumns.TITLE, pathPart[pathPart.length - 1]);
            contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, pathPart[pathPart.length - 1]);
            contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            ContentResolver resolver = context.getContentResolver();
            Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            // From Android 10 the image goes into Pictures/Editor through a new MediaStore row,
            // and savePath supplies only the name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    String imagePath = Environment.DIRECTORY_PICTURES
                            + File.separator
                            + "Editor";
                    contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, imagePath);
                    uri = resolver.insert(collection, contentValues);
                    if (uri == null) {
                        throw new IOException("Failed to create new MediaStore record.");
                    }
                    try (OutputStream stream = resolver.openOutputStream(uri)) {
                        if (stream == null) {
                            throw new IOException("Failed to open output stream.");
                        }
                        PixmapIO.PNG writer = new PixmapIO.PNG((int) (pixmap.getWidth() * pixmap.getHeight() * 1.5f));
                        writer.setFlipY(false);
                        writer.write(stream, pixmap);
                        writer.dispose();
                    }
                } catch (IOException e) {
                    // A MediaStore row created before the failure is removed, and clearing uri
                    // makes sharing fall back to the savePath file.
                    if (uri != null) {
                        resolver.delete(uri, null, null);
                        uri = null;
                    }
                    e.printStackTrace();
                }
            } else {
                // Before Android 10 the PNG is written straight to savePath and then indexed
                // through the DATA column; if the insert is rejected, uri stays null.
                PixmapIO.writePNG(Gdx.files.absolute(savePath), pixmap);
                try {
                    contentValues.put(MediaStore.Images.ImageColumns.DATA, savePath);
                    uri = resolver.insert(collection, contentValues);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            pixmap.dispose();
        }
        Log.d("SaveSkin", "saveTexture: sendEventResult " + sendEventResult);
        if (sendEventResult) {
            // A set SHOULD_SHARE replaces the result event with a share. The flag is reset in
            // finally even if sharing throws, so it covers a single save.
            if (ActivitySkinEditor.SHOULD_SHARE) {
                try {
                    FirebaseAnalyticsHelper.sendShareEvent(App.getContext(), "skin", "CustomSkin");
                    if (uri != null) {
                        SocialManager.onShareImage(context, uri, "Skin for Minecraft PE");
                    } else {
                        SocialManager.onShareImage(context, new File(savePath), "Skin for Minecraft PE");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    ActivitySkinEditor.SHOULD_SHARE = false;
                }
            } else {
                EventBus.getDefault().post(new EventSaveResult(true));
            }
        }
    }

    public static boolean fileExist(String fileName) {
        return new File(filePath(fileName)).exists();
    }

    /**
     * Plain concatenation, so the app folder path must end with a separator for the file to land
     * inside it.
     */
    public static String filePath(String fileName) {
        return Settings.getInstance().getAppFolderPath() + fileName;
    }

    /**
     * Appends path to the external storage root, creates those directories and returns custom.png
     * inside them; path should end with a separator for the same reason as in filePath.
     */
    public static String getMinecraftPath(String path) {
        String minecraftPath = Environment.getExternalStorageDirectory() + path;
        new File(minecraftPath).mkdirs();
        return minecraftPath + "custom.png";
    }
}
