/*
 * Resource ids for the rom13 and rom15 default divider heights that VDivider chooses between,
 * assigned in a static block.
 */
package com.torviria.widget.dividerline;

public final class R$dimen {
  private R$dimen() {}

  public static final int torviria_divider_default_height_rom13_0;

  public static final int torviria_divider_default_height_rom15_0;

  static {
    torviria_divider_default_height_rom13_0 = 0x7F0705C3;
    torviria_divider_default_height_rom15_0 = 0x7F0705C4;
  }
}
