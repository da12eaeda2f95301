/*
 * Empty final class with no members, state or behaviour.
 */
package com.vivo.email.ui.compose.rich.data;

public final class END {
}
