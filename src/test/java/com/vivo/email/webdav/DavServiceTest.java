/*
 * Runs one collection refresh of the DAV service against an HTTP server inside the test on
 * loopback, then checks what lands in the service database and what the server received. An email
 * account supplies the login. A service row and its home set URL are written straight into the
 * service database. The refresh is started by intent with that service's id, and the test polls
 * the collections table because the work finishes on another thread. The server answers every
 * request with the same multistatus body and records each request's method and Authorization
 * header.
 */
package com.vivo.email.webdav;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.sun.net.httpserver.HttpServer;
import com.vivo.email.webdav.model.ServiceDB;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** "refreshCollections" lists the address books of a stored service's home set on a CardDAV server (on loopback) and stores them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DavServiceTest {
    /**
     * Holds two responses. The first is the home set itself, a plain collection. The second is a
     * child that is also a CardDAV address book, with a display name and only the read privilege.
     * The assertions expect only the second to be stored.
     */
    private static final String MULTISTATUS = "<d:multistatus xmlns:d=\"DAV:\" xmlns:c=\"urn:ietf:params:xml:ns:carddav\">"
            + "<d:response><d:href>/book/</d:href><d:propstat><d:prop><d:resourcetype><d:collection/></d:resourcetype>"
            + "</d:prop></d:propstat></d:response>"
            + "<d:response><d:href>/book/contacts/</d:href><d:propstat><d:prop><d:resourcetype><d:collection/><c:addressbook/>"
            + "</d:resourcetype><d:displayname>Contacts</d:displayname><d:current-user-privilege-set><d:privilege><d:read/>"
            + "</d:privilege></d:current-user-privilege-set></d:prop></d:propstat></d:response></d:multistatus>";

    @Test
    public void refreshStoresAddressBooks() throws Exception {
        // Saving the account goes through the email provider, so the provider has to be running
        // before save is called.
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        Account account = new Account();
        account.mEmailAddress = "me@example.com";
        account.getOrCreateHostAuthRecv(context).setConnection("imap", "127.0.0.1", 993, 0);
        // The final assertion expects this login, user "me" with password "secret", in Basic form.
        account.getOrCreateHostAuthRecv(context).setLogin("me", "secret");
        account.save(context);

        List<String> authorizations = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request is recorded before the response is sent, so the list holds every call in
            // arrival order, including ones that later fail.
            authorizations.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = MULTISTATUS.getBytes(StandardCharsets.UTF_8);
            // 207 is the WebDAV Multi-Status code. Passing the exact body length sends the
            // response with a fixed Content-Length.
            exchange.sendResponseHeaders(207, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        long serviceId;
        // The service row is inserted first because its generated id is stored in the home set row
        // and passed as the extra in the start intent.
        try (SQLiteDatabase db = new ServiceDB.OpenHelper(context).getWritableDatabase()) {
            ContentValues values = new ContentValues();
            values.put(ServiceDB.Services.ACCOUNT_NAME, "me@example.com");
            values.put(ServiceDB.Services.SERVICE, "carddav");
            serviceId = db.insert(ServiceDB.Services.TABLE, null, values);
            values.clear();
            values.put(ServiceDB.HomeSets.SERVICE_ID, serviceId);
            values.put(ServiceDB.HomeSets.URL, base + "/book/");
            db.insert(ServiceDB.HomeSets.TABLE, null, values);
        }

        try {
            Robolectric.buildService(DavService.class, new Intent(DavService.ACTION_REFRESH_COLLECTIONS)
                    .putExtra(DavService.EXTRA_DAV_SERVICE_ID, serviceId)).create().startCommand(0, 1);
            // the refresh runs on a thread of its own
            try (SQLiteDatabase db = new ServiceDB.OpenHelper(context).getReadableDatabase()) {
                // Polls at most 100 times at 50 ms each, about five seconds, and stops as soon as
                // any collection row appears.
                for (int i = 0; i < 100 && count(db) == 0; i++) {
                    Thread.sleep(50);
                }
                try (Cursor c = db.query(ServiceDB.Collections.TABLE, new String[]{ServiceDB.Collections.URL,
                        ServiceDB.Collections.DISPLAY_NAME, ServiceDB.Collections.READ_ONLY, ServiceDB.Collections.SYNC},
                        null, null, null, null, null)) {
                    // Only one row is expected, because the home set /book/ is not stored as a
                    // collection.
                    assertEquals(1, c.getCount());
                    c.moveToFirst();
                    assertEquals(base + "/book/contacts/", c.getString(0));
                    assertEquals("Contacts", c.getString(1));
                    // The read-only column is expected as 1, which matches a response that grants
                    // only the read privilege. The sync column is also expected as 1.
                    assertEquals(1, c.getInt(2));
                    assertEquals(1, c.getInt(3));
                }
            }
        } finally {
            // The server is stopped in finally, so a failing assertion does not leave the port
            // bound.
            server.stop(0);
        }
        // The expected header is "Basic " followed by the Base64 of user:password, as the HTTP
        // Basic scheme defines.
        String basic = "Basic " + Base64.getEncoder().encodeToString("me:secret".getBytes(StandardCharsets.UTF_8));
        // A single PROPFIND that already carries the header means the refresh made one request and
        // sent its credentials on the first try.
        assertEquals(List.of("PROPFIND " + basic), authorizations);
    }

    /**
     * Counts the rows in the collections table. Only the polling loop uses it.
     */
    private static long count(SQLiteDatabase db) {
        return android.database.DatabaseUtils.queryNumEntries(db, ServiceDB.Collections.TABLE);
    }
}
