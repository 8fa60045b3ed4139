/*
 * Checks and requests storage access in two ways, depending on Android version. From API 30, it
 * looks for a persisted tree-URI grant with write access on the URI saved under the "AccessUri"
 * preference, and if none matches it opens the system folder picker. Below that, it checks and
 * requests the WRITE_EXTERNAL_STORAGE runtime permission. When access already exists the caller is
 * notified straight away; otherwise the outcome arrives through the activity's own result
 * callbacks.
 */
package com.jalvivo.minecraft.modsandmaps.manager;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;

import androidx.core.app.ActivityCompat;

import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceCallback;
import com.safedk.android.utils.Logger;

import java.util.List;

public class PermissionManager {
    private static final String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Runs the callback only when access already exists. When a request was started, the callback
     * is not kept and the caller must handle the activity result itself.
     */
    public static void onAskStoragePermissions(Activity activity, int request_code, final InterfaceCallback interfaceCallback) {
        if (!shouldAskStoragePermissions(activity, request_code)) {
            // already granted
            interfaceCallback.onCallback();
        } // else - will be processed via onPermissionSuccessResult(int request_code)
    }

    /**
     * Same as the callback variant, but notifies the activity through InterfacePermission, and
     * only if the activity implements it.
     */
    public static void onAskStoragePermissions(Activity activity, int request_code) {
        if (!shouldAskStoragePermissions(activity, request_code)) {
            // already granted
            if (activity instanceof InterfacePermission) {
                ((InterfacePermission) activity).onPermissionSuccessResult(request_code);
            }
        }// else - will be processed via onPermissionSuccessResult(int request_code)
    }

    /**
     * Returns false when access is already held and true after starting a request, so true means
     * "a prompt is showing", not "access was granted".
     */
    private static boolean shouldAskStoragePermissions(Activity activity, int request_code){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String uriString = SharedPreferenceManager.getInstance().getString("AccessUri", null);
            if (uriString != null) {
                Uri treeUri = Uri.parse(uriString);
                List<UriPermission> persisted = activity.getContentResolver().getPersistedUriPermissions();
                for (UriPermission p: persisted){
                    // Both the URI and write access must match; a read-only grant on the same tree
                    // does not count.
                    if (p.getUri().equals(treeUri) && p.isWritePermission()) {
                        return false;
                    }
                }
            }
            // Reached when no preference is stored or no matching persisted grant exists.
            requestSpecialPermission(activity, request_code);
        } else {
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        request_code);
            }
        }
        return true;
    }

    /**
     * Opens the document tree picker on the primary storage volume, starting at the
     * app's files directory, so the user can grant persistent read/write access to it.
     * @param activity an activity for handling results
     * @param request_code code sent in {@link Activity#onActivityResult(int, int, Intent)}
     */
    public static void requestSpecialPermission(Activity activity, int request_code){
        // Percent-encoded document URI for primary:Android/data/<package>/files/, used as the
        // picker's starting folder.
        Uri initialUri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3AAndroid%2Fdata%2F" + activity.getPackageName() + "%2Ffiles%2F");
        StorageManager storageManager;
        storageManager = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
        // Acts only from API 30 up; on Q and below the method does nothing, and
        // shouldAskStoragePermissions calls it only on R and above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Intent intent = storageManager.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri);
            // Requests read, write and persistable grants on the folder the user picks.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            try {
                safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, intent, request_code);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks a single runtime permission without ever prompting.
     */
    public static boolean checkPermissionWithoutRequest(Activity activity, String permissionName){
        int permission = ActivityCompat.checkSelfPermission(activity, permissionName);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opposite sense to shouldAskStoragePermissions: true means granted, false means a request was
     * just started.
     */
    private static boolean shouldAskStoragePermission(Activity activity, String permissionName, int requestCode){
        int permission = ActivityCompat.checkSelfPermission(activity, permissionName);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{permissionName},
                    requestCode);
            return false;
        }
        return true;
    }

    /**
     * Checks only the runtime permission, not the persisted tree-URI grant used from API 30.
     */
    public static boolean isPermissionGranted(Activity activity){
        return ActivityCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Logs the call, returns silently on a null intent, and otherwise starts the intent for a
     * result with the given request code.
     */
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent,
            int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /*------------------------*
     * Any activity that wants to use onPermissionSuccessResult() should
     * implement this interface
     * ------------------------*/
    public interface InterfacePermission {
        /**
         * Receives the request code when storage access was already present at the time of asking.
         */
        void onPermissionSuccessResult(int request_code);
    }
}
