/*
 * Loads the key/value pairs of build.prop, found under the Android system root directory, into a
 * Properties object when an instance is built. Every lookup method then delegates straight to that
 * object, so an instance answers from the file contents as they were when it was constructed.
 */
package com.xiaomi.router.module.feedback;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 读取系统 build.prop 文件中的属性
 */
public class BuildProp {

    private final Properties props;

    /**
     * Opening or parsing errors surface as IOException to the caller of getInstance. The finally
     * block closes the stream even when load fails partway; if the constructor of FileInputStream
     * throws, there is no stream to close.
     */
    private BuildProp() throws IOException {
        props = new Properties();
        FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        try {
            props.load(in);
        } finally {
            in.close();
        }
    }

    /**
     * @see Properties#containsKey(Object)
     */
    public boolean hasKey(final Object key) {
        return props.containsKey(key);
    }

    /**
     * @see Properties#containsValue(Object)
     */
    public boolean hasValue(final Object value) {
        return props.containsValue(value);
    }

    /**
     * @see Properties#entrySet()
     */
    public Set<Map.Entry<Object, Object>> entrySet() {
        // As with the keySet and values views below, the returned set is backed by props itself,
        // following Hashtable's view semantics.
        return props.entrySet();
    }

    /**
     * @see Properties#getProperty(String)
     */
    public String getProperty(final String name) {
        return props.getProperty(name);
    }

    /**
     * @see Properties#getProperty(String, String)
     */
    public String getPropertyOrDefault(final String name, final String defaultValue) {
        return props.getProperty(name, defaultValue);
    }

    /**
     * @see Properties#isEmpty()
     */
    public boolean isEmpty() {
        return props.isEmpty();
    }

    /**
     * @see Properties#keys()
     */
    public Enumeration<Object> keys() {
        return props.keys();
    }

    /**
     * @see Properties#keySet()
     */
    public Set<Object> keySet() {
        return props.keySet();
    }

    /**
     * @see Properties#size()
     */
    public int size() {
        return props.size();
    }

    /**
     * @see Properties#values()
     */
    public Collection<Object> values() {
        return props.values();
    }

    /**
     * Not cached: every call builds a new instance and reads build.prop again, so a missing or
     * unreadable file fails each time with IOException.
     */
    public static BuildProp getInstance() throws IOException {
            return new BuildProp();
    }
}
