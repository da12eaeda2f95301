package com.vivo.email.ui.compose.rich.data;

/**
 * Text cursor markers.
 */
public final class START {
}
