package com.talrafen.restaurant;

import rx.Subscription;

public class SubscriptionUtil {

    /**
     * Unsubscribes each subscription that is set and still subscribed.
     */
    public static void unsubscribe(Subscription... subscriptions) {
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
