package cn.sollarix.iermulib;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptAES {

    /**
     * AES (ECB, PKCS5 padding) of the text's UTF-8 bytes, in Base64. The key's UTF-8 bytes are
     * padded with zeros to the next AES key size (16, 24 or 32 bytes) and cut at 32.
     */
    public static String encrypt(String key, String plain) {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        // Example: a 5-byte key is padded to 16 bytes, a 20-byte key to 24, and a 40-byte key is
        // cut to its first 32.
        int size = keyBytes.length <= 16 ? 16 : keyBytes.length <= 24 ? 24 : 32;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(keyBytes, size), "AES"));
            // NO_WRAP keeps the Base64 on one line, with no trailing newline.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Rethrown unchecked, so callers need no catch and still see the cause.
            throw new IllegalStateException(e);
        }
    }
}
