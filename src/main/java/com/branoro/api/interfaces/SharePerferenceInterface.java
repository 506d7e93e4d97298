package com.branoro.api.interfaces;

/**
 * A key-value store for strings and objects.
 */
public interface SharePerferenceInterface {
    String get(String key);

    void update(String key, String value);

    void delete(String key);

    /**
     * Objects use getObject and updateObject, separate from the string pair.
     */
    Object getObject(String key);

    void updateObject(String key, Object value);
}
