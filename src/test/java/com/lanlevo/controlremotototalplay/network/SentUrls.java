package com.lanlevo.controlremotototalplay.network;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds UrlSenderTask's background work, so that a test reads the URLs handed to it, in order.
 */
public final class SentUrls {
    private SentUrls() {
    }

    public static void hold() {
        UrlSenderTask.instance = null;
        ShadowPausedAsyncTask.overrideExecutor(command -> { });
    }

    public static List<String> queued() {
        return UrlSenderTask.instance == null ? new ArrayList<>() : new ArrayList<>(UrlSenderTask.instance.pendingUrls);
    }
}
