/*
 * Manages a key in the Android keystore under an alias given by the caller, and separately a
 * random AES key kept as Base64 text in a preferences file. The constructor opens the keystore and
 * creates the alias entry if it is absent, and deleteKey removes that entry.
 * getOrCreateEncryptionKey does not use the keystore field: it returns the stored Base64 key, or
 * generates and stores one on first use. Errors are passed to m.a.a.b and not rethrown, so callers
 * see a missing key or a null return rather than an exception.
 */
package io.intrepid.sonde.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import d.s.a.b;
import d.s.a.c_2;

import io.intrepid.sonde.SondeApplication;

import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Calendar;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.security.auth.x500.X500Principal;

public class KeyStoreHelper {

    private static final String TAG = "v0";

    private KeyStore keyStore;
    private Context context;
    private String keyAlias;

    public KeyStoreHelper(Context context, String keystoreKeyAlias) {
        this.context = context;
        this.keyAlias = keystoreKeyAlias;
        initKeyStore();
    }

    /**
     * On API 23 and up this creates a 256-bit AES key for GCM without padding. On API 19 to 22 it
     * creates an RSA 2048 key pair with a self-signed certificate, serial 1, valid for one year
     * from now. Below API 19 nothing is created. Any failure, including one caused by a keystore
     * that never loaded, is caught here.
     */
    private void createKeyIfMissing() {
        try {
            if(!keyStore.containsAlias(keyAlias)) {
                KeyGenerator keyGenerator = null;

                //Android M
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(keyAlias,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setKeySize(256)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .build();

                    keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                    keyGenerator.init(keyGenParameterSpec);
                    keyGenerator.generateKey();
                    //Android >= KitKat
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Calendar start = Calendar.getInstance();
                    Calendar end = Calendar.getInstance();
                    end.add(Calendar.YEAR, 1);
                    KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(keyAlias)
                            .setSubject(new X500Principal("CN=Sample Name, O=Android Authority"))
                            .setSerialNumber(BigInteger.ONE).setStartDate(start.getTime())
                            .setEndDate(end.getTime())
                            .setKeySize(2048).build();
                    KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                    kpGenerator.initialize(spec);
                    kpGenerator.generateKeyPair();
                }
            }
        } catch (Exception e){
            m.a.a.b(TAG, e.getMessage(), e);
        }
    }

    private void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The keystore must be loaded before containsAlias or deleteEntry can be used. Passing
            // null means no stream or password, which is how the Android keystore is opened.
            keyStore.load(null);
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            m.a.a.b(TAG, e.getMessage(), e);
        }

        // This runs after loading so that the alias check sees the keystore's current entries.
        createKeyIfMissing();
    }

    public void deleteKey() {
        try {
            if(keyStore.containsAlias(keyAlias)) {
                keyStore.deleteEntry(keyAlias);
            }
        } catch (KeyStoreException e) {
            m.a.a.b(TAG, e.getMessage(), e);
        }
    }

    public String getOrCreateEncryptionKey() {
        String encriptionKey = null;

        try {
            SharedPreferences preferences = b.a(
                    "keystore_enc_shared_pref", // File Name
                    c_2.b(c_2.a),
                    SondeApplication.getInstance(),
                    b.d_2.AES256_SIV,          // Key Encryption Scheme
                    b.e_2.AES256_GCM          // Value encryption Scheme
            );

            // A stored key is returned unchanged, so later calls get the same value.
            encriptionKey = preferences.getString("keystore_encryption_key", null);
            if (encriptionKey != null) {
                return encriptionKey;
            }

            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES);
            final int outputKeyLength = 256;
            keyGenerator.init(outputKeyLength);
            SecretKey secretKey = keyGenerator.generateKey();
            byte[] encoded = secretKey.getEncoded();
            // The 32 key bytes encode to 44 Base64 characters, and NO_WRAP keeps out line breaks.
            encriptionKey = Base64.encodeToString(encoded, Base64.NO_WRAP);

            SharedPreferences.Editor editEncPref = preferences.edit();
            editEncPref.putString("keystore_encryption_key", encriptionKey);
            // apply writes in the background, so the key is returned before it reaches disk.
            editEncPref.apply();
        } catch (Exception e){
            m.a.a.b(TAG, e.getMessage(), e);
            return null;
        }

        return encriptionKey;
    }
}
