package com.vivo.upgradelibrary.common.interfaces;

/** Tells the country the update server answers for. */
public interface ICountryCode {
    String getCountryCode();
}
