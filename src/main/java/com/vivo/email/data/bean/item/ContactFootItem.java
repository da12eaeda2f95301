/*
 * A contact-list row type that adds nothing to ContactListItem.
 */
package com.vivo.email.data.bean.item;

public class ContactFootItem extends ContactListItem {
}
