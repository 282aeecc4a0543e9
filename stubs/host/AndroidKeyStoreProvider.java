// Stand-in for the platform's "AndroidKeyStore" JCA provider (part of Android's system image; neither Robolectric nor Maven Central has it): AES secret keys made from a KeyGenParameterSpec and kept in this process under their alias.
package host;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves KeyStore "AndroidKeyStore" and KeyGenerator "AES" under the provider name
 * "AndroidKeyStore". As on a device, a key is made by KeyGenerator.getInstance("AES",
 * "AndroidKeyStore") initialised with a KeyGenParameterSpec, which also stores it under the spec's
 * alias, and read back with KeyStore.getKey(alias, null). Keys live as long as the process.
 */
public final class AndroidKeyStoreProvider extends Provider {

    public static final String NAME = "AndroidKeyStore";

    /**
     * Keys live in this static map only while the process runs. A device's key store keeps them
     * across restarts until they are deleted.
     */
    private static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Host stand-in for the Android key store");
        put("KeyStore." + NAME, Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    /**
     * Adds the provider after the host's own ones, as Android does, so plain getInstance("AES")
     * calls keep their usual provider. Does nothing when one is installed already.
     */
    public static synchronized void install() {
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
    }

    private static final class Entry {
        final SecretKey key;
        final Date created = new Date();

        Entry(SecretKey key) {
            this.key = key;
        }
    }

    public static final class Store extends KeyStoreSpi {

        @Override
        public Key engineGetKey(String alias, char[] password) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.key;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : new Date(entry.created.getTime());
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
            if (!(key instanceof SecretKey)) {
                throw new KeyStoreException("Only secret keys are kept");
            }
            ENTRIES.put(alias, new Entry((SecretKey) key));
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("Encoded keys are not accepted");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("Certificates are not kept");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(ENTRIES.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("The Android key store cannot be exported");
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
            if (stream != null) {
                throw new IllegalArgumentException("The Android key store loads from no stream");
            }
        }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {

        private String alias;
        private int keySize;
        private SecureRandom random;

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("A KeyGenParameterSpec is required");
        }

        /**
         * The spec is read by its accessors, getKeystoreAlias() and getKeySize() (-1 when unset,
         * giving 256 bits).
         */
        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (params == null) {
                throw new InvalidAlgorithmParameterException("A KeyGenParameterSpec is required");
            }
            // Only the alias and the size are read from the spec. Its purposes, block modes and
            // paddings are ignored, so any use of the key is allowed here. Android enforces them
            // when the key is used, and a cipher given a disallowed mode throws
            // InvalidKeyException at init.
            try {
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                int size = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
                // An unset size gives 256 bits here, while Android's AES key generator falls back
                // to 128 bits.
                keySize = size < 0 ? 256 : size;
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new InvalidAlgorithmParameterException("Not a KeyGenParameterSpec: " + params.getClass().getName(), e);
            }
            if (alias == null || alias.isEmpty()) {
                throw new InvalidAlgorithmParameterException("The spec names no alias");
            }
            if (keySize != 128 && keySize != 192 && keySize != 256) {
                throw new InvalidAlgorithmParameterException("Unsupported AES key size: " + keySize);
            }
            this.random = random != null ? random : new SecureRandom();
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new InvalidParameterException("A KeyGenParameterSpec is required");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            if (alias == null) {
                throw new IllegalStateException("Not initialised");
            }
            byte[] bytes = new byte[keySize / 8];
            random.nextBytes(bytes);
            // The key returned is a SecretKeySpec, whose getEncoded gives the raw bytes. A key
            // from a device's key store returns null from getEncoded, because its material cannot
            // be exported.
            SecretKey key = new SecretKeySpec(bytes, "AES");
            ENTRIES.put(alias, new Entry(key));
            return key;
        }
    }
}
