/*
 * Two-outcome callback: succeed receives a data string, fail an error string.
 */
package com.dalrato.sdk.interfaces;

public interface JjHttpListener {
    void succeed(String data);
    void fail(String err);
}
