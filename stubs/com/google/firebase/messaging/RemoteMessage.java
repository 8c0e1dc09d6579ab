/*
 * Stand-in for Firebase Messaging's message (the push service is a host that is not rebuilt), with
 * the members the app calls: a() sender, getData(), getNotification() (a() title, b() body) and
 * c() message type. The constructor lets a message be handed in.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;
    private final String messageType;

    public RemoteMessage(String from, Map<String, String> data, Notification notification, String messageType) {
        this.from = from;
        this.data = data;
        this.notification = notification;
        this.messageType = messageType;
    }

    public String a() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public String c() {
        return messageType;
    }

    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String a() {
            return title;
        }

        public String b() {
            return body;
        }
    }
}
