package com.jalvivo.minecraft.modsandmaps.craft.model;

/**
 * An entry of craft-guide/apps.json.
 */
public class App {

    public String name;

    public String image;

    public String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
