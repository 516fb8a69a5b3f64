/*
 * Callback whose payBack receives two strings, orderid first, then cporderid.
 */
package com.dalrato.sdk.interfaces;

public interface SdkPayListener {
    void payBack(String orderid,String cporderid);
}
