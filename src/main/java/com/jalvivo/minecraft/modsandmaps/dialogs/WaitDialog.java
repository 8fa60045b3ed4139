/*
 * Shows a non-cancelable, frameless waiting dialog and runs a timeout callback if the dialog is
 * still open 15 seconds after onShow. onDismiss sets the flag that the delayed check reads.
 */
package com.jalvivo.minecraft.modsandmaps.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.interfaces.InterfaceCallback;

public class WaitDialog extends DialogFragment {

    /**
     * Статический метод
     * получения экземпляра
     * этого фрагмента
     */
    public static WaitDialog getInstance(){
        return new WaitDialog();
    }

    /**
     * Reset to false by onShow, set to true by onDismiss, and read by the delayed task.
     */
    boolean dismissed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    /**
     * new Handler() binds to the current thread's looper, so this must run on a looper thread,
     * normally the main thread. The callback fires 15000 ms later only if no dismiss happened in
     * between.
     */
    public void onShow(FragmentActivity activity, InterfaceCallback callback){
        setCancelable(false);
        show(activity.getSupportFragmentManager(),"wait_dialog");

        dismissed = false;
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (!dismissed && callback != null){
                callback.onCallback();
            }
        },15000);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wait_dialog,container,false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissed = true;
    }
}
