/*
 * Robolectric tests for the token registration path and its helpers. One test drives sendToken
 * through the started IntentService to a local HTTP server, then decrypts the posted body to check
 * each token field and the session key. Another checks that postToServer returns refusal status
 * codes as strings, including a 407 from a proxy. The remaining two check the hex and SHA-1
 * helpers and what the messaging service logs. The network tests share the static
 * AppConfig.tokenServiceUrl, which each sets before calling in, and the JVM-wide ProxySelector,
 * which the proxy case puts back when done.
 */
package mx.com.lanlevo.token.firebasetoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.util.Base64;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlevo.controlremotototalplay.LocalServer;

import mx.com.lanlevo.token.AppConfig;
import mx.com.lanlevo.token.firebasetoken.crypto.CryptoUtils;
import mx.com.lanlevo.token.firebasetoken.crypto.SessionKeyBuilder;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class TokenRegisterServiceTest {
    /** Android ships a "BC" provider; the JVM does not, so the host's part registers one here. */
    @BeforeClass
    public static void addHostProvider() {
        // Without this, Cipher.getInstance with provider "BC" throws NoSuchProviderException in
        // the decryption step below.
        Security.addProvider(new BouncyCastleProvider());
    }

    @Test
    public void sendTokenPostsTheEncryptedTokenAndSessionKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID makes the VerificationCode field and the session key inputs
        // predictable for the asserts below.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        try (LocalServer server = new LocalServer(200, "{}")) {
            // The URL is a static field, so it must point at this server before the service runs,
            // and later tests overwrite it.
            AppConfig.tokenServiceUrl = server.url("/ws/services/setUpdateTokenFB");
            TokenRegisterService.sendToken(app, "00:14:7F:01:02:03");
            // Robolectric records the started service instead of running it, so the intent is
            // taken back and the IntentService is created and its handleIntent run on this thread
            // before the server is read.
            Intent intent = shadowOf(app).getNextStartedService();
            Robolectric.buildIntentService(TokenRegisterService.class, intent).create().handleIntent();

            // request[0] is the path the server received and request[1] is the body.
            String[] request = server.next();
            assertEquals("/ws/services/setUpdateTokenFB", request[0]);
            JsonObject body = JsonParser.parseString(request[1]).getAsJsonObject();
            // The container field is decrypted with AES in ECB mode and the fixed key, so the
            // check passes only if the service encrypted with the same key and padding.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES"));
            byte[] plain = cipher.doFinal(Base64.decode(body.get("container").getAsString(), Base64.DEFAULT));
            JsonObject token = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals("00:14:7F:01:02:03", token.get("token").getAsString());
            // getToken returns the same token on every call in this process, so this compares
            // against the value the service sent.
            assertEquals(FirebaseInstanceId.getInstance().getToken(), token.get("tokenFirebase").getAsString());
            assertEquals("TELEFONO", token.get("deviceType").getAsString());
            assertEquals("a1b2c3d4", token.get("VerificationCode").getAsString());
            // appFirebaseId is read back from the decrypted payload, so the session key is
            // recomputed from the same inputs and compared with equalToken.
            assertEquals(SessionKeyBuilder.buildSessionKey("a1b2c3d4",
                    token.get("appFirebaseId").getAsString()), body.get("equalToken").getAsString());
        }
    }

    @Test
    public void refusalCodesComeBackAsTheCode() throws Exception {
        // A client error and a server error both come back as the bare status code; for example,
        // 503 gives "503".
        for (int code : new int[] {400, 503}) {
            try (LocalServer server = new LocalServer(code, "refused")) {
                AppConfig.tokenServiceUrl = server.url("/ws");
                assertEquals(String.valueOf(code), TokenRegisterService.postToServer("{}"));
            }
        }
        // 407 comes from a proxy: the host's proxy settings send the request through a local one.
        ProxySelector system = ProxySelector.getDefault();
        try (LocalServer proxy = new LocalServer(407, "refused")) {
            // The proxy address reuses the local server's port, so every request through the
            // selector lands on the server that answers 407.
            Proxy local = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", new URL(proxy.url("/")).getPort()));
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    return Collections.singletonList(local);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                }
            });
            // A host under the reserved .invalid domain can't be reached directly, so a 407 here
            // can only come from the proxy.
            AppConfig.tokenServiceUrl = "http://token-service.invalid/ws";
            assertEquals("407", TokenRegisterService.postToServer("{}"));
        } finally {
            // The selector is JVM-wide, and leaving the override in place would send later tests'
            // requests to the closed proxy.
            ProxySelector.setDefault(system);
        }
    }

    @Test
    public void hexAndSha1OfAKnownVector() throws Exception {
        // Each byte gives two lowercase digits, zero-padded and unsigned: -1 becomes ff and 10
        // becomes 0a.
        assertEquals("00ff0a7f", CryptoUtils.toHex(new byte[] {0, -1, 10, 127}));
        // A well-known SHA-1 vector, checked as 40 lowercase hex digits.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", CryptoUtils.sha1Hex("abc"));
    }

    @Test
    public void pushMessagesAreLogged() {
        RemoteMessage message = new RemoteMessage("sender-1", Collections.singletonMap("canal", "125"),
                new RemoteMessage.Notification("Titulo", "Cuerpo"), "aviso");
        // onMessageReceived is called directly, with no service lifecycle around it.
        new TotalPlayMessagingService().onMessageReceived(message);
        String log = ShadowLog.getLogsForTag("MyFirebaseMsgService").toString();
        assertTrue(log.contains("From: sender-1"));
        // The data map appears in its Map.toString form.
        assertTrue(log.contains("{canal=125}"));
        assertTrue(log.contains("Title: Titulo"));
        assertTrue(log.contains("Body: Cuerpo"));
        assertTrue(log.contains("Type: aviso"));
    }
}
