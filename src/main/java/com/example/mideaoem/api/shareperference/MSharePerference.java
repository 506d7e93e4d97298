/*
 * Singleton key-value store over one private SharedPreferences file, implementing
 * SharePerferenceHandle. Strings are read and written directly. Objects are Java-serialized,
 * Base64-encoded and kept as strings under the same keys, so get, getObject and delete all act on
 * one namespace. Writes use commit, so each returns only after the value is saved.
 */
package com.example.mideaoem.api.shareperference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.example.mideaoem.api.handler.SharePerferenceHandle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 基于SharedPreferences的存储实现（单例）
 */
public class MSharePerference implements SharePerferenceHandle
{
    /**
     * 存储文件名
     */
    private static final String Midea_PREFERENCSE = "Midea_Preferencse";
    private Context context;
    private SharedPreferences sharedPreferences;
    /**
     * Built on the first getInstance call; the Context passed then is the one kept, and contexts
     * passed to later calls are ignored.
     */
    private static MSharePerference instance = null;
    private MSharePerference(Context context) {
        this.context = context;
        sharedPreferences =context.getSharedPreferences(Midea_PREFERENCSE, Context.MODE_PRIVATE);
    }
    public static MSharePerference getInstance(Context mcontext) {
        if (instance == null) {
            instance = new MSharePerference(mcontext);
        }
        return instance;
    }

    /**
     *  通过接口获取相应的字符串对象
     * @param key
     * @return
     */
    @Override
    public String get(String key) {
        // Missing keys read as "", never as null.
        return sharedPreferences.getString(key,"");
    }

    /**
     * 通过接口把相应的字符串对象存储
     * @param key
     * @param newvalue
     */
    @Override
    public void update(String key, String newvalue) {

        sharedPreferences.edit().putString(key, newvalue).commit();
        // Every write logs its key and value at debug level.
        Log.d("share_db","key = "+ key + "   value = " + newvalue);
    }


    /**
     * 通过接口读取/存储序列化对象（Base64编码）
     */


    @Override
    public Object getObject(String key){
        Object of = null;
        try {
            String objectid = sharedPreferences.getString(key,"");
            // A missing or empty entry, including one cleared after a failed read, returns null
            // without reaching the stream code.
            if (!TextUtils.isEmpty(objectid)) {
                // Decoding mirrors updateObject: Base64 text becomes bytes again, then
                // ObjectInputStream restores the object.
                byte[] mbyte = Base64.decode(objectid.getBytes(), Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(mbyte);
                ObjectInputStream ois = new ObjectInputStream(bais);
                of = ois.readObject();
            }
        }catch (Exception e){
            // Unreadable data is replaced by an empty value, so the next read returns null instead
            // of failing again.
            sharedPreferences.edit().putString(key, "").commit();
        }
        return of;
    }
    @Override
    public void updateObject(String key,Object model){
        // If serialization throws, this stays "" and is still written, so the key is cleared and a
        // later getObject returns null.
        String objectid="";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(model);
            objectid = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

        } catch (IOException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putString(key,objectid);
        ed.commit();
    }

    /**
     * 通过接口删除相应的键值
     * @param key
     */
    @Override
    public void delete(String key) {
        // Removes the key whether it held a plain string or an encoded object.
        sharedPreferences.edit().remove(key).commit();
    }
}
