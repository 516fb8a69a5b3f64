/*
 * Uploads the current game role's details for the logged-in user and reports the outcome as an SDK
 * event. It reads the user's code and secret token from the init helper, adds the role fields to
 * the base request data from DalraTo, encrypts that JSON with a key built from the token and posts
 * it with the user id in clear. Whatever the reply, the SDK event listener, if set, receives
 * either the sync-success or the sync-fail event with an empty Bundle.
 */
package com.dalrato.sdk.utils;

import android.os.Bundle;

import com.dalrato.sdk.DalraTo;
import com.dalrato.sdk.bean.GameRoleData;
import com.dalrato.sdk.constant.ISDKEventCode;
import com.dalrato.sdk.constant.KeyContant;
import com.dalrato.sdk.interfaces.JjHttpListener;
import com.dalrato.sdk.interfaces.OnSDKEventListener;
import com.dalrato.sdk.net.JjHttpManage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncGameDataHelp {
    //上传角色信息
    public static void syncGameData(GameRoleData gameRoleData) {

        Map<String, String> map = new HashMap<>();
        // A user must already be set in the init helper; with none, getLastUser returns null and
        // this line throws before any request is made.
        String userCode = DalraTo.getInstance().getmSdkInitHelp().getLastUser().getUserCode();
        String secretToken = DalraTo.getInstance().getmSdkInitHelp().getLastUser().getSecretToken();
        map.put("UserId", userCode);

        JSONObject object = DalraTo.getInstance().getHttpBaseData();
        try {
            object.put("userCode", userCode);
            object.put("roleId", gameRoleData.getRoleId());
            object.put("scenarioId", gameRoleData.getScenarioId());
            object.put("serverId", gameRoleData.getServerId());
            // The "" + prefix sends these three values as strings whatever their getter types, and
            // a null name goes out as the text null.
            object.put("serverName", "" + gameRoleData.getServerName());
            object.put("roleName", "" + gameRoleData.getRoleName());
            object.put("level", "" + gameRoleData.getRoleLevel());
            object.put("wingCurrency", gameRoleData.getWingCurrency());
            object.put("vipLevel", gameRoleData.getVipLevel());
            object.put("GameCurrency", gameRoleData.getGameCurrency());
            object.put("power", gameRoleData.getPower());
            object.put("processId", gameRoleData.getProcessId());
            // The key is the token joined with a fixed string; if encoding or any put throws, the
            // request still goes out carrying only UserId.
            map.put("Info", DES3Utils.encodeWkey(secretToken+"YOUR_SYNC_KEY_SUFFIX",object.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        JjHttpManage.getInstance().post(KeyContant.syncGameData, map, null, new JjHttpListener() {
            @Override
            public void succeed(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    //0--成功
                    int StateCode = jsonObject.optInt("StateCode");

                    // The listener is fetched when the reply arrives, so one set after the call
                    // was made still gets the event.
                    OnSDKEventListener mOnSDKEventListener = DalraTo.getInstance().getOnSDKEventListener();
                    if (mOnSDKEventListener != null) {
                        Bundle bundle = new Bundle();

                        if (StateCode == 0) {
                            mOnSDKEventListener.onEvent(ISDKEventCode.CODE_SYNC_SUCESS, bundle);
                        } else {
                            mOnSDKEventListener.onEvent(ISDKEventCode.CODE_SYNC_FAIL, bundle);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    OnSDKEventListener mOnSDKEventListener = DalraTo.getInstance().getOnSDKEventListener();
                    if (mOnSDKEventListener != null) {
                        mOnSDKEventListener.onEvent(ISDKEventCode.CODE_SYNC_FAIL, new Bundle());
                    }
                }
            }

            @Override
            public void fail(String error) {
                OnSDKEventListener mOnSDKEventListener = DalraTo.getInstance().getOnSDKEventListener();
                if (mOnSDKEventListener != null) {
                    Bundle bundle = new Bundle();
                    mOnSDKEventListener.onEvent(ISDKEventCode.CODE_SYNC_FAIL, bundle);
                }
            }
        });
    }
}
