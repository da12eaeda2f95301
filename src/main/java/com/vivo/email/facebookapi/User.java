/*
 * Immutable pair of a user id and an avatar URL, of which only the URL has a getter.
 */
package com.vivo.email.facebookapi;

public class User {
    private final String userId;
    private final String avatarUrl;

    public User(String id, String avatarUrl) {
        this.avatarUrl = avatarUrl;
        this.userId = id;
    }
    public String getAvatarUrl() {
        return this.avatarUrl;
    }
}
