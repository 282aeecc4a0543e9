package io.intrepid.sonde.e;

import android.util.Base64;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.util.KeyStoreHelper;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts single stored values (patient identifier, name, year of birth) with AES-256-GCM. The
 * key is the app's encryption key that KeyStoreHelper keeps in encrypted preferences; its SHA-256
 * gives the 256-bit AES key. A value is stored as Base64 of a fresh 12-byte IV followed by the
 * ciphertext and its 128-bit tag, so equal plaintexts give different stored values.
 */
public final class StringCipher {

    private static final String KEY_ALIAS = "string_cipher";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private static StringCipher instance;

    private final SecureRandom random = new SecureRandom();
    private SecretKey key;

    private StringCipher() {
    }

    public static synchronized StringCipher getInstance() {
        if (instance == null) {
            instance = new StringCipher();
        }
        return instance;
    }

    /**
     * Null stays null. Throws IllegalStateException when no key can be had, so a value is never
     * stored in the clear.
     */
    public String encrypt(String plainText) {
        if (plainText == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            ByteBuffer out = ByteBuffer.allocate(IV_LENGTH + sealed.length);
            out.put(iv).put(sealed);
            return Base64.encodeToString(out.array(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Could not encrypt value", e);
        }
    }

    /**
     * Null stays null. A value that was not written by encrypt, or was changed since, throws
     * IllegalStateException.
     */
    public String decrypt(String cipherText) {
        if (cipherText == null) {
            return null;
        }
        try {
            byte[] stored = Base64.decode(cipherText, Base64.NO_WRAP);
            if (stored.length < IV_LENGTH) {
                throw new GeneralSecurityException("Value too short");
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, stored, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(stored, IV_LENGTH, stored.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("Could not decrypt value", e);
        }
    }

    private synchronized SecretKey getKey() throws GeneralSecurityException {
        if (key == null) {
            String storedKey = new KeyStoreHelper(SondeApplication.getInstance().getApplicationContext(), KEY_ALIAS)
                    .getOrCreateEncryptionKey();
            if (storedKey == null) {
                throw new GeneralSecurityException("No encryption key available");
            }
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(storedKey.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(keyBytes, "AES");
        }
        return key;
    }
}
