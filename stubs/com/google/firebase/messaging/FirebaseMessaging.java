// Stand-in for Firebase Cloud Messaging, which no registry here serves. Not a push service: topic
// subscriptions are kept in memory and the subscription task completes at once.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashSet;
import java.util.Set;

public final class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return new Task<>(true);
    }
}
