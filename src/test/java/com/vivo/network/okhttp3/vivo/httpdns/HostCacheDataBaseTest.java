/*
 * Initializes BaseLib with the test application and stores one entry for a host with two IPs and
 * an expiry ten minutes ahead. It then polls fresh HostCacheDataBase instances until one restores
 * the entry, and compares the IPs.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.vivo.network.okhttp3.vivo.utils.BaseLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A resolved host goes into the network library's host cache database and is read back by a fresh cache. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class HostCacheDataBaseTest {
    @Test
    public void storedHostIsRestored() throws Exception {
        BaseLib.init(RuntimeEnvironment.getApplication());
        String[] ips = {"10.0.0.7", "10.0.0.8"};
        // 600_000 ms keeps the entry's expiry ten minutes in the future while the test runs.
        new HostCacheDataBase().putEntry(new HostCacheEntry("mail.example.com", 1, ips, System.currentTimeMillis() + 600_000));

        HostCacheEntry restored = null;
        // Up to 200 tries 25 ms apart, about 5 s, so the test tolerates a write that lands after
        // putEntry returns.
        for (int i = 0; i < 200 && restored == null; i++) {
            Thread.sleep(25);
            HostCacheDataBase fresh = new HostCacheDataBase();
            fresh.restoreFromDb();
            restored = fresh.getEntry("mail.example.com", 1);
        }
        assertNotNull("host not found in the database", restored);
        assertArrayEquals(ips, restored.getIps());
    }
}
