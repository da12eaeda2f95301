/* Stand-in for the vcode event-reporting SDK's ModuleInfo (analytics upload service): who registers with TrackerConfig. */
package com.vivo.vcode.bean;

public final class ModuleInfo {
    /** Module type of a component that reports over the network. */
    public static final int TYPE_NET = 1;
    private final String moduleId;
    private final String versionCode;
    private final String versionName;
    private final String packageName;
    private final int type;

    public ModuleInfo(String moduleId, String versionCode, String versionName, String packageName, int type) {
        this.moduleId = moduleId;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.packageName = packageName;
        this.type = type;
    }

    public String getModuleId() {
        return moduleId;
    }
}
