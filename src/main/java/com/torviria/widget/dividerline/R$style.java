/*
 * Style resource ids for the divider and its default, ROM15, dialog, horizontal, vertical and
 * immersive variants.
 */
package com.torviria.widget.dividerline;

public final class R$style {
  private R$style() {}

  public static final int VDivider = 0x7F12035A;

  public static final int VDivider_Default = 0x7F12035B;

  public static final int VDivider_Default_ROM15 = 0x7F12035C;

  public static final int VDivider_Dialog = 0x7F12035D;

  public static final int VDivider_Dialog_Horizontal = 0x7F12035E;

  public static final int VDivider_Dialog_Vertical = 0x7F12035F;

  public static final int VDivider_Immersive = 0x7F120360;
}
