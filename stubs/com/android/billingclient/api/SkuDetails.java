/*
 * Stand-in for Play Billing's product details (Google Play Billing is not reached here).
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
