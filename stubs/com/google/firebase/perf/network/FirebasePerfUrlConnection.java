/*
 * Stand-in for Firebase Performance's URLConnection instrumentation (a hosted service, not
 * rebuilt): hands the real connection on unchanged.
 */
package com.google.firebase.perf.network;

import java.net.URLConnection;

public class FirebasePerfUrlConnection {
    public static Object instrument(URLConnection connection) {
        return connection;
    }
}
