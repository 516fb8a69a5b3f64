/*
 * Wraps runtime permission requests. requestPermissions remembers each request code's permission
 * array in a static map before asking the system. onRequestPermissionsResult, called from the
 * activity's own callback, looks the code up and reports the outcome to one static listener as
 * granted, denied or permanently denied. The listener must be set before results arrive, or
 * outcomes are not reported.
 */
package com.dalrato.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

public class PermissionsHelp {
    /**
     * Maps each request code to the permissions asked for under it; a reused code replaces the
     * earlier array, and entries are not removed here.
     */
    private static Map<Integer, String[]> Permissions = new HashMap<Integer, String[]>();

    /**
     * 检测是否有权限
     */
    public static boolean hasPermissions(Activity context, String permission) {
        if (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public static void requestPermissions(Activity context, String[] Permission, int requestCode) {
        Permissions.put(requestCode, Permission);
        ActivityCompat.requestPermissions(context, Permission, requestCode);
    }

    /**
     * 处理回调结果（调用方只需要在onRequestPermissionsResult 方法中调用该方法即可）
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity context) {
        // A request code that never went through requestPermissions matches no key, so nothing is
        // reported for it.
        for (Integer key : Permissions.keySet()) {
            if (key == requestCode) {
                int denied = 0;
                // denied stops at the index of the first non-granted result: for [GRANTED, DENIED]
                // it is 1, and it equals the length only when every result is granted.
                while (denied < grantResults.length && grantResults[denied] == PackageManager.PERMISSION_GRANTED) {
                    denied++;
                }
                if (grantResults.length > 0 && denied == grantResults.length) {
                    if (mPermissionsListener != null) {
                        mPermissionsListener.permissionsGain(key);
                    }
                } else {
                    /**
                     * shouldShowRequestPermissionRationale() 下面的解释，每次已经拒绝权限后会返回ture 因此：
                     * 1.每次请求需要的权限时先判断 是否有权限，没有的话在走到这个回调里面（避免程序太过简单粗暴，有更好的用户体验）
                     * 2.shouldShowRequestPermissionRationale()=ture 注意  这个判断是返回 true  意思是允许我们再次询问用户，
                     *   false：1. 用户已经拒绝过并点击了禁止提醒
                     * 3. 已经允许了权限
                     * 4. 这个权限根本没有申请过
                     */
                    boolean shouldShowRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(context, Permissions.get(key)[denied]);
                    // The rationale check uses the stored permission at index denied, so the
                    // outcome follows the first refused permission; an empty result array also
                    // lands here, checking index 0.
                    if (shouldShowRequestPermission) {
                        if (mPermissionsListener != null) {
                            mPermissionsListener.permissionsDenied(key);
                        }
                    } else {
                        if (mPermissionsListener != null) {
                            mPermissionsListener.permissionPermanentlyDenied(key);
                        }
                    }
                }
            }
        }
    }

    /**
     * 权限申请监听
     */
    public interface PermissionsListener {
        void permissionsGain(int requestCode);

        void permissionsDenied(int requestCode);

        void permissionPermanentlyDenied(int requestCode);
    }

    private static PermissionsListener mPermissionsListener;

    public static void setmPermissionsListener(PermissionsListener mPermissionsListener) {
        PermissionsHelp.mPermissionsListener = mPermissionsListener;
    }

}
