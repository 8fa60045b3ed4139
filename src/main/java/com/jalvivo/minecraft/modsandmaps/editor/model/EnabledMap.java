/*
 * Records, per model part, whether that part is switched on. The defaults depend on texture32: all
 * six parts on when it is false, only HEAD on when it is true. copy builds a fresh map for a
 * requested flag and carries over this map's values. It copies all six when the flag is false, but
 * only HEAD's when it is true.
 */
package com.jalvivo.minecraft.modsandmaps.editor.model;

import static com.jalvivo.minecraft.modsandmaps.editor.model.Model.Part.ARM_LEFT;
import static com.jalvivo.minecraft.modsandmaps.editor.model.Model.Part.ARM_RIGHT;
import static com.jalvivo.minecraft.modsandmaps.editor.model.Model.Part.BODY;
import static com.jalvivo.minecraft.modsandmaps.editor.model.Model.Part.FOOT_LEFT;
import static com.jalvivo.minecraft.modsandmaps.editor.model.Model.Part.FOOT_RIGHT;
import static com.jalvivo.minecraft.modsandmaps.editor.model.Model.Part.HEAD;

import java.util.HashMap;
import java.util.Map;

public class EnabledMap {

    public Map<Model.Part, Boolean> parts = new HashMap<>();

    public boolean texture32 = false;

    /**
     * Every one of the six parts gets an entry here, so a freshly built map has a value for each
     * part.
     */
    public EnabledMap(boolean texture32) {
        parts.put(HEAD, true);
        parts.put(BODY, !texture32);
        parts.put(ARM_LEFT, !texture32);
        parts.put(ARM_RIGHT, !texture32);
        parts.put(FOOT_LEFT, !texture32);
        parts.put(FOOT_RIGHT, !texture32);
        this.texture32 = texture32;
    }

    public EnabledMap copy(boolean texture32) {
        EnabledMap enabledMap = new EnabledMap(texture32);
        // The loops walk the new map's keys. With texture32 set, the non-head parts keep their
        // constructor value of false even if they are on in this map.
        if (!texture32) {
            for (Map.Entry<Model.Part, Boolean> entry : enabledMap.parts.entrySet()) {
                entry.setValue(parts.get(entry.getKey()));
            }
        } else {
            for (Map.Entry<Model.Part, Boolean> entry : enabledMap.parts.entrySet()) {
                if (entry.getKey().equals(HEAD)) {
                    entry.setValue(parts.get(entry.getKey()));
                }
            }
        }
        return enabledMap;
    }

    /**
     * Stops at the first part that is off; a map with all six parts on returns false.
     */
    public boolean hasAnyFalseValue() {
        for (Boolean enable : parts.values()) {
            if (!enable) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "EnabledMap{" +
                "HEAD=" + parts.get(HEAD) +
                ", BODY=" + parts.get(BODY) +
                ", ARM_LEFT=" + parts.get(ARM_LEFT) +
                ", ARM_RIGHT=" + parts.get(ARM_RIGHT) +
                ", FOOT_LEFT=" + parts.get(FOOT_LEFT) +
                ", FOOT_RIGHT=" + parts.get(FOOT_RIGHT) +
                '}';
    }
}
