// Stand-in for the Play Billing client (see BillingClient): an owned product.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String mSku;

    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }

    /**
     * Carries only the purchase list, without the response code the library's result also gives.
     */
    public static class PurchasesResult {
        private final List<Purchase> mPurchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            mPurchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchasesList;
        }
    }
}
