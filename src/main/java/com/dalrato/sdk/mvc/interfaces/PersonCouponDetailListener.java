/*
 * Two no-argument callbacks, doBack and DataBack, for a caller to implement.
 */
package com.dalrato.sdk.mvc.interfaces;

public interface PersonCouponDetailListener {
    void doBack();
    void DataBack();

}
