package com.torviria.widget.sideslip;

/**
 * A list row that carries a ListEditControl, so ListAnimatorManager can move and check it in edit mode.
 */
public interface IListEditControl {
    ListEditControl getEditControl();
}
