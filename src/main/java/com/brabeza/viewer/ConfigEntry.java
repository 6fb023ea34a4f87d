/*
 * Holds one named setting with a fixed default. The value starts as the default and reset restores
 * it. isDefault compares with equals, so a null value throws NullPointerException there.
 */
package com.brabeza.viewer;

public class ConfigEntry<T> {
    private final String key;
    private final T defaultValue;
    private T value;

    public ConfigEntry(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void reset() {
        value = defaultValue;
    }

    public boolean isDefault() {
        return value.equals(defaultValue);
    }

    public T getDefaultValue() {
        return defaultValue;
    }
}
