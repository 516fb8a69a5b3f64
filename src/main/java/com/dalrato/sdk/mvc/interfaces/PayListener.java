/*
 * Callbacks for a payment flow: loading, error and toast hooks, and several launch hooks that each
 * carry a URL, app details or request content. It also delivers an Order, and a JjPayResult with
 * its status.
 */
package com.dalrato.sdk.mvc.interfaces;

import com.dalrato.sdk.bean.JjPayResult;
import com.dalrato.sdk.bean.Order;

public interface PayListener {
    void loadingDialog();
    void error(String msg);
    void toast(String msg);
    void wap(String showUrl, String requestContent);
    void hftPay(String requestUrl, String requestContent);
    void miniPay(String appId, String path, String orderNo, int isTest);
    void miniprogram(String requestContent);
    void orderDataBack(Order  order);
    void payResultBack(JjPayResult res, String status);
}
