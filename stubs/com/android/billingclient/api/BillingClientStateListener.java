package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's BillingClientStateListener (Google Play Billing is not reached here).
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
