package uk.co.dravenix.winemakingrecipe;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts HomeActivity the way the launcher does, under Robolectric. Fresco's native loader is put
 * in test mode first, as the host has no native library folder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<HomeActivity> controller;

    @Before
    public void prepareHost() throws Exception {
        SoLoader.setInTestMode();
        // HomeActivity keeps its first-run dialog in a static field, which outlives one test.
        Field dialog = HomeActivity.class.getDeclaredField("dialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
        firstRunDone();
    }

    @After
    public void closeApp() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected void firstRunDone() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("pref_is_first_run", false).commit();
    }

    protected HomeActivity launch() {
        return launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    protected HomeActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a drawer item; the app switches sections 225 ms later. */
    protected void choose(int navId) {
        ((NavigationView) controller.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navId, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Draws the window for a second, so that the drawer slides as it does on screen. */
    protected void drawFrames() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            controller.get().getWindow().getDecorView().draw(canvas);
        }
    }

    /** Taps one row of a list, after laying the list out. */
    protected void tapRow(int listId, int textId, int row) {
        RecyclerView list = controller.get().findViewById(listId);
        rows(list, textId);
        list.getChildAt(row).performClick();
        idle();
    }

    protected boolean checked(int navId) {
        return ((NavigationView) controller.get().findViewById(R.id.nav_view)).getMenu().findItem(navId).isChecked();
    }

    protected Fragment shown(int containerId) {
        return controller.get().getSupportFragmentManager().findFragmentById(containerId);
    }

    /** The text of every TextView in each row of a list, row by row. */
    protected static List<String> rows(RecyclerView list, int textId) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
