/*
 * Represents one game world folder on the device. checkDir finds the world's db directory and
 * level.dat, copies db into a private app folder, asks the native library for the player position
 * and then clears the copy. Once checkDir has succeeded, db is set and the age helpers can list
 * it. The age in seconds is cached in timeLastModifiedWorldDB. Backups use a per-world key=value
 * text file and a zip path in a private backup folder, and the object can be round-tripped through
 * Java serialization as a byte array.
 */
package com.jalvivo.minecraft.modsandmaps.buildings.leveldb;

import android.content.Context;

import com.jalvivo.minecraft.modsandmaps.App;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.util.FileSupport;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DirWorlds implements Serializable {


    //copy
    static final transient String DIR_COPY = "LeveldbSupport";
    final transient String DIR_DB = "db";
    static final transient String DIR_COPY_MODEL = "LeveldbSupportModel";
    //backup
    static final transient String DIR_BACKUP = "LeveldbSupportBA\u0421KUP";
    static final transient String DIR_BACKUP_TEMP = "LeveldbSupportBA\u0421KUPtemp";

    static final transient long serialVersionUID = 1000;
    // real files from Android FS
    public final FileSupport root;
    final boolean thisModel;
    // real files from user FS
    public FileSupport db, levelDat;
    // local files for C++
    public FileSupport dbCopy, levelDatCopy = new FileSupport(App.getInstance().getFilesDir().getPath() + File.separator + "level.dat");
    // Backup file
    public long timeBackup = 0;
    /**
     * Filled by readTextBackup; nameWorldBackup is also toString's fallback when levelname.txt
     * cannot be read.
     */
    public String nameWorldBackup = "", nameBuildBackup = "";
    // time last modifide file |level.dat| |db/*|
    public long timeLastModifiedWorldDB = 0;
    //поля, заполняемые при загрузеи постройки
    public int positionX, positionY, positionZ;

    public DirWorlds(FileSupport root, boolean thisModel) {
        this.root = root;
        this.thisModel = thisModel;
    }

    /**
     * Looks only at the direct children of root, and the last matching entry wins. Returns true
     * only when both db and level.dat are found and getPosition gets three values, so every
     * successful call also does the full copy and the native read.
     */
    public boolean checkDir(Context context) {
        boolean check = root.isDirectory();
        if (check) {
            FileSupport[] files = root.listFiles();
            if (files != null)
                for (FileSupport file : files) {
                    if (file == null || file.getName() == null)
                        continue;
                    if (file.isDirectory()) {
                        if (file.getName().equals(DIR_DB))
                            db = file;
                    } else {
                        if (file.getName().equals("level.dat"))
                            levelDat = file;
                    }
                }
        }
        check = check && db != null && levelDat != null;
        if (check) {
            check = getPosition(context);
        }
        return check;
    }

    /**
     * Copies db into the shared DIR_COPY folder unless dbCopy is already set. No path is passed to
     * the native call, and the copy is made just before it.
     */
    private int[] getPositionUser(Context context) {
        if (dbCopy == null) {
            dbCopy = getDirDB();
            DirWorldsCopyFiles.copyDirectoryCompatibityMode(context, db, dbCopy);
        }
        int[] pos = LeveldbLib.positionUserXHZ();
        // Deletes the copy's top-level files afterwards and resets dbCopy, so the next call copies
        // afresh.
        FileSupport[] files = dbCopy.listFiles();
        for (FileSupport file : files) {
            file.delete();
        }
        dbCopy = null;
        return pos;
    }

    public static FileSupport getDirModelDB() {
        return new FileSupport(App.getInstance().getFilesDir().getPath() + File.separator + DIR_COPY_MODEL);
    }

    /**
     * Both folders sit in the app's private files directory, and the fixed path is shared by every
     * DirWorlds instance.
     */
    public static FileSupport getDirDB() {
        return new FileSupport(App.getInstance().getFilesDir().getPath() + File.separator + DIR_COPY);
    }
    //BACKUP

    public File[] getBackupFile() {
        // Creates the backup folder if needed and returns two paths named after the world folder:
        // index 0 is the zip and index 1 is the text metadata written by writeTextBackup.
        File backups = new File(App.getInstance().getFilesDir().getPath() + File.separator + DIR_BACKUP);
        if (!backups.exists()) backups.mkdirs();
        return new File[]{new File(App.getInstance().getFilesDir().getPath() + File.separator + DIR_BACKUP + File.separator + root.getName() + ".zip")
                , new File(App.getInstance().getFilesDir().getPath() + File.separator + DIR_BACKUP + File.separator + root.getName())};
    }

    public static File[] getBackupFiles() {
        File backups = new File(App.getInstance().getFilesDir().getPath() + File.separator + DIR_BACKUP);
        if (!backups.exists()) backups.mkdirs();
        return backups.listFiles();
    }

    public static File getBackupDir() {
        return new File(App.getInstance().getFilesDir().getPath() + File.separator + DIR_BACKUP);
    }

    /**
     * Creates the temporary folder on each call and always returns the same backup.zip inside it.
     */
    public static File getBackupTempZip() {
        new File(App.getInstance().getFilesDir().getPath() + File.separator + DIR_BACKUP_TEMP).mkdirs();
        return new File(App.getInstance().getFilesDir().getPath() + File.separator + DIR_BACKUP_TEMP + File.separator + "backup.zip");
    }

    public static void cleanBackupTempZip() {
        if (getBackupTempZip().exists())
            getBackupTempZip().delete();
    }

    /**
     * Writes the current time in milliseconds, the display name from toString and the given build
     * name, replacing earlier metadata for this world; any exception gives false.
     */
    public boolean writeTextBackup(String nameBuild) {
        boolean isWrite = false;
        try {
            String data = "time=" + System.currentTimeMillis() +
                    "\nnameWorld=" + toString() +
                    "\nnameBuild=" + nameBuild;
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(getBackupDir() + File.separator + root.getName()))) {
                writer.write(data);
            }
            isWrite = true;
        } catch (Exception ignored) {
        }
        return isWrite;
    }

    /**
     * A line that does not split into exactly two parts, such as a name containing '=', is skipped
     * and the field keeps its old value. The result is true only if the whole file was read and a
     * non-zero time was parsed; a bad number ends the read with false.
     */
    public boolean readTextBackup() {
        boolean isRead = false;
        try (BufferedReader reader = new BufferedReader(new FileReader(getBackupDir() + File.separator + root.getName()))) {
            String line = null;
            while ((line = reader.readLine()) != null) {
                String[] values = line.split("=");
                if (values.length != 2)
                    continue;
                switch (values[0]) {
                    case "time":
                        timeBackup = Long.parseLong(values[1]);
                        break;
                    case "nameWorld":
                        nameWorldBackup = values[1];
                        break;
                    case "nameBuild":
                        nameBuildBackup = values[1];
                        break;
                }
            }
            isRead = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        isRead = isRead && timeBackup != 0;
        return isRead;
    }

    /**
     * The field first collects the newest lastModified in db (milliseconds) and is then
     * overwritten with elapsed seconds; for example, a newest file 150000 ms old gives 150. A
     * non-zero value is returned as cached, and a null listing leaves 0 so the next call tries
     * again.
     */
    public long getLastModifiedWorldDBlong() {
        long res = timeLastModifiedWorldDB;
        if (res != 0) return res;
        FileSupport[] filesDB = db.listFiles();
        if (filesDB != null) {
            for (FileSupport file : filesDB) {
                if (timeLastModifiedWorldDB < file.lastModified())
                    timeLastModifiedWorldDB = file.lastModified();
            }
            timeLastModifiedWorldDB = (System.currentTimeMillis() - timeLastModifiedWorldDB) / 1000;
        }
        res = timeLastModifiedWorldDB;
        return res;
    }

    /**
     * Below 3600 s the age is shown in minutes, below 216000 s in hours and otherwise in days; for
     * example, 5400 s gives 1 hour and 300000 s gives 3 days. The result is empty when db cannot
     * be listed.
     */
    public String getLastModifiedWorldDB(Context context) {
        String res = "";
        if (db.listFiles() != null) {
            getLastModifiedWorldDBlong();
            //вывод в минутах
            if (timeLastModifiedWorldDB < 60 * 60) {
                res = context.getString(R.string.buildings_last_game_min_ago, timeLastModifiedWorldDB / 60);
            } else {
                //вывод в часах
                if (timeLastModifiedWorldDB < 60 * 60 * 60) {
                    res = context.getString(R.string.buildings_last_game_hour_ago, timeLastModifiedWorldDB / 60 / 60);
                } else {
                    //вывод в днях
                    res = context.getString(R.string.buildings_last_game_day_ago, timeLastModifiedWorldDB / 60 / 60 / 24);
                }
            }
        }
        return res;
    }

    /**
     * Y is lowered by one when non-negative and by two when negative, so 64 becomes 63 and -5
     * becomes -7.
     */
    public boolean getPosition(Context context) {
        int[] position = getPositionUser(context);
        boolean isFine = position != null && position.length == 3;
        if (isFine) {
            positionX = position[0];
            positionY = position[1] >= 0 ? position[1] - 1 : position[1] - 2;
            positionZ = position[2];
        } else if (position != null) {
            StringBuilder err = new StringBuilder();
            for (int i : position)
                err.append("[").append(i).append("]");
        }
        return isFine;
    }

    /**
     * Writes every non-transient field, the FileSupport ones included; returns null if any step
     * throws.
     */
    public byte[] toByteArray() {
        byte[] bytes = null;
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream(); ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(this);
            oos.flush();
            bytes = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Returns null on any failure, including bytes of another type, because the cast throws inside
     * the try.
     */
    public static DirWorlds toDirWorlds(byte[] bytes) {
        DirWorlds dirWorlds = null;
        try (ByteArrayInputStream bis = new ByteArrayInputStream(bytes); ObjectInput in = new ObjectInputStream(bis)) {
            dirWorlds = (DirWorlds) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dirWorlds;
    }

    /**
     * Uses the first line of root's levelname.txt with § formatting codes removed (a § followed by
     * a lowercase letter or digit). If that file is missing, empty or unreadable, it falls back to
     * the backup name, then the folder name.
     */
    @Override
    public String toString() {
        try {
            FileSupport levelname = new FileSupport(root, "levelname.txt");

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(levelname.getInputStream(App.getContext())))) {
                String id = reader.readLine();
                return id.replaceAll("\u00a7[a-z]|\u00a7[0-9]", "");
            }
        } catch (Exception ignored) {
        }
        if (!nameWorldBackup.isEmpty())
            return nameWorldBackup;
        return root.getName();
    }
}
