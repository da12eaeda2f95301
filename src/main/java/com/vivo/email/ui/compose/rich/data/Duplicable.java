package com.vivo.email.ui.compose.rich.data;

/**
 * Lets a span be copied so that one instance is never attached to two ranges.
 */
public interface Duplicable {
    /**
     * copy yourself
     *
     * @return a same one with yourself
     */
    public  Duplicable duplicate();
}
