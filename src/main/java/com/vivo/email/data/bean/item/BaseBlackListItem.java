/*
 * The shared base type for black-list entries, with no members.
 */
package com.vivo.email.data.bean.item;

public class BaseBlackListItem {
}
