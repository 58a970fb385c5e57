/*
 * Holds one static check that answers whether a signature matches a text under a public key. It
 * logs and returns false instead of throwing.
 */
package com.telnodex.channeladapter;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class CipherUtil {

    private static final String TAG = "CipherUtil";

    private static final String SIGN_ALGORITHMS = "SHA256withRSA";

    /**
     * Checks a Base64 SHA256withRSA signature of content against a Base64 X.509 public key.
     * Anything missing or broken gives false; this never throws.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(publicKey)) {
            Log.e(TAG, "doCheck: content, sign or publicKey is empty");
            return false;
        }
        try {
            // The decoded key bytes must form an X.509 SubjectPublicKeyInfo for an RSA key.
            // Malformed Base64 or malformed key bytes throw and end in the catch below.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(key);
            // The text is verified as UTF-8 bytes, so a signer that used another encoding for
            // non-ASCII text fails the check.
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "doCheck failed: " + e);
            return false;
        }
    }
}
