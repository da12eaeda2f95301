/*
 * Marker-only span that extends nothing and adds no behavior beyond MarkableSpan.
 */
package com.vivo.markable.span;

public class MBulletListSpan implements MarkableSpan {
}
