package com.vivo.upgradelibrary.common.interfaces;

/** The host tells whether it is in the background, where no upgrade dialog may show. */
public interface AppBackGroundState {
    boolean isAppBackGround();
}
