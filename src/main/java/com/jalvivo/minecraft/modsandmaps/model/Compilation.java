package com.jalvivo.minecraft.modsandmaps.model;

/**
 * One row of compilation.json: the content file it lists, its title, the card style, and whether
 * it is the holiday row that FragmentMenu inserts after "new.json".
 */
public class Compilation {
    public String file;
    public String name;
    public boolean wide;
    public boolean highlight;
    private boolean holiday;

    public boolean isHoliday() {
        return holiday;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setName(String name) {
        this.name = name;
    }
}
