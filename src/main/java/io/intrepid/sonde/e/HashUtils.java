package io.intrepid.sonde.e;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of text, as lower-case hex. The text is hashed as UTF-8 bytes and is not normalised
 * here, so callers lower-case e-mail addresses first.
 */
public final class HashUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private HashUtils() {
    }

    public static String sha256Hex(String text) throws NoSuchAlgorithmException {
        return digestHex("SHA-256", text);
    }

    public static String md5Hex(String text) throws NoSuchAlgorithmException {
        return digestHex("MD5", text);
    }

    static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    private static String digestHex(String algorithm, String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
    }
}
