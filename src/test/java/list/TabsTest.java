package list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvavia.kotowaza.AppHost;
import com.norvavia.kotowaza.R;
import com.norvavia.kotowaza.activity.CategoryActivity;
import com.norvavia.kotowaza.activity.DetailActivity;
import com.norvavia.kotowaza.activity.KanaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import app.database.ContentsDao;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity main;

    @Before
    public void start() throws Exception {
        AppHost.startApi();
        controller = AppHost.launch();
        main = controller.get();
    }

    private static String openedTitle(AppCompatActivity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        return ((ContentValues) intent.getParcelableExtra("ContentValues")).getAsString("title");
    }

    @Test
    public void recommendedRowOpensDetailForResultAndComesBackUpdated() throws Exception {
        ListView list = AppHost.tab(main, 2);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 12);
        AppHost.click(list, 4);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(4, request.getIntExtra("position", -1));
        // A copy, as the row would arrive in another process: only the result can change the list.
        ContentValues row = new ContentValues((ContentValues) request.getParcelableExtra("ContentValues"));
        Intent copy = new Intent(request).putExtra("ContentValues", row);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, copy).setup().get();
        shadowOf(detail).clickMenuItem(R.id.menu_favorite);
        detail.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(main).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertNotNull(((ContentValues) list.getItemAtPosition(4)).getAsString("favoriteDate"));

        ((ArrayAdapter<?>) list.getAdapter()).clear();
        main.findViewById(R.id.fab).performClick();
        AppHost.waitFor(() -> list.getAdapter().getCount() == 12);
    }

    @Test
    public void kanaRowOpensItsProverbsThenDetail() {
        ListView kana = AppHost.tab(main, 0);
        assertEquals(Arrays.asList("あ", "か", "さ", "な"), AppHost.rows(kana));
        AppHost.click(kana, 1);
        KanaActivity list = Robolectric.buildActivity(KanaActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("か行のことわざ", list.getSupportActionBar().getTitle());
        ListView rows = list.findViewById(R.id.listView);
        assertEquals(Arrays.asList("果報は寝て待て", "継続は力なり", "雉も鳴かずば撃たれまい"), AppHost.rows(rows));
        AppHost.click(rows, 2);
        assertEquals("雉も鳴かずば撃たれまい", openedTitle(list));
    }

    @Test
    public void categoryRowOpensItsProverbsThenDetail() {
        ListView categories = AppHost.tab(main, 1);
        assertEquals(Arrays.asList("動物", "人生", "努力"), AppHost.rows(categories));
        AppHost.click(categories, 1);
        CategoryActivity list = Robolectric.buildActivity(CategoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("人生のことわざ", list.getSupportActionBar().getTitle());
        ListView rows = list.findViewById(R.id.listView);
        assertEquals(4, rows.getAdapter().getCount());
        AppHost.click(rows, 0);
        assertEquals("急がば回れ", openedTitle(list));
    }

    private void assertTabShowsOnReturn(int position, String title) {
        ListView list = AppHost.tab(main, position);
        controller.pause().resume();
        assertEquals(Collections.singletonList(title), AppHost.rows(list));
        AppHost.click(list, 0);
        assertEquals(title, openedTitle(main));
    }

    @Test
    public void historyTabShowsTheProverbJustRead() {
        assertEquals(0, AppHost.tab(main, 3).getAdapter().getCount());
        ContentsDao.markRead("3");
        assertTabShowsOnReturn(3, "犬も歩けば棒に当たる");
    }

    @Test
    public void favoriteTabShowsTheNewFavorite() {
        assertEquals(0, AppHost.tab(main, 4).getAdapter().getCount());
        ContentsDao.addFavorite("11");
        assertTabShowsOnReturn(4, "七転び八起き");
    }
}
