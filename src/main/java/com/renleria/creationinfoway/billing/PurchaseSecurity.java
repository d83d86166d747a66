/*
 * Verifies a purchase in three steps: it decodes the Base64 key into an X.509 RSA public key,
 * decodes the Base64 signature, then checks that signature over the signed data's bytes with
 * SHA1withRSA. Every failure path logs and returns false instead of throwing, so callers only
 * branch on the boolean.
 */
package com.renleria.creationinfoway.billing;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signed data against the app's Base64 RSA public key. Anything missing or
 * malformed counts as not verified.
 */
public class PurchaseSecurity {

    private static final String TAG = "PurchaseSecurity";
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // TextUtils.isEmpty is true for null as well as zero length, so the steps below never get
        // a null argument.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.e(TAG, "verifyPurchase: Purchase verification failed: missing data.");
            return false;
        }
        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            // X509EncodedKeySpec expects the DER SubjectPublicKeyInfo encoding; a key in another
            // encoding raises InvalidKeySpecException, which is caught below.
            PublicKey publicKey = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(decodedKey));
            byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);
            Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            verifier.initVerify(publicKey);
            // getBytes uses the platform default charset, so the bytes checked are the signed text
            // as that charset encodes it.
            verifier.update(signedData.getBytes());
            if (!verifier.verify(signatureBytes)) {
                Log.e(TAG, "verifyPurchase: Signature verification failed.");
                return false;
            }
            return true;
        } catch (IllegalArgumentException | NoSuchAlgorithmException | InvalidKeySpecException
                | InvalidKeyException | SignatureException e) {
            // IllegalArgumentException is what Base64.decode throws on malformed input; all five
            // exception types end as a false result.
            Log.e(TAG, "verifyPurchase: " + e);
            return false;
        }
    }
}
