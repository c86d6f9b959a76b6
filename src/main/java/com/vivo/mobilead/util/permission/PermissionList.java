/*
 * Permission names that checkPermissions requires the manifest to declare.
 */
package com.vivo.mobilead.util.permission;

/**
 * 类说明：权限列表
 */
public class PermissionList {

    public static final String[] permissions = new String[]{};

}
