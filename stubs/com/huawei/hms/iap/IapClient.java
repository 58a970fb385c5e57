// HMS Core stand-in: billing answers unpaid unless a test's own call says otherwise.
package com.huawei.hms.iap;

import android.app.PendingIntent;
import android.content.*;
import android.util.Base64;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.iap.entity.*;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

import org.json.*;

import java.security.*;
import java.util.*;

public class IapClient {
    public interface PriceType {
        int IN_APP_CONSUMABLE = 0;
    }

    private static final List<String> OWNED = new ArrayList<>();
    private static PrivateKey key;
    private static Object scope;
    private final Context context;

    IapClient(Context context) { this.context = context; }

    /** Test hook: sign payment data and owned purchases with this key (SHA256withRSA); null: unsigned. */
    public static void setSigningKey(PrivateKey signingKey) {
        fresh();
        key = signingKey;
    }

    /** Test hook: an owned, unconsumed purchase, given as its purchase data JSON. */
    public static void addOwnedPurchase(String inAppPurchaseData) throws JSONException {
        fresh();
        new InAppPurchaseData(inAppPurchaseData);
        OWNED.add(inAppPurchaseData);
    }

    private static void fresh() {
        if (scope != (scope = HuaweiMobileServicesUtil.getApplication())) {
            key = null;
            OWNED.clear();
        }
    }

    private static int find(String productId, String token) throws JSONException {
        fresh();
        for (int i = 0; i < OWNED.size(); i++) {
            InAppPurchaseData p = new InAppPurchaseData(OWNED.get(i));
            if (p.getProductId().equals(productId) || p.getPurchaseToken().equals(token)) return i;
        }
        return -1;
    }

    private static String sign(String data) throws Exception {
        if (key == null) return null;
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(key);
        s.update(data.getBytes("UTF-8"));
        return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
    }

    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        return Task.call(() -> {
            if (HuaweiIdAuthManager.getAuthResult() == null) throw new IapApiException(new Status(60050));
            if (find(req.getProductId(), null) >= 0) throw new IapApiException(new Status(60051));
            String data = req.toJson();
            // The resolution starts an intent in this app's own package; in HMS it opens the
            // checkout screen.
            Intent screen = new Intent("com.huawei.hms.iap.PAY").setPackage(context.getPackageName()).putExtra("paymentData", data);
            return new PurchaseIntentResult(new Status(0, PendingIntent.getActivity(context, 0, screen,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)), data, sign(data));
        });
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.call(() -> {
            fresh();
            List<String> signatures = new ArrayList<>();
            for (String d : OWNED) signatures.add(sign(d));
            return new OwnedPurchasesResult(new ArrayList<>(OWNED), signatures);
        });
    }

    /** 60052: no owned purchase has that token. */
    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        return Task.call(() -> {
            int i = find(null, req.getPurchaseToken());
            if (i < 0) throw new IapApiException(new Status(60052));
            OWNED.remove(i);
            return new ConsumeOwnedPurchaseResult();
        });
    }

    /** Extras: "returnCode" (int), "inAppPurchaseData", "inAppDataSignature". */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", -1),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }
}
