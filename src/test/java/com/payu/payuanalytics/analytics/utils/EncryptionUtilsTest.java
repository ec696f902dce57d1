/*
 * Round-trips analytics text through EncryptionUtils with the application context. Encryption must
 * change the text and decryption must restore it, input that cannot be decrypted comes back as
 * given, and getKeys must return the same key on repeated calls.
 */
package com.payu.payuanalytics.analytics.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.util.Base64;

import javax.crypto.SecretKey;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.keystore.AndroidKeyStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class EncryptionUtilsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void installKeyStore() {
        AndroidKeyStoreStandIn.install();
    }

    @Test
    public void encryptThenDecryptGivesTheTextBack() {
        String encrypted = EncryptionUtils.encrypt(ctx, "{\"event\":\"upi_socket\"}");

        assertNotEquals("{\"event\":\"upi_socket\"}", encrypted);
        // The 22-character JSON text becomes 50 bytes: encryption adds 12 + 16 bytes to the 22
        // bytes of text.
        assertEquals(12 + 22 + 16, Base64.decode(encrypted, Base64.NO_WRAP).length);
        assertEquals("{\"event\":\"upi_socket\"}", EncryptionUtils.decrypt(ctx, encrypted));
    }

    @Test
    public void alteredOrShortDataIsReturnedUnchanged() {
        byte[] bytes = Base64.decode(EncryptionUtils.encrypt(ctx, "payload"), Base64.NO_WRAP);
        // Flipping one bit of the final byte must make decryption fail. Twenty zero bytes are
        // fewer than the 28 bytes encryption adds, so that input cannot hold any text.
        bytes[bytes.length - 1] ^= 1;
        String altered = Base64.encodeToString(bytes, Base64.NO_WRAP);
        String tooShort = Base64.encodeToString(new byte[20], Base64.NO_WRAP);

        // In both cases decrypt returns its input string instead of throwing.
        assertEquals(altered, EncryptionUtils.decrypt(ctx, altered));
        assertEquals(tooShort, EncryptionUtils.decrypt(ctx, tooShort));
    }

    @Test
    public void getKeysMakesItsKeyOnceAndKeepsIt() {
        SecretKey key = EncryptionUtils.getKeys(ctx);

        assertNotNull(key);
        assertEquals(key, EncryptionUtils.getKeys(ctx));
    }
}
