// HMS Core stand-in.
package com.huawei.hms.iap.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PurchaseIntentWithPriceReq {
    private final Map<String, Object> f = new HashMap<>();

    public void setProductId(String v) { f.put("productId", v); }
    public void setPriceType(int v) { f.put("priceType", v); }
    public void setCurrency(String v) { f.put("currency", v); }
    public void setDeveloperPayload(String v) { f.put("developerPayload", v); }
    public void setSdkChannel(String v) { f.put("sdkChannel", v); }
    public void setProductName(String v) { f.put("productName", v); }
    public void setAmount(String v) { f.put("amount", v); }
    public void setServiceCatalog(String v) { f.put("serviceCatalog", v); }
    public void setCountry(String v) { f.put("country", v); }

    public String getProductId() { return (String) f.get("productId"); }

    public String toJson() { return new JSONObject(f).toString(); }
}
