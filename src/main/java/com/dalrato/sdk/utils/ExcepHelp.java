/*
 * Uploads a stored error log. upToServer reads jjyx_error.log from the app's files directory and
 * passes the trimmed text to toServer. toServer posts it, together with the device maker, model,
 * OS release, screen pixels and SDK version, to the collectBug endpoint through JjHttpManage. The
 * file is deleted only after the server replies with code 0, so a failed upload leaves it for the
 * next call.
 */
package com.dalrato.sdk.utils;

import android.content.Context;
import android.os.Build;

import com.dalrato.sdk.DalraTo;
import com.dalrato.sdk.constant.KeyContant;
import com.dalrato.sdk.interfaces.JjHttpListener;
import com.dalrato.sdk.net.JjHttpManage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * .log文件上传信息的辅助类
 */


public class ExcepHelp {

    /**
     * 将异常上传到服务器
     */
    public static void upToServer(final Context context) throws IOException {
        FileInputStream stream = null;
        try {
            File file = new File(
                    context.getFilesDir(), "jjyx_error.log");
            String content = null;
            if (file.exists() && file.isFile()) {
                stream = new FileInputStream(file);
                // available() is taken as the file length and one read fills the buffer; the bytes
                // are decoded with the platform default charset.
                byte[] buff = new byte[stream.available()];
                stream.read(buff);
                content = new String(buff);
                content = content.trim();
                // Nothing is sent when the file is missing, but an empty file still sends empty
                // content.
                toServer(context, content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                stream.close();
            }
        }

    }

    private static void toServer(final Context context, String error) {
        String factor = Build.MANUFACTURER;
        String model = Build.MODEL;
        String system = Build.VERSION.RELEASE;
        String pixel = Util.getPixels(context);
        String version = DalraTo.getInstance().getSDK_VER();
        Map<String, String> map = new HashMap<String, String>();
        map.put("content", error);
        map.put("factor", factor);
        map.put("model", model);
        map.put("system", system);
        map.put("pixel", pixel);
        map.put("version", version);
        // The upload is asynchronous through the listener, so upToServer returns before the server
        // has answered.
        JjHttpManage.getInstance().post(KeyContant.collectBug, map, null, new JjHttpListener() {
            @Override
            public void succeed(String s) {
                try {
                    Logs.e(s);
                    JSONObject json = new JSONObject(s);
                    // Only code 0 removes the log; any other code, or a reply that is not JSON,
                    // leaves the file in place.
                    if (json.optInt("code") == 0) {
                        Logs.e("要上传的异常信息成功");
                        File file = new File(context.getFilesDir(), "jjyx_error.log");
                        if (file.isFile() && file.exists()) {
                            file.delete();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String s) {
                Logs.e(s + "上传异常");
            }
        });

    }
}
