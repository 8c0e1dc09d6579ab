/*
 * Encryption and hashing helpers for the token request. encrypt runs AES through the "BC" provider
 * with a fixed key string and Base64-encodes the result. sha1Hex hashes UTF-8 text with SHA-1, and
 * toHex turns the 20 digest bytes into 40 lowercase hex characters.
 */
package mx.com.lanlevo.token.firebasetoken.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    public static String encrypt(String packet) {
        return encryptWithKey("AES_KEY_16_BYTES", packet);
    }

    // Base64 of the encrypted packet, or null when it can't be encrypted
    public static String encryptWithKey(String aesKey, String packet){

        // Key bytes come from the platform default charset. AES takes 16, 24 or 32 bytes, so any
        // other length makes init throw; that is caught below and yields null.
        SecretKeySpec sks = new SecretKeySpec(aesKey.getBytes(), "AES/ECB/PKCS7Padding");

        try {
            // Create cipher
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
            cipher.init(Cipher.ENCRYPT_MODE, sks);
            byte[] encrypted = cipher.doFinal(packet.getBytes());

            // Base64.DEFAULT wraps lines and ends with a newline, so the returned string contains
            // line breaks.
            return new String(Base64.encode(encrypted, Base64.DEFAULT), "UTF8");
        }catch(GeneralSecurityException | UnsupportedEncodingException e){
            e.printStackTrace();
        }

        return null;
    }

    public static String sha1Hex(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {

        MessageDigest md = MessageDigest.getInstance("SHA-1");
        byte[] textBytes = text.getBytes("UTF-8");
        md.update(textBytes, 0, textBytes.length);
        byte[] sha1hash = md.digest();
        return toHex(sha1hash);
    }

    // Lowercase hex, high nibble first
    public static String toHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder();
        for (byte b : buffer) {
            for (int i = 0; i < 2; i++) {
                // Example for byte 0x3C: i=0 shifts by 4 to get 3, giving '3'; i=1 shifts by 0 to
                // get 12, giving 'c'. The mask drops the sign bits that a negative byte carries
                // once widened.
                int halfByte = (b >>> (1 - i) * 4) & 0x0F;
                char c = (halfByte >= 0 && halfByte <= 9) ? (char) ('0' + halfByte) : (char) ('a' + (halfByte - 10));
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
