/*
 * Sends queued HTTP requests to the decoder one at a time on a background thread, and opens
 * VinculacionInvalidaActivity when sending fails in certain ways. enqueue either appends a URL to
 * the task that is still running or starts a new task. The static instance, its pendingUrls queue
 * and the running flag are shared between the caller's thread and doInBackground, with lock
 * guarding access to the queue. doInBackground drains the queue through sendRequests, and
 * onPostExecute passes the resulting Boolean to openInvalidActivity.
 */
package com.lanlevo.controlremotototalplay.network;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lanlevo.controlremotototalplay.Activity.VinculacionInvalidaActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.LinkedList;

public class UrlSenderTask extends AsyncTask {

    LinkedList<String> pendingUrls = new LinkedList<>();

    /**
     * Set by onPreExecute, which execute runs before returning. Cleared when the queue empties or
     * on URL, protocol or connection failures. enqueue reads it to choose between appending and
     * starting a new task.
     */
    private boolean running = false;

    Application application;

    static UrlSenderTask instance;

    static Object lock = new Object();

    @Override
    public Object doInBackground(Object[] voids) {
        return sendRequests((Void[]) voids);
    }

    @Override
    protected void onPostExecute(Object result) {
        openInvalidActivity((Boolean) result);
    }

    private UrlSenderTask(Application application) {
        this.application = application;
    }

    public static void enqueue(String url, Application application) {
        // A URL appended while running is true is taken by a later pass of the loop in
        // sendRequests. Once the loop has found the queue empty, running is false, so the next
        // call starts a fresh task.
        if (instance != null && instance.running) {
            synchronized (lock) {
                instance.pendingUrls.add(url);
            }
        } else {
            instance = new UrlSenderTask(application);
            instance.pendingUrls.add(url);
            instance.execute(new Void[0]);
        }
    }

    @Override
    protected void onPreExecute() {
        running = true;
    }

    public Boolean sendRequests(Void... voids) {
        Boolean errorValue = false;

        HttpURLConnection httpcon = null;
        // The queue is processed until it is empty or a request fails
        try {
            do {
                if (pendingUrls.isEmpty()) {
                    running = false;
                    return true;
                }
                URL url;
                synchronized (lock) {
                    url = new URL(pendingUrls.remove());
                }
                httpcon = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                // getInputStream sends the request; an error status or network failure throws an
                // IOException subclass, handled below, which ends the loop and leaves the rest of
                // the queue unsent.
                BufferedReader in = new BufferedReader(new InputStreamReader(httpcon.getInputStream()));
                StringBuffer stringBuffer = new StringBuffer();
                String inputLine = null;
                while ((inputLine = in.readLine()) != null) {
                    stringBuffer.append(inputLine);
                }
                in.close();

                httpcon.getResponseCode();

            } while (true);
        } catch (MalformedURLException e) {
            running = false;
            e.printStackTrace();
        } catch (ProtocolException e) {
            running = false;
            e.printStackTrace();
        } catch (IOException e) {

            // Classes are matched by exact name, so subclasses fall through. For example, a
            // SocketTimeoutException matches neither list, leaves errorValue false, and so opens
            // VinculacionInvalidaActivity.
            if (e.getClass().toString().equals("class java.net.ConnectException") ||
                    e.getClass().toString().equals("class java.net.SocketException") ||
                    e.getClass().toString().equals("class java.net.UnknownHostException")) {
                running = false;
                errorValue = false;
            } else if (e.getClass().toString().equals("class java.io.EOFException") ||
                    e.getClass().toString().equals("class java.io.IOException") ||
                    e.getClass().toString().equals("class java.io.FileNotFoundException")) {
                // True suppresses the activity, the same result as draining the queue.
                errorValue = true;
            }
        } finally {
            if (httpcon != null) {
                httpcon.disconnect();
            }
        }
        return errorValue;
    }

    protected void openInvalidActivity(Boolean result) {
        if (!result && application != null) {
            Intent intent = new Intent(application, VinculacionInvalidaActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from the Application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
    }


}
