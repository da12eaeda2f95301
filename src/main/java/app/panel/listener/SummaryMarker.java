/*
 * Empty marker interface that declares no members or behaviour of its own.
 */
package app.panel.listener;

public interface SummaryMarker {
}
