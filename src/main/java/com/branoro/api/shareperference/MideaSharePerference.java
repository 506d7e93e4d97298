/*
 * Stores strings and serialized objects in one private SharedPreferences file, reached through a
 * single lazily created instance. Plain text goes in and out through get, update and delete.
 * Objects are turned into bytes with Java serialization and kept as Base64 text under the same
 * keys, so getObject can only read what updateObject wrote. Every write uses commit, so it has
 * finished by the time the method returns. A missing key, an empty value or an unreadable object
 * comes back as empty text or null rather than as an exception.
 */
package com.branoro.api.shareperference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.branoro.api.interfaces.SharePerferenceInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 共享存储。<br>
 */
public class MideaSharePerference implements SharePerferenceInterface {

    /**
     * 存储key定义
     */
    private static final String Midea_PREFERENCSE = "Midea_Preferencse";
    /**
     * SharedPreferences
     */
    private SharedPreferences sharedPreferences;
    /**
     * instance
     */
    private static MideaSharePerference instance = null;
    /**
     * 上下文
     */
    private Context context;

    private MideaSharePerference(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(Midea_PREFERENCSE, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call creates the instance, so the context passed on that call is the one
     * kept; the context argument of any later call is ignored.
     */
    public static MideaSharePerference getInstance(Context context) {
        if (instance == null) {
            instance = new MideaSharePerference(context);
        }
        return instance;
    }

    @Override
    public String get(String key) {
        // Returns an empty string, not null, when the key has never been written or has been
        // deleted.
        return sharedPreferences.getString(key, "");
    }

    @Override
    public void update(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
        Log.d("share_db", "key = " + key + "   value = " + value);
    }

    @Override
    public void delete(String key) {
        sharedPreferences.edit().remove(key).commit();
    }

    @Override
    public Object getObject(String key) {
        Object object = null;
        try {
            String objectBase64 = sharedPreferences.getString(key, "");
            // An empty or missing value skips decoding, so the method returns null without
            // touching the stream classes.
            if (!TextUtils.isEmpty(objectBase64)) {
                byte[] base64Bytes = Base64.decode(objectBase64.getBytes(), Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                object = ois.readObject();
            }
        } catch (Exception e) {
            // A stored value that cannot be decoded or deserialized is overwritten with empty
            // text, so later reads return null straight away instead of failing again.
            sharedPreferences.edit().putString(key, "").commit();
        }
        return object;
    }

    @Override
    public void updateObject(String key, Object value) {
        // If serialization fails, this empty default is still written, and getObject then reads it
        // as no object.
        String objectBase64 = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            objectBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, objectBase64);
        editor.commit();
    }


}
