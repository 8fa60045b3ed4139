/*
 * Looks up skin prices by category and id, and manages where a downloaded skin image is kept on
 * the device: a temporary download path, a copy in the app's external files directory, a gallery
 * copy under Pictures, and a .mcpack file. The path builders (getTemporaryFilePath,
 * getFilePathInsideApp, getFilePathGalery, getMcpackFilepath with getMcpackFilename) are shared by
 * the save, remove and edit methods. A file written by one method is found by the others only
 * while they build the same path from the item. changeOptionsFile separately rewrites an
 * options.txt under external storage so that its two skin keys name the custom skin slot. IO
 * failures in the save and options methods are caught and printed or reported rather than thrown.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.editor.ui.activity.ActivitySkinEditor;
import com.jalvivo.minecraft.modsandmaps.editor.ui.dialogues.DialogError;
import com.jalvivo.minecraft.modsandmaps.events.DownloadEvent;
import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;
import com.jalvivo.minecraft.modsandmaps.manager.PermissionManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Holds only constants and static methods, with no instance state.
 */
public class SkinUtil {

    /**
     * Relative locations, under the external storage root, of the files directory for the full and
     * the trial game packages.
     */
    public static final String MINECRAFT_PATH = "Android/data/com.mojang.minecraftpe/files/";
    public static final String MINECRAFT_TRIAL_PATH = "Android/data/com.mojang.trial.minecraftpe/files/";

    /**
     * Price tiers returned by getSkinPrice; a skin not listed there costs 0.
     */
    static final int PRICE_ONE_HUNDRED = 100;
    static final int PRICE_TWO_HUNDRED = 200;
    static final int PRICE_THREE_THOUSAND = 3000;
    static final int PRICE_TWO_THOUSAND = 2000;
    static final int PRICE_ONE_THOUSAND = 1000;
    static final int PRICE_EIGHT_HUNDRED = 800;
    static final int PRICE_SEVEN_HUNDRED = 700;
    static final int PRICE_SIX_HUNDRED = 600;
    static final int PRICE_FIVE_HUNDRED = 500;
    /**
     * Log tag used by changeOptionsFile.
     */
    static final String TAG = "SkinsUtil";

