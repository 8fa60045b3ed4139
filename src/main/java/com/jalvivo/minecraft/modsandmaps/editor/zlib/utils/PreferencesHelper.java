package com.jalvivo.minecraft.modsandmaps.editor.zlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Хранит данные в SharedPreferences, все данные хранятся под одним именем
 * и помечаются общей меткой(для всех данных) что бы избежать замены ранее сохраненных данных
 * SharedPreferences так же как и файлам. данные нужно называть уникальными именами
 * что бы в двух разных классах были данные с одинаковым именем, что бы они так же остались уникальными
 * они будут помечены меткой(label) что бы исключить это.
 */
public class PreferencesHelper
{
    /**
     * Prefix added to every key, so the same key used with two different labels maps to separate
     * entries. Label and key are joined without a separator: label "a" with key "bc" and label
     * "ab" with key "c" address the same entry.
     */
    private String label;
    private SharedPreferences preferences;
    
    public PreferencesHelper( Context context, String label )
    {
        this.label = label;
        // All helpers share the one "OPTIONS" file, and only the label keeps their entries apart.
        this.preferences = context.getSharedPreferences( "OPTIONS", Context.MODE_PRIVATE );
    }
    
    public void set( String key, int value )
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt( label + key, value );
        // apply() writes to disk in the background. The in-memory values change at once, so a get
        // straight after a set already sees the new value.
        editor.apply();
    }
    
    public void set( String key, long value )
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong( label + key, value );
        editor.apply();
    }
    
    public void set( String key, float value )
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat( label + key, value );
        editor.apply();
    }
    
    public void set( String key, String value )
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString( label + key, value );
        editor.apply();
    }
    
    public void set( String key, boolean value )
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean( label + key, value );
        editor.apply();
    }
    
    public void set( String key, Object value )
    {
        SharedPreferences.Editor editor = preferences.edit();
        // Objects are stored as JSON strings and must be read back with getObject and a matching
        // class.
        editor.putString( label + key, JsonHelper.toJson( value ) );
        editor.apply();
    }
    
    /**
     * Each getter must match the type the key was stored with, or SharedPreferences throws
     * ClassCastException. The default is returned only when the key is absent.
     */
    public int getInt( String key, int defvalue )
    {
        return preferences.getInt( label + key, defvalue );
    }
    
    public long getLong( String key, long defvalue )
    {
        return preferences.getLong( label + key, defvalue );
    }
    
    public float getFloat( String key, float defvalue )
    {
        return preferences.getFloat( label + key, defvalue );
    }
    
    public String getString( String key, String defvalue )
    {
        return preferences.getString( label + key, defvalue );
    }
    
    public boolean getBoolean( String key, boolean def )
    {
        return preferences.getBoolean( label + key, def );
    }
    
    public <T> T getObject( String key, Class<T> cls )
    {
        // A missing key reaches JsonHelper.fromJson as an empty string, so the result then depends
        // on JsonHelper.
        return JsonHelper.fromJson( preferences.getString( label + key, "" ), cls );
    }
}
