/*
 * Handles the "new character" button. It opens DialogNewCharacter and acts on the chosen item as
 * the dialog's listener. Picking the default skin posts an EventNewSkin at once. Picking the
 * gallery starts an image picker under REQUEST_CHOOSE_IMAGE, and its result comes back through
 * onActivityResult, which turns the chosen image's path into a custom EventNewSkin.
 */
package com.jalvivo.minecraft.modsandmaps.editor.ui.ctrl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventNewSkin;
import com.jalvivo.minecraft.modsandmaps.editor.ui.dialogues.DialogNewCharacter;
import com.jalvivo.minecraft.modsandmaps.editor.utils.ExternalApps;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class ViewsCtrlNewCharacted implements DialogNewCharacter.Listener {

    /**
     * Request code shared by both image-picker calls here and checked again in onActivityResult.
     */
    public static final int REQUEST_CHOOSE_IMAGE = 20000;
    public static final String TAG = "ViewsCtrlNewCharacted";
    private Context mContext;

    public ViewsCtrlNewCharacted(final Context context) {
        Log.d(TAG, "ViewsCtrlNewCharacted");
        mContext = context;
        // The constructor's Context must be an Activity, since it is cast to one to look up the
        // button.
        AppCompatButton textView = (AppCompatButton) ((Activity) (context)).findViewById(R.id.ivButtonNewCharacter);
        textView.setOnClickListener(view -> onClick());
    }

    @Subscribe
    public void event(EventNewSkin event) {
    }

    public void onClick() {
        DialogNewCharacter.create(mContext, this)
                .show();
    }


    /**
     * Returns true when the request code belongs to this class and was handled. It returns false
     * for other codes, and also when an image pick comes back without RESULT_OK.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");


        // Storage permission request result
        if (requestCode == 10001) {
            // Any result for this code returns true, so a refusal is consumed after the toast and
            // never reaches other handlers.
            if (resultCode == Activity.RESULT_OK) {
                ExternalApps.startImagePicker((Activity) (mContext), REQUEST_CHOOSE_IMAGE);
            } else {
                // User refused to grant permission.
                Log.d(TAG, "Permission denied by user");
                Toast.makeText(mContext, R.string.permission_denied, Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        if (requestCode == REQUEST_CHOOSE_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {

                // Only reached with RESULT_OK, where data is expected to carry the picked image's
                // Uri.
                final String path = ExternalApps.getPathFromUri(mContext, data.getData());

                Log.d(TAG, "onActivityResult: path " + path);
                // Posting through the main Looper's Handler queues the event, so EventNewSkin is
                // sent on the main thread after onActivityResult has returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventNewSkin(EventNewSkin.Skin.CUSTOM, path));
                    }
                });
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDialogNewCharacterEvent(DialogNewCharacter.Item item) {
        switch (item) {

            case STEVE_SKIN:
                // An empty path goes with the built-in skin; only CUSTOM carries a file path.
                EventBus.getDefault().post(new EventNewSkin(EventNewSkin.Skin.STEVE, ""));
                break;
            case GALLERY:
                // The picked image comes back through onActivityResult with REQUEST_CHOOSE_IMAGE.
                ExternalApps.pickImage((Activity) (mContext), REQUEST_CHOOSE_IMAGE);
                break;
        }
    }
}
