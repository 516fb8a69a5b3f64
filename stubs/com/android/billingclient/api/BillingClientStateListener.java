/*
 * Stand-in for Play Billing's BillingClientStateListener (Google Play Billing is not reached here).
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
