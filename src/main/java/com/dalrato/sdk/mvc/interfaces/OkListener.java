/*
 * A single no-argument callback, ok, through which a caller is notified.
 */
package com.dalrato.sdk.mvc.interfaces;

public interface OkListener {
    void ok();
}
