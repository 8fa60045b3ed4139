/*
 * Base wrapper exposing a JSONObject; subclasses read their fields from it, and a missing "id"
 * reads as empty.
 */
package com.jalvivo.minecraft.modsandmaps.json;

import org.json.JSONObject;

public abstract class JsonItem {

    public JSONObject mJSONObject;

    public JsonItem(JSONObject object) {
        mJSONObject = object;
    }

    public JSONObject getJsonObject() {
        return mJSONObject;
    }

    public String getId() {
        return mJSONObject.optString("id");
    }
}
