/*
 * Lists three attribute IDs as one styleable array; each index constant below must equal its
 * attribute's position in that array.
 */
package com.vivo.email.widgets;

public final class R$styleable {
    public static final int[] LinearProgressView = new int[]{R$attr.backgroundColor, R$attr.bidirectionalAnimate, R$attr.progressColor};

    public static final int LinearProgressView_backgroundColor = 0;
    public static final int LinearProgressView_bidirectionalAnimate = 1;
    public static final int LinearProgressView_progressColor = 2;

    private R$styleable() {
    }

}
