package com.vivo.mobilead.antifraud.deviceid;

/** Receives the ids DeviceIdStore holds and the info the cellinfo collectors find. */
public class InfoCallback {
    public String hashedId;
    public String backupId;
    public String prefsId;
    public String listId;
    public String packageId;
    public String fileId;
    public String deviceId;
    public String userName;

    public void setHashedId(String id) { hashedId = id; }

    public void setBackupId(String id) { backupId = id; }

    public void setPrefsId(String id) { prefsId = id; }

    public void setListId(String id) { listId = id; }

    public void setPackageId(String id) { packageId = id; }

    public void setFileId(String id) { fileId = id; }

    public void setDeviceId(String id) { deviceId = id; }

    public void onInfo(String info) { userName = info; }
}
