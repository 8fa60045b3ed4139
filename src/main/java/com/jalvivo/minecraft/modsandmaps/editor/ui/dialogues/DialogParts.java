/*
 * Lets the user switch individual body parts of one skin layer on or off. It colours six part
 * views as enabled or disabled, reading the EnabledMap's parts. Each tap flips that part in the
 * same map object, recolours the view and posts an EventEnabledMap carrying the map and the layer
 * flag. The map is changed in place, so the caller's instance reflects every toggle. When clothes
 * is true and enabledMap.texture32 is set, only the head can be toggled and the other parts stay
 * shown as disabled.
 */
package com.jalvivo.minecraft.modsandmaps.editor.ui.dialogues;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventEnabledMap;
import com.jalvivo.minecraft.modsandmaps.editor.model.EnabledMap;
import com.jalvivo.minecraft.modsandmaps.editor.model.Model;
import com.jalvivo.minecraft.modsandmaps.editor.zlib.materialdialog.MaterialDialogBuilder;
import com.jalvivo.minecraft.modsandmaps.editor.zlib.materialdialog.MaterialDialogTheme;

import de.greenrobot.event.EventBus;

public class DialogParts extends MaterialDialog {

    /**
     * True for the second layer and false for the first; it picks the title and, together with
     * texture32, the head-only mode.
     */
    private boolean clothes;
    private EnabledMap enabledMap;
    private View vHead;
    private View vBody;
    private View vArmLeft;
    private View vArmRight;
    private View vFootLeft;
    private View vFootRight;


    /**
     * create supplies a builder with the parts layout as its custom view, which onCreate relies on
     * for every lookup.
     */
    protected DialogParts(Builder builder, EnabledMap enabledMap, boolean clothes) {
        super(builder);
        this.enabledMap = enabledMap;
        this.clothes = clothes;
    }

    public static DialogParts create(Context context, EnabledMap enabledMap, boolean clothes) {
        Builder builder = new MaterialDialogBuilder(context)
                .theme(MaterialDialogTheme.DEFAULT(context))
                .customView(R.layout.view_creator_dialog_parts, true)
                .titleColorRes(R.color.rs_main_dark_grey);
        DialogParts dialogParts = new DialogParts(builder, enabledMap, clothes);
        // getWindow is available right after construction, so the transparent background is in
        // place before the dialog is shown.
        dialogParts.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialogParts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All lookups go through getCustomView, the layout given to the builder in create.
        TextView textViewTitle = (TextView)getCustomView().findViewById(R.id.tvTitle);
        AppCompatButton btnPositive = (AppCompatButton)getCustomView().findViewById(R.id.btnPositive);
        textViewTitle.setText(clothes ? R.string.di_second_layer : R.string.di_first_layer);
        btnPositive.setOnClickListener(v -> dismiss());

        vHead = getCustomView().findViewById(R.id.vHead);
        vBody = getCustomView().findViewById(R.id.vBody);
        vArmLeft = getCustomView().findViewById(R.id.vArmLeft);
        vArmRight = getCustomView().findViewById(R.id.vArmRight);
        vFootLeft = getCustomView().findViewById(R.id.vFootLeft);
        vFootRight = getCustomView().findViewById(R.id.vFootRight);

        // This condition must match the one in onClickPart; otherwise the colours shown and the
        // parts that react to taps disagree.
        if (clothes && enabledMap.texture32) {
            // parts.get returns a Boolean that is unboxed here, so the map needs an entry for
            // every part read or this throws NullPointerException; in this branch only HEAD is
            // read.
            vHead.setBackgroundResource(
                    enabledMap.parts.get(Model.Part.HEAD) ? R.color.colorPartEnabled : R.color.colorPartDisabled
            );
            vBody.setBackgroundResource(R.color.colorPartDisabled);
            vArmLeft.setBackgroundResource(R.color.colorPartDisabled);
            vArmRight.setBackgroundResource(R.color.colorPartDisabled);
            vFootLeft.setBackgroundResource(R.color.colorPartDisabled);
            vFootRight.setBackgroundResource(R.color.colorPartDisabled);
        } else {
            vHead.setBackgroundResource(
                    enabledMap.parts.get(Model.Part.HEAD) ? R.color.colorPartEnabled : R.color.colorPartDisabled
            );
            vBody.setBackgroundResource(
                    enabledMap.parts.get(Model.Part.BODY) ? R.color.colorPartEnabled : R.color.colorPartDisabled
            );
            vArmLeft.setBackgroundResource(
                    enabledMap.parts.get(Model.Part.ARM_LEFT) ? R.color.colorPartEnabled : R.color.colorPartDisabled
            );
            vArmRight.setBackgroundResource(
                    enabledMap.parts.get(Model.Part.ARM_RIGHT) ? R.color.colorPartEnabled : R.color.colorPartDisabled
            );
            vFootLeft.setBackgroundResource(
                    enabledMap.parts.get(Model.Part.FOOT_LEFT) ? R.color.colorPartEnabled : R.color.colorPartDisabled
            );
            vFootRight.setBackgroundResource(
                    enabledMap.parts.get(Model.Part.FOOT_RIGHT) ? R.color.colorPartEnabled : R.color.colorPartDisabled
            );
        }

        // Each lambda passes its own view so that onClickPart recolours exactly the tapped one.
        vHead.setOnClickListener(v -> onClickPart(vHead, Model.Part.HEAD));
        vBody.setOnClickListener(v -> onClickPart(vBody, Model.Part.BODY));
        vArmLeft.setOnClickListener(v -> onClickPart(vArmLeft, Model.Part.ARM_LEFT));
        vArmRight.setOnClickListener(v -> onClickPart(vArmRight, Model.Part.ARM_RIGHT));
        vFootLeft.setOnClickListener(v -> onClickPart(vFootLeft, Model.Part.FOOT_LEFT));
        vFootRight.setOnClickListener(v -> onClickPart(vFootRight, Model.Part.FOOT_RIGHT));
    }



    /**
     * Example: with HEAD mapped to true, a tap on vHead stores false, sets the disabled colour and
     * posts the event; in head-only mode, a tap on vBody changes nothing and posts nothing.
     */
    public void onClickPart(View view, Model.Part part) {
        if (clothes && enabledMap.texture32) {
            if (part.equals(Model.Part.HEAD)) {
                boolean state = !enabledMap.parts.get(part);
                enabledMap.parts.put(part, state);
                view.setBackgroundResource(state ? R.color.colorPartEnabled : R.color.colorPartDisabled);
                // Posted after every accepted toggle, so subscribers get one event per tap.
                EventBus.getDefault().post(new EventEnabledMap(enabledMap, clothes));
            }
        } else {
            boolean state = !enabledMap.parts.get(part);
            enabledMap.parts.put(part, state);
            view.setBackgroundResource(state ? R.color.colorPartEnabled : R.color.colorPartDisabled);
            EventBus.getDefault().post(new EventEnabledMap(enabledMap, clothes));
        }
    }

}
