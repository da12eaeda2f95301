package com.vivo.analytics.util;

/** The host app lacks a permission or setting the SDK needs. */
public class ConfigurationException extends Exception {
    public ConfigurationException(String message) {
        super(message);
    }
}
