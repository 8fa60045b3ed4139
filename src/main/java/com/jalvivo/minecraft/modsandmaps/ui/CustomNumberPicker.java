/*
 * A NumberPicker whose inner text field accepts typed input without the input filters the platform
 * picker puts on it. Every constructor funnels into the four-argument one, which finds the
 * platform's numberpicker_input field once the superclass has built it.
 */
package com.jalvivo.minecraft.modsandmaps.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.NumberPicker;

public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context) {
        this(context, null);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, Resources.getSystem().getIdentifier("numberPickerStyle", "attr", "android"));
    }

    public CustomNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs, int defStyleAttrs, int defStyle ) {
        super(context,attrs,defStyleAttrs);
        EditText inputText = (EditText) this.findViewById(Resources.getSystem().getIdentifier("numberpicker_input", "id", "android"));
        // An empty array replaces, rather than adds to, the filters already on the field.
        InputFilter[] newInputFilters = new InputFilter[0];
        inputText.setFilters(newInputFilters);
    }
}
