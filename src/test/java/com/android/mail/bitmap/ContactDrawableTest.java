/*
 * Stores an avatar type for an address through the provider, then binds a ContactDrawable whose
 * ContactResolver uses a bitmap cache. The test polls until the lookup result has been applied to
 * the drawable's avatarsMode.
 */
package com.android.mail.bitmap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;

import com.android.bitmap.UnrefedBitmapCache;
import com.android.email.EmailApplication;
import com.android.emailcommon.provider.AddressInfo;
import com.android.emailcommon.provider.ProviderTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A sender's avatar colour stored by the app is looked up by the resolver and drawn by the avatar. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class ContactDrawableTest {
    @Test
    public void storedColourReachesTheAvatar() throws Exception {
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put("email_address", "ann@example.com");
        // The assertion at the end ties this stored type to AVATAR_GREEN.
        values.put("avatar_default_type", 3);
        context.getContentResolver().insert(AddressInfo.CONTENT_URI, values);

        UnrefedBitmapCache cache = new UnrefedBitmapCache(347136, 0f, 100);
        ContactDrawable drawable = new ContactDrawable(context.getResources());
        drawable.setBitmapCache(cache);
        // The resolver takes the same cache as the drawable, along with the content resolver it
        // uses to look up the stored row.
        drawable.setContactResolver(new ContactResolver(context, context.getContentResolver(), cache));
        drawable.bind("Ann", "ann@example.com", false);

        // The loop waits at most 10 seconds, so a lookup that never finishes fails the assertion
        // instead of hanging the test.
        long end = System.currentTimeMillis() + 10_000;
        // avatarsMode stays INVALID until the result arrives. Each idle runs work posted to the
        // main looper, and the sleep gives any background thread time to post its result.
        while (drawable.avatarsMode == AbstractAvatarDrawable.AvatarsMode.INVALID && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(AbstractAvatarDrawable.AvatarsMode.AVATAR_GREEN, drawable.avatarsMode);
    }
}
