package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

public class RoleInfoReportCommand extends BaseCommand {

    public RoleInfoReportCommand() {
        super(10022);
    }

    public void setCommandParams(VivoRoleInfo roleInfo) {
        addParam("roleId", roleInfo.roleId);
        addParam("roleLevel", roleInfo.roleLevel);
        addParam("roleName", roleInfo.roleName);
        addParam("serviceAreaId", roleInfo.serviceAreaId);
        addParam("serviceAreaName", roleInfo.serviceAreaName);
    }
}
