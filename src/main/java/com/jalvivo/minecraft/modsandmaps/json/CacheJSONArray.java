/*
 * Holds raw JSON text with a timestamp so the pair can be serialized and parsed only when needed.
 * The custom writeObject and readObject write the string and then the long, so both methods must
 * keep that order.
 */
package com.jalvivo.minecraft.modsandmaps.json;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheJSONArray implements Serializable {

    private String mJson;
    private long mUpdateTime;

    public CacheJSONArray(String json, long update_time) {
        mJson = json;
        mUpdateTime = update_time;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(mJson);
        out.writeLong(mUpdateTime);
    }

    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        mJson = (String) in.readObject();
        mUpdateTime = in.readLong();
    }

    /**
     * Reparses the stored text on every call; text that is not a valid JSON array is logged and
     * yields an empty array instead of an exception.
     */
    public JSONArray getJsonArray() {
        JSONArray array = new JSONArray();

        try {
            array = new JSONArray(mJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array;
    }

    /**
     * Same fallback as getJsonArray but for an object: text that is not a JSON object gives an
     * empty one.
     */
    public JSONObject getJsonObject() {
        JSONObject object = new JSONObject();

        try {
            object = new JSONObject(mJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    public long getmUpdateTime() {
        return mUpdateTime;
    }
}
