/*
 * Finds which of two game packages, full or trial, is on the device, reshapes its dotted version
 * string, opens it, and passes it a file to import. Presence and process checks go through
 * DeviceManager, with the full package always tried before the trial one. The import methods send
 * either a FileProvider content URI aimed at the installed package or, on older Android, a scheme
 * URI carrying the action and path, and report failures with a toast and Crashlytics.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.jalvivo.minecraft.modsandmaps.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;

public class MinecraftHelper {
    private static final String TAG = MinecraftHelper.class.getSimpleName();

    public static final String MINECRAFT_PACKAGE_NAME = "com.mojang.minecraftpe";
    public static final String MINECRAFT_TRIAL_PACKAGE_NAME = "com.mojang.minecrafttrialpe";

    public static final String IMPORT = "import";
    public static final String IMPORTADDON = "importaddon";
    public static final String IMPORTLOAD = "importload";
    public static final String LOAD = "load";

    public static boolean isMinecraftInstalled(Context context) {
        return DeviceManager.checkAppInDevice(context, MINECRAFT_PACKAGE_NAME, true) || DeviceManager.checkAppInDevice(context, MINECRAFT_TRIAL_PACKAGE_NAME, true);
    }

    public static boolean isMinecraftRunning(Context context) {
        return DeviceManager.isNamedProcessRunning(context, MINECRAFT_PACKAGE_NAME) || DeviceManager.isNamedProcessRunning(context, MINECRAFT_TRIAL_PACKAGE_NAME);
    }

    /**
     * Returns an empty string when neither check passes; the import methods pass this result to
     * Intent.setPackage.
     */
    public static String getMinecraftType(Context context) {
        if (DeviceManager.checkAppInDevice(context, MINECRAFT_PACKAGE_NAME, false))
            return MINECRAFT_PACKAGE_NAME;
        if (DeviceManager.checkAppInDevice(context, MINECRAFT_TRIAL_PACKAGE_NAME, false))
            return MINECRAFT_TRIAL_PACKAGE_NAME;
        return "";
    }

    public static String getMinecraftVersionName(Context context) {
        if (DeviceManager.checkAppInDevice(context, MINECRAFT_PACKAGE_NAME, false))
            return AppUtil.getAppVersionName(context, MINECRAFT_PACKAGE_NAME);
        if (DeviceManager.checkAppInDevice(context, MINECRAFT_TRIAL_PACKAGE_NAME, false))
            return AppUtil.getAppVersionName(context, MINECRAFT_TRIAL_PACKAGE_NAME);
        return "";
    }

    /**
     * For example "1.20.5" is cut to "1.20" by setVersionToDouble and parsed to 1.2; a missing
     * game gives 0.0 without parsing.
     */
    public static Double getMinecraftVersionNameToDouble(Context context) {
        String version = getMinecraftVersionName(context);

        if (version.isEmpty()) {
            return 0.0;
        }

        return Double.parseDouble(setVersionToDouble(version));
    }

    /**
     * Start 0 with end 1 reads the major part, start 1 with end 2 the minor part. For "1.20.5" the
     * major call parses "1" and the minor call, with dots at 1 and 4, parses "20". With no later
     * dot the rest is parsed, so "1.20" gives minor 20 and "7" gives major 7.
     */
    public static int getVersionToInt(String version, int start, int end) {
        int number = 0;

        int pos = version.indexOf(".", start);
        int endPos = version.indexOf(".", end);

        if (endPos < 0) {
            if (start == 0) {
                number = Integer.parseInt(version);
            } else {
                number = Integer.parseInt(version.substring(pos + 1));
            }
        } else {
            if (start == 0) {
                number = Integer.parseInt(version.substring(0, endPos));
            } else {
                number = Integer.parseInt(version.substring(pos + 1, endPos));
            }
        }

        return number;
    }

    /**
     * Minor parts are compared only on a major tie, with arguments reversed, so
     * compareVersion("1.19", "1.20") compares 20 with 19 and returns 1.
     */
    public static int compareVersion(String version1, String version2) {
        int major1 = getVersionToInt(version1, 0, 1);
        int major2 = getVersionToInt(version2, 0, 1);

        if (major1 == major2) {
            int minor1 = getVersionToInt(version1, 1, 2);
            int minor2 = getVersionToInt(version2, 1, 2);
            return Integer.compare(minor2, minor1);
        } else {
            return Integer.compare(major2, major1);
        }
    }

    /**
     * Keeps the text before the first dot at index 2 or later, so "1.20.5" becomes "1.20", while
     * "1.20" has no such dot and yields "1.0"; null and empty input come back unchanged.
     */
    public static String setVersionToDouble(String version) {
        if (version == null) return version;
        if (version.isEmpty()) return version;

        int pos = version.indexOf(".", 2);

        if (pos < 0) {
            return "1.0";
        } else {
            return version.substring(0, pos);
        }
    }

    public static String setVersionToTriple(String version) {
        if (version.isEmpty()) return version;

        int pos = version.lastIndexOf(".");

        if (pos < 0) {
            return setVersionToDouble(version);
        } else {
            return version.substring(0, pos);
        }
    }

    /**
     * From Android 12 (S) the path becomes a content URI under a fixed provider authority, with
     * the read-grant flag so the target can open it; if no activity resolves, a Crashlytics key
     * and a toast follow. Earlier versions send a scheme URI of the form "?action=path".
     */
    public static void onImportMinecraft(Context context, String packageName, String activityAction, Uri pathUri) {
        if (context == null) return;
        if (activityAction == null) return;
        if (pathUri == null) return;

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage(getMinecraftType(context));
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setData(FileProvider.getUriForFile(context, "com.jalvivo.minecraft.modsandmaps.provider", new File(pathUri.getPath())));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    FirebaseCrashlytics.getInstance().setCustomKey("MinecraftNotInstalledError", true);
                    ToastUtil.show(context, R.string.minecraft_not_installed);
                }
            } else {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("minecraft://?" + activityAction + "=" + pathUri)));
            }

        } catch (Exception e) {
            // Any failure, such as no activity for the scheme URI, is reported as the game not
            // being installed.
            FirebaseCrashlytics.getInstance().setCustomKey("MinecraftNotInstalledError", true);
            FirebaseCrashlytics.getInstance().recordException(e);
            ToastUtil.show(context, R.string.minecraft_not_installed);
            e.printStackTrace();
        }
    }

    /**
     * Opens the full package if present, else the trial one, else only shows the not-installed
     * toast.
     */
    public static void onOpenMinecraft(Context context) {
        if (context == null) return;

        if (DeviceManager.checkAppInDevice(context, MINECRAFT_PACKAGE_NAME, true)) {
            AppUtil.onOpenApp(context, MINECRAFT_PACKAGE_NAME);
            return;
        }
        if (DeviceManager.checkAppInDevice(context, MINECRAFT_TRIAL_PACKAGE_NAME, true)) {
            AppUtil.onOpenApp(context, MINECRAFT_TRIAL_PACKAGE_NAME);
            return;
        }

        ToastUtil.show(context, R.string.minecraft_not_installed);
    }

    /**
     * Same flow as onImportMinecraft, but the content-URI branch starts at Android 11 (R) and the
     * authority is this app's package name plus ".provider".
     */
    public static void onImportMCPE(Context context, String packageName, String activityAction, Uri pathUri) {
        if (context == null) return;
        if (activityAction == null) return;
        if (pathUri == null) return;

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(pathUri.getPath()));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage(getMinecraftType(context));
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setData(uri);

                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    FirebaseCrashlytics.getInstance().setCustomKey("MinecraftNotInstalledError", true);
                    ToastUtil.show(context, R.string.minecraft_not_installed);
                }
            } else {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("minecraft://?" + activityAction + "=" + pathUri.toString())));
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().setCustomKey("MinecraftNotInstalledError", true);
            FirebaseCrashlytics.getInstance().recordException(e);
            ToastUtil.show(context, R.string.minecraft_not_installed);
            e.printStackTrace();
        }
    }
}
