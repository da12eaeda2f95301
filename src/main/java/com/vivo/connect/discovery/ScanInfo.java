/*
 * Holds what a scan reports about one found device: names, ids, network addresses, avatar links,
 * account and optional customized bytes. The @SerializedName keys fix the JSON field names Gson
 * reads and writes. Most fields are set only through ScanInfoBuilder, which can call the private
 * setters because it is nested. Account, device id, MAC and both IPs also have public setters, so
 * they can change after building.
 */
package com.vivo.connect.discovery;

import com.google.gson.annotations.SerializedName;
import com.vivo.connect.sdk.util2.MaskUtils;

import java.util.Arrays;

public class ScanInfo {
  @SerializedName("device_type")
  private int deviceType;
  @SerializedName("device_name") private String deviceName;
  @SerializedName("service_id") private String ServiceId;
  @SerializedName("ip_address") private String mRemoteIp;
  @SerializedName("open_id") private String openId;
  @SerializedName("mac_address") private String macAddress;
  @SerializedName("device_id") private String deviceId;
  /**
   * Kept by reference: neither the builder nor getCustomizedData copies the array, so a caller
   * changing its bytes changes this object as well.
   */
  @SerializedName("customized_data") private byte[] customizedData;
  @SerializedName("is_same_openid") private boolean sameOpenId;
  @SerializedName("self_avatar_url") private String selfAvatarUrl;
  @SerializedName("remote_avatar_url") private String remoteAvatarUrl;
  @SerializedName("self_vivo_nick_name") private String selfVivoNickName;
  @SerializedName("account") private String account;
  /**
   * Kept apart from mRemoteIp; each is set through its own builder method, and toString prints
   * only this one of the two addresses.
   */
  @SerializedName("p2p_ip_address") private String mRemoteP2pIp;


  /**
   * Private like the other builder-only setters; outside this class the field is filled only
   * through ScanInfoBuilder or by Gson writing fields reflectively.
   */
  private void setCustomizedData(byte[] customizedData) {
    this.customizedData = customizedData;
  }

  private void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  private void setDeviceType(int deviceType) {
    this.deviceType = deviceType;
  }

  private void setOpenId(String openId) {
    this.openId = openId;
  }

  private void setSameOpenId(boolean sameOpenId) {
    this.sameOpenId = sameOpenId;
  }

  private void setSelfAvatarUrl(String url) {
    this.selfAvatarUrl = url;
  }

  private void setRemoteAvatarUrl(String url) {
    this.remoteAvatarUrl = url;
  }

  private void setSelfVivoNickName(String selfVivoNickName) {
    this.selfVivoNickName = selfVivoNickName;
  }

  private void setServiceId(String serviceId) {
    ServiceId = serviceId;
  }

  public String getAccount() {
    return account;
  }

  /**
   * Public, unlike most setters here, so the account can be changed on an instance after build has
   * returned it.
   */
  public void setAccount(String account) {
    this.account = account;
  }

  public byte[] getCustomizedData() {
    return customizedData;
  }

  public String getDeviceId() {
    return deviceId;
  }


  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public int getDeviceType() {
    return deviceType;
  }

  public String getMacAddress() {
    return macAddress;
  }

  public void setMacAddress(String macAddress) {
    this.macAddress = macAddress;
  }

  public String getOpenId() {
    return openId;
  }

  public String getSelfAvatarUrl() {
    return selfAvatarUrl;
  }

  public String getRemoteAvatarUrl() {
    return remoteAvatarUrl;
  }

  public String getSelfVivoNickName() {
    return selfVivoNickName;
  }

  public String getServiceId() {
    return ServiceId;
  }

  public String getRemoteIp() {
    return mRemoteIp;
  }

  public void setRemoteIp(String mRemoteIp) {
    this.mRemoteIp = mRemoteIp;
  }

  public String getRemoteP2pIp() {
    return mRemoteP2pIp;
  }

