/*
 * Drives saving of the skin. A tap on save posts an EventSave at once if a folder is already
 * stored under CONTROL_STRING_ID. Otherwise it first goes through PermissionManager with request
 * code 1003. A successful folder grant comes back through onActivityResult, which stores the
 * folder, persists the Uri access and then posts EventSave. The resulting EventSaveResult is shown
 * as a success or error dialog on the UI thread and passed to the OnResultViewsCtrlSave callback.
 */
package com.jalvivo.minecraft.modsandmaps.editor.ui.ctrl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventSave;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventSaveResult;
import com.jalvivo.minecraft.modsandmaps.editor.ui.dialogues.DialogError;
import com.jalvivo.minecraft.modsandmaps.editor.ui.dialogues.DialogSuccess;
import com.jalvivo.minecraft.modsandmaps.manager.PermissionManager;
import com.jalvivo.minecraft.modsandmaps.manager.SharedPreferenceManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;

public class ViewsCtrlSave {

    /**
     * Preference key for the chosen folder name. An empty stored value means no folder has been
     * granted yet.
     */
    public static String CONTROL_STRING_ID = "control_string";
    private final OnResultViewsCtrlSave onResultViewsCtrlSave;
    private Context mContext;

    public ViewsCtrlSave(final Context context, OnResultViewsCtrlSave onResultViewsCtrlSave) {
        mContext = context;
        this.onResultViewsCtrlSave = onResultViewsCtrlSave;

        ((AppCompatImageView) ((Activity) context).findViewById(R.id.ivButtonSave)).setOnClickListener(view -> onClick());
    }

    public void onClick() {
        String folder = SharedPreferenceManager.getInstance().getString(CONTROL_STRING_ID, "");
        if (folder.isEmpty()) {
            // The same 1003 code is matched in onActivityResult; the lambda posts the save when
            // PermissionManager runs it.
            PermissionManager.onAskStoragePermissions((Activity) mContext, 1003, () -> {
                EventBus.getDefault().post(new EventSave());
            });
        } else {
            EventBus.getDefault().post(new EventSave());
        }
    }

    /**
     * Runs only while this object is registered on the default EventBus.
     */
    @Subscribe
    public void onEvent(EventSaveResult resultViewsCtrlSave) {
        Log.d("SaveSkin", "onEvent: event" + resultViewsCtrlSave.toString());
        ((Activity) mContext).runOnUiThread(() -> {
            // Ensure activity is in a valid state before showing dialog
            if (!((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed()) {
                if (resultViewsCtrlSave.success) {
                    DialogSuccess.create(mContext, R.string.di_save_success_title, R.string.di_save_success_text, android.R.string.ok)
                            .show();
                } else {
                    DialogError.create(mContext, R.string.di_save_error_title, R.string.di_save_error_text, android.R.string.ok)
                            .show();
                }
                // The callback is skipped along with the dialog when the activity is finishing or
                // destroyed.
                onResultViewsCtrlSave.saveSkin(resultViewsCtrlSave.success);
            } else {
                Log.d("SaveSkin", "Activity is finishing or destroyed, cannot show dialog.");
            }
        });
    }

    public boolean onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Returns true for 1003 whatever the result. A cancelled picker therefore stores nothing
        // and posts no EventSave.
        if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                File file = new File(uri.getPath());
                // Keeps the text after the first colon up to the next one, so the path must
                // contain a colon. For example, "/tree/primary:Skins" splits into "/tree/primary"
                // and "Skins", and "Skins" is stored.
                String folder = file.getPath().split(":", -1)[1];
                SharedPreferenceManager.getInstance().putString(CONTROL_STRING_ID, folder);
                // PermissionManager looks for the granted folder under "AccessUri".
                SharedPreferenceManager.getInstance().putString("AccessUri", uri.toString());

                context.grantUriPermission(context.getPackageName(), data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Taking a persistable permission keeps read and write access to the folder across
                // app restarts, so later taps skip the prompt.
                context.getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // Posted only after the folder and Uri are stored, so the save and any later taps
                // find them.
                EventBus.getDefault().post(new EventSave());
            }
            return true;
        }
        return false;
    }

    /**
     * Receives the save outcome after the dialog has been shown.
     */
    public interface OnResultViewsCtrlSave {
        public void saveSkin(boolean success);
    }
}
