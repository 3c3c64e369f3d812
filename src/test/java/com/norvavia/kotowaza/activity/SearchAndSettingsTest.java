package com.norvavia.kotowaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvavia.kotowaza.AppHost;
import com.norvavia.kotowaza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import app.core.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SearchAndSettingsTest {
    private static ListView search(String word) throws Exception {
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        ((EditText) search.findViewById(R.id.word)).setText(word);
        search.findViewById(R.id.search_button).performClick();
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals("「" + word + "」で検索", results.getSupportActionBar().getTitle());
        ListView list = results.findViewById(R.id.list);
        AppHost.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void hiraganaWordFindsKatakanaProverbAndOpensIt() throws Exception {
        ListView list = search("またたび");
        assertEquals(Arrays.asList("猫にマタタビ"), AppHost.rows(list));
        AppHost.click(list, 0);
        Intent detail = shadowOf((SearchResultActivity) list.getContext()).getNextStartedActivity();
        assertEquals("猫にマタタビ", ((ContentValues) detail.getParcelableExtra("ContentValues")).getAsString("title"));
        assertEquals(0, search("きつね").getAdapter().getCount());
        // Only hiragana is shifted to katakana; the wave dash would otherwise become ぼ and match 棒.
        assertEquals(0, search("〜").getAdapter().getCount());
    }

    @Test
    public void settingsStoreCommentChoiceAndOpenTheirScreens() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        ListView list = settings.findViewById(R.id.list);
        assertEquals(Arrays.asList("コメント設定", "通知設定", "ウィジェット", "プライバシーポリシー"), AppHost.rows(list));
        AppHost.click(list, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertFalse(Prefs.getBoolean(Prefs.showCommentKey, true));

        AppHost.click(list, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent details = shadowOf(settings).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.norvavia.kotowaza", details.getDataString());

        AppHost.click(list, 2);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("ホーム画面を長押しして"));
        AppHost.click(list, 3);
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
    }
}
