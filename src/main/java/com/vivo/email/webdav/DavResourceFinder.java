/*
 * Runs CardDAV discovery over HTTP with OkHttp and a namespace-aware DOM parser. findConfiguration
 * drives it: checkPrincipal sends a Depth 0 PROPFIND to the start address and then to
 * /.well-known/carddav, gathering the principal, the home sets and any address book it lands on
 * into one shared ServiceInfo. If no home set turned up, it asks the principal itself.
 * listCollections then sends a Depth 1 PROPFIND to each home set. Every request goes through
 * propfind, which adds Basic credentials and returns the multistatus response elements. A failed
 * step is logged rather than thrown, so discovery carries on with what it already has.
 */
package com.vivo.email.webdav;

import android.content.Context;

import com.android.mail.utils.EmailLog;
import com.vivo.email.webdav.model.CollectionInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Finds the CardDAV service of an account (RFC 6352, RFC 6764): asks the given address and its
 * /.well-known/carddav for the current user principal and the address book home sets, then lists
 * the address books in each home set.
 */
public class DavResourceFinder {
    private static final String TAG = "DavResourceFinder";
    private static final String NS_DAV = "DAV:";
    private static final String NS_CARDDAV = "urn:ietf:params:xml:ns:carddav";
    private static final MediaType XML = MediaType.get("application/xml; charset=utf-8");

    /**
     * Depth 0 body for the start steps: asks who the user is, where the address books live, and
     * whether the resource itself is an address book.
     */
    private static final String PROPFIND_PRINCIPAL = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<d:propfind xmlns:d=\"DAV:\" xmlns:c=\"urn:ietf:params:xml:ns:carddav\"><d:prop>"
            + "<d:current-user-principal/><c:addressbook-home-set/><d:resourcetype/>"
            + "</d:prop></d:propfind>";
    /**
     * Depth 1 body for a home set: the resource type tells address books apart from other
     * children, and the name, description and privileges fill in CollectionInfo.
     */
    private static final String PROPFIND_COLLECTIONS = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<d:propfind xmlns:d=\"DAV:\" xmlns:c=\"urn:ietf:params:xml:ns:carddav\"><d:prop>"
            + "<d:resourcetype/><d:displayname/><c:addressbook-description/><d:current-user-privilege-set/>"
            + "</d:prop></d:propfind>";

    private final Context context;
    private final LoginCredentials credentials;
    private final OkHttpClient client;

