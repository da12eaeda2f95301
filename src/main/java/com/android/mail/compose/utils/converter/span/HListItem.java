/*
 * Span holding a depth int. HBulletList and HNumberList extend it, so instanceof HListItem also
 * holds for those list spans.
 */
package com.android.mail.compose.utils.converter.span;

public class HListItem implements HObject
{
    public int depth;

    public HListItem(int depth)
    {
        this.depth = depth;
    }

    @Override
    public String toString()
    {
        return "HListItem{" +
                "depth=" + depth +
                '}';
    }
}
