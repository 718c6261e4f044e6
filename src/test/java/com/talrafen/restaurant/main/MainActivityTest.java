/*
 * Robolectric tests of the main screen: loading the module list from the backend into a menu and a
 * drawer, the offline, failed-load and expired-token paths, the splash dialog's lifetime, and the
 * screens that the menu, the drawer and the fast-call button open. Most tests start with
 * TestSupport.startMain() and then read the static state the load leaves behind: ModuleContainer's
 * modules, UserManager's user and the app email. Tests that need a fresh load first clear
 * ModuleContainer and wait for it to fill again, which is how they tell that the load has ended.
 * The private helpers at the end find a module by its program name and read the menu's grid of
 * buttons.
 */
package com.talrafen.restaurant.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.RestaurantApplication;
import com.talrafen.restaurant.TestSupport;
import com.talrafen.restaurant.auth.AuthActivity;
import com.talrafen.restaurant.base.UserManager;
import com.talrafen.restaurant.contacts.ContactsActivity;
import com.talrafen.restaurant.info.InfoActivity;
import com.talrafen.restaurant.loyalty.screen_main_loyalty.view.LoyaltyModuleActivity;
import com.talrafen.restaurant.splash.SplashScreenDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheMenuOfTheLoadedModules() throws Exception {
        MainActivity activity = TestSupport.startMain();

        // Sorted by SortOrder, rows of three; registration, loyaltysystem, unknown and hidden
        // modules left out of the menu, but not out of the drawer.
        assertEquals(Arrays.asList(Arrays.asList("Menu", "Call us", "Promotions"),
                Arrays.asList("Contacts", "Book a table", "Our restaurants"),
                Arrays.asList("About us")), menu(activity));
        // The container holds all nine loaded modules, against seven buttons in the menu.
        assertEquals(9, ModuleContainer.getModules().size());
        // The load also fills the user and app settings: an anonymous token, the app email, the
        // fast-call number, and the registration fields saved to the "mo_reg_xml" preferences.
        assertEquals("anonymous", UserManager.getInstance().getUser().getAuthData().getUserToken());
        assertEquals("orders@restaurant.example", RestaurantApplication.getAppEmail());
        assertEquals("+380 44 123 4567", UserManager.getInstance().getUser().getFastCallNumber());
        assertTrue(activity.getSharedPreferences("mo_reg_xml", Context.MODE_PRIVATE)
                .getString("reg_fields", "").contains("isRegistrationOptional"));
    }

    @Test
    public void offlineShowsOnlyTheNetworkError() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, MainActivity skips its normal layout.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNull(activity.findViewById(R.id.drawer_layout));
        // The error text is the first child of the content view and takes the place of the drawer
        // layout.
        TextView error = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.net_error), error.getText().toString());
        // No splash dialog is shown while offline.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(SplashScreenDialog.TAG));
    }

    @Test
    public void anInvalidTokenAsksForAuthorizationThenReloadsOrFinishes() throws Exception {
        // A first normal start loads the data; the token is then replaced with "expired" and the
        // modules are cleared, so the next activity loads again using that token.
        TestSupport.startMain();
        UserManager.getInstance().getUser().getAuthData().setUserToken("expired");
        ModuleContainer.setModules(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The auth screen is started for a result asynchronously, once the load meets the expired
        // token.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        Intent auth = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("authorize", auth.getStringExtra("what_for"));
        // Restoring the valid token and clearing the modules again lets the reload after the
        // result show up as the modules becoming non-null.
        UserManager.getInstance().getUser().getAuthData().setUserToken("anonymous");
        ModuleContainer.setModules(null);
        // Result code 201 is followed by a reload of the modules, while 500 leaves the activity
        // finishing.
        shadowOf(activity).receiveResult(auth, 201, null);
        TestSupport.waitUntil(() -> ModuleContainer.getModules() != null);
        shadowOf(activity).receiveResult(auth, 500, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheErrorWithoutOpeningThePushTarget() throws Exception {
        BackendServer.start();
        Path modules = Paths.get("stubs", "data", "modules.json");
        Path aside = Paths.get("target", "modules.json");
        // Moving the modules file out of stubs/data makes the module load fail; REPLACE_EXISTING
        // overwrites any copy already in target.
        Files.move(modules, aside, StandardCopyOption.REPLACE_EXISTING);
        try {
            // The push target "contacts" would be opened after a successful load, but here it must
            // not be.
            Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("target", "contacts");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, push).setup().get();
            // The error appears as a platform fragment tagged "no_net", and the splash must still
            // be dismissed afterwards.
            TestSupport.waitUntil(() -> activity.getFragmentManager().findFragmentByTag("no_net") != null);
            TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(SplashScreenDialog.TAG) == null);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_container).getVisibility());
        } finally {
            // Runs even when an assertion fails, so later tests can load modules normally.
            Files.move(aside, modules);
        }
    }

    /** Starts MainActivity and lets its loads end well within the splash's minimum time. */
    private static ActivityController<MainActivity> loadedBehindTheSplash() throws Exception {
        BackendServer.start();
        ModuleContainer.setModules(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The modules becoming non-null marks the end of the load.
        TestSupport.waitUntil(() -> ModuleContainer.getModules() != null);
        // Fifteen rounds of running the main looper and then sleeping 20 ms give the load's
        // main-thread callbacks about 300 ms of real time to be posted and run.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return controller;
    }

    @Test
    public void leavingWhileTheSplashWaitsOutItsTimeEndsQuietly() throws Exception {
        // Left for another app: the splash still goes once its time is up.
        ActivityController<MainActivity> left = loadedBehindTheSplash();
        // State is saved before stopping, as when the user switches apps, and the splash must
        // still be removed afterwards.
        left.pause().saveInstanceState(new Bundle()).stop();
        // Advancing the main looper's clock by three seconds lets the splash's timer run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(left.get().getSupportFragmentManager().findFragmentByTag(SplashScreenDialog.TAG));

        // Closed with back.
        ActivityController<MainActivity> closed = loadedBehindTheSplash();
        SplashScreenDialog splash = (SplashScreenDialog) closed.get().getSupportFragmentManager()
                .findFragmentByTag(SplashScreenDialog.TAG);
        // Pressing back on the splash dialog and then destroying the screen must leave the
        // activity finishing once the timer has run out.
        splash.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        closed.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(closed.get().isFinishing());
    }

    @Test
    public void answersArrivingAfterTheScreenClosedAreDropped() throws Exception {
        BackendServer.start();
        ModuleContainer.setModules(null);
        // Collects main-thread work instead of running it, so the test decides when backend
        // answers are delivered.
        Queue<Runnable> held = new ConcurrentLinkedQueue<>();
        RxAndroidPlugins.getInstance().reset();
        // The hook replaces the main-thread scheduler with one whose executor only adds tasks to
        // held.
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.from(held::add);
            }
        });
        // Resets AndroidSchedulers so that it picks up the hook instead of a main-thread scheduler
        // it cached earlier.
        AndroidSchedulers.reset();
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            TestSupport.waitUntil(() -> !held.isEmpty());
            // Gives the remaining backend answers time to be queued as well.
            Thread.sleep(300);
            controller.pause().stop().destroy();
            // The held tasks run only after destroy, so every answer reaches a closed screen; the
            // loop polls until the queue is empty, so tasks added by earlier tasks also run.
            while (!held.isEmpty()) {
                held.poll().run();
            }
            // The dropped answers must leave the module container unset.
            assertNull(ModuleContainer.getModules());
        } finally {
            // Restores the normal schedulers for later tests even if this test fails.
            RxAndroidPlugins.getInstance().reset();
            AndroidSchedulers.reset();
        }
    }

    @Test
    public void menuButtonsAndDrawerOpenModuleScreens() throws Exception {
        MainActivity activity = TestSupport.startMain();
        button(activity, "Contacts").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), intent.getComponent().getClassName());

        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
        assertEquals("Contacts", ((TextView) contacts.findViewById(R.id.toolbar_title)).getText().toString());
        ListView addresses = contacts.findViewById(R.id.address_list);
        // The adapter is set asynchronously, so items are read only after it appears; position 1
        // holds the second address.
        TestSupport.waitUntil(() -> addresses.getAdapter() != null);
        assertEquals("5 Park Avenue", addresses.getAdapter().getItem(1));

        // The drawer opens the module and closes the module screen it leaves.
        contacts.onNavMenuItemClick(addresses, module("info"));
        assertEquals(InfoActivity.class.getName(), shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
        // The contacts screen finishes asynchronously after it starts the next screen.
        TestSupport.waitUntil(contacts::isFinishing);
    }

    @Test
    public void loyaltyOpensOnlyForAuthorizedUsers() throws Exception {
        MainActivity activity = TestSupport.startMain();
        // Before a user id is set, the loyalty item shows a dialog and starts nothing.
        activity.onNavMenuItemClick(activity.findViewById(R.id.menu_root), module("loyaltysystem"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With user id "7" set, the same click starts the loyalty screen.
        UserManager.getInstance().getUser().getAuthData().setUserId("7");
        activity.onNavMenuItemClick(activity.findViewById(R.id.menu_root), module("loyaltysystem"));
        assertEquals(LoyaltyModuleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clickToCallDialsTheModulesNumber() throws Exception {
        MainActivity activity = TestSupport.startMain();
        // With CALL_PHONE granted, the click goes on to dial.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        button(activity, "Call us").performClick();

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The spaces in "+380 44 123 4567" are dropped to form the tel: URI.
        assertEquals("tel:+380441234567", dial.getDataString());
    }

    @Test
    public void aNumberOfAWrongFormatIsNotDialled() throws Exception {
        MainActivity activity = TestSupport.startMain();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // "12-34" becomes the fast-call number, and the permission callback is then called
        // directly with request code 101 and empty arrays; the number must be rejected with a
        // format toast and nothing started.
        UserManager.getInstance().getUser().setFastCallNumber("12-34");
        activity.onRequestPermissionsResult(101, new String[0], new int[0]);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.fast_call_number_format_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Finds the module with the given program name in the loaded container, or throws an
     * AssertionError naming it, which fails the calling test.
     */
    private static ModuleResources module(String programName) {
        for (ModuleResources module : ModuleContainer.getModules()) {
            if (programName.equals(module.getProgramName())) {
                return module;
            }
        }
        throw new AssertionError(programName);
    }

    /**
     * Scans the menu rows for the button whose btn_label text equals label and returns the whole
     * button view rather than its label; throws an AssertionError if there is none.
     */
    private static View button(MainActivity activity, String label) {
        ViewGroup menu = activity.findViewById(R.id.menu_root);
        for (int row = 0; row < menu.getChildCount(); row++) {
            ViewGroup buttons = (ViewGroup) menu.getChildAt(row);
            for (int i = 0; i < buttons.getChildCount(); i++) {
                if (label.equals(((TextView) buttons.getChildAt(i).findViewById(R.id.btn_label)).getText().toString())) {
                    return buttons.getChildAt(i);
                }
            }
        }
        throw new AssertionError(label);
    }

    /**
     * Returns the labels row by row, so tests can check both their order and how they split into
     * rows of the menu.
     */
    private static List<List<String>> menu(MainActivity activity) {
        List<List<String>> rows = new ArrayList<>();
        ViewGroup menu = activity.findViewById(R.id.menu_root);
        for (int row = 0; row < menu.getChildCount(); row++) {
            List<String> labels = new ArrayList<>();
            ViewGroup buttons = (ViewGroup) menu.getChildAt(row);
            for (int i = 0; i < buttons.getChildCount(); i++) {
                labels.add(((TextView) buttons.getChildAt(i).findViewById(R.id.btn_label)).getText().toString());
            }
            rows.add(labels);
        }
        return rows;
    }
}
