/*
 * Styleable array for VDivider with index constants into it; entries 1 and 2 equal the R$attr
 * dividerColor and dividerHeight ids.
 */
package com.torviria.widget.dividerline;

public final class R$styleable {
  private R$styleable() {}

  public static final int[] VDivider= { 0x10100c4, 0x7F0401FA, 0x7F0401FE };

  public static final int VDivider_android_orientation = 0;

  public static final int VDivider_dividerColor = 1;

  public static final int VDivider_dividerHeight = 2;
}
