package com.vivo.email.data.bean.item;

/**
 * A mailbox a rule can move mail to: its display name, id and type.
 */
public class SelectMailBoxItem extends BaseMailBoxItem {
    private final String name;
    private final long id;
    private final int type;

    public SelectMailBoxItem(String name, long id, int type) {
        this.name = name;
        this.id = id;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
