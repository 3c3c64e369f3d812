package com.norvavia.kotowaza;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/** The host's part, for the launcher and the tests: the stub API server, the start, the looper. */
public final class AppHost {
    private AppHost() {}

    /** Starts the stub API server once and points the app's API setting at it. */
    public static synchronized String startApi() throws IOException {
        if (System.getProperty("kotowaza.api") == null) {
            int port = ApiServer.start(0).getAddress().getPort();
            System.setProperty("kotowaza.api", "http://127.0.0.1:" + port + "/");
        }
        return System.getProperty("kotowaza.api");
    }

    /** Starts the launcher activity that the manifest names, as a device would. */
    public static AppCompatActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (AppCompatActivity) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds: network and IO work posts back to it. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The list of the main screen's tab at position. */
    public static ListView tab(AppCompatActivity main, int position) {
        return main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
                .requireView().findViewById(android.R.id.list);
    }

    /** The first line of each row as the list shows it. */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        }
        return rows;
    }

    public static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
    }
}
