package io.intrepid.sonde.e;

import android.content.Context;

import io.intrepid.sonde.models.GeneralResultsMetadata;
import io.intrepid.sonde.models.ResultsFileState;
import io.intrepid.sonde.util.KeyStoreHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts results files for the upload queue with AES-256-GCM. Each encrypted file has its own
 * key in the AndroidKeyStore, under the encrypted file's name as alias (made by KeyStoreHelper),
 * so deleting that key after the upload leaves the file unreadable. An encrypted file holds one
 * byte with the IV length, the IV, then the ciphertext with its 128-bit tag.
 */
public final class FileEncryptor {

    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int TAG_BITS = 128;
    private static final int BUFFER_SIZE = 8192;

    private FileEncryptor() {
    }

    /**
     * Writes "[uuid].[extension].enc" beside the source, where uuid is the source name up to its
     * first dot. The source is left in place.
     */
    public static File encryptFile(Context context, File source, String extension) throws IOException, GeneralSecurityException {
        String name = source.getName();
        int dot = name.indexOf('.');
        String uuid = dot < 0 ? name : name.substring(0, dot);
        File target = new File(source.getParentFile(), uuid + "." + extension + "." + ResultsFileState.ENCRYPTED.getExtension());

        new KeyStoreHelper(context, target.getName());
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, loadKey(target.getName()));
        byte[] iv = cipher.getIV();

        boolean written = false;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target, false)) {
            out.write(iv.length);
            out.write(iv);
            transform(cipher, in, out);
            written = true;
        } finally {
            if (!written) {
                target.delete();
            }
        }
        return target;
    }

    /**
     * A results file (recording or metadata JSON) of the given session, encrypted like
     * encryptFile.
     */
    public static File encryptResultsFile(Context context, File source, GeneralResultsMetadata metadata, String extension)
            throws IOException, GeneralSecurityException {
        return encryptFile(context, source, extension);
    }

    /**
     * Writes the plain copy beside the encrypted file, named with the ".un" state in place of
     * ".enc". Fails when the file's key is gone or the file was changed.
     */
    public static File decryptFile(Context context, File encrypted) throws IOException, GeneralSecurityException {
        String name = encrypted.getName();
        String suffix = "." + ResultsFileState.ENCRYPTED.getExtension();
        String base = name.endsWith(suffix) ? name.substring(0, name.length() - suffix.length()) : name;
        File target = new File(encrypted.getParentFile(), base + "." + ResultsFileState.UNENCRYPTED.getExtension());

        SecretKey key = loadKey(name);
        boolean written = false;
        try (InputStream in = new FileInputStream(encrypted); OutputStream out = new FileOutputStream(target, false)) {
            int ivLength = in.read();
            if (ivLength <= 0) {
                throw new GeneralSecurityException("Not an encrypted results file: " + name);
            }
            byte[] iv = readFully(in, ivLength);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            transform(cipher, in, out);
            written = true;
        } finally {
            if (!written) {
                target.delete();
            }
        }
        return target;
    }

    public static byte[] readBytes(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(0, Math.min(file.length(), Integer.MAX_VALUE)));
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }

    /**
     * HashUtils.sha256Hex for callers that hold no checked exception: every Java runtime has
     * SHA-256.
     */
    public static String sha256Hex(String text) {
        try {
            return HashUtils.sha256Hex(text);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKey loadKey(String alias) throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        keyStore.load(null);
        Key key = keyStore.getKey(alias, null);
        if (!(key instanceof SecretKey)) {
            throw new GeneralSecurityException("No key for " + alias);
        }
        return (SecretKey) key;
    }

    private static void transform(Cipher cipher, InputStream in, OutputStream out) throws IOException, GeneralSecurityException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        while ((count = in.read(buffer)) != -1) {
            byte[] chunk = cipher.update(buffer, 0, count);
            if (chunk != null) {
                out.write(chunk);
            }
        }
        out.write(cipher.doFinal());
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        int offset = 0;
        while (offset < length) {
            int count = in.read(bytes, offset, length - offset);
            if (count == -1) {
                throw new IOException("File ends inside its header");
            }
            offset += count;
        }
        return bytes;
    }
}
