// HMS Core stand-in.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
    private String token;

    public void setPurchaseToken(String v) { token = v; }
    /**
     * The challenge is ignored here; HMS returns it inside the consume result's data.
     */
    public void setDeveloperChallenge(String v) { }
    public String getPurchaseToken() { return token; }
}
