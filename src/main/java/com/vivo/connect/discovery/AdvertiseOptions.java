package com.vivo.connect.discovery;

import com.google.gson.annotations.SerializedName;
import com.vivo.connect.utils.Preconditions;

import java.util.Arrays;

public final class AdvertiseOptions {
  public static final String TAG = "AdvertiseOptionsTAG";
  /**
   * Advertise interval.
   * Unit: ms. 160ms to 16777215ms. The default value is 1600ms.
   */
  @SerializedName("advertise_interval") public int advertiseInterval = 1600;

  /**
   * Whether advertising needs to wake up.
   * The default value is false.
   */
  @SerializedName("need_wake_up") public boolean needWakeUp = false;

  /**
   * Advertise type, 1 means customized.
   * The default value is 0.
   */
  @SerializedName("advertise_type") @AdvertisingType public int advertiseType = 0;

  @SerializedName("strategy") @Strategy public int strategy;
  @SerializedName("device_type") public int deviceType;

  /**
   * Advertise with customized data.
   * Default value is null.
   */
  @SerializedName("customized_data") public byte[] customizedData;

  /**
   * Has no builder setter; it is set only through setPcCustomizedData or deserialization.
   */
  @SerializedName("pcCustomizedData") public String pcCustomizedData;

  /**
   * Advertise on screen off.
   * The default value is false.
   */
  @SerializedName("screen_off_enable") public boolean screenOffEnable;

  /**
   * The timeout for auto stop in ms, must not be negative, default is 900000ms.
   */
  @SerializedName("time_out") public long advertiseTimeOut = 900000L;

  /**
   * The channel of advertise.
   * default value is 0
  */
  @SerializedName("advertise_channel") public int advertiseChannel = 0;

  /**
   * Has no builder setter; it is set only through setChangeData or deserialization.
   */
  @SerializedName("changeData")  public boolean changeData = false;
  /**
   * Custom data's maximum length, unit is byte.
   */
  public static final int maxCustomizedDataLength = 16;
  /**
   * Same value as the advertiseTimeOut field default; the field does not refer to this constant.
   */
  public static final long defaultTimeOut = 900000L;

  /**
   * Builds and instance of AdvertiseOptions.
   */
  public static final class Builder {
    private AdvertiseOptions advertiseOptions;

    public Builder() {
      advertiseOptions = new AdvertiseOptions();
    }

    /**
     * the copy construct for AdvertiseOptions, copying device type and strategy
     * @param advertiseOptions the AdvertiseOptions instance
     */
    public Builder(AdvertiseOptions advertiseOptions) {
      // Only deviceType and strategy are carried over; interval, timeout, type, customized data,
      // channel and the flags go back to their defaults on the new instance.
      this.advertiseOptions = new AdvertiseOptions();
      setDeviceType(advertiseOptions.deviceType);
      setStrategy(advertiseOptions.strategy);
    }

    /**
     * Builds instance of AdvertiseOptions with all the configuration provided.
     */
    public AdvertiseOptions build() {
      // Returns the same instance the builder keeps editing, so later setter calls on this builder
      // also change every object it has already returned.
      return advertiseOptions;
    }

    /**
     * Sets a advertise channel.
     *
     * @param advertiseChannel the advertise channel.
     * @return this {@link Builder}.
     */
    public Builder setAdvertiseChannel(int advertiseChannel) {
      advertiseOptions.setAdvertiseChannel(advertiseChannel);
      return this;
    }
    /**
     * Sets advertise interval, the length value can be 160 ms to 16777215 ms.
     *
     * @param advertiseInterval time in ms.
     * @return this {@link Builder}.
     */
    public Builder setAdvertiseInterval(int advertiseInterval) {
      // The range check uses the hex bounds 0xa0 = 160 and 0xffffff = 16777215, matching the
      // documented 160 ms to 16777215 ms. Nothing is stored when the check fails.
      Preconditions.checkArgumentInRange(advertiseInterval, 0x000000a0, 0x00ffffff,
          "Advertise interval");
      advertiseOptions.setAdvertiseInterval(advertiseInterval);
      return this;
    }

    /**
     * Sets advertise timeout, the value must not be negative.
     *
     * @param advertiseTimeOut Specific timeout in ms.
     * @return this {@link Builder}.
     */
    public Builder setAdvertiseTimeOut(long advertiseTimeOut) {
      // Zero passes this check; only negative values are rejected.
      Preconditions.checkArgument(advertiseTimeOut >= 0,
              "Time out value should not be negative.");
      advertiseOptions.advertiseTimeOut = advertiseTimeOut;
      return this;
    }

    /**
     * Sets advertise type with default data
     *
     * @param advertiseType advertising type: normal or customized
     * @param customizedData up to 16 bytes customized data in advertising payload if advertising with customized data
     * @return this {@link Builder}
     */
    public Builder setCustomizedData(@AdvertisingType int advertiseType, byte[] customizedData) {
      // Length is checked only for type 1. For any other type, customizedData is stored as given,
      // including null, empty or longer than 16 bytes.
      if (advertiseType == 1) {
        // A null or zero-length array is rejected before the length check, so the length check
        // never sees null.
        if ((customizedData == null || customizedData.length == 0)) {
          throw new IllegalArgumentException("customized data cannot be empty when "
                  + "advertising type is customized");
        } else if (customizedData.length > maxCustomizedDataLength) {
          throw new IllegalArgumentException("Custom data cannot exceed "
                  + maxCustomizedDataLength + " bytes");
        }
      }
      advertiseOptions.advertiseType = advertiseType;
      // The caller's array reference is stored, so later changes to that array show up in these
      // options.
      advertiseOptions.customizedData = customizedData;
      return this;
    }

