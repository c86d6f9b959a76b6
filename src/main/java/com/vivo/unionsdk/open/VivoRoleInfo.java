package com.vivo.unionsdk.open;

public class VivoRoleInfo {
    public String roleId;
    public String roleLevel;
    public String roleName;
    public String serviceAreaId;
    public String serviceAreaName;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serviceAreaId, String serviceAreaName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serviceAreaId = serviceAreaId;
        this.serviceAreaName = serviceAreaName;
    }
}
