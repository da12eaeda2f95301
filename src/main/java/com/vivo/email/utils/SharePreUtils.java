/*
 * Reads and writes single typed values in named private SharedPreferences files of the
 * application, reached through a lazily created singleton. Each method takes the file name and
 * opens that file itself, so calls for different files do not interfere. Writes and clears use
 * apply, so they return before the data reaches disk.
 */
package com.vivo.email.utils;

import android.content.SharedPreferences;

import com.android.email.EmailApplication;

/**
 * The preferences file is looked up again on every call. The shared static field only ever
 * holds the file used by the most recent clearAll or contains call.
 */
public class SharePreUtils {

   private static SharedPreferences mSharedPreferences;

   private static SharePreUtils instance = null;

   /**
    * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
    * second test inside the lock stops two threads from each creating one.
    */
   public static SharePreUtils getInstance() {
       if (instance == null) {
           synchronized (SharePreUtils.class) {
               if (instance == null) {
                   instance = new SharePreUtils();
               }
           }
       }
       return instance;
   }

    /**
     * 存储
     *
     * @param key
     * @param object
     */
   public <T> void save(String fileName, String key, T object) {
       SharedPreferences prefs = EmailApplication.INSTANCE.getSharedPreferences(fileName, android.content.Context.MODE_PRIVATE);
       SharedPreferences.Editor editor = prefs.edit();

       if (editor == null) {
           return;
       }
       // Only String, Integer, Boolean, Float and Long values are written. Any other type, or
       // null, writes nothing, though apply still runs on the empty edit.
       if (object instanceof String) {
           editor.putString(key, (String) object);
       } else if (object instanceof Integer) {
           editor.putInt(key, (Integer) object);
       } else if (object instanceof Boolean) {
           editor.putBoolean(key, (Boolean) object);
       } else if (object instanceof Float) {
           editor.putFloat(key, (Float) object);
       } else if (object instanceof Long) {
           editor.putLong(key, (Long) object);
       }
       editor.apply();
   }

    /**
     * 获取值
     *
     * @param key
     * @param defaultObject
     * @return
     */
   @SuppressWarnings("unchecked")
   public <T> T getParam(String fileName, String key, T defaultObject) {
       SharedPreferences prefs = EmailApplication.INSTANCE.getSharedPreferences(fileName, android.content.Context.MODE_PRIVATE);

       // The type of defaultObject picks the getter: getParam(f, k, 0) reads an int and returns 0
       // when k is absent. A null or unsupported default is returned without reading the file. A
       // key stored with another type makes SharedPreferences throw ClassCastException.
       if (defaultObject instanceof String) {
           return (T) prefs.getString(key, (String) defaultObject);
       } else if (defaultObject instanceof Integer) {
           return (T) Integer.valueOf(prefs.getInt(key, (Integer) defaultObject));
       } else if (defaultObject instanceof Long) {
           return (T) Long.valueOf(prefs.getLong(key, (Long) defaultObject));
       } else if (defaultObject instanceof Float) {
           return (T) Float.valueOf(prefs.getFloat(key, (Float) defaultObject));
       } else if (defaultObject instanceof Boolean) {
           return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) defaultObject));
       }
       return defaultObject;
   }

    /**
     * 清除所有数据
     *
     */
   public void clearAll(String fileName) {
       mSharedPreferences = EmailApplication.INSTANCE.getSharedPreferences(fileName, android.content.Context.MODE_PRIVATE);
       mSharedPreferences.edit().clear().apply();
   }

    /**
     * 查询key对应Value是否存在
     *
     * @param key
     * @return
     */
   public boolean contains(String fileName, String key){
       mSharedPreferences = EmailApplication.INSTANCE.getSharedPreferences(fileName, android.content.Context.MODE_PRIVATE);
       return mSharedPreferences.contains(key);
   }

}
