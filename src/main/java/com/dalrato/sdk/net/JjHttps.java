/*
 * Performs blocking HTTP requests with HttpURLConnection and returns either the UTF-8 response
 * body or a short status string such as "N200C", so callers never see an exception.
 * getJsonByInternet and postDownloadJson append the given path to KeyContant.getServerUrl(), while
 * getJsonByDomainInternet uses its argument as the full URL. JjHttpManage runs the path-based
 * methods on pool threads and maps their status strings to listener failures. isNetworkAvailable
 * answers from the system connectivity service without making a request.
 */
package com.dalrato.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalrato.sdk.constant.KeyContant;
import com.dalrato.sdk.utils.Logs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 向服务器发出请求
 */
public class JjHttps {

    /**
     * 向服务器根据URL地址域名获取string
     *
     * @param
     * @return String
     */
    public static String getJsonByDomainInternet(String urlPath, Map<String, String> headers) {
        try {
            // Logs the configured server URL, but the request goes to urlPath as given, not
            // prefixed with it.
            Logs.i("请求地址==" + KeyContant.getServerUrl());
            // Surrounding spaces are trimmed. A malformed URL throws MalformedURLException, which
            // lands in the generic branch below and yields "N200C".
            URL url = new URL(urlPath.trim());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // 设置连接超时为7秒
            connection.setConnectTimeout(7000);
            // 设置读取超时为7秒
            connection.setReadTimeout(7000);

            // Each header entry becomes a request property. They are set before getResponseCode
            // sends the request, because setting one after the connection is made throws
            // IllegalStateException.
            if (null != headers && headers.size() > 0) {
                Set<String> key = headers.keySet();

                for (Iterator it = key.iterator(); it.hasNext(); ) {
                    String s = (String) it.next();
                    // 设置请求的Header
                    connection.setRequestProperty(s, headers.get(s));
                }
            }

            // 判断请求Url是否成功
            int code = connection.getResponseCode();
            Logs.i("请求响应码===" + code);

            // Only 200 counts as success; any other status, including 201 or 204, returns "N200"
            // without reading the body.
            if (HttpURLConnection.HTTP_OK == code) {
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // The whole body is gathered in memory in 1024-byte reads until read returns -1,
                // then decoded as UTF-8 whatever charset the server declares.
                while (true) {
                    int len = inputStream.read(buffer);
                    if (-1 == len) {
                        break;
                    }
                    baos.write(buffer, 0, len);
                    baos.flush();
                }

                String content = baos.toString("utf-8");
                return content;
            } else {
                return "N200";
            }
        } catch (Exception ex) {
            // ConnectException is a SocketException, so it is tested before the SocketException
            // branch to yield "N200C". SocketTimeoutException is not a SocketException, so its
            // branch is still reached. Any other exception is printed and falls through to
            // "N200C".
            if (ex instanceof UnknownHostException) {
                return "N200U";
            } else if (ex instanceof ConnectException) {
                return "N200C";
            } else if (ex instanceof SocketException) {
                return "N200S";
            } else if (ex instanceof SocketTimeoutException) {
                return "N200_OUT";
            } else {
                ex.printStackTrace();
            }

            return "N200C";
        }
    }

    /**
     * 向服务器根据URL地址获取string
     *
     * @param
     * @return String
     */
    public static String getJsonByInternet(String params, Map<String, String> headers) {
        try {
            String serverUrl = KeyContant.getServerUrl();
            // No separator is inserted: the server URL is followed directly by the trimmed path,
            // so one of the two must supply the slash between them.
            String urlPath = serverUrl + params.trim();
            URL url = new URL(urlPath);
            Logs.i("请求地址==" + serverUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // 设置连接超时为7秒
            connection.setConnectTimeout(7000);
            // 设置读取超时为7秒
            connection.setReadTimeout(7000);

            if (null != headers && headers.size() > 0) {
                Set<String> key = headers.keySet();

                for (Iterator it = key.iterator(); it.hasNext(); ) {
                    String s = (String) it.next();
                    // 设置请求的Header
                    connection.setRequestProperty(s, headers.get(s));
                }
            }

            // 判断请求Url是否成功
            if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                // The body is read as in getJsonByDomainInternet: 1024-byte chunks, all held in
                // memory, decoded as UTF-8.
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int len = inputStream.read(buffer);
                    if (-1 == len) {
                        break;
                    }
                    baos.write(buffer, 0, len);
                    baos.flush();
                }

                String content = baos.toString("utf-8");
                return content;
            } else {
                return "N200";
            }
        } catch (Exception ex) {
            // Same exception mapping as getJsonByDomainInternet; these strings reach the GET
            // branch of JjHttpManage's handler.
            if (ex instanceof UnknownHostException) {
                return "N200U";
            } else if (ex instanceof ConnectException) {
                return "N200C";
            } else if (ex instanceof SocketException) {
                return "N200S";
            } else if (ex instanceof SocketTimeoutException) {
                return "N200_OUT";
            } else {
                ex.printStackTrace();
            }

            return "N200C";
        }
    }

    /**
     * 向服务器POST数据并获取string
     *
     * @param
     * @return String
     */
    public static String postDownloadJson(String params, String postContent, Map<String, String> headers) {
        try {
            String serverUrl = KeyContant.getServerUrl();
            String urlPath = serverUrl + params.trim();
            Logs.i("请求地址==" + serverUrl);
            URL url = new URL(urlPath);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            // POST with doOutput set, so getOutputStream below opens the request body. This has to
            // happen before getResponseCode, which finishes sending the request and reads the
            // reply.
            urlConn.setRequestMethod("POST");
            urlConn.setConnectTimeout(7000);
            urlConn.setReadTimeout(7000);
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);

            if (null != headers && headers.size() > 0) {
                Set<String> key = headers.keySet();

                for (Iterator it = key.iterator(); it.hasNext(); ) {
                    String s = (String) it.next();
                    // 设置请求的Header
                    urlConn.setRequestProperty(s, headers.get(s));
                }
            }

            // PrintWriter uses the platform default charset, which is UTF-8 on Android. The body
            // from JjHttpManage is URL-encoded ASCII, so the charset does not change its bytes.
            // flush pushes the text into the connection before getResponseCode.
            PrintWriter printWriter = new PrintWriter(urlConn.getOutputStream());
            printWriter.write(postContent);
            printWriter.flush();

            int code = urlConn.getResponseCode();
            Logs.i("请求响应码===" + code);

            if (code == HttpURLConnection.HTTP_OK) {
                BufferedInputStream bis = new BufferedInputStream(urlConn.getInputStream());

                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];
                while (true) {
                    int len = bis.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    baos.write(buffer, 0, len);
                    baos.flush();
                }
                baos.close();

                String content = baos.toString("utf-8");
                return content;
            } else {
                // A non-200 status here returns "N200U", the same code used for an unknown host,
                // rather than the "N200" of the GET methods.
                return "N200U";
            }

        } catch (Exception ex) {
            // Unlike the GET methods there is no SocketException branch, so socket errors other
            // than ConnectException and SocketTimeoutException are printed and return "N200C".
            if (ex instanceof UnknownHostException) {
                return "N200U";
            } else if (ex instanceof ConnectException) {
                return "N200C";
            } else if (ex instanceof SocketTimeoutException) {
                return "N200_OUT";
            } else {
                ex.printStackTrace();
            }

            return "N200C";
        }
    }

    /**
     * Returns false for a null context or when no network is active; otherwise reports whether the
     * active network is available. getActiveNetworkInfo requires the ACCESS_NETWORK_STATE
     * permission.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取当前活动的网络信息
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

}
