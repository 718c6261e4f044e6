/*
 * Tests the push module: device registration and user subscription requests sent to the backend on
 * start, notifications built from incoming messages, and tapped pushes opening their target from
 * MainActivity. Messages enter through MoPushMessagingService or NotificationHelper, and the
 * resulting notifications are read back through the shadow of the notification manager. Backend
 * requests are matched to this test through the device id.
 */
package com.talrafen.restaurant.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.iid.InstanceID;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.talrafen.restaurant.R;
import com.talrafen.restaurant.TestSupport;
import com.talrafen.restaurant.base.UserManager;
import com.talrafen.restaurant.common.Device;
import com.talrafen.restaurant.contacts.ContactsActivity;
import com.talrafen.restaurant.main.MainActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Robolectric's application for the test, together with its notification manager, whose shadow
     * records every posted notification.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    @Test
    public void startRegistersTheDeviceOnceAndSubscribesTheUser() throws Exception {
        String id = Device.getDeviceId(app);
        TestSupport.startMain();
        // The token returned by the instance id must reach both the saved storage and the backend
        // requests.
        String token = InstanceID.getInstance(app).getToken("", "");
        // Saved once the stand-in has answered the registration.
        TestSupport.waitUntil(() -> token.equals(
                PushUtils.getSavedToken(app, GlobalConstants.STORAGE_SERVER_TOKEN_KEY)));
        MoPush.getInstance().init(app); // the next start is a new process
        TestSupport.startMain();
        UserManager.getInstance().getUser().getAuthData().setUserId("7");
        // Setting a user id and then subscribing sends a subscription for this device.
        MoPush.getInstance().subscribeToIndividual();
        TestSupport.waitUntil(() -> !sent(BackendServer.subscriptions, id).isEmpty());

        // Two starts must produce exactly one registration for this device.
        assertEquals(1, sent(BackendServer.devices, id).size());
        JsonObject device = sent(BackendServer.devices, id).get(0);
        assertEquals(app.getString(R.string.app_id), device.get("appId").getAsString());
        assertEquals(token, device.get("token").getAsString());
        JsonObject subscription = sent(BackendServer.subscriptions, id).get(0);
        assertEquals(token, subscription.get("token").getAsString());
        assertFalse(subscription.get("logout").getAsBoolean());
    }

    @Test
    public void eachPushIsShownAsNotificationThatOpensMainWithItsOwnTarget() {
        MoPushMessagingService service = Robolectric.setupService(MoPushMessagingService.class);
        // Two messages with different targets must give two notifications, each keeping its own
        // target in its tap intent.
        service.onMessageReceived(new RemoteMessage.Builder("to").addData("title", "Happy hour")
                .addData("text", "Two for one until 8pm").addData("target", "restaurantLocations").build());
        service.onMessageReceived(new RemoteMessage.Builder("to")
                .addData("title", "New menu").addData("text", "Soup").addData("target", "promo").build());

        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(2, shown.size());
        Map<String, String> targets = new HashMap<>();
        for (Notification notification : shown) {
            // The intent saved in each content PendingIntent is the one a tap would start.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
            // Keying by "title / text" checks each target against its own message, whatever order
            // the notifications come in.
            targets.put(String.join(" / ", texts(notification)), tap.getStringExtra("target"));
        }
        assertEquals("restaurantLocations", targets.get("Happy hour / Two for one until 8pm"));
        assertEquals("promo", targets.get("New menu / Soup"));
    }

    @Test
    public void tappedPushOpensItsTargetOnceLoadedAndWhileRunning() throws Exception {
        BackendServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Pushes arrive as MainActivity intents carrying the target extra, and the first one opens
        // Contacts only after loading has ended.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, push("contacts")).setup();
        ShadowActivity shadow = shadowOf(main.get());
        TestSupport.waitUntil(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(ContactsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // While the activity is running, a new push is handled at once: clicktocall dials the
        // fast-call number and an unknown target starts nothing.
        main.newIntent(push("clicktocall"));
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+380441234567", dial.getDataString());
        main.newIntent(push("unknown"));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void unknownTargetFallsBackToTheMainEntryAndNoEntryGivesNull() {
        TargetActivity targets = new TargetActivity();
        // Before any map is set, a lookup returns null.
        assertNull(targets.getActivityClass("contacts"));
        targets.setTargetActivityMap(Collections.singletonMap("contacts", "x"), MainActivity.class.getName());
        // A key missing from the map, here "unknown", resolves to the main class given along with
        // the map.
        assertEquals(MainActivity.class, targets.getActivityClass("unknown"));
    }

    @Test
    public void titleAndTextFromDataElseFromNotificationPartElseAppName() {
        // A data title and text are used together; with the data text missing, both title and body
        // come from the notification part even though a data title is given; with no data title
        // and no notification part, the app name becomes the title.
        assertArrayEquals(new String[]{"T", "X"}, shown("T", "X", true));
        assertArrayEquals(new String[]{"NT", "NB"}, shown("T", null, true));
        assertArrayEquals(new String[]{app.getString(R.string.app_name), "X"}, shown(null, "X", false));
    }

    private String[] shown(String title, String text, boolean notificationPart) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("text", text);
        if (notificationPart) {
            // These keys give the RemoteMessage a notification part titled NT with the body NB.
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", "NT");
            bundle.putString("gcm.n.body", "NB");
        }
        // Clears earlier notifications so that index 0 is the one just sent.
        manager.cancelAll();
        new NotificationHelper().sendNotification(new RemoteMessage(bundle), app);
        return texts(shadowOf(manager).getAllNotifications().get(0));
    }

    /**
     * String.valueOf turns a missing extra into the text "null" instead of throwing.
     */
    private static String[] texts(Notification notification) {
        return new String[]{String.valueOf(notification.extras.get(Notification.EXTRA_TITLE)),
                String.valueOf(notification.extras.get(Notification.EXTRA_TEXT))};
    }

    private Intent push(String target) {
        return new Intent(app, MainActivity.class).putExtra(GlobalConstants.PUSH_TARGET_KEY, target);
    }

    // Requests of this test's device only: other tests' starts also register theirs.
    private static List<JsonObject> sent(List<JsonObject> requests, String deviceId) {
        // Keeps only the requests whose deviceId equals the given id, in their recorded order.
        return requests.stream().filter(r -> deviceId.equals(r.get("deviceId").getAsString()))
                .collect(Collectors.toList());
    }
}
