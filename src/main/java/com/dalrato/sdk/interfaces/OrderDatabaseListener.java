/*
 * Callback with one method, data, which receives a list of GoogleOrder objects.
 */
package com.dalrato.sdk.interfaces;

import com.dalrato.sdk.bean.GoogleOrder;

import java.util.List;

public interface OrderDatabaseListener {
    public void data(List<GoogleOrder> data);
}
