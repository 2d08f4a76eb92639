/*
 * Wraps Android runtime permissions. requestPermissions stores the callback in a static field and
 * asks the system under REQUEST_CODE. The two check methods read the outcome, and
 * showPermissionRationale offers the player a way to the app's settings page.
 */
package com.xy.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.xy.core.interfaces.OnPermissionCallback;

/**
 * 运行时权限。结果由 UnionSDK.onRequestPermissionsResult 交给等待中的回调。
 */
public class PermissionUtils {
    public static final int REQUEST_CODE = 262626;
    /**
     * Only one callback is held, so a second request made before the first result arrives replaces
     * the first callback.
     */
    public static OnPermissionCallback mPermissionCallback;

    public static void requestPermissions(Activity activity, String[] permissions, OnPermissionCallback callback) {
        mPermissionCallback = callback;
        // Activity.requestPermissions exists from API 23.
        activity.requestPermissions(permissions, REQUEST_CODE);
    }

    /**
     * 全部授予时为 true
     */
    public static boolean checkPermissionResult(int[] grantResults) {
        // An empty result array passes this loop and yields true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 有任何一个权限系统还会再次询问时为 true
     */
    public static boolean shouldShowRequestPermissionsRationale(Activity activity, String[] permissions) {
        // Returns at the first permission the system would still ask about; an empty array yields
        // false.
        for (String permission : permissions) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 权限被拒绝且不再询问时，引导玩家去应用设置页打开
     */
    public static void showPermissionRationale(final Context context, String message, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage(message == null ? "游戏需要电话和存储权限，请在设置中打开" : message)
                .setNegativeButton("取消", cancelListener)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI makes the settings screen open on this app's own
                        // details page.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
