package com.talrafen.restaurant.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Shows received pushes as notifications and passes new Firebase tokens on to the Token.
 */
public class MoPushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        new NotificationHelper().sendNotification(message, this);
    }

    /**
     * Runs on a worker thread.
     */
    @Override
    public void onNewToken(String token) {
        Token tokens = MoPush.getInstance().getToken();
        if (tokens != null)
            tokens.setFirebaseTokenString(token, this);
        else // the Token reads the saved one when it is made
            PushUtils.saveToken(this, GlobalConstants.STORAGE_FIREBASE_TOKEN_KEY, token);
    }
}
