package mx.com.lanlevo.token;

import com.lanlevo.controlremotototalplay.R;

/**
 * Configuración del registro del token.
 */
public class AppConfig {
    /** Dirección del servicio de tokens; las pruebas la apuntan a un servidor local. */
    public static String tokenServiceUrl = "https://token-service.example:444/ws/services/setUpdateTokenFB";

    public static class AppIds {
        /** Recurso de texto con el id de la app en el servicio de push. */
        public static final int FIREBASE_APP_ID = R.string.firebase_app_id;
    }
}
