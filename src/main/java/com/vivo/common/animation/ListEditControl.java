package com.vivo.common.animation;

import android.widget.Checkable;

/**
 * Declares Checkable but shows no members, so the Checkable methods are not provided here.
 */
public class ListEditControl implements Checkable {
}
