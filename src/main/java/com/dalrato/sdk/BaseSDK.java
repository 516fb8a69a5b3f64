/*
 * Base class for the SDK's per-game entry points. It holds the shared config, current activity and
 * listeners, and provides a centered custom toast. It builds common request fields and confirms
 * orders by asking the server for their status. Its larger part wraps Google Play Billing: sdkPay
 * looks up a SKU, initiatePurchaseFlow opens the purchase screen, purchasesUpdatedListener gets
 * the result, and requestSever validates the purchase with the server while handlePurchase
 * consumes it. initGoogle must run before any billing call, because it creates billingClient. When
 * validation of a new purchase fails, the order is saved locally, resent on the next successful
 * connection, and deleted once the server accepts it.
 */
package com.dalrato.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dalrato.sdk.bean.GoogleOrder;
import com.dalrato.sdk.bean.Order;
import com.dalrato.sdk.bean.SDKConfig;
import com.dalrato.sdk.constant.ISDKEventCode;
import com.dalrato.sdk.constant.JConstant;
import com.dalrato.sdk.constant.KeyContant;
import com.dalrato.sdk.db.UserDatabaseMnanager;
import com.dalrato.sdk.interfaces.IActivity;
import com.dalrato.sdk.interfaces.ISdk;
import com.dalrato.sdk.interfaces.JjHttpListener;
import com.dalrato.sdk.interfaces.OnGameExitListener;
import com.dalrato.sdk.interfaces.OnInitSdkListener;
import com.dalrato.sdk.interfaces.OnSDKEventListener;
import com.dalrato.sdk.interfaces.OrderDatabaseListener;
import com.dalrato.sdk.interfaces.SdkPayListener;
import com.dalrato.sdk.net.JjHttpManage;
import com.dalrato.sdk.utils.DES3Utils;
import com.dalrato.sdk.utils.Logs;
import com.dalrato.sdk.utils.ResourcesUtils;
import com.dalrato.sdk.utils.SdkInitHelp;
import com.dalrato.sdk.utils.Util;
import com.dalrato.sdk.view.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSDK implements IActivity, ISdk, SdkPayListener {

    private String SDK_VER = "1.0.0";
    /**
     * Static, so every instance shares it. getHttpBaseData and the purchase listener read IMEI,
     * channel and game id from it, so it must be set before either runs.
     */
    protected static SDKConfig mSdkConfig;
    protected Activity mActivity;
    /**
     * The text view inside the custom toast layout. initToastView assigns it, and toastShow writes
     * the message into it.
     */
    protected TextView mTvToast;
    protected OnInitSdkListener mOnInitSdkListener;
    protected SdkInitHelp mSdkInitHelp;
    /**
     * Null until initToastView runs. While it is null, toastShow silently shows nothing.
     */
    protected Toast toast;
    protected OnSDKEventListener onSDKEventListener;
    protected OnGameExitListener mOnGameExitListener;
    /**
     * Created on the first payBack call with the mActivity of that moment, then reused by later
     * calls.
     */
    protected LoadingProgressDialog mLoadingProgressDialog;

    public static final String TAG = "PPGame";

    /**
     * 初始化 toast view
     * */
    protected void initToastView(Context context){
        // Makes repeated calls harmless: the view built from the first context is kept.
        if(toast != null) return;
        // The layout and the view id are looked up by name through ResourcesUtils. The "trl_toast"
        // layout must therefore contain a view with id "tv_toast_trl".
        View v = LayoutInflater.from(context).inflate(
                ResourcesUtils.layout(context, "trl_toast"), null);
        mTvToast = v.findViewById(ResourcesUtils.id(context, "tv_toast_trl"));
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(v);
    }

    /**
     * toast 提示
     */
    public void toastShow(String msg) {
        if (toast != null) {
            mTvToast.setText(msg);
            toast.show();
        }
    }
    public Activity getmActivity() {
        return mActivity;
    }

    public SDKConfig getmSdkConfig() {
        return mSdkConfig;
    }

    public String getSDK_VER() {
        return SDK_VER;
    }

    public OnSDKEventListener getOnSDKEventListener() {
        return onSDKEventListener;
    }

    public OnGameExitListener getmOnGameExitListener() {
        return mOnGameExitListener;
    }

    public SdkInitHelp getmSdkInitHelp() {
        return mSdkInitHelp;
    }


    @Override
    public void payBack(String orderid, final String cporderid) {
        if (mLoadingProgressDialog == null) {
            mLoadingProgressDialog = new LoadingProgressDialog(mActivity);
            mLoadingProgressDialog.setMessage("订单确认中");
        }
        mLoadingProgressDialog.show();
        Map<String, String> parms = new HashMap<>();
        parms.put("orderid", orderid);
        JjHttpManage.getInstance().get(KeyContant.queryOrder, parms, null, new JjHttpListener() {
            @Override
            public void succeed(String response) {
                mLoadingProgressDialog.dismiss();
                try {
                    JSONObject data_json = new JSONObject(response);
                    int code = data_json.optInt("code");
                    String msg = data_json.optString("msg");
                    // Only code 0 leads to an event. Any other code produces neither an event nor
                    // a toast.
                    if (code == 0) {
                        // getJSONObject throws when "data" is absent. The catch below then logs
                        // it, and no event is sent.
                        JSONObject mJSONObject = data_json.getJSONObject("data");
                        int status = mJSONObject.optInt("status");
                        Bundle mBundle = new Bundle();
                        mBundle.putString(JConstant.ORDERID, cporderid);
                        // Status 2 maps to cancel, and any other status maps to complete,
                        // including a missing one (optInt gives 0). Example:
                        // {"code":0,"data":{"status":1}} sends CODE_PAY_COMPLETE.
                        if (status == 2) {
                            if (onSDKEventListener != null) {
                                onSDKEventListener.onEvent(ISDKEventCode.CODE_PAY_CANCEL, mBundle);
                            }
                        } else {
                            if (onSDKEventListener != null) {
                                onSDKEventListener.onEvent(ISDKEventCode.CODE_PAY_COMPLETE, mBundle);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) {
                // On a network failure the message is shown, and the game gets no event.
                mLoadingProgressDialog.dismiss();
                toastShow(msg);
            }
        });
    }

    /**
     * 调起方法的activity进行安全判断
     */
    protected boolean SafetyJudgment(Activity activity) {
        // The sense is inverted: true means the activity is null and the caller should stop.
        if (activity == null) {
            Logs.e("调起方法的activity 不可为null");
            return true;
        }
        return false;
    }


    /**
     * 获取请求基本数据
     */
    public JSONObject getHttpBaseData() {
        // Requires mSdkConfig and mActivity to be set. If a put or the package lookup throws,
        // filling stops there and the object is returned with only the fields before that point.
        // Example: if getPackageInfo fails, every field except gameVersion is present.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("udid", mSdkConfig.getIMEI());
            jsonObject.put("gameId", mSdkConfig.getGameid());
            jsonObject.put("equipment", "1");
            jsonObject.put("channel", mSdkConfig.getChannelId());
            jsonObject.put("systemVersion", Build.VERSION.RELEASE);
            jsonObject.put("resolution", Util.getPixels(mActivity));
            jsonObject.put("network", Util.GetNetworkType(mActivity));
            jsonObject.put("gameVersion", mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Null until initGoogle runs. Every billing method dereferences it.
     */
    BillingClient billingClient;
    /**
     * Set true only when setup returns OK, and false on disconnect. executeServiceRequest reads it
     * to choose between running a request at once and reconnecting first.
     */
    private boolean mIsServiceConnected;

    /**
     * Pending purchases are enabled, and every purchase result goes to purchasesUpdatedListener.
     * Once connected, the client first consumes existing purchases, then resends locally stored
     * orders with isNewPurchase false.
     */
    protected void initGoogle() {
        billingClient = BillingClient.newBuilder(mActivity)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener).build();

        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                queryPurchases();


                // The stored orders are those requestSever saved after a failed validation of a
                // new purchase. Each one is resent, and it is deleted only if the server accepts
                // it.
                UserDatabaseMnanager.getInstance(mActivity).getAllOrderId(new OrderDatabaseListener() {
                    @Override
                    public void data(List<GoogleOrder> orderid) {
                        if(orderid!=null){
                            for (GoogleOrder order : orderid) {
                                requestSever(order,false);
                            }
                        }
                    }
                });
            }
        };

        startServiceConnection(queryToExecute);
    }

    /**
     * Receives the results of launchBillingFlow. Only purchases in the PURCHASED state are
     * processed here, so pending ones are ignored. Each is sent to the server and consumed right
     * away, without waiting for the server's answer.
     */
    PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (purchases == null) {
                    return;
                }
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        GoogleOrder googleOrder = new GoogleOrder();
                        // Needs a logged-in user from the DalraTo singleton's SdkInitHelp. The
                        // user's code identifies the buyer to the server.
                        googleOrder.setUserCode(DalraTo.getInstance().getmSdkInitHelp().getLastUser().getUserCode());
                        googleOrder.setGoodsCode(purchase.getSku());
                        googleOrder.setUdid(mSdkConfig.getIMEI());
                        googleOrder.setChannel(mSdkConfig.getChannelId());
                        googleOrder.setGameId(mSdkConfig.getGameid());
                        // The purchase's original JSON serves as the signature data. requestSever
                        // later uses it as the key when deleting the locally stored row.
                        googleOrder.setSignture_data(purchase.getOriginalJson());
                        requestSever(googleOrder,true);
                        handlePurchase(purchase);
                    }
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                //Handle an error caused by a user cancelling the purchase flow.
                Bundle mBundle = new Bundle();
                // A user cancel is reported as CODE_PAY_CANCEL with the cp order id of mOrder,
                // which sdkPay set.
                mBundle.putString(JConstant.ORDERID, mOrder.getCporder());
                getOnSDKEventListener().onEvent(ISDKEventCode.CODE_PAY_CANCEL, mBundle);
            } else {
                // Handle any other error codes.
                Bundle mBundle = new Bundle();
                // Every other response code is reported exactly like a user cancel, so the game
                // cannot tell the two apart from this event.
                mBundle.putString(JConstant.ORDERID, mOrder.getCporder());
                getOnSDKEventListener().onEvent(ISDKEventCode.CODE_PAY_CANCEL, mBundle);
            }
        }
    };

    /**
     * The runnable runs only after setup returns OK. BILLING_UNAVAILABLE shows a toast, and any
     * other code is only logged. In both of those cases the runnable is dropped.
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Logs.i("onBillingSetupFinished==" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready. You can query purchases here.
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    toastShow("請安裝最新的谷歌服務");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Logs.i("onBillingServiceDisconnected");
                // After this, the next executeServiceRequest call reconnects before running its
                // request.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Runs the request at once when connected. Otherwise it reconnects, and the request runs only
     * if that setup returns OK, so a deferred request may never run.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    /**
     * With isNewPurchase true, the game gets events, and a failed parse or network call saves the
     * order for retry. With false (a resent stored order), success shows a toast and deletes the
     * row. Failures stay silent and keep the row for the next start.
     */
    private void requestSever(GoogleOrder googleOrder,final boolean isNewPurchase){

        Map<String, String> params = new HashMap<>();
        JSONObject mJSONObject = new JSONObject();
        try {

            // The encryption key is the current user's secret token joined with a fixed suffix.
            // The order JSON is encrypted into "Info", while "UserId" is sent in plain text.
            String SecretToken = DalraTo.getInstance().getmSdkInitHelp().getLastUser().getSecretToken();
            mJSONObject.put("userCode", googleOrder.getUserCode());
            mJSONObject.put("signture_data", googleOrder.getSignture_data());
            mJSONObject.put("gameId", googleOrder.getGameId());
            mJSONObject.put("channel", googleOrder.getChannel());
            mJSONObject.put("udid", googleOrder.getUdid());
            mJSONObject.put("goodsCode", googleOrder.getGoodsCode());
            params.put("Info", DES3Utils.encodeWkey(SecretToken + "YOUR_DES3_KEY_SUFFIX", mJSONObject.toString()));
            params.put("UserId", googleOrder.getUserCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        JjHttpManage.getInstance().post(KeyContant.validationPay, params, null, new JjHttpListener() {
            @Override
            public void succeed(String response) {
                try {
                    JSONObject mJSONObject = new JSONObject(response);
                    // This endpoint answers with StateCode and Message, not the code and msg
                    // fields that payBack reads.
                    int code = mJSONObject.optInt("StateCode");
                    String msg = mJSONObject.optString("Message");
                    // A missing StateCode reads as 0 through optInt, so it counts as validated.
                    if (code == 0) {
                        if(isNewPurchase) {
                            Bundle mBundle = new Bundle();
                            mBundle.putString(JConstant.ORDERID, mOrder.getCporder());
                            getOnSDKEventListener().onEvent(ISDKEventCode.CODE_PAY_COMPLETE, mBundle);
                        }else{
                            toastShow("上一次支付同步成功");
                            UserDatabaseMnanager.getInstance(mActivity).google_delete(googleOrder.getSignture_data());
                        }

                    } else {
                        // A rejected new purchase gets a cancel event and a toast in the form
                        // "code(msg)", e.g. StateCode 3 with Message "x" shows "3(x)". In this
                        // branch the order is not saved locally.
                        if(isNewPurchase) {
                            Bundle mBundle = new Bundle();
                            mBundle.putString(JConstant.ORDERID, mOrder.getCporder());
                            getOnSDKEventListener().onEvent(ISDKEventCode.CODE_PAY_CANCEL, mBundle);
                            toastShow(String.format("%s(%s)", code, msg));
                        }
                    }
                } catch (JSONException e) {
                    // An unparseable body is treated as a failed validation. A new purchase is
                    // reported as cancelled and saved for retry on the next initGoogle.
                    e.printStackTrace();
                    if(isNewPurchase) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString(JConstant.ORDERID, mOrder.getCporder());
                        getOnSDKEventListener().onEvent(ISDKEventCode.CODE_PAY_CANCEL, mBundle);
                        toastShow(e.getMessage());
                        UserDatabaseMnanager.getInstance(mActivity).googleInsert(googleOrder);
                    }
                }
            }

            @Override
            public void fail(String msg) {
                // A network failure for a new purchase leads to a cancel event and a toast, and
                // the order is saved for retry. A resent order that fails here simply stays
                // stored.
                if(isNewPurchase) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString(JConstant.ORDERID, mOrder.getCporder());
                    getOnSDKEventListener().onEvent(ISDKEventCode.CODE_PAY_CANCEL, mBundle);
                    toastShow(msg);
                    UserDatabaseMnanager.getInstance(mActivity).googleInsert(googleOrder);
                }
            }
        });
    }


    /**
     * The last order passed to sdkPay, set only after the SKU lookup succeeds. The listener and
     * requestSever read its cp order id, and a newer sdkPay call overwrites it.
     */
    Order mOrder;
    //内购支付
    public void sdkPay(final Order order) {
        // The order's goods code is looked up as a single INAPP SKU, and a purchase flow is
        // started for each details entry returned.
        List<String> skuList = new ArrayList<>();
        skuList.add(order.getGoodsCode());
        querySkuDetailsAsync(BillingClient.SkuType.INAPP, skuList,
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList !=null) {
                            // An OK result with an empty list shows a toast and starts no
                            // purchase.
                            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    initiatePurchaseFlow(skuDetails);
                                    // mOrder is set right after the flow request, but the purchase
                                    // result arrives later through purchasesUpdatedListener, so it
                                    // is already set by then.
                                    mOrder = order;
                                }
                            } else {
                                toastShow("未查詢到對於的商品");
                            }
                        } else {
                            // A non-OK result or a null list shows the billing debug message. The
                            // game gets no event.
                            toastShow(billingResult.getDebugMessage());
                            // Handle the error.
                        }
                    }
                });

    }

    /**
     * The query is wrapped in a runnable so that executeServiceRequest can defer it until the
     * client is connected. The billing callback is passed on to the caller's listener unchanged.
     */
    public void querySkuDetailsAsync(final String itemType, final List<String> skuList,
                                     final SkuDetailsResponseListener listener) {
        // Creating a runnable from the request to use it inside our connection retry policy below
        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                // Query the purchase async
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(itemType);
                billingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(
                                    BillingResult billingResult,
                                    List<SkuDetails> skuDetailsList) {

                                listener.onSkuDetailsResponse(billingResult, skuDetailsList);
                            }
                        });
            }
        };

        executeServiceRequest(queryRequest);
    }

    /**
     * Opens the purchase screen on mActivity. The outcome arrives through
     * purchasesUpdatedListener, not through this method.
     */
    public void initiatePurchaseFlow(final SkuDetails skuDetails) {
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                BillingFlowParams purchaseParams =
                        BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails)
                                .build();
                billingClient.launchBillingFlow(mActivity, purchaseParams);
            }
        };

        executeServiceRequest(purchaseFlowRequest);
    }


    /**
     * Queries INAPP purchases synchronously inside the runnable and adds subscription purchases
     * when the device supports them. The combined result is then passed to
     * onQueryPurchasesFinished.
     */
    public void queryPurchases() {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

                // 檢查谷歌支持的功能
                if (areSubscriptionsSupported()) {
                    Purchase.PurchasesResult subscriptionResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Subscription purchases are appended to the INAPP result's list, so one
                        // result goes on, carrying the INAPP response code.
                        purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                    } else {
                        Log.e(TAG, "Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Skipped subscription purchases query since they are not supported");
                } else {
                    Log.w(TAG, "queryPurchases() got an error response code: " + purchasesResult.getResponseCode());
                }

                // The result is passed on even when its code is not OK, and
                // onQueryPurchasesFinished makes that check.
                onQueryPurchasesFinished(purchasesResult);
            }
        };

        executeServiceRequest(queryToExecute);
    }

    /**
     * 处理查询到的购买记录
     */
    private void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (billingClient == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // Quits when the client is null or the INAPP code is not OK. Any subscription
            // purchases merged in are dropped along with it.
            Log.w(TAG, "Billing client was null or result code (" + result.getResponseCode() + ") was bad - quitting");
            return;
        }
        // Every returned purchase goes to handlePurchase, which consumes only those in the
        // PURCHASED state.
        for (Purchase purchase : result.getPurchasesList()) {
            handlePurchase(purchase);
        }
    }


    /**
     * 已购买的item进行消耗
     * 通过使用Purchase类中的purchasesToken调用consumeAsync
     */
    void handlePurchase(Purchase purchase) {
        // Pending purchases are skipped here. They can be consumed on a later query once their
        // state becomes PURCHASED.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Consume the purchase.
            consumeAsync(purchase);
        }
    }

    /**
     * 检查特定功能是否支持
     *
     * @return Boolean
     */
    public boolean areSubscriptionsSupported() {
        BillingResult responseCode = billingClient.isFeatureSupported(
                BillingClient.FeatureType.SUBSCRIPTIONS);
        if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        // True only when the feature check returns OK. Every other code, including errors, counts
        // as unsupported.
        return responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }


    /**
     * 消耗购买列表
     *
     * @param purchase
     */
    public void consumeAsync(final Purchase purchase) {
        // Generating Consume Response listener
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            // The consume result is ignored, so a failed consume is neither logged nor retried
            // here.
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            }
        };

        // Creating a runnable from the request to use it inside our connection retry policy below
        Runnable consumeRequest = new Runnable() {
            @Override
            public void run() {
                // Consume the purchase async
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                // The purchase token identifies the purchase to consume. Consuming it lets the
                // same in-app item be bought again.
                billingClient.consumeAsync(consumeParams, onConsumeListener);
            }
        };

        // Goes through executeServiceRequest like the other billing calls, so it may wait on a
        // reconnect or be dropped if that reconnect fails.
        executeServiceRequest(consumeRequest);
    }
}
