/*
 * Turns the outlines button into an on/off switch. Each tap flips the stored flag, swaps the
 * button between the green and black backgrounds and posts an EventEnabledOutlines with the new
 * value. The constructor posts false once, so listeners start with outlines off.
 */
package com.jalvivo.minecraft.modsandmaps.editor.ui.ctrl;

import android.view.View;
import android.widget.ImageView;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventEnabledOutlines;
import com.jalvivo.minecraft.modsandmaps.editor.ui.activity.ActivitySkinEditor;

import de.greenrobot.event.EventBus;

public class ViewsCtrlOutlines {
    private ImageView ivButtonOutlines;
    private boolean enabled;

    public ViewsCtrlOutlines(final ActivitySkinEditor context) {
        ivButtonOutlines = (ImageView) context.findViewById(R.id.ivButtonOutlines);
        ivButtonOutlines.setOnClickListener(view -> {
            // The flag is flipped before the button colour and the event are set, so both reflect
            // the new state.
            enabled = !enabled;
            if (enabled) {
                selectButton(ivButtonOutlines);
            } else {
                unselectButton(ivButtonOutlines);
            }
            EventBus.getDefault().post(new EventEnabledOutlines(enabled));
        });
        enabled = false;
        unselectButton(ivButtonOutlines);
        // This first post keeps subscribers in step with the black button even before any tap.
        EventBus.getDefault().post(new EventEnabledOutlines(enabled));
    }

    private void selectButton(View view) {
        view.setBackgroundResource(R.drawable.bg_btn_green);
    }

    private void unselectButton(View view) {
        view.setBackgroundResource(R.drawable.bg_btn_black);
    }
}
