/*
 * Stand-in for Play Billing's ConsumeResponseListener (Google Play Billing is not reached here).
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
