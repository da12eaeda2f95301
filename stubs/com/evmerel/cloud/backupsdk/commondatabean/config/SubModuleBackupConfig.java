/* Stand-in for the cloud backup SDK (SubModuleBackupConfig), whose backup service is not here: a module's backup configuration. */
package com.evmerel.cloud.backupsdk.commondatabean.config;

public class SubModuleBackupConfig {
    private int moduleId;
    private String bizTag;
    private String moduleName;
    private String pkgName;
    private int supportCode;

    public static class Builder {
        private final SubModuleBackupConfig config = new SubModuleBackupConfig();

        public Builder setModuleId(int moduleId) { config.moduleId = moduleId; return this; }
        public Builder setBizTag(String bizTag) { config.bizTag = bizTag; return this; }
        public Builder setModuleName(String name) { config.moduleName = name; return this; }
        public Builder setPkgName(String pkgName) { config.pkgName = pkgName; return this; }
        public Builder setSupportCode(int code) { config.supportCode = code; return this; }
        public SubModuleBackupConfig build() { return config; }
    }
}
