/* Stand-in for the cloud backup SDK (DataCompatInfo), whose backup service is not here: which app versions wrote backed-up data and can restore it. */
package com.evmerel.cloud.backupsdk.commondatabean.data;

public class DataCompatInfo {
    private int resolveVersion;
    private int minRsvVerWhenRestore;
    private int appVerCode;

    public int getMinRsvVerWhenRestore() {
        return minRsvVerWhenRestore;
    }

    public static class Builder {
        private final DataCompatInfo info = new DataCompatInfo();

        public Builder setResolveVersion(int version) { info.resolveVersion = version; return this; }
        public Builder setMinRsvVerWhenRestore(int version) { info.minRsvVerWhenRestore = version; return this; }
        public Builder setAppVerCode(int version) { info.appVerCode = version; return this; }
        public DataCompatInfo build() { return info; }
    }
}
