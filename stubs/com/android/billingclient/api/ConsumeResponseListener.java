package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's ConsumeResponseListener (Google Play Billing is not reached here).
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