    /**
     * Sets advertise device Type.
     * @param deviceType the deviceType for advertise
     * @return this {@link Builder}
     */
    public Builder setDeviceType(int deviceType) {
      advertiseOptions.deviceType = deviceType;
      return this;
    }

    /**
     * Sets whether advertising needs to wake up.
     * @param isNeedWakeUp the boolean for need wake up
     * @return this {@link Builder}
     */
    public Builder setNeedWakeUp(boolean isNeedWakeUp) {
      advertiseOptions.needWakeUp = isNeedWakeUp;
      return this;
    }

    /**
     * Sets advertise enable during screen off status.
     * @param isEnable the boolean for enable advertise
     * @return this {@link Builder}
     */
    public Builder setScreenOffEnable(boolean isEnable) {
      advertiseOptions.setScreenOffEnable(isEnable);
      return this;
    }

    /**
     * Sets advertise strategy.
     *
     * @param strategy strategy for connecting.
     * @return this {@link Builder}.
     */
    public Builder setStrategy(@Strategy int strategy) {
      advertiseOptions.strategy = strategy;
      return this;
    }
  }

  /**
   * Get the deviceType of advertisingOptions
   *
   * @return the device type
   */
  public int getDeviceType() {
    return deviceType;
  }

  public int getAdvertiseChannel() {
    return advertiseChannel;
  }

  /**
   * Get the advertise interval of advertisingOptions
   *
   * @return the advertise interval in ms
   */
  public int getAdvertiseInterval() {
    return advertiseInterval;
  }

  /**
   * Get whether advertising needs to wake up
   *
   * @return need wake up value
   */
  public boolean isNeedWakeUp() {
    return needWakeUp;
  }

  /**
   * Get advertise Time out of advertisingOptions
   *
   * @return the value of advertise timeout
   */
  public long getAdvertiseTimeOut() {
    return advertiseTimeOut;
  }

  /**
   * Get the advertise type used in advertising
   *
   * @return advertise type value
   */
  public int getAdvertiseType() {
    return advertiseType;
  }

  /**
   * Get customized data for advertising
   *
   * @return the customized data
   */
  public byte[] getCustomizedData() {
    return customizedData;
  }

  /**
   * Get strategy Value for advertising
   *
   * @return strategy Value
   */
  public int getStrategy() {
    return strategy;
  }

  public AdvertiseOptions() {
  }

  /**
   * These setters assign without the range, sign or length checks the Builder applies, so values
   * set here bypass those limits.
   */
  public final void setAdvertiseType(int advertiseType) {
    this.advertiseType = advertiseType;
  }

  public final void setStrategy(int strategy) {
    this.strategy = strategy;
  }

  public final void setDeviceType(int deviceType) {
    this.deviceType = deviceType;
  }

  public final void setAdvertiseInterval(int advertiseInterval) {
    this.advertiseInterval = advertiseInterval;
  }

  public final void setAdvertiseChannel(int advertiseChannel) {
    this.advertiseChannel = advertiseChannel;
  }

  public final void setNeedWakeUp(boolean needWakeUp) {
    this.needWakeUp = needWakeUp;
  }

  public final void setScreenOffEnable(boolean screenOffEnable) {
    this.screenOffEnable = screenOffEnable;
  }

  public final void setCustomizedData(byte[] customizedData) {
    this.customizedData = customizedData;
  }

  /**
   * Get pc lite customized data of advertisingoption
   * @return customized data for lite
   */
  public String getPcCustomizedData() {
    return pcCustomizedData;
  }

  /**
   * Sets pc lite related customized data
   * @param pcData is the customized data for pc lite
   */
  public void setPcCustomizedData(String pcData) {
    this.pcCustomizedData = pcData;
  }

  public boolean getChangeData() {
    return changeData;
  }

  public void setChangeData(boolean changeDataFlag) {
    this.changeData = changeDataFlag;
  }

  public boolean isScreenOffEnable() {
    return screenOffEnable;
  }

  @Override public String toString() {
    // Prints customizedData element by element through Arrays.toString, which gives "null" for a
    // null array. The last entry repeats the pcCustomizedData label but prints changeData.
    return "AdvertiseOptions{" +
            "strategy=" + strategy +
            ", deviceType=" + deviceType +
            ", advertiseInterval=" + advertiseInterval +
            ", needWakeUp=" + needWakeUp +
            ", advertiseType=" + advertiseType +
            ", customizedData=" + Arrays.toString(customizedData) +
            ", advertiseTimeOut=" + advertiseTimeOut +
            ", screenOffEnable=" + screenOffEnable +
            ", advertiseChannel=" + advertiseChannel +
            ", pcCustomizedData=" + pcCustomizedData +
            ", pcCustomizedData=" + changeData +
            '}';
  }
}
