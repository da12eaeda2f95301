/*
 * The shared base type for mailbox-list entries, with no members.
 */
package com.vivo.email.data.bean.item;

public class BaseMailBoxItem {
}
