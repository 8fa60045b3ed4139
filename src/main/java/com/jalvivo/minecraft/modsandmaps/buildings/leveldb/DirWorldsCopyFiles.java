/*
 * Moves world data between folders and archives. It covers recursive directory copy through
 * FileSupport streams, flat zipping of a folder's top-level files, zip extraction with an optional
 * backup filter, asset extraction and parsing of a model's conf bounds file. Extraction and
 * directory copying both start by clearing the target with clearFilesAndCreateDir. Most methods
 * report failure as false or null after printing the stack trace instead of throwing.
 */
package com.jalvivo.minecraft.modsandmaps.buildings.leveldb;

import android.content.Context;
import android.content.res.AssetManager;

import com.jalvivo.minecraft.modsandmaps.util.FileSupport;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class DirWorldsCopyFiles {

    /**
     * Entries are named by bare file name with no folder prefix and keep each file's timestamp;
     * any exception gives false.
     */
    public static boolean zipFileAtPath(Context context, FileSupport fileSource, FileSupport fileDest) {
        try (OutputStream os = fileDest.getOutputStream(context);
             ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(os))) {
            zipSubFolder(context, out, fileSource);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private static void zipSubFolder(Context context, ZipOutputStream out, FileSupport folder)
            throws IOException {
        // get a list of files from current directory; subdirectories are skipped
        FileSupport[] files = folder.listFiles();
        // The listing is used unchecked, so a folder that cannot be listed throws and
        // zipFileAtPath reports false.
        for (FileSupport file : files) {
            if (!file.isDirectory()) {
                byte[] data = new byte[2048];
                InputStream fis = file.getInputStream(context);
                try {
                    BufferedInputStream entryStream = new BufferedInputStream(fis, 2048);
                    ZipEntry entry = new ZipEntry(file.getName());
                    entry.setTime(file.lastModified());
                    out.putNextEntry(entry);
                    int count;
                    while ((count = entryStream.read(data, 0, 2048)) != -1) {
                        out.write(data, 0, count);
                    }
                    entryStream.close();
                } finally {
                    fis.close();
                }
            }
        }
    }

    /**
     * Copies the asset with exactly this name from the root of the app's assets into DirTo,
     * deleting an earlier copy first. Returns true only after the whole asset is written, and
     * false if it is absent, listing fails or any IO step throws. DirTo must already exist,
     * because FileOutputStream does not create parent folders.
     */
    public static boolean checkAndCopyAssets(Context context, String file, String DirTo) {
        // если ранее был скопирован из того-же source, удаляем
        File dirTo = new File(DirTo + File.separator + file);
        if (dirTo.exists())
            dirTo.delete();

        AssetManager assetManager = context.getAssets();
        String[] files;
        try {
            files = assetManager.list("");
        } catch (IOException e) {
            return false;
        }

        for (String filename : files) {
            if (filename.equals(file)) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assetManager.open(file);
                    File outFile = new File(DirTo, file);
                    out = new FileOutputStream(outFile);
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    // Each stream is set to null once closed, so the finally block only closes
                    // what an exception left open.
                    in.close();
                    in = null;
                    // write the output file
                    out.flush();
                    out.close();
                    out = null;
                    return true;
                } catch (IOException ignored) {
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Deletes only direct children. A failed delete is tolerated when the child is gone or is a
     * directory, such as a non-empty subfolder; otherwise the method returns false at once. An
     * absent dir is created and the mkdirs result returned.
     */
    public static boolean clearFilesAndCreateDir(FileSupport dir) {
        if (dir.exists()) {
            FileSupport[] files = dir.listFiles();
            if (files != null) {
                for (FileSupport file : files) {
                    if (!file.delete()) {
                        if (file.exists() && !file.isDirectory()){
                            return false;
                        }
                    }
                }
            }
            return true;
        }
        return dir.mkdirs();
    }

    /**
     * Clears dir, then extracts into it. With backup set, only names containing db/ or conf are
     * kept, and every db/ is stripped so that db/000005.ldb becomes 000005.ldb. Directory entries
     * and names with a .. segment are skipped.
     */
    public static boolean unpackZip(Context context, FileSupport src, FileSupport dir, boolean backup) {
        if (!clearFilesAndCreateDir(dir)) return false;
        InputStream is = null;
        ZipInputStream zis = null;
        try {
            is = src.getInputStream(context);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];

            while ((ze = zis.getNextEntry()) != null) {
                String filename = ze.getName();

                if (!ze.isDirectory() && (!backup || filename.contains("db/") || filename.contains("conf"))) {
                    filename = filename.replace("db/", "");
                    if (!isRelativeInside(filename)) {
                        zis.closeEntry();
                        continue;
                    }
                    FileSupport fmd = new FileSupport(dir, filename);
                    OutputStream fout = fmd.getOutputStream(context);
                    try {
                        int count;
                        while ((count = zis.read(buffer)) != -1) {
                            fout.write(buffer, 0, count);
                        }
                    } finally {
                        fout.close();
                    }
                }
                zis.closeEntry();
            }

            // Closing zis also closes is beneath it; the catch closes both because the failure may
            // happen before zis exists.
            zis.close();
        } catch (Exception e) {
            if (zis != null) {
                try {
                    zis.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Splits on both slash kinds and rejects only a segment exactly equal to .., so ../x and
     * a\..\b fail while a..b passes.
     */
    private static boolean isRelativeInside(String name) {
        for (String part : name.split("[/\\\\]")) {
            if (part.equals("..")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops at end of file or at the first line readLine rejects (blank, malformed or unknown
     * key), so keys after such a line are ignored. Returns null if conf cannot be opened or a
     * value is not an integer.
     */
    public static ConfModel readConf(FileSupport dir) {
        // model boundaries
        ConfModel conf = new ConfModel();
        //чтение файла "conf"
        try {
            FileReader frConf = new FileReader(dir.getAbsolutePath() + File.separator + "conf");
            BufferedReader readerConf = new BufferedReader(frConf);
            try {
                while (conf.readLine(readerConf.readLine())) ;
            } finally {
                readerConf.close();
                frConf.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return conf;
    }

    /**
     * Recurses through copyDirectory: a directory target has its top-level contents cleared and is
     * refilled, while a file is streamed over. Returns false if anything fails at any depth.
     */
    public static boolean copyDirectoryCompatibityMode(Context context, FileSupport dirFrom, FileSupport dirTo) {
        try {
            if (dirFrom.isDirectory()) {
                clearFilesAndCreateDir(dirTo);
                copyDirectory(context, dirFrom, dirTo);
            } else {
                copyFile(context, dirFrom, dirTo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private static void copyDirectory(Context context, FileSupport sourceLocation, FileSupport targetLocation)
            throws Exception {

        if (!targetLocation.exists()) {
            targetLocation.mkdirs();
        }

        for (String file : sourceLocation.list()) {
            FileSupport srcFile = new FileSupport(sourceLocation, file);
            FileSupport desFile = new FileSupport(targetLocation, file);

            // The recursive call catches its own exceptions, so its false result is turned back
            // into an exception to abort this level too.
            if (!copyDirectoryCompatibityMode(context, srcFile, desFile)) {
                throw new IOException("Copy failed: " + file);
            }
        }
    }

    private static void copyFile(Context context, FileSupport sourceFile, FileSupport destFile) throws IOException {
        try (InputStream in = sourceFile.getInputStream(context); OutputStream out = destFile.getOutputStream(context)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Bounding box read from conf: model_max and model_mix hold xmax and xmin, model_mah and
     * model_mih hold ymax and ymin, and model_maz and model_miz hold zmax and zmin. Keys never
     * read stay 0.
     */
    static public class ConfModel {
        public int model_maz, model_max, model_mah;
        public int model_miz, model_mix, model_mih;


        public ConfModel() {
        }

        /**
         * Returns false for null, a line that does not split into exactly two parts, or an unknown
         * key, which ends readConf's loop; a non-integer value throws NumberFormatException.
         */
        public boolean readLine(String data) throws NumberFormatException {
            if (data == null)
                return false;
            String[] values = data.split("=");
            if (values.length != 2) return false;
            switch (values[0]) {
                case "xmax":
                    model_max = Integer.parseInt(values[1]);
                    break;
                case "ymax":
                    model_mah = Integer.parseInt(values[1]);
                    break;
                case "zmax":
                    model_maz = Integer.parseInt(values[1]);
                    break;
                case "xmin":
                    model_mix = Integer.parseInt(values[1]);
                    break;
                case "ymin":
                    model_mih = Integer.parseInt(values[1]);
                    break;
                case "zmin":
                    model_miz = Integer.parseInt(values[1]);
                    break;
                default:
                    return false;
            }
            return true;
        }

        /**
         * Plain differences, so xmax 10 and xmin 2 give 8.
         */
        public int lengthX() {
            return model_max - model_mix;
        }

        public int lengthY() {
            return model_mah - model_mih;
        }

        public int lengthZ() {
            return model_maz - model_miz;
        }
    }
}
