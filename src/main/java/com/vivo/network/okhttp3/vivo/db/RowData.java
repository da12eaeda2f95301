/*
 * Holds one result row as a map from column name to value and converts values on read. Every
 * numeric getter goes through getString, and getInt and getLong reuse getDouble's parse. Each of
 * them falls back to the caller's default when the key is null, absent or unparsable.
 */
package com.vivo.network.okhttp3.vivo.db;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RowData{

    /**
     * LinkedHashMap keeps columns in insertion order, and a repeated put replaces the value in
     * place.
     */
    private LinkedHashMap<String, Object> values;
    private ArrayList<String> keys;

    public double getDouble(String key, double defaultValue){
        if(key == null){
            return defaultValue;
        }
        // A missing column yields the default as text, such as "-1.0", which parses back to the
        // default; a parse failure is logged and the default is returned.
        String string = getString(key, String.valueOf(defaultValue));
        if(!TextUtils.isEmpty(string)){
            try{
                return Double.parseDouble(string);
            }
            catch(Throwable e){
                LogUtils.errorException("RowData", e);
            }
        }
        return defaultValue;
    }

    public int getInt(String key){
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue){
        if(key == null){
            return defaultValue;
        }
        // The cast truncates toward zero, so a stored "12.9" or 12.9 yields 12.
        return (int)getDouble(key, defaultValue);
    }

    public long getLong(String key){
        return getLong(key, -1);
    }

    public long getLong(String key, long defaultValue){
        if(key == null){
            return defaultValue;
        }
        // Plain integer text parses exactly here, keeping values above 2^53 that a double would
        // round. Text like "1.5" fails here, and getDouble then turns it into 1.
        String string = getString(key, null);
        if(string != null){
            try{
                return Long.parseLong(string);
            }
            catch(NumberFormatException e){
                // Not a plain integer; fall back to the double parse below.
            }
        }
        return (long)getDouble(key, defaultValue);
    }

    public String getString(String key){
        return getString(key, "");
    }

    public String getString(String key, String defaultValue){
        if(key == null){
            return defaultValue;
        }
        Object value = values.get(key);
        if(value != null){
            // Any stored type is stringified, so a Boolean true reads back as "true".
            return String.valueOf(value);
        }
        return defaultValue;
    }

    public void put(String key, Object value){
        values.put(key, value);
        keys.add(key);
    }

    public RowData() {
        values = new LinkedHashMap<>();
        keys = new ArrayList<>();
    }
}
