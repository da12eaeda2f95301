/* Stand-in for the cloud backup SDK (SubModuleRestoreConfig), whose backup service is not here: a module's restore configuration; support code 1 restores, a negative code refuses. */
package com.evmerel.cloud.backupsdk.commondatabean.config;

public class SubModuleRestoreConfig {
    private int moduleId;
    private String moduleName;
    private int supportCode;

    public int getSupportCode() {
        return supportCode;
    }

    public static class Builder {
        private final SubModuleRestoreConfig config = new SubModuleRestoreConfig();

        public Builder setModuleId(int moduleId) { config.moduleId = moduleId; return this; }
        public Builder setModuleName(String name) { config.moduleName = name; return this; }
        public Builder setSupportCode(int code) { config.supportCode = code; return this; }
        public SubModuleRestoreConfig build() { return config; }
    }
}
