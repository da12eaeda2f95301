/*
 * Holds the settings for one advertising request: advertise name, service id, AdvertiseOptions and
 * a mode, on top of a BaseConfig built from the package name.
 */
package com.vivo.connect.sdk.config;

import com.vivo.aiengine.find.device.sdk.config.BaseConfig;
import com.vivo.connect.discovery.AdvertiseOptions;

public class AdvertiseConfig2 extends BaseConfig {

    public static final int DEFAULT_MODE = 1;

    public String advertiseName;

    public String serviceId;

    public AdvertiseOptions options;
    public int mode;

    public AdvertiseConfig2(String advertiseName, String serviceId, AdvertiseOptions options, String pkg) {
        this(advertiseName, serviceId, options, pkg, 0);
    }

    public AdvertiseConfig2(String advertiseName, String serviceId, AdvertiseOptions options, String pkg, int mode) {
        // Apart from pkg, every BaseConfig argument is a constant, so all instances share the same
        // base settings; pkg is also assigned again on the inherited field below.
        super(true, true, pkg, true, -80, 1L);
        this.advertiseName = advertiseName;
        this.serviceId = serviceId;
        this.options = options;
        this.pkg = pkg;
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

   public String getAdvertiseName() {
      return advertiseName;
    }

   public AdvertiseOptions getOptions() {
       return options;
   }

    public String getServiceId() {
        return serviceId;
    }
}
