/* Stand-in for the cloud backup SDK (DataSummaryInfo), whose backup service is not here: how much data a module backs up. */
package com.evmerel.cloud.backupsdk.commondatabean.data;

public class DataSummaryInfo {
    private int moduleId;
    private boolean hasAttachment;
    private int dataCount;
    private int dataSize;
    private DataCompatInfo dataCompatInfo;

    public DataCompatInfo getDataCompatInfo() {
        return dataCompatInfo;
    }

    public static class Builder {
        private final DataSummaryInfo info = new DataSummaryInfo();

        public Builder setModuleId(int moduleId) { info.moduleId = moduleId; return this; }
        public Builder setHasAttachment(boolean has) { info.hasAttachment = has; return this; }
        public Builder setDataCount(int count) { info.dataCount = count; return this; }
        public Builder setDataSize(int size) { info.dataSize = size; return this; }
        public Builder setDataCompatInfo(DataCompatInfo compat) { info.dataCompatInfo = compat; return this; }
        public DataSummaryInfo build() { return info; }
    }
}
