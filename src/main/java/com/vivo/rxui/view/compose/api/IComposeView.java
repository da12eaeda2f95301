/*
 * Container operations: replacing or re-parsing the compose tree, and attaching or detaching
 * compress and float views whose targets are found by id in that tree.
 */
package com.vivo.rxui.view.compose.api;

import com.vivo.rxui.view.compose.impl.AtomCompressView;
import com.vivo.rxui.view.compose.impl.AtomFloatView;

public interface IComposeView {

    /**
     * 更新Compose
     */
    void updateCompose(ICompose iCompose);
    void addAtomCompressView(AtomCompressView atomCompressView);
    void removeAtomCompressView(AtomCompressView atomCompressView);
    void addAtomFloatView(AtomFloatView atomFloatView);
    void removeAtomFloatView(AtomFloatView atomFloatView);

}
