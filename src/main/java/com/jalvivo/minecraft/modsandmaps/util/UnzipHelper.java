/*
 * Unpacks downloaded zip archives into the Minecraft folders on external storage. extractMode and
 * extractMap do blocking file work on the calling thread, then report SUCCESS, FAILED or
 * FILE_DOES_NOT_EXISTS to the callback on the main thread. extractMode unpacks into a temp folder,
 * searches it for behavior_packs and resource_packs folders and copies them into the game's pack
 * folders. extractMap moves a world, or each top-level folder, into minecraftWorlds. Each entry
 * point unpacks through extractAllInto, which rejects any entry that would land outside the target
 * folder before anything is written.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class UnzipHelper {

    public static final String TAG = UnzipHelper.class.getSimpleName();
    public static final String RESOURCE_PACKS = "resource_packs";
    public static final String BEHAVIOR_PACKS = "behavior_packs";
    /**
     * Result codes passed to ZipCallback.onFinish.
     */
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    public static final int FILE_DOES_NOT_EXISTS = 2;

    /**
     * When a non-null callback is passed to extractMode or extractMap, it is posted to the main
     * looper once, from the finally block.
     */
    public interface ZipCallback {
        void onFinish(int result);
    }

    /**
     * The result starts as FAILED, so an exception anywhere below reaches the callback as FAILED.
     */
    public static void extractMode(File file, ZipCallback zipCallback) {

        File tempDir = null;
        int result = FAILED;
        try {
            String zipName = FilenameUtils.getBaseName(file.getName());
            if (file.exists()) {
                ZipFile zipFile = new ZipFile(file);

                tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/temp");

                if (!tempDir.exists()) tempDir.mkdirs();

                // An invalid archive is not extracted, but the search and copy steps below still
                // run on whatever the temp folder holds, and the final check reports FAILED.
                if (zipFile.isValidZipFile()) {
                    extractAllInto(zipFile, tempDir);
                }

                // The search is depth-first, so the first matching folder wins and any later ones
                // are ignored; null means the archive had no such folder.
                File mBehaviorsSourceFolder = findFolder(tempDir, BEHAVIOR_PACKS);
                File mResourcesSourceFolder = findFolder(tempDir, RESOURCE_PACKS);

                // If the found folder directly holds pack_manifest.json or pack_icon.png, it is
                // one pack and gets its own folder named after the zip. For example, "castle.zip"
                // with behavior_packs/pack_manifest.json goes to com.mojang/behavior_packs/castle.
                // Otherwise the folder's contents are copied straight into the game's pack root.
                File mBehaviorDestFolder = createDestFolder(mBehaviorsSourceFolder, BEHAVIOR_PACKS, zipName);
                File mResourceDestFolder = createDestFolder(mResourcesSourceFolder, RESOURCE_PACKS, zipName);
                if (mBehaviorsSourceFolder != null)
                    FileUtils.copyDirectory(mBehaviorsSourceFolder, mBehaviorDestFolder);
                if (mResourcesSourceFolder != null)
                    FileUtil.copyDirectory(mResourcesSourceFolder, mResourceDestFolder);

                // Success depends only on the archive being valid; finding no pack folders still
                // counts as SUCCESS.
                result = zipFile.isValidZipFile() ? SUCCESS : FAILED;
            } else {
                result = FILE_DOES_NOT_EXISTS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleanup and result reporting happen on every path
            FileUtils.deleteQuietly(tempDir);
            // The source archive is deleted even when extraction failed.
            FileUtils.deleteQuietly(file);
            if (zipCallback != null) {
                // The lambda needs an effectively final copy of the result.
                int finishResult = result;
                new Handler(Looper.getMainLooper()).post(() -> zipCallback.onFinish(finishResult));
            }
        }
    }


    /**
     * Tries to install a world from the archive. The return inside the try still runs the finally
     * block, so a missing file is reported and cleaned up like every other outcome.
     */
    public static void extractMap(File zipFile, ZipCallback zipCallback) {
        String zipName = FilenameUtils.getBaseName(zipFile.getName());
        File tempDir = null;
        int result = FAILED;
        try {
            if (!zipFile.exists()) {
                result = FILE_DOES_NOT_EXISTS;
                return;
            }
            ZipFile zipFile1 = new ZipFile(zipFile);
            tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/tempdir");

            if (!tempDir.exists())
                tempDir.mkdirs();

            if (zipFile1.isValidZipFile()) {
                extractAllInto(zipFile1, tempDir);
                // The archive is deleted as soon as it is unpacked; the finally block deletes it
                // again quietly.
                zipFile.delete();
            }

            boolean notLevelFolderFound = true;
            String minecraftWorlds = Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/minecraftWorlds/";
            File destFolder = new File(minecraftWorlds + zipName);

            // listFiles returns null if tempDir cannot be listed; the loop then throws, and the
            // catch leaves the result FAILED.
            File[] folders = tempDir.listFiles();
            for (File file : folders) {
                // A top-level "db" folder or "levelname.txt" file, matched in any case, means the
                // archive root is the world itself. The whole temp folder then becomes
                // minecraftWorlds/<zip base name>.
                if (file.getName().toLowerCase().equals("db") || file.getName().toLowerCase().equals("levelname.txt")) {
                    FileUtils.moveDirectory(tempDir, checkDestFolder(destFolder));
                    notLevelFolderFound = false;
                    result = SUCCESS;
                    break;
                }
            }
            // If the root is not a world, each top-level folder is moved as its own world under
            // its own name, skipping names containing "macosx". Loose top-level files are removed
            // with tempDir. SUCCESS is set once at least one folder has been moved.
            if (notLevelFolderFound) {
                for (File folder : folders) {
                    if (folder != null && folder.exists() && folder.isDirectory() && !folder.getName().toLowerCase().contains("macosx")) {
                        FileUtils.moveDirectory(folder, checkDestFolder(new File(minecraftWorlds + folder.getName())));
                        result = SUCCESS;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleanup and result reporting happen on every path
            FileUtils.deleteQuietly(tempDir);
            FileUtils.deleteQuietly(zipFile);
            if (zipCallback != null) {
                Log.d(TAG, "extractMap: callback");
                int finishResult = result;
                new Handler(Looper.getMainLooper()).post(() -> zipCallback.onFinish(finishResult));
            }
        }
    }

    /**
     * Unpacks the archive into its own parent folder. It does the work synchronously, has no
     * callback, and failures are only printed.
     */
    public static void extractArchive(File zipFile) {
        Log.d(TAG, "onUnZipFile");
        try {
            if (zipFile != null && zipFile.exists()) {
                ZipFile zipFile1 = new ZipFile(zipFile);
                File dir = zipFile.getParentFile();
                Log.d(TAG, "extractArchive: dir " + dir);
                if (dir != null && dir.exists()) {
                    if (dir.isDirectory()) {
                        if (zipFile1.isValidZipFile()) {
                            extractAllInto(zipFile1, dir);
                            Log.d(TAG, "UnZip File Success");
                        }
                    }
                }
            }
            // The delete also runs when nothing was extracted. A null argument throws here, and
            // the catch absorbs it.
            zipFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks every entry before extracting any. An entry such as "../x" under /s/temp resolves to
     * /s/x and aborts the whole extraction. basePrefix ends with the separator so that a sibling
     * like /s/temp2 cannot pass as a child of /s/temp.
     */
    private static void extractAllInto(ZipFile zipFile, File destDir) throws Exception {
        String basePath = destDir.getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        for (Object header : zipFile.getFileHeaders()) {
            String entryPath = new File(destDir, ((FileHeader) header).getFileName()).getCanonicalPath();
            if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
                throw new IOException("Zip entry is outside of the target dir: " + ((FileHeader) header).getFileName());
            }
        }
        zipFile.extractAll(destDir.toString());
    }

    /**
     * Searches depth-first, descending into each folder before the next sibling. Folder names must
     * match exactly, with case. Files and folders whose names contain "macosx" in any case are
     * skipped. Sibling order follows listFiles.
     */
    private static File findFolder(File parent, String folderName) {
        File[] folders = parent != null ? parent.listFiles() : null;
        if (folders != null && folders.length > 0) {
            for (File folder : folders) {
                if (!folder.isDirectory() || folder.getName().toLowerCase().contains("macosx")) continue;

                if (folder.getName().equals(folderName)) {
                    return folder;
                }

                File child = null;
                if (folder.isDirectory())
                    child = findFolder(folder, folderName);

                if (child != null) return child;
            }
        }
        return null;
    }

    /**
     * Only the direct children of src are checked for the pack marker files. A null or missing src
     * yields the bare pack root.
     */
    private static File createDestFolder(File src, String folder, String zipName) {
        String minecraftWorlds = Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/" + folder + "/";
        File destFolder = new File(minecraftWorlds);
        if (src != null && src.exists()) {
            File[] folders = src.listFiles();
            for (File file : folders) {
                if (file.getName().toLowerCase().equals("pack_manifest.json") || file.getName().toLowerCase().equals("pack_icon.png")) {

                    destFolder = new File(destFolder.getAbsolutePath() + "/" + zipName + "/");
                    break;
                }
            }
        }
        return destFolder;
    }

    /**
     * An existing target gets a month.day_hour:minute:second stamp appended to its name with no
     * separator. Only one attempt is made, so a stamped name taken within the same second is
     * returned as is.
     */
    private static File checkDestFolder(File destFolder) {
        if (!destFolder.exists()) return destFolder;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd_HH:mm:ss");
        Calendar calendar = Calendar.getInstance();

        return new File(destFolder.getAbsolutePath() + simpleDateFormat.format(calendar.getTime()));
    }

}
