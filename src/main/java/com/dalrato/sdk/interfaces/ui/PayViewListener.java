/*
 * Callback with four methods: payExit with two strings, dataBack with a JjPayResult and a message,
 * goCouponView with an Order, and a no-argument doBack.
 */
package com.dalrato.sdk.interfaces.ui;

import com.dalrato.sdk.bean.JjPayResult;
import com.dalrato.sdk.bean.Order;

public interface PayViewListener {

    void payExit(String code, String masg);

    void dataBack(JjPayResult result, String msg);

    void goCouponView(Order order);

    void doBack();
}
