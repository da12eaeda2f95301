/*
 * Attribute resource ids for dividerColor and dividerHeight, which the VDivider styleable array
 * also lists.
 */
package com.torviria.widget.dividerline;

public final class R$attr {
  private R$attr() {}

  public static final int dividerColor = 0x7F0401FA;
  public static final int dividerHeight = 0x7F0401FE;
}
