package com.vivo.email.mvpbase;

/**
 * MVP View
 */
public interface IMvpView {
}
