package com.vivo.email.data.bean.item;

/**
 * 间隔item
 */

public class BlackSpaceItem extends BaseBlackListItem {
}