    /**
     * Prices a skin by an exact, case-sensitive match first on category and then on id. An unknown
     * category, or an id not listed in its category, yields 0. A null category throws
     * NullPointerException, because a switch on a String calls hashCode. Ids are unique only
     * within a category: id 12 returns 500 under "animal" but 100 under "girls" and "camouflage",
     * and id 460 returns 200 under "anime" but 100 under "baby".
     */
    public static int getSkinPrice(String category, int skinId) {
        switch(category) {
            case "animal":
                switch (skinId) {
                    case 48:
                    case 171:
                    case 229:
                    case 294:
                    case 375:
                    case 397:
                        return PRICE_ONE_HUNDRED;

                    case 12:
                    case 44:
                    case 263:
                    case 469:
                        return PRICE_FIVE_HUNDRED;

                    case 416:
                        return PRICE_SIX_HUNDRED;

                    case 219:
                    case 296:
                    case 340:
                    case 471:
                    case 228:
                    case 310:
                        return PRICE_TWO_THOUSAND;

                    case 465:
                        return PRICE_TWO_HUNDRED;
                }
                // Falling out of the inner switch means this category lists no price for the id,
                // so it costs 0.
                return 0;

            case "heroes":
                switch (skinId) {
                    case 391:
                    case 423:
                        return PRICE_ONE_HUNDRED;

                    case 98:
                    case 118:
                    case 125:
                    case 362:
                    case 475:
                        return PRICE_TWO_HUNDRED;

                    case 49:
                    case 122:
                    case 341:
                    case 359:
                    case 363:
                    case 385:
                    case 443:
                        return PRICE_FIVE_HUNDRED;

                    case 302:
                    case 481:
                    case 498:
                        return PRICE_ONE_THOUSAND;

                    case 280:
                        return PRICE_TWO_THOUSAND;
                }
                return 0;

            case "anime":
                switch (skinId) {
                    case 4:
                    case 8:
                    case 72:
                    case 149:
                    case 286:
                    case 298:
                    case 308:
                        return PRICE_ONE_HUNDRED;

                    case 186:
                    case 347:
                    case 460:
                        return PRICE_TWO_HUNDRED;

                    case 41:
                    case 488:
                        return PRICE_FIVE_HUNDRED;

                    case 476:
                        return PRICE_SEVEN_HUNDRED;

                    case 129:
                        return PRICE_EIGHT_HUNDRED;

                    case 198:
                    case 458:
                        return PRICE_TWO_THOUSAND;

                    case 221:
                        return PRICE_ONE_THOUSAND;

                    case 429:
                        return PRICE_THREE_THOUSAND;
                }
                return 0;

            case "baby":
                switch (skinId) {
                    case 16:
                    case 33:
                    case 96:
                    case 425:
                    case 247:
                    case 318:
                    case 427:
                    case 442:
                    case 460:
                    case 478:
                        return PRICE_ONE_HUNDRED;

                    case 6:
                    case 363:
                    case 492:
                        return PRICE_TWO_HUNDRED;

                    case 177:
                    case 402:
                        return PRICE_FIVE_HUNDRED;

                    case 134:
                    case 239:
                        return PRICE_ONE_THOUSAND;

                    case 468:
                        return PRICE_TWO_THOUSAND;
                }
                return 0;

            case "girls":
                switch (skinId) {
                    case 12:
                    case 32:
                    case 43:
                    case 60:
                    case 171:
                    case 190:
                    case 412:
                    case 459:
                        return PRICE_ONE_HUNDRED;

                    case 204:
                    case 287:
                    case 474:
                        return PRICE_TWO_HUNDRED;

                    case 96:
                    case 220:
                    case 250:
                    case 318:
                        return PRICE_FIVE_HUNDRED;

                    case 385:
                    case 450:
                        return PRICE_SEVEN_HUNDRED;

                    case 419:
                        return PRICE_SIX_HUNDRED;
                }
                return 0;

            case "boys":
                switch (skinId) {
                    case 38:
                    case 116:
                    case 177:
                    case 216:
                        return PRICE_ONE_HUNDRED;

                    case 19:
                    case 139:
                    case 193:
                    case 314:
                    case 383:
                    case 490:
                        return PRICE_TWO_HUNDRED;

                    case 249:
                    case 235:
                    case 432:
                    case 434:
                        return PRICE_FIVE_HUNDRED;

                    case 281:
                        return PRICE_SIX_HUNDRED;

                    case 422:
                    case 437:
                        return PRICE_ONE_THOUSAND;

                    case 467:
                        return PRICE_TWO_THOUSAND;
                }
                return 0;

            case "characters":
                switch (skinId) {
                    case 56:
                    case 99:
                    case 141:
                    case 210:
                    case 236:
                    case 270:
                    case 277:
                    case 396:
                    case 465:
                        return PRICE_ONE_HUNDRED;

                    case 24:
                    case 25:
                    case 68:
                    case 95:
                    case 101:
                    case 191:
                        return PRICE_TWO_HUNDRED;

                    case 190:
                    case 336:
                    case 436:
                        return PRICE_FIVE_HUNDRED;
                }
                return 0;

            case "military":
                switch (skinId) {
                    case 63:
                    case 100:
                    case 114:
                    case 127:
                    case 273:
                    case 446:
                    case 458:
                    case 473:
                        return PRICE_ONE_HUNDRED;

                    case 77:
                    case 101:
                    case 117:
                    case 201:
                    case 214:
                    case 269:
                    case 335:
                        return PRICE_TWO_HUNDRED;

                    case 98:
                    case 294:
                    case 463:
                        return PRICE_FIVE_HUNDRED;
                }
                return 0;

            case "games":
                switch (skinId) {
                    case 52:
                    case 77:
                    case 183:
                    case 262:
                    case 304:
                    case 357:
                    case 405:
                    case 416:
                    case 449:
                    case 472:
                    case 474:
                        return PRICE_ONE_HUNDRED;

                    case 130:
                    case 257:
                    case 356:
                        return PRICE_TWO_HUNDRED;

                    case 121:
                        return PRICE_FIVE_HUNDRED;

                    case 57:
                    case 289:
                        return PRICE_ONE_THOUSAND;

                    case 290:
                        return PRICE_TWO_THOUSAND;
                }
                return 0;

            case "joke":
                switch (skinId) {
                    case 46:
                    case 48:
                    case 66:
                    case 98:
                    case 221:
                    case 253:
                    case 276:
                    case 284:
                    case 365:
                        return PRICE_ONE_HUNDRED;

                    case 55:
                    case 330:
                    case 474:
                    case 484:
                        return PRICE_TWO_HUNDRED;

                    case 14:
                        return PRICE_FIVE_HUNDRED;

                    case 239:
                    case 243:
                    case 500:
                        return PRICE_ONE_THOUSAND;

                    case 304:
                        return PRICE_TWO_THOUSAND;
                }
                return 0;

            case "camouflage":
                switch (skinId) {
                    case 12:
                    case 33:
                    case 43:
                    case 38:
                    case 46:
                    case 53:
                    case 92:
                    case 115:
                    case 186:
                        return PRICE_ONE_HUNDRED;

                    case 132:
                    case 142:
                    case 194:
                        return PRICE_TWO_HUNDRED;

                    case 73:
                    case 74:
                    case 189:
                    case 197:
                        return PRICE_FIVE_HUNDRED;

                    case 71:
                        return PRICE_ONE_THOUSAND;

                    case 60:
                        return PRICE_TWO_THOUSAND;
                }
                return 0;

            case "robots":
                switch (skinId) {
                    case 93:
                    case 130:
                    case 139:
                    case 163:
                    case 337:
                    case 390:
                    case 419:
                    case 479:
                    case 484:
                        return PRICE_ONE_HUNDRED;

                    case 47:
                    case 58:
                    case 197:
                    case 286:
                    case 331:
                    case 475:
                        return PRICE_TWO_HUNDRED;

                    case 255:
                        return PRICE_FIVE_HUNDRED;

                    case 149:
                        return PRICE_SEVEN_HUNDRED;

                    case 59:
                        return PRICE_ONE_THOUSAND;
                }
                return 0;

            case "monsters":
                switch (skinId) {
                    case 46:
                    case 129:
                    case 212:
                    case 236:
                    case 323:
                    case 405:
                    case 468:
                        return PRICE_ONE_HUNDRED;

                    case 26:
                    case 254:
                    case 498:
                        return PRICE_TWO_HUNDRED;

                    case 246:
                    case 437:
                    case 470:
                        return PRICE_FIVE_HUNDRED;

                    case 435:
                        return PRICE_SIX_HUNDRED;

                    case 134:
                    case 274:
                    case 282:
                        return PRICE_ONE_THOUSAND;

                    case 196:
                        return PRICE_TWO_THOUSAND;
                }
                return 0;

            // Any category not matched above also costs 0, whatever the id.
            default:
                return 0;
        }
    }

