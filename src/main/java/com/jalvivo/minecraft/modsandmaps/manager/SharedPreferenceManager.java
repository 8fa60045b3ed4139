/*
 * Stores app settings in the default SharedPreferences, either through the deprecated key-based
 * getters and putters or through typed key wrappers declared as static fields. Every wrapper call
 * goes through getInstance, which builds a fresh manager over the same default preferences, so all
 * writes land in one shared store. JsonArrayValue and IntArrayValue turn their values into strings
 * before storing them. The JSON wrapper keeps the parsed array in memory after its first read. The
 * int wrapper keeps its array in memory only when its saveData flag is set, and only after a set.
 * Putters use apply, so the disk write is asynchronous but later reads see the new value at once.
 */
package com.jalvivo.minecraft.modsandmaps.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalvivo.minecraft.modsandmaps.App;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreferenceManager {

    /**
     * Stored under "favorite_pref"; the default "[]" parses to an empty array when nothing has
     * been saved yet.
     */
    public static final JsonArrayValue myFiles = new JsonArrayValue("favorite_pref", "[]");
    public static final JsonArrayValue likes = new JsonArrayValue("likes_pref", "[]");
    public static final JsonArrayValue achievements = new JsonArrayValue("achievements", "[]");
    /**
     * With saveData true, the last array passed to set is kept in memory; the empty default
     * serializes to an empty string.
     */
    public static final IntArrayValue newCountInMenuData = new IntArrayValue("newCountInMenuData", new int[]{}, true);
    public static final StringValue dataMinecraftWorlds = new StringValue("dataMinecraftWorlds", "");
    public static final StringValue dataGallery = new StringValue("dataGallery", "");

    private static final String TAG = SharedPreferenceManager.class.getSimpleName();

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    @Deprecated
    public static synchronized SharedPreferenceManager getInstance() {
        // Each call builds a new manager from the application context and keeps no instance, so
        // callers need no reference to use it.
        return new SharedPreferenceManager(App.getContext());
    }

    private SharedPreferenceManager(Context context) {
        this.mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.mEditor = mSharedPreferences.edit();
        this.mEditor.apply();
    }

    @Deprecated
    public void putBoolean(String key, boolean value) {
        this.mEditor.putBoolean(key, value).apply();
    }

    @Deprecated
    public void putInt(String key, int value) {
        this.mEditor.putInt(key, value).apply();
    }

    @Deprecated
    public void putLong(String key, long value) {
        this.mEditor.putLong(key, value).apply();
    }

    @Deprecated
    public void putString(String key, String value) {
        this.mEditor.putString(key, value).apply();
    }

    @Deprecated
    public void putStringSet(String key, Set<String> value) {
        this.mEditor.putStringSet(key, value).apply();
    }

    @Deprecated
    public Set<String> getStringSet(String key) {
        // Yields a new empty HashSet when the key is absent; a stored set belongs to
        // SharedPreferences, so copy it before changing it.
        return this.mSharedPreferences.getStringSet(key, new HashSet<String>());
    }

    @Deprecated
    public boolean getBoolean(String key, boolean defaultValue) {
        return this.mSharedPreferences.getBoolean(key, defaultValue);
    }

    @Deprecated
    public int getInt(String key, int defaultValue) {
        return this.mSharedPreferences.getInt(key, defaultValue);
    }

    @Deprecated
    public long getLong(String key, long defaultValue) {
        return this.mSharedPreferences.getLong(key, defaultValue);
    }

    @Deprecated
    public String getString(String key, String defaultValue) {
        return this.mSharedPreferences.getString(key, defaultValue);
    }

    /**
     * Contract of the key wrappers: set writes a value under the wrapper's key, and get reads it
     * back or falls back to the default.
     */
    private interface TypeValue<T> {
        void set(T value);
        T get();
    }

    public static class StringValue implements TypeValue<String> {

        private final String key;
        private final String defaultValue;

        public StringValue(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public void set(String value) {
            SharedPreferenceManager.getInstance().putString(key, value);
        }

        @Override
        public String get() {
            return SharedPreferenceManager.getInstance().getString(key, defaultValue);
        }

    }

    public static class JsonArrayValue implements TypeValue<JSONArray> {

        /**
         * In-memory copy of the stored array; it is null until the first get or set and is then
         * reused, so later reads skip parsing.
         */
        JSONArray jsonArray = null;
        private final String key;
        private final String defaultValue;

        private JsonArrayValue(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public void set(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
            SharedPreferenceManager.getInstance().putString(key, this.jsonArray.toString());
        }

        @Override
        public JSONArray get() {
            if(jsonArray == null) {
                try {
                    // If the stored text cannot be parsed, the exception is swallowed and
                    // jsonArray stays null, so get returns null and the next call parses again.
                    this.jsonArray = new JSONArray(SharedPreferenceManager.getInstance().getString(key, defaultValue));
                } catch (JSONException ignored) {}
            }
            return this.jsonArray;
        }

        public void add(JSONObject jsonObject) {
            if(jsonArray == null) {
                get();
            }
            // Duplicates are found by substring match on the serialized text: an object is skipped
            // when its JSON text appears anywhere in the array's text, e.g. {"id":1} inside
            // [{"id":1}].
            if (!jsonArray.toString().contains(jsonObject.toString())) {
                jsonArray.put(jsonObject);
                set(jsonArray);
            }
        }

        /**
         * Removes every element whose JSON text equals the given object's text, then rebuilds the
         * array and persists it.
         */
        public void delete(JSONObject jsonObject) {
            if(jsonArray == null) {
                get();
            }
            if (jsonArray.toString().contains(jsonObject.toString())) {
                List<JSONObject> remainingObjects = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Null entries and elements that are not JSON objects (getJSONObject throws)
                    // never reach remainingObjects, so they drop out of the rebuilt array.
                    if (!jsonArray.isNull(i)) {
                        try {
                            if (!jsonArray.getJSONObject(i).toString().equals(jsonObject.toString())) {
                                remainingObjects.add(jsonArray.getJSONObject(i));
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                // The rebuilt array replaces the cached one, and set stores it under the same key.
                jsonArray = new JSONArray();
                for (JSONObject obj : remainingObjects) {
                    jsonArray.put(obj);
                }
                set(jsonArray);
            }
        }


    }

    public static class IntArrayValue implements TypeValue<int[]> {

        private final String key;
        private final String defaultValue;
        private final boolean saveData;
        /**
         * Holds the same array object the caller passed to set, so a caller that changes that
         * array also changes what get returns.
         */
        private int[] saveDataInt = null;

        public IntArrayValue(String key, int[] defaultValue, boolean saveData) {
            this.key = key;
            // The default is kept in its string form so that it can be passed straight to
            // getString.
            this.defaultValue = int2String(defaultValue);
            this.saveData = saveData;
        }

        @Override
        public void set(int[] value) {
            SharedPreferenceManager.getInstance().putString(key, int2String(value));
            if (saveData) {
                saveDataInt = value;
            }
        }

        @Override
        public int[] get() {
            // With caching on and a prior set, get returns the cached array and never reads the
            // stored string.
            if (saveData && saveDataInt != null) {
                return saveDataInt;
            }
            return string2int(SharedPreferenceManager.getInstance().getString(key, defaultValue));
        }

        /**
         * Each value is followed by a pipe, so {3, 0, 7} becomes "3|0|7|" and an empty array
         * becomes "".
         */
        private String int2String(int[] value) {
            StringBuilder res = new StringBuilder();
            for (int val : value) {
                res.append(val).append("|");
            }
            return res.toString();
        }

        private int[] string2int(String value) {
            int[] res;
            // Text with no pipe, including the empty default, decodes to an empty array; "3|0|7|"
            // splits into "3", "0", "7" because String.split drops trailing empty strings.
            if (!value.isEmpty() && value.contains("|")) {
                String[] stringValues = value.split("\\|");
                res = new int[stringValues.length];
                for (int i = 0; i < res.length; i++) {
                    // A piece that is not a number throws NumberFormatException out of get.
                    res[i] = Integer.parseInt(stringValues[i]);
                }
            } else {
                res = new int[]{};
            }
            return res;
        }

    }
}
