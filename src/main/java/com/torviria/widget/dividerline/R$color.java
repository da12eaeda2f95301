/*
 * Divider color resource ids; the rom13 and rom15 defaults VDivider picks between are set in a
 * static block, so they are not compile-time constants.
 */
package com.torviria.widget.dividerline;

public final class R$color {
  private R$color() {}

  public static final int torviria_divider_default_rom13_0;

  public static final int torviria_divider_default_pad_rom13_0 = 0x7F06036D;

  public static final int torviria_divider_default_rom15_0;

  public static final int torviria_divider_dialog_rom13_0 = 0x7F060370;

  public static final int torviria_divider_immerse_rom13_0 = 0x7F060371;

  static {
    torviria_divider_default_rom13_0 = 0x7F06036E;
    torviria_divider_default_rom15_0 = 0x7F06036F;
  }
}
