package com.norvavia.kotowaza;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.database.ContentsDao;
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
    @SuppressWarnings("unchecked")
    public static ActivityController<AppCompatActivity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (ActivityController<AppCompatActivity>) (ActivityController<?>) Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the main looper until the condition holds: network and IO work posts back to it. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the main screen's tab at position and returns its list. */
    public static ListView tab(AppCompatActivity main, int position) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(position, false);
        return main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
                .requireView().findViewById(android.R.id.list);
    }

    /** The first line of each row as the list shows it. */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = row.findViewById(android.R.id.text1);
            rows.add((text != null ? text : (TextView) row.findViewById(R.id.label)).getText().toString());
        }
        return rows;
    }

    /** Posts a form to the stub API server as the app does, and returns the answer. */
    public static String post(String api, String... fields) throws IOException {
        StringBuilder form = new StringBuilder("key=test");
        for (int i = 0; i < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(startApi() + api).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The contents row of the proverb with this title. */
    public static ContentValues row(String title) {
        Cursor cursor = ContentsDao.search(title);
        cursor.moveToFirst();
        ContentValues values = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        cursor.close();
        return values;
    }

    public static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
    }
}
