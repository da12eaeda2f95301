/*
 * Holds one color resource id constant; the private constructor blocks instantiation.
 */
package com.evmerel.account.base;

public final class R$color {

    public static final int transparent = 0x7f060552;

    private R$color() {
    }
}
