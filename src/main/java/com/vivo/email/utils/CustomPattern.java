package com.vivo.email.utils;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * The patterns LinkParser and EmailAddressValidator match mail text against: the platform's web,
 * email and phone patterns, plus the two filters they apply on top.
 */
public final class CustomPattern {
    public static final Pattern WEB_URL = Patterns.WEB_URL;
    public static final Pattern EMAIL_ADDRESS = Patterns.EMAIL_ADDRESS;
    public static final Pattern PHONE = Patterns.PHONE;

    /** A web match is linked only when it names a scheme or starts with "www.". */
    public static final Pattern VALID_WEB_URL = Pattern.compile(
            "(?:(?:https?|ftp|rtsp)://|www\\.)\\S+", Pattern.CASE_INSENSITIVE);

    /** Digit runs the phone pattern takes that are dates, times or IP addresses, not numbers. */
    public static final Pattern PHONE_EXCLUDED = Pattern.compile(
            "\\d{4}[-/.]\\d{1,2}[-/.]\\d{1,2}.*|\\d{1,2}:\\d{2}(:\\d{2})?.*|\\d{1,3}(\\.\\d{1,3}){3}");

    private CustomPattern() {
    }
}