    /**
     * Makes options.txt under the external storage root plus workingPath name Standard_Custom for
     * both the game_skintypefull key and the game_lastcustomskinnew key. workingPath is appended
     * to the root's absolute path with no separator in between, so it must bring its own leading
     * "/". Does nothing when MemoryManager reports no external memory. IOExceptions are sent to
     * Crashlytics instead of being thrown.
     */
    public static void changeOptionsFile(String workingPath){
        String str;
        List<String> fileContentLines = new ArrayList<>();

        if (!MemoryManager.externalMemoryAvailable()) {
            return;
        }

        try {
            File sd = Environment.getExternalStorageDirectory();
            File dir = new File(sd.getAbsolutePath() + workingPath);
            // Creates the working directory tree when it is missing, so that options.txt can be
            // created inside it.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "options.txt");

            // A missing file has no other settings to keep, so a new file holding just the two
            // skin keys is written and the method ends.
            if (!file.exists()) {
                Log.d(TAG, "doInBackground: File Servers not exists");
                FileUtil.createFileWithString(file, "game_skintypefull:Standard_Custom\ngame_lastcustomskinnew:Standard_Custom");
                return;
            }

            BufferedReader br = new BufferedReader(new FileReader(file));

            // Point the game's skin settings at the custom skin slot
            while ((str = br.readLine()) != null) {
                Log.d(TAG, "readStringsFile: " + str);
                // A match anywhere in the line replaces the whole line, because the line itself is
                // the search string: "game_skintypefull:Old" becomes
                // "game_skintypefull:Standard_Custom".
                if(str.contains("game_skintypefull")) {
                    str = str.replace(str, "game_skintypefull:Standard_Custom");
                }

                if(str.contains("game_lastcustomskinnew")) {
                    str = str.replace(str, "game_lastcustomskinnew:Standard_Custom");
                }
                // Every line is kept in its original order, changed or not, so the rewrite keeps
                // the rest of the settings.
                fileContentLines.add(str);
            }
            // Opening the FileWriter truncates options.txt, which is why all lines are read into
            // memory before this point.
            BufferedWriter bw = new BufferedWriter(new FileWriter(file));

            for (String fileContentLine : fileContentLines) {
                bw.write(fileContentLine);
                // Each line gets a "\n", so the rewritten file ends with a newline even if the old
                // one did not, and any "\r" that readLine stripped is not restored.
                bw.write("\n");
                Log.d(TAG, "writeStringsFile: " + fileContentLine);
            }

            br.close();
            bw.flush();
            bw.close();
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Registers a copy of file as a PNG image named filename in the shared MediaStore images
     * collection, under Pictures. From Android Q on, the row is inserted with a relative path and
     * the bytes are streamed into the URI the resolver returns. Earlier versions take the else
     * branch. Exceptions are printed and not rethrown, so the caller gets no sign of failure.
     */
    public static void saveToGallery(Context context, File file, String filename) {
        ContentValues values = new ContentValues();
        // DATE_TAKEN is the time of saving, in milliseconds since the epoch.
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        ContentResolver contentResolver = context.getContentResolver();

        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri insertedUri = contentResolver.insert(collection, values);
            // A null URI means the resolver did not create the row, and then no bytes are copied.
            if (insertedUri != null) {
                try {
                    OutputStream fos = contentResolver.openOutputStream(insertedUri);
                    FileUtils.copyFile(file, fos);
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Before Q, a second copy is written to Pictures/<filename>.png, which is the path
            // getFilePathGalery builds, and the row points at that copy.
            try {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // When public Pictures is unavailable, the app's internal files directory is used
                // instead, the same fallback getFilePathGalery uses.
                if (null == dir) {
                    dir = context.getFilesDir();
                }
                // Example: filename "Knight" gives <Pictures>/Knight.png.
                String path = dir + "/" + filename + ".png";
                // The DATA column carries the absolute path of the copy that is written two lines
                // below.
                values.put(MediaStore.Images.Media.DATA, path);
                contentResolver.insert(collection, values);
                FileUtils.copyFile(file, new File(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the item's name whatever its category holds; getMcpackFilename and saveSkinToGallery
     * base their file names on it.
     */
    public static String getSkinSaveName(JsonItemContent item) {
        String skinName;
        if(item.getCategory() != null && !item.getCategory().isEmpty()){
            skinName = item.getName();
        }else {
            skinName = item.getName();
        }
        return skinName;
    }

    /**
     * Builds <external files dir>/<name that UrlHelper.getFileNameUrl takes from the item's file
     * link>, and uses the internal files directory when external storage gives null. saveSkinToApp
     * writes to this path, and removeSkin and onEditSkin look for the file here.
     */
    public static File getFilePathInsideApp(Activity activity, JsonItemContent content) {
        String skinFileRawPath = "/" +  UrlHelper.getFileNameUrl(content.getFileLink());
        File file = activity.getExternalFilesDir(null);
        if(null == file) {
            file = activity.getFilesDir();
        }
        return new File(file.toString() + skinFileRawPath);
    }

    /**
     * Builds <public Pictures>/<item name>.png, the location saveToGallery writes to before Q, and
     * uses the internal files directory when public Pictures is null. removeSkin deletes this path
     * and onEditSkin reads it.
     */
    public static File getFilePathGalery(Context context, JsonItemContent content) {
        String skinFileRawPath = "/" + content.getName() +  ".png";
        File file;
        file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if(null == file) {
            file = context.getFilesDir();
        }
        return new File(file + skinFileRawPath);
    }

    /**
     * Concatenates the external files directory, ContentHelper's save path for the item and the
     * item's name with no separators added, so ContentHelper's path must supply them. removeSkin
     * deletes this file, and onEditSkin gives it the lowest priority.
     */
    public static String getTemporaryFilePath(Context context, JsonItemContent content) {
        String fileNameRaw = content.getName();
        return context.getExternalFilesDir(null) + ContentHelper.getFileSavePathItem(content) + fileNameRaw;
    }

    /**
     * Same location as getTemporaryFilePath with "_preview.png" appended, so an item named
     * "Knight" ends in Knight_preview.png.
     */
    public static String getPreviewFilePath(Context context, JsonItemContent content) {
        String fileNameRaw = content.getName();
        return context.getExternalFilesDir(null) + ContentHelper.getFileSavePathItem(content) + fileNameRaw + "_preview.png";
    }

    /**
     * Deletes the temporary download, the .mcpack file, the app copy and, when allowed, the
     * gallery copy of an item. Missing files are skipped and the results of delete are ignored, so
     * the caller learns nothing about what was removed.
     */
    public static void removeSkin(Activity activity, JsonItemContent content) {
        File tempFile;
        File galeryFile;
        tempFile = new File(getTemporaryFilePath(activity, content));
        if(tempFile.exists()) {
            tempFile.delete();
        }

        // getMcpackFilepath ends with ContentHelper's save path, so the file name is appended
        // directly.
        tempFile = new File(getMcpackFilepath(activity, content) + getMcpackFilename(content));
        if(tempFile.exists()) {
            tempFile.delete();
        }

        tempFile = getFilePathInsideApp(activity, content);
        if(tempFile.exists()) {
            tempFile.delete();
        }

        // Above Q the gallery file is deleted without a permission check. On Q and earlier it
        // needs WRITE_EXTERNAL_STORAGE, checked through
        // PermissionManager.checkPermissionWithoutRequest.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q || PermissionManager.checkPermissionWithoutRequest(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            galeryFile = getFilePathGalery(activity, content);
            if(galeryFile.exists()) {
                galeryFile.delete();
            }
        }
    }

    /**
     * Swaps ".png" in the save name for ".mcpack", or appends ".mcpack" when the name does not end
     * in ".png": "Knight.png" and "Knight" both give "Knight.mcpack". String.replace changes every
     * ".png" in the name, not only the suffix.
     */
    public static String getMcpackFilename(JsonItemContent content) {
        if(getSkinSaveName(content).endsWith(".png")) {
            return getSkinSaveName(content).replace(".png", ".mcpack");
        } else {
            return getSkinSaveName(content) + ".mcpack";
        }
    }

    /**
     * Returns the app's external files directory, or the internal files directory when that is
     * null, then "/" and ContentHelper's save path for the item; callers append the file name
     * themselves.
     */
    public static String getMcpackFilepath(Activity activity, JsonItemContent content) {
        File directory = activity.getExternalFilesDir(null);
        String basePath;
        if(directory != null) {
            basePath = directory.toString();
        } else {
            basePath = activity.getFilesDir().toString();
        }
        return basePath + "/" + ContentHelper.getFileSavePathItem(content);
    }

    /**
     * Publishes the downloaded file carried by event under the item's save name through
     * saveToGallery.
     */
    public static void saveSkinToGallery(Context context, JsonItemContent content, DownloadEvent event) {
        String skinFileName = getSkinSaveName(content);
        saveToGallery(context, event.file, skinFileName);
    }

    /**
     * Copies the downloaded file to getFilePathInsideApp's location and replaces any earlier copy;
     * IOExceptions are printed and swallowed.
     */
    public static void saveSkinToApp(Activity activity, JsonItemContent content, DownloadEvent event) {
        File target = getFilePathInsideApp(activity, content);

        try {
            if(!target.exists()) {
                // An empty file is created first; copyFile then overwrites it with the download.
                target.createNewFile();
            }

            org.apache.commons.io.FileUtils.copyFile(event.file, target);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the skin editor on a local copy of the item's image, or shows an error dialog when
     * none of the three locations holds a file.
     */
    public static void onEditSkin(Activity activity, JsonItemContent content) {
        // Later matches win: app copy over gallery copy over temporary download
        File file = new File(getTemporaryFilePath(activity, content));
        // An empty name marks that no copy has been found yet.
        String skinFileName = "";
        if(file.exists()) {
            skinFileName = file.toString();
        }

        file = getFilePathGalery(activity,content);
        if(file.exists()) {
            skinFileName = file.toString();
        }

        file = getFilePathInsideApp(activity, content);
        if(file.exists()) {
            skinFileName = file.toString();
        }

        Intent intent = new Intent(activity, ActivitySkinEditor.class);
        intent.setType("image/*");
        if(!skinFileName.isEmpty()) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + skinFileName));
            activity.startActivity(intent);
        } else {
            DialogError.create(activity, R.string.file_storage_error, R.string.cannot_found_skin_image_try_to_download_skin_again, android.R.string.ok).show();
        }
    }
}
