/*
 * initByComponent passes module id, version and package name; onSingleEvent reports one event by
 * module and event id with string parameters.
 */
package com.vivo.vsync.sdk.track;

import java.util.Map;

/** Reports the link events. */
public interface ITrackTool {
    int getBusinessId();

    void initByComponent(String moduleId, String version, String pkgName);

    void onSingleEvent(String moduleId, String eventId, Map<String, String> params);
}
