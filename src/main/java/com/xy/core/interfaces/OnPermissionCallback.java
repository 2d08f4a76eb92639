/*
 * Receives runtime permission results with the same arguments that
 * Activity.onRequestPermissionsResult gets.
 */
package com.xy.core.interfaces;

import android.support.annotation.NonNull;

/**
 * 权限申请结果回调
 */
public interface OnPermissionCallback {
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
