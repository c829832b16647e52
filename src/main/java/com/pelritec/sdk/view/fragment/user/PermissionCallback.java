/*
 * Continues the welcome screen's phone-state permission request by starting fast login for the
 * owning fragment.
 */
package com.pelritec.sdk.view.fragment.user;

import com.pelritec.sdk.interfaces.IPelriTecPermissionsCallBack;
import com.pelritec.sdk.login.RichAuthHelper;

import java.util.List;

final class PermissionCallback implements IPelriTecPermissionsCallBack {
    final PelriTecLoginsFragments owner;

    PermissionCallback(PelriTecLoginsFragments fragment) {
        this.owner = fragment;
    }

    /**
     * Denial and grant take the same path, so the permission outcome never blocks fast login.
     */
    @Override
    public final void PermissionsFailed(List<String> permissions, boolean never) {
        RichAuthHelper.fastLogin(owner.requireActivity(), new FastLoginCallBack(owner));
    }

    @Override
    public final void PermissionsOk(List<String> permissions, boolean all) {
        RichAuthHelper.fastLogin(owner.requireActivity(), new FastLoginCallBack(owner));
    }
}
