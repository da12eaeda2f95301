/*
 * Holds view id constants for the library's layouts; the private constructor prevents any
 * instances.
 */
package com.evmerel.account.base;

public final class R$id {

    public static final int off = 0x7f0904b6;
    public static final int on = 0x7f0904b7;

    /**
     * 登录按钮的Id
     */
    public static final int btn_login = 0x7f09014e;

    private R$id() {
    }
}
