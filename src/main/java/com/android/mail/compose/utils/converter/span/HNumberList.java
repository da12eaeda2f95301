/*
 * List-level span sharing HListItem's depth and implementing HList, so it matches checks for
 * either type.
 */
package com.android.mail.compose.utils.converter.span;

public class HNumberList extends HListItem implements HList
{
    public HNumberList(int depth)
    {
        super(depth);
    }

    @Override
    public String toString()
    {
        return "HNumberList{" +
                "depth=" + depth +
                '}';
    }
}
