/*
 * Sends SDK HTTP requests in the background and delivers each result to a JjHttpListener through a
 * Handler. get and post add the game id, channel id and SDK version from DalraTo to the caller's
 * parameters, URL-encode them, and hand a task to a six-thread pool. Each task calls the blocking
 * JjHttps method, then posts the returned string to the handler with a message code: 2 for GET, 1
 * for POST. The handler turns that string into a succeed or fail call. One shared instance holds
 * the pool, the handler and the cached TLS socket factory.
 */
package com.dalrato.sdk.net;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrato.sdk.DalraTo;
import com.dalrato.sdk.bean.SDKConfig;
import com.dalrato.sdk.interfaces.JjHttpListener;
import com.dalrato.sdk.utils.Logs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 请求数据处理
 */

public class JjHttpManage {

    /**
     * Created on the first getInstance call; constructing it also builds handler below, which
     * binds to the Looper of that calling thread.
     */
    private static JjHttpManage mJjHttpManage = null;
    /**
     * Set by initSSL after the first successful build; it stays null if that build throws, so the
     * next call tries again.
     */
    private SSLSocketFactory mSSLSocketFactory = null;

    private JjHttpManage() {

    }

    /**
     * Returns the one shared instance, creating it on first use. new Handler() throws on a thread
     * without a Looper, so the first call must come from a thread that has one, normally the main
     * thread. Listener callbacks then run on that thread.
     */
    public static JjHttpManage getInstance() {
        if (mJjHttpManage == null) {
            mJjHttpManage = new JjHttpManage();

        }

        return mJjHttpManage;
    }

