/*
 * Holds a set of dialog colors that can only be created through the nested Builder and are read
 * only through getters. Builder starts every color at -1 and lets callers set each one as a raw
 * int or from a color resource. build() copies the builder's current values into a new theme, so
 * later builder changes don't reach themes already built. MaterialDialogBuilder.theme reads the
 * getters and skips any value still at -1.
 */
package com.jalvivo.minecraft.modsandmaps.editor.zlib.materialdialog;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class MaterialDialogTheme {

    /**
     * Each color is a packed ARGB int, or -1 when unset; the Res setters store the resolved color,
     * not the resource id.
     */
    private int titleColor;
    private int contentColor;
    /**
     * Filled the same way as the other colors, either as a raw int or resolved through
     * ContextCompat.getColor.
     */
    private int linkColorAttr;
    private int dividerColor;
    private int backgroundColor;

    private int positiveColor;
    private int neutralColor;
    private int negativeColor;

    private int buttonRippleColor;

    /**
     * Private, so instances come only from Builder.build.
     */
    private MaterialDialogTheme() {}

    /**
     * No setter is called, so every getter returns -1 and a dialog themed with it keeps all its
     * own colors.
     */
    public static MaterialDialogTheme DEFAULT(Context context) {
        return new Builder(context).build();
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getContentColor() {
        return contentColor;
    }

    public int getLinkColorAttr() {
        return linkColorAttr;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getPositiveColor() {
        return positiveColor;
    }

    public int getNeutralColor() {
        return neutralColor;
    }

    public int getNegativeColor() {
        return negativeColor;
    }

    public int getButtonRippleColor() {
        return buttonRippleColor;
    }

    public static class Builder {

        /**
         * Used only to resolve color resources in the Res setters.
         */
        private Context context;

        private int titleColor;
        private int contentColor;
        private int linkColorAttr;
        private int dividerColor;
        private int backgroundColor;

        private int positiveColor;
        private int neutralColor;
        private int negativeColor;

        private int buttonRippleColor;

        /**
         * Every color starts at -1, the unset marker that MaterialDialogBuilder.theme skips.
         */
        public Builder(Context context) {
            this.context = context;
            this.titleColor = -1;
            this.contentColor = -1;
            this.linkColorAttr = -1;
            this.dividerColor = -1;
            this.backgroundColor = -1;
            this.positiveColor = -1;
            this.neutralColor = -1;
            this.negativeColor = -1;
            this.buttonRippleColor = -1;

        }

        /**
         * Setters return this for chaining. Calling one twice keeps the last value, and the raw
         * and Res setters for the same color overwrite each other.
         */
        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        /**
         * Resolves the resource id when called, through ContextCompat.getColor with the stored
         * context; an unknown id throws Resources.NotFoundException.
         */
        public Builder setTitleColorRes(int titleColor) {
            this.titleColor = ContextCompat.getColor(context, titleColor);
            return this;
        }

        public Builder setContentColor(int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public Builder setContentColorRes(int contentColor) {
            this.contentColor = ContextCompat.getColor(context, contentColor);
            return this;
        }

        public Builder setLinkColorAttr(int linkColorAttr) {
            this.linkColorAttr = linkColorAttr;
            return this;
        }

        public Builder setLinkColorAttrRes(int linkColorAttr) {
            this.linkColorAttr = ContextCompat.getColor(context, linkColorAttr);
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setDividerColorRes(int dividerColor) {
            this.dividerColor = ContextCompat.getColor(context, dividerColor);
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setBackgroundColorRes(int backgroundColor) {
            this.backgroundColor = ContextCompat.getColor(context, backgroundColor);
            return this;
        }

        public Builder setPositiveColor(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        public Builder setPositiveColorRes(int positiveColor) {
            this.positiveColor = ContextCompat.getColor(context, positiveColor);
            return this;
        }

        public Builder setNeutralColor(int neutralColor) {
            this.neutralColor = neutralColor;
            return this;
        }

        public Builder setNeutralColorRes(int neutralColor) {
            this.neutralColor = ContextCompat.getColor(context, neutralColor);
            return this;
        }

        public Builder setNegativeColor(int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public Builder setNegativeColorRes(int negativeColor) {
            this.negativeColor = ContextCompat.getColor(context, negativeColor);
            return this;
        }

        public Builder setButtonRippleColor(int buttonRippleColor) {
            this.buttonRippleColor = buttonRippleColor;
            return this;
        }

        public Builder setButtonRippleColorRes(int buttonRippleColor) {
            this.buttonRippleColor = ContextCompat.getColor(context, buttonRippleColor);
            return this;
        }

        /**
         * Copies the current values into a new theme; the builder stays usable, and later changes
         * to it leave this theme as it is.
         */
        public MaterialDialogTheme build() {
            MaterialDialogTheme theme = new MaterialDialogTheme();
            theme.titleColor = titleColor;
            theme.contentColor = contentColor;
            theme.linkColorAttr = linkColorAttr;
            theme.dividerColor = dividerColor;
            theme.backgroundColor = backgroundColor;
            theme.positiveColor = positiveColor;
            theme.neutralColor = neutralColor;
            theme.negativeColor = negativeColor;
            theme.buttonRippleColor = buttonRippleColor;
            return theme;
        }
    }

}
