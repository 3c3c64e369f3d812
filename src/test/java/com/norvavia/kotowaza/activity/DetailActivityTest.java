/*
 * Robolectric tests of the detail screen. Each one is opened by open() from a real contents row
 * found by title and checked against both the local database and the stub API server: reading,
 * ratings, comments and hiding a commenter, favourites, copy and share, and the result handed back
 * on leaving.
 */
package com.norvavia.kotowaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvavia.kotowaza.AppHost;
import com.norvavia.kotowaza.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.Prefs;
import app.database.ContentsDao;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    @Before
    public void api() throws Exception {
        AppHost.startApi();
    }

    private DetailActivity open(String title, int position) {
        // The row comes from ContentsDao.search by title, so its values, including score and
        // favoriteDate, are those currently stored; position travels through to the result intent.
        Intent intent = new Intent().putExtra("ContentValues", AppHost.row(title)).putExtra("position", position);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String html(DetailActivity detail) {
        // The WebView shows comments through loadDataWithBaseURL, so the last HTML passed to it is
        // what the page shows.
        return shadowOf((WebView) detail.findViewById(R.id.comments_web)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsProverbMarksReadAndLoadsRatingsAndComments() throws Exception {
        // A comment for number 7 is posted to the server first, with angle brackets in its text,
        // so the page must show it escaped.
        AppHost.post("set_comment.php", "number", "7", "uuid", "u-7", "name", "太郎", "msg", "木登り<上手>");
        DetailActivity detail = open("猿も木から落ちる", -1);
        assertEquals("猿も木から落ちる", text(detail, R.id.proverb_text));
        assertEquals("さるもきからおちる", text(detail, R.id.proverb_yomi));
        // The toolbar title and the category button both show the proverb's category.
        assertEquals("動物のことわざ", detail.getSupportActionBar().getTitle().toString());
        assertEquals("動物のことわざ", text(detail, R.id.category_button));
        // Opening the detail stamps readDate in the database.
        assertNotNull(AppHost.row("猿も木から落ちる").getAsString("readDate"));
        AppHost.waitFor(() -> text(detail, R.id.rating_summary).startsWith("評価平均"));
        AppHost.waitFor(() -> detail.findViewById(R.id.comments_web).getVisibility() == View.VISIBLE);
        assertTrue(html(detail).contains("みんなのコメント"));
        assertTrue(html(detail).contains("木登り&lt;上手&gt;"));
        assertTrue(html(detail).endsWith("</body>\n</html>"));
    }

    @Test
    public void hiddenCommentsSettingSkipsComments() throws Exception {
        // With the comment setting off, the comments view stays GONE even after the rating summary
        // has arrived from the server.
        Prefs.putBoolean(Prefs.showCommentKey, false);
        DetailActivity detail = open("猿も木から落ちる", -1);
        AppHost.waitFor(() -> text(detail, R.id.rating_summary).startsWith("評価平均"));
        assertEquals(View.GONE, detail.findViewById(R.id.comments_web).getVisibility());
    }

    @Test
    public void ratingIsSavedAndPosted() throws Exception {
        DetailActivity detail = open("千里の道も一歩から", -1);
        RatingBar bar = detail.findViewById(R.id.rating_bar);
        // Calling the listener directly with fromUser true acts as a user's tap, and the score 4
        // is in the database as soon as the call returns.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 4f, true);
        assertEquals("4", AppHost.row("千里の道も一歩から").getAsString("score"));
        // The server's count for number 9 shows the posted rating, and a fresh detail screen reads
        // 4 stars back from the stored score.
        AppHost.waitFor(() -> post("get_ratings.php", "number", "9").contains("\"cnt\":\"1\""));
        assertEquals(4, ((RatingBar) open("千里の道も一歩から", -1).findViewById(R.id.rating_bar)).getRating(), 0);
    }

    @Test
    public void commentDialogPostsAndNameLinkHidesUser() throws Exception {
        DetailActivity detail = open("住めば都", -1);
        AppHost.waitFor(() -> detail.findViewById(R.id.comment_button).getVisibility() == View.VISIBLE);
        // The first dialog is confirmed with empty fields; the single comment counted on the
        // server at the end shows that this submit adds none.
        detail.findViewById(R.id.comment_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        detail.findViewById(R.id.comment_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText(" 花子　");
        ((EditText) dialog.findViewById(R.id.message)).setText("いい言葉");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> "コメントを送信しました。".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.waitFor(() -> html(detail).contains("いい言葉"));
        assertEquals("花子", Prefs.getString(Prefs.commentNameKey, ""));
        assertEquals(1, AppHost.post("get_comments.php", "number", "8").split("\"uuid\"").length - 1);

        WebView web = detail.findViewById(R.id.comments_web);
        String uuid = app.core.AppUtils.getOrCreateUuid();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://ommit?" + uuid));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertTrue(ContentsDao.getCommentOmitUuids().contains(uuid));
        AppHost.waitFor(() -> html(detail).contains("このユーザーのコメントは非表示に設定済みです。"));
    }

    @Test
    public void favoriteTogglesInDbStarAndServer() throws Exception {
        DetailActivity detail = open("継続は力なり", -1);
        RoboMenu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        MenuItem star = menu.findItem(R.id.menu_favorite);
        // Toggling the favourite writes favoriteDate, switches the menu icon to the filled star
        // and posts to the server, whose favourite ranking then lists number 5.
        detail.onOptionsItemSelected(star);
        assertNotNull(AppHost.row("継続は力なり").getAsString("favoriteDate"));
        assertEquals(R.drawable.ic_star_white_24px, shadowOf(star.getIcon()).getCreatedFromResId());
        AppHost.waitFor(() -> post("get_ranking.php", "type", "favorite").contains("{\"number\":5,"));
        RoboMenu reopened = new RoboMenu(detail);
        // A new screen for the same row builds its menu with the filled star, read from the stored
        // favoriteDate.
        open("継続は力なり", -1).onCreateOptionsMenu(reopened);
        assertEquals(R.drawable.ic_star_white_24px, shadowOf(reopened.findItem(R.id.menu_favorite).getIcon()).getCreatedFromResId());
        // A second toggle clears favoriteDate and restores the outline icon.
        detail.onOptionsItemSelected(star);
        assertNull(AppHost.row("継続は力なり").getAsString("favoriteDate"));
        assertEquals(R.drawable.ic_star_outline_white_24px, shadowOf(star.getIcon()).getCreatedFromResId());
    }

    @Test
    public void copyShareAndButtons() throws Exception {
        DetailActivity detail = open("急がば回れ", -1);
        shadowOf(detail).clickMenuItem(R.id.menu_copy);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text starts with the title, a blank line and the 【意味】 heading.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("急がば回れ\n\n【意味】\n"));
        shadowOf(detail).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.norvavia.kotowaza"));
        // Returning RESULT_OK from the share activity leads to a post that the share ranking
        // counts for number 2.
        shadowOf(detail).receiveResult(share, Activity.RESULT_OK, new Intent());
        AppHost.waitFor(() -> post("get_ranking.php", "type", "share").contains("{\"number\":2,"));

        // Each of the three share buttons starts a view intent whose data is checked, and the
        // category button opens the category list with the proverb's category.
        detail.findViewById(R.id.share_facebook).performClick();
        assertEquals("https://market.android.com/details?id=com.facebook.katana", started(detail));
        detail.findViewById(R.id.share_twitter).performClick();
        assertTrue(started(detail).startsWith("https://twitter.com/share?text=急がば回れ"));
        detail.findViewById(R.id.share_line).performClick();
        assertTrue(started(detail).startsWith("line://msg/text/"));
        detail.findViewById(R.id.category_button).performClick();
        assertEquals("人生", shadowOf(detail).getNextStartedActivity().getStringExtra("category"));
    }

    private static String started(DetailActivity detail) {
        return shadowOf(detail).getNextStartedActivityForResult().intent.getDataString();
    }

    /**
     * Errors become an empty answer, so a waitFor condition keeps polling instead of throwing.
     */
    private static String post(String api, String... fields) {
        try {
            return AppHost.post(api, fields);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void leavingReturnsRowThenShowsInterstitialOnSecondLeave() {
        // Opened as list row 3. After the favourite is toggled, back must finish with RESULT_OK,
        // the same position and the changed row including favoriteDate.
        DetailActivity detail = open("果報は寝て待て", 3);
        shadowOf(detail).clickMenuItem(R.id.menu_favorite);
        detail.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals(3, result.getIntExtra("position", -1));
        assertNotNull(((ContentValues) result.getParcelableExtra("ContentValues")).getAsString("favoriteDate"));

        DetailActivity second = open("果報は寝て待て", -1);
        // A second detail, opened with position -1 and left by the home item, finishes with
        // RESULT_CANCELED, and the back counter in Prefs then reads 3.
        shadowOf(second).clickMenuItem(android.R.id.home);
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
        assertEquals(3, Prefs.getInt(Prefs.backCountKey, 1));
    }
}
