/*
 * Checks and requests one Android permission at a time and reports the outcome through
 * IPelriTecPermissionsCallBack. A permission already held is reported at once. Otherwise a
 * headless PermissionFragment is attached, and its onCreate opens either the unknown-sources
 * settings screen or a runtime permission request. Whichever result comes back, finish detaches
 * the fragment and calls PermissionsOk or PermissionsFailed with the caller's visible flag.
 * requestPermissionShowDetail puts a confirmation dialog in front of that flow.
 */
package com.pelritec.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.pelritec.sdk.interfaces.IPelriTecPermissionsCallBack;

import java.util.Collections;
import java.util.List;

/**
 * 权限申请。运行时权限通过一个无界面的 Fragment 申请；安装未知来源应用(REQUEST_INSTALL_PACKAGES)
 * 不是运行时权限，跳转系统设置页，返回后再检查。
 */
public class PelriTecMPermissions {
    /**
     * Both result paths in the fragment use this code. Results that carry any other request code
     * are ignored.
     */
    private static final int REQUEST_CODE = 0x5054;
    private static final String TAG = "PelriTecPermissionFragment";

    private static class PelriTecMPermissionsHolder {
        private static final PelriTecMPermissions instance = new PelriTecMPermissions();
    }

    public static PelriTecMPermissions getInstance() {
        return PelriTecMPermissionsHolder.instance;
    }

    private PelriTecMPermissions() {
    }

    /**
     * 是否已拥有权限
     */
    public boolean RequestPermissionState(Activity activity, String permission) {
        if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
            // Below API 26 there is no per-app install grant to check, so this case is treated as
            // granted.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || activity.getPackageManager().canRequestPackageInstalls();
        }
        // Below API 23 permissions are granted at install time, so the runtime check is skipped.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请权限，结果回调给 callBack，visible 原样带回
     */
    public void RequestPermissions(Activity activity, String permission, boolean visible, IPelriTecPermissionsCallBack callBack) {
        // Checking first avoids attaching a fragment when nothing needs asking. In that case the
        // callback fires synchronously on the calling thread.
        if (RequestPermissionState(activity, permission)) {
            callBack.PermissionsOk(Collections.singletonList(permission), visible);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // These are set on the instance, not passed as fragment arguments. A fragment the system
        // recreates therefore has a null callBack, which onCreate checks for.
        fragment.permission = permission;
        fragment.visible = visible;
        fragment.callBack = callBack;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state. Every request uses the same tag.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * 先弹出说明(title/desc)，用户确认后再申请
     */
    public void requestPermissionShowDetail(Activity activity, String permission, String title, String desc, IPelriTecPermissionsCallBack callBack) {
        if (RequestPermissionState(activity, permission)) {
            callBack.PermissionsOk(Collections.singletonList(permission), true);
            return;
        }
        // setCancelable(false) forces the user to press one of the two buttons. Confirming calls
        // RequestPermissions with visible true, which checks the state again before asking.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(desc).setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> RequestPermissions(activity, permission, true, callBack))
                .setNegativeButton("取消", (dialog, which) -> callBack.PermissionsFailed(Collections.singletonList(permission), true))
                .show();
    }

    public static class PermissionFragment extends Fragment {
        String permission;
        boolean visible;
        IPelriTecPermissionsCallBack callBack;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment without a callback, such as one recreated by the system, returns here
            // without requesting anything.
            if (callBack == null) {
                return;
            }
            if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
                // Opens this app's own entry on the unknown-sources settings page. The answer is
                // read in onActivityResult by re-checking the state, not from the result data.
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                requestPermissions(new String[]{permission}, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == REQUEST_CODE) {
                // An empty grantResults array, as happens when the request is interrupted, counts
                // as denied.
                finish(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE) {
                // The settings screen reports no grant, so the permission state is checked again
                // and resultCode is ignored.
                finish(getInstance().RequestPermissionState(getActivity(), permission));
            }
        }

        private void finish(boolean granted) {
            List<String> permissions = Collections.singletonList(permission);
            // The fragment removes itself before either callback runs. The callback receives a
            // single-element list holding the requested permission.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                callBack.PermissionsOk(permissions, visible);
            } else {
                callBack.PermissionsFailed(permissions, visible);
            }
        }
    }
}
