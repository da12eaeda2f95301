package com.vivo.email;

/**
 * Reports a split mode as an int. No values are fixed by this interface.
 */
public interface ISplitFragment {
    int getSplitMode();
}
