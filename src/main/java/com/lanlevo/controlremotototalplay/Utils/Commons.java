package com.lanlevo.controlremotototalplay.Utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.lanlevo.controlremotototalplay.network.UrlBuilder;
import com.lanlevo.controlremotototalplay.network.UrlSenderTask;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utilidades comunes: vibración, repetición de teclas mientras se mantiene un botón y la marca de
 * tiempo de la consulta de canales.
 */
public class Commons {
    /** Espera antes de la primera repetición, en milisegundos. */
    private static final long REPEAT_DELAY = 500;
    /** Intervalo entre repeticiones, en milisegundos. */
    private static final long REPEAT_INTERVAL = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UrlBuilder urlBuilder = new UrlBuilder();
    private Runnable repeatTask;

    /**
     * Vibración corta al pulsar un botón.
     */
    public void vibrate2(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(40);
        }
    }

    /**
     * Repite la tecla "chUp", "chDown", "volUp" o "volDown" hacia el decodificador vinculado hasta
     * stopRepeat, con las mismas URL que los clics de los botones.
     */
    public void startRepeat(Context context, final String key) {
        stopRepeat();
        final Application application = (Application) context.getApplicationContext();
        final DevicePrefs prefs = new DevicePrefs(context);
        repeatTask = new Runnable() {
            @Override
            public void run() {
                String ip = prefs.getLinkedIp();
                String url;
                switch (key) {
                    case "chUp":
                        url = urlBuilder.channelUpUrl(ip);
                        break;
                    case "chDown":
                        url = urlBuilder.channelDownUrl(ip);
                        break;
                    case "volUp":
                        url = urlBuilder.volumeUpUrl(ip);
                        break;
                    case "volDown":
                        url = urlBuilder.volumeDownUrl(ip);
                        break;
                    default:
                        return;
                }
                UrlSenderTask.enqueue(url, application);
                handler.postDelayed(this, REPEAT_INTERVAL);
            }
        };
        handler.postDelayed(repeatTask, REPEAT_DELAY);
    }

    public void stopRepeat() {
        if (repeatTask != null) {
            handler.removeCallbacks(repeatTask);
            repeatTask = null;
        }
    }

    /**
     * Hora actual para la consulta de canales, sin '-' (la consulta se separa en ese carácter).
     */
    public String getTimestamp() {
        return new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
    }
}
