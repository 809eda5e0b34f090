/*
 * Static helpers for Base64 text through XtBase64, for building a Cipher from raw key bytes, and
 * for producing AES or DES key bytes. getAesCipher feeds a fixed in-code key into getCipher, and
 * CrashUtils uses that cipher to encrypt its reports. Every method catches the checked crypto
 * exceptions it declares, prints them, and returns null, so callers must handle a null result.
 */
package com.talvovan.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {
    public static final int AES_KEY_128 = 128;
    public static final int AES_KEY_192 = 192;
    public static final int AES_KEY_256 = 256;

    /**
     * DES and AES hold algorithm names produced at class load and are used both as key algorithms
     * and as cipher transformations below.
     */
    private static final String DES = String.format("", 68, 69, 83);
    private static final String AES = String.format("", 65, 69, 83);

    public static String encryptBase64(byte[] input) {
        return new String(XtBase64.getEncoder().encodeToString(input));
    }

    public static byte[] decryptBase64(String input) {
        return XtBase64.getDecoder().decode(input);
    }


    /**
     * The key is a fixed string's bytes, so every caller gets a cipher with the same key, and the
     * result may be null through getCipher.
     */
    public static Cipher getAesCipher(int mode) {
        String key = "";
        return getCipher(mode, AES, key.getBytes());
    }


    public static Cipher getCipher(int mode, String transformation, byte[] key) {

        try {
            // The same string serves as the key algorithm and the Cipher transformation; a runtime
            // IllegalArgumentException from SecretKeySpec, such as for an empty key, is not caught
            // and propagates.
            SecretKey secretKey = new SecretKeySpec(key, transformation);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(mode, secretKey);
            return cipher;
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e1) {
            e1.printStackTrace();
        } catch (InvalidKeyException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    public static byte[] createAesKey(String salt, int keySize) {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(AES);
            // The SecureRandom is seeded with the salt's bytes; the returned key length is
            // keySize/8 bytes, for example 32 bytes for AES_KEY_256.
            SecureRandom random = new SecureRandom(salt.getBytes());
            keyGenerator.init(keySize, random);
            SecretKey secretKey = keyGenerator.generateKey();
            byte[] enCodeFormat = secretKey.getEncoded();
            return enCodeFormat;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] createDesKey(String secretKey) {
        byte[] byteKey = new byte[8];
        // Copies at most the first 8 bytes of the string's encoding into a zeroed buffer: "abc"
        // fills three bytes and leaves five zeros, and "abcdefghij" keeps only "abcdefgh".
        System.arraycopy(secretKey.getBytes(), 0, byteKey, 0, Math.min(secretKey.length(), byteKey.length));
        try {
            DESKeySpec spec = new DESKeySpec(byteKey);
            SecretKeyFactory factory = SecretKeyFactory.getInstance(DES);
            SecretKey key = factory.generateSecret(spec);
            // Returns the 8-byte key encoded by the factory, or null if any of the three listed
            // exceptions occurs.
            return key.getEncoded();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (InvalidKeySpecException e2) {
            e2.printStackTrace();
        } catch (InvalidKeyException e3) {
            e3.printStackTrace();
        }
        return null;
    }
}
