/*
 * List-level span that reuses HListItem's depth and is also an HList, so it passes instanceof
 * checks for both types.
 */
package com.android.mail.compose.utils.converter.span;

public class HBulletList extends HListItem implements HList
{
    public HBulletList(int depth)
    {
        super(depth);
    }

    @Override
    public String toString()
    {
        return "HBulletList{" +
                "depth=" + depth +
                '}';
    }
}
