/*
 * Plain holder for one app entry of the craft guide: its name, image and link, set field by field.
 */
package com.jalvivo.minecraft.modsandmaps.craft.model;

/**
 * An entry of craft-guide/apps.json.
 */
public class App {

    public String name;

    public String image;

    public String link;

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
