/*
 * Callback through which a fragment asks its host to finish it.
 */
package com.vivo.email.base;

import com.vivo.email.IBaseFragment;

public interface IFragmentFinish {
    void finishFragment(IBaseFragment iBaseFragment);
}
