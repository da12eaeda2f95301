/*
 * Encrypts a short UTF-8 string with a cipher built on the test application and checks that the
 * output's trailing bytes differ from the plain text. It then decrypts the output and expects the
 * original bytes.
 */
package com.vivo.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Bytes encrypted by the security SDK come back whole through its header format and decryption. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class VivoSecurityCipherTest {
    @Test
    public void encryptedBytesDecryptBack() throws Exception {
        VivoSecurityCipher cipher = new VivoSecurityCipher(RuntimeEnvironment.getApplication());
        byte[] plain = "account=me@example.com".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = cipher.encryptBinary(plain);
        // Only the last plain.length bytes of the output are compared, so a header in front of the
        // payload does not matter; the payload itself must differ from the plain bytes.
        assertFalse(Arrays.equals(plain, Arrays.copyOfRange(sealed, sealed.length - plain.length, sealed.length)));
        assertArrayEquals(plain, cipher.decryptBinary(sealed));
    }
}
