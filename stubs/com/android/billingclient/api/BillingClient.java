/*
 * Stand-in for Google Play Billing's client (the store is not reached here). It connects at once,
 * owns no purchases, offers every product asked for, and the purchase flow answers unpaid
 * (USER_CANCELED). Only a test's own call to payNextPurchase makes the next purchase flow deliver a
 * PURCHASED purchase.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    private static boolean payNext;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * For tests only: the next purchase flow is paid.
     */
    public static void payNextPurchase() {
        payNext = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<Purchase>());
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
    }

    /**
     * The store's answer comes later on the main thread, as it does after the store's own screen.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final boolean paid = payNext;
        payNext = false;
        final String sku = params.getSkuDetails().getSku();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!paid) {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "unpaid"), null);
                    return;
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("orderId", "GPA." + UUID.randomUUID());
                    json.put("productId", sku);
                    json.put("purchaseState", 0);
                    json.put("purchaseToken", UUID.randomUUID().toString());
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                            Collections.singletonList(new Purchase(json.toString())));
                } catch (Exception e) {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ERROR, e.getMessage()), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        consumeListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.getPurchaseToken());
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ERROR = 6;
    }

    public static class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }
}
