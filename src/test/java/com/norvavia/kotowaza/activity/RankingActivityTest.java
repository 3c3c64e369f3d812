package com.norvavia.kotowaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.widget.ListView;
import android.widget.TextView;

import com.norvavia.kotowaza.AppHost;
import com.norvavia.kotowaza.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import app.adapter.CommentAdapter;
import app.adapter.RankingAdapter;
import app.database.ContentsDao;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {
    private static final List<String> LABELS = Arrays.asList("お気に入り", "シェア", "高評価", "コメント数", "最近のコメント");
    private RankingActivity ranking;
    private ListView list;

    @Before
    public void open() throws Exception {
        AppHost.startApi();
        ranking = Robolectric.setupActivity(RankingActivity.class);
        list = ranking.findViewById(R.id.list);
        assertEquals(LABELS, AppHost.rows(list));
    }

    private String preview(int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text2)).getText().toString();
    }

    @Test
    public void rowLoadsRankingThatOpensDetailAndBackReturnsToRows() throws Exception {
        for (int i = 0; i < 10; i++) {
            AppHost.post("set_favorite.php", "number", "11");
        }
        AppHost.click(list, 0);
        AppHost.waitFor(() -> list.getAdapter() instanceof RankingAdapter);
        assertEquals("お気に入り", ranking.getSupportActionBar().getTitle());
        assertEquals("1. 七転び八起き", AppHost.rows(list).get(0));
        int count = new JSONArray(AppHost.post("get_ranking.php", "type", "favorite")).getJSONObject(0).getInt("cnt");
        assertEquals(count + "件のお気に入り", preview(0));
        AppHost.click(list, 0);
        ContentValues values = shadowOf(ranking).getNextStartedActivity().getParcelableExtra("ContentValues");
        assertEquals("七転び八起き", values.getAsString("title"));
        ranking.onBackPressed();
        assertEquals(LABELS, AppHost.rows(list));
        assertFalse(ranking.isFinishing());
        ranking.onBackPressed();
        assertTrue(ranking.isFinishing());
    }

    @Test
    public void ratingAndCommentCountRowsShowTheirPreviews() throws Exception {
        String[] scores = {"5", "5", "4"};
        for (int i = 0; i < scores.length; i++) {
            AppHost.post("set_rating.php", "number", "1", "uuid", "rater-" + i, "score", scores[i]);
            AppHost.post("set_comment.php", "number", "1", "uuid", "u-1", "name", "次郎", "msg", "三年");
        }
        AppHost.click(list, 2);
        AppHost.waitFor(() -> list.getAdapter() instanceof RankingAdapter);
        assertEquals("1. 石の上にも三年", AppHost.rows(list).get(0));
        assertEquals("平均評価 4.7 評価件数 3件", preview(0));
        ranking.onBackPressed();
        AppHost.click(list, 3);
        AppHost.waitFor(() -> list.getAdapter() instanceof RankingAdapter);
        assertEquals("1. 石の上にも三年", AppHost.rows(list).get(0));
        assertEquals("3件のコメント", preview(0));
    }

    @Test
    public void recentCommentsReplaceHiddenUsersText() throws Exception {
        AppHost.post("set_comment.php", "number", "12", "uuid", "hidden-user", "name", "", "msg", "見せない");
        ContentsDao.addCommentOmit("hidden-user");
        AppHost.click(list, 4);
        AppHost.waitFor(() -> list.getAdapter() instanceof CommentAdapter);
        assertEquals("情けは人のためならず", AppHost.rows(list).get(0));
        assertEquals("名無しさん：このユーザーのコメントは非表示に設定済みです。", preview(0));
    }

    @Test
    public void unknownProverbInAnswerClosesProgressAndKeepsRows() throws Exception {
        AppHost.post("set_share.php", "number", "999");
        AppHost.click(list, 1);
        AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("ランキング", ranking.getSupportActionBar().getTitle());
        assertEquals(LABELS, AppHost.rows(list));
    }
}
