/*
 * Holds app settings: a folder for the editor's files, created on construction, and colors and a
 * camera position kept as floats in a preferences store named "Settings". createInstance must run
 * before getInstance, which otherwise returns null. Each color is stored as four floats under
 * separate keys and read back into a new AppColor, passing a default for each key.
 */
package com.jalvivo.minecraft.modsandmaps.editor.settings;

import android.content.Context;
import android.os.Environment;

import com.jalvivo.minecraft.modsandmaps.editor.utils.AppColor;
import com.jalvivo.minecraft.modsandmaps.editor.zlib.utils.PreferencesHelper;

import java.io.File;

public class Settings {

    private PreferencesHelper preferences;

    private String appFolderPath;

    public Settings(Context context) {

        preferences = new PreferencesHelper(context, "Settings");

        // The public Pictures directory is used when the platform reports one; otherwise the
        // folder goes under the app's private files directory.
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (picturesDir != null) {
            appFolderPath = picturesDir.getPath() + "/Editor/";
        } else {
            appFolderPath = context.getFilesDir() + "/Editor/";
        }

        File appFolderFile = new File(appFolderPath);
        // mkdirs also creates missing parent folders; its result is not checked, so an existing
        // folder causes no failure here.
        appFolderFile.mkdirs();
    }

    private static Settings instance;

    public static Settings getInstance() {
        return instance;
    }

    public static void createInstance(Context context) {
        instance = new Settings(context);
    }

    public String getAppFolderPath() {
        return appFolderPath;
    }

    public AppColor getColor() {

        AppColor appColor = new AppColor();

        // Defaults use a 0 to 255 scale, with full alpha of 255.
        appColor.r = preferences.getFloat("ColorR", 102.0f);
        appColor.g = preferences.getFloat("ColorG", 187.0f);
        appColor.b = preferences.getFloat("ColorB", 106.0f);
        appColor.a = preferences.getFloat("ColorA", 255.0f);

        return appColor;
    }

    public AppColor getBackgroundColor() {

        AppColor appColor = new AppColor();

        appColor.r = preferences.getFloat("BackgroundColorR", 255.0f);
        appColor.g = preferences.getFloat("BackgroundColorG", 255.0f);
        appColor.b = preferences.getFloat("BackgroundColorB", 255.0f);
        appColor.a = preferences.getFloat("BackgroundColorA", 255.0f);

        return appColor;
    }

    public void saveColor(float r, float g, float b, float a) {
        preferences.set("ColorR", r);
        preferences.set("ColorG", g);
        preferences.set("ColorB", b);
        preferences.set("ColorA", a);
    }

    public void saveBackgroundColor(float r, float g, float b, float a) {
        preferences.set("BackgroundColorR", r);
        preferences.set("BackgroundColorG", g);
        preferences.set("BackgroundColorB", b);
        preferences.set("BackgroundColorA", a);
    }

    /**
     * The AppColor overloads unpack the four channels into the float versions.
     */
    public void saveBackgroundColor(AppColor appColor) {
        saveBackgroundColor(appColor.r, appColor.g, appColor.b, appColor.a);
    }

    public void saveColor(AppColor appColor) {
        saveColor(appColor.r, appColor.g, appColor.b, appColor.a);
    }

    public float getCameraPosition() {
        return preferences.getFloat("CameraPosition", 36.0f);
    }

    public void saveCameraPosition(float position) {
        preferences.set("CameraPosition", position);
    }
}
