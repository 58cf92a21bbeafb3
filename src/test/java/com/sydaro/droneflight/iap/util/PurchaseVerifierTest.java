/*
 * Checks PurchaseVerifier.verifyPurchase, which takes a Base64 public key, the signed purchase
 * data and a Base64 signature, and answers true or false. The first test makes its own RSA key
 * pair and signs the data, so the correct answer is known in advance. The second test checks
 * inputs that must be turned down.
 */
package com.sydaro.droneflight.iap.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The store's signature check that every purchase passes before it is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseVerifierTest {

    /**
     * Purchase data in JSON form, signed as UTF-8 bytes; both tests reuse it, so only the key, the
     * signature or one word of the data changes between checks.
     */
    private static final String DATA = "{\"productId\":\"com.sydaro.droneflight.basepack\",\"purchaseState\":0}";

    @Test
    public void acceptsOnlyDataSignedWithTheKeysPrivateHalf() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        // The data is signed with SHA1withRSA; the true result below only holds if the verifier
        // checks with that same algorithm.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(DATA.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        // For an RSA public key, getEncoded gives the X.509 form, so the verifier must
        // Base64-decode and read that form.
        String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());

        assertTrue(PurchaseVerifier.verifyPurchase(publicKey, DATA, signature));
        // The same signature over data with one word changed must fail, which shows the signature
        // covers the whole text.
        assertFalse(PurchaseVerifier.verifyPurchase(publicKey, DATA.replace("basepack", "other"), signature));
    }

    @Test
    public void thePlaceholderKeyOrAMissingSignatureNeverVerifies() {
        assertFalse(PurchaseVerifier.verifyPurchase("YOUR_BASE64_PUBLIC_KEY", DATA, "c2lnbmF0dXJl"));
        // A null signature must give false; if it threw, the test would fail.
        assertFalse(PurchaseVerifier.verifyPurchase("YOUR_BASE64_PUBLIC_KEY", DATA, null));
    }
}