    public DavResourceFinder(Context context, LoginCredentials credentials) {
        this.context = context;
        this.credentials = credentials;
        // One client per finder, shared by all its requests; the timeouts bound each blocking
        // execute call.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /** What was found; cardDav stays null when the server offers no CardDAV service. */
    public static class Configuration {
        public ServiceInfo cardDav;

        public static class ServiceInfo {
            public URI principal;
            /**
             * Insertion-ordered and free of duplicates, so home sets are listed in the order found
             * and one reported twice is listed once.
             */
            public final Set<URI> homeSets = new LinkedHashSet<>();
            /**
             * Keyed by collection URL, so an address book seen by both checkPrincipal and
             * listCollections ends up once, with the later entry and its names and privileges
             * replacing the bare one.
             */
            public final Map<URI, CollectionInfo> collections = new HashMap<>();
        }
    }

    public Configuration findConfiguration() {
        Configuration config = new Configuration();
        // Without a start address nothing is asked and cardDav stays null.
        if (credentials.uri == null) {
            return config;
        }
        Configuration.ServiceInfo info = new Configuration.ServiceInfo();
        // The well-known path resolves against the server root, so a start of /dav/users/me/
        // becomes /.well-known/carddav on the same host. The second address is tried only if the
        // first gave no home set.
        for (URI start : new URI[] {credentials.uri, credentials.uri.resolve("/.well-known/carddav")}) {
            try {
                checkPrincipal(start, info);
            } catch (Exception e) {
                EmailLog.warn(TAG, "PROPFIND " + start + " failed: " + e);
            }
            if (!info.homeSets.isEmpty()) {
                break;
            }
        }
        // A principal found without any home set gets its own PROPFIND, which may add the home
        // sets.
        if (info.homeSets.isEmpty() && info.principal != null) {
            try {
                checkPrincipal(info.principal, info);
            } catch (Exception e) {
                EmailLog.warn(TAG, "PROPFIND principal failed: " + e);
            }
        }
        // A home set that fails to list is skipped, and the others still count.
        for (URI homeSet : info.homeSets) {
            try {
                for (CollectionInfo collection : listCollections(homeSet)) {
                    info.collections.put(collection.url, collection);
                }
            } catch (Exception e) {
                EmailLog.warn(TAG, "listing " + homeSet + " failed: " + e);
            }
        }
        // The result is reported when anything usable was found, even home sets whose listing
        // failed, or a start address that was itself an address book.
        if (!info.homeSets.isEmpty() || !info.collections.isEmpty()) {
            config.cardDav = info;
        }
        return config;
    }

    /** The address books in a home set. */
    public List<CollectionInfo> listCollections(URI homeSet) throws Exception {
        List<CollectionInfo> result = new ArrayList<>();
        // Depth 1 also returns the home set itself, which is dropped here unless it too is an
        // address book.
        for (Element response : propfind(homeSet, 1, PROPFIND_COLLECTIONS)) {
            Element prop = firstChild(response, NS_DAV, "prop");
            if (prop == null || !isAddressBook(prop)) {
                continue;
            }
            CollectionInfo info = new CollectionInfo(href(homeSet, response));
            info.displayName = text(firstChild(prop, NS_DAV, "displayname"));
            info.description = text(firstChild(prop, NS_CARDDAV, "addressbook-description"));
            Element privileges = firstChild(prop, NS_DAV, "current-user-privilege-set");
            // True only when the server sent a privilege set holding neither DAV:write nor
            // DAV:all. A set with only read gives true, a set with write gives false, and no
            // privilege set at all gives false.
            info.readOnly = privileges != null
                    && privileges.getElementsByTagNameNS(NS_DAV, "write").getLength() == 0
                    && privileges.getElementsByTagNameNS(NS_DAV, "all").getLength() == 0;
            result.add(info);
        }
        return result;
    }

    /**
     * Adds to info rather than replacing it, so the calls for the start address, the well-known
     * address and the principal build up one result.
     */
    private void checkPrincipal(URI url, Configuration.ServiceInfo info) throws Exception {
        for (Element response : propfind(url, 0, PROPFIND_PRINCIPAL)) {
            Element prop = firstChild(response, NS_DAV, "prop");
            if (prop == null) {
                continue;
            }
            URI self = href(url, response);
            if (isAddressBook(prop)) {
                info.collections.put(self, new CollectionInfo(self));
            }
            Element homeSet = firstChild(prop, NS_CARDDAV, "addressbook-home-set");
            if (homeSet != null) {
                NodeList hrefs = homeSet.getElementsByTagNameNS(NS_DAV, "href");
                for (int i = 0; i < hrefs.getLength(); i++) {
                    // Relative hrefs resolve against the responding resource, so /addressbooks/me/
                    // lands on the same host as the request.
                    info.homeSets.add(self.resolve(hrefs.item(i).getTextContent().trim()));
                }
            }
            Element principal = firstChild(prop, NS_DAV, "current-user-principal");
            // The first principal found is kept, and any later one is ignored.
            if (principal != null && info.principal == null) {
                NodeList hrefs = principal.getElementsByTagNameNS(NS_DAV, "href");
                if (hrefs.getLength() > 0) {
                    info.principal = self.resolve(hrefs.item(0).getTextContent().trim());
                }
            }
        }
    }

    /** The response elements of a PROPFIND's multistatus answer. */
    private List<Element> propfind(URI url, int depth, String body) throws Exception {
        // A null user name or password is sent as an empty string.
        Request request = new Request.Builder()
                .url(url.toString())
                .header("Depth", String.valueOf(depth))
                .header("Authorization", Credentials.basic(
                        credentials.userName == null ? "" : credentials.userName,
                        credentials.password == null ? "" : credentials.password))
                .method("PROPFIND", RequestBody.create(body, XML))
                .build();
        List<Element> responses = new ArrayList<>();
        try (Response response = client.newCall(request).execute()) {
            // Any status but 207 Multi-Status, including 200 or 401, throws; findConfiguration
            // logs it, and listCollections passes it to its caller.
            if (response.code() != 207 || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            try (InputStream in = response.body().byteStream()) {
                Document doc = factory.newDocumentBuilder().parse(in);
                // Gathered by namespace at any depth, so every DAV:response in the multistatus is
                // returned in document order.
                NodeList list = doc.getElementsByTagNameNS(NS_DAV, "response");
                for (int i = 0; i < list.getLength(); i++) {
                    responses.add((Element) list.item(i));
                }
            }
        }
        return responses;
    }

    private static boolean isAddressBook(Element prop) {
        Element type = firstChild(prop, NS_DAV, "resourcetype");
        return type != null && type.getElementsByTagNameNS(NS_CARDDAV, "addressbook").getLength() > 0;
    }

    private static URI href(URI base, Element response) {
        // A response without an href falls back to the requested URL.
        Element href = firstChild(response, NS_DAV, "href");
        return href == null ? base : base.resolve(href.getTextContent().trim());
    }

    /** The first element of that name below the given one, at any depth. */
    private static Element firstChild(Element parent, String ns, String name) {
        // Searches the whole subtree, so a same-named element nested deeper is found when no
        // direct child has that name.
        NodeList list = parent.getElementsByTagNameNS(ns, name);
        return list.getLength() == 0 ? null : (Element) list.item(0);
    }

    private static String text(Node node) {
        if (node == null) {
            return null;
        }
        String text = node.getTextContent().trim();
        // Blank text counts as missing, so an empty displayname stays null.
        return text.isEmpty() ? null : text;
    }
}
