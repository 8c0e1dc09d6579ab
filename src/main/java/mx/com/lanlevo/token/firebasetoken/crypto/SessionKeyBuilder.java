/*
 * Derives the session key sent beside the encrypted token record by hashing a concatenated string
 * through CryptoUtils.sha1Hex. The date is part of the input, so the same codes give a new key
 * each day at midnight GMT.
 */
package mx.com.lanlevo.token.firebasetoken.crypto;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SessionKeyBuilder {

    // SHA-1 of verification code, app id, current GMT date and the shared key
    public static String buildSessionKey(String verificationCode, String appId){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd:MM:yyyy");
        // GMT keeps the date part independent of the device time zone.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        String currentTime = simpleDateFormat.format(new Date());
        Log.v("Date", currentTime);

        String sessionKey = verificationCode + appId + currentTime + "AES_KEY_16_BYTES";
        String encryptedString = null;

        try {
            encryptedString = CryptoUtils.sha1Hex(sessionKey);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 40 lowercase hex characters, or null when hashing failed.
        return encryptedString;
    }
}
