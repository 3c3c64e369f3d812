/*
 * Searches local content for the "word" extra on a background thread and lists the matching rows
 * through a cursor adapter; tapping a row copies it into ContentValues and opens DetailActivity.
 * SearchTask runs ContentsDao.search in doInBackground and hands the cursor back through the
 * CursorCallback that this activity implements. A search starts in onCreate and again in every
 * onStart, so a first launch runs two queries: the first cursor creates the adapter and later ones
 * are swapped in with changeCursor. onDestroy passes null to changeCursor to detach the last
 * cursor.
 */
package com.norvavia.kotowaza.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norvavia.kotowaza.R;
import com.safedk.android.utils.Logger;

import app.adapter.ItemCursorAdapter;

import app.core.AdManager;
import app.core.CursorCallback;

import app.database.ContentsDao;

public class SearchResultActivity extends AppCompatActivity implements CursorCallback {

    private ListView listView;
    private ItemCursorAdapter adapter;

    @Override
    public void onCursorReady(Cursor cursor) {
        // The adapter is created on the first result only; later results reuse it so the list
        // keeps one adapter.
        if (adapter == null) {
            adapter = new ItemCursorAdapter(this, cursor);
            listView.setAdapter(adapter);
        } else {
            adapter.changeCursor(cursor);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // cursorRowToContentValues copies every column of the current row, so DetailActivity
            // gets a copy that does not depend on this cursor staying open.
            Cursor cursor = (Cursor) parent.getItemAtPosition(position);
            ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, values);
            Intent intent = new Intent(SearchResultActivity.this, DetailActivity.class);
            intent.putExtra("ContentValues", values);
            startActivityLogged(SearchResultActivity.this, intent);
        }

        // Logs the call, then starts the activity unless the intent is null.
        public void startActivityLogged(Context context, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            context.startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        LinearLayout adLayout = findViewById(R.id.ad_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(SearchResultActivity.this, R.style.AppTheme_PopupOverlay);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        listView = findViewById(R.id.list);
        listView.setOnItemClickListener(itemClickListener);

        // The "word" extra is required: getExtras() is dereferenced directly, so starting this
        // activity without extras throws here.
        String word = getIntent().getExtras().getString("word");
        getSupportActionBar().setTitle("「" + word + "」で検索");

        new SearchTask(this).execute(word);
        AdManager.loadBanner(this, R.id.ad_layout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        String word = getIntent().getExtras().getString("word");

        // Re-running the search each time the activity becomes visible, such as after returning
        // from DetailActivity, refreshes the list with current data.
        new SearchTask(this).execute(word);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.changeCursor(null);
        }
    }

    /**
     * Being static, the task reaches the activity only through its listener field, and the result
     * is delivered in onPostExecute.
     */
    private static class SearchTask extends AsyncTask<String, Void, Cursor> {

        private CursorCallback listener;

        protected Cursor queryWord(String... params) {
            return ContentsDao.search(params[0]);
        }

        protected void deliverResult(Cursor result) {
            // With no listener set, the cursor is dropped without being shown.
            if (listener != null) {
                listener.onCursorReady(result);
            }
        }

        @Override
        protected Cursor doInBackground(String... params) {
            return queryWord(params);
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            deliverResult(cursor);
        }

        private SearchTask(CursorCallback listener) {
            this.listener = listener;
        }
    }
}
