/*
 * Stand-in for Firebase's FirebaseMessaging: no version with FirebaseInstanceIdService is served,
 * and push needs Google's servers. Topic subscriptions are kept in a set.
 */
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging
{
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private final Set<String> subscribedTopics = new HashSet<String>();

    private FirebaseMessaging()
    {
    }

    public static FirebaseMessaging getInstance()
    {
        return instance;
    }

    public synchronized void subscribeToTopic(String topic)
    {
        subscribedTopics.add(topic);
    }

    public synchronized void unsubscribeFromTopic(String topic)
    {
        subscribedTopics.remove(topic);
    }

    /** The topics subscribed to now (read by tests; the set itself, so a test may clear it). */
    public synchronized Set<String> getSubscribedTopics()
    {
        return subscribedTopics;
    }
}
