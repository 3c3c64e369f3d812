/*
 * Shows the proverbs of the category named in the launching intent's "category" extra, and opens
 * DetailActivity for a tapped row. onCreate queries ContentsDao once to build the adapter. onStart
 * queries again and swaps the fresh cursor into that same adapter, so it depends on onCreate
 * having created it. Each row's columns travel to the detail screen as a ContentValues extra.
 */
package com.norvavia.kotowaza.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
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

import app.database.ContentsDao;

import app.core.AdManager;

/**
 * Lists the proverbs of one category.
 */
public class CategoryActivity extends AppCompatActivity {

	private ListView listView;
	/**
	 * Created once in onCreate. onStart only replaces its cursor.
	 */
	private ItemCursorAdapter adapter;
	/**
	 * getItemAtPosition returns the adapter's cursor moved to the tapped row. The listener copies
	 * every column of that row into a ContentValues and passes it to DetailActivity under the
	 * "ContentValues" key.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			Cursor c = (Cursor) parent.getItemAtPosition(position);

			ContentValues cv = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(c, cv);

			Intent intent = new Intent(CategoryActivity.this, DetailActivity.class);
			intent.putExtra("ContentValues", cv);
			safedkStartActivity(CategoryActivity.this, intent);
		}
	};

	/**
	 * Creates the activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contentlist);
		LinearLayout adLayout = findViewById(R.id.adLayout);

		// set toolbar
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitleTextAppearance(this, R.style.winTheme);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		listView = findViewById(R.id.listView);

		// Initializes the list
		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras with a "category" string. Without any extras, getExtras
		// returns null and this line throws. DetailActivity's openCategory supplies the extra.
		String category = bundle.getString("category");
		// Category "X" gives the title "Xのことわざ".
		String title = String.format("%sのことわざ", category);
		getSupportActionBar().setTitle(title);
		Cursor c = ContentsDao.getContentsByCategory(category);
		adapter = new ItemCursorAdapter(this, c);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		// Banner
		AdManager.loadBanner(this, R.id.adLayout);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Updates the list.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// Querying again each time the activity becomes visible lets the list pick up database
		// changes made while another screen was on top, such as a favorite toggled in
		// DetailActivity. On the first start this repeats the query already done in onCreate.
		Bundle bundle = getIntent().getExtras();
		String category = bundle.getString("category");
		Cursor c = ContentsDao.getContentsByCategory(category);
		adapter.swapCursor(c);
	}

	// Logs the call for SafeDK, then starts the activity.
	private static void safedkStartActivity(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		// After the debug line is logged, a null intent is dropped and nothing is started.
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
	}
}
