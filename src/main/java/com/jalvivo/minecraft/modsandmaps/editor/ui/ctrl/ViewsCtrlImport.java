/*
 * Wires the import button so that a tap posts an EventImport on the default EventBus, leaving the
 * import itself to whatever subscribes to that event.
 */
package com.jalvivo.minecraft.modsandmaps.editor.ui.ctrl;

import android.app.Activity;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventImport;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventSaveResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class ViewsCtrlImport {

    private Activity mContext;

    public ViewsCtrlImport(final Activity context) {
        mContext = context;
        AppCompatImageView textView = (AppCompatImageView) context.findViewById(R.id.btnImport);

        textView.setOnClickListener(view -> onClick());
    }

    /**
     * Also callable directly; it does the same thing as tapping the button.
     */
    public void onClick() {
        EventBus.getDefault().post(new EventImport());
    }

    @Subscribe
    public void onEvent(EventSaveResult resultViewsCtrlSave) {
    }
}
