/*
 * Robolectric tests of the Huawei in-app purchase flow: pay, handling of the payment screen's
 * result, recovery of purchases still owned, and CipherUtil's RSA signature check. KEYS signs
 * purchase data and matches the adapter's pay_public_key; OTHER is a second pair, used wherever a
 * signature must fail to verify. Purchases are built as JSON with purchaseState 0 and handed back
 * in result intents under returnCode, inAppPurchaseData and inAppDataSignature. Every test ends
 * with recover(), which runs queryPurchases and drains the looper, so whatever it reports is in
 * heard before the assertion.
 */
package com.telnodex.channeladapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.iap.IapClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.List;

public class ChannelPurchaseTest extends ChannelTestBase {
    /**
     * Both pairs are generated once for the class and shared by every test; OTHER exists only to
     * be a key that does not match KEYS.
     */
    static final KeyPair KEYS = pair(), OTHER = pair();
    static final ChannelAdapterMain.ProductInfo GEM = new ChannelAdapterMain.ProductInfo("gem", "Gem", "6");

    static KeyPair pair() {
        // A missing RSA provider becomes an AssertionError, so class set-up fails loudly rather
        // than leaving a null key.
        try { return KeyPairGenerator.getInstance("RSA").generateKeyPair(); } catch (Exception e) { throw new AssertionError(e); }
    }

    /**
     * The X.509-encoded public key in standard Base64, which is the form both pay_public_key and
     * CipherUtil.doCheck take.
     */
    static String publicKey(KeyPair k) { return Base64.getEncoder().encodeToString(k.getPublic().getEncoded()); }

    /**
     * Always signs with KEYS' private key, using SHA256withRSA over the UTF-8 bytes, so only KEYS'
     * public key verifies the result.
     */
    static String sign(String s) throws Exception {
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initSign(KEYS.getPrivate());
        sig.update(s.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(sig.sign());
    }

    static String purchase(String productId, String token) {
        // productId and token are pasted in unescaped, so they must not contain quotes or
        // backslashes.
        return "{\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":0}";
    }

    static Intent result(int code, String data, String signature) {
        return new Intent().putExtra("returnCode", code).putExtra("inAppPurchaseData", data).putExtra("inAppDataSignature", signature);
    }

    @Before
    public void billing() { adapter.pay_public_key = publicKey(KEYS); }

    /** What is still owned (and signed) comes back here. */
    void recover() {
        adapter.queryPurchases(activity, this);
        idle();
    }

    @Test
    public void payChecksSignatureOpensPaymentScreenThenDeliversAndConsumes() throws Exception {
        // IapClient signs the purchases it returns with this key, and it must match pay_public_key
        // for the adapter to accept them.
        IapClient.setSigningKey(KEYS.getPrivate());
        signedIn("p1");
        // With the mismatched key, pay stops before any payment screen is opened.
        adapter.pay_public_key = publicKey(OTHER);
        adapter.pay(activity, GEM);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        adapter.pay_public_key = publicKey(KEYS);
        adapter.pay(activity, GEM);
        idle();
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4001, screen.requestCode);
        assertEquals("com.huawei.hms.iap.PAY", screen.intent.getAction());
        assertTrue(screen.intent.getStringExtra("paymentData").contains("\"productId\":\"gem\""));
        // pay stores the pending product id, and loadData reads it back as gem.
        assertEquals("gem", adapter.loadData(activity));
        String paid = purchase("gem", "t1");
        IapClient.addOwnedPurchase(paid);
        // Return code 0 with data signed by KEYS delivers gem. heard ends at ok gem, so the
        // recover call afterwards adds nothing.
        adapter.onActivityResult(activity, 4001, Activity.RESULT_OK, result(0, paid, sign(paid)), this, this);
        idle();
        recover();
        assertEquals(List.of("login", "ok gem"), heard);
    }

    @Test
    public void paymentResultCodes() throws Exception {
        String owned = purchase("gem", "t1");
        IapClient.addOwnedPurchase(owned);
        IapClient.setSigningKey(KEYS.getPrivate());
        // Five results give four entries. A bad signature and code -1 fail with the same message,
        // 60000 is heard as a cancel, and 60051 with no signature gives its own message. The 4005
        // call and recover add nothing.
        adapter.onActivityResult(activity, 4001, Activity.RESULT_OK, result(0, owned, sign("other")), this, this);
        adapter.onActivityResult(activity, 4001, Activity.RESULT_OK, result(-1, null, null), this, this);
        adapter.onActivityResult(activity, 4001, Activity.RESULT_CANCELED, result(60000, null, null), this, this);
        adapter.onActivityResult(activity, 4005, Activity.RESULT_OK, null, this, this);
        adapter.onActivityResult(activity, 4001, Activity.RESULT_OK, result(60051, owned, null), this, this);
        idle();
        recover();
        assertEquals(List.of("fail 支付失败", "fail 支付失败", "fail 支付取消", "fail 支付失败,未同意授权或者未登录"), heard);
    }

    @Test
    public void paySignedOutStartsSignInAndPayWhileOwnedRecovers() throws Exception {
        IapClient.setSigningKey(KEYS.getPrivate());
        // While signed out, pay opens the sign-in screen instead of the payment screen.
        adapter.pay(activity, GEM);
        idle();
        assertEquals("com.huawei.hms.account.SIGN_IN", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        signedIn("p1");
        // With gem already owned, a second pay opens no payment screen, and recover adds nothing
        // beyond login.
        IapClient.addOwnedPurchase(purchase("gem", "t1"));
        adapter.pay(activity, GEM);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        recover();
        assertEquals(List.of("login"), heard);
    }

    @Test
    public void missedOrderDeliveryRules() throws Exception {
        IapClient.setSigningKey(KEYS.getPrivate());
        signedIn("p1");
        adapter.pay(activity, GEM);
        idle();
        // gem t1 matches the pending gem and is delivered, and coin t2, which differs from it, is
        // refused. Adding gem t1 again is refused because it was already delivered. gem t3, signed
        // by OTHER, does not verify, and recover reports a failure instead of delivering it.
        IapClient.addOwnedPurchase(purchase("gem", "t1"));
        IapClient.addOwnedPurchase(purchase("coin", "t2"));
        recover();
        IapClient.addOwnedPurchase(purchase("gem", "t1"));
        recover();
        IapClient.setSigningKey(OTHER.getPrivate());
        IapClient.addOwnedPurchase(purchase("gem", "t3"));
        recover();
        assertEquals(List.of("login", "ok gem", "fail 检测到漏单id与购买id不一致无法补单",
                "fail deliverProduct: gem has been delivered", "fail 没有漏单"), heard);
    }

    @Test
    public void cipherUtilChecksRealSignatures() throws Exception {
        // One signature is checked against tampered content, the wrong public key, an unrelated
        // encoded string and an empty signature. Only the exact content with KEYS' key verifies,
        // and the malformed inputs return false instead of throwing.
        String sig = sign("content");
        assertTrue(CipherUtil.doCheck("content", sig, publicKey(KEYS)));
        assertFalse(CipherUtil.doCheck("c0ntent", sig, publicKey(KEYS)));
        assertFalse(CipherUtil.doCheck("content", sig, publicKey(OTHER)));
        assertFalse(CipherUtil.doCheck("content", sig, "bm90IGEga2V5"));
        assertFalse(CipherUtil.doCheck("content", "", publicKey(KEYS)));
    }
}
