// HMS Core stand-in (the owned purchases come as one page).
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    /**
     * Ignored here, so every owned purchase comes back; HMS returns only purchases of this type.
     */
    public void setPriceType(int v) { }
    public void setContinuationToken(String v) { }
}
