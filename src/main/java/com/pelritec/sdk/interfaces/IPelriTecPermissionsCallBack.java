package com.pelritec.sdk.interfaces;

import java.util.List;

public interface IPelriTecPermissionsCallBack {
    /**
     * 权限允许。
     *
     * @param permissions 权限列表
     */
    public void PermissionsOk(List<String> permissions, boolean visible);

    /**
     * 权限不允许。
     *
     * @param permissions 权限列表
     */
    public void PermissionsFailed(List<String> permissions, boolean visible);
}
