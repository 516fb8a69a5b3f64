/*
 * Stand-in for Play Billing's PurchasesUpdatedListener (Google Play Billing is not reached here).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
