/*
 * Builds a DES key from a string's UTF-8 bytes in the constructor, and sets up one encrypting and
 * one decrypting Cipher with it, both once, up front.
 */
package com.alritra.gamesdk.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES ciphers keyed by the first eight bytes of a string key.
 */
public class DESPlus {
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    public DESPlus(String strKey) throws Exception {
        // A key shorter than eight UTF-8 bytes makes DESKeySpec throw InvalidKeyException;
        // non-ASCII characters take more than one byte each.
        Key key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(strKey.getBytes("UTF-8")));
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }
}
