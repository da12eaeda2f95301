/*
 * Declares one private int constant, 201, a status that connectSync also accepts as success.
 */
package com.vivo.vsync.sdk.device.connbase;

public class ConnBaseConstant {
    private final static int CONN_CODE_SUCCESS = 201;
}
