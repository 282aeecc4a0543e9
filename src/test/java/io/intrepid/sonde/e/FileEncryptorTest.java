/*
 * Round-trips files through FileEncryptor in the app's files directory: encryptFile turns a
 * name.type.un file into name.type.enc, and decryptFile turns it back. Decryption needs a key
 * looked up by the encrypted file's name and unchanged stored bytes; when either fails it throws
 * GeneralSecurityException and leaves no .un file behind. The hash helpers are pinned to lowercase
 * hex.
 */
package io.intrepid.sonde.e;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import io.intrepid.sonde.util.KeyStoreHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileEncryptorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void encryptedResultsFileDecryptsToTheSameBytes() throws Exception {
        // A non-constant pattern, (i * 31 + 7) cut to a byte, so plaintext and stored bytes can be
        // told apart.
        byte[] recording = new byte[20000];
        for (int i = 0; i < recording.length; i++) {
            recording[i] = (byte) (i * 31 + 7);
        }
        File plain = write("3f2a9c.wav.un", recording);

        File encrypted = FileEncryptor.encryptFile(context, plain, "wav");

        assertEquals("3f2a9c.wav.enc", encrypted.getName());
        byte[] stored = FileEncryptor.readBytes(encrypted);
        // The stored file is the input plus 29 bytes: one leading byte, 12 bytes before the body
        // and 16 after it, so 20000 bytes become 20029; bytes 13 to 20012 hold the body, which
        // must not equal the recording.
        assertEquals(1 + 12 + recording.length + 16, stored.length);
        assertFalse(Arrays.equals(recording, Arrays.copyOfRange(stored, 13, 13 + recording.length)));

        // The plain file is removed first, so the decrypted copy can only come from the .enc file.
        assertTrue(plain.delete());
        File decrypted = FileEncryptor.decryptFile(context, encrypted);

        assertEquals("3f2a9c.wav.un", decrypted.getName());
        assertArrayEquals(recording, FileEncryptor.readBytes(decrypted));
    }

    @Test
    public void fileCannotBeReadOnceItsKeyIsDeleted() throws Exception {
        File plain = write("77aa.meta.un", "{\"a\":1}".getBytes(StandardCharsets.UTF_8));
        File encrypted = FileEncryptor.encryptFile(context, plain, "meta");
        assertTrue(plain.delete());

        // The key is addressed by the encrypted file's name, so deleting it leaves just that file
        // unreadable.
        new KeyStoreHelper(context, encrypted.getName()).deleteKey();

        try {
            FileEncryptor.decryptFile(context, encrypted);
            fail("decrypted without its key");
        } catch (GeneralSecurityException expected) {
            assertFalse(new File(encrypted.getParentFile(), "77aa.meta.un").exists());
        }
    }

    @Test
    public void changedFileIsRefused() throws Exception {
        File plain = write("5b.answers.un", "answers".getBytes(StandardCharsets.UTF_8));
        File encrypted = FileEncryptor.encryptFile(context, plain, "answers");
        assertTrue(plain.delete());
        byte[] stored = FileEncryptor.readBytes(encrypted);
        // Flipping the lowest bit of the last byte is enough to make decryption fail; the file is
        // rewritten under the same name.
        stored[stored.length - 1] ^= 1;
        write(encrypted.getName(), stored);

        try {
            FileEncryptor.decryptFile(context, encrypted);
            fail("accepted a changed file");
        } catch (GeneralSecurityException expected) {
            assertFalse(new File(encrypted.getParentFile(), "5b.answers.un").exists());
        }
    }

    @Test
    public void sha256HexIsTheLowerCaseDigest() throws Exception {
        // Pins FileEncryptor.sha256Hex to a fixed lowercase 64-character digest and to
        // HashUtils.sha256Hex; md5Hex gives 32 lowercase characters.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", FileEncryptor.sha256Hex("abc"));
        assertEquals(HashUtils.sha256Hex("a@b.org"), FileEncryptor.sha256Hex("a@b.org"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.md5Hex("abc"));
    }

    private File write(String name, byte[] bytes) throws Exception {
        File file = new File(context.getFilesDir(), name);
        // try-with-resources closes the stream before the file is handed to the encryptor.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }
}
