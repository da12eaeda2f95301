/*
 * Holds two maps, one from a key to its listeners and one from each listener back to its single
 * key; they exist only on foldable devices, and on other devices both are null.
 */
package com.vivo.email.base;

import com.vivo.email.util.OsProperties;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SplitEventController {
    /**
     * Read once when the class loads, then shared by every instance.
     */
    private static final boolean foldable = OsProperties.isFoldableDevice();
    private final Map<String, Set<Object>> listenersByKey;
    private final Map<Object, String> keysByListener;

    public SplitEventController() {
        if (foldable) {
            this.listenersByKey = new HashMap();
            this.keysByListener = new HashMap();
            return;
        }
        this.listenersByKey = null;
        this.keysByListener = null;
    }
}
