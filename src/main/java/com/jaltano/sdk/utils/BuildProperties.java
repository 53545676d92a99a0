/*
 * Reads the system build.prop once, in newInstance, into a Properties table, then answers later
 * lookups from that snapshot. The read happens eagerly in the private constructor, so a missing or
 * unreadable file surfaces as an IOException from newInstance.
 */
package com.jaltano.sdk.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 读取系统的 /system/build.prop
 */
public class BuildProperties {

    private final Properties properties;

    private BuildProperties() throws IOException {
        properties = new Properties();
        // Environment.getRootDirectory() is the system partition root, so build.prop is opened
        // there. The finally block closes the stream even when load throws.
        FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        try {
            properties.load(in);
        } finally {
            in.close();
        }
    }

    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }

    /**
     * Returns defaultValue when the key was absent from the file at load time.
     */
    public String getProperty(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }
}
