/*
 * Checks that LinkParser.parseText wraps web, mail and phone text in anchors while leaving dates
 * and existing anchors as they are. Both tests pass null as the second argument.
 */
package com.vivo.email.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Mail text gets links for web addresses, mail addresses and phone numbers, but not for dates. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LinkParserTest {
    @Test
    public void linksWebMailAndPhoneButNotDates() {
        // A single sentence holds one of each link kind plus a date, so one call covers all four
        // cases.
        String html = LinkParser.parseText(
                "See https://www.example.com/page or write to bob@example.com or call 13800138000 before 2024-05-01", null);

        assertTrue(html, html.contains("<a href=https://www.example.com/page>https://www.example.com/page</a>"));
        // Mail and phone links use the mailto: and tel: schemes with an unquoted href.
        assertTrue(html, html.contains("<a href=mailto:bob@example.com>bob@example.com</a>"));
        assertTrue(html, html.contains("<a href=tel:13800138000>13800138000</a>"));
        assertFalse(html, html.contains("tel:2024"));
    }

    @Test
    public void keepsExistingAnchors() {
        String html = LinkParser.parseText("<a href=http://example.org>home</a>", null);
        // The existing anchor must come through unchanged at the start and must not be nested
        // inside a new href.
        assertTrue(html, html.startsWith("<a href=http://example.org>home</a>"));
        assertFalse(html, html.contains("<a href=<a"));
    }
}