    /**
     * Builds the socket factory once and caches it. Later calls return the same instance even if
     * the asset changes. The activity must already be set on DalraTo, because the CA file is read
     * from its assets.
     */
    public SSLSocketFactory initSSL() throws CertificateException, IOException, KeyStoreException,
            NoSuchAlgorithmException, KeyManagementException, UnrecoverableKeyException {
        if (mSSLSocketFactory == null) {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // 导入CA证书
            AssetManager assetManager = DalraTo.getInstance().getmActivity().getAssets();
            // The CA comes from the named asset of the current activity; a missing asset makes
            // open throw IOException out of this method.
            InputStream caInput = assetManager.open("214673806080536.pem");
            Certificate ca = CertificateFactory.getInstance("X.509").generateCertificate(caInput);

            // load(null, null) initialises an empty PKCS12 store, which setCertificateEntry
            // requires; the one CA is then added under the alias "trust".
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", ca);

            // The key manager gets the same store, which holds only a certificate entry and no
            // private key, so no client certificate is offered.
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, null);

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Trust comes only from this store, so server chains must lead to the bundled CA; this
            // factory does not consult the system's default CAs.
            trustManagerFactory.init(keyStore);

            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), new SecureRandom());
            mSSLSocketFactory = sslContext.getSocketFactory();
        }
        return mSSLSocketFactory;
    }

    /**
     * Builds a trust manager that checks server chains against the given certificate's public key
     * rather than against a key store.
     */
    private TrustManager[] getManagers(X509Certificate cer) {
        return new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] x509certificates, String authType) throws CertificateException {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] x509certificates, String authType) throws CertificateException {
                        // A null chain is rejected with IllegalArgumentException, not with a
                        // CertificateException.
                        if (x509certificates == null) {
                            throw new IllegalArgumentException("Check Server x509certificates is null");
                        }

                        if (x509certificates.length < 0) {
                            throw new IllegalArgumentException("Check Server x509certificates is empty");
                        }

                        // Every certificate in the chain, not just the leaf, must be within its
                        // validity period and verify against cer's public key. checkValidity
                        // throws CertificateException subclasses directly, and any failure of
                        // verify, including a null cer, is rethrown as CertificateException.
                        for (X509Certificate certificate : x509certificates) {
                            certificate.checkValidity();
                            //确认证书是否可用
                            try {
                                certificate.verify(cer.getPublicKey());
                            } catch (NoSuchAlgorithmException e) {
                                throw new CertificateException(e);
                            } catch (InvalidKeyException e) {
                                throw new CertificateException(e);
                            } catch (NoSuchProviderException e) {
                                throw new CertificateException(e);
                            } catch (SignatureException e) {
                                throw new CertificateException(e);
                            } catch (Exception e) {
                                throw new CertificateException(e);
                            }

                        }
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                }
        };
    }

    /**
     * GET 请求
     *
     * @param url
     * @param datas
     * @param headers
     * @param listener
     */
    public void get(final String url, Map<String, String> datas, Map<String, String> headers, final JjHttpListener listener) {
        // A null map is replaced by a new one. A non-null map is changed in place, so the caller's
        // map also gains the three SDK keys, overwriting any entries with the same names.
        if (datas == null) {
            datas = new HashMap<>();
        }

        SDKConfig mSdkConfig = DalraTo.getInstance().getmSdkConfig();
        // Without an SDK config nothing is added, and with no caller parameters the URL is then
        // sent unchanged.
        if (null != mSdkConfig) {
            datas.put("GameId", mSdkConfig.getGameid());
            datas.put("channelid", mSdkConfig.getChannelId());
            datas.put("SDKVersion", DalraTo.getInstance().getSDK_VER());
        }

        if (headers == null) {
            headers = new HashMap<>();
        }

        String urlPath = "";
        // The query is joined with & when url already contains ?, otherwise with ?. For example,
        // "pay/list?x=1" plus {GameId=5} becomes "pay/list?x=1&GameId=5", while "pay/list" becomes
        // "pay/list?GameId=5". The url is a path that JjHttps appends to the server URL.
        if (url.contains("?") && datas != null && datas.size() > 0) {
            urlPath = String.format("%s&%s", url, encodeParameters(datas));
        } else if (datas != null && datas.size() > 0) {
            urlPath = String.format("%s?%s", url, encodeParameters(datas));
        } else {
            urlPath = url;
        }

        // GetAsyncTask extends Thread but is handed to the pool as a Runnable, so its run method
        // executes on a pool thread and the Thread itself is never started.
        GetAsyncTask getAsyncTask = new GetAsyncTask(urlPath, headers, listener);
        mExecutorService.execute(getAsyncTask);
    }

    /**
     * POST 请求
     *
     * @param url
     * @param datas
     * @param headers
     * @param listener
     */
    public void post(String url, Map<String, String> datas, Map<String, String> headers, final JjHttpListener listener) {
        // As in get, the caller's map is updated in place with the SDK keys.
        if (datas == null) {
            datas = new HashMap<>();
        }

        SDKConfig mSdkConfig = DalraTo.getInstance().getmSdkConfig();
        if (null != mSdkConfig) {
            datas.put("GameId", mSdkConfig.getGameid());
            datas.put("channelid", mSdkConfig.getChannelId());
            datas.put("SDKVersion", DalraTo.getInstance().getSDK_VER());
        }

        if (headers == null) {
            headers = new HashMap<>();
        }

        String postDatas = null;

        // Parameters become a URL-encoded form body such as "GameId=5&channelid=7"; with none,
        // postDatas stays null.
        if (datas != null && datas.size() > 0) {
            postDatas = encodeParameters(datas);
        } else {
            postDatas = null;
        }

        // The url is passed without the parameters; they travel only in the body.
        PostAsyncTask postAsyncTask = new PostAsyncTask(url, postDatas, headers, listener);
        mExecutorService.execute(postAsyncTask);
    }

    /**
     * 将GET请求结果回调到主线程
     *
     * @param thread
     * @param result
     * @param listener
     */
    private void getReqBackManageCentre(Thread thread, String result, JjHttpListener listener) {
        // GET results use message code 2, which the handler matches in its second branch.
        requestBackToMainThread(2, result, listener);
    }

    /**
     * 将POST请求结果回调到主线程
     *
     * @param thread
     * @param result
     * @param listener
     */
    private void postReqBackManageCentre(Thread thread, String result, JjHttpListener listener) {
        // POST results use message code 1, which the handler matches in its first branch.
        requestBackToMainThread(1, result, listener);
    }

    /**
     * Puts the listener in obj and the result string under the "result" key, then queues the
     * message on handler. The listener is therefore called later on the handler's thread, not on
     * the pool thread.
     */
    private void requestBackToMainThread(int what, String result, JjHttpListener listener) {
        Message m = Message.obtain();
        m.what = what;
        m.obj = listener;
        Bundle data = new Bundle();
        data.putString("result", result);
        m.setData(data);
        handler.sendMessage(m);
    }

    private void ShowForcedOfflineOnMainThread(String message) {
        Message m = Message.obtain();
        // Unlike request results, this message carries no listener in obj, only the text under
        // "result".
        m.what = 3;
        Bundle data = new Bundle();
        data.putString("result", message);
        m.setData(data);
        handler.sendMessage(m);
    }

    /**
     * Six threads run requests at once and further tasks wait in the pool's queue; only execute is
     * used, so nothing runs with a delay.
     */
    private ScheduledExecutorService mExecutorService = Executors.newScheduledThreadPool(6);
    private static final int TOKEN_OVERDUE = 100;
    private static final int TOKEN_INVALID = 101;

    /**
     * 数据回调参数
     */
    Handler handler = new Handler() {

        // Turns the raw result string from JjHttps into a listener call. An empty result succeeds
        // with "", a string containing both braces is treated as JSON and succeeds, and known
        // status codes fail with a fixed message. A null listener is skipped in every branch.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    JjHttpListener mPostRequestListener = (JjHttpListener) msg.obj;
                    String content1 = msg.getData().getString("result");

                    if (TextUtils.isEmpty(content1)) {
                        if (null != mPostRequestListener)
                            mPostRequestListener.succeed("");
                    } else {
                        // "N200C" comes from postDownloadJson on a connect error, another socket
                        // error or any other exception, and fails as a network error. "N200_OUT"
                        // fails as a timeout. Anything else without braces, such as "N200U" from a
                        // non-200 response, falls to the server-error failure.
                        if (content1.equals("N200C")) {
                            if (null != mPostRequestListener)
                                mPostRequestListener.fail("网络异常");
                        } else if (content1.contains("{") && content1.contains("}")) {
                            if (null != mPostRequestListener)
                                mPostRequestListener.succeed(content1);
                        } else if (content1.equals("N200_OUT")) {
                            if (null != mPostRequestListener)
                                mPostRequestListener.fail("链接超时");
                        } else {
                            if (null != mPostRequestListener)
                                mPostRequestListener.fail("服务器异常");
                        }
                    }

                    break;

                case 2:
                    JjHttpListener mGetRequestListener = (JjHttpListener) msg.obj;
                    String content2 = msg.getData().getString("result");

                    if (TextUtils.isEmpty(content2)) {
                        if (null != mGetRequestListener)
                            mGetRequestListener.succeed("");
                    } else {
                        // "N200C" fails as a network error and "N200S" as an unreachable server.
                        // "N200", "N200U" and "N200_OUT" from getJsonByInternet have no branch of
                        // their own and end in the server-error failure.
                        if (content2.equals("N200C")) {
                            if (null != mGetRequestListener)
                                mGetRequestListener.fail("网络异常");
                        } else if (content2.equals("N200S")) {
                            if (null != mGetRequestListener)
                                mGetRequestListener.fail("无法链接服务器");
                        } else if (content2.contains("{") && content2.contains("}")) {
                            if (null != mGetRequestListener)
                                mGetRequestListener.succeed(content2);
                        } else {
                            if (null != mGetRequestListener)
                                mGetRequestListener.fail("服务器异常");
                        }
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * GET请求异步
     */
    private class GetAsyncTask extends Thread {
        String urlPath;
        JjHttpListener mhttpListener;
        Map<String, String> mHeaders;

        public GetAsyncTask(String url, Map<String, String> headers, JjHttpListener listener) {
            this.urlPath = url;
            this.mhttpListener = listener;
            this.mHeaders = headers;
        }

        @Override
        public void run() {
            Logs.i("GET最终请求参数==" + urlPath);

            // Blocks this pool thread until the response is read or a 7-second connect or read
            // timeout fires. JjHttps returns a status string instead of throwing.
            String result = JjHttps.getJsonByInternet(urlPath, mHeaders);

            Logs.i("请求返回的信息==" + result);

            // Hands the result to the handler as a code 2 message.
            getReqBackManageCentre(this, result, mhttpListener);
        }
    }

    /**
     * POST请求异步
     */
    private class PostAsyncTask extends Thread {
        String urlPath;
        String postDatas;
        Map<String, String> mHeaders;
        JjHttpListener mhttpListener;

        public PostAsyncTask(String url, String datas, Map<String, String> headers, JjHttpListener listener) {
            this.urlPath = url;
            this.postDatas = datas;
            this.mHeaders = headers;
            this.mhttpListener = listener;
        }

        @Override
        public void run() {
            // The url and body are joined with ? only for this log line; the body is sent
            // separately as POST content.
            Logs.i("POST最终请求参数==" + urlPath + "?" + postDatas);

            // Sends postDatas as the body to the server URL followed by urlPath.
            String result = JjHttps.postDownloadJson(urlPath, postDatas, mHeaders);
            Logs.i("请求返回的信息==请求==" + urlPath + "结果==" + result);
            postReqBackManageCentre(this, result, mhttpListener);
        }
    }

    /**
     * Joins URL-encoded key=value pairs with & in the map's iteration order, then drops the
     * trailing &; for example, {"a b"="x&y"} gives "a+b=x%26y". Callers pass only non-empty maps,
     * because with an empty one deleteCharAt(-1) throws StringIndexOutOfBoundsException, which is
     * not caught here. Every Java platform must support UTF-8, so the catch that yields "" is not
     * reached.
     */
    private String encodeParameters(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append('=');
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                sb.append('&');
            }
            return sb.deleteCharAt(sb.length() - 1).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
