/*
 * Passes type 1 to the base class and keeps the avatar both as a bitmap and as a path, each set on
 * its own.
 */
package com.vivo.email.data.bean.item;

import android.graphics.Bitmap;

/**
 * Head row of the add/edit contact list: the avatar and the name.
 */
public class AppendAndEditHeadItem extends AppendAndEditItem {
    private Bitmap avatar;
    private String avatarPath;
    private String name = "";

    public AppendAndEditHeadItem() {
        super(1);
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Null becomes the empty string, so with the field's initial value getName never returns
        // null.
        this.name = name == null ? "" : name;
    }
}
