package com.jalvivo.minecraft.modsandmaps.util;

import android.content.Context;

import com.jalvivo.minecraft.modsandmaps.json.JsonItemContent;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class FileUtil {

    /**
     * The item's downloaded file: external files dir + save path of its section + name from
     * file_link.
     */
    public static File getFile(Context context, JsonItemContent item) {
        return item.getFile(context);
    }

    public static boolean isFileExists(Context context, JsonItemContent item) {
        return getFile(context, item).exists();
    }

    /**
     * The part after the last "/", e.g. "/maps/files/a.mcworld" gives "a.mcworld".
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static void copyDirectory(File source, File destination) throws IOException {
        FileUtils.copyDirectory(source, destination);
    }

    /**
     * Creates or overwrites the file with the given text.
     */
    public static void createFileWithString(File file, String text) throws IOException {
        try (Writer writer = new FileWriter(file)) {
            writer.write(text);
        }
    }
}
