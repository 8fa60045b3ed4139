/*
 * Extends the Material Dialogs builder with one step that copies a MaterialDialogTheme's colors
 * onto the builder. -1 means "not set", so only the colors a theme configures override the
 * library's own.
 */
package com.jalvivo.minecraft.modsandmaps.editor.zlib.materialdialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;

public class MaterialDialogBuilder extends MaterialDialog.Builder {
    public MaterialDialogBuilder(@NonNull Context context) {
        super(context);
    }

    /**
     * theme must not be null. Returns this so the call chains with other builder calls. A color
     * that is exactly -1 (0xFFFFFFFF, opaque white) can't be applied this way, because it equals
     * the unset marker.
     */
    public MaterialDialogBuilder theme(MaterialDialogTheme theme) {
        if (theme.getTitleColor() != -1) {
            titleColor(theme.getTitleColor());
        }

        if (theme.getContentColor() != -1) {
            contentColor(theme.getContentColor());
        }

        if (theme.getLinkColorAttr() != -1) {
            linkColor(theme.getLinkColorAttr());
        }

        if (theme.getDividerColor() != -1) {
            dividerColor(theme.getDividerColor());
        }

        if (theme.getBackgroundColor() != -1) {
            backgroundColor(theme.getBackgroundColor());
        }

        if (theme.getPositiveColor() != -1) {
            positiveColor(theme.getPositiveColor());
        }

        if (theme.getNegativeColor() != -1) {
            negativeColor(theme.getNegativeColor());
        }

        if (theme.getNeutralColor() != -1) {
            neutralColor(theme.getNeutralColor());
        }

        if (theme.getButtonRippleColor() != -1) {
            buttonRippleColor(theme.getButtonRippleColor());
        }

        return this;
    }

}
