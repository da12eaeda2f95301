package com.vivo.email.ui.compose.rich.data;

import android.text.style.UpdateLayout;

/**
 * marker interface for identify a style is list style
 */
public interface IListStyle extends Duplicable, UpdateLayout {

}
