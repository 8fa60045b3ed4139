/*
 * Checks another app's presence: whether its package is installed, optionally also enabled, and
 * whether a process of a given name is among those ActivityManager reports running.
 */
package com.jalvivo.minecraft.modsandmaps.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class DeviceManager {

    /**
     * True when the package is installed; with checkEnabled, it must also be enabled.
     */
    public static boolean checkAppInDevice(Context context, String packageName, boolean checkEnabled) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // With checkEnabled false, an installed but disabled app still counts.
            return !checkEnabled || info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNamedProcessRunning(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // No reported list is treated as not running.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Exact, case-sensitive comparison of the whole process name.
            if (process.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }
}
