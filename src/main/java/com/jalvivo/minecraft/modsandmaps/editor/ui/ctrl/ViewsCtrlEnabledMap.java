/*
 * Keeps the body and clothes part toggles for the skin editor's two "parts" buttons. Each button
 * opens DialogParts with a copy of its current EnabledMap, with a flag telling the dialog which
 * layer it edits. The maps are replaced only when an EventEnabledMap arrives on the EventBus. The
 * clothes flag in that event picks which map and button it updates, and the button is then tinted
 * to show whether any part is switched off.
 */
package com.jalvivo.minecraft.modsandmaps.editor.ui.ctrl;

import android.content.res.ColorStateList;

import androidx.appcompat.widget.AppCompatButton;

import com.jalvivo.minecraft.modsandmaps.App;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventEnabledMap;
import com.jalvivo.minecraft.modsandmaps.editor.model.EnabledMap;
import com.jalvivo.minecraft.modsandmaps.editor.ui.activity.ActivitySkinEditor;
import com.jalvivo.minecraft.modsandmaps.editor.ui.dialogues.DialogParts;

import de.greenrobot.event.Subscribe;

public class ViewsCtrlEnabledMap {

    private final AppCompatButton ivButtonParts;
    private final AppCompatButton ivButtonPartsClothes;
    /**
     * Starts as new EnabledMap(false) and is replaced whole by each non-clothes EventEnabledMap.
     */
    private EnabledMap enabledMap = new EnabledMap(false);
    private EnabledMap enabledMapClothes = new EnabledMap(false);
    /**
     * Taken from the last clothes event and passed to the clothes dialog; false until the first
     * such event arrives.
     */
    private boolean texture32;

    public ViewsCtrlEnabledMap(final ActivitySkinEditor context) {
        ivButtonParts = (AppCompatButton) context.findViewById(R.id.ivButtonParts);
        ivButtonPartsClothes = (AppCompatButton) context.findViewById(R.id.ivButtonPartsClothes);
        // The body dialog always gets copy(false), while the clothes dialog below passes the
        // stored texture32 flag.
        ivButtonParts.setOnClickListener(view -> {
            DialogParts.create(context, enabledMap.copy(false), false)
                    .show();
        });
        ivButtonPartsClothes.setOnClickListener(view -> {
            DialogParts.create(context, enabledMapClothes.copy(texture32), true)
                    .show();
        });
    }

    /**
     * Runs only while this object is registered on the default EventBus.
     */
    @Subscribe
    public void onEvent(EventEnabledMap eventEnabledMap) {
        if (!eventEnabledMap.clothes) {

            enabledMap = eventEnabledMap.enabledMap;

            // Green when hasAnyFalseValue reports true, dark grey otherwise, so the button colour
            // follows the last map received.
            if (enabledMap.hasAnyFalseValue()) {
                ivButtonParts.setBackgroundTintList(ColorStateList.valueOf(App.getContext().getResources().getColor(R.color.rs_main_green)));
            } else {
                ivButtonParts.setBackgroundTintList(ColorStateList.valueOf(App.getContext().getResources().getColor(R.color.rs_main_dark_grey)));
            }

        } else {

            enabledMapClothes = eventEnabledMap.enabledMap;
            texture32 = enabledMapClothes.texture32;

            if (enabledMapClothes.hasAnyFalseValue()) {
                ivButtonPartsClothes.setBackgroundTintList(ColorStateList.valueOf(App.getContext().getResources().getColor(R.color.rs_main_green)));
            } else {
                ivButtonPartsClothes.setBackgroundTintList(ColorStateList.valueOf(App.getContext().getResources().getColor(R.color.rs_main_dark_grey)));
            }
        }
    }
}
