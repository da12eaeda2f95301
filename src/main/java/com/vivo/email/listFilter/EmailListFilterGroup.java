package com.vivo.email.listFilter;

import java.util.List;

/** A titled row of filter elements in the filter sheet; the title's string id is the group's id. */
public class EmailListFilterGroup {
    private final int typeId;
    private final List<EmailListFilterElement> elements;

    public EmailListFilterGroup(int typeId, List<EmailListFilterElement> elements) {
        this.typeId = typeId;
        this.elements = elements;
    }

    public int getTypeId() {
        return typeId;
    }

    public List<EmailListFilterElement> getElements() {
        return elements;
    }
}
