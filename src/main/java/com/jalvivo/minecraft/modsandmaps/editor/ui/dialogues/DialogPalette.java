/*
 * Lets the user pick a colour, starting from a given AppColor, and broadcasts the result on the
 * default EventBus. The hasOpacity flag decides both whether the opacity bar is usable and which
 * event the confirm button posts: EventPickColor with it, EventPickBackgroundColor without.
 * Cancelling posts nothing.
 */
package com.jalvivo.minecraft.modsandmaps.editor.ui.dialogues;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.jalvivo.minecraft.modsandmaps.R;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventPickBackgroundColor;
import com.jalvivo.minecraft.modsandmaps.editor.eventbus.EventPickColor;
import com.jalvivo.minecraft.modsandmaps.editor.utils.AppColor;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import de.greenrobot.event.EventBus;

public class DialogPalette extends Dialog {

    private boolean hasOpacity;
    private AppColor initColor;
    private ColorPicker cpPicker;

    public DialogPalette(Context context, AppColor color, boolean hasOpacity) {
        super(context);
        this.hasOpacity = hasOpacity;
        this.initColor = color;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.view_creator_dialog_palette);

        // Runs last because it reads hasOpacity and initColor, which are assigned just above.
        initCustomView();
    }

    private void initCustomView() {
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rootView);

        TextView textViewTitle = (TextView)rootView.findViewById(R.id.tvTitle);
        textViewTitle.setText(R.string.di_palette_title);

        cpPicker = (ColorPicker)rootView.findViewById(R.id.cpPicker);
        SVBar svBar = (SVBar)rootView.findViewById(R.id.cpSvBar);
        OpacityBar opacityBar = (OpacityBar) rootView.findViewById(R.id.opacitybar);
        cpPicker.addSVBar(svBar);
        // Without the flag the bar is hidden and never attached to the picker, so the user cannot
        // change alpha through it.
        if (hasOpacity) {
            cpPicker.addOpacityBar(opacityBar);
        } else {
            opacityBar.setVisibility(View.GONE);
        }

        // The old and new centre colours both start at the initial colour; with the old one shown,
        // the picker displays the starting colour next to the current choice.
        cpPicker.setNewCenterColor(initColor.toAndroidColor());
        cpPicker.setOldCenterColor(initColor.toAndroidColor());
        cpPicker.setColor(initColor.toAndroidColor());
        cpPicker.setShowOldCenterColor(true);

        AppCompatButton btnPositive = (AppCompatButton)rootView.findViewById(R.id.btnPositive);
        AppCompatButton btnNegative = (AppCompatButton)rootView.findViewById(R.id.btnNegative);

        btnPositive.setOnClickListener(view -> {
            // Splits the picker's packed ARGB int into channels; for example, 0x80FF0000 gives red
            // 255, green 0, blue 0 and alpha 128.
            int colorInt = cpPicker.getColor();
            AppColor color = new AppColor(
                    Color.red(colorInt),
                    Color.green(colorInt),
                    Color.blue(colorInt),
                    Color.alpha(colorInt)
            );
            if (hasOpacity) {
                EventBus.getDefault().post(new EventPickColor(color));
            } else {
                EventBus.getDefault().post(new EventPickBackgroundColor(color));
            }
            dismiss();
        });

        btnNegative.setOnClickListener(view -> dismiss());
    }

    /**
     * The third argument is passed straight through as hasOpacity.
     */
    public static DialogPalette create(Context context, AppColor color, boolean hasTransparensy) {
        DialogPalette view = new DialogPalette(context, color, hasTransparensy);
        return view;
    }
}
