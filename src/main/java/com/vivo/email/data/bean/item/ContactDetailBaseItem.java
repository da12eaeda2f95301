package com.vivo.email.data.bean.item;

/**
 * Empty marker base, so one list can hold the head and the content rows of a contact's detail.
 */
public class ContactDetailBaseItem {
}
