package com.vivo.mobilead.antifraud.deviceid;

/** The device facts AntiFraudReporter sends with an error. */
public class DeviceInfo {
    public String vendor;
    public String osName;
    public String platform;
    public String osVersion;
    public String model;
    public String appId;
    public String posId;
    public String hashedId;
    public String backupId;
    public String firstAvailableId;
    public String stackTrace;

    public void setVendor(String v) { vendor = v; }

    public void setOsName(String v) { osName = v; }

    public void setPlatform(String v) { platform = v; }

    public void setOsVersion(String v) { osVersion = v; }

    public void setModel(String v) { model = v; }

    public void setAppId(String v) { appId = v; }

    public void setPosId(String v) { posId = v; }

    public void setHashedId(String v) { hashedId = v; }

    public void setBackupId(String v) { backupId = v; }

    public void setFirstAvailableId(String v) { firstAvailableId = v; }

    public void setStackTrace(String v) { stackTrace = v; }

    /** 首个可用的设备id */
    public String getId() {
        return firstAvailableId;
    }
}
