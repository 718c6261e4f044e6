/*
 * Drives the app's launcher activity under Robolectric from a cold start to a settled main screen,
 * then reports what that screen shows. The launcher class is resolved from the package manager
 * rather than named. The test waits on TestSupport.waitUntil for the module list and the splash to
 * finish, prints the toolbar title, each menu row's button labels and every drawer entry, and then
 * renders the window to a PNG.
 */
package com.talrafen.restaurant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrafen.restaurant.main.ModuleContainer;
import com.talrafen.restaurant.splash.SplashScreenDialog;

import java.io.FileOutputStream;

import backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the host's part only. Starts the backend stand-in, launches the
 * activity of the app's launcher intent, lets the loads and the splash finish, prints the main
 * screen and saves it as target/main-screen.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is looked up by name at run time, so this cast cannot be checked by
        // the compiler; it throws if the launch intent does not name an Activity.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Both conditions are needed: non-null modules mean the loads are done, and a missing
        // splash tag means the dialog is gone. waitUntil fails the test after 20 s.
        TestSupport.waitUntil(() -> ModuleContainer.getModules() != null && ((android.support.v4.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(SplashScreenDialog.TAG) == null);

        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        ViewGroup menu = activity.findViewById(R.id.menu_root);
        // menu_root holds one ViewGroup per row, and each of its children holds a btn_label text.
        // Rows print numbered from 1.
        for (int row = 0; row < menu.getChildCount(); row++) {
            StringBuilder line = new StringBuilder("Menu row " + (row + 1) + ":");
            ViewGroup buttons = (ViewGroup) menu.getChildAt(row);
            for (int i = 0; i < buttons.getChildCount(); i++) {
                line.append(" [").append(((TextView) buttons.getChildAt(i).findViewById(R.id.btn_label)).getText()).append(']');
            }
            System.out.println(line);
        }
        RecyclerView drawer = activity.findViewById(R.id.rv_nav_menu);
        StringBuilder entries = new StringBuilder("Drawer:");
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            // Drawer rows are created and bound straight from the adapter instead of read off the
            // RecyclerView, so every item is printed even if it would sit off screen.
            RecyclerView.ViewHolder holder = drawer.getAdapter().createViewHolder(drawer, 0);
            drawer.getAdapter().bindViewHolder(holder, i);
            entries.append(" [").append(((TextView) holder.itemView).getText()).append(']');
        }
        System.out.println(entries);

        View screen = activity.getWindow().getDecorView();
        // 720 x 1280 px is the 360 x 640 dp of the Config qualifiers at xhdpi's 2 px per dp.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        TestSupport.waitUntil(() -> true);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // PNG is lossless, so the quality value 100 has no effect on the output.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }
}
