/*
 * Keeps one device's ID, serial number and a table of named status values held as text.
 * updateWithMap writes each non-null map value in as its toString() text. Each getDeviceState
 * overload reads a key back, converted to the type of its default. It returns that default when
 * the key is empty or absent, or when the text won't convert. getStateMap flattens everything into
 * one string map, and writeObject/readObject carry the transient table through Java serialization
 * as a HashMap of strings.
 */
package com.branoro.iot.sdk.openapi.common;

import android.content.ContentValues;
import android.text.TextUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MSmartDeviceState implements Serializable
{

    private final String deviceID;

    private final String deviceSN;

    /**
     * Filled by updateWithMap, which stores every value as its toString() text, and restored from
     * that text on deserialization, so each typed getter below converts from that text.
     */
    private transient ContentValues deviceStatus;

    public MSmartDeviceState(String deviceID, String deviceSN)
    {
        this.deviceID = deviceID;
        this.deviceSN = deviceSN;

        deviceStatus = new ContentValues();
    }

    public final String getDeviceID()
    {
        return deviceID;
    }

    /**
     * A null or empty key skips the lookup and returns defaultValue, as does a key whose stored
     * value comes back null.
     */
    public final String getDeviceState(String key, String defaultValue)
    {
        String value = defaultValue;
        if (!TextUtils.isEmpty(key) && deviceStatus.containsKey(key))
        {
            String stateValue = deviceStatus.getAsString(key);
            if (stateValue != null)
            {
                value = stateValue;
            }
        }
        return value;
    }

    /**
     * ContentValues parses the stored text and yields null on a format error. After updateWithMap
     * stored 26 as "26", this returns 26, while a stored "26.5" gives null and the default comes
     * back.
     */
    public final int getDeviceState(String key, int defaultValue)
    {
        int value = defaultValue;
        if (!TextUtils.isEmpty(key) && deviceStatus.containsKey(key))
        {
            Integer stateValue = deviceStatus.getAsInteger(key);
            if (stateValue != null)
            {
                value = stateValue;
            }
        }
        return value;
    }

    public final long getDeviceState(String key, long defaultValue)
    {
        long value = defaultValue;
        if (!TextUtils.isEmpty(key) && deviceStatus.containsKey(key))
        {
            Long stateValue = deviceStatus.getAsLong(key);
            if (stateValue != null)
            {
                value = stateValue;
            }
        }
        return value;
    }

    public final short getDeviceState(String key, short defaultValue)
    {
        short value = defaultValue;
        if (!TextUtils.isEmpty(key) && deviceStatus.containsKey(key))
        {
            Short stateValue = deviceStatus.getAsShort(key);
            if (stateValue != null)
            {
                value = stateValue;
            }
        }
        return value;
    }

    public final byte getDeviceState(String key, byte defaultValue)
    {
        byte value = defaultValue;
        if (!TextUtils.isEmpty(key) && deviceStatus.containsKey(key))
        {
            Byte stateValue = deviceStatus.getAsByte(key);
            if (stateValue != null)
            {
                value = stateValue;
            }
        }
        return value;
    }

    /**
     * The same stored "26" reads back here as 26.0, so one entry can be read through several
     * overloads; each call converts the text again.
     */
    public final double getDeviceState(String key, double defaultValue)
    {
        double value = defaultValue;
        if (!TextUtils.isEmpty(key) && deviceStatus.containsKey(key))
        {
            Double stateValue = deviceStatus.getAsDouble(key);
            if (stateValue != null)
            {
                value = stateValue;
            }
        }
        return value;
    }

    public final float getDeviceState(String key, float defaultValue)
    {
        float value = defaultValue;
        if (!TextUtils.isEmpty(key) && deviceStatus.containsKey(key))
        {
            Float stateValue = deviceStatus.getAsFloat(key);
            if (stateValue != null)
            {
                value = stateValue;
            }
        }
        return value;
    }

    public final byte[] getDeviceState(String key, byte[] defaultValue)
    {
        byte[] value = defaultValue;
        if (!TextUtils.isEmpty(key) && deviceStatus.containsKey(key))
        {
            byte[] stateValue = deviceStatus.getAsByteArray(key);
            if (stateValue != null)
            {
                value = stateValue;
            }
        }
        return value;
    }

    public final boolean getDeviceState(String key, boolean defaultValue)
    {
        boolean value = defaultValue;
        if (!TextUtils.isEmpty(key) && deviceStatus.containsKey(key))
        {
            Boolean stateValue = deviceStatus.getAsBoolean(key);
            if (stateValue != null)
            {
                value = stateValue;
            }
        }
        return value;
    }

    /**
     * A null map throws NullPointerException at the loop. Entries are merged: matching keys are
     * overwritten and keys not in the map stay. A null value is skipped, so an entry already
     * stored under that key keeps its old value instead of being removed.
     */
    public final void updateWithMap(Map<String, Object> map)
    {
        for (String key: map.keySet())
        {
            Object object = map.get(key);

            if (object == null)
            {
                continue;
            }
            deviceStatus.put(key, object.toString());
        }
    }

    /**
     * Unlike the getters, this does no empty-key check, so the key goes straight to containsKey.
     * Presence here does not mean a typed getter will convert the value.
     */
    public final boolean containState(String key)
    {
        boolean contain = false;
        if (deviceStatus.containsKey(key))
        {
            contain = true;
        }
        return contain;
    }

    public final Set<String> getDeviceStateKeySet()
    {
        return deviceStatus.keySet();
    }

    /**
     * Identifiers go in first under "device_id" and "device_sn", then every status entry, so a
     * status key with either name replaces that identifier in the result.
     */
    public final Map<String, String> getStateMap()
    {
        Map<String, String> stateMap = new HashMap<String, String>();
        stateMap.put("device_id", deviceID);
        stateMap.put("device_sn", deviceSN);

        Set<String> keySet = deviceStatus.keySet();
        for (String key : keySet)
        {
            stateMap.put(key, deviceStatus.getAsString(key));
        }
        return stateMap;
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // defaultWriteObject writes deviceID and deviceSN, and the transient table follows as a
        // HashMap of strings; readObject must read them back in that same order.
        out.defaultWriteObject();
        HashMap<String, String> values = new HashMap<String, String>();
        for (String key : deviceStatus.keySet())
        {
            values.put(key, deviceStatus.getAsString(key));
        }
        out.writeObject(values);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        // Deserialization does not run the constructor, so the transient table is null until it is
        // rebuilt here. The casts rely on writeObject having written String keys and values.
        deviceStatus = new ContentValues();
        Map<?, ?> values = (Map<?, ?>) in.readObject();
        for (Map.Entry<?, ?> entry : values.entrySet())
        {
            deviceStatus.put((String) entry.getKey(), (String) entry.getValue());
        }
    }
}