  public void setRemoteP2pIp(String mRemoteP2pIp) {
    this.mRemoteP2pIp = mRemoteP2pIp;
  }

  public boolean isSameOpenId() {
    return sameOpenId;
  }

  /**
   * Builds a debug string. The MAC goes through MaskUtils.maskMac, while the other fields appear
   * as stored. customizedData is printed with Arrays.toString, which shows "null" when unset, and
   * mRemoteIp is left out.
   */
  @Override public String toString() {
    return
        "ScanInfo{" +
            "deviceName='" + deviceName + '\'' +
            ", sd='" + ServiceId + '\'' +
            ", deviceType=" + deviceType +
            ", od='" + openId + '\'' +
            ", mac='" + MaskUtils.maskMac(macAddress) + '\'' +
            ", dd='" + deviceId + '\'' +
            ", customizedData=" + Arrays.toString(customizedData) +
            ", sd:" + sameOpenId +
            ", selfAvatar" + selfAvatarUrl +
            ", remoteAvatar=" + remoteAvatarUrl +
            ", selfVivoNickName=" + selfVivoNickName +
            ", account='" + account + '\'' +
            ", mRemoteP2pIp='" + mRemoteP2pIp + '\'' +
            '}';
  }


  public static final class ScanInfoBuilder {
    /**
     * Created once in the constructor; every setter below writes into this same object, and it is
     * public, so it can also be reached without calling build.
     */
    public ScanInfo scanInfo;

    public ScanInfoBuilder() {
      scanInfo = new ScanInfo();
    }

    public ScanInfoBuilder setServiceId(String serviceId) {
      scanInfo.setServiceId(serviceId);
      return this;
    }

    public ScanInfoBuilder setDeviceName(String deviceName) {
      scanInfo.setDeviceName(deviceName);
      return this;
    }

    public ScanInfoBuilder setDeviceType(int deviceType) {
      scanInfo.setDeviceType(deviceType);
      return this;
    }

    public ScanInfoBuilder setOpenId(String openId) {
      scanInfo.setOpenId(openId);
      return this;
    }

    public ScanInfoBuilder setSameOpenId(boolean isSameOpenId) {
      scanInfo.setSameOpenId(isSameOpenId);
      return this;
    }

    public ScanInfoBuilder setSelfAvatarUrl(String avatarUrl) {
      scanInfo.setSelfAvatarUrl(avatarUrl);
      return this;
    }

    public ScanInfoBuilder setRemoteAvatarUrl(String avatarUrl) {
      scanInfo.setRemoteAvatarUrl(avatarUrl);
      return this;
    }

    public ScanInfoBuilder setAccount(String account) {
      scanInfo.setAccount(account);
      return this;
    }

    public ScanInfoBuilder setSelfVivoNickName(String selfVivoNickName) {
      scanInfo.setSelfVivoNickName(selfVivoNickName);
      return this;
    }

    public ScanInfoBuilder setCustomizedData(byte[] customizedData) {
      scanInfo.setCustomizedData(customizedData);
      return this;
    }

    public ScanInfoBuilder setDeviceId(String deviceId) {
      // Writes the private field directly instead of calling setDeviceId; both store the same
      // value, so either path gives the same result.
      scanInfo.deviceId = deviceId;
      return this;
    }

    public ScanInfoBuilder setRemoteIp(String remoteIp) {
      scanInfo.setRemoteIp(remoteIp);
      return this;
    }

    public ScanInfoBuilder setRemoteP2pIp(String remoteP2pIp) {
      scanInfo.setRemoteP2pIp(remoteP2pIp);
      return this;
    }

    public ScanInfoBuilder setMacAddress(String macAddress) {
      scanInfo.setMacAddress(macAddress);
      return this;
    }

    /**
     * Returns the builder's own instance, not a copy: calling build twice yields the same object,
     * and setter calls made on this builder afterwards still change it.
     */
    public ScanInfo build() {
      return scanInfo;
    }
  }
}
