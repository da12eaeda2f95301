/*
 * Immutable event that carries one red-dot count, fixed in the constructor and only readable
 * afterwards.
 */
package com.vivo.email.originWidget.data;

public class PendingDotEvent {
    /**
     * 小红点的数目
     */
    private int dotCount;

    public PendingDotEvent(int dotCount) {
        this.dotCount = dotCount;
    }

    public int getDotCount() {
        return dotCount;
    }
}
