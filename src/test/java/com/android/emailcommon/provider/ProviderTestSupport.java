package com.android.emailcommon.provider;

import android.content.ContentProvider;

import java.lang.reflect.Field;

import org.junit.Assume;
import org.robolectric.Robolectric;

/**
 * Starts EmailProvider for a test. The provider is looked up by name so these tests compile while
 * it is still left out of the build (see left-out.txt); they are skipped until it is in.
 */
public final class ProviderTestSupport {
    private ProviderTestSupport() {
    }

    public static void startEmailProvider() {
        Class<? extends ContentProvider> provider = null;
        try {
            provider = Class.forName("com.android.email.mail.provider.EmailProvider").asSubclass(ContentProvider.class);
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException("EmailProvider is not in the build yet", e);
        }
        // The database helpers are process-wide singletons; each test's app gets databases of its own.
        for (String helper : new String[]{"DatabaseHelper", "BodyDatabaseHelper"}) {
            try {
                Field instance = Class.forName("com.android.email.mail.provider.DBHelper$" + helper).getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        Robolectric.setupContentProvider(provider, EmailContent.AUTHORITY);
        // The rule and black list filter that EmailApplication makes at start is a process-wide
        // singleton too, its observers dropped with an earlier test's app: this app gets its own.
        try {
            Class<?> filter = Class.forName("com.vivo.email.ui.filter.EmailFilter");
            Field instance = filter.getDeclaredField("instance");
            instance.setAccessible(true);
            if (instance.get(null) != null) {
                instance.set(null, null);
                filter.getMethod("getInstance").invoke(null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
