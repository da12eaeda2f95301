package com.vivo.connect.discovery;

import com.google.gson.annotations.SerializedName;
import com.vivo.connect.utils.Preconditions;

public final class ScanOptions {
  /**
   * Device type to be scan.
   */
  @SerializedName("device_type") public int deviceType;

  /**
   * 扫描模式
   */
  @SerializedName("scan_mode")
  @ScanMode public int scanMode;

  /**
   * 扫描超时时间，默认为900000ms
   */
  @SerializedName("time_out") public long scanTimeOut = 900000L;

  /**
   * Connection strategy.
   */
  @SerializedName("strategy")
  @Strategy public int strategy;

  @SerializedName("check_account") public boolean checkVivoAccount = false;

  /**
   * The channel of scanning.
   * default value is 0
   */
  @SerializedName("scan_channel") public int scanChannel = 0;
  /**
   * Equals the scanTimeOut field default of 900000 ms.
   */
  public static final long defaultTimeOut = 900000;

  public static final class Builder {
    private ScanOptions scanOptions;

    public Builder() {
      scanOptions = new ScanOptions();
    }

    /**
     * the copy construct for ScanOptions, avoiding the failure to create an instance
     * @param scanOptions the ScanOptions instance
     */
    public Builder(ScanOptions scanOptions) {
      // Every field is copied into a new instance, so later changes to the source do not affect
      // this builder.
      this.scanOptions = new ScanOptions();
      this.setStrategy(scanOptions.strategy);
      this.setDeviceType(scanOptions.deviceType);
      this.setScanMode(scanOptions.scanMode);
      this.setCheckVivoAccount(scanOptions.checkVivoAccount);
      // Assigned directly rather than through setScanTimeOut, so a negative timeout in the source
      // is copied without the sign check.
      this.scanOptions.scanTimeOut = scanOptions.scanTimeOut;
      this.setScanChannel(scanOptions.scanChannel);
    }
    /**
     * Builds instance of ScanOptions with all the configuration provided.
     */
    public ScanOptions build() {
      // Returns the builder's own instance rather than a copy, so later builder calls still change
      // it.
      return scanOptions;
    }

    /**
     * Sets a scan channel.
     *
     * @param channel the scan channel.
     * @return this {@link Builder}.
     */
    public Builder setScanChannel(int channel) {
      scanOptions.scanChannel = channel;
      return this;
    }

    /**
     * Sets a scan mode.
     *
     * @param mode 扫描模式.
     * @return this {@link Builder}.
     */
    public Builder setScanMode(@ScanMode int mode) {
      scanOptions.setScanMode(mode);
      return this;
    }

    /**
     * 设置是否需要验证Vivo账号登录状态
     */
    public Builder setCheckVivoAccount(boolean check) {
      scanOptions.checkVivoAccount = check;
      return this;
    }

    /**
     * Sets a scan strategy.
     *
     * @param strategy the connection strategy.
     * @return this {@link Builder}.
     */
    public Builder setStrategy(@Strategy int strategy) {
      scanOptions.strategy = strategy;
      return this;
    }

    /**
     * Sets a device type.
     *
     * @param deviceType the device type.
     * @return this {@link Builder}.
     */
    public Builder setDeviceType(int deviceType) {
      scanOptions.deviceType = deviceType;
      return this;
    }

    /**
     * Sets a scan time out.
     *
     * @param time timeout in ms, must not be negative.
     * @return this {@link Builder}.
     */
    public Builder setScanTimeOut(long time) {
      // Zero is accepted; a negative value throws and leaves the stored timeout unchanged.
      Preconditions.checkArgument(time >= 0,
              "Time out value should not be negative.");
      scanOptions.scanTimeOut = time;
      return this;
    }

  }

  public ScanOptions() {
  }

  public final void setStrategy(@Strategy int strategy) {
    this.strategy = strategy;
  }

  public final void setScanChannel(int scanChannel) {
    this.scanChannel = scanChannel;
  }

  public final void setScanMode(int scanMode) {
    this.scanMode = scanMode;
  }

  public final void setDeviceType(int deviceType) {
    this.deviceType = deviceType;
  }

  /**
   * Unlike Builder.setScanTimeOut, this setter does not reject negative values.
   */
  public final void setScanTimeOut(long scanTimeOut) {
    this.scanTimeOut = scanTimeOut;
  }

  public final void setCheckVivoAccount(boolean checkVivoAccount) {
    this.checkVivoAccount = checkVivoAccount;
  }

  /**
   * Get the device type of scanOptions
   *
   * @return the device type
   */
  public int getDeviceType() {
    return deviceType;
  }


  /**
   * @return the scan channel type
  */
  public int getScanChannel() {
    return scanChannel;
  }

  /**
   * Get the scan mode
   *
   * @return the scan mode
   */
  public int getScanMode() {
    return scanMode;
  }

  public long getScanTimeOut() {
    return scanTimeOut;
  }

  /**
   * Get the strategy of scanOptions
   *
   * @return the strategy
   */
  public int getStrategy() {
    return strategy;
  }

  /**
   * @return true if need vivoAccount to check
   */
  public boolean isCheckVivoAccount() {
    return checkVivoAccount;
  }
}
