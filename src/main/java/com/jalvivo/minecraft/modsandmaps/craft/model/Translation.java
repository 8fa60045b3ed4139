package com.jalvivo.minecraft.modsandmaps.craft.model;

import java.io.Serializable;

/**
 * One translated name: a code from JSONParser.translationCodes and its text.
 */
public class Translation implements Serializable {

    public String code;

    public String text;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
