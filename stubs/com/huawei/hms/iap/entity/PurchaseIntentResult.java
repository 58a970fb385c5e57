// HMS Core stand-in.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {
    private final Status status;
    private final String data, signature;

    public PurchaseIntentResult(Status status, String data, String signature) {
        this.status = status; this.data = data; this.signature = signature;
    }

    public Status getStatus() { return status; }
    public String getPaymentData() { return data; }
    public String getPaymentSignature() { return signature; }
}
