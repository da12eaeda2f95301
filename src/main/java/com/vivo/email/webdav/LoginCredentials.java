package com.vivo.email.webdav;

import java.net.URI;

/** Where to start looking for DAV services, and the account's credentials for them. */
public class LoginCredentials {
    public final URI uri;
    public final String userName;
    public final String password;

    public LoginCredentials(URI uri, String userName, String password) {
        this.uri = uri;
        this.userName = userName;
        this.password = password;
    }
}
