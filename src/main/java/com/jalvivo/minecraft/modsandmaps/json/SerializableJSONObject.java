/*
 * Makes a JSONObject serializable by writing its text form and reparsing it on read, so it can
 * travel as an Intent extra.
 */
package com.jalvivo.minecraft.modsandmaps.json;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SerializableJSONObject implements Serializable {

    private transient JSONObject mJSONObject;

    public SerializableJSONObject(JSONObject object) {
        mJSONObject = object;
    }

    public JSONObject getJSONObject() {
        return mJSONObject;
    }

    /**
     * The field is transient, so default serialization skips it and its text is written
     * separately; a null object throws here.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(mJSONObject.toString());
    }

    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException, JSONException {
        in.defaultReadObject();
        mJSONObject = new JSONObject((String) in.readObject());
    }
}
