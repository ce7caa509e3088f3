// Stand-in for Firebase's RemoteMessage (see FirebaseMessaging): a data message, carrying its data map.
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {

    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return null;
    }

    public static class Notification {
        public String getBody() {
            return null;
        }
    }
}
