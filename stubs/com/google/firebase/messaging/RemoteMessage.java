/*
 * Stand-in for Firebase Messaging's message (the push service is a host that is not rebuilt), with
 * the members the app calls: getFrom(), getData(), getNotification() (getTitle(), getBody()) and
 * getMessageType(). The constructor lets a message be handed in.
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

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public String getMessageType() {
        return messageType;
    }

    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
