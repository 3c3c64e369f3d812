/*
 * Robolectric tests of the main screen, each starting from the launcher activity that AppHost
 * brings up against the stub API server. They cover the tabs and first rows, the copied database
 * surviving a reopen, the notification permission flow, the shuffle menu, the other menu items,
 * the exit dialog and the rating prompt driven by Prefs.finishCountKey.
 */
package com.norvavia.kotowaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.norvavia.kotowaza.activity.DetailActivity;
import com.norvavia.kotowaza.activity.RankingActivity;
import com.norvavia.kotowaza.activity.SearchActivity;
import com.norvavia.kotowaza.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.Prefs;
import app.database.ContentsDao;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private AppCompatActivity main;

    @Before
    public void start() throws Exception {
        // Starting the stub server first sets the kotowaza.api property, so any request the screen
        // makes at launch has a server to reach.
        AppHost.startApi();
        main = AppHost.launch().get();
    }

    @Test
    public void startShowsFiveTabsOnRecommendedWithRowsFromDb() throws Exception {
        assertNotNull(MyApp.appContext);
        assertEquals("ことわざまとめ", main.getSupportActionBar().getTitle());
        ViewPager pager = main.findViewById(R.id.pager);
        // The pager opens on position 2, the おすすめ tab, not on the first tab.
        assertEquals(2, pager.getCurrentItem());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(Arrays.asList("50音別", "カテゴリー", "おすすめ", "履歴", "お気に入り"), titles);
        ListView rows = AppHost.tab(main, 2);
        // The rows arrive asynchronously, so the test pumps the main looper until all 12 are in.
        AppHost.waitFor(() -> rows.getAdapter().getCount() == 12);
        assertTrue(AppHost.rows(rows).contains("猫にマタタビ"));
        // Once the screen is up, the ad container must hold exactly one view, the app must be
        // subscribed to the all topic and both notification channels must exist.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.adView)).getChildCount());
        assertTrue(FirebaseMessaging.getInstance().topics.contains("all"));
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel(main.getString(R.string.morningChannelId)));
        assertNotNull(notifications.getNotificationChannel(main.getString(R.string.commentChannelId)));
        // The first permission requested at start must be POST_NOTIFICATIONS.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void secondStartKeepsTheCopiedDatabase() {
        // ContentsDao.open runs again as a second start would. The read mark made just before
        // still counts, so the existing database is kept rather than copied over.
        ContentsDao.markRead("1");
        ContentsDao.open();
        assertEquals(1, ContentsDao.getRecentlyRead().getCount());
    }

    @Test
    public void deniedNotificationsOrRationaleOfferTheSettings() {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Feeding a denial back through the result callback is what makes the screen show its
        // settings dialog.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        // Earlier starts are dropped, so the next started activity checked below is the one the
        // dialog's positive button launched.
        shadowOf(main).clearNextStartedActivities();
        DialogFragment settings = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("");
        ((AlertDialog) settings.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // A second start with the rationale flag set must show the same dialog right away, without
        // any denial result.
        org.robolectric.android.controller.ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        second.setup();
        ShadowLooper.idleMainLooper();
        assertNotNull(second.get().getSupportFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void shuffleOpensAnUnreadProverb() {
        // Every id from 1 to 12 except 6 is marked read, so the only unread proverb left is number
        // 6 and shuffle must open its detail.
        for (int id = 1; id <= 12; id++) {
            if (id != 6) {
                ContentsDao.markRead(String.valueOf(id));
            }
        }
        shadowOf(main).clickMenuItem(R.id.action_shuffle);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("雉も鳴かずば撃たれまい", ((ContentValues) intent.getParcelableExtra("ContentValues")).getAsString("title"));
        // Once all 12 are read, getRandomUnread must still return a row with a title.
        ContentsDao.markRead("6");
        assertNotNull(ContentsDao.getRandomUnread().getAsString("title"));
    }

    @Test
    public void menuOpensScreensSharesAndOpensStore() {
        // Share and the two store items start intents whose text or data are checked, while
        // search, settings and statistics each open their own screen.
        shadowOf(main).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("ことわざまとめ\nhttps://market.android.com/details?id=com.norvavia.kotowaza", share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(main).clickMenuItem(R.id.action_version);
        assertEquals("market://details?id=com.norvavia.kotowaza", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.action_myall);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
        shadowOf(main).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_stat);
        assertEquals(RankingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backShowsExitDialogWhoseCancelGivesTheNextOneANewBanner() {
        // The first back press shows the exit dialog holding a banner view, and its negative
        // button leaves the activity running.
        main.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        View banner = exit.findViewById(R.id.max_banner);
        assertNotNull(banner);
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());
        main.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog next = (AlertDialog) ShadowDialog.getLatestDialog();
        // The next dialog must carry a different banner view, and its positive button finishes the
        // activity.
        assertNotSame(banner, next.findViewById(R.id.max_banner));
        next.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void everyFifthBackAsksForRatingUntilYesOrNo() throws Exception {
        // With the stored count at 4, the next back press is the fifth and shows the rating
        // prompt; its neutral button finishes without setting reviewMoveKey.
        Prefs.putInt(Prefs.finishCountKey, 4);
        main.getOnBackPressedDispatcher().onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
        assertFalse(Prefs.getBoolean(Prefs.reviewMoveKey, false));

        // At 9 the tenth press prompts again; the positive button opens the store page and sets
        // reviewMoveKey.
        Prefs.putInt(Prefs.finishCountKey, 9);
        AppCompatActivity again = AppHost.launch().get();
        again.getOnBackPressedDispatcher().onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.norvavia.kotowaza", shadowOf(again).getNextStartedActivity().getDataString());
        assertTrue(Prefs.getBoolean(Prefs.reviewMoveKey, false));

        // At 14, after a yes, the test only checks that some AlertDialog still appears on back.
        Prefs.putInt(Prefs.finishCountKey, 14);
        AppCompatActivity last = AppHost.launch().get();
        last.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
