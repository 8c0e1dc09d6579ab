/*
 * Background service that builds a token registration record, encrypts it and posts it to the
 * token server. sendToken and sendTokenWithType put the token and device type into an intent and
 * start the service. onHandleIntent handles queued intents one at a time on the IntentService
 * worker thread. It fills SetUpdateToken with the app id, model, type, token, timestamp, Firebase
 * instance token and Android ID, then serializes it with Gson and encrypts it with CryptoUtils. It
 * adds a session key from SessionKeyBuilder and passes the wrapped JSON to postToServer, whose
 * reply is only logged.
 */
package mx.com.lanlevo.token.firebasetoken;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import mx.com.lanlevo.token.AppConfig;
import mx.com.lanlevo.token.firebasetoken.crypto.CryptoUtils;
import mx.com.lanlevo.token.firebasetoken.crypto.SessionKeyBuilder;
import mx.com.lanlevo.token.firebasetoken.model.ServiceRequest;
import mx.com.lanlevo.token.firebasetoken.model.SetUpdateToken;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * An {@link IntentService} that registers the device token with the server
 * on a separate handler thread.
 */
public class TokenRegisterService extends IntentService {
    /**
     * Action and extra keys shared by the starter methods and onHandleIntent; both sides must use
     * the same strings for the extras to be read back.
     */
    private static final String ACTION_SEND_TOKEN = "fbtoken.lanlevo.com.mx.firebasetoken.action.SEND_TOKEN";

    private static final String EXTRA_TOKEN = "fbtoken.lanlevo.com.mx.firebasetoken.extra.TOKEN";
    private static final String EXTRA_TYPE = "fbtoken.lanlevo.com.mx.firebasetoken.extra.TYPE";

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    public TokenRegisterService() {
        super("TokenRegisterService");
    }

    /**
     * Starts this service to send the given token. If the service is already
     * performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void sendToken(Context context, String token) {
        // Uses "TELEFONO" as the device type.
        sendTokenWithType(context, token, "TELEFONO");
    }

    public static void sendTokenWithType(Context context, String token, String type){
        Intent intent = new Intent(context, TokenRegisterService.class);
        intent.setAction(ACTION_SEND_TOKEN);
        intent.putExtra(EXTRA_TOKEN, token);
        intent.putExtra(EXTRA_TYPE, type);
        // onHandleIntent reads the extras without checking the action.
        context.startService(intent);
    }

    // Returns the response body, the status code for 400/407/503, or the error (never null)
    static String postToServer(String encryptedKey){

        try{

            // A new client is built per call, with one-minute connect, write and read timeouts.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                  .build();

            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, encryptedKey);

            Request request = new Request.Builder()
                       .url(AppConfig.tokenServiceUrl)
                       .post(body)
                       .build();

            // Synchronous call made through the Firebase Performance wrapper so the request is
            // recorded; it blocks the worker thread until the reply or a timeout.
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            int responseCode = response.code();
            // Only these three statuses come back as the bare code, such as "503". Every other
            // status, error or not, falls through and has its body read.
            if(responseCode == 407 || responseCode == 503 || responseCode == 400) {
                response.close();
                return String.valueOf(responseCode);
            }

            InputStream in = response.body().byteStream();
            // Each line is re-joined with "\n", so a non-empty body always ends with a newline.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null)
            {
                sb.append(line + "\n");
            }
            in.close();

            return sb.toString();


        }catch (Exception e){
            // Any failure, including a timeout, is returned as the exception's text instead of
            // being thrown.
            e.printStackTrace();
            return e.toString();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String token = intent.getStringExtra(EXTRA_TOKEN);
            final String deviceType = intent.getStringExtra(EXTRA_TYPE);

            SetUpdateToken setUpdateToken = new SetUpdateToken();
            setUpdateToken.appFirebaseId = getString(AppConfig.AppIds.FIREBASE_APP_ID);
            setUpdateToken.deviceModel = "ANDROID";
            setUpdateToken.deviceType = deviceType;
            setUpdateToken.token = token;
            // Day-month-year with 24-hour time, in the device's default time zone.
            setUpdateToken.lastSession = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                    .format(new Date());
            setUpdateToken.tokenFirebase = FirebaseInstanceId.getInstance().getToken();

            // Without a Firebase instance token nothing is sent; the instance ID is deleted
            // instead.
            if(setUpdateToken.tokenFirebase == null) {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else {
                // The Android ID goes into the encrypted record and also into the session key
                // below, so both carry the same value.
                setUpdateToken.verificationCode = Settings.Secure.getString(this.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                String setUpdateTokenJson = new Gson().toJson(setUpdateToken);

                ServiceRequest serviceRequest = new ServiceRequest();
                serviceRequest.container = CryptoUtils.encrypt(setUpdateTokenJson);
                if (serviceRequest.container == null) {
                    return; // not encrypted: nothing is sent
                }
                // Built from the same verification code and app id that are inside the encrypted
                // record.
                serviceRequest.equalToken = SessionKeyBuilder.buildSessionKey(
                        setUpdateToken.verificationCode,
                        setUpdateToken.appFirebaseId);

                String requestJson = new Gson().toJson(serviceRequest);

                String s = postToServer(requestJson);
                Log.v("response", s);
            }
        }
    }


}
