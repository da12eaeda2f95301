/*
 * Empty marker interface that declares no methods.
 */
package com.vivo.handoff.connectbase.marker;

public interface Marker {
}
