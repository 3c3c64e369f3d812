/*
 * Shows a menu of five ranking categories and, when one is tapped, posts a request for that
 * ranking and replaces the menu with the results in the same list view. labels and sortKeys are
 * parallel arrays: the tapped position picks both the request's type value and the wording of each
 * row's preview. ContentsDao attaches a local ContentValues record to every returned entry, and
 * that record is the extra passed to DetailActivity when a result row is tapped. The toolbar title
 * doubles as the screen state, so back and up restore the menu from a result list and only close
 * the activity from the menu.
 */
package com.norvavia.kotowaza.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;

import com.norvavia.kotowaza.R;
import com.safedk.android.utils.Logger;

import app.adapter.CommentAdapter;
import app.adapter.RankingAdapter;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import app.database.ContentsDao;

import app.net.ApiClient;
import app.net.MainThreadCallback;

import app.core.AdManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * labels and sortKeys must keep the same length and order, because one click position indexes
     * both; position 2, for example, sends "rating" and builds its preview from "avg" and "cnt".
     */
    private static final String[] labels = new String[]{ "お気に入り", "シェア", "高評価", "コメント数", "最近のコメント" };
    private static final String[] sortKeys = new String[]{ "favorite", "share", "rating", "commentCnt", "commentRecent" };

    private ListView listView;

    @Override
    public void onBackPressed() {
        // The title check is how the menu is told apart from a result list; the title changes only
        // after a result list has loaded.
        if (getSupportActionBar().getTitle().toString().equals("ランキング")) {
            finish();
        } else {
            getSupportActionBar().setTitle("ランキング");
            // setupList puts the label adapter back and reattaches this activity as click
            // listener, replacing the per-result listener installed in onItemClick.
            setupList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        LinearLayout adLayout = findViewById(R.id.ad_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(RankingActivity.this, R.style.AppTheme_PopupOverlay);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("ランキング");
        listView = findViewById(R.id.list);
        AdManager.loadBanner(this, R.id.ad_layout);
        setupList();
    }

    private void setupList() {
        listView.setAdapter(new ArrayAdapter(this, R.layout.ranking_item, R.id.label, labels));
        listView.setOnItemClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow takes the same two-step path as back: first to the menu, then out of
            // the activity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed either after the result list is shown or in onError.
        final ProgressDialog dialog = ProgressDialog.show(this, null,
                "通信しています。");
        // The POST carries one form field, type, taken from sortKeys by the tapped position;
        // tapping position 0 sends type=favorite.
        ApiClient.postFormWithCallback("get_ranking.php", new Pair("type", sortKeys[position]),
                new MainThreadCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Each object is read below under the key "ContentValues"; json.get
                            // throws JSONException when a key is missing, and that lands in the
                            // catch that calls onError.
                            JSONArray withContentValues = ContentsDao.attachContentValues(new JSONArray(response));
                            // The omit list is loaded once per response and is used only by the
                            // recent-comment branch.
                            ArrayList<String> commentOmitUuids = ContentsDao.getCommentOmitUuids();
                            ArrayList<JSONObject> jsonObjectArrayList = new ArrayList<JSONObject>();
                            for (int i = 0; i < withContentValues.length(); i++) {
                                JSONObject json = withContentValues.getJSONObject(i);
                                ContentValues values = (ContentValues) json.get("ContentValues");
                                // The rank is the 1-based index in server order, so the third
                                // entry's title becomes "3. " followed by its stored title.
                                json.putOpt("title", (i + 1) + ". " + values.getAsString("title"));
                                // The branch is chosen by label prefix rather than by position;
                                // each branch reads only the fields that its category's response
                                // carries.
                                if (labels[position].startsWith("お気に入り")) {
                                    json.putOpt("preview", json.getLong("cnt") + "件のお気に入り");
                                } else if (labels[position].startsWith("シェア")) {
                                    json.putOpt("preview", json.getLong("cnt") + "シェア");
                                } else if (labels[position].startsWith("高評価")) {
                                    // DecimalFormat("0.0") keeps one decimal place, so avg 3.76
                                    // with cnt 12 yields an average of 3.8 and a count of 12.
                                    json.putOpt("preview", "平均評価 " + new DecimalFormat("0.0").format(json.getDouble("avg")) + " 評価件数 " + json.getLong("cnt") + "件");
                                } else if (labels[position].startsWith("コメント数")) {
                                    json.putOpt("preview", json.getLong("cnt") + "件のコメント");
                                } else if (labels[position].startsWith("最近のコメント")) {
                                    // In this branch the title is overwritten without the rank
                                    // prefix, and uuid, msg and name must all be present or
                                    // getString throws.
                                    String user = json.getString("uuid");
                                    String raw = json.getString("msg");
                                    String name = json.getString("name");
                                    // TextUtils.isEmpty treats both null and "" as empty, so
                                    // either gets the default name.
                                    if (TextUtils.isEmpty(name)) {
                                        name = "名無しさん";
                                    }

                                    // Only the message is replaced for a uuid on the local omit
                                    // list; the name and title still show.
                                    if (commentOmitUuids.contains(user)) {
                                        raw = "このユーザーのコメントは非表示に設定済みです。";
                                    }

                                    json.putOpt("msg", raw);
                                    json.putOpt("title", values.getAsString("title"));
                                    json.putOpt("name", name);
                                }
                                jsonObjectArrayList.add(json);
                            }
                            // Recent comments use CommentAdapter and every other category uses
                            // RankingAdapter; both receive the same list of JSON objects.
                            if (labels[position].startsWith("最近のコメント")) {
                                listView.setAdapter(new CommentAdapter(RankingActivity.this, 0, jsonObjectArrayList));
                            } else {
                                listView.setAdapter(new RankingAdapter(RankingActivity.this, 0, jsonObjectArrayList));
                            }
                            // Replacing the listener stops taps on result rows from reaching
                            // onItemClick, which would otherwise treat the row index as a category
                            // position.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The adapter items are the JSONObjects themselves, so the row
                                    // can be cast back to read its attached record.
                                    JSONObject object = (JSONObject) listView.getItemAtPosition(position);
                                    try {
                                        ContentValues values = (ContentValues) object.get("ContentValues");
                                        Intent intent = new Intent(RankingActivity.this, DetailActivity.class);
                                        intent.putExtra("ContentValues", values);
                                        startActivityLogged(RankingActivity.this, intent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Logs the call, then starts the activity unless the intent is null.
                                public void startActivityLogged(Context context, Intent intent) {
                                    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                                    if (intent == null) {
                                        return;
                                    }
                                    context.startActivity(intent);
                                }
                            });
                            // Setting the category label as title is what makes onBackPressed
                            // return to the menu instead of finishing.
                            getSupportActionBar().setTitle(labels[position]);
                            dialog.dismiss();
                        } catch (JSONException e) {
                            // A parse failure only dismisses the dialog through onError; the list
                            // keeps showing the category menu.
                            onError(new IOException("Failed"));
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        dialog.dismiss();
                    }
                }
        );
    }
}
